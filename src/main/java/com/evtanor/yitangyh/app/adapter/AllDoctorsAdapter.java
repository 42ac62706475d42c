/*
 * List adapter for doctor rows, built on BaseListAdapter. onInitView looks up the row's views and
 * fills name, title and hospital. It maps the subject id to a label from a string array, shows a
 * friend mark, and loads the photo with Picasso. The host calls setMyid so that the signed-in
 * doctor's own row does not show the mark.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.Doctor;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 全部医生列表：头像、姓名、职称、医院、科室，已是好友的医生带标记（row_doctors）。
 */
public class AllDoctorsAdapter extends BaseListAdapter<Doctor> {
    private Context context;
    /**
     * Same list object as the base class's mList; onInitView reads rows through this reference.
     */
    private List<Doctor> list;
    /** 当前医生的id：自己不会被标记为好友 */
    private String myId;

    public AllDoctorsAdapter(Context context, List<Doctor> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    public void setMyid(String myId) {
        this.myId = myId;
    }

    @Override
    public int getContentView() {
        return R.layout.row_doctors;
    }

    @Override
    public void onInitView(View convertView, int position) {
        Doctor doctor = list.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView rename = (TextView) convertView.findViewById(R.id.rename);
        TextView hospital = (TextView) convertView.findViewById(R.id.hospital);
        TextView signature = (TextView) convertView.findViewById(R.id.signature);
        ImageView iv_ismydoctor = (ImageView) convertView.findViewById(R.id.iv_ismydoctor);
        CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
        name.setText(doctor.getDoctorName());
        rename.setText(doctor.getProfessionLabel());
        hospital.setText(doctor.getHospitalName());
        // subject_id 是 R.array.study 的下标
        String[] subjects = context.getResources().getStringArray(R.array.study);
        String subjectId = doctor.getSubject_id();
        // Only non-empty digit strings below the array length pick a label: with "2" the row shows
        // subjects[2], while "abc", "-1" or an index past the end leave the text blank.
        if (!StringUtils.isEmpty(subjectId) && subjectId.matches("\\d+") && Integer.parseInt(subjectId) < subjects.length) {
            signature.setText(subjects[Integer.parseInt(subjectId)]);
        } else {
            signature.setText("");
        }
        // A value of 1 from getIsMyDoctor marks a friend, and the id check hides the mark on the
        // doctor's own row; before setMyid is called, myId is null and no row is excluded.
        boolean isFriend = doctor.getIsMyDoctor() == 1 && !doctor.getId().equals(myId);
        iv_ismydoctor.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        // The photo path is appended to Urls.IMAGE_URL; the default image shows while loading and
        // on error.
        Picasso.with(context).load(Urls.IMAGE_URL + doctor.getPhoto())
                .placeholder(R.drawable.defult_image).error(R.drawable.defult_image)
                .into(avatar);
    }
}
