/*
 * Upload response handler: a failure shows the given message as a toast. A success parses the
 * result JSON into an UploadModel, stores its URL on the activity through _access$302, then calls
 * _access$400.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.model.UploadModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

class PersonalInfoActivity$6 extends CustomAsyncResponehandler
{
	final private PersonalInfoActivity activity;
	
    PersonalInfoActivity$6(PersonalInfoActivity personalInfoActivity)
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
    		UploadModel um = JsonUtil.convertJsonToObject(
	        				paramBaseModel.getResult(),
	        				UploadModel.class);
        // When the result yields no model, nothing is stored, no toast appears and no follow-up
        // call is made.
        if (um == null)
        {
        	return;
        }
        
        PersonalInfoActivity._access$302(activity, um.getUrl());
        PersonalInfoActivity._access$400(activity);
    }

}
