/*
 * Shows one patient's details to a doctor and lets the doctor file that patient into groups.
 * onCreate reads the patient (a GroupItems) from the intent into pm and fills the header views. A
 * detail request then refills the same views through initPageData, and a glucose-diary request
 * builds one row per day inside lyMore. The star button adds the patient to or removes them from
 * the "特别关注" group, and tvGoups moves them between the groups in GlobleVariable.groupList; each of
 * these sets GlobleVariable.isNeedRefreshGroup on success. The remaining click handlers open
 * related screens, passing pm's ids or the whole pm object.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.HXContecter;
import com.evtanor.yitangyh.model.InviteModel;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.DateUtil;
import com.evtanor.yitangyh.utils.DisplayUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.PopWindowUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.utils.TypeUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.evtanor.yitangyh.widget.TitleBar;
import com.github.mikephil.charting.charts.LineChart;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @description 患者详情
 */

public class PatientsDetailActivity extends BaseActivity {
    private LineChart mChart;
    private TitleBar titleBar;
    private CircleImageView imgHead;
    private TextView tvUserName;
    private ImageView imgSex;
    private TextView tvAge, tvTime, illTvType, tvGroups, tvHeight;
    private ImageView star;
    private LinearLayout lyMore;
    private List<Record> lists;
    /**
     * currGroupName is the group name shown in tvGroups. tvGoups compares it with the chosen entry
     * to refuse a move into the same group, and PopListAdapter hides the row that matches it.
     * currGroupId starts from the intent's "remarkId" extra and follows each successful move.
     */
    private String currGroupId, currGroupName = "";
    /**
     * Mirrors the star's selected state. It is written only by initStarView, and tvGoups reads it
     * to decide whether the old group id must first be fetched from the server.
     */
    private boolean isSpecialFocus = false;
    private LinearLayout llFriendsView, ll_buttom;
    /**
     * Set in initPageData as the inverse of pm's isFriends == 1 test.
     */
    private boolean isBindFriends;
    /**
     * Holds the patient parsed from the detail response. initPageData fills the views from it, but
     * the field pm keeps the intent's object, because initPageData's parameter shadows the field.
     */
    private GroupItems currentGroupItems;
    private TextView etRemarks;
    /**
     * Set from the tag of the item picked in the drop window; see showDropWindow for how the tags
     * are laid out.
     */
    private int mindex = 0;
    private List<Button> btnList;
    /**
     * Holds the tag of the last tapped button among btn1..btn4, in the range 1 to 4.
     */
    private int index = 1;
    private Button btn1, btn2, btn3, btn4;
    private HashMap<String, List<Record>> map = new HashMap<String, List<Record>>();
    private GetDoctorGroup currGetDoctorGroup;
    private TextView tvType, tvNormal, tvLow;
    /**
     * Refers to the most recent drop window, so clickListener can dismiss it. Each call to
     * showDropWindow replaces it.
     */
    private PopupWindow popupWindow;
    private ImageView ivType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientsdetial);
        // getExtras() is called directly, so this screen must be started with a bundle that holds
        // "getDoctorGroup".
        currGetDoctorGroup = (GetDoctorGroup) getIntent().getExtras().getSerializable("getDoctorGroup");
        // initView must run first because it sets pm and the view fields, and both bindView and
        // getSugerDiary read pm.
        initView();
        bindView();
        getSugerDiary();
    }

    private void bindView() {
        // createDate holds epoch milliseconds as a string. Long.parseLong converts it and the
        // result is formatted as yyyy-MM-dd, then followed by "入组". A non-numeric value makes
        // parseLong throw.
        if (!StringUtils.isEmpty(pm.getCreateDate())) {
            String createDate = (pm.getCreateDate());
            String long2FormatDate = DateUtil.getLong2FormatDate(
                    Long.parseLong(createDate.toString()), "yyyy-MM-dd");
            tvTime.setText(CommonUtils.getTextString(long2FormatDate) + "入组");
        }
        // The diabetes type label is turned into display text by TypeUtils.
        illTvType.setText(TypeUtils.getTypeText(pm.getDiabetesTypeLabel()));
    }

    /**
     * @description 设置星标样式
     */
    private void initStarView(String groupName) {
        // Only the group name "特别关注" (matched case-insensitively) lights the star, and any other
        // value, including "", clears it. The background, the selected flag and isSpecialFocus
        // change together because the star's click handler reads isSelected().
        if ("特别关注".equalsIgnoreCase(groupName)) {
            star.setBackgroundResource(R.drawable.star);
            star.setSelected(true);
            isSpecialFocus = true;
        } else {
            star.setBackgroundResource(R.drawable.star_unsel);
            star.setSelected(false);
            isSpecialFocus = false;
        }
    }

    /**
     * @description 判断是否是特别关注
     */
    public boolean isSpecialFocus(GroupItems groupItems) {
        // The groupItems parameter is not read; the match uses the field pm. The method first
        // gathers every group in GlobleVariable.groupList named "特别关注", then returns true at the
        // first child whose userId equals pm's userId. If the global list holds no such group, or
        // none of its children match, it returns false.
        List<GetDoctorGroup> tempgroupList = new ArrayList<GetDoctorGroup>();
        Iterator i = GlobleVariable.groupList.iterator();
        while (i.hasNext()) {
            GetDoctorGroup g = (GetDoctorGroup) i.next();
            if (g.getName().equals("特别关注")) {
                tempgroupList.add(g);
            }
        }
        if (!tempgroupList.isEmpty()) {
            Iterator groupIterator = tempgroupList.iterator();
            while (groupIterator.hasNext()) {
                GetDoctorGroup group = (GetDoctorGroup) groupIterator.next();
                List<GroupItems> childs = group.getChild();
                if (childs != null && !childs.isEmpty() && childs.size() > 0) {
                    Iterator childIterator = childs.iterator();
                    while (childIterator.hasNext()) {
                        GroupItems g = (GroupItems) childIterator.next();

                        if (g.getUserId().equals(pm.getUserId())) {

                            return true;
                        }

                    }
                }
            }
        }

        return false;
    }

    /**
     * @description 取消特别关注
     */
    private void updateAttention(String doctorId, String userId) {
        // Sends the doctor and patient ids to the server. On success it flags the group list for
        // refresh and clears the star. On failure it only shows a toast, so the star stays lit.
        HttpRequest.getInstance(this).updateAttention(doctorId, userId,
                new CustomAsyncResponehandler() {
                    public void onSuccess(ResponeModel baseModel) {
                        GlobleVariable.isNeedRefreshGroup = true;
                        initStarView("");
                        showToast("取消特别关注成功");
                    }


                    public void onFailure(Throwable error, String content) {
                        showToast("操作失败");
                    }
                });
    }

    private void initView() {
        star = (ImageView) getView(R.id.star);
        star.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // initStarView keeps the selected state in step with isSpecialFocus, so this
                // branch chooses between removing and adding.
                if (star.isSelected()) {
                    // 取消特别关注
                    updateAttention(getDoctorInfo().getDoctorId(),
                            pm.getUserId());

                } else {

                    // Adding goes through moveToSelector with the target name "特别关注", an empty old
                    // group id, and the id of the first entry in GlobleVariable.groupList as the
                    // new group.
                    moveToSelector("特别关注", getDoctorInfo().getDoctorId(), pm.getUserId()
                            , "", GlobleVariable.groupList.get(0).getId());
                    // The star lights before the server answers. The failure handler in
                    // moveToSelector clears it again when the target is "特别关注".
                    initStarView("特别关注");
                    // 添加特别关注
                }
            }
        });
        llFriendsView = (LinearLayout) getView(R.id.llFriendsView);
        ll_buttom = (LinearLayout) getView(R.id.ll_buttom);
        btnList = new ArrayList<Button>();
        tvType = (TextView) getView(R.id.tv_type);
        tvLow = (TextView) getView(R.id.tvLow);
        tvNormal = (TextView) getView(R.id.tvNormal);
        tvHeight = (TextView) getView(R.id.tvHight);
        etRemarks = (TextView) getView(R.id.etRemarks);
        mChart = (LineChart) getView(R.id.chart1);
        btn1 = (Button) getView(R.id.btn_1);
        btn2 = (Button) getView(R.id.btn_2);
        btn3 = (Button) getView(R.id.btn_3);
        btn4 = (Button) getView(R.id.btn_4);
        btnList.add(btn1);
        btnList.add(btn2);
        btnList.add(btn3);
        btnList.add(btn4);
        // Each button gets its 1-based position as a tag, and a tap stores that tag in index. For
        // example, tapping btn3 sets index to 3.
        for (int i = 0; i < btnList.size(); i++) {
            btnList.get(i).setTag(i + 1);
            btnList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    index = (Integer) view.getTag();
                }
            });

        }
        // The type label opens the eight-item drop window anchored under itself.
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDropWindow(view);
            }
        });
        ivType = (ImageView) getView(R.id.iv_type);
        tvType = (TextView) getView(R.id.tv_type);
        lyMore = (LinearLayout) getView(R.id.ll_more);
        tvGroups = (TextView) getView(R.id.tvGroups);
        illTvType = (TextView) getView(R.id.tvIllType);
        tvAge = (TextView) getView(R.id.tvAge);
        imgSex = (ImageView) getView(R.id.imgSex);
        tvTime = (TextView) getView(R.id.tvTime);
        imgHead = (CircleImageView) getView(R.id.imgHead);
        tvUserName = (TextView) getView(R.id.tvUserName);
        Intent intent = getIntent();
        // pm is the patient passed under "patienters". initPageData shows a toast and finishes the
        // page when it is null.
        pm = (GroupItems) intent.getSerializableExtra("patienters");
        // The same "remarkId" extra is read again in remarkOnclick.
        currGroupId = intent.getStringExtra("remarkId");
        titleBar = (TitleBar) getView(R.id.titleBar);
        titleBar.setTitle(getString(R.string.patientsDetail_title));
        titleBar.setBackBtn2FinishPage(this);
        initPageData(pm);
        // flag is "2" only when the "group_focus_item" extra is non-empty; otherwise the detail
        // request receives "".
        String flag = "";
        if (!StringUtils.isEmpty(getIntent().getStringExtra("group_focus_item"))) {
            flag = "2";
        }
        sendGetDetailRequest(getDoctorInfo().getDoctorId(), pm.getUserId(), flag);
    }

    /**
     * The patient this page works on. It is set from the intent, replaced by an empty GroupItems
     * when the detail request fails, and has its groupId updated after a successful move. Almost
     * every handler reads it.
     */
    GroupItems pm;

    /**
     * Runs once with the intent's patient and again with the server's answer, so it only
     * overwrites texts, images and visibility. A null argument ends the page after a toast.
     */
    private void initPageData(GroupItems pm) {
        if (pm == null) {
            showToast("数据获取过程中出错，本页面退出");
            finish();
        } else {
            // The photo URL is Urls.PHOTO_URL followed by whatever CommonUtils.getImgUrl returns
            // for the stored photo value.
            Picasso.with(this).
                    load(Urls.PHOTO_URL + CommonUtils.getImgUrl(pm.getPhoto())).into(imgHead);
            tvUserName.setText(CommonUtils.getTextString(pm.getRealName()));
            imgSex.setImageResource(CommonUtils.getSexIconRes(pm.getSex()));
            tvAge.setText(pm.getAge() + "");
            // Only isFriends == 1 shows the friend views, the bottom bar and etTraget; any other
            // value hides all three.
            if (pm.getIsFriends() == 1) {
                isBindFriends = false;
                llFriendsView.setVisibility(View.VISIBLE);
                ll_buttom.setVisibility(View.VISIBLE);
                findViewById(R.id.etTraget).setVisibility(View.VISIBLE);
            } else {
                isBindFriends = true;
                llFriendsView.setVisibility(View.GONE);
                ll_buttom.setVisibility(View.GONE);
                findViewById(R.id.etTraget).setVisibility(View.GONE);
            }

            // An empty group name is shown as "未分组", and currGroupName takes the same text, so the
            // group popup compares against what the user sees.
            String groupName = (CommonUtils.getTextString(pm.getGroupName()));
            if (StringUtils.isEmpty(groupName)) {
                tvGroups.setText("未分组");
                currGroupName = "未分组";
            } else {
                tvGroups.setText(groupName);
                currGroupName = groupName;
            }

            // The star is decided from the global group list, not from the patient's own group
            // name.
            if (isSpecialFocus(pm)) {
                initStarView("特别关注");
            } else {
                initStarView("");
            }
            etRemarks.setText(CommonUtils.getTextString(pm.getFriendRemarks()));

        }

    }

    /**
     * Builds an InviteModel from the doctor's name, photo and id, and serialises it to JSON. It
     * then sends that JSON as the message of an EMContactManager contact request addressed to the
     * patient's mobile. The work runs on a new thread, and both toasts are posted back with
     * runOnUiThread.
     */
    private void newFriendRequest() {

        new Thread(new Runnable() {
            public void run() {
                try {
                    DoctorLoginModel dlm = getDoctorInfo();
                    InviteModel contecter = new InviteModel();
                    contecter.setNickName(dlm.getDoctorName());
                    contecter.setPhoto(dlm.getPhoto());
                    contecter.setUserId(dlm.getDoctorId());
                    String reson = JsonUtil.convertObjectToJson(contecter);
                    System.out.println(reson);
                    EMContactManager.getInstance().addContact(pm.getMobile(),
                            reson);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "发送成功，等待对方回应",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (final Exception e) {
                    // The exception is final so the UI runnable can read it, and its message is
                    // appended to the failure toast.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            System.out.println(e.getMessage());
                            System.out.println("第二：" + e.toString());
                            Toast.makeText(getApplicationContext(),
                                    "好友请求发送失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        }).start();

    }

    /**
     * @description 获取患者详情
     */
    private void sendGetDetailRequest(String doctorId, String docId, String flag) {
        // The doctorId and docId parameters are not read; the ids come from getDoctorInfo() and pm
        // directly.
        HttpRequest.getInstance(this).getUserByUserId(getDoctorInfo().getDoctorId(), pm.getUserId(), flag,
                new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        // The result JSON is parsed into a new GroupItems and shown through
                        // initPageData.
                        currentGroupItems = JsonUtil.convertJsonToObject(baseModel.getResult(), GroupItems.class);
                        initPageData(currentGroupItems);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        showToast(content);
                        // On failure an empty GroupItems is shown, and every later handler that
                        // reads pm sees its empty fields.
                        pm = new GroupItems();
                        initPageData(pm);
                    }
                });
    }

    public void tvGoups(View v) {
        // With two or fewer groups, only a toast appears and no list is shown.
        if (GlobleVariable.groupList.size() <= 2) {
            showToast("没有更多分组,请新增分组");
        } else {
            PopWindowUtils.getInstance().showListPopWindow(this, this, titleBar, new PopWindowUtils.onViewListener() {
                @Override
                public void getView(final PopupWindow pop, View view) {
                    ListView listview = (ListView) view;
                    PopListAdapter adapter = new PopListAdapter();
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // position indexes GlobleVariable.groupList directly. PopListAdapter
                            // hides rows without removing them, so list positions and group
                            // indexes stay equal.
                            if (currGroupName.equals(GlobleVariable.groupList.get(position).getName())) {
                                showToast("已在此分组");
                            } else {
                                if (isSpecialFocus) { //从特别关注移动到分组,得先获取分组id群组id
                                    getReadGroupId(position);
                                } else {
                                    // When the patient is not starred, pm's own group id serves as
                                    // the old group.
                                    moveToSelector(GlobleVariable.groupList.get(position).getName(), getDoctorInfo
                                            ().getDoctorId(), pm.getUserId(), pm.getGroupId(), GlobleVariable.groupList
                                            .get(position).getId
                                                    ());
                                }
                                // The popup closes right away; the result arrives later through
                                // moveToSelector's toasts.
                                pop.dismiss();
                            }
                        }
                    });
                }
            });

        }

    }


    /**
     * Fetches the doctor's groups fresh from the server and skips every group named "特别关注". It
     * then scans the remaining children for pm's userId to find the patient's real old group id.
     * The loop does not stop at a match, so when the patient appears in several groups the last
     * one wins. With no match the old id stays "". On failure only the server message is shown and
     * no move happens.
     */
    public void getReadGroupId(final int position) {
        //调用接口
        HttpRequest.getInstance(this).getDoctorGroup(getDoctorInfo().getDoctorId(), true, "", "3", "正在加载页面数据", false, new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                String readGroupId = "";
                //处理数据
                String strJson = baseModel.getResult();
                List<GetDoctorGroup> getDoctorGroups = JsonUtil.convertJsonToList(strJson, GetDoctorGroup.class);
                List<GetDoctorGroup> tempgroupList = new ArrayList<GetDoctorGroup>();
                Iterator i = getDoctorGroups.iterator();
                while (i.hasNext()) {
                    GetDoctorGroup g = (GetDoctorGroup) i.next();
                    if (!g.getName().equals("特别关注")) {
                        tempgroupList.add(g);
                    }
                }
                Iterator groupIterator = tempgroupList.iterator();
                while (groupIterator.hasNext()) {
                    GetDoctorGroup group = (GetDoctorGroup) groupIterator.next();
                    List<GroupItems> childs = group.getChild();
                    if (childs != null && !childs.isEmpty() && childs.size() > 0) {
                        Iterator childIterator = childs.iterator();
                        while (childIterator.hasNext()) {
                            GroupItems g = (GroupItems) childIterator.next();
                            if (g.getUserId().equals(pm.getUserId())) {
                                readGroupId = g.getGroupId();
                            }
                        }
                    }
                }
                // The target name and id still come from GlobleVariable.groupList at the tapped
                // position, not from the fresh server list.
                moveToSelector(GlobleVariable.groupList.get(position).getName(), getDoctorInfo
                        ().getDoctorId(), pm.getUserId(), readGroupId, GlobleVariable.groupList
                        .get(position).getId
                                ());

            }

            @Override
            public void onFailure(Throwable error, String content) {
                showToast(content);
            }
        });
    }

    /**
     * @description 检查档案,健康档案
     */
    public void click_Detail(View v) {
        // RecordActivity receives only the patient's userId, under "userId".
        Bundle bundle = new Bundle();
        bundle.putString("userId", pm.getUserId());
        jump2Activity(bundle, RecordActivity.class);
    }

    /**
     * @description 移动分组
     */
    private void moveToSelector(final String TargetName, String doctorId,
                                String userId, String oldGroupId, final String newGroupId) {
        // TargetName and newGroupId are final because the anonymous handler reads them.
        HttpRequest.getInstance(this).updateDoctorGroupFriends(doctorId, userId,
                oldGroupId,
                newGroupId, new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {

                        // Set on any successful call, so other screens reload their group lists.
                        GlobleVariable.isNeedRefreshGroup = true;
                        // 特别关注不改变分组显示
                        if (!"特别关注".equals(TargetName)) {
                            tvGroups.setText(TargetName);
                            showToast("移动分组成功");
                            currGroupName = TargetName;
                            currGroupId = newGroupId;
                            pm.setGroupId(newGroupId);
                        } else {
                            showToast("特别关注成功");
                        }


                    }

                    // A failed move shows a toast. A failed add to "特别关注" also clears the star.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        showToast("操作失败");
                        if ("特别关注".equals(TargetName)) {
                            initStarView("");
                        }
                    }
                });
    }


    /**
     * 指导用药对应的用药计划
     *
     * @param v
     */
    public void etWay(View v) {
        Intent intent = new Intent(this, MedicationPlanActivity.class);
        // Reads pm, the patient passed in by the intent. A failed detail request replaces it with
        // an empty one.
        intent.putExtra("userId", pm.getUserId());
        startActivity(intent);
    }

    /**
     * Opens ControlSugarActivity with no patient data attached.
     */
    public void starget(View v) {
        Intent intent = new Intent(this, ControlSugarActivity.class);
        startActivity(intent);
    }

    /**
     * The whole pm object goes under "groupitemsmodel"; recordDetails uses the same key.
     */
    public void analyze(View v) {
        Intent intent = new Intent(this, DateChartActivity.class);
        intent.putExtra("groupitemsmodel", pm);
        startActivity(intent);
    }

    /**
     * Opens an edit popup. Its confirm button accepts the text only when checkEditText passes,
     * writes it to etRemarks, closes the popup and then sends the remark to the server. A server
     * failure shows its message, but etRemarks keeps the new text.
     */
    public void remarkOnclick(View v) {

        PopWindowUtils.getInstance().showEditTextPop(this, v, "请填写患者备注", new PopWindowUtils.onViewListener() {
            @Override
            public void getView(final PopupWindow pop, View view) {
                final EditText edtext = (EditText) view.findViewById(R.id.popEdit);
                Button btnSure = (Button) view.findViewById(R.id.popSure);
                Button btnCancle = (Button) view.findViewById(R.id.popCanlce);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkEditText(edtext)) {
                            // The remark is shown before the server confirms it.
                            etRemarks.setText(edtext.getText().toString());
                            String remarkId = getIntent().getStringExtra("remarkId");
                            String remark = etRemarks.getText().toString();
                            pop.dismiss();
                            HttpRequest.getInstance(PatientsDetailActivity.this)
                                    .updateRemark(getDoctorInfo().getDoctorId(),
                                            pm.getUserId()
                                            , remark,
                                            new CustomAsyncResponehandler() {
                                                @Override
                                                public void onSuccess(ResponeModel baseModel) {

                                                }

                                                @Override
                                                public void onFailure(Throwable error, String content) {
                                                    showToast(content);
                                                }
                                            });

                        }
                    }
                });
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
            }
        });
    }

    public void imgHeadClick(View v) {

    }

    public void recordDetails(View v) {
        // Passes the whole pm object under "groupitemsmodel", the same key analyze uses.
        Intent intent = new Intent(this, Record_details_Activity.class);
        intent.putExtra("groupitemsmodel", pm);
        startActivity(intent);
    }


    /**
     * Passes pm to ArchivesActivity under "patienters", the same key this activity reads in
     * initView.
     */
    public void etTragetOnclick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("patienters", pm);
        jump2Activity(bundle, ArchivesActivity.class);
    }

    /**
     * The chat target is identified by pm's userName, sent as both "userId" and "tagUser". The
     * HXContecter carries the doctor's mobile, photo and name together with the patient's real
     * name, mobile and photo.
     */
    public void etChatClick(View view) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", pm.getUserName());
        intent.putExtra("tagUser", pm.getUserName());
        Bundle bundle = new Bundle();
        HXContecter hxContecter = new HXContecter();
        hxContecter.setUserMobile(getDoctorInfo().getMobile());
        hxContecter.setPhoto(getDoctorInfo().getPhoto());
        hxContecter.setNickName(getDoctorInfo().getDoctorName());
        hxContecter.setTargetNickName(pm.getRealName());
        hxContecter.setTargetMobile(pm.getMobile());
        hxContecter.setTargetPhoto(pm.getPhoto());
        bundle.putSerializable("hxcontacter", hxContecter);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Reads GlobleVariable.groupList live on every call, so the list follows whatever the global
     * list holds when the popup is drawn.
     */
    class PopListAdapter extends BaseAdapter {
        public PopListAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return GlobleVariable.groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return GlobleVariable.groupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, matching how onItemClick in tvGoups indexes the
            // global list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused, and only inflated when none is given.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_poplist, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.popListText);
            tv.setText(GlobleVariable.groupList.get(position).getName());
            tv.setTextColor(getResColor(R.color.black));
            // The "特别关注" row and the current group's row are hidden by setting the TextView to
            // GONE. Both still count in getCount, which keeps each position equal to its index in
            // groupList.
            boolean equalsIgnoreCase = currGroupName.equalsIgnoreCase(GlobleVariable.groupList.get(position).getName());
            if ("特别关注".equalsIgnoreCase(GlobleVariable.groupList.get(position).getName()) | equalsIgnoreCase) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }


    /**
     * While the window is open the arrow shows icon_sugar_up, and it switches back to
     * icon_sugar_down on dismiss.
     */
    private void showDropWindow(View position) {
        ivType.setImageDrawable(getResources().getDrawable(R.drawable.icon_sugar_up));
        View popBar = getLayoutInflater().inflate(R.layout.pop_sugar, null);

        TextView btnR1 = (TextView) popBar.findViewById(R.id.tv_1);
        // Items tv_1 to tv_8 carry the tags 0, 1, 3, 4, 6, 7, 5 and 2 in that order, and the tag,
        // not the item's position, becomes mindex. For example, tapping tv_5 sets mindex to 6.
        // This is the same order in which getSugerDiary places logVal2 codes into a diary row's
        // columns tv_2 to tv_9.
        btnR1.setTag(0);
        btnR1.setOnClickListener(clickListener);
        TextView btnR2 = (TextView) popBar.findViewById(R.id.tv_2);
        btnR2.setTag(1);
        btnR2.setOnClickListener(clickListener);
        TextView btnR3 = (TextView) popBar.findViewById(R.id.tv_3);
        btnR3.setTag(3);
        btnR3.setOnClickListener(clickListener);
        TextView btnR4 = (TextView) popBar.findViewById(R.id.tv_4);
        btnR4.setTag(4);
        btnR4.setOnClickListener(clickListener);
        TextView btnR5 = (TextView) popBar.findViewById(R.id.tv_5);
        btnR5.setTag(6);
        btnR5.setOnClickListener(clickListener);
        TextView btnR6 = (TextView) popBar.findViewById(R.id.tv_6);
        btnR6.setTag(7);
        btnR6.setOnClickListener(clickListener);
        TextView btnR7 = (TextView) popBar.findViewById(R.id.tv_7);
        btnR7.setTag(5);
        btnR7.setOnClickListener(clickListener);
        TextView btnR8 = (TextView) popBar.findViewById(R.id.tv_8);
        btnR8.setTag(2);
        btnR8.setOnClickListener(clickListener);
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable, outside-touchable and focusable are set together so the
        // full-screen window can be dismissed by touches outside its content.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(popBar);
        // Shown under the anchor view with an 11dp vertical offset converted to pixels.
        popupWindow.showAsDropDown(position, 0, DisplayUtils.dp2px(this, 11));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivType.setImageDrawable(getResources().getDrawable(R.drawable.icon_sugar_down));
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the tag that showDropWindow set on the tapped item, closes the window and
            // copies the item's text into tvType.
            mindex = Integer.parseInt(view.getTag().toString());
            popupWindow.dismiss();
            TextView tv = ((TextView) view);
            tvType.setText(tv.getText().toString());
        }
    };

    /**
     * Asks for pm's glucose records. On a successful status it drops every record whose logVal2 is
     * "8", clears lyMore and lays the remaining records out one row per day. Consecutive records
     * on the same day fill one row. If records for the same day are not next to each other, that
     * day gets a second row. A failure leaves the diary as it was.
     */
    public void getSugerDiary() {
        HttpRequest.getInstance(this).getSugerChart(pm.getUserId(), "1", "0", null,
                new CustomAsyncResponehandler() {
                    @Override
                    public void onSuccess(ResponeModel baseModel) {
                        if (baseModel != null && baseModel.isStatus()) {
                            lists = new ArrayList<Record>();
                            List<Record> resultObj = JsonUtil.convertJsonToList(baseModel.getResult(), Record.class);
                            for (Record r : resultObj) {
                                if (!r.getLogVal2().equals("8")) { // 过滤类型为8的记录
                                    lists.add(r);
                                }
                            }

                            lyMore.removeAllViews();
                            // The row's views are declared outside the loop so that a later
                            // same-day record writes into the row built for an earlier record. At
                            // i == 0 the else branch always runs, so they are set before the first
                            // reuse.
                            TextView tv2 = null, tv3 = null, tv4 = null, tv5 = null, tv6 = null, tv7 = null, tv8 = null, tv9 = null;

                            for (int i = 0; i < lists.size(); i++) {
                                Date date = DateUtil.parseDate(lists.get(i).getLogTime(), "yyyy-MM-dd HH:mm:ss");
                                String key = DateUtil.getDate(date);
                                // The day key of record i is compared with the day key of record i
                                // - 1, both parsed with the same pattern. For example, two records
                                // that fall on the same day, with logVal2 "0" and "1", yield one
                                // row with tv_2 and tv_3 filled.
                                if (i > 0 && DateUtil.getDate(DateUtil.parseDate(lists.get(i).getLogTime(), "yyyy-MM-dd HH:mm:ss")).equals(DateUtil.getDate(DateUtil.parseDate(lists.get(i - 1).getLogTime(), "yyyy-MM-dd HH:mm:ss")))) {
                                    // Columns by logVal2 code: "0" goes to tv2, "1" to tv3, "3" to
                                    // tv4, "4" to tv5, "6" to tv6, "7" to tv7, "5" to tv8 and "2"
                                    // to tv9. CommonUtils sets each value's colour from its
                                    // record.
                                    if ("0".equals(lists.get(i).getLogVal2())) {
                                        tv2.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv2, lists.get(i));
                                    }
                                    if ("1".equals(lists.get(i).getLogVal2())) {
                                        tv3.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv3, lists.get(i));
                                    }
                                    if ("3".equals(lists.get(i).getLogVal2())) {
                                        tv4.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv4, lists.get(i));
                                    }
                                    // tv5 to tv9 are made visible on every record, whether or not
                                    // that record's code fills them.
                                    tv5.setVisibility(View.VISIBLE);
                                    if ("4".equals(lists.get(i).getLogVal2())) {
                                        tv5.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv5, lists.get(i));
                                    }
                                    tv6.setVisibility(View.VISIBLE);
                                    if ("6".equals(lists.get(i).getLogVal2())) {
                                        tv6.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv6, lists.get(i));
                                    }
                                    tv7.setVisibility(View.VISIBLE);
                                    if ("7".equals(lists.get(i).getLogVal2())) {
                                        tv7.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv7, lists.get(i));
                                    }
                                    tv8.setVisibility(View.VISIBLE);
                                    if ("5".equals(lists.get(i).getLogVal2())) {
                                        tv8.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv8, lists.get(i));
                                    }
                                    tv9.setVisibility(View.VISIBLE);
                                    if ("2".equals(lists.get(i).getLogVal2())) {
                                        tv9.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv9, lists.get(i));
                                    }
                                } else {

                                    // A new day inflates a fresh row and resets tv2 to tv9 to its
                                    // views, so later same-day records land in this row.
                                    View v = getLayoutInflater().inflate(R.layout.layout_suger_diary_item, null);
                                    TextView tv1 = (TextView) v.findViewById(R.id.tv_1);
                                    tv2 = (TextView) v.findViewById(R.id.tv_2);
                                    tv3 = (TextView) v.findViewById(R.id.tv_3);
                                    tv4 = (TextView) v.findViewById(R.id.tv_4);
                                    tv5 = (TextView) v.findViewById(R.id.tv_5);
                                    tv6 = (TextView) v.findViewById(R.id.tv_6);
                                    tv7 = (TextView) v.findViewById(R.id.tv_7);
                                    tv8 = (TextView) v.findViewById(R.id.tv_8);
                                    tv9 = (TextView) v.findViewById(R.id.tv_9);

                                    // The date cell shows the day key without its first five
                                    // characters.
                                    tv1.setText(key.substring(5, key.length()));
                                    if ("0".equals(lists.get(i).getLogVal2())) {
                                        tv2.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv2, lists.get(i));
                                    }
                                    if ("1".equals(lists.get(i).getLogVal2())) {
                                        tv3.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv3, lists.get(i));
                                    }
                                    if ("3".equals(lists.get(i).getLogVal2())) {
                                        tv4.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv4, lists.get(i));
                                    }
                                    // The same code-to-column mapping as the same-day branch,
                                    // applied to the first record of the new row.
                                    tv5.setVisibility(View.VISIBLE);
                                    if ("4".equals(lists.get(i).getLogVal2())) {
                                        tv5.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv5, lists.get(i));
                                    }
                                    tv6.setVisibility(View.VISIBLE);
                                    if ("6".equals(lists.get(i).getLogVal2())) {
                                        tv6.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv6, lists.get(i));
                                    }
                                    tv7.setVisibility(View.VISIBLE);
                                    if ("7".equals(lists.get(i).getLogVal2())) {
                                        tv7.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv7, lists.get(i));
                                    }
                                    tv8.setVisibility(View.VISIBLE);
                                    if ("5".equals(lists.get(i).getLogVal2())) {
                                        tv8.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv8, lists.get(i));
                                    }
                                    tv9.setVisibility(View.VISIBLE);
                                    if ("2".equals(lists.get(i).getLogVal2())) {
                                        tv9.setText(lists.get(i).getLogVal1());
                                        CommonUtils.setSugerTextColor(PatientsDetailActivity.this, tv9, lists.get(i));
                                    }
                                    // A row is added to lyMore only when it is created. Same-day
                                    // records change views that are already attached.
                                    lyMore.addView(v);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                    }
                });
    }
}
