/*
 * Shows a hospital picked from the popup in FirstUseActivity and stores its id, then closes the
 * popup.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.model.Hospital;

class HospitalItemClickListener implements AdapterView.OnItemClickListener
{

	private PopupWindow pop;

	HospitalListViewListener parent;

	HospitalItemClickListener(HospitalListViewListener o,
			PopupWindow window)
	{
		parent = o;
		pop = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		FirstUseActivity activity = this.parent.parent.activity;
		activity.tvHospital.setText("" + this.parent.arr[position]);
		// Position indexes both arr and hospitals, which share order: with hospitals [A id 5, B id
		// 9], tapping row 1 shows B and sets selectId to 9.
		activity.selectId = ((Hospital) this.parent.hospitals.get(position)).getId();
		pop.dismiss();
	}
}
