/*
 * Builds the message tab: a list header with entries for system messages and bind requests, each
 * with an unread badge, above the chat conversations sorted newest first and filtered by a search
 * box. The fragment refills conversationList in place, and ConversationAdapter holds that same
 * list, rebuilding its shown rows from it and the current keyword in notifyDataSetChanged. refresh
 * runs on every onResume and on bind broadcasts. It reloads the conversations, the bind count from
 * GlobleVariable and the system count, which comes from the server or from the list saved in
 * SharedPreferences.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.ui.BindPatientsRequestActivity;
import com.evtanor.yitangyh.app.ui.ChatActivity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.SystemMsgActivity;
import com.evtanor.yitangyh.globle.GlobleConstant;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.HXContecter;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.model.SystemMsg;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.DateUtil;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 消息页：列表头是系统消息和绑定申请两个入口，下面是按最后一条消息时间排序的聊天会话，可按名字搜索。
 */
public class MessageFragment extends Fragment {
    /**
     * 会话列表的适配器，搜索框和刷新都经过它
     */
    private ConversationAdapter adapter;

    /**
     * Root view inflated in onCreateView; initView finds every child view through it.
     */
    View mView;
    private InputMethodManager inputMethodManager;
    private ListView listView;
    private EditText query;
    private View clearSearch;
    private TextView tv_sysmsg_count, tv_bindmsg_count;
    /**
     * 全部会话，适配器按搜索词从中取出要显示的
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * 本页第一次显示系统消息数时要从服务器取，之后读本地保存的列表，直到有新的系统消息
     */
    private boolean sysMsgLoaded = false;

    /**
     * Created in initBroadCast and unregistered together in onDestroyView; each is registered with
     * the activity, not the fragment.
     */
    private BroadcastReceiver newMessageReceiver, bindMessageReceiver, systemMsgReceiver;

    /**
     * 任何消息都只是刷新会话列表
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The adapter's override re-applies the keyword to the refilled conversationList
            // before the ListView redraws.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the container attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_message_layout, container, false);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initView(inflater);
        // Receivers are registered on every onCreateView and matched by the unregister calls in
        // onDestroyView.
        initBroadCast();
        return mView;
    }

    private void initView(LayoutInflater inflater) {
        listView = (ListView) mView.findViewById(R.id.list);
        query = (EditText) mView.findViewById(R.id.query);
        clearSearch = mView.findViewById(R.id.search_clear);

        // 列表头：系统消息、绑定申请
        View header = inflater.inflate(R.layout.row_msg_header, listView, false);
        tv_sysmsg_count = (TextView) header.findViewById(R.id.tv_sysmsg_count);
        tv_bindmsg_count = (TextView) header.findViewById(R.id.tv_bindmsg_count);
        header.findViewById(R.id.ll_system_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).jump2Activity(null, SystemMsgActivity.class);
            }
        });
        header.findViewById(R.id.ll_bind_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开绑定申请前清零未读的申请数
                GlobleVariable.BING_MSG_NUM = 0;
                ((MainActivity) getActivity()).jump2Activity(null, BindPatientsRequestActivity.class);
            }
        });
        // isSelectable false keeps the header from being clicked as a list item, but it still
        // takes position 0, which the click handler offsets.
        listView.addHeaderView(header, null, false);

        // The adapter copies this first load into its shown rows in its constructor.
        conversationList.addAll(loadConversationsWithRecentChat());
        adapter = new ConversationAdapter(getActivity(), conversationList);
        listView.setAdapter(adapter);

        // Read once here so the click handler does not look up the resource on each tap.
        final String message = getResources().getString(R.string.Cant_chat_with_yourself);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第 0 行是列表头
                EMConversation conversation = adapter.getItem(position - 1);
                String username = conversation.getUserName();
                // Tapping a conversation whose id equals the signed-in doctor's user name only
                // shows a toast.
                if (username.equals(AppAplication.getApplication().getDoctorInfo().getUserName())) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Group and chat room conversations pass the conversation id as groupId;
                    // single chats pass it as userId.
                    if (conversation.isGroup()) {
                        // 3 为聊天室，2 为群聊
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", 3);
                            intent.putExtra("groupId", username);
                        } else {
                            intent.putExtra("chatType", 2);
                            intent.putExtra("groupId", username);
                        }
                    } else {
                        // 单聊：自己的名字、头像、账号取当前医生，对方的取最后一条消息里带的属性
                        intent.putExtra("userId", username);
                        HXContecter contacter = new HXContecter();
                        contacter.setNickName(((MainActivity) getActivity()).getDoctorInfo().getDoctorName());
                        contacter.setPhoto(((MainActivity) getActivity()).getDoctorInfo().getPhoto());
                        contacter.setUserMobile(((MainActivity) getActivity()).getDoctorInfo().getUserName());
                        // Non-null when the list was loaded, since loadConversationsWithRecentChat
                        // keeps only conversations that have a last message.
                        EMMessage msg = conversation.getLastMessage();
                        intent.putExtra("tagUser", conversation.getUserName());
                        // If the attribute lookup throws, photo and nickName stay null and are
                        // stored as null in the contact.
                        String photo = null;
                        String nickName = null;
                        // 自己发的消息带对方的 targetPhoto/targetNickName，收到的消息带对方的 photo/nickName
                        if (msg.direct == EMMessage.Direct.SEND) {
                            try {
                                photo = msg.getStringAttribute(GlobleConstant.TARGETPHOTO);
                                nickName = msg.getStringAttribute(GlobleConstant.TARGETNICKNAME);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                photo = msg.getStringAttribute(GlobleConstant.PHOTO);
                                nickName = msg.getStringAttribute(GlobleConstant.NICKNAME);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        }
                        contacter.setTargetNickName(nickName);
                        contacter.setTargetPhoto(photo);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(GlobleConstant.INTENT_CONTECTER, contacter);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                    ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(365);
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard; returning false lets the list still
                // scroll and handle clicks.
                hideSoftKeyboard();
                return false;
            }
        });

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is asynchronous: the keyword is applied later in publishResults, not
                // during this call.
                adapter.getFilter().filter(s);
                // INVISIBLE 保留清除按钮的位置，输入框不跟着变宽变窄
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which resets the
                // filter and hides this button.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this tab, so counts changed on other screens show up here.
        refresh();
    }

    /**
     * 刷新会话列表、绑定申请数和系统消息数
     */
    public void refresh() {
        refreshList();
        // A count of zero or below hides the badge.
        if (GlobleVariable.BING_MSG_NUM > 0) {
            tv_bindmsg_count.setText("" + GlobleVariable.BING_MSG_NUM);
            tv_bindmsg_count.setVisibility(View.VISIBLE);
        } else {
            tv_bindmsg_count.setVisibility(View.GONE);
        }
        newrefreshSysUI();
    }

    /**
     * 重新读取会话
     */
    private void refreshList() {
        conversationList.clear();
        conversationList.addAll(loadConversationsWithRecentChat());
        // The refill happens now; the message only defers notifyDataSetChanged to the handler's
        // thread.
        handler.sendEmptyMessage(0);
    }

    /**
     * 刷新系统消息的未读数：有新的系统消息（refreshSysmsg）或本页还没取过时从服务器取，并保存到本地
     * （SystemMsgActivity 在其中标记已读）；否则按本地保存的列表计数。
     */
    @SuppressWarnings("unchecked")
    public void newrefreshSysUI() {
        // The saved object is cast unchecked to a SystemMsg list; null means nothing has been
        // saved yet.
        List<SystemMsg> saved = (List<SystemMsg>) SharedPreferencesUtil.getObjectFromShare(getActivity(),
                GlobleConstant.sysMsgListName, GlobleConstant.getSysMsgListKEY);
        // The local list is used only when no new system message is flagged, this instance has
        // loaded once, and a list is saved. For example, on the first onResume sysMsgLoaded is
        // false, so the server is asked; a later onResume with the flag false counts the saved
        // list.
        if (!GlobleVariable.refreshSysmsg && sysMsgLoaded && saved != null) {
            showSysMsgCount(saved);
            return;
        }
        HttpRequest.getInstance(getActivity()).getSystemNoticeList(
                AppAplication.getApplication().getDoctorInfo().getDoctorId(), false,
                new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // getActivity() is null once the fragment is detached, so a late response
                        // is dropped instead of being saved with a null context.
                        if (baseModel != null && baseModel.isStatus() && getActivity() != null) {
                            List<SystemMsg> systemMsgs = JsonUtil.convertJsonToList(baseModel.getResult(), SystemMsg.class);
                            // A null parse result is stored as an empty list, giving an unread
                            // count of 0 and a hidden badge.
                            if (systemMsgs == null) {
                                systemMsgs = new ArrayList<SystemMsg>();
                            }
                            SharedPreferencesUtil.saveObjectToShare(getActivity(), GlobleConstant.sysMsgListName,
                                    GlobleConstant.getSysMsgListKEY, systemMsgs);
                            // The flag is cleared and sysMsgLoaded is set only on success, so a
                            // failed request leaves both unchanged and the next refresh asks the
                            // server again.
                            GlobleVariable.refreshSysmsg = false;
                            sysMsgLoaded = true;
                            showSysMsgCount(systemMsgs);
                        }
                    }

                    // A failure keeps the badge as it was.
                    @Override
                    public void onFailure(Throwable error, String content) {
                    }
                });
    }

    private void showSysMsgCount(List<SystemMsg> systemMsgs) {
        // Counts messages whose isRead is 0; e.g. read flags 0, 1, 0 give a badge of 2.
        int unread = 0;
        for (SystemMsg systemMsg : systemMsgs) {
            if (systemMsg.getIsRead() == 0) {
                unread++;
            }
        }
        // The header views exist only after onCreateView, so a call before that just returns.
        if (tv_sysmsg_count == null) {
            return;
        }
        if (unread > 0) {
            tv_sysmsg_count.setText("" + unread);
            tv_sysmsg_count.setVisibility(View.VISIBLE);
        } else {
            tv_sysmsg_count.setVisibility(View.GONE);
        }
    }

    /**
     * 有消息的会话，最后一条消息最新的在前
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        for (EMConversation conversation : conversations.values()) {
            EMMessage last = conversation.getLastMessage();
            // Conversations with no last message are skipped, so every listed conversation has a
            // time to sort by and show.
            if (last != null) {
                sortList.add(new Pair<Long, EMConversation>(last.getMsgTime(), conversation));
            }
        }
        sortConversationByLastChatTime(sortList);
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            // Only the conversations are kept; the times served just for sorting.
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 按时间从新到旧排序，时间相同的保持原顺序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Comparing longValue() avoids comparing the boxed Long objects by reference. E.g. times
        // 100, 300, 200 sort to 300, 200, 100.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    void hideSoftKeyboard() {
        // Skips when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, and when nothing
        // has focus, since a window token is needed.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 新聊天消息刷新会话列表；绑定申请有变化时全部刷新；有新系统消息时从服务器重取系统消息
     */
    private void initBroadCast() {
        newMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Chat messages change only the conversation list, so the badges are not reloaded.
                refreshList();
            }
        };
        IntentFilter newMessageFilter = new IntentFilter();
        newMessageFilter.addAction(GlobleConstant.MESSAGE_RECEIVED_NEW);
        newMessageFilter.addAction(GlobleConstant.MSG_REFRESH_MESSAGEFRAGMENT);
        getActivity().registerReceiver(newMessageReceiver, newMessageFilter);

        bindMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Bind messages rerun the whole refresh, including the system count.
                refresh();
            }
        };
        IntentFilter bindFilter = new IntentFilter();
        bindFilter.addAction(GlobleConstant.ACTION_BIND_MSG);
        bindFilter.addAction(GlobleConstant.ACTION_BIND_MSG_COUNT);
        getActivity().registerReceiver(bindMessageReceiver, bindFilter);

        systemMsgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Setting the flag first forces newrefreshSysUI past the saved list to the server.
                GlobleVariable.refreshSysmsg = true;
                newrefreshSysUI();
            }
        };
        getActivity().registerReceiver(systemMsgReceiver, new IntentFilter(GlobleConstant.SEND_SYSTEMMSGBROAD));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each receiver is unregistered from the same activity it was registered on; new ones are
        // created on the next onCreateView.
        getActivity().unregisterReceiver(newMessageReceiver);
        getActivity().unregisterReceiver(bindMessageReceiver);
        getActivity().unregisterReceiver(systemMsgReceiver);
    }

    /**
     * 会话列表：头像、名字、最后一条消息和时间；按名字或账号过滤
     */
    static class ConversationAdapter extends BaseAdapter implements Filterable {
        private final Context context;
        /**
         * The fragment's own list, not a copy; the fragment's refills appear here once
         * notifyDataSetChanged runs.
         */
        private final List<EMConversation> conversationList;
        /**
         * 按搜索词过滤后显示的会话
         */
        private final List<EMConversation> shownList = new ArrayList<EMConversation>();
        /**
         * Empty shows every conversation; it is set only in publishResults, already trimmed.
         */
        private String keyword = "";
        /**
         * Created on the first getFilter call and reused after that.
         */
        private Filter filter;

        ConversationAdapter(Context context, List<EMConversation> conversationList) {
            this.context = context;
            this.conversationList = conversationList;
            // Rows start unfiltered, matching the empty keyword.
            shownList.addAll(conversationList);
        }

        @Override
        public int getCount() {
            return shownList.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return shownList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions in shownList, so they change whenever the filter or the data
            // changes.
            return position;
        }

        /**
         * 会话有变化或搜索词变了都重新过滤
         */
        @Override
        public void notifyDataSetChanged() {
            shownList.clear();
            for (EMConversation conversation : conversationList) {
                // A conversation matches when the keyword is empty or a substring of its display
                // name or user id, and the match is case-sensitive. E.g. keyword "li" matches a
                // nickname containing "li" but not one containing only "Li".
                if (keyword.length() == 0 || getName(conversation).contains(keyword)
                        || conversation.getUserName().contains(keyword)) {
                    shownList.add(conversation);
                }
            }
            super.notifyDataSetChanged();
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        // performFiltering runs off the UI thread, so it only trims the text; e.g.
                        // " li " becomes "li". A null constraint becomes an empty keyword.
                        results.values = constraint == null ? "" : constraint.toString().trim();
                        return results;
                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        // publishResults runs on the UI thread, where the keyword is stored and
                        // the rows are rebuilt.
                        keyword = (String) results.values;
                        notifyDataSetChanged();
                    }
                };
            }
            return filter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: an existing convertView keeps its layout, and only its texts and
            // avatar are reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_conversation, parent, false);
            }
            EMConversation conversation = getItem(position);
            EMMessage lastMessage = conversation.getLastMessage();
            ((TextView) convertView.findViewById(R.id.name)).setText(getName(conversation));
            ((TextView) convertView.findViewById(R.id.message)).setText(getMessageDigest(lastMessage));
            ((TextView) convertView.findViewById(R.id.time)).setText(
                    DateUtil.getLong2FormatDate(lastMessage.getMsgTime(), "MM-dd HH:mm"));
            // The avatar follows the same direction rule as the name; when the attribute lookup
            // throws, the URL is PHOTO_URL plus an empty string.
            Picasso.with(context).load(Urls.PHOTO_URL + getAttribute(lastMessage, GlobleConstant.TARGETPHOTO, GlobleConstant.PHOTO))
                    .placeholder(R.drawable.default_avatar)
                    .into((CircleImageView) convertView.findViewById(R.id.avatar));
            return convertView;
        }

        /**
         * 对方的名字：取最后一条消息里带的昵称，没有时显示账号
         */
        private String getName(EMConversation conversation) {
            String name = getAttribute(conversation.getLastMessage(), GlobleConstant.TARGETNICKNAME, GlobleConstant.NICKNAME);
            return name == null || name.length() == 0 ? conversation.getUserName() : name;
        }

        /**
         * 对方的属性：自己发的消息取 sentKey，收到的取 receivedKey；没有时为 ""
         */
        private String getAttribute(EMMessage message, String sentKey, String receivedKey) {
            try {
                return message.getStringAttribute(message.direct == EMMessage.Direct.SEND ? sentKey : receivedKey);
            } catch (EaseMobException e) {
                return "";
            }
        }

        private String getMessageDigest(EMMessage message) {
            // Only text messages show their text; image and voice show labels, and every other
            // type, not only files, shows the file label.
            switch (message.getType()) {
                case TXT:
                    return ((TextMessageBody) message.getBody()).getMessage();
                case IMAGE:
                    return "[图片]";
                case VOICE:
                    return "[语音]";
                default:
                    return "[文件]";
            }
        }
    }
}
