/*
 * Lists the doctor's exchange records in a pull-to-refresh list that can load more pages.
 * bindViews starts a refresh shortly after creation. Refresh and load-more both call getHttp after
 * a short delay, and getHttp adds each parsed page to exchangeList, the list handed to the
 * adapter, then notifies the adapter. Each reply updates currPageNo and the load-more switch, so
 * the next request carries on from the end of the list.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.OrderRecoreAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.ExchangeResult;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.DoctorUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class OrderRecoreActivity extends BaseActivity
{
    TitleBar titleBar;
    ListView listview;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    OrderRecoreAdapter exchangeAdapter;
    List<ExchangeResult.ResultEntity> exchangeList = new ArrayList<ExchangeResult.ResultEntity>();
    Handler handler = new Handler();
    /**
     * Not a page number: it starts at 0, and each reply sets it to the number of records loaded,
     * so it serves as the offset of the next request.
     */
    private int currPageNo = 0;
    int pagesize = GlobleVariable.pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderrecore);
        initViews();
        bindViews();
    }

    private void getHttp()
    {
        DoctorLoginModel dlm = DoctorUtils.getDoctorInfo(this);
        HttpRequest.getInstance(this).geMytIndent(dlm.getDoctorId(), currPageNo + "", pagesize + "", "1", new CustomAsyncResponehandler()
        {
            @Override
            public void onSuccess(ResponeModel baseModel)
            {
                try
                {
                    // Everything in this callback sits inside try/catch, so a parse error is
                    // printed and the load-more footer is closed. The list stays as it was.
                    ptrClassicFrameLayout.refreshComplete();
                    ExchangeResult exchangeResult = JsonUtil.convertJsonToObject(baseModel.getJson(), ExchangeResult.class);
                    List<ExchangeResult.ResultEntity> result = exchangeResult.getResult();
                    // A null result leaves the list, currPageNo and the load-more state as they
                    // were; only the refresh header is closed.
                    if (result != null)
                    {
                        // A reply at offset 0 replaces the list, and later replies append to it.
                        if (currPageNo == 0)
                        {
                            exchangeList.clear();
                        }
                        exchangeList.addAll(result);
                        exchangeAdapter.notifyDataSetChanged();
                        // If pagesize were 10 and the first reply held 10 records, currPageNo
                        // becomes 10. A second reply of 4 makes it 14, and because 4 < 10
                        // load-more is switched off.
                        currPageNo = exchangeList.size();
                        if (result.size() < pagesize)
                        {
                            ptrClassicFrameLayout.CustomerLoadMore(ptrClassicFrameLayout, false);
                        } else
                        {
                            ptrClassicFrameLayout.CustomerLoadMore(ptrClassicFrameLayout, true);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // The load-more footer is closed only after the first load, because a request
                    // at offset 0 came from the refresh, not from load-more.
                    if (currPageNo != 0)
                    {
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                try
                {
                    ptrClassicFrameLayout.refreshComplete();
                    showToast(content);
                    if (currPageNo != 0)
                    {
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initViews()
    {
        titleBar = (TitleBar) this.findViewById(R.id.titleBar);
        titleBar.setBackBtn2FinishPage(this);
        titleBar.setTitle("兑换记录");
        listview = (ListView) this.findViewById(R.id.list_view);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) this.findViewById(R.id.list_view_frame);
    }

    public void bindViews()
    {
        exchangeAdapter = new OrderRecoreAdapter(this, exchangeList);
        listview.setAdapter(exchangeAdapter);
        ptrClassicFrameLayout.setEnabled(false);
        // The first refresh is posted to the layout and runs 150 ms later, after onCreate has
        // returned.
        ptrClassicFrameLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // A refresh waits 1000 ms before requesting and load-more waits 500 ms. Both post
                // to the same main-thread handler.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getHttp();
                    }
                }, 1000);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void loadMore()
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getHttp();
                    }
                }, 500);
            }
        });
    }
}
