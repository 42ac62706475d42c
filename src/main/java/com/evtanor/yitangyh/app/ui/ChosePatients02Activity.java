/*
 * Shows the doctor's patient groups in a tree with checkboxes and returns the chosen patients to
 * the calling screen. initViews creates the backing lists and builds the adapter over groupList.
 * The group request then refills groupList in place with every group from the server, with no
 * filtering. The confirm button copies the adapter's selections into tempList and from there into
 * the shared GlobleVariable.addTempList, then finishes with RESULT_OK and a "data" extra of true.
 * onCreate creates the shared list only when it is null, so the list keeps earlier contents until
 * a confirm clears it.
 */
package com.evtanor.yitangyh.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.TreeViewAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.widget.TitleBar;
import com.evtanor.yitangyh.widget.TreeView;

import java.util.ArrayList;
import java.util.List;

public class ChosePatients02Activity extends BaseActivity implements View.OnClickListener{
    private TreeView treeView;
    private TreeViewAdapter adapter;
    private TitleBar titleBar;
    /**
     * Scratch copy of the adapter's selections, rebuilt on each confirm press.
     */
    private List<GroupItems> tempList;
    private List<GetDoctorGroup> groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chosepatiens02);
        initViews();
        sendGetGroupRequest();
        // Created only when absent, so picks stored earlier survive until this screen confirms.
        if(GlobleVariable.addTempList==null)
            GlobleVariable.addTempList=new ArrayList<>();
    }
    private void initViews() {
        tempList = new ArrayList<GroupItems>();
        groupList = new ArrayList<GetDoctorGroup>();
        titleBar=(TitleBar)getView(R.id.titleBar);
        titleBar.setTitle("请选择");
        titleBar.setRightText(getString(R.string.sure), new TitleBar.OnRightClickLinstener() {
            @Override
            public void onclick() {
                // Cleared first so that repeated confirm presses do not pile up duplicates.
                if (tempList.size() > 0) {
                    tempList.clear();
                }
                tempList.addAll(adapter.getTempList());
                for (int i = 0; i < tempList.size(); i++) {
                    String name = tempList.get(i).getNickName();
                    System.out.println(name);
                }
                if (tempList.size() > 0) {
                    // Created if null and emptied otherwise, so it ends up holding exactly this
                    // selection.
                    if (GlobleVariable.addTempList == null) {
                        GlobleVariable.addTempList = new ArrayList<GroupItems>();
                    } else {
                        if (GlobleVariable.addTempList.size() > 0) {
                            GlobleVariable.addTempList.clear();
                        }
                    }
                    GlobleVariable.addTempList.addAll(tempList);
                    Intent i = new Intent();
                    i.putExtra("data", true);
                    setResult(Activity.RESULT_OK, i);//返回及结束
                    finish();
                } else {
                    showToast("您还没有选中任何人");
                }

            }
        });
        treeView = (TreeView) findViewById(R.id.tree_view);
        // Inflated against the tree for layout params but not attached to it; setHeaderView takes
        // the view.
        treeView.setHeaderView(getLayoutInflater().inflate(R.layout.group_list_head_view, treeView, false));
        adapter = new TreeViewAdapter(this, treeView, groupList);
        // Checkboxes are turned on here; the confirm handler reads the selection through
        // getTempList.
        adapter.isCheckBoxVisible(true);
        treeView.setAdapter(adapter);
        treeView.setDivider(getResources().getDrawable(R.drawable.line));
        treeView.setChildDivider(getResources().getDrawable(R.drawable.line));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    private void sendGetGroupRequest(){
        DoctorLoginModel dlm=getDoctorInfo();
        System.out.println("医生ID:"+dlm.getDoctorId());
        com.evtanor.yitangyh.net.HttpRequest.getInstance(this).getDoctorGroup(dlm.getDoctorId(),true, "", "3", "正在加载页面数据", false, new com.evtanor.yitangyh.net.CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                String strJson= baseModel.getResult();
                // Unlike the contact picker, every group and member in the response is shown, with
                // no filtering.
                if(groupList.size()>0)
                    groupList.clear();
                groupList.addAll(com.evtanor.yitangyh.utils.JsonUtil.convertJsonToList(strJson, GetDoctorGroup.class));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showToast(content);
            }
        });
    }
}
