/*
 * Sends one text message to each patient picked in ChoseContactActivity, optionally prefilled from
 * a MessageTemplateActivity template. sendList is the only recipient state: it is replaced from
 * GlobleVariable.addTempList when the picker returns, shown by showPeoples, and narrowed to the
 * failed recipients after a send. Each message is added to the recipient's single-chat
 * conversation and sent with the synchronous EMChatManager.sendMessage. The screen closes with
 * RESULT_SENT only when no message failed.
 */
package com.evtanor.yitangyh.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.HXContecter;
import com.evtanor.yitangyh.model.MessageTemplate;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息（管理页"群发消息"进入，extras userId 和 hxcontacter）：在 ChoseContactActivity 选患者，可从 MessageTemplateActivity
 * 取一条模板，然后给每个选中的患者各发一条文字消息，结果码 1012。
 */
public class GroupMsgSend02Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell the template result from the picker result.
	 */
	private static final int MSG_TAMPLATE = 17, MSG_CHOSE = 18;
	public static final int RESULT_SENT = 1012;

	private TitleBar titleBar;
	private TextView tvPeoples, tvMsgTemplete, tv_choose;
	private ImageView imgAddPerson;
	private EditText groupEdit;
	private List<GroupItems> sendList = new ArrayList<GroupItems>(); // 本页选中的收件人

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmsgsend);
		initView();
	}

	private void initView() {
		titleBar = (TitleBar) getView(R.id.titleBar);
		// 管理页传来的 hxcontacter 带页面标题（"群发消息"）
		HXContecter contecter = (HXContecter) getIntent().getSerializableExtra("hxcontacter");
		if (contecter != null && !StringUtils.isEmpty(contecter.getTargetNickName())) {
			titleBar.setTitle(contecter.getTargetNickName());
		} else {
			titleBar.setTitle(getString(R.string.groupsend_title));
		}
		titleBar.setBackBtn2FinishPage(this);
		titleBar.setRightText("发送", new TitleBar.OnRightClickLinstener() {
			@Override
			public void onclick() {
				sendText();
			}
		});
		tvPeoples = (TextView) getView(R.id.tvPeoples);
		tvMsgTemplete = (TextView) getView(R.id.tvMsgTemplete);
		tv_choose = (TextView) getView(R.id.tv_choose);
		imgAddPerson = (ImageView) getView(R.id.imgAddPerson);
		groupEdit = (EditText) getView(R.id.groupEdit);
		tvPeoples.setOnClickListener(this);
		tvMsgTemplete.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		imgAddPerson.setOnClickListener(this);
	}

	/**
	 * 给每个收件人发一条文字消息，发完关闭页面
	 */
	public void sendText() {
		String content = groupEdit.getText().toString();
		// Recipients are checked first, so with no recipients and empty content the user sees the
		// select-patients toast.
		if (sendList.size() == 0) {
			showToast("请选择患者");
			return;
		}
		if (StringUtils.isEmpty(content)) {
			shakeView(groupEdit, 1000);
			showToast("输入内容不可为空");
			return;
		}
		List<GroupItems> failedList = new ArrayList<GroupItems>();
		for (GroupItems item : sendList) {
			// Each recipient gets its own message object, because the receipt and target
			// attributes differ per recipient.
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			// 环信账号为患者手机号
			message.setReceipt(item.getMobile());
			addStringAttrbuti(message, item);
			EMConversation conversation = EMChatManager.getInstance().getConversationByType(
					item.getMobile(), EMConversation.EMConversationType.Chat);
			// Added to the local conversation before sending, so the message shows in that
			// patient's chat even when sending fails.
			conversation.addMessage(message);
			try {
				// This overload has no callback and reports failure by throwing. Catching per
				// recipient lets the loop continue with the rest.
				EMChatManager.getInstance().sendMessage(message);
			} catch (EaseMobException e) {
				e.printStackTrace();
				failedList.add(item);
			}
		}
		if (!failedList.isEmpty()) {
			// 只保留发送失败的收件人，便于重发
			sendList.clear();
			sendList.addAll(failedList);
			showPeoples();
			showToast("部分消息发送失败，请重试");
			return;
		}
		showToast("发送成功");
		setResult(RESULT_SENT);
		finish();
	}

	/**
	 * 附加发送方（医生）和接收方的昵称、头像
	 */
	private void addStringAttrbuti(EMMessage message, GroupItems item) {
		// The keys are literal strings. The target fields come from each GroupItems, so every
		// message carries its own recipient's name and photo.
		message.setAttribute("nickName", CommonUtils.getTextString(getDoctorInfo().getDoctorName()));
		message.setAttribute("userId", CommonUtils.getTextString(getDoctorInfo().getDoctorId()));
		message.setAttribute("photo", CommonUtils.getTextString(getDoctorInfo().getPhoto()));
		message.setAttribute("targetPhoto", CommonUtils.getTextString(item.getPhoto()));
		message.setAttribute("targetNickName", CommonUtils.getTextString(item.getNickName()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose:
		case R.id.tvPeoples:
		case R.id.imgAddPerson:
			startActivityForResult(new Intent(this, ChoseContactActivity.class), MSG_CHOSE);
			break;
		case R.id.tvMsgTemplete:
			startActivityForResult(new Intent(this, MessageTemplateActivity.class), MSG_TAMPLATE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the text and recipients unchanged.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case MSG_TAMPLATE:
			MessageTemplate template = (MessageTemplate) data.getSerializableExtra("data");
			if (template != null) {
				// The template replaces anything already typed, and the cursor moves to the end.
				groupEdit.setText(template.getContent());
				groupEdit.setSelection(groupEdit.getText().length());
			}
			break;
		case MSG_CHOSE:
			// ChoseContactActivity 把选中的人放在 GlobleVariable.addTempList
			sendList.clear();
			// The picked list replaces earlier picks rather than merging with them; a null temp
			// list leaves no recipients.
			if (GlobleVariable.addTempList != null) {
				sendList.addAll(GlobleVariable.addTempList);
			}
			showPeoples();
			break;
		default:
			break;
		}
	}

	/**
	 * 收件人一栏显示选中患者的姓名
	 */
	private void showPeoples() {
		StringBuilder names = new StringBuilder();
		for (GroupItems item : sendList) {
			// Names are joined with "、": three patients show as A、B、C, and an empty list shows
			// empty text.
			if (names.length() > 0) {
				names.append("、");
			}
			names.append(CommonUtils.getTextString(item.getRealName()));
		}
		tvPeoples.setText(names.toString());
	}
}
