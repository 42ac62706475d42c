package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.model.TaskResult;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class MyPointsActivity$5 extends CustomAsyncResponehandler {
    final MyPointsActivity activity;

    MyPointsActivity$5(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        try {
            // The refresh indicator stops before parsing, so it still ends if parsing throws.
            MyPointsActivity._access$200(this.activity).refreshComplete();
            // The list comes under "result"; rename it so it maps onto TaskResult's TaskStatus field
            List<TaskResult.TaskStatusEntity> resultList = JsonUtil.convertJsonToObject(baseModel.getJson().replace("result", "TaskStatus"), TaskResult.class).getTaskStatus();
            if (resultList != null) {
                // A loaded count of 0 means a fresh first page, so old rows are cleared; otherwise
                // the page is appended.
                if (MyPointsActivity._access$100(this.activity) == 0) {
                    this.activity.taskStatusEntityList.clear();
                }
                this.activity.taskStatusEntityList.addAll(resultList);
                MyPointsActivity._access$500(this.activity).notifyDataSetChanged();
                // The new total becomes the loaded count, e.g. 10 + 10 = 20 after the second page.
                MyPointsActivity._access$102(this.activity, this.activity.taskStatusEntityList.size());
                // A page shorter than pagesize turns load-more off.
                if (resultList.size() < this.activity.pagesize) {
                    this.activity.LoadMore(false);
                } else {
                    this.activity.LoadMore(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        try {
            MyPointsActivity._access$200(this.activity).refreshComplete();
            this.activity.showToast(content);
            // Load-more is closed only when a later page failed; a first-page failure needs only
            // refreshComplete.
            if (MyPointsActivity._access$100(this.activity) != 0) {
                MyPointsActivity._access$200(this.activity).loadMoreComplete(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
