/*
 * Handles a click on one cell of CourseActivity's grid. It opens ArticleListActivity with the
 * course id at the stored position as "intentId" and "flag" set to "2". The position is fixed when
 * the listener is built, so it must still be a valid index into courseList at click time.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;
import android.view.View;

class GridItemClickListener implements View.OnClickListener {
    final CourseActivity.GridAdapter adapter;
    final int position;

    GridItemClickListener(CourseActivity.GridAdapter adapter, int i)
    {
        this.adapter = adapter;
        position = i;
    }

    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("intentId",
                adapter.activity.courseList.get(position)
                        .getId());
        bundle.putString("flag", "2");
        adapter.activity.jump2Activity(bundle, ArticleListActivity.class);
    }
}
