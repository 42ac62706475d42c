/*
 * When the title bar's right button is tapped, hands the screen's current template content to its
 * save method.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

class SaveTemplateClickListener implements TitleBar.OnRightClickLinstener {

	final AddMessageTemplate activity;

	SaveTemplateClickListener(AddMessageTemplate template){
		activity = template;
	}

	@Override
	public void onclick() {
		activity.saveTemplate(AddMessageTemplate.getTemplateContent(activity));
	}

}
