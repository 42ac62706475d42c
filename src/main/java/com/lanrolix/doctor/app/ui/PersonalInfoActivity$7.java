/*
 * Save response handler: a failure shows the message as a toast. A success sets
 * GlobleVariable.refreshMine, saves the model from _access$500 through updataDocInfo, and closes
 * the page.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class PersonalInfoActivity$7 extends CustomAsyncResponehandler
{
	final private PersonalInfoActivity activity;
	
PersonalInfoActivity$7(PersonalInfoActivity personalInfoActivity)
{
	super();
	
	this.activity = personalInfoActivity;
}

public void onFailure(Throwable paramThrowable, String paramString)
  {
	activity.showToast(paramString);
  }

  public void onSuccess(ResponeModel paramBaseModel)
  {
	  // Unlike NoticyActivity$4, this branch does not check isStatus, so any reply that reaches
	  // onSuccess saves and closes.
	  GlobleVariable.refreshMine =true;
	activity.updataDocInfo(PersonalInfoActivity._access$500(activity));	
	activity.finish();
  }
}
