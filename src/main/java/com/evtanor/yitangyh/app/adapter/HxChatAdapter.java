/*
 * Binds a list of chat history entries to a ListView, choosing one of six row layouts from the
 * entry's type string and whether its user id matches the logged-in doctor's id read from shared
 * preferences. getView inflates a row only for a fresh view, caches its widgets in a ViewHolder
 * tag, then hands off to a per-type handler and fills the timestamp and avatar. Voice rows share
 * adapter-wide playback state: a tap records the entry and holder, downloads the audio file if it
 * is not stored locally, and posts to myHandler, which calls playVoice.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.PathUtil;
import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.AppAplication;
import com.evtanor.yitangyh.app.ui.ShowBigImage;
import com.evtanor.yitangyh.model.ChatHistoryResult;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.DateUtil;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;
import com.evtanor.yitangyh.utils.SmileUtils;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HxChatAdapter extends BaseAdapter {

    /**
     * 消息类型
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_VOICE = 4;
    private static final int MESSAGE_TYPE_RECV_VOICE = 5;
    /**
     * Type strings compared against getType(); any other value makes getItemViewType return -1.
     */
    private final String TXT = "txt";
    private final String VOICE = "audio";
    private final String IMAGE = "img";
    Context context;
    List<ChatHistoryResult.ResultEntity> chatHistoryList;
    private LayoutInflater inflater;
    /**
     * Static, so it is shared by every adapter instance; showAnimation sets it true and only
     * stopPlayVoice, when an animation exists, sets it false.
     */
    public static boolean isPlaying = false;
    private AnimationDrawable animationDrawable = null;
    private MediaPlayer mediaPlayer;
    private int clickPoint = -1;
    /**
     * Paths of the most recently tapped voice message; myHandler reads localFilePath when it
     * fires, so it plays whichever tap came last.
     */
    private String localFilePath;
    private String remoteFilePath;

    /**
     * Created on the thread that builds the adapter, so a download callback from the worker thread
     * reaches playVoice on that thread; the message content is ignored and the row comes from
     * mholder and mresultEntity.
     */
    Handler myHandler = new Handler() {
        // 重写消息处理函数
        public void handleMessage(Message msg) {
            playVoice(localFilePath, mholder.iv, mresultEntity);
        }
    };

    public HxChatAdapter(Context context, List<ChatHistoryResult.ResultEntity> chatHistoryList) {
        this.context = context;
        this.chatHistoryList = chatHistoryList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return chatHistoryList == null ? 0 : chatHistoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return chatHistoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when entries are inserted before a row.
        return i;
    }

    /**
     * 消息类型的数量
     *
     * @return
     */
    @Override
    public int getViewTypeCount() {
        // Matches the six constants 0 to 5; ListView expects getItemViewType to stay below this
        // count.
        return 6;
    }

    /**
     * 获取消息类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        ChatHistoryResult.ResultEntity message = chatHistoryList.get(position);
        // Example: an "img" entry whose user id equals the doctor id gives 2 (sent image); from
        // anyone else it gives 3. Unknown types give -1, which is
        // AdapterView.ITEM_VIEW_TYPE_IGNORE, so those rows are not recycled.
        return message.getType().equals(TXT) ? (isMeSend(message) ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT)
                : message.getType().equals(IMAGE) ? (isMeSend(message) ? MESSAGE_TYPE_SENT_IMAGE : MESSAGE_TYPE_RECV_IMAGE)
                : message.getType().equals(VOICE) ? (isMeSend(message) ? MESSAGE_TYPE_SENT_VOICE : MESSAGE_TYPE_RECV_VOICE)
                : -1;// invalid
    }

    /**
     * Holder and entry of the last tapped voice row; myHandler plays into them and getView
     * compares against the entry to resume the animation on the row being played.
     */
    private ViewHolder mholder;
    private ChatHistoryResult.ResultEntity mresultEntity;

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ChatHistoryResult.ResultEntity resultEntity = chatHistoryList.get(position);
        // ListView only hands back a convertView of the same view type, so the cached holder
        // always matches the layout it was built from.
        if (convertView == null) {
            convertView = createViewByMessage(resultEntity, position);
            final ViewHolder holder = new ViewHolder();
            // Each branch's try swallows failures: if a lookup returns null, the setVisibility
            // call after it throws and the holder fields after that stay null.
            if (resultEntity.getType().equals("img")) {// 图片
                try {
                    holder.iv = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
                    holder.head_iv = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                    holder.tv.setVisibility(View.GONE);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }

            } else if (resultEntity.getType().equals("txt")) {// 文本

                try {
                    // Only sent text rows look up the sending spinner, and it is hidden.
                    if (isMeSend(resultEntity)) {
                        holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                        holder.pb.setVisibility(View.GONE);
                    }
                    holder.head_iv = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } catch (Exception e) {
                }
            } else if (resultEntity.getType().equals("audio")) {// 语音
                try {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.iv_voice));
                    holder.head_iv = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                    holder.iv_read_status.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            } else {
                // Unknown types get the text layout from createViewByMessage's default branch, so
                // only the avatar is cached.
                holder.head_iv = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
            }

            convertView.setTag(holder);
        }

        // Reached for both new and recycled views, so the binding below runs on every call.
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        if (resultEntity.getType().equals("txt")) {
            handleTextMessage(resultEntity, holder, position);
        } else if (resultEntity.getType().equals("img")) {
            handleImageMessage(resultEntity, holder, position, convertView);

        } else if (resultEntity.getType().equals("audio")) {
            // A recycled voice row first gets the static icon; it animates again only while
            // playback is running and this entry is the one being played.
            if (isMeSend(resultEntity)) {

                holder.iv.setImageResource(R.drawable.chatto_voice_playing);
                if (!isPlaying) {
                    holder.iv.setImageResource(R.drawable.chatto_voice_playing);
                } else {

                    // Secrets identify the playing entry, so a row scrolled back into view resumes
                    // its animation; showAnimation replaces the shared animationDrawable with this
                    // view's.
                    if (mresultEntity != null && mresultEntity.getSecret().equals(resultEntity.getSecret())) {
                        showAnimation(holder.iv, resultEntity);
                    }
                }

            } else {
                holder.iv.setImageResource(R.drawable.chatfrom_voice_playing);
            }
            // The click listener is rebound each time so it captures the entry now shown in this
            // row.
            handleVoiceMessage(resultEntity, holder, position, convertView);
        }
        // The timestamp string is parsed with Long.parseLong before formatting as MM-dd HH:mm, so
        // a non-numeric value throws NumberFormatException; a null value makes the view INVISIBLE,
        // keeping its space.
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        if (resultEntity.getTimestamp() != null) {
            timestamp.setText(DateUtil.getLong2FormatDate(Long.parseLong(resultEntity.getTimestamp()), "MM-dd HH:mm"));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            timestamp.setVisibility(View.INVISIBLE);
        }

        // Sent rows use the photo of the application's cached doctor info, received rows the photo
        // stored on the entry; both are appended to Urls.PHOTO_URL.
        if (isMeSend(resultEntity)) {
            // Without cached doctor info the avatar is not loaded, so a recycled row keeps
            // whatever image it showed before.
            if (AppAplication.getApplication().getDoctorInfo() != null) {
                String photo = AppAplication.getApplication().getDoctorInfo().getPhoto();
                Picasso.with(context).load(Urls.PHOTO_URL + photo).placeholder(R.drawable.defult_image).into(holder.head_iv);
            }
        } else {
            String photo = resultEntity.getPhoto();
            Picasso.with(context).load(Urls.PHOTO_URL + photo).placeholder(R.drawable.defult_image).into(holder.head_iv);

        }
        return convertView;
    }


    /**
     * 处理语音消息
     *
     * @param resultEntity
     * @param holder
     * @param position
     * @param convertView
     */
    private void handleVoiceMessage(final ChatHistoryResult.ResultEntity resultEntity, final ViewHolder holder, int position, View convertView) {

        holder.tv.setText(resultEntity.getLength() + "");
        holder.iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The click reads the entry captured at bind time, not the position, so it still
                // refers to the right message after list changes.
                clickPoint = resultEntity.hashCode();
                // The file manager points at the chat SDK's storage URL taken from its config.
                final HttpFileManager httpFileMgr = new HttpFileManager(context, EMChatConfig.getInstance().getStorageUrl());

                // Stored on the adapter so myHandler can find the view and entry once the file is
                // ready.
                mresultEntity = resultEntity;
                mholder = holder;

                remoteFilePath = resultEntity.getUrl();

                String secret = resultEntity.getSecret();
                // Request headers: the SDK access token as a bearer token, share-secret only when
                // the entry has a secret, and an octet-stream Accept.
                final Map<String, String> maps = new HashMap<String, String>();
                String accessToken = EMChatManager.getInstance().getAccessToken();
                maps.put("Authorization", "Bearer " + accessToken);
                if (!TextUtils.isEmpty(secret)) {
                    maps.put("share-secret", secret);
                }
                maps.put("Accept", "application/octet-stream");
                // The local name is the text after the last slash, e.g. remote "a/b/voice01"
                // becomes "<voice dir>/voice01"; a path with no slash is used whole.
                if (remoteFilePath.contains("/")) {
                    localFilePath = PathUtil.getInstance().getVoicePath()
                            .getAbsolutePath()
                            + "/"
                            + remoteFilePath.substring(remoteFilePath
                            .lastIndexOf("/") + 1);
                } else {
                    localFilePath = PathUtil.getInstance().getVoicePath()
                            .getAbsolutePath() + "/" + remoteFilePath;
                }

                // A file already on disk plays at once through the handler; otherwise a new thread
                // downloads it and posts to the handler only on success, so a failed download
                // plays nothing.
                if (new File(localFilePath).exists()) {
                    Message message = myHandler.obtainMessage();
                    myHandler.sendMessage(message);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The worker reads the shared path fields when it runs, so a tap on
                            // another row in between changes what is downloaded.
                            httpFileMgr.downloadFile(remoteFilePath, localFilePath,
                                    EMChatConfig.getInstance().APPKEY, maps, new CloudOperationCallback() {

                                        @Override
                                        public void onSuccess(String resultMsg) {
                                            Message message = myHandler.obtainMessage();
                                            myHandler.sendMessage(message);

                                        }

                                        @Override
                                        public void onError(String error) {
                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                        }
                                    });
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * View and direction of the last playback that prepared successfully; stopPlayVoice resets its
     * icon, and playVoice treats a second tap on the same view as stop only.
     */
    private ImageView lastview = null;
    private boolean lastisMesend = false;


    /**
     * Acts as a toggle: a running playback is stopped first; a tap on the same view ends there, a
     * tap on another view goes on to play its file.
     */
    public void playVoice(String filePath, final ImageView view, final ChatHistoryResult.ResultEntity resultEntity) {
        if (isPlaying) {
            stopPlayVoice(view, resultEntity, mediaPlayer);
            // Example: while row A plays, tapping A stops it and returns; tapping B stops A and
            // then starts B.
            if (lastview != null && lastview.hashCode() == view.hashCode()) {
                return;
            }
        }

        // Checked after stopping, so a missing file still ends the current playback.
        if (!(new File(filePath).exists())) {
            return;
        }
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();

        // Speakerphone on and the ring stream send playback through the loudspeaker.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() runs synchronously on this thread before start().
            mediaPlayer.prepare();
            // Recorded only after prepare succeeds, so a failed file never becomes the last view.
            lastview = view;
            lastisMesend = isMeSend(resultEntity);

            mediaPlayer.start();
            showAnimation(view, resultEntity);


            // 结束和暂停动画的方式.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Released and nulled before stopPlayVoice, so it receives null and does not
                    // stop or release the player a second time.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice(view, resultEntity, mediaPlayer);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the player is released and no animation is started.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 停止播放
     *
     * @param view
     * @param resultEntity
     */
    private void stopPlayVoice(final ImageView view, final ChatHistoryResult.ResultEntity resultEntity, MediaPlayer mediaPlayer) {
        // Everything, including clearing isPlaying, happens only when an animation was started;
        // otherwise isPlaying keeps its value.
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Both the given view and lastview are reset because they differ when another row is
            // tapped during playback.
            if (isMeSend(resultEntity)) {
                view.setImageResource(R.drawable.chatto_voice_playing);
            } else {
                view.setImageResource(R.drawable.chatfrom_voice_playing);
            }

            if (lastview != null) {
                if (lastisMesend) {
                    lastview.setImageResource(R.drawable.chatto_voice_playing);
                } else {
                    lastview.setImageResource(R.drawable.chatfrom_voice_playing);
                }
            }
            // This parameter shadows the field, so the field keeps its reference until playVoice
            // replaces it.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            isPlaying = false;
        }
    }

    private void showAnimation(ImageView view, ChatHistoryResult.ResultEntity resultEntity) {
        isPlaying = true;
        // 播放录音
        if (isMeSend(resultEntity)) {
            view.setImageResource(R.drawable.voice_to_icon);
        } else {
            view.setImageResource(R.drawable.voice_from_icon);
        }
        // voice_to_icon and voice_from_icon must be animation-list drawables, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) view.getDrawable();
        animationDrawable.start();
    }

    /**
     * 加载缩略图，点击查看大图
     *
     * @param resultEntity
     * @param holder
     * @param position
     * @param convertView
     */
    private void handleImageMessage(final ChatHistoryResult.ResultEntity resultEntity, final ViewHolder holder, int position, View convertView) {

        // A message with no thumbnail gets the default image, no click listener and no progress change.
        if (!StringUtils.isEmpty(resultEntity.getThumb())) {
            // The thumbnail is loaded at 150 by 150 with center crop; a tap opens ShowBigImage
            // with the secret and remote URL as extras.
            Picasso.with(context).load(resultEntity.getThumb()).resize(150,150).centerCrop().into(holder.iv);
            holder.iv.setClickable(true);
            holder.pb.setVisibility(View.GONE);
            holder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("secret", resultEntity.getSecret());
                    intent.putExtra("remotepath", resultEntity.getUrl());
                    context.startActivity(intent);
                }
            });
        } else {
            // Cancelling the pending load keeps a recycled row from later receiving an earlier
            // entry's thumbnail.
            Picasso.with(context).cancelRequest(holder.iv);
            holder.iv.setImageResource(R.drawable.default_image);
            holder.iv.setOnClickListener(null);
        }
    }

    /**
     * 从网络地址下载图片
     */
    class GetImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Shadowed by the local of the same name in doInBackground, so this field stays null.
         */
        InputStream is = null;

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Opens strings[0] over HttpURLConnection and decodes the body to a Bitmap; an
            // IOException makes the task return null.
            URL myFileUrl = null;
            Bitmap bitmap = null;
            InputStream is = null;
            HttpURLConnection conn = null;

            try {
                myFileUrl = new URL(strings[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing an already closed stream is harmless, so this covers the path where
                // decoding threw before the close.
                try {
                    if (is != null) is.close();
                    if (conn != null) conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
        }
    }

    /**
     * 文本消息
     *
     * @param resultEntity
     * @param holder
     * @param position
     */
    private void handleTextMessage(ChatHistoryResult.ResultEntity resultEntity, ViewHolder holder, final int position) {

        // The raw text goes through CommonUtils.getTextString, then SmileUtils turns it into
        // spans; SPANNABLE keeps those spans on the TextView.
        Spannable span = SmileUtils.getSmiledText(context, CommonUtils.getTextString(resultEntity.getMsg()), -1);
        // 设置内容

        holder.tv.setText(span, TextView.BufferType.SPANNABLE);


    }


    /**
     * 判断消息是发出还是收到
     *
     * @param resultEntity
     * @return boolean
     */
    public boolean isMeSend(ChatHistoryResult.ResultEntity resultEntity) {
        // Reads the doctor from shared preferences on every call, several times per getView; a
        // null user id or no saved doctor throws NullPointerException.
        return resultEntity.getUserId().equals(getDoctorInfo().getDoctorId());
    }

    /**
     * 获取当前登录的用户信息
     *
     * @return
     */
    public DoctorLoginModel getDoctorInfo() {
        // Saved under file "saveInfo" with key "user"; null when nothing has been saved.
        DoctorLoginModel dlm = (DoctorLoginModel) SharedPreferencesUtil.getObjectFromShare(context, "saveInfo", "user");
        return dlm;
    }

    /**
     * 根据消息内容和消息类型获取消息Item布局
     *
     * @param resultEntity
     * @param position
     * @return
     */
    private View createViewByMessage(ChatHistoryResult.ResultEntity resultEntity, int position) {

        // A null type throws NullPointerException; "txt" and any unknown type fall to the text
        // layouts.
        switch (resultEntity.getType()) {
            // 图片消息
            case IMAGE:
                // Inflated without a parent, so the layout's root layout parameters are not
                // applied.
                return isMeSend(resultEntity) ? inflater.inflate(R.layout.row_sent_picture, null) : inflater.inflate(R.layout.row_received_picture, null);
            case VOICE:
                // 语音消息
                return isMeSend(resultEntity) ? inflater.inflate(R.layout.row_sent_voice, null) : inflater.inflate(R.layout.row_received_voice, null);
            default:
                // 默认文本消息
                return isMeSend(resultEntity) ? inflater.inflate(R.layout.row_sent_message, null) : inflater.inflate(R.layout.row_received_message, null);

        }


    }


    /**
     * Image rows fill iv, head_iv, tv, pb, staus_iv and tv_userId; text rows fill head_iv and tv,
     * plus pb when sent; voice rows add iv_read_status to the image set; other fields are not set
     * by this adapter.
     */
    public class ViewHolder {
        ImageView iv;
        TextView tv;
        ProgressBar pb;
        ImageView staus_iv;
        CircleImageView head_iv;
        TextView tv_userId;
        ImageView playBtn;
        TextView tv_delivered;
        ImageView iv_read_status;
        LinearLayout ll_container;
        TextView timeLength;
        TextView tv_ack;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_download_state;
        LinearLayout container_status_btn;
        TextView size;
    }
}
