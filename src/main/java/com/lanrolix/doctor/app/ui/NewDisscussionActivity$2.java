package com.lanrolix.doctor.app.ui;

import android.content.Intent;

import com.lanrolix.doctor.model.Discussion;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

/**
 * Handles the reply to posting a new discussion and returns the posted discussion to the calling
 * page.
 */
class NewDisscussionActivity$2 extends CustomAsyncResponehandler
{
	final private NewDisscussionActivity activity;
	final private String finalPhotoUrl;
	final private String issue;
	final private String content;
	final private String title;
	
	NewDisscussionActivity$2( NewDisscussionActivity activity,String title, String content, String  issue, String finalPhotoUrl) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.issue = issue;
		this.finalPhotoUrl = finalPhotoUrl;
	}
	
	          public void onFailure(Throwable paramThrowable, String paramString)
	          {
	        	   activity.showToast(paramString);
	          }

	          public void onSuccess(ResponeModel paramBaseModel)
	          {
	        	// Only a non-null reply with status true closes the page; any other reply shows
	        	// nothing and leaves the page open.
	        	if (paramBaseModel != null && paramBaseModel.isStatus())
	        	{
	        		
	        		 activity.showToast(paramBaseModel.getMsg());
	        		 Intent paramBaseModel1 = new Intent();
	        		 paramBaseModel.getResult();
	        		 // Creates a Discussion if none is held yet, so the setters below never run on
	        		 // null.
	        		 if(null == NewDisscussionActivity._access$100(activity))
	        		 {
	        			 NewDisscussionActivity._access$102(activity, new Discussion());
	        		 }
	        	
	        		
	        		 NewDisscussionActivity._access$100(activity).setTitle(title);
	        		 NewDisscussionActivity._access$100(activity).setDescribe(content);
	        		 NewDisscussionActivity._access$100(activity).setAnonymity(NewDisscussionActivity._access$000(activity));
	        			NewDisscussionActivity._access$100(activity).setIssue(issue);
	        			NewDisscussionActivity._access$100(activity).setPhoto(finalPhotoUrl);
	        			 paramBaseModel1.putExtra("data", NewDisscussionActivity._access$100(activity));
	        			 // -1 is Activity.RESULT_OK; the discussion goes back under the "data"
	        			 // key.
	        			 activity.setResult(-1, paramBaseModel1);
	        		  activity.finish();
	        		 
	        	}
	        		
	          }
	    
	      
}
