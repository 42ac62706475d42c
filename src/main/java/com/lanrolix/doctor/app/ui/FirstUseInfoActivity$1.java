/*
 * Handles the server's reply to a submission carrying projCode and yqmCode. A null reply or a true
 * status stores projCode as the practice code, sets the activity's vstatus to yqmCode and passes
 * the updated doctor info back to the activity. A false status only shows a message.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.StringUtils;

class FirstUseInfoActivity$1 extends CustomAsyncResponehandler
{
	final FirstUseInfoActivity activity;
	final String projCode;
	final String yqmCode;

	FirstUseInfoActivity$1(FirstUseInfoActivity firstuseinfoactivity, String projCode, String yqmCode)
	{
		super();
		activity = firstuseinfoactivity;
		this.projCode = projCode;
		this.yqmCode = yqmCode;
	}

	public void onSuccess(ResponeModel basemodel)
	{
		if (basemodel == null)
		{
			activity.getDocInfo().setPracticeCode(projCode);
			activity.setVstatus(yqmCode);
			activity.updataDocInfo(activity.getDocInfo());
			// A non-empty yqmCode opens MainActivity and closes this screen; an empty one keeps
			// the user here with a different fixed toast.
			if (!StringUtils.isEmpty(yqmCode))
			{
				activity.showToast("\u63D0\u4EA4\u6210\u529F");
				activity.jump2Activity(null, MainActivity.class);
				activity.finish();
				return;
			} else
			{
				activity.showToast("\u6B63\u5728\u5BA1\u6838");
				return;
			}
		}
		if (basemodel.isStatus())
		{
			activity.getDocInfo().setPracticeCode(projCode);
			activity.setVstatus(yqmCode);
			activity.updataDocInfo(activity.getDocInfo());
			// Unlike the null branch, this toast comes before the yqmCode check, so an empty
			// yqmCode shows two toasts in a row.
			activity.showToast("\u63D0\u4EA4\u6210\u529F");
			if (!StringUtils.isEmpty(yqmCode))
			{
				activity.jump2Activity(null, MainActivity.class);
				activity.finish();
				return;
			} else
			{
				activity.showToast("\u6B63\u5728\u5BA1\u6838");
				return;
			}
		}
		FirstUseInfoActivity firstuseinfoactivity = activity;
		String message;
		// The server's message is preferred, and a fixed fallback text is used when it is empty.
		if (!StringUtils.isEmpty(basemodel.getMsg()))
			message = basemodel.getMsg();
		else
			message = "\u9080\u8BF7\u7801\u65E0\u6548";
		firstuseinfoactivity.showToast(message);
	}

	public void onFailure(Throwable throwable, String content)
	{
		// Only the content string reaches the user; the throwable is dropped.
		activity.showToast(content);
	}
}
