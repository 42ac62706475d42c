/*
 * Opens the patient picker for a result with request code 0, passing the screen's edit state under
 * "isEdit", so the reply comes back through the owning activity's result callback.
 */
package com.lanrolix.doctor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AddPatientsClickListener implements View.OnClickListener {

	final AddGroupsActivity.GridAdapter adapter;

	AddPatientsClickListener(AddGroupsActivity.GridAdapter adapter){
		this.adapter = adapter;
	}


	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		b.putBoolean("isEdit", AddGroupsActivity.isEdit(adapter.activity));
		Intent i = new Intent(adapter.activity, ChosePatients02Activity.class);
		i.putExtras(b);
		adapter.activity.startActivityForResult(i, 0);
	}
}
