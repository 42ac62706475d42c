/*
 * Removes the group member at the position captured when this listener was built, then tells the
 * grid adapter to redraw from the changed list.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

class RemoveGroupItemClickListener implements View.OnClickListener {
	final private int position;
	final AddGroupsActivity.GridAdapter adapter;

	RemoveGroupItemClickListener(AddGroupsActivity.GridAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
    public void onClick(View v) {
		AddGroupsActivity.getGroupItems(adapter.activity).remove(position);
		adapter.notifyDataSetChanged();
    }
}
