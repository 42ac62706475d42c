/*
 * Expandable list adapter for picking patients sorted into the doctor's groups. Group rows show a
 * name and a child count. Child rows show patient details and a check box whose state lives on
 * each GroupItems rather than in the view, so it survives row recycling and collapsing. A tap
 * anywhere on a child row flips that flag and the box, and getCheckedChildren walks every group to
 * collect the picks for the host page.
 */
package com.evtanor.yitangyh.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.utils.TypeUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择患者的分组列表（ChoseContactActivity）：组下的每个患者带一个勾选框，点一下行就勾上或取消。
 * 勾选状态记在 GroupItems.checked 里。
 */
public class ListViewAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private List<GetDoctorGroup> groupList; // 与页面共用同一个列表
	private LayoutInflater mInflater;

	public ListViewAdapter(Activity context, List<GetDoctorGroup> groupList) {
		this.context = context;
		this.groupList = groupList;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 所有组里已勾选的患者，按组和组内的顺序
	 */
	public List<GroupItems> getCheckedChildren() {
		List<GroupItems> checked = new ArrayList<GroupItems>();
		for (GetDoctorGroup group : groupList) {
			// Groups with a null child list are skipped, matching getChildrenCount, which reports
			// them as zero.
			if (group.getChild() == null)
				continue;
			for (GroupItems item : group.getChild()) {
				if (item.isChecked()) {
					checked.add(item);
				}
			}
		}
		return checked;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<GroupItems> child = groupList.get(groupPosition).getChild();
		return child == null ? 0 : child.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No null check here; it is reached only for positions that getChildrenCount reported, so
		// a null child list is never indexed.
		return groupList.get(groupPosition).getChild().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_list_group_view, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.group_name);
		TextView count = (TextView) convertView.findViewById(R.id.online_count);
		ImageView indicator = (ImageView) convertView.findViewById(R.id.group_indicator);
		ImageView star = (ImageView) convertView.findViewById(R.id.star);
		name.setText(groupList.get(groupPosition).getName());
		// The count is shown in brackets: a group with 3 patients reads "(3)", and a null child
		// list gives "(0)".
		count.setText("(" + getChildrenCount(groupPosition) + ")");
		indicator.setImageResource(isExpanded ? R.drawable.indicator_expanded : R.drawable.indicator_unexpanded);
		// The star is always hidden in this picker.
		star.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_list_item_view, null);
		}
		// Final so that the click listener below toggles this row's item; a recycled view gets a
		// fresh listener on every bind.
		final GroupItems item = groupList.get(groupPosition).getChild().get(childPosition);
		TextView name = (TextView) convertView.findViewById(R.id.tvName);
		TextView age = (TextView) convertView.findViewById(R.id.tvAge);
		TextView tvType = (TextView) convertView.findViewById(R.id.tvType);
		ImageView sex = (ImageView) convertView.findViewById(R.id.imgSex);
		CircleImageView imgHead = (CircleImageView) convertView.findViewById(R.id.imgHead);
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_select_person);
		// 这里只选人，不发起聊天
		convertView.findViewById(R.id.img_talk).setVisibility(View.GONE);

		name.setText(item.getRealName());
		age.setText(item.getAge() + "");
		sex.setBackgroundResource(CommonUtils.getSexIconRes(item.getSex()));
		Picasso.with(context).load(Urls.PHOTO_URL + CommonUtils.getImgUrl(item.getPhoto())).into(imgHead);
		// Rows with no type text hide the label, so a recycled row does not keep the previous
		// patient's type.
		String typeText = TypeUtils.getTypeText(item.getDiabetesTypeLabel());
		if (!StringUtils.isEmpty(typeText)) {
			tvType.setText(typeText);
			tvType.setVisibility(View.VISIBLE);
		} else {
			tvType.setVisibility(View.GONE);
		}

		cb.setVisibility(View.VISIBLE);
		// The box is reset from the model on every bind because the view may last have shown
		// another patient.
		cb.setChecked(item.isChecked());
		// The whole row takes the tap, and the box only mirrors the item's flag.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the model first and then copies it to the box, so getCheckedChildren sees
				// the change.
				item.setChecked(!item.isChecked());
				cb.setChecked(item.isChecked());
			}
		});
		return convertView;
	}
}
