/*
 * Shows the tapped R.array.study_name entry in tvStudyName and keeps its row index in studyNameid,
 * then closes the popup; tapping row 0 shows the first entry and sets studyNameid to 0.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.R;

class StudyNameItemClickListener implements AdapterView.OnItemClickListener
{

	StudyNameListViewListener parent;

	private PopupWindow pop;

	StudyNameItemClickListener(StudyNameListViewListener o,
			PopupWindow window)
	{
		parent = o;
		pop = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		this.parent.activity.tvStudyName.setText(this.parent.activity.getResources()
				.getStringArray(R.array.study_name)[position]);
		this.parent.activity.studyNameid = position;
		pop.dismiss();
	}
}
