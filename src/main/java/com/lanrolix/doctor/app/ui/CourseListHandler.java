/*
 * Replaces CourseActivity's courseList with the courses parsed from the response's result JSON,
 * then refreshes the activity's adapter. A failure does nothing, so the old list stays on screen.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.model.CourseModel;
import com.lanrolix.doctor.model.ResponeModel;
import com.lanrolix.doctor.net.CustomAsyncResponehandler;
import com.lanrolix.doctor.utils.JsonUtil;

import java.util.List;

class CourseListHandler extends CustomAsyncResponehandler {
    final CourseActivity activity;

    CourseListHandler(CourseActivity activity)
    {
        this.activity = activity;
    }

    public void onSuccess(ResponeModel baseModel) {
        List<CourseModel> cmList = JsonUtil.convertJsonToList(baseModel.getResult(),
                CourseModel.class);
        // Clearing before addAll keeps the list equal to the latest response rather than growing
        // with each load.
        if (activity.courseList.size() > 0) {
            activity.courseList.clear();
        }
        activity.courseList.addAll(cmList);
        CourseActivity.getAdapter(activity).notifyDataSetChanged();
    }

    public void onFailure(Throwable error, String content) {
    }
}
