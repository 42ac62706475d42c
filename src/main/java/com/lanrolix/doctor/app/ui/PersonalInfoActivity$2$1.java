/*
 * Handles a tap in the picture-source popup list. It passes the owning activity to
 * CuttingPicturesUtil with a request code and dismisses the popup.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.utils.CuttingPicturesUtil;

class PersonalInfoActivity$2$1 implements AdapterView.OnItemClickListener
{
	final private PersonalInfoActivity$2 listener;
	final private PopupWindow pop;
	
	PersonalInfoActivity$2$1(PersonalInfoActivity$2 personalInfoActivity$2, PopupWindow paramPopupWindow)
	{
		this.listener = personalInfoActivity$2;
		this.pop = paramPopupWindow;
	}
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      switch (paramInt)
      {
      // Position 0 calls takePhoto with code 121, and position 1 calls searhcAlbum with code 123;
      // other positions do nothing and leave the popup open.
      case 0:
    	  CuttingPicturesUtil.takePhoto(listener.activity, 121);
    	  pop.dismiss();
    	  
    	  break;
      case 1:
    	  pop.dismiss();
    	  CuttingPicturesUtil.searhcAlbum(listener.activity, 123);
    	  break;
      }
    }
}
