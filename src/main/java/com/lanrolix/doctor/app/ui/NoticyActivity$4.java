/*
 * Handles the server reply for a NoticyActivity request, and shows the message as a toast in both
 * outcomes.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.DoctorLoginModel;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

class NoticyActivity$4 extends CustomAsyncResponehandler
{
	
	 final NoticyActivity activity;
	
	 NoticyActivity$4(NoticyActivity noticyActivity)
	 {
		 super();
		 activity = noticyActivity;
	 }
     public void onFailure(Throwable paramThrowable, String paramString)
     { 
    	 activity.showToast(paramString);
     }

     public void onSuccess(ResponeModel paramBaseModel)
     { 
    	activity.showToast(paramBaseModel.getMsg());
    	// On a false status it stops here, so the stored doctor info is unchanged and the page
    	// stays open.
    	if (!paramBaseModel.isStatus())
    		return;
//    	 更新本地保存的医生信息
     	DoctorLoginModel dlm = activity.getDoctorInfo();
     	dlm.setOutTime(  activity.outTime);
     	// Specialty is overwritten only when checkTextView accepts the field; otherwise the saved
     	// value is kept.
     	if (activity.checkTextView(activity.etgoodAtDetails))
     		dlm.setSpecialty(activity.etgoodAtDetails.getText().toString());
     	activity.updataDocInfo(dlm);
     	
     	
    	activity.finish();
     }

}
