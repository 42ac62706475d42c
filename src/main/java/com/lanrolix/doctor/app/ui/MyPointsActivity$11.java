package com.lanrolix.doctor.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanrolix.doctor.model.TaskResult;
import com.lanrolix.doctor.utils.StringUtils;

class MyPointsActivity$11 implements AdapterView.OnItemClickListener {
    final MyPointsActivity activity;

    MyPointsActivity$11(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has a header row, so item indices are shifted by one
        int point = position - 1;
        // An out-of-range index is caught and the tap is ignored. Position 0, the header, gives
        // -1, for example.
        try {
            if (StringUtils.isEmpty(((TaskResult.TaskStatusEntity) this.activity.taskStatusEntityList.get(point)).getTaskName())) {
                Bundle bundle = new Bundle();
                TaskResult.TaskStatusEntity taskStatusEntity = (TaskResult.TaskStatusEntity) this.activity.taskStatusEntityList.get(point);
                // The entity is passed under "model".
                bundle.putSerializable("model", taskStatusEntity);
                this.activity.jump2Activity(bundle, TaskDetailsActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
