package com.lanrolix.doctor.app.ui;

import android.graphics.Bitmap;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same handling as NewDisscussionActivity$3: on status true the uploaded "url" goes into strList
 * and addList, then the bitmap is shown.
 */
class NewDisscussionActivity$4 extends CustomAsyncResponehandler
{
	final private NewDisscussionActivity activity;
	final private Bitmap bitmap;
	
	
	NewDisscussionActivity$4( NewDisscussionActivity newDisscussionActivity,final Bitmap bitmap)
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
   	   // Stays empty if parsing fails, and is then added as is.
   	   String thumbPath = "";
   	   try
   	   {
		JSONObject json=new JSONObject(paramBaseModel.getResult());
		 thumbPath =json.getString("url");
   	   }catch(JSONException e)
   	   {
   		   e.printStackTrace();
   	   }
        activity.strList.add(thumbPath);
        activity.addList.add(thumbPath);
        activity.AddView(bitmap);
      }
    }
}
