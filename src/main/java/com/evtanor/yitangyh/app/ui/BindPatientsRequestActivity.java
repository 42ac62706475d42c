/*
 * Lists pending invitation messages from the local InviteMessgeDao and lets the doctor agree to or
 * refuse each one. Each message's reason holds JSON that is parsed into a PatienterModel. A
 * non-empty real name marks a patient request; otherwise it is a doctor request. Agreeing goes
 * through HttpRequest.sendAgress and refusing through EMChatManager.refuseInvitation, and both
 * write the new status ordinal back to the DAO. refreshListView refills reNewMessageDap in place,
 * so initView must create that list and the adapter before onResume first runs.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.adapter.BaseListAdapter;
import com.evtanor.yitangyh.db.InviteMessgeDao;
import com.evtanor.yitangyh.domain.InviteMessage;
import com.evtanor.yitangyh.domain.User;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.PatienterModel;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BindPatientsRequestActivity extends BaseActivity {

	private TitleBar titleBar;
	private ListView listView;
	private BindAdapter adapter;
	private InviteMessgeDao messgeDao;
	/**
	 * Overwritten each time a row is bound, so it holds the model of the last bound row rather
	 * than any particular one; the agree handler re-parses its own row for that reason.
	 */
	PatienterModel pm;
	/**
	 * Backing list shared with the adapter; it is only cleared and refilled, never replaced, so
	 * the adapter keeps seeing the current data.
	 */
	private List<InviteMessage> reNewMessageDap;

	/**
	 * Lets worker threads, such as the refuse thread, trigger notifyDataSetChanged on the main
	 * thread that created this handler.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 更新数据列表
			adapter.notifyDataSetChanged();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bindpatientsrequest);
		initView();
		// Clears the unread count on the "item_new_friends" contact entry; if that entry is absent
		// or not a User, the exception is only printed and the page still opens.
		try {
			((User) AppAplication.getApplication().getContactList()
					.get("item_new_friends")).setUnreadMsgCount(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		reNewMessageDap = new ArrayList<InviteMessage>();
		messgeDao = new InviteMessgeDao(this);
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.bind_title));
		titleBar.setBackBtn2FinishPage(this);
		titleBar.setRightText("绑定历史", new TitleBar.OnRightClickLinstener() {

			@Override
			public void onclick() {
				startActivity(new Intent(BindPatientsRequestActivity.this,BindHistory.class));
			}
		});
		listView = (ListView) getView(R.id.bindList);
		adapter = new BindAdapter(this, reNewMessageDap);
		listView.setAdapter(adapter);
	}

	/**
	 * Sends content as a text chat message to pm's user name; the message is added to the local
	 * conversation before sending, and the send callbacks ignore both success and error.
	 */
	public void sendText(String content, PatienterModel pm) {
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(pm.getUserName());

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody(content);
		message.addBody(txtBody);
		message.setReceipt(pm.getUserName());
		addStringAttrbuti(message, pm);
		conversation.addMessage(message);

		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int i, String s) {
			}

			@Override
			public void onProgress(int i, String s) {
			}
		});
	}

	/**
	 * 附加发送方（医生）和接收方的昵称、头像等信息
	 */
	private void addStringAttrbuti(EMMessage message, PatienterModel pm) {
		message.setAttribute(
				"nickName",
				CommonUtils.getTextString(getDoctorInfo().getDoctorName()));
		message.setAttribute("userId", CommonUtils.getTextString(getDoctorInfo()
				.getDoctorId()));
		message.setAttribute("photo",
				CommonUtils.getTextString(getDoctorInfo().getPhoto()));
		message.setAttribute("targetPhoto", pm.getPhoto());
		message.setAttribute("targetNickName", pm.getRealName());
	}

	/**
	 * usertype 1 marks a patient request and is the only case that also sends the agree tip as a
	 * chat message; 2 marks a doctor request.
	 */
	private void sendAddRequest(final InviteMessage msg, final String userId, final PatienterModel pm, final int usertype) {
		// 同意申请请求
		HttpRequest.getInstance(this).sendAgress(getDoctorInfo().getDoctorId(),
				userId, new CustomAsyncResponehandler() {

					@Override
					public void onSuccess(ResponeModel baseModel) {
						// A null model or a false status counts as failure and leaves the stored
						// message untouched.
						if (baseModel != null && baseModel.isStatus()) {
							// 同意后，手动刷新聊天列表
							try {
								msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
								// 更新状态改为同意
								ContentValues values = new ContentValues();
								// Status is stored as the enum ordinal, so the saved value depends
								// on the declaration order of InviteMesageStatus.
								values.put("status",
										msg.getStatus().ordinal());
								messgeDao.updateMessage(msg.getId(), values);
								refreshHandler.sendEmptyMessage(0);
								// Reloading drops this message from the list because only
								// BEINVITEED entries are kept.
								refreshListView();
								// 立即刷新
								GlobleVariable.isNeedRefreshGroup = true;
								GlobleVariable.refreshDoctorList = true;
								showToast("操作成功");
								if (usertype == 1) {
									sendText(getString(R.string.tips_agree), pm);
								}
							} catch (Exception e) {
								showToast("操作异常");
								e.printStackTrace();
							}
						} else {
							showToast("操作失败");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						showToast(content);
						// A failure whose content equals the already-added text is treated as
						// agreed: AGREED is saved and the row redrawn, but the list is not
						// reloaded, so the row stays and shows as agreed.
						if ("已经添加好友".equalsIgnoreCase(content)) {
							msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
							// 更新状态改为同意
							ContentValues values = new ContentValues();
							values.put("status",msg.getStatus().ordinal());
							messgeDao.updateMessage(msg.getId(), values);
							refreshHandler.sendEmptyMessage(0);
						}
					}

				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshListView();
	}
	
	/**
	 * Rebuilds the visible list from the DAO, skipping messages with an empty reason and keeping
	 * only those still BEINVITEED. Example: stored statuses BEINVITEED, AGREED, BEINVITEED with an
	 * empty reason on the third give one row.
	 */
	public void refreshListView() {
		reNewMessageDap.clear();
		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> templist = new ArrayList<InviteMessage>();

		List<InviteMessage> msgs = dao.getMessagesList();
		for (InviteMessage inviteMessage : msgs) {
			String reson = inviteMessage.getReason();
			if(StringUtils.isEmpty(reson))
				continue;
			if (inviteMessage.getStatus() != null
				&& inviteMessage.getStatus().equals(InviteMessage.InviteMesageStatus.BEINVITEED)) {
				templist.add(inviteMessage);
			}
		}
		reNewMessageDap.addAll(templist);
		adapter.notifyDataSetChanged();
	}

	class BindAdapter extends BaseListAdapter<InviteMessage> {

		List<InviteMessage> list;

		public BindAdapter(Context context, List<InviteMessage> list) {
			super(context, list);
			this.list = list;
		}

		@Override
		public int getContentView() {
			return R.layout.adapter_bind_item;
		}

		@Override
		public void onInitView(View view, final int position) {
			final InviteMessage msg = list.get(position);
			String StrJson = msg.getReason();
			pm = JsonUtil.convertJsonToObject(StrJson,
					PatienterModel.class);
			CircleImageView photoView = get(view, R.id.photo);
			TextView tvAgree = get(view, R.id.tvAgree);
			TextView tvRefuse = get(view, R.id.tvRefuse);
			TextView tvTitle = get(view, R.id.tvTitle);
			TextView tvValue = get(view, R.id.tvValue);
			TextView profession = get(view, R.id.tv_profession);
			TextView Time = get(view, R.id.time);
			
			// A null parse result is replaced by a placeholder model so the row still renders; its
			// createDate "just" will not parse, so the time view keeps whatever text it had.
			if(pm==null){
				pm = new PatienterModel();
				pm.setPhoto("");
				pm.setUserName("@null");
				pm.setRealName("@null");
				pm.setCreateDate("just");
			}
			String url = Urls.PHOTO_URL + CommonUtils.getImgUrl(pm.getPhoto());
			Picasso.with(BindPatientsRequestActivity.this).load(url)
					.into(photoView);
			// A real name marks a patient applying for management service, shown in blue;
			// otherwise the doctor name is shown in red as a colleague request.
			if (!StringUtils.isEmpty(pm.getRealName())) {
				tvTitle.setText(CommonUtils.getTextString(pm.getRealName()));
				tvTitle.setTextColor(getResources().getColor(R.color.lightblue));
				tvValue.setText("向你申请专属管理服务。");
			} else {
				tvTitle.setText(CommonUtils.getTextString(pm.getDoctorName()));
				tvValue.setText("想成为你的医联伙伴。");
				tvTitle.setTextColor(getResources().getColor(R.color.red));
			}
			
			if(StringUtils.isEmpty(pm.getProfessionLabel())){
				profession.setText("");
			}else{
				profession.setText(pm.getProfessionLabel());
			}
			
			//时间
			if(!StringUtils.isEmpty(pm.getCreateDate())){
				// Converts yyyy-MM-dd HH:mm:ss text to MM-dd HH:mm, dropping the year and seconds;
				// on ParseException the time text is left unchanged.
				SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date=null;
				try {
					date = sdf1.parse(pm.getCreateDate());
					SimpleDateFormat sdf2=new SimpleDateFormat("MM-dd HH:mm");
					String format2 = sdf2.format(date);
					Time.setText(format2);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}else{
				Time.setText("");
			}

			tvAgree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						// Re-parses this row's own reason because the pm field may belong to
						// another row; a null result throws below and is reported by the catch as
						// an error toast.
						pm=JsonUtil.convertJsonToObject(list.get(position).getReason(),PatienterModel.class);
						int usertype = 1;
						String userId = null;
						// A patient is identified by userId, a doctor by doctorId.
						if (!StringUtils.isEmpty(pm.getRealName())) {
							userId = pm.getUserId();
							usertype = 1;
						} else {
							userId = pm.getDoctorId();
							usertype = 2;
						}
						
						sendAddRequest(msg, userId, pm, usertype);//绑定
					} catch (Exception e) {
						showToast("操作异常");
						e.printStackTrace();
					}

				}
			});

			tvRefuse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Runs off the UI thread; the list reload and toast go back through
					// runOnUiThread because they touch views. If refuseInvitation throws, the
					// status is not changed and no toast appears.
					new Thread(new Runnable() {

						public void run() {
							try {
								// 拒绝好友请求
								EMChatManager.getInstance().refuseInvitation(
										msg.getFrom());
								msg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
								// 更新状态改为拒绝
								ContentValues values = new ContentValues();
								values.put("status",
										msg.getStatus().ordinal());
								messgeDao.updateMessage(msg.getId(), values);
								refreshHandler.sendEmptyMessage(0);
								runOnUiThread(new Runnable() {
									public void run() {
										refreshListView();
										showToast("操作成功");
									}
								});
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}
					}).start();

				}
			});

			// 设置button的状态
			if (msg.getStatus() == InviteMessage.InviteMesageStatus.AGREED) {
				tvAgree.setText("已同意");
				tvRefuse.setVisibility(View.INVISIBLE);
				GlobleVariable.isNeedRefreshGroup = true;
			} else if (msg.getStatus() == InviteMessage.InviteMesageStatus.REFUSED) {
				tvAgree.setVisibility(View.INVISIBLE);
				tvRefuse.setText("已拒绝");
			}

		}

		@Override
		protected <E extends View> E get(View view, int id) {
			return super.get(view, id);
		}

	}

}
