/*
 * Fills each item_task row from a list of task status entries, drawing every entry in one of two
 * forms. An entry with an empty task name becomes a points task, with its completion state or
 * remaining count. Any other entry becomes a points record, with its date and signed score. The
 * list and context come only from the two-argument constructor. The context-only constructor
 * leaves both null, so the null check skips binding and rows stay as inflated.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.TaskResult;
import com.evtanor.yitangyh.utils.StringUtils;

import java.util.List;

public class MyTaskAdapter extends BaseListAdapter{

    List<TaskResult.TaskStatusEntity> taskStatusEntityList;
    Context context;
    public MyTaskAdapter(Context context, List<TaskResult.TaskStatusEntity> taskStatusEntityList) {
        super(context, taskStatusEntityList);
        this.taskStatusEntityList = taskStatusEntityList;
        this.context = context;
    }

    public MyTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_task;
    }

    @Override
    public void onInitView(View v, int position) {
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_integral = (TextView) v.findViewById(R.id.tv_integral);
        TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
        ImageView img_back = (ImageView) v.findViewById(R.id.img_back);
        try{
            if (taskStatusEntityList != null && taskStatusEntityList.size()>0){
                TaskResult.TaskStatusEntity taskStatusEntity = taskStatusEntityList.get(position);
                // An empty task name selects the task form. Entries that carry a task name are
                // points records and go to the else branch.
                if (StringUtils.isEmpty(taskStatusEntity.getTaskName())){//积分任务
                    tv_name.setText(taskStatusEntity.getName());
                    tv_integral.setText("+"+taskStatusEntity.getIntegral());
                    // A task number of "-" means the task has no count, so only isCompleted
                    // decides: 0 shows not done in black, and any other value shows done in gray.
                    if ("-".equals(taskStatusEntity.getTaskNumber())){
                        tv_finish.setText(taskStatusEntity.getIsCompleted()==0 ? "未完成" : "已完成");
                        tv_finish.setTextColor(context.getResources().getColor(taskStatusEntity.getIsCompleted()==0 ? R.color.black : R.color.gray));
                    }else {
                        if (taskStatusEntity.getIsCompleted()==1){
                            tv_finish.setText("已完成");
                            tv_finish.setTextColor(context.getResources().getColor(R.color.gray));
                        }else {
                            // The task number holds the total count as text. A non-numeric value
                            // makes parseInt throw, and the outer catch swallows it after the name
                            // and points are already set. Example: a total of 3 with 1 completed
                            // shows 剩 2 次.
                            int All = Integer.parseInt(taskStatusEntity.getTaskNumber());//总次数
                            int last = All - taskStatusEntity.getCompleteNumber();
                            // A one-time task shows plain not done rather than a remaining count
                            // of 1.
                            if(All == 1){
                                tv_finish.setText("未完成");
                            }else{
                                tv_finish.setText("剩 "+last+" 次");
                            }
                            tv_finish.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                    // Task rows show the completion label and the arrow image and hide the time.
                    tv_time.setVisibility(View.GONE);
                    tv_finish.setVisibility(View.VISIBLE);
                    img_back.setVisibility(View.VISIBLE);
                }else {//积分记录
                    tv_name.setText(taskStatusEntity.getTaskName());
                    tv_time.setText(taskStatusEntity.getCreateDate());
                    // Record type "1" is a deduction and gets a minus sign; every other type shows
                    // as a gain. A null record type throws here and is caught.
                    if (taskStatusEntity.getRecordType().equals("1")){
                        tv_integral.setText("-"+taskStatusEntity.getScore());
                    }else{
                        tv_integral.setText("+"+taskStatusEntity.getScore());
                    }

                    tv_time.setVisibility(View.VISIBLE);
                    tv_finish.setVisibility(View.GONE);
                    // INVISIBLE hides the image but, unlike GONE, keeps its space in the layout.
                    img_back.setVisibility(View.INVISIBLE);
                }
            }

        }catch (Exception e){
            // A failure while binding is only printed, and the row keeps whatever was set before
            // it.
            e.printStackTrace();
        }
    }
}
