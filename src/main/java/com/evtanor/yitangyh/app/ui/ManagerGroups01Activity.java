/*
 * Shows the doctor's groups in a list and lets the user add, rename and delete them through popups
 * that call the server. The list starts from the cached GlobleVariable.groupList with the group
 * named "特别关注" removed. After a successful add or rename, refreshListData reloads it from the
 * server; a successful delete removes the row locally. groupDocList is the same list object the
 * adapter reads, so changing it in place and calling notifyDataSetChanged updates both the rows
 * and the empty-state view. Each successful change sets GlobleVariable.isNeedRefreshGroup, and
 * rows named like the no-group or special-group string resources cannot be edited or deleted.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.BaseListAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.PopWindowUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;
import com.evtanor.yitangyh.widget.TitleBar.OnRightClickLinstener;

import java.util.ArrayList;
import java.util.List;

public class ManagerGroups01Activity extends BaseActivity implements OnClickListener {
    private TitleBar titleBar;
    private GroupsAdapter adapter;
    private ListView listView;
    /**
     * GroupsAdapter keeps this same instance as docList, so it must be changed in place (clear,
     * addAll, remove) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<GetDoctorGroup> groupDocList;//组列表
    private View llNoGroups;
    /**
     * The add popup and the rename popup both reassign this field. Each OK handler reads it when
     * clicked, so it always refers to the edit box of the popup opened last.
     */
    EditText popEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_groups01);
        initViews();
    }

    /**
     * 过滤掉"特别关注"分组
     */
    public List<GetDoctorGroup> filterList(List<GetDoctorGroup> groupDocList) {
        List<GetDoctorGroup> tempList = new ArrayList<GetDoctorGroup>();
        for (GetDoctorGroup g : groupDocList) {
            if (!"特别关注".equals(g.getName())) {
                tempList.add(g);
            }
        }
        return tempList;
    }

    /**
     * Asks the server for the current doctor's groups and, when the parsed list is non-empty,
     * replaces the shown groups with it after filtering. An empty or unparsable result leaves the
     * current rows as they are.
     */
    private void refreshListData() {
        HttpRequest.getInstance(this).getDoctorGroup(getDoctorInfo().getDoctorId(), true, "", "3", "正在加载页面数据", false, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                String strJson = baseModel.getResult();
                List<GetDoctorGroup> getDoctorGroups = JsonUtil.convertJsonToList(strJson, GetDoctorGroup.class);
                if (getDoctorGroups != null && getDoctorGroups.size() > 0) {
                    // clear plus addAll keeps the list instance the adapter holds;
                    // notifyDataSetChanged then redraws the rows and fires the empty-view
                    // observer.
                    groupDocList.clear();
                    groupDocList.addAll(filterList(getDoctorGroups));
                    adapter.notifyDataSetChanged();

                } 
            }

            // On failure only the server's message is shown, and the list keeps its previous
            // contents.
            public void onFailure(Throwable error, String content) {
                showToast(content);
            }
        });

    }

    private void initViews() {
        groupDocList = new ArrayList<GetDoctorGroup>();
        // The global cache may still be null at this point, in which case the page starts with an
        // empty list and the empty-state view.
        if (GlobleVariable.groupList != null) {
            groupDocList.addAll(filterList(GlobleVariable.groupList));
        }
        // The adapter receives the very list that refreshListData and the delete handlers later
        // modify.
        adapter = new GroupsAdapter(this, groupDocList);
        llNoGroups = getView(R.id.llNoGroups);
        titleBar = (TitleBar) getView(R.id.titleBar);
        // 设置页头信息
        titleBar.setTitle(getString(R.string.groups_title));
        titleBar.setBackBtn2FinishPage(this);
        titleBar.setRightText("新增", new OnRightClickLinstener() {

            @Override
            public void onclick() {
                showAddPop();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
         listView.setDivider(getResources().getDrawable(R.drawable.line));
        listView.setAdapter(adapter);
        // The empty-state view is set here from the cached data and updated whenever the
        // adapter's data changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                llNoGroups.setVisibility(groupDocList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        if (groupDocList.size() == 0) {
            llNoGroups.setVisibility(View.VISIBLE);
        } else {
            llNoGroups.setVisibility(View.GONE);
        }

        // Inverts the global flag each time this page builds its views, so opening the page twice
        // returns the flag to its earlier value.
        GlobleVariable.isNewGroupsVisible = !GlobleVariable.isNewGroupsVisible;

    }



    /**
     * The switch has no cases, so every click routed here falls through to default and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }
    /**
     * Opens the add-group popup anchored to the title bar. On OK the checks run in this order:
     * empty text, more than 8 characters, then the 24-character check. Only the first two leave
     * the popup open. A create request is sent only if all of them pass.
     */
    private void showAddPop(){
        PopWindowUtils.getInstance().showEditTextPop(ManagerGroups01Activity.this, titleBar, new PopWindowUtils.onViewListener() {

         @Override
         public void getView(final PopupWindow pop, View view) {
            //1.初始化控件
             TextView title=(TextView)view.findViewById(R.id.titleText);
             Button sure = (Button) view.findViewById(R.id.popSure);
             Button cancle = (Button) view.findViewById(R.id.popCanlce);
             popEdit = (EditText) view.findViewById(R.id.popEdit);
            //2.设置响应及监听
           
             sure.setOnClickListener(new OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (!checkEditText(popEdit)) {
                         showToast("请输入内容");
                     }else {
                         String content=popEdit.getText().toString();
                         // For example, a nine-character name such as "ABCDEFGHI" is rejected
                         // here, and the popup stays open because dismiss only happens in the else
                         // branch.
                         if(content.length()>8){
                             showToast("长度超过限制");
                         }else {
                             // The popup closes before the 24-character check, so a toast from
                             // that check appears with the popup already gone.
                             pop.dismiss();
                             if (checkEditText(popEdit) && (!CommonUtils.validateStrByLength(popEdit.getText().toString(), 24))) {
                                 showToast("分组名不得超过8个汉字或24个字符");
                             } else {
                                 // Passes null for the group id and for the member ids, whereas
                                 // the rename path passes the row's id and its members. The "1"
                                 // argument is the same in both paths.
                                 HttpRequest.getInstance(ManagerGroups01Activity.this).UpdateDoctorGroup(null, popEdit.getText().toString(), getDoctorInfo().getDoctorId(),
                                         null, "1", new CustomAsyncResponehandler() {
                                             @Override
                                             public void onSuccess(ResponeModel baseModel) {
                                                 showToast("处理成功");
                                                 GlobleVariable.isNeedRefreshGroup = true;
                                                 // Reloads the whole list from the server rather than
                                                 // inserting the new row locally, so the new group
                                                 // appears with the id the server gave it.
                                                 refreshListData();

                                             }

                                             @Override
                                             public void onFailure(
                                                     Throwable error, String content) {
                                                 showToast("处理失败");
                                                 // A failed add closes the whole activity, not just
                                                 // the popup.
                                                 finish();
                                             }
                                         });
                             }

                         }
                     }
                 }
             });
             cancle.setOnClickListener(new OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     pop.dismiss();
                 }
             });
             title.setText("新增分组");
         }
     });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter over groupDocList. docList is that same instance, so removing an item here also
     * removes it from the activity's list.
     */
    class GroupsAdapter extends BaseListAdapter<GetDoctorGroup> {

        private List<GetDoctorGroup> docList;


        public GroupsAdapter(Context context, List<GetDoctorGroup> list) {
            super(context, list);
            docList = list;
        }

        @Override
        public int getContentView() {
            return R.layout.group_list_head_view;
        }

        /**
         * Binds one row. It hides the arrow, star and count views, shows the group name, and wires
         * edit, delete, click and long-press handlers. `position` is captured by every handler
         * created for this row.
         */
        @Override
        public void onInitView(View view, final int position) {
            ImageView ivArrow = (ImageView) view.findViewById(R.id.group_indicator);
            ImageView star = (ImageView) view.findViewById(R.id.star);
            ivArrow.setVisibility(View.GONE);
            star.setVisibility(View.GONE);
            final	TextView	tv = (TextView) view.findViewById(R.id.group_name);
            TextView counts = (TextView) view.findViewById(R.id.online_count);
            counts.setVisibility(View.GONE);
            tv.setText(docList.get(position).getName());
            LinearLayout ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
            ImageView tv_edit = (ImageView) view.findViewById(R.id.tv_edit);
            ImageView tv_delete = (ImageView) view.findViewById(R.id.tv_delete);
            // Matching ignores case and compares the displayed name with the no-group and
            // special-group string resources. Matching rows get no edit or delete icons.
            if (getString(R.string.groups_haveNoGroup).equalsIgnoreCase(tv.getText().toString()) || getString(R.string.groups_special).equalsIgnoreCase(tv.getText().toString())) {
                ll_edit.setVisibility(View.GONE);
            } else {
                ll_edit.setVisibility(View.VISIBLE);
                // The rename popup is pre-filled with the row's current name.
                tv_edit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopWindowUtils.getInstance().showEditTextPop(context, titleBar, new PopWindowUtils.onViewListener() {
                            @Override
                            public void getView(final PopupWindow pop, View view) {
                                //1.初始化控件
                                TextView title=(TextView)view.findViewById(R.id.titleText);
                                Button sure = (Button) view.findViewById(R.id.popSure);
                                Button cancle = (Button) view.findViewById(R.id.popCanlce);
                                popEdit = (EditText) view.findViewById(R.id.popEdit);
                                popEdit.setText(docList.get(position).getName());
                                //2.设置响应及监听
                             sure.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!checkEditText(popEdit)) {
                                            showToast("请输入内容");
                                        } else {
                                            // This path only checks that the text is not empty;
                                            // the 8- and 24-character checks in showAddPop are not
                                            // run here.
                                            pop.dismiss();
                                            // Joins the ids of this group's members, each followed
                                            // by ";", and skips empty ones. For example, ids "u1",
                                            // "", "u2" give "u1;u2;". If no member has an id,
                                            // userIds stays null and null is sent.
                                            List<GroupItems> groupsList = docList.get(position).getChild();
                                            String userIds = null;
                                            for (int i = 0; i < groupsList.size(); i++) {
                                                String id = groupsList.get(i).getUserId();
                                                if (!StringUtils.isEmpty(id)) {
                                                    if (userIds == null) {
                                                        userIds = id + ";";
                                                    } else {
                                                        userIds += id + ";";
                                                    }
                                                }
                                            }


                                            if (checkEditText(popEdit)) {
                                                // The row's own id and doctorId are sent, so the
                                                // server updates this existing group instead of
                                                // creating a new one.
                                                HttpRequest.getInstance(ManagerGroups01Activity.this).UpdateDoctorGroup(docList.get(position).getId(), popEdit.getText().toString(),
                                                        docList.get(position).getDoctorId(), userIds, "1", new CustomAsyncResponehandler() {
                                                            @Override
                                                            public void onSuccess(ResponeModel baseModel) {
                                                                showToast("处理成功");
                                                                GlobleVariable.isNeedRefreshGroup = true;
                                                                refreshListData();

                                                            }

                                                            @Override
                                                            public void onFailure(
                                                                    Throwable error, String content) {
                                                                showToast("处理失败");
                                                                // As in the add path, a failed rename shows a toast
                                                                // and closes the activity.
                                                                finish();
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                });
                                cancle.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pop.dismiss();
                                    }
                                });
                                title.setText("编辑分组");

                            }
                        });

                    }
                });
                tv_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The delete icon opens a confirmation popup. The request is only sent
                        // when the delete button inside that popup is pressed.
                        PopWindowUtils.getInstance().showDeletePop(ManagerGroups01Activity.this, titleBar, new PopWindowUtils.onViewListener() {
                            @Override
                            public void getView(final PopupWindow pop, View view) {
                                //1.初始化控件
                                TextView popText = (TextView) view.findViewById(R.id.popText);
                                Button popCanlce = (Button) view.findViewById(R.id.popCanlce);
                                Button popDelete = (Button) view.findViewById(R.id.popDelete);
                                //2.设置响应及监听
                                popText.setText("是否删除[ " + docList.get(position).getName() + " ]  分组");
                             popCanlce.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        pop.dismiss();

                                    }
                                });
                                popDelete.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HttpRequest.getInstance(ManagerGroups01Activity.this).DeleteDoctorGroup(docList.get(position).getId(), new CustomAsyncResponehandler() {
                                            @Override
                                            public void onSuccess(ResponeModel baseModel) {
                                                // The request can succeed while the server still
                                                // reports status false. That case only shows a toast
                                                // and closes the popup; the row stays.
                                                if (!baseModel.isStatus()) {
                                                    showToast("删除失败");
                                                    pop.dismiss();
                                                    return;
                                                }
                                                showToast("删除成功");
                                                GlobleVariable.isNeedRefreshGroup = true;
                                                // Removes the row by the position captured when it
                                                // was bound, then notifyDataSetChanged redraws the
                                                // list. If the list becomes empty, the observer
                                                // shows llNoGroups.
                                                docList.remove(position);
                                                adapter.notifyDataSetChanged();
                                                pop.dismiss();
                                            }

                                            @Override
                                            public void onFailure(Throwable error, String content) {
                                                // A network failure closes the popup without any
                                                // toast and leaves the list unchanged.
                                                pop.dismiss();

                                            }
                                        });
                                    }
                                });

                            }
                        });

                    }
                });
            }
           // A plain tap does something only on protected rows, where it shows the cannot-edit
           // message; on other rows it has no effect.
           view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getString(R.string.groups_haveNoGroup).equalsIgnoreCase(tv.getText().toString()) || getString(R.string.groups_special).equalsIgnoreCase(tv.getText().toString())) {
                        showToast(getString(R.string.groups_cannot_edit));
                    }
                }
            });
           // Returning true consumes the long press, so on release Android does not also run the
           // row's click listener.
           view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-pressing an editable row opens the same delete confirmation and sends
                    // the same request as the delete icon; only the prompt text is worded
                    // differently.
                    if (!getString(R.string.groups_haveNoGroup).equalsIgnoreCase(tv.getText().toString()) && !getString(R.string.groups_special).equalsIgnoreCase(tv.getText().toString())) {
                        PopWindowUtils.getInstance().showDeletePop(ManagerGroups01Activity.this, titleBar, new PopWindowUtils.onViewListener() {
                            @Override
                            public void getView(final PopupWindow pop, View view) {
                                //1.初始化控件
                                TextView popText = (TextView) view.findViewById(R.id.popText);
                                Button popCanlce = (Button) view.findViewById(R.id.popCanlce);
                                Button popDelete = (Button) view.findViewById(R.id.popDelete);
                                //2.设置响应及监听
                                popText.setText("是否删除分组" + docList.get(position).getName());
                              popCanlce.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        pop.dismiss();

                                    }
                                });
                                popDelete.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HttpRequest.getInstance(ManagerGroups01Activity.this).DeleteDoctorGroup(docList.get(position).getId(), new CustomAsyncResponehandler() {
                                            @Override
                                            public void onSuccess(ResponeModel baseModel) {
                                                if (!baseModel.isStatus()) {
                                                    showToast("删除失败");
                                                    pop.dismiss();
                                                    return;
                                                }
                                                showToast("删除成功");
                                                GlobleVariable.isNeedRefreshGroup = true;
                                                docList.remove(position);
                                                adapter.notifyDataSetChanged();
                                                pop.dismiss();
                                            }

                                            @Override
                                            public void onFailure(Throwable error, String content) {
                                                pop.dismiss();

                                            }
                                        });
                                    }
                                });

                            }
                        });
                    } else {
                        // Protected rows answer a long press with the same cannot-edit message
                        // that a tap gives.
                        showToast(getString(R.string.groups_cannot_edit));
                    }
                    return true;
                }
            });
         
        }


    }

}
