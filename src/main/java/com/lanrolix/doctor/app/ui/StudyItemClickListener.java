/*
 * Shows the tapped R.array.study entry in tvStudy and stores its row index as studyid before
 * closing the popup; for example, tapping row 2 shows the third entry and sets studyid to 2.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.R;

class StudyItemClickListener implements AdapterView.OnItemClickListener
{
	StudyListViewListener parent;

	private PopupWindow pop;

	StudyItemClickListener(StudyListViewListener o, PopupWindow window)
	{
		parent = o;
		pop = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		this.parent.activity.tvStudy.setText(this.parent.activity.getResources().getStringArray(
				R.array.study)[position]);
		this.parent.activity.studyid = position;
		pop.dismiss();
	}

}
