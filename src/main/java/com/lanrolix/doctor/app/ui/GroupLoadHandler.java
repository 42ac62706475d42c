/*
 * Loads doctor groups for ChoseContactActivity and drops any group named "特别关注". Within each
 * remaining group, it keeps only members with a non-empty real name. The activity's group list is
 * cleared first, filled with the filtered groups, and the adapter is then refreshed.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.GetDoctorGroup;
import com.lanrolix.doctor.model.GroupItems;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;
import com.lanrolix.doctor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

class GroupLoadHandler extends CustomAsyncResponehandler {
    final ChoseContactActivity activity;

    GroupLoadHandler(ChoseContactActivity activity)
    {
        this.activity = activity;
    }

    public void onSuccess(ResponeModel baseModel) {
        String strJson = baseModel.getResult();
        ChoseContactActivity.getGroupList(activity).clear();
        List<GetDoctorGroup> getDoctorGroups = JsonUtil.convertJsonToList(strJson, GetDoctorGroup.class);
        List<GetDoctorGroup> temp=new ArrayList<GetDoctorGroup>();
        for(GetDoctorGroup all:getDoctorGroups){
            // The group is skipped only on an exact name match.
            if (!all.getName().equals("特别关注")){
                temp.add(all);
            }
        }
        for(GetDoctorGroup item1:temp){
            List<GroupItems> child = item1.getChild();
            List<GroupItems> tempchild=new ArrayList<GroupItems>();
            for(GroupItems item2:child){
                if(!StringUtils.isEmpty(item2.getRealName())){
                    tempchild.add(item2);
                }
            }
            // The children are replaced only if at least one has a real name. For example,
            // [A("x"), B("")] becomes [A], but [B("")] stays [B], so a group whose members all
            // lack a name keeps all of them.
            if(tempchild!=null&&tempchild.size()>0){
                // The parsed group's own child list is edited in place, so the groups added below
                // carry the filtered children.
                child.clear();
                child.addAll(tempchild);
            }
        }
        ChoseContactActivity.getGroupList(activity).addAll(temp);
        ChoseContactActivity.getAdapter(activity).notifyDataSetChanged();
    }

    public void onFailure(Throwable error, String content) {
        activity.showToast(content);
    }
}
