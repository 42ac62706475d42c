/*
 * Shows a single, group or chat-room conversation held by the Easemob chat SDK and sends text
 * messages into it. initData resolves the conversation from the intent before initView builds
 * MessageAdapter, which reads all messages straight from that conversation on each refresh.
 * readMessages links viewing to read state: it zeroes the unread count, reloads and scrolls to the
 * bottom. newMessageReceiver reruns readMessages whenever a new-message broadcast arrives while
 * the screen is alive. Sent messages are first added to the conversation and shown, then handed to
 * the SDK with the doctor's and contact's names and photos attached.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.ZTHXSDKHelper;
import com.evtanor.yitangyh.globle.GlobleConstant;
import com.evtanor.yitangyh.model.HXContecter;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.DateUtil;
import com.evtanor.yitangyh.utils.SmileUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 与患者或医生聊天。extras：userId 为对方的聊天账号（群聊时 chatType 为 2 或 3，账号在 groupId），
 * tagUser 为查服务器聊天记录时的对方账号，hxcontacter（HXContecter）为双方的名字和头像。
 * 文字消息带上双方的昵称和头像发出；标题栏右边进入服务器上的聊天记录。
 * 打开时和开着时收到的消息都显示出来并标为已读。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The chatType extra uses 1 for single chat and 3 for a chat room; any other value, such as 2,
     * is treated as a group chat.
     */
    public static final int CHATTYPE_SINGLE = 1;

    private TitleBar titleBar;
    private ListView listView;
    private EditText et_sendmessage;

    private String toChatUsername;
    private HXContecter contecter;
    /**
     * Set once in initData and assumed non-null by the receiver, readMessages and the adapter.
     */
    private EMConversation conversation;
    private MessageAdapter adapter;

    /**
     * 新消息广播：本会话有未读的消息时读掉（读完再发的广播不再有未读，不会循环）
     */
    private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (conversation.getUnreadMsgCount() > 0) {
                readMessages();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initData();
        initView();
        // Registered after initData and initView, so a broadcast cannot reach readMessages before
        // the conversation and adapter exist. RECEIVER_NOT_EXPORTED limits delivery to broadcasts
        // from this app.
        registerReceiver(newMessageReceiver, new IntentFilter(GlobleConstant.MESSAGE_RECEIVED_NEW),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver must be removed before the
        // activity goes away.
        unregisterReceiver(newMessageReceiver);
        super.onDestroy();
    }

    private void initData() {
        // Defaults to single chat when the extra is missing.
        int chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        contecter = (HXContecter) getIntent().getSerializableExtra(GlobleConstant.INTENT_CONTECTER);
        if (chatType == CHATTYPE_SINGLE) {
            toChatUsername = getIntent().getStringExtra("userId");
            conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        } else {
            toChatUsername = getIntent().getStringExtra("groupId");
            conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
                    chatType == 3 ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.GroupChat);
        }
    }

    private void initView() {
        titleBar = (TitleBar) getView(R.id.titleBar);
        String title = contecter == null ? null : contecter.getTargetNickName();
        // Falls back to the chat account when there is no contact or no nickname.
        titleBar.setTitle(StringUtils.isEmpty(title) ? toChatUsername : title);
        titleBar.setBackBtn2FinishPage(this);
        titleBar.setRightText("历史记录", new TitleBar.OnRightClickLinstener() {
            @Override
            public void onclick() {
                // 服务器上的聊天记录按对方账号查，没有 tagUser 时就是聊天账号
                String tagUser = getIntent().getStringExtra("tagUser");
                Bundle bundle = new Bundle();
                bundle.putString("tagUser", StringUtils.isEmpty(tagUser) ? toChatUsername : tagUser);
                jump2Activity(bundle, ChatHistoryActivity.class);
            }
        });

        listView = (ListView) getView(R.id.list);
        et_sendmessage = (EditText) getView(R.id.et_sendmessage);
        getView(R.id.btn_send).setOnClickListener(this);

        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        readMessages();
    }

    /**
     * 显示会话中的全部消息并标为已读，再告知各页新的未读数
     */
    private void readMessages() {
        conversation.resetUnreadMsgCount();
        adapter.refresh();
        // Scrolls to the last row, which holds the newest message.
        listView.setSelection(adapter.getCount() - 1);
        ZTHXSDKHelper.getInstance().sendNewMessageBroadcast(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String content = et_sendmessage.getText().toString();
                // The input is cleared only after a non-empty send, so tapping send with an empty
                // field leaves it untouched.
                if (!StringUtils.isEmpty(content)) {
                    sendText(content);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送文字消息：先加入会话显示出来，再交给聊天服务发送
     */
    private void sendText(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // Re-read from the intent with the same mapping as initData (3 for a chat room, other
        // non-single values for a group), so the message type matches the conversation it is added
        // to.
        int chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        if (chatType != CHATTYPE_SINGLE) {
            message.setChatType(chatType == 3 ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.GroupChat);
        }
        message.addBody(new TextMessageBody(content));
        // For group and room chats this is the group id held in toChatUsername.
        message.setReceipt(toChatUsername);
        addStringAttrbuti(message);
        // Added before sending so it appears at once. The refresh on success redraws the row after
        // the SDK has updated the message.
        conversation.addMessage(message);
        adapter.refresh();
        listView.setSelection(adapter.getCount() - 1);
        et_sendmessage.setText("");

        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The SDK callback can arrive off the UI thread, and the adapter must only be
                // touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refresh();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // Uses the thread-aware toast for the same reason. The failed message stays in the
                // conversation and in the list.
                showToastInThread("发送失败：" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 附加发送方（医生）和接收方的昵称、头像
     */
    private void addStringAttrbuti(EMMessage message) {
        // The doctor's fields come from getDoctorInfo. The target nickname and photo are attached
        // only when a contact was passed in.
        message.setAttribute(GlobleConstant.NICKNAME, CommonUtils.getTextString(getDoctorInfo().getDoctorName()));
        message.setAttribute(GlobleConstant.USERID, CommonUtils.getTextString(getDoctorInfo().getDoctorId()));
        message.setAttribute(GlobleConstant.PHOTO, CommonUtils.getTextString(getDoctorInfo().getPhoto()));
        if (contecter != null) {
            message.setAttribute(GlobleConstant.TARGETPHOTO, CommonUtils.getTextString(contecter.getTargetPhoto()));
            message.setAttribute(GlobleConstant.TARGETNICKNAME, CommonUtils.getTextString(contecter.getTargetNickName()));
        }
    }

    /**
     * 会话中的消息，旧的在上；自己发的在右边
     */
    class MessageAdapter extends BaseAdapter {
        private static final int MESSAGE_TYPE_RECV_TXT = 0;
        private static final int MESSAGE_TYPE_SENT_TXT = 1;

        private final Context context;
        private List<EMMessage> messages = new ArrayList<EMMessage>();

        MessageAdapter(Context context) {
            this.context = context;
        }

        /**
         * 重新读取会话中的消息
         */
        void refresh() {
            // Replaces the list with what the conversation currently holds, so the view follows
            // both sent and received messages.
            messages = conversation.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make the ListView recycle sent rows only as sent rows and received
            // rows only as received rows. getView relies on this, because it chooses a layout only
            // when inflating.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Must use the same direction test as getView, or a recycled row could carry the wrong
            // layout.
            return getItem(position).direct == EMMessage.Direct.SEND ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            boolean isSend = message.direct == EMMessage.Direct.SEND;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        isSend ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
            }
            TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            timestamp.setText(DateUtil.getLong2FormatDate(message.getMsgTime(), "MM-dd HH:mm"));
            // Non-text bodies are shown as empty text.
            String text = message.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) message.getBody()).getMessage() : "";
            // SmileUtils turns emoji codes in the text into image spans.
            Spannable span = SmileUtils.getSmiledText(context, CommonUtils.getTextString(text), -1);
            ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(span, TextView.BufferType.SPANNABLE);

            String photo;
            if (isSend) {
                // Sent rows use the logged-in doctor's photo and received rows use the contact's;
                // the per-message attributes are not read here.
                photo = getDoctorInfo().getPhoto();
            } else {
                // With no contact, the URL is just PHOTO_URL, and the placeholder image shows.
                photo = contecter == null ? "" : contecter.getTargetPhoto();
            }
            Picasso.with(context).load(Urls.PHOTO_URL + CommonUtils.getTextString(photo))
                    .placeholder(R.drawable.defult_image)
                    .into((CircleImageView) convertView.findViewById(R.id.iv_userhead));
            return convertView;
        }
    }
}
