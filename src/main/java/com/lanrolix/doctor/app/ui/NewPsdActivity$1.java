package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

/**
 * Handles the reply to a password change: the page closes and the user is logged out.
 */
class NewPsdActivity$1 extends CustomAsyncResponehandler
{

	final private NewPsdActivity activity;
	 NewPsdActivity$1(NewPsdActivity newPsdActivity)
	 {
		 this.activity = newPsdActivity;
	 }

	 public void onFailure(Throwable paramThrowable, String paramString)
     {
     }

     public void onSuccess(ResponeModel paramBaseModel)
     {
    	 activity.showToast("密码更新成功");
    	 activity.finish();
    	 // Logout runs after finish, so the session ends as this page closes.
    	 activity.Logout();
     }

}
