package com.lanrolix.doctor.app.ui;

import android.graphics.Bitmap;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a picture upload; the shown bitmap is added only after the server accepts
 * it.
 */
class NewDisscussionActivity$3 extends CustomAsyncResponehandler
{
	 final private NewDisscussionActivity activity;
	 final private  Bitmap bitmap;
	 
	 NewDisscussionActivity$3(NewDisscussionActivity newDisscussionActivity,final Bitmap bitmap)
	   {
		this.activity = newDisscussionActivity;
		this.bitmap = bitmap;
	   }
	 
	 public void onFailure(Throwable paramThrowable, String paramString)
     {
       activity.showToast("上传图片失败");
     }

     public void onSuccess(ResponeModel paramBaseModel)
     {
       if (paramBaseModel.isStatus())
       {
    	   // If the result is not JSON or has no "url", the empty string is kept and still added
    	   // below.
    	   String thumbPath = "";
    	   try
    	   {
			JSONObject json=new JSONObject(paramBaseModel.getResult());
			 thumbPath =json.getString("url");
    	   }catch(JSONException e)
    	   {
    		   e.printStackTrace();
    	   }
         // Both lists get the path before the view is added.
         activity.strList.add(thumbPath);
         activity.addList.add(thumbPath);
         activity.AddView(bitmap);
       }
     }
}
