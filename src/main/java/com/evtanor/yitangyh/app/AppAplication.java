/*
 * Application subclass that, on start, copies the bundled city database out of assets once, stores
 * its path in a static field, and starts push and chat setup through ZTHXSDKHelper. It also holds
 * app-wide state reached through the static instance: the chat contact map, the doctor lists, and
 * the signed-in doctor read back from shared preferences. logout clears the contact map and the
 * shared group and chat-user variables before it makes the chat logout call.
 */
package com.evtanor.yitangyh.app;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.evtanor.yitangyh.domain.User;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.Doctor;
import com.evtanor.yitangyh.model.DoctorFirends;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化推送和聊天，保存聊天联系人。
 */
public class AppAplication extends Application {
    /** 省市区数据库（assets 中的 city.db，首次启动时复制到应用的数据库目录） */
    private static final String CITY_DB = "city.db";
    /** 省市区数据库文件的完整路径，NativteDataDAL 打开它 */
    public static String adbFilePath;
    /**
     * Set in onCreate, so getApplication returns null until the system has created the
     * application.
     */
    private static AppAplication instance;
    private Map<String, User> contactList;
    private List<Doctor> myDoctorList = new ArrayList<Doctor>();
    private final List<DoctorFirends> myDoctorFriend = new ArrayList<DoctorFirends>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before chat init so that database code can open the file by path.
        adbFilePath = copyCityDb().getPath();
        JPushInterface.init(this);
        ZTHXSDKHelper.getInstance().onInit(this);
    }

    /**
     * 数据库目录中还没有城市库时，从 assets 复制一份。
     */
    private File copyCityDb() {
        File db = getDatabasePath(CITY_DB);
        // The copy happens on first launch, or on any later launch where an earlier copy left no
        // file.
        if (!db.exists()) {
            db.getParentFile().mkdirs();
            // Writing to a sibling .tmp file keeps a half-written copy from ever sitting at the
            // database path.
            File tmp = new File(db.getPath() + ".tmp");
            try (InputStream in = getAssets().open(CITY_DB); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                // The loop ends when read returns -1 at end of stream; a return of 0 would also
                // end it.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Deletes the partial copy; the returned File does not exist, so the next launch
                // tries the copy again.
                tmp.delete();
                return db;
            }
            // 写完整后再改名，中途失败时下次启动会重新复制
            tmp.renameTo(db);
        }
        return db;
    }

    public static AppAplication getApplication() {
        return instance;
    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public DoctorLoginModel getDoctorInfo() {
        // Reads the object stored under key "user" in the "saveInfo" preferences, the same store
        // that BaseActivity reads and writes.
        return (DoctorLoginModel) SharedPreferencesUtil.getObjectFromShare(this, "saveInfo", "user");
    }

    public List<Doctor> getMyDoctorList() {
        return myDoctorList;
    }

    public void setMyDoctorList(List<Doctor> myDoctorList) {
        this.myDoctorList = myDoctorList;
    }

    public List<DoctorFirends> getMyDoctorFriend() {
        // Final with no setter, so callers fill and clear this same list in place.
        return myDoctorFriend;
    }

    /**
     * 退出聊天账号，清空联系人和管理分组（我的页面由它统计患者数）。
     */
    public void logout(EMCallBack callback) {
        contactList = null;
        GlobleVariable.groupList = null;
        GlobleVariable.currHXUserName = null;
        EMChatManager.getInstance().logout(callback);
    }
}
