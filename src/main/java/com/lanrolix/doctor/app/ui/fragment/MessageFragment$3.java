package com.lanrolix.doctor.app.ui.fragment;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.lanrolix.doctor.app.AppAplication;
import com.lanrolix.doctor.app.ui.ChatActivity;
import com.lanrolix.doctor.app.ui.MainActivity;
import com.lanrolix.doctor.model.HXContecter;

/**
 * Opens the chat for a tapped conversation and passes the chat type and contact details.
 */
class MessageFragment$3 implements AdapterView.OnItemClickListener {
    final MessageFragment fragment;
    final String message;

    MessageFragment$3(MessageFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is not a conversation, so items are read at position - 1.
        EMConversation conversation = (EMConversation) MessageFragment.adapter.getItem(position - 1);
        String username = conversation.getUserName();
        // A conversation under the signed-in user's own name shows a toast instead of opening a
        // chat.
        if (username.equals(AppAplication.getApplication().getUserName())) {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
            if (conversation.isGroup()) {
                // chatType 3 marks a chat room and 2 a group. Both pass the id as groupId.
                if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    intent.putExtra("chatType", 3);
                    intent.putExtra("groupId", username);
                } else {
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", username);
                }
            } else {
                // One-to-one chat: the current doctor's name, photo and mobile fill the contact,
                // and the peer's details come from the last message, which must be non-null.
                intent.putExtra("userId", username);
                HXContecter contacter = new HXContecter();
                contacter.setNickName(((MainActivity) fragment.getActivity()).getDoctorInfo().getDoctorName());
                contacter.setPhoto(((MainActivity) fragment.getActivity()).getDoctorInfo().getPhoto());
                contacter.setUserMobile(((MainActivity) fragment.getActivity()).getDoctorInfo().getUserName());
                EMMessage msg = conversation.getLastMessage();
                intent.putExtra("tagUser", conversation.getUserName());
                String photo = null;
                String nickName = null;
                // Sent messages carry targetPhoto and targetNickName, while received ones carry
                // photo and nickName. A lookup failure leaves that value, and any after it, null.
                if (msg.direct == EMMessage.Direct.SEND) {
                    try {
                        photo = msg.getStringAttribute("targetPhoto");
                        nickName = msg.getStringAttribute("targetNickName");
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        photo = msg.getStringAttribute("photo");
                        nickName = msg.getStringAttribute("nickName");
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
                contacter.setTargetNickName(nickName);
                contacter.setTargetPhoto(photo);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hxcontacter", contacter);
                intent.putExtras(bundle);
            }
            fragment.startActivity(intent);
            ((NotificationManager) fragment.getActivity().getSystemService(fragment.getActivity().NOTIFICATION_SERVICE)).cancel(365);
        }
    }
}
