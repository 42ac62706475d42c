/*
 * Robolectric tests drive the doctor's own screens (the Mine tab, profile editing, area picker,
 * timetable, QR card, points, exchange records and settings) against the backend that the
 * inherited post helper reaches. Most tests first build a fresh doctor with verifiedDoctor, which
 * registers, fills in the profile, verifies with a code and then saves the login, so the screens
 * open as that doctor. The settings tests save a fixed user instead. Each test opens activities,
 * taps views and waits with waitUntil or settle, then asserts on view text, on started intents and
 * on the server's copy of the doctor that stored fetches. Popups, camera, crop and picker results
 * are driven through Robolectric shadows rather than by real dialogs or other apps.
 */
package com.evtanor.yitangyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evtanor.yitangyh.app.ui.AboutUsAtivity;
import com.evtanor.yitangyh.app.ui.LoginActivity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.MyPointsActivity;
import com.evtanor.yitangyh.app.ui.NoticyActivity;
import com.evtanor.yitangyh.app.ui.OpinionActivity;
import com.evtanor.yitangyh.app.ui.OrderRecoreActivity;
import com.evtanor.yitangyh.app.ui.PersonalInfoActivity;
import com.evtanor.yitangyh.app.ui.QRBusinessCardActivity;
import com.evtanor.yitangyh.app.ui.RuleDetailsActivity;
import com.evtanor.yitangyh.app.ui.SettingActivity;
import com.evtanor.yitangyh.app.ui.TaskDetailsActivity;
import com.evtanor.yitangyh.app.ui.VersionMsgActivity;
import com.evtanor.yitangyh.globle.GlobleConstant;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.QRcodeModel;
import com.evtanor.yitangyh.net.Urls;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;
import com.evtanor.yitangyh.widget.CityChoseDialog;
import com.evtanor.yitangyh.widget.TableView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The Mine tab, profile, timetable, QR card, points, exchange, settings.
 * (The bulletin screen is MessagesTest.bulletinIsPostedAndDeleted.)
 */
public class MineTest extends AppTestBase {

    /**
     * Each test starts with external storage reported as MEDIA_MOUNTED, because the photo tests
     * write a file under GlobleConstant.USERPHOTO_DIR.
     */
    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Like waitUntil, but moves the clock on too: the points and exchange lists load after a delay. */
    private static void settle(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, while the looper clock moves on
        // independently by 200 ms a pass. A list posted two simulated seconds late therefore shows
        // up after about ten passes, long before the real deadline.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Moving the main looper's clock forward runs posts that are scheduled with a delay,
            // which plain idling would leave pending. The delayed points and exchange lists need
            // this.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that turns true on
            // the last pass still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short real sleep lets work on other threads progress before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of silently restarting the loop.
                throw new AssertionError(e);
            }
        }
    }

    /** A doctor with a complete profile, verified by invitation code (100 points), saved as logged in. */
    private static String verifiedDoctor() throws Exception {
        // A fresh phone number per call gives every test its own doctor, so state on the server
        // from other tests does not leak in. One test calls this twice to get two doctors.
        String phone = newPhone();
        String id = register(phone, "abc123").getString("doctorId");
        // subjectId 0 is what the Mine tab shows as R.array.study[0], and profession 2 is shown as
        // R.array.study_name[1]; the Mine tab tests assert exactly these.
        post("/doctor/updateDoctor", "doctorId", id, "doctorName", "李医生", "subjectId", "0", "profession", "2",
                "hospitalName", "第一医院");
        // The verification gives the 100 points that the score, the task list and the "+100" log
        // entry in the points tests all expect.
        post("/doctor/uploadVerify.do", "doctorId", id, "code", "ZT0001");
        // The login is saved only after the server-side profile is complete, so screens opened
        // next read a finished doctor.
        saveUser(phone, "abc123");
        return id;
    }

    /** The logged-in doctor as the server holds it. */
    private static JSONObject stored() throws Exception {
        // Logging in again with the saved credentials returns the server's current record.
        // Comparing it with savedUser() checks that the local copy and the server agree.
        return post("/doctor/doctorLogin", "userName", savedUser().getUserName(), "password", savedUser().getPassword())
                .getJSONObject("result");
    }

    /**
     * Returning null for an absent view lets waitUntil conditions poll views that the Mine tab has
     * not inflated yet.
     */
    private static String text(Activity a, int id) {
        TextView view = (TextView) a.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * This variant casts without a null check and is used on adapter rows, where the view is known
     * to exist.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * setup() runs the activity through create, start and resume, so its views are usable at once.
     * The intent variant replays extras that an earlier screen put into startActivity.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** One list row as the adapter draws it (position counts a list header). */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row on every call. The result is a
        // detached copy, good for reading text and for passing to performItemClick, but it is not
        // the on-screen child.
        return list.getAdapter().getView(position, null, list);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row, then the item at position in the list popup it opens. */
    private static void pick(Activity activity, int row, int position) {
        // The identity of the previously recorded popup is kept so the wait can tell a newly
        // opened popup from an old one that is still the latest. identityHashCode(null) is 0 when
        // none exists yet.
        int before = System.identityHashCode(latestPopup());
        activity.findViewById(row).performClick();
        waitUntil(() -> latestPopup() != null && System.identityHashCode(latestPopup()) != before);
        View content = latestPopup().getContentView();
        // The popup's content is either the ListView itself or a container whose first child is
        // the list.
        ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        // The position doubles as the item id, which is enough for array-backed pickers.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits for a row with this text in one of CityChoseDialog's lists, then taps it. */
    private static void choose(Activity dialog, int listId, String name) {
        ListView list = (ListView) dialog.findViewById(listId);
        // The one-element array lets the lambda hand the found index out. It stays -1 until a
        // match is seen.
        int[] at = {-1};
        waitUntil(() -> {
            // The adapter may still be null before its data arrives, so each pass re-checks it
            // before counting.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (name.equals(text(row(list, i), R.id.text))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The tap happens only after the wait, because the city and area lists fill only after the
        // previous level is chosen.
        list.performItemClick(row(list, at[0]), at[0], at[0]);
    }

    /**
     * The Mine tab is ready once btn1code exists; until then, lookups of its fields return null.
     */
    private static MainActivity mineTab() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.btn1code) != null);
        return main;
    }

    // ---- A. the Mine tab and the profile ----

    @Test
    public void mineTabShowsTheSummaryAndThePoints() throws Exception {
        verifiedDoctor();
        MainActivity main = mineTab();
        // The score arrives after the tab is drawn, so the test waits for "100" before the other
        // fields are compared.
        waitUntil(() -> "100".equals(text(main, R.id.tv_score)));
        assertEquals("李医生", text(main, R.id.tvUserName));
        assertEquals("第一医院", text(main, R.id.tvAddress));
        assertEquals(main.getResources().getStringArray(R.array.study)[0], text(main, R.id.tvSubject));
        // The saved user's points are updated to the server's 100 as well, not only the label.
        assertEquals(100, savedUser().getMyIntegra());
        main.findViewById(R.id.rl_score).performClick();
        waitForStart(main, MyPointsActivity.class);
    }

    @Test
    public void newPhotoSubmitsTheProfile() throws Exception {
        verifiedDoctor();
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        assertEquals("李医生", text(info, R.id.tvName));
        assertEquals("已认证", text(info, R.id.tv_status));

        // Position 0 of the avatar popup starts the camera, whose request the shadow records.
        pick(info, R.id.img_at, 0);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        // A real 40×40 JPEG is written where the camera's output is expected, because the camera
        // result below carries no data intent.
        File photo = new File(GlobleConstant.USERPHOTO_DIR + GlobleConstant.USERPHOTO_NAME);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // After the camera result, the screen starts a crop request; its result carries the
        // cropped bitmap in the "data" extra.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, cropped);
        // The screen finishes once the upload is done. Then refreshMine is set and the photo path,
        // which starts with /upload/, matches both locally and on the server.
        waitUntil(info::isFinishing);
        assertTrue(GlobleVariable.refreshMine);
        assertTrue(savedUser().getPhoto().startsWith("/upload/"));
        assertEquals(savedUser().getPhoto(), stored().getString("photo"));
    }

    @Test
    public void subjectAndTitleRowsPickFromTheirLists() throws Exception {
        verifiedDoctor();
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        // Position 2 of the subject list must show as R.array.study[2]; the title list maps
        // position 1 to R.array.study_name[1].
        pick(info, R.id.rlCareer, 2);
        assertEquals(info.getResources().getStringArray(R.array.study)[2], text(info, R.id.tvCareer));
        pick(info, R.id.rlCareerTitle, 1);
        assertEquals(info.getResources().getStringArray(R.array.study_name)[1], text(info, R.id.tvCareerTitle));
    }

    @Test
    public void areaPickerReturnsProvinceCityAndArea() throws Exception {
        verifiedDoctor();
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        info.findViewById(R.id.rlArea).performClick();
        ShadowActivity.IntentForResult toCity = shadowOf(info).getNextStartedActivityForResult();
        // The area row starts CityChoseDialog for a result with request code 1001, which the
        // result is fed back under.
        assertEquals(1001, toCity.requestCode);
        assertEquals(CityChoseDialog.class.getName(), toCity.intent.getComponent().getClassName());

        // The dialog is opened with the exact intent the profile screen started, as the system
        // would.
        CityChoseDialog dialog = open(CityChoseDialog.class, toCity.intent);
        // Choices go province, then city, then area, because each list fills only from the
        // previous pick. Picking the area ends the dialog.
        choose(dialog, R.id.province, "广东");
        choose(dialog, R.id.city, "广州");
        choose(dialog, R.id.area, "天河区");
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        Intent picked = shadowOf(dialog).getResultIntent();
        assertEquals("广东,广州,天河区", picked.getStringExtra("city"));
        // The result carries both the joined names and the area id "440106".
        assertEquals("440106", picked.getStringExtra("areaId"));

        // Feeding the dialog's result back into the profile screen updates tvArea without any
        // server round trip.
        shadowOf(info).receiveResult(toCity.intent, Activity.RESULT_OK, picked);
        assertEquals("广东,广州,天河区", text(info, R.id.tvArea));
    }

    @Test
    public void expertiseAndTimetableAreSaved() throws Exception {
        verifiedDoctor();
        NoticyActivity noticy = open(NoticyActivity.class);
        type(noticy, R.id.EtgoodAtDetails, "糖尿病足");
        // row 1 (Monday), column 1 (afternoon)
        ((TableView) noticy.findViewById(R.id.tabTimes)).getTableList().get(4).performClick();
        noticy.findViewById(R.id.title_right_text).performClick();
        waitUntil(noticy::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String outTime = stored().getString("outTime");
        assertTrue(outTime, outTime.startsWith("nothing;selected;nothing;nothing;"));
        // String.split drops trailing empty strings, so a trailing ";" would not change this count
        // of 21.
        assertEquals(21, outTime.split(";").length);
        assertEquals(outTime, savedUser().getOutTime());
        assertEquals("糖尿病足", stored().getString("specialty"));
    }

    @Test
    public void qrCardIsDrawnAndShared() throws Exception {
        verifiedDoctor();
        MainActivity main = mineTab();
        main.findViewById(R.id.btn1code).performClick();
        Intent toCard = waitForStart(main, QRBusinessCardActivity.class);
        // The card screen receives the QR data as a serializable "data" extra; a non-empty url
        // shows the server returned a link.
        QRcodeModel qr = (QRcodeModel) toCard.getSerializableExtra("data");
        assertFalse(qr.getUrl().isEmpty());

        QRBusinessCardActivity card = open(QRBusinessCardActivity.class, toCard);
        // A non-null drawable shows the QR bitmap was drawn from that url.
        assertNotNull(((ImageView) card.findViewById(R.id.qrImg)).getDrawable());
        assertEquals("李医生", text(card, R.id.tvName));
        card.findViewById(R.id.title_right_text).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    // ---- G. points and exchange ----

    @Test
    public void pointsScreenListsTasksAndTheScoreLog() throws Exception {
        verifiedDoctor();
        MyPointsActivity points = open(MyPointsActivity.class);
        ListView list = (ListView) points.findViewById(R.id.list_view);
        settle(() -> list.getAdapter().getCount() == 11);  // the header and ten tasks
        assertEquals("100", text(points, R.id.tv_points));
        // Row 0 is the header, so row 1 is the first task (the verification, done) and row 2 the
        // next one, not yet done.
        assertEquals("完成医师认证", text(row(list, 1), R.id.tv_name));
        assertEquals("已完成", text(row(list, 1), R.id.tv_finish));
        assertEquals("未完成", text(row(list, 2), R.id.tv_finish));

        points.findViewById(R.id.tv_tab_record).performClick();
        // The record tab reuses the same list; 2 rows are the header plus the single +100 entry.
        settle(() -> list.getAdapter().getCount() == 2);
        assertEquals("完成医师认证", text(row(list, 1), R.id.tv_name));
        assertEquals("+100", text(row(list, 1), R.id.tv_integral));

        points.findViewById(R.id.title_right_text).performClick();
        waitForStart(points, OrderRecoreActivity.class);
        points.findViewById(R.id.tv_rule).performClick();
        // The rules screen is built from the intent the points screen started, and its WebView
        // must load Urls.rulePage.
        RuleDetailsActivity rules = open(RuleDetailsActivity.class, waitForStart(points, RuleDetailsActivity.class));
        WebView page = (WebView) rules.findViewById(R.id.webView);
        assertEquals(Urls.rulePage, shadowOf(page).getLastLoadedUrl());
        // a phone number on the page is dialled
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4000000000");
        assertEquals(Intent.ACTION_CALL, shadowOf(rules).getNextStartedActivity().getAction());
    }

    @Test
    public void taskDetailsLeadToTheScreenThatDoesTheTask() throws Exception {
        verifiedDoctor();
        MyPointsActivity points = open(MyPointsActivity.class);
        ListView list = (ListView) points.findViewById(R.id.list_view);
        settle(() -> list.getAdapter().getCount() == 11);
        // The task screen loads its title after opening, hence the wait before the "未完成" state is
        // checked.
        list.performItemClick(row(list, 2), 2, 2);  // 上传头像
        Intent toTask = waitForStart(points, TaskDetailsActivity.class);

        TaskDetailsActivity task = open(TaskDetailsActivity.class, toTask);
        waitUntil(() -> "上传头像".equals(text(task, R.id.tv_title)));
        assertEquals("未完成", text(task, R.id.tv_finish));
        // The bottom bar starts the profile screen, where the photo task is done, and finishes the
        // task screen.
        task.findViewById(R.id.ll_buttom).performClick();
        waitForStart(task, PersonalInfoActivity.class);
        assertTrue(task.isFinishing());
    }

    @Test
    public void exchangeRecordsShowPointsAndStatus() throws Exception {
        String id = verifiedDoctor();
        // An exchange of 100 points is placed directly on the server; the list must show it as
        // pending.
        post("/integralIndent/saveDoctorIndent.do", "userId", id, "number", "100");
        OrderRecoreActivity orders = open(OrderRecoreActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.list_view);
        settle(() -> list.getAdapter().getCount() == 1);
        assertEquals("100", text(row(list, 0), R.id.tv_score));
        assertEquals("待处理", text(row(list, 0), R.id.tv_status));
    }

    // ---- H. settings ----

    @Test
    public void notificationSwitchIsStored() throws Exception {
        saveUser("13800000000", "123456");
        SettingActivity setting = open(SettingActivity.class);
        ToggleButton toggle = (ToggleButton) setting.findViewById(R.id.togglebutton);
        // The toggle starts checked because the preference is read with default true. Reading it
        // back with default true after the click proves false was actually written.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(SharedPreferencesUtil.getInstance(setting).getBooleanFromShare("msg_noticeway_key", true));
        // A second instance must read the stored value rather than keep the first one's view
        // state.
        SettingActivity again = open(SettingActivity.class);
        assertFalse(((ToggleButton) again.findViewById(R.id.togglebutton)).isChecked());
    }

    @Test
    public void updateCheckSaysTheInstalledVersionIsTheNewest() throws Exception {
        saveUser("13800000000", "123456");
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.tvCheckUpdate).performClick();
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void versionAndAboutPagesOpen() throws Exception {
        saveUser("13800000000", "123456");
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.tv_versionmsg).performClick();
        VersionMsgActivity version = open(VersionMsgActivity.class, waitForStart(setting, VersionMsgActivity.class));
        assertEquals("版本号： 1.0", text(version, R.id.tv_vname));
        setting.findViewById(R.id.tvAbout).performClick();
        AboutUsAtivity about = open(AboutUsAtivity.class, waitForStart(setting, AboutUsAtivity.class));
        assertEquals("关于我们", text(about, R.id.title_text));
        assertEquals(about.getString(R.string.about_text), text(about, R.id.tvValue));
    }

    @Test
    public void feedbackNeedsTextAndIsSent() throws Exception {
        saveUser("13800000000", "123456");
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.tvSuggestion).performClick();
        OpinionActivity opinion = open(OpinionActivity.class, waitForStart(setting, OpinionActivity.class));
        opinion.findViewById(R.id.title_right_text).performClick();
        assertEquals("请输入内容后重试", ShadowToast.getTextOfLatestToast());
        type(opinion, R.id.et_opincontent, "希望增加血糖周报");
        type(opinion, R.id.et_opin_phone, "13800000000");
        opinion.findViewById(R.id.title_right_text).performClick();
        waitUntil(opinion::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheSavedUser() throws Exception {
        saveUser("13800000000", "123456");
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.btnLogout).performClick();
        Intent toLogin = waitForStart(setting, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK is set so the login screen replaces the whole back stack. The
        // saved user is gone as well.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(savedUser());
    }

    @Test
    public void mineTabShowsTheTitleAndNoFlowersYet() throws Exception {
        verifiedDoctor();
        MainActivity main = mineTab();
        assertEquals(main.getResources().getStringArray(R.array.study_name)[1], text(main, R.id.tvSp));
        assertEquals("0", text(main, R.id.tvFlowers));
    }

    @Test
    public void albumPhotoIsCroppedThenUploaded() throws Exception {
        verifiedDoctor();
        // Deleting the camera file first ensures the upload can come only from the crop's bitmap,
        // not from a file left by another test.
        new File(GlobleConstant.USERPHOTO_DIR + GlobleConstant.USERPHOTO_NAME).delete();
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        pick(info, R.id.img_at, 1);
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        // The album result is a content URI; the screen then asks for a crop just as it does after
        // the camera.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, cropped);
        waitUntil(info::isFinishing);
        assertTrue(stored().getString("photo").startsWith("/upload/"));
    }

    @Test
    public void theNextDoctorToLogInSeesHisOwnPatientCount() throws Exception {
        verifiedDoctor();
        // The first doctor's user name is kept, because the second verifiedDoctor call saves the
        // second doctor as the logged-in user.
        String next = savedUser().getUserName();
        String id = verifiedDoctor();
        // Only the second doctor gets patient 101, so a count above zero for the first doctor
        // could come only from the second doctor's loaded groups.
        post("/friend/addDoctorGroupFriends", "doctorId", id, "userId", "101");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_manager).performClick();
        // the Manage tab keeps this doctor's groups, which Mine counts
        settle(() -> main.findViewById(R.id.expandable_list) != null
                && ((ExpandableListView) main.findViewById(R.id.expandable_list)).getExpandableListAdapter().getGroupCount() > 0);
        // Logging out through settings and back in as the first doctor must not carry the second
        // doctor's groups into the Mine tab's binder count.
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.btnLogout).performClick();
        LoginActivity login = open(LoginActivity.class, waitForStart(setting, LoginActivity.class));
        type(login, R.id.etUserName, next);
        type(login, R.id.etPsd, "abc123");
        login.findViewById(R.id.btnLogin).performClick();
        waitForStart(login, MainActivity.class);
        assertEquals("0", text(mineTab(), R.id.tvBinders));
    }
}
