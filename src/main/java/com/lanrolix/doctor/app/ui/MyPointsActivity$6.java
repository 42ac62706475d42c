package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.model.TaskResult;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class MyPointsActivity$6 extends CustomAsyncResponehandler {
    final MyPointsActivity activity;

    MyPointsActivity$6(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponeModel baseModel) {
        try {
            List<TaskResult.TaskStatusEntity> resultList = JsonUtil.convertJsonToObject(baseModel.getResult(), TaskResult.class).getTaskStatus();
            if (resultList != null) {
                // Replaces the whole list with no paging; a null task list keeps the old rows.
                this.activity.taskStatusEntityList.clear();
                this.activity.taskStatusEntityList.addAll(resultList);
                MyPointsActivity._access$500(this.activity).notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the refresh indicator stops even when parsing throws.
        MyPointsActivity._access$200(this.activity).refreshComplete();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        this.activity.showToast(content);
        // Failure also ends the refresh, after the toast.
        MyPointsActivity._access$200(this.activity).refreshComplete();
    }
}
