/*
 * Turns the server's hospital list into a selection popup under llHospital: it parses the JSON
 * result into Hospital objects, collects their titles in the same order, and passes both to
 * HospitalListViewListener, which fills the list and handles the pick. Network failures show the
 * response content.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.Hospital;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;
import com.lanrolix.doctor.utils.PopWindowUtils;

import java.util.ArrayList;
import java.util.List;

class HospitalResponseHandler extends CustomAsyncResponehandler
{

	FirstUseActivity activity;

	HospitalResponseHandler(FirstUseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponeModel baseModel)
	{
		String result = baseModel.getResult();
		List<Hospital> hospitals = JsonUtil.convertJsonToList(result,
				Hospital.class);
		List<String> list = new ArrayList<String>();
		for (Hospital h : hospitals)
			list.add(h.getTitle());
		// Copying in order keeps index i of arr matching index i of hospitals.
		String[] arr = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
			arr[i] = list.get(i);
		PopWindowUtils
				.getInstance()
				.showListPopWindow(activity, activity, activity.llHospital,
						new HospitalListViewListener(this, arr, hospitals));
	}
	
	@Override
	public void onFailure(Throwable error, String content)
	{
		activity.showToast(content);
	}
}
