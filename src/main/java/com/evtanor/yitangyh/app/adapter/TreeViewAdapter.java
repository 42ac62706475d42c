/*
 * Feeds a two-level expandable list in which each group (a GetDoctorGroup) holds patient rows
 * (GroupItems), read straight from the list passed to the constructor. Child rows show name, age,
 * sex icon, photo and an optional type label. Tapping the chat icon starts ChatActivity with an
 * HXContecter built from the hosting BaseActivity's doctor info and the patient's fields. A row
 * tap either opens PatientsDetailActivity or, in checkbox mode, toggles the patient's checked flag
 * and adds it to or removes it from tempList, which callers read through getTempList. The mode is
 * read while a row is bound, so it must be set before rows are drawn; updateHeader paints the
 * pinned group header the same way getGroupView does.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.ui.ChatActivity;
import com.evtanor.yitangyh.app.ui.BaseActivity;
import com.evtanor.yitangyh.app.ui.PatientsDetailActivity;
import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.HXContecter;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.utils.TypeUtils;
import com.evtanor.yitangyh.widget.BaseTreeViewAdapter;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.TreeView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends BaseTreeViewAdapter {

	private Context context;
	private List<GetDoctorGroup> groupList; // 默认组元素
	private LayoutInflater mInflater;
	/**
	 * Patients ticked in checkbox mode, in tap order: an item is appended when its box goes from
	 * unchecked to checked and removed on the reverse tap.
	 */
	private List<GroupItems> tempList; // 勾选了的人
	private boolean isCheckBoxVisible; // CheckBox是否显示
	private GroupItems currentGroupItem; // 当前操作的item
	private int CurrentChildPosition; // 当前item的index
	/**
	 * Holder of the row bound most recently; the checkbox-mode click handler reloads it from the
	 * tapped view's tag, so a tap acts on that row rather than on the last one bound.
	 */
	ChildHolder holder;

	public TreeViewAdapter(Context context, TreeView treeView, List<GetDoctorGroup> groupList) {
		super(treeView);
		mInflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so changes made to it elsewhere show up once the
		// list view is refreshed.
		this.groupList = groupList;
		this.context = context;
		tempList = new ArrayList<>();
	}

	// 重写ExpandableListAdapter中的各个方法
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getChild().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Row ids are the positions themselves, e.g. the third patient of any group has id 2.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty group list yields 0 before any index is touched; otherwise the count is the
		// size of that group's child list.
		return groupList.size() == 0 ? 0 : groupList.get(groupPosition).getChild().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_list_item_view, null);
		}
		CurrentChildPosition = childPosition;
		// Reuses the holder stored in the row's tag, creating and storing it on first inflation.
		holder = getChildHolder(convertView);
		// Binding the item into the holder lets the checkbox-mode click handler find the patient
		// from the tapped view alone.
		holder.item = groupList.get(groupPosition).getChild().get(childPosition);
		holder.name.setText(groupList.get(groupPosition).getChild().get(childPosition).getRealName());
		// Appending an empty string turns the age into text, since setText with an int would be
		// read as a resource id.
		holder.age.setText(groupList.get(groupPosition).getChild().get(childPosition).getAge() + "");
		holder.sex.setBackgroundResource(CommonUtils.getSexIconRes(groupList.get(groupPosition).getChild()
				.get(childPosition).getSex()));
		Picasso.with(context)
				.load(Urls.PHOTO_URL + CommonUtils.getImgUrl(groupList.get(groupPosition).getChild().get(childPosition).getPhoto()))
				.into(holder.imgHead);
		String typeText = TypeUtils.getTypeText(groupList.get(groupPosition).getChild().get(childPosition).getDiabetesTypeLabel());
		// The type label is shown only when TypeUtils gives non-empty text and is otherwise set to
		// GONE, so a recycled row does not keep the previous patient's label.
		if(!StringUtils.isEmpty(typeText)){
			holder.tvType.setText(typeText);
			holder.tvType.setVisibility(View.VISIBLE);
		}else{
			holder.tvType.setVisibility(View.GONE);
		}

		// The item's flag decides the state: the (possibly recycled) row's CheckBox is set from
		// it, and the next line writes that same value again.
		holder.cb_select_person.setChecked(groupList.get(groupPosition).getChild().get(childPosition).isChecked());

		currentGroupItem = groupList.get(groupPosition).getChild().get(childPosition);
		holder.cb_select_person.setChecked(currentGroupItem.isChecked());
		// The checkbox only displays state; toggling goes through the row's click handler below.
		holder.cb_select_person.setClickable(false);
		holder.talk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The patient's user name goes out as both userId and tagUser, and the context
				// must be a BaseActivity or the casts below throw.
				Intent intent = new Intent(context, ChatActivity.class);
				GroupItems gitem = groupList.get(groupPosition).getChild().get(childPosition);
				String userId = groupList.get(groupPosition).getChild().get(childPosition).getUserName();
				intent.putExtra("userId", userId);
				intent.putExtra("tagUser", gitem.getUserName());

				HXContecter contacter = new HXContecter();
				contacter.setUserMobile(((BaseActivity) context).getDoctorInfo().getMobile());
				contacter.setPhoto(((BaseActivity) context).getDoctorInfo().getPhoto());
				contacter.setNickName(((BaseActivity) context).getDoctorInfo().getDoctorName());

				contacter.setTargetNickName(gitem.getRealName());
				contacter.setTargetMobile(gitem.getMobile());
				contacter.setTargetPhoto(gitem.getPhoto());
				Bundle bundle = new Bundle();
				bundle.putSerializable("hxcontacter", contacter);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// A new row listener is attached on every bind, chosen by the current mode, so after a
		// mode change rows must be rebound before taps follow it.
		if (!isCheckBoxVisible) {// 不可见
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PatientsDetailActivity.class);
					GroupItems gitem = groupList.get(groupPosition).getChild().get(childPosition);
					Bundle bundle = new Bundle();
					bundle.putSerializable("patienters", gitem);
					bundle.putSerializable("getDoctorGroup", groupList.get(groupPosition));
					intent.putExtras(bundle);
					// Only patients of the first group carry the group_focus_item extra.
					if (groupPosition == 0) {// 第一个
						intent.putExtra("group_focus_item", "yes");
					}
					intent.putExtra("remarkId", gitem.getId());
					context.startActivity(intent);
				}
			});
		} else {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					holder = getChildHolder(v);

					System.out.println(holder.name.getText().toString() + "\n" + currentGroupItem.getNickName());
					// The checkbox's current state decides the direction: a checked row is
					// unchecked and dropped from tempList, an unchecked one is checked and
					// appended.
					if (holder.cb_select_person.isChecked()) {
						holder.cb_select_person.setChecked(false);
						holder.item.setChecked(false);
						tempList.remove(holder.item);
					} else {
						holder.cb_select_person.setChecked(true);
						holder.item.setChecked(true);
						tempList.add(holder.item);
					}
				}
			});
		}
		// Visibility follows the same mode flag; GONE also removes the checkbox from the row's
		// layout.
		if (isCheckBoxVisible) {
			System.out.println("显示");
			holder.cb_select_person.setVisibility(View.VISIBLE);
		} else {
			System.out.println("隐藏");
			holder.cb_select_person.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Same tag-caching scheme as the group holder: the first bind creates the holder, later binds
	 * of a recycled view reuse it.
	 */
	private ChildHolder getChildHolder(View view) {
		ChildHolder holder = (ChildHolder) view.getTag();
		if (holder == null) {
			holder = new ChildHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_list_group_view, null);
		}
		GroupHolder holder = getGroupHolder(convertView);
		holder.name.setText(groupList.get(groupPosition).getName());
		// Count comes from getChildrenCount, e.g. a group of 5 patients shows "(5)".
		holder.onlineNum.setText("(" + getChildrenCount(groupPosition) + ")");
		if (isExpanded) {
			holder.indicator.setImageResource(R.drawable.indicator_expanded);
		} else {
			holder.indicator.setImageResource(R.drawable.indicator_unexpanded);
		}

		// Calling equalsIgnoreCase on the literal means a null group name just hides the star
		// instead of throwing.
		if ("特别关注".equalsIgnoreCase(groupList.get(groupPosition).getName())) {
			holder.star.setVisibility(View.VISIBLE);
		} else {
			holder.star.setVisibility(View.GONE);
		}

		return convertView;
	}

	private GroupHolder getGroupHolder(View view) {
		GroupHolder holder = (GroupHolder) view.getTag();
		if (holder == null) {
			holder = new GroupHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	/**
	 * Caches a group row's child views so each bind skips findViewById.
	 */
	private class GroupHolder {
		TextView name;
		ImageView indicator;
		TextView onlineNum;
		ImageView star;

		public GroupHolder(View view) {
			name = (TextView) view.findViewById(R.id.group_name);
			indicator = (ImageView) view.findViewById(R.id.group_indicator);
			onlineNum = (TextView) view.findViewById(R.id.online_count);
			star = (ImageView) view.findViewById(R.id.star);
		}
	}

	/**
	 * Caches a patient row's views plus the patient currently bound to it.
	 */
	private class ChildHolder {
		GroupItems item;
		TextView name;
		TextView tvType;
		TextView age;
		ImageView sex;
		CircleImageView imgHead;
		CheckBox cb_select_person;
		ImageView talk;

		public ChildHolder(View view) {
			name = (TextView) view.findViewById(R.id.tvName);
			tvType = (TextView) view.findViewById(R.id.tvType);
			age = (TextView) view.findViewById(R.id.tvAge);
			sex = (ImageView) view.findViewById(R.id.imgSex);
			imgHead = (CircleImageView) view.findViewById(R.id.imgHead);
			cb_select_person = (CheckBox) view.findViewById(R.id.cb_select_person);
			talk = (ImageView) view.findViewById(R.id.img_talk);
		}
	}

	/**
	 * Fills the pinned header for the group at firstVisibleGroupPos with its name, child count and
	 * star, mirroring getGroupView; childPosition and fadeExtent are not used.
	 */
	@Override
	public void updateHeader(View v, int firstVisibleGroupPos, int childPosition, int fadeExtent) {
		((TextView) v.findViewById(R.id.group_name)).setText(groupList.get(firstVisibleGroupPos).getName());
		((TextView) v.findViewById(R.id.online_count)).setText("(" + getChildrenCount(firstVisibleGroupPos) + ")");
		if ("特别关注".equalsIgnoreCase(groupList.get(firstVisibleGroupPos).getName())) {
			v.findViewById(R.id.star).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.star).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置是否设置CheckBox
	 * 
	 * @param isVisible
	 */
	public void isCheckBoxVisible(boolean isVisible) {
		// Only stores the flag; rows pick it up the next time they are bound.
		this.isCheckBoxVisible = isVisible;
	}

	/**
	 * Returns the live selection list itself, so changes by the caller affect the adapter's
	 * selection.
	 */
	public List<GroupItems> getTempList() {
		return tempList;
	}
}
