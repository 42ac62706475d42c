/*
 * Binds system messages to item_systemmsg rows: a shortened creation date, the title, and an
 * unread marker shown while isRead is 0.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.SystemMsg;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.StringUtils;

import java.util.List;

public class SysMsgAdatper extends BaseListAdapter<SystemMsg> {
    List<SystemMsg> list;

    public SysMsgAdatper(Context context, List<SystemMsg> msges) {
        super(context,msges);
        this.list=msges;

    }

    @Override
    public int getContentView() {
        return R.layout.item_systemmsg;
    }

    @Override
    public void onInitView(View v, int position) {
        TextView tvtime = (TextView) v.findViewById(R.id.tv_time);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_msgcount = (TextView) v.findViewById(R.id.tv_msgcount);

        SystemMsg systemMsg=list.get(position);
        String time=systemMsg.getCreateDate();
        if(!StringUtils.isEmpty(time)){
            // The date text is cut from after the first hyphen up to the first space, so a
            // "yyyy-MM-dd HH:mm" value shows as MM-dd. An empty date leaves the time text as it
            // was.
            int first=time.indexOf("-");   //获取时间
            int last=time.indexOf(" ");
            String times=time.substring(first+1,last);
            tvtime.setText(""+times);
        }
        tv_title.setText(CommonUtils.getTextString(systemMsg.getTitle()));  //消息内容
        // Any isRead value other than 0 counts as read and hides the marker.
        if(systemMsg.getIsRead()==0){   //是否已读
            tv_msgcount.setVisibility(View.VISIBLE);
        }else{
            tv_msgcount.setVisibility(View.GONE);
        }
    }
}
