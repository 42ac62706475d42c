/*
 * Loads every hospital from the server once, when the host activity is created, and shows them in
 * a list. Tapping a row opens DoctorsWithHosptialActivity with that hospital's id. hospitalList is
 * the list the adapter displays, so items added on a successful reply appear after
 * notifyDataSetChanged.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.AllHospitalAdapter;
import com.evtanor.yitangyh.app.ui.DoctorsWithHosptialActivity;
import com.evtanor.yitangyh.model.Hospital;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.zrclist.widget.SimpleFooter;
import com.evtanor.yitangyh.zrclist.widget.SimpleHeader;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

public class AllHospitalFragment extends Fragment implements ZrcListView.OnItemClickListener {

    private View mView;
    private ZrcListView zrcListView;
    AllHospitalAdapter allHospitalAdapter;

    /**
     * Successful replies append to this list, and nothing in this class clears it.
     */
    List<Hospital> hospitalList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_allhospital, null);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    protected void initView() {

        // The adapter is created and attached before the request, so the reply only needs to call
        // notifyDataSetChanged.
        allHospitalAdapter = new AllHospitalAdapter(getActivity(), hospitalList);

        zrcListView = (ZrcListView) mView.findViewById(R.id.zrcListView);
        zrcListView.setAdapter(allHospitalAdapter);
        zrcListView.setOnItemClickListener(this);

    }

    protected void initData() {

        getAllHospitalList();
    }

    private void getAllHospitalList() {

        HttpRequest.getInstance(getActivity()).getAllHospitalList(new CustomAsyncResponehandler() {
            // Failures are ignored, so the list simply stays empty.
            @Override
            public void onFailure(Throwable error, String content) {

            }

            @Override
            public void onSuccess(ResponeModel baseModel) {

                // A reply with status false shows its message as a long toast.
                if (baseModel != null && baseModel.isStatus()) {
                    String result = baseModel.getResult();
                    // An empty result, or a result that parses to no hospitals, leaves the list
                    // unchanged.
                    if (!StringUtils.isEmpty(result)) {
                        List<Hospital> hospitals = JsonUtil.convertJsonToList(result, Hospital.class);
                        if (hospitals != null && hospitals.size() > 0) {

                            hospitalList.addAll(hospitals);
                            allHospitalAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), baseModel.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void setzrcListViewStyle() {
        final SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);

        final SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);

        /**
         * 设置ListView item动画效果
         */
        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        zrcListView.setItemAnimForTopIn(R.anim.topitem_in);
        zrcListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        zrcListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {

            }
        });
        zrcListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Calling this again appends the full hospital list a second time.
                getAllHospitalList();
            }
        });
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DoctorsWithHosptialActivity.class);

        Bundle bundle = new Bundle();
        // position indexes hospitalList directly, and the hospital's id is sent under the key
        // "keywordName".
        bundle.putString("keywordName", hospitalList.get(position).getId());
        intent.putExtras(bundle);

        startActivity(intent);
    }
}
