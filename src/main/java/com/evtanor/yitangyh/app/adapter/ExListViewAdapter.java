/*
 * Backs an expandable list of a doctor's patient groups. Each GetDoctorGroup is a header with its
 * name, child count and expand indicator, and its GroupItems children are patient rows showing
 * name, age, sex icon, avatar and diabetes type. Tapping a patient row opens
 * PatientsDetailActivity with the patient and its group, and tapping the talk icon opens
 * ChatActivity with contact details for both sides. getChildrenCount and getChild both treat a
 * null or empty child list as no children. The chat path reads the doctor's details from
 * MainActivity, so the context passed in must be that activity.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.ui.ChatActivity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.PatientsDetailActivity;
import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.HXContecter;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.utils.TypeUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/** 可拓展的ExpandableListView列表适配器*/

public class ExListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order; the group at position 0 is flagged as the focus group when a
     * patient's details are opened.
     */
    private List<GetDoctorGroup> dataList;
    private LayoutInflater inflater;
    Context context;


    public ExListViewAdapter(Context context, List<GetDoctorGroup> dataList) {
        this.dataList = dataList;
        this.context=context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * IDs are plain positions, as getGroupId and getChildId return, so they do not follow items
     * when the data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
            // getChild returns null for a group without children, but then getChildrenCount is 0,
            // so ExpandableListView asks for no child views of that group.
            GroupItems childrenItem = (GroupItems) this.getChild(groupPosition, childPosition);
            final ChildViewHolder  viewHolder;
            // A new view is inflated and its lookups are cached in a ChildViewHolder tag, while a
            // recycled view reuses its holder. Because of that reuse, every field below is set
            // again on each call.
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.ex_group_list_item_view, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.age = (TextView) convertView.findViewById(R.id.tvAge);
                viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
                viewHolder.sex = (ImageView) convertView.findViewById(R.id.imgSex);
                viewHolder.imgHead = (CircleImageView) convertView.findViewById(R.id.imgHead);
                viewHolder.talk = (ImageView) convertView.findViewById(R.id.img_talk);
                convertView.setTag(viewHolder);
            } else {
                viewHolder  = (ChildViewHolder) convertView.getTag();
            }
        if(!StringUtils.isEmpty(childrenItem.getRealName())) {
            viewHolder.name.setText(childrenItem.getRealName());
        }else {
            // An empty real name shows the literal text "null".
            viewHolder.name.setText("null");
        }
        viewHolder.age.setText(""+childrenItem.getAge());
        viewHolder.sex.setBackgroundResource(CommonUtils.getSexIconRes(childrenItem.getSex()));
        // The avatar URL is Urls.PHOTO_URL followed by whatever CommonUtils.getImgUrl makes of the
        // photo value.
        Picasso.with(context).load(Urls.PHOTO_URL + CommonUtils.getImgUrl(childrenItem.getPhoto())).into(viewHolder.imgHead);

        String tvType = TypeUtils.getTypeText(childrenItem.getDiabetesTypeLabel());

        // The type label is hidden when TypeUtils gives no text and made visible otherwise, so a
        // reused row never keeps the earlier state.
        if(!StringUtils.isEmpty(tvType)){
            viewHolder.tvType.setText(tvType);
            viewHolder.tvType.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvType.setVisibility(View.GONE);
        }
        //按患者列表，跳转该患者的信息详情页面
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are replaced on every bind and capture the group and child
                // positions. At click time they read the patient again from dataList instead of
                // using childrenItem.
                Intent intent=new Intent(context, PatientsDetailActivity.class);
                GroupItems gi=dataList.get(groupPosition).getChild().get(childPosition);
                Bundle bundle=new Bundle();
                bundle.putSerializable("patienters",gi);
                bundle.putSerializable("getDoctorGroup",dataList.get(groupPosition));
                intent.putExtras(bundle);
                // Only position 0 gets the group_focus_item flag; the header star, by contrast, is
                // chosen by the group's name.
                if(groupPosition==0){
                    intent.putExtra("group_focus_item","yes");
                }
                // remarkId carries the patient's id alongside the serialized patient and group.
                intent.putExtra("remarkId", gi.getId());
                context.startActivity(intent);
            }
        });

        viewHolder.talk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both userId and tagUser carry the patient's user name.
                Intent intent = new Intent(context, ChatActivity.class);
                GroupItems gi = dataList.get(groupPosition).getChild().get(childPosition);
                String userId = gi.getUserName();
                intent.putExtra("userId", userId);
                //这个tagUser是别人的编号，也就是和医生对话的人的编号
                intent.putExtra("tagUser", gi.getUserName());

                //给聊天框封装参数
                HXContecter contecter = new HXContecter();
                // This cast requires the adapter to have been created with a MainActivity; any
                // other context throws ClassCastException on the tap.
                contecter.setUserMobile(((MainActivity) context).getDoctorInfo().getMobile());
                contecter.setPhoto(((MainActivity) context).getDoctorInfo().getPhoto());
                contecter.setNickName(((MainActivity) context).getDoctorInfo().getDoctorName());
                contecter.setTargetNickName(gi.getRealName());
                contecter.setTargetMobile(gi.getMobile());
                contecter.setTargetPhoto(gi.getPhoto());

                Bundle mBundle = new Bundle();
                mBundle.putSerializable("hxcontacter", contecter);
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A header is inflated only when no view is passed in; its lookups then come from the
        // GroupHolder cached in the tag by getGroupHolder.
        if (view == null) {
            view = inflater.inflate(R.layout.group_list_group_view,null);
        }

        GroupHolder holder = getGroupHolder(view);
        // 设置分组信息
        holder.name.setText(dataList.get(groupPosition).getName());
        // The count comes from getChildrenCount, so three patients show "(3)" and a null or empty
        // child list shows "(0)".
        holder.onlineNum.setText("("+this.getChildrenCount(groupPosition)+")");
        // 根据ExpandableListView中的组的是否展开设置不同的指示标志
        if (isExpanded){
            holder.indicator.setImageResource(R.drawable.indicator_expanded);
        }else{
            holder.indicator.setImageResource(R.drawable.indicator_unexpanded);
        }
        //因为只有特别关注组有加号，所以在这里打，代码编写方便
        if("特别关注".equalsIgnoreCase(dataList.get(groupPosition).getName())) {
            holder.star.setVisibility(View.VISIBLE);
        }else {
            holder.star.setVisibility(View.GONE);
        }

        return view;
    }

    static final class GroupViewHolder {
        TextView groupNameTV;
        TextView onlineNum;
        ImageView star;
        LinearLayout groupCBLayout;
        ImageView indicator;// 展开指标图标
        ImageView groupCBImg;
    }
    //获得组holder
    private GroupHolder getGroupHolder(View view) {
        // Creates the holder on the first call for a view and stores it as the tag, so later calls
        // return the cached lookups.
        GroupHolder holder = (GroupHolder)view.getTag();
        if(holder == null){
            holder = new GroupHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /** 组内元素布局*/
    static final class ChildViewHolder {
        GroupItems item;
        TextView name;
        TextView age;
        TextView tvType;
        ImageView sex;
        CircleImageView imgHead;
        ImageView talk;
        CheckBox childrenCB;
    }

    /**
     * Looks up the header's name, indicator, count and star views once, in its constructor.
     */
    private class GroupHolder{
        TextView name;
        TextView onlineNum;
        ImageView star;
        ImageView indicator;// 展开指标图标
        public GroupHolder(View view) {
            name = (TextView)view.findViewById(R.id.group_name);
            indicator=(ImageView)view.findViewById(R.id.group_indicator);
            onlineNum=(TextView)view.findViewById(R.id.online_count);
            star = (ImageView)view.findViewById(R.id.star);
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        GetDoctorGroup groupItem = dataList.get(groupPosition);
        // A null group or a null or empty child list returns null. A non-empty list still throws
        // for a childPosition outside its size.
        if (groupItem != null && groupItem.getChild() != null && !groupItem.getChild().isEmpty()) {
            return groupItem.getChild().get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        GetDoctorGroup groupItem = dataList.get(groupPosition);
        if (groupItem != null && groupItem.getChild() != null && !groupItem.getChild().isEmpty()) {
            return groupItem.getChild().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null when there is no list; getGroupCount then reports 0, so no group position
        // is requested.
        return this.dataList == null ? null : this.dataList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // With false, children are not selectable through the list's own child-click handling;
        // taps go through the listeners set in getChildView instead.
        return false;
    }


}
