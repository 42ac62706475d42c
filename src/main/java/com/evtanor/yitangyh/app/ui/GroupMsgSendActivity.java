/*
 * Sends one text message through the EaseMob chat SDK, separately to each entry of the shared list
 * GlobleVariable.addTempList. Each message gets sender and recipient attributes and is added to
 * the recipient's chat conversation before sending. Returning from ChoseContactActivity refreshes
 * the recipient count. Returning from MessageTemplateActivity copies the chosen template into the
 * editor. After sending, the result GroupMsgSend02Activity.RESULT_SENT is set and the screen
 * closes.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Template;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

public class GroupMsgSendActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleBar titleBar;
	private TextView tvPeoples, tvMsgTemplete , tv_choose;
	private ImageView imgAddPerson,iv_emoticons_normal, iv_emoticons_checked;
	private EditText groupEdit;
	private View  buttonSetModeVoice, more;
	private RelativeLayout edittext_layout;
	private EMConversation conversation;
	private InputMethodManager manager;
	
	
	/**
	 * These request codes tell the two results apart in onActivityResult.
	 */
	private static final int MSG_TAMPLATE = 17,MSG_CHOSE = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmsgsend);
		initView();
	}

	private void initView() {
		manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.groupsend_title));
		titleBar.setBackBtn2FinishPage(this);
		// The title bar's right-hand text acts as the send button.
		titleBar.setRightText("发送", new TitleBar.OnRightClickLinstener() {
			public void onclick() {
				sendText();
			}
		});
		tvPeoples = (TextView) getView(R.id.tvPeoples);
		imgAddPerson = (ImageView) getView(R.id.imgAddPerson);
		groupEdit = (EditText) getView(R.id.groupEdit);
		tvMsgTemplete = (TextView) getView(R.id.tvMsgTemplete);
		tv_choose = (TextView) getView(R.id.tv_choose);
		tvMsgTemplete.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		
		imgAddPerson.setOnClickListener(this);
		
		buttonSetModeVoice = findViewById(R.id.btn_set_mode_voice);
		more = findViewById(R.id.more);
        iv_emoticons_normal = (ImageView) findViewById(R.id.iv_emoticons_normal);
        iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
        // Only the normal emoticon icon shows at start.
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
	}

	// 显示按钮
	public void setModeVoice(View view) {
		hideKeyboard();
        showToast("显示语音图标按钮");
		edittext_layout.setVisibility(View.GONE);
		more.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);
	}

	// 语音图标添加按钮
	public void toggleMore(View view) {

	}

	/**
	 * 发送文本消息
	 */
	public void sendText() {
		String content = groupEdit.getText().toString();
		// Empty text shakes the editor and aborts the send.
		if(StringUtils.isEmpty(content)){
			shakeView(groupEdit,1000);
			showToast("输入内容不可为空");
			return;
		}
		// With an empty recipient list nothing is sent, yet the result is still set and the screen
		// closes.
		for (int i = 0; i < GlobleVariable.addTempList.size(); i++) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(GlobleVariable.addTempList.get(i).getMobile());
			// 把messgage加到conversation中
			conversation = EMChatManager.getInstance().getConversationByType(
					GlobleVariable.addTempList.get(i).getMobile(),
					EMConversation.EMConversationType.Chat);
			// Attributes are set before addMessage and sendMessage so both the local and sent
			// copies carry them.
			addStringAttrbuti(message, i);
			// Each recipient's mobile number names its Chat conversation, and the message is
			// stored there before sending.
			conversation.addMessage(message);
			// 发送消息
			try {
				EMChatManager.getInstance().sendMessage(message);
			} catch (EaseMobException e) {
				// A send failure is only logged; the loop continues with the next recipient.
				e.printStackTrace();
			}
		}
		setResult(GroupMsgSend02Activity.RESULT_SENT);
		finish();
	}

	/**
	 * Sender name, id and photo come from getDoctorInfo, and the recipient photo and nick name
	 * from the list entry at Position. Each value passes through CommonUtils.getTextString.
	 */
	private void addStringAttrbuti(EMMessage message, int Position) {
		message.setAttribute("nickName", CommonUtils
				.getTextString(getDoctorInfo().getDoctorName()));
		message.setAttribute("userId",
				CommonUtils.getTextString(getDoctorInfo().getDoctorId()));
		message.setAttribute("photo",
				CommonUtils.getTextString(getDoctorInfo().getPhoto()));
		message.setAttribute("targetPhoto", CommonUtils
				.getTextString(GlobleVariable.addTempList.get(Position)
						.getPhoto()));
		message.setAttribute("targetNickName", CommonUtils
				.getTextString(GlobleVariable.addTempList.get(Position)
						.getNickName()));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose:
			// tv_choose and imgAddPerson both open the same contact picker with MSG_CHOSE.
			Intent intent = new Intent(this, ChoseContactActivity.class);
			startActivityForResult(intent, MSG_CHOSE);
			
			break;
		case R.id.imgAddPerson:
			startActivityForResult(new Intent(this, ChoseContactActivity.class), MSG_CHOSE);
			break;
		case R.id.tvMsgTemplete:
			startActivityForResult(new Intent(this, MessageTemplateActivity.class), MSG_TAMPLATE);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MSG_TAMPLATE:
			// Null intent data, null extras and a missing "data" entry are each guarded. The
			// result code is not checked, so any return carrying a Template fills the editor.
			Bundle bd = new Bundle();
			if (data != null) {
				bd = data.getExtras();
			}
			Template tp = null;
			if (null != bd) {
				tp = (Template) bd.getSerializable("data");
			}
			if (null != tp) {
				groupEdit.setText(tp.getContent());
			}
			break;
		case MSG_CHOSE:
			// The count is read from the shared list whatever the result code.
			tvPeoples.setText(GlobleVariable.addTempList.size() + "");
			break;

		default:
			break;
		}
	}
	
    private void hideKeyboard(){
        // Hides the keyboard only when the window's soft input mode is not already hidden and some
        // view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
            	manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
            			InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
