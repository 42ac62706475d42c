/*
 * Binds one doctor-friend row: name, profession label, hospital, subject and a round avatar, all
 * read by position from the list given to the two-argument constructor. The avatar URL is
 * Urls.PHOTO_URL followed by the photo value, and a default image shows while it loads or if it
 * fails.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.AndDoctorFriends;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DoctorFriendsAdapter extends BaseListAdapter<AndDoctorFriends.ChildEntity> {

    private Context context;
    private List<AndDoctorFriends.ChildEntity> list;


    public DoctorFriendsAdapter(Context context) {
        super(context);
    }

    public DoctorFriendsAdapter(Context context, List<AndDoctorFriends.ChildEntity> topics) {
        super(context, topics);
        this.list = topics;
        this.context = context;
    }

    @Override
    public int getContentView() {
        return R.layout.row_doctors;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        // Indexes the constructor's list directly, so that list must hold the same entries the
        // base adapter counts.
        AndDoctorFriends.ChildEntity  topic = list.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView rename = (TextView) convertView.findViewById(R.id.rename);
        TextView hospital = (TextView) convertView.findViewById(R.id.hospital);
        TextView signature = (TextView) convertView.findViewById(R.id.signature);
        ImageView view = (ImageView) convertView.findViewById(R.id.iv_ismydoctor);
        CircleImageView photoview = (CircleImageView) convertView.findViewById(R.id.avatar);
        name.setText(topic.getDoctorName());
        rename.setText(topic.getProfessionLabel());
        hospital.setText(topic.getHospitalName());
        signature.setText(topic.getSubjectName());
        Picasso.with(context).load(Urls.PHOTO_URL + topic.getPhoto()).
                placeholder(R.drawable.defult_image).error(R.drawable.defult_image).
                into(photoview);
    }
}
