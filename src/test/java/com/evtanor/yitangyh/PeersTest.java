/*
 * Drives the doctor-side screens of the app under Robolectric against a live backend: each test
 * saves a doctor as the app's user, builds an activity, and checks what it shows and which intents
 * it starts. The backend is also queried directly through `post` to confirm what the screens
 * changed. The private helpers split into three kinds. Some create or look up server data
 * (`newDoctor`, `friend`, `doctorSeenBy`, `caseOf`). Some build screens from that data
 * (`friendCard`, `caseDetail`, `doctorTab`). Some act on a built screen (`waitForRow`, `clickRow`,
 * `confirmDialog`, `takePhoto`). Because the app loads data asynchronously, each check on loaded
 * content first polls with `waitUntil` or `waitForStart`.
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
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanor.yitangyh.app.ui.BindPatientsRequestActivity;
import com.evtanor.yitangyh.app.ui.CaptureActivity;
import com.evtanor.yitangyh.app.ui.ChatActivity;
import com.evtanor.yitangyh.app.ui.DiscDetailActivity;
import com.evtanor.yitangyh.app.ui.DoctorDetailActivity;
import com.evtanor.yitangyh.app.ui.DoctorFirendsDetailActivity;
import com.evtanor.yitangyh.app.ui.DoctorsWithHosptialActivity;
import com.evtanor.yitangyh.app.ui.LoginActivity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.MyDiscussionActivity;
import com.evtanor.yitangyh.app.ui.NewDisscussionActivity;
import com.evtanor.yitangyh.app.ui.SearchActivity;
import com.evtanor.yitangyh.db.InviteMessgeDao;
import com.evtanor.yitangyh.domain.InviteMessage;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.AndDoctorFriends;
import com.evtanor.yitangyh.model.Discussion;
import com.evtanor.yitangyh.model.Doctor;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.Hospital;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Doctor friends, finding colleagues, doctor cards, flowers and unbinding, and
 * the case square, posting, reading and listing cases, plus scanning a doctor's QR card.
 * The seeded doctor 13800000000 has the colleagues 李明华 (1001) and 陈静 (1002) as friends.
 */
public class PeersTest extends AppTestBase {
    /**
     * Phone number of the seeded doctor; the class comment names the two colleagues it has as
     * friends.
     */
    private static final String SEEDED = "13800000000";
    /**
     * One password shared by the seeded accounts and every doctor `newDoctor` registers.
     */
    private static final String PWD = "123456";

    /**
     * Runs before every test, so each test starts with external storage reported as mounted.
     */
    @Before
    public void mountSdCard() {
        // Camera output files live on external storage, so the scan and photo tests need it
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds a `MainActivity` intent that opens on the doctor tab; the case square test shows this
     * extra also turns to the cases page after a delay.
     */
    private static Intent doctorTab() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(GlobleVariable.GOINTENT_KEY, GlobleVariable.GOINTENT_DOCTOR);
    }

    /** A new verified doctor (saved as the app's user) with a name and a hospital. */
    private static DoctorLoginModel newDoctor(String name) throws Exception {
        // Each call gets a fresh phone number, so doctors made in different tests never collide.
        String phone = newPhone();
        // The id from registration is what the profile and verification posts are keyed on.
        String id = register(phone, PWD).getString("doctorId");
        // Gives the doctor a name and a hospital; other tests later read this name back as the
        // author or requester.
        post("/doctor/updateDoctor", "doctorId", id, "doctorName", name, "subjectId", "0", "profession", "3",
                "hospitalName", "四川大学华西医院");
        // Posts the verification code that makes the doctor verified.
        post("/doctor/uploadVerify.do", "doctorId", id, "code", "ZT0001");
        // Runs last, after the profile and verification posts, and returns the login model the
        // tests read ids and user names from.
        return saveUser(phone, PWD);
    }

    /** Waits for the list to hold a row the predicate accepts; returns its position. */
    private static int waitForRow(ListView list, Predicate<Object> row) {
        // The result lives in a one-element array because the lambda cannot assign a local; it
        // stays -1 unless a row matches.
        int[] at = {-1};
        // Polls until some row passes the predicate. Callers cast rows to the type their list
        // holds, such as `Doctor` or `Discussion`.
        waitUntil(() -> {
            // The adapter is re-read on every poll because it may still be null, or short, before
            // loading ends; the null check stops the loop instead of throwing.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (row.test(list.getAdapter().getItem(i))) {
                    // Records the first matching position, so for duplicate rows the earliest one
                    // wins.
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return at[0];
    }

    private static void clickRow(ListView list, int position) {
        // Builds a fresh row view with no convert view and clicks it; the position doubles as the
        // item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Reads a `TextView`'s text as a String; the view with that id must be a `TextView` or the
     * cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        // Precondition: a dialog must already be showing; this presses its `countersign` button to
        // confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.countersign).performClick();
    }

    /** A friend of the saved doctor, as the friends list hands it to the friend's card. */
    private static AndDoctorFriends.ChildEntity friend(String doctorId, String name) throws Exception {
        // Asks the server for the doctor's friend groups, using the same parameters the friends
        // list sends.
        JSONObject reply = post("/friend/getDoctorGroup", "doctorId", doctorId, "flag", "3", "dnot", "");
        // Only the first group is searched, so a friend filed in a later group is not found; an
        // empty result throws instead of returning.
        AndDoctorFriends group = JsonUtil.convertJsonToList(reply.getJSONArray("result").toString(),
                AndDoctorFriends.class).get(0);
        for (AndDoctorFriends.ChildEntity c : group.getChild()) {
            // Matches on the displayed doctor name, so the first child with that name is returned.
            if (name.equals(c.getDoctorName())) {
                return c;
            }
        }
        // Failing here, rather than returning null, also lets callers use this as a check that a
        // friendship exists.
        throw new AssertionError(name + " is not a friend of " + doctorId);
    }

    private static DoctorFirendsDetailActivity friendCard(AndDoctorFriends.ChildEntity friend) {
        // The friend entry is passed whole under `data`; the peers tab test shows the app itself
        // starts the card with this key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorFirendsDetailActivity.class)
                .putExtra("data", friend);
        DoctorFirendsDetailActivity card = Robolectric.buildActivity(DoctorFirendsDetailActivity.class, intent).setup().get();
        // the card is complete once the doctor's details are in
        waitUntil(() -> text(card, R.id.tv_zc).length() > 0);
        return card;
    }

    /**
     * Looks a doctor up in the all-doctors list as seen by the viewer, which is where per-viewer
     * fields such as `isMyDoctor` and `flowerNumber` are read.
     */
    private static JSONObject doctorSeenBy(String viewerId, String doctorId) throws Exception {
        // Fetches page 0 with 100 rows and an empty keyword, so the doctor must be among the first
        // 100 entries or the lookup fails.
        JSONArray list = post("/friend/getDoctor", "userId", viewerId, "pageNumber", "0", "pageSize", "100",
                "keywordName", "").getJSONArray("result");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(doctorId)) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("doctor " + doctorId + " not listed");
    }

    /**
     * Unlike `doctorSeenBy`, this returns null when no case has the title, which the edit test
     * relies on to show the old title is gone.
     */
    private static JSONObject caseOf(String viewerId, String title) throws Exception {
        // Lists the first 100 cases as the viewer sees them, so fields such as `isPraise` and
        // `isCollect` belong to that viewer.
        JSONArray list = post("/case/list.do", "doctorId", viewerId, "pageNum", "0", "pageSize", "100", "caseId", "")
                .getJSONArray("result");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("title").equals(title)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static DiscDetailActivity caseDetail(JSONObject discussion) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscDetailActivity.class)
                .putExtra("dis", JsonUtil.convertJsonToObject(discussion.toString(), Discussion.class));
        return Robolectric.buildActivity(DiscDetailActivity.class, intent).setup().get();
    }

    /** Writes a photo the camera would have taken to the file the camera intent names. */
    private static void takePhoto(Intent camera, String qrText) throws Exception {
        // Writes to the exact path the activity put in `EXTRA_OUTPUT`, which is the only way a
        // photo reaches it in this test.
        File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The camera's folder may not exist yet, and `ImageIO.write` needs it.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // With no text there is no matrix, and the image is left without any code to find.
        BitMatrix qr = qrText == null ? null : new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 400, 400);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // For each pixel: if a code is given, set cells become black and the rest white.
                // With no code, every pixel is one flat colour. For example, a set cell at (0,0)
                // of a code becomes 0x000000.
                image.setRGB(x, y, qr != null && qr.get(x, y) ? 0x000000 : qr != null ? 0xFFFFFF : 0x3366AA);
            }
        }
        // The image is saved as JPEG at the camera's path.
        ImageIO.write(image, "jpg", file);
    }

    // ---- doctor friends; the placeholders ----

    @Test
    public void peersTabListsTheDoctorFriendsAndOpensAFriendsCard() throws Exception {
        // The seeded doctor already has the two colleagues as friends, so the list has rows to
        // find.
        saveUser(SEEDED, PWD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, doctorTab()).setup().get();
        ListView list = (ListView) main.findViewById(R.id.doctoe_list);
        // Keeps the position of colleague 1001 to click it later, then waits for colleague 1002 as
        // well.
        int li = waitForRow(list, o -> "李明华".equals(((AndDoctorFriends.ChildEntity) o).getDoctorName()));
        waitForRow(list, o -> "陈静".equals(((AndDoctorFriends.ChildEntity) o).getDoctorName()));
        // With friends present, the empty-list tip stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_tips).getVisibility());

        clickRow(list, li);
        Intent card = waitForStart(main, DoctorFirendsDetailActivity.class);
        // The card intent carries the whole friend entry, and its user id is the seeded
        // colleague's 1001.
        assertEquals("1001", ((AndDoctorFriends.ChildEntity) card.getSerializableExtra("data")).getUserId());
    }

    @Test
    public void doctorWithoutFriendsSeesTheTip() throws Exception {
        // A newly made doctor has no friends, so only the tip can show.
        newDoctor("孙医生");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, doctorTab()).setup().get();
        waitUntil(() -> main.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        // Tip and list replace each other: the tip is visible and the list is gone.
        assertEquals(View.GONE, main.findViewById(R.id.doctoe_list).getVisibility());
    }

    @Test
    public void consultationAndGroupChatAreStillPlaceholders() throws Exception {
        saveUser(SEEDED, PWD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, doctorTab()).setup().get();
        // Clears intents queued during setup, so the final null check sees only what the two
        // clicks start.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_consultation).performClick();
        assertEquals("功能开发中，敬请期待", ShadowToast.getTextOfLatestToast());
        // Resets the toast record so the second assertion cannot pass on the first toast.
        ShadowToast.reset();
        main.findViewById(R.id.tv_group_chat).performClick();
        assertEquals("功能开发中，敬请期待", ShadowToast.getTextOfLatestToast());
        // Neither placeholder starts an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- find colleagues by hospital or among all doctors ----

    @Test
    public void findColleaguesOfOneHospital() throws Exception {
        saveUser(SEEDED, PWD);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView hospitals = (ListView) search.findViewById(R.id.zrcListView);
        // Hospital rows are matched by id, not by name.
        int second = waitForRow(hospitals, o -> "2".equals(((Hospital) o).getId()));
        clickRow(hospitals, second);
        Intent toDoctors = waitForStart(search, DoctorsWithHosptialActivity.class);
        // The doctors screen receives the hospital id under `keywordName`.
        assertEquals("2", toDoctors.getStringExtra("keywordName"));

        DoctorsWithHosptialActivity doctors = Robolectric.buildActivity(DoctorsWithHosptialActivity.class, toDoctors)
                .setup().get();
        ListView list = (ListView) doctors.findViewById(R.id.zrcList);
        waitForRow(list, o -> "陈静".equals(((Doctor) o).getDoctorName()));
        // After the expected doctor appears, every listed row must carry the same hospital name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals("中日友好医院", ((Doctor) list.getAdapter().getItem(i)).getHospitalName());
        }
    }

    @Test
    public void allDoctorsLeaveOutTheDoctorHimself() throws Exception {
        DoctorLoginModel me = saveUser(SEEDED, PWD);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The doctors button turns the search pager to page 1, the all-doctors list.
        search.findViewById(R.id.tv_medic).performClick();
        assertEquals(1, ((ViewPager) search.findViewById(R.id.main_framelayout)).getCurrentItem());
        ListView list = (ListView) search.findViewById(R.id.zrcList);
        waitForRow(list, o -> "1001".equals(((Doctor) o).getId()));
        // the server lists every certified doctor, the seeded one included
        assertEquals(me.getDoctorId(), doctorSeenBy(me.getDoctorId(), me.getDoctorId()).getString("id"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Checks each row, so even one self entry fails the test.
            assertFalse(me.getDoctorId().equals(((Doctor) list.getAdapter().getItem(i)).getId()));
        }
    }

    // ---- a doctor's card and a friend request ----

    @Test
    public void doctorFromTheListCanBeAskedToBeAFriend() throws Exception {
        saveUser(SEEDED, PWD);
        // Signs the seeded account into chat before the friend request is made.
        logInChat(SEEDED);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = (ListView) search.findViewById(R.id.zrcList);
        int row = waitForRow(list, o -> "刘志强".equals(((Doctor) o).getDoctorName()));
        clickRow(list, row);
        Intent toCard = waitForStart(search, DoctorDetailActivity.class);
        // A card opened from the doctors list gets `type` -1; the default of 0 would show that the
        // extra was missing.
        assertEquals(-1, toCard.getIntExtra("type", 0));

        DoctorDetailActivity card = Robolectric.buildActivity(DoctorDetailActivity.class, toCard).setup().get();
        assertEquals("刘志强", text(card, R.id.name));
        assertEquals("眼科", text(card, R.id.signature));
        // A doctor who is not yet a friend shows the add label on the bottom button.
        assertEquals(card.getString(R.string.bind_add), text(card, R.id.btn_talk));
        card.findViewById(R.id.tv_friends).performClick();
        confirmDialog();
        waitUntil(() -> "发送请求成功,等待对方验证".equals(ShadowToast.getTextOfLatestToast()));
        boolean waiting = false;
        // The request is recorded in the local invite store. The test scans every record for one
        // from 13800000003 still in WAIT.
        for (InviteMessage m : new InviteMessgeDao(card).getMessagesList()) {
            waiting |= "13800000003".equals(m.getFrom()) && m.getStatus() == InviteMessage.InviteMesageStatus.WAIT;
        }
        assertTrue(waiting);
    }

    // ---- the request reaches the other doctor ----

    @Test
    public void requestReachesTheDoctorAtHisLoginWhoAgreesToOneAndRefusesTheOther() throws Exception {
        // Doctor b is created first and made the receiver, so a fresh doctor receives exactly the
        // requests sent here.
        DoctorLoginModel b = newDoctor("钱医生");
        DoctorLoginModel a = newDoctor("卫医生");
        logInChat(a.getUserName());
        // Builds the card data from b's entry in a's all-doctors list, as the search screen would
        // pass it.
        Doctor toB = JsonUtil.convertJsonToObject(doctorSeenBy(a.getDoctorId(), b.getDoctorId()).toString(), Doctor.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class)
                .putExtra("data", toB).putExtra("type", -1);
        DoctorDetailActivity card = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        // Sends two requests. The toast is reset each round, so each wait sees the success toast
        // for its own request.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            card.findViewById(R.id.tv_friends).performClick();
            confirmDialog();
            waitUntil(() -> "发送请求成功,等待对方验证".equals(ShadowToast.getTextOfLatestToast()));
        }

        // Resets the global count of binding messages, so the badge counts only b's requests.
        GlobleVariable.BING_MSG_NUM = 0;
        // 卫医生 signs out (退出登录), so the login screen does not sign him in again by itself
        RuntimeEnvironment.getApplication().getSharedPreferences("saveInfo", 0).edit().remove("user").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(b.getUserName());
        ((EditText) login.findViewById(R.id.etPsd)).setText(PWD);
        login.findViewById(R.id.btnLogin).performClick();
        // Builds the main screen from the intent that the login click starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStart(login, MainActivity.class)).setup().get();
        // The badge reaching "2" shows both requests arrived.
        waitUntil(() -> "2".equals(text(main, R.id.tv_bindmsg_count)));
        main.findViewById(R.id.ll_bind_msg).performClick();
        BindPatientsRequestActivity requests = Robolectric.buildActivity(BindPatientsRequestActivity.class,
                waitForStart(main, BindPatientsRequestActivity.class)).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.bindList);
        // Builds the first request row to read its sender's name and press its buttons.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("卫医生", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        first.findViewById(R.id.tvAgree).performClick();
        // Agreeing removes the request from the list, leaving one.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // `friend` throws unless b's friend groups now include a, which proves the agreement took
        // effect on the server.
        friend(b.getDoctorId(), "卫医生");
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvRefuse).performClick();
        // Refusing the remaining request empties the list.
        waitUntil(() -> list.getAdapter().getCount() == 0);
        Set<InviteMessage.InviteMesageStatus> handled = new HashSet<>();
        for (InviteMessage m : new InviteMessgeDao(requests).getMessagesList()) {
            if (a.getUserName().equals(m.getFrom())) {
                handled.add(m.getStatus());
            }
        }
        // Both records from a end in the two handled states, one agreed and one refused.
        assertEquals(Set.of(InviteMessage.InviteMesageStatus.AGREED, InviteMessage.InviteMesageStatus.REFUSED), handled);
    }

    @Test
    public void doctorOutOfServiceCanNeitherChatNorBeAdded() throws Exception {
        DoctorLoginModel me = saveUser(SEEDED, PWD);
        // Doctor 1004 is the one this test treats as out of service.
        Doctor stopped = JsonUtil.convertJsonToObject(doctorSeenBy(me.getDoctorId(), "1004").toString(), Doctor.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class)
                .putExtra("data", stopped).putExtra("type", -1);
        DoctorDetailActivity card = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        // Pressing the bottom bar only shows the no-service toast: no confirm dialog opens and no
        // chat starts.
        card.findViewById(R.id.ll_buttom).performClick();
        assertEquals(card.getString(R.string.no_service), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    // ---- unbind a friend ----

    @Test
    public void unbindingAFriendEndsTheFriendship() throws Exception {
        // Signs in as the seeded doctor 13800000001, whose friends include colleague 1002.
        DoctorLoginModel me = saveUser("13800000001", PWD);
        DoctorFirendsDetailActivity card = friendCard(friend(me.getDoctorId(), "陈静"));
        // The title's right text starts unbinding, which waits for confirmation in a dialog.
        card.findViewById(R.id.title_right_text).performClick();
        confirmDialog();
        waitUntil(() -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // After unbinding, the card's button switches back to the add label.
        assertEquals(card.getString(R.string.bind_add), text(card, R.id.btn_talk));
        // The server confirms it: in this doctor's view, 1002 is no longer marked as his doctor.
        assertEquals(0, doctorSeenBy(me.getDoctorId(), "1002").getInt("isMyDoctor"));
    }

    // ---- flowers ----

    @Test
    public void aFriendGetsOneFlowerFromEachDoctor() throws Exception {
        DoctorLoginModel me = saveUser(SEEDED, PWD);
        AndDoctorFriends.ChildEntity chen = friend(me.getDoctorId(), "陈静");
        // Reads the server count before sending, because earlier runs may already have added
        // flowers.
        int before = doctorSeenBy(me.getDoctorId(), "1002").getInt("flowerNumber");
        DoctorFirendsDetailActivity card = friendCard(chen);
        card.findViewById(R.id.tv_flower).performClick();
        waitUntil(() -> "送花成功".equals(ShadowToast.getTextOfLatestToast()));
        // The card raises its own count by one. Example: before = 5 makes the text "收到鲜花 (6)    ",
        // trailing spaces included.
        assertEquals("收到鲜花 (" + (before + 1) + ")    ", text(card, R.id.tv_flower));

        // a second flower to the same doctor is refused, and the count stays
        ShadowToast.reset();
        card.findViewById(R.id.tv_flower).performClick();
        // The server refuses the second flower and the app shows its message.
        waitUntil(() -> "已经送过花了".equals(ShadowToast.getTextOfLatestToast()));
        // The server count still shows only the first flower.
        assertEquals(before + 1, doctorSeenBy(me.getDoctorId(), "1002").getInt("flowerNumber"));
    }

    // ---- a friend's card ----

    @Test
    public void friendsCardShowsCountsSpecialtyAndTimetable() throws Exception {
        DoctorLoginModel me = saveUser(SEEDED, PWD);
        // The expected counts come from the server, so the test does not depend on their current
        // values.
        JSONObject li = doctorSeenBy(me.getDoctorId(), "1001");
        DoctorFirendsDetailActivity card = friendCard(friend(me.getDoctorId(), "李明华"));
        assertEquals("李明华", text(card, R.id.name));
        assertEquals("1型糖尿病、妊娠糖尿病", text(card, R.id.tv_zc));
        // Label formats differ: the friends label has leading spaces, the flower label trailing
        // ones.
        assertEquals("    管理糖友 (" + li.getInt("friendsNumber") + ")", text(card, R.id.tv_friends));
        assertEquals("收到鲜花 (" + li.getInt("flowerNumber") + ")    ", text(card, R.id.tv_flower));
        // Monday morning, Tuesday morning and Thursday morning (slots 1, 4 and 10)
        assertEquals(View.VISIBLE, card.findViewById(R.id.v1).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.v4).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.v10).getVisibility());
        // Slots without a clinic are INVISIBLE rather than GONE, so the timetable grid keeps its
        // layout.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.v2).getVisibility());
    }

    // ---- chat with a doctor ----

    @Test
    public void friendsCardOpensTheChat() throws Exception {
        DoctorLoginModel me = saveUser(SEEDED, PWD);
        DoctorFirendsDetailActivity card = friendCard(friend(me.getDoctorId(), "李明华"));
        // On a friend's card the bottom bar opens the chat instead of showing a toast.
        card.findViewById(R.id.ll_buttom).performClick();
        Intent chat = waitForStart(card, ChatActivity.class);
        // Both chat keys carry the friend's account, which is the same number as the seeded doctor
        // 13800000001.
        assertEquals("13800000001", chat.getStringExtra("userId"));
        assertEquals("13800000001", chat.getStringExtra("tagUser"));
        assertNotNull(chat.getSerializableExtra("hxcontacter"));
    }

    // ---- scan a doctor's QR card ----

    @Test
    public void scanningADoctorsCardOpensTheDoctor() throws Exception {
        saveUser(SEEDED, PWD);
        // Asks the server for the QR card URL of doctor 1003, so the photo holds a real code.
        String url = post("/qrcode/getQrcode.do", "doctorId", "1003").getJSONObject("result").getString("url");
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Setting up the scan screen immediately asks the camera for a photo.
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        takePhoto(camera, url);
        // Delivers the camera result; the data intent is empty because the photo is read from the
        // file.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Drops the intents already queued, so the next start found is the one that follows the
        // scan.
        shadowOf(scan).clearNextStartedActivities();
        Intent toCard = waitForStart(scan, DoctorDetailActivity.class);
        assertEquals("1003", ((Doctor) toCard.getSerializableExtra("data")).getId());
        // A scanned card is opened like a list card, with type -1, and also carries the extra
        // `scan` with the value "scan".
        assertEquals(-1, toCard.getIntExtra("type", 0));
        assertEquals("scan", toCard.getStringExtra("scan"));
        // The scan screen closes after handing the doctor's card on.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void photoWithoutACodeOrAnUnknownCodeIsNotRecognised() throws Exception {
        saveUser(SEEDED, PWD);
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        takePhoto(camera, null);
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A photo without any code is rejected before any lookup, and the screen stays open for
        // another try.
        assertEquals("未识别到二维码，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        shadowOf(scan).clearNextStartedActivities();
        // The capture button asks the camera for a new photo.
        scan.findViewById(R.id.btn_capture).performClick();
        camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).clearNextStartedActivities();
        // The photo holds a readable code that no doctor owns.
        takePhoto(camera, "http://weixin.qq.com/q/no-such-ticket");
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The "未识别" toast arrives only after polling; after it the screen closes and no card
        // opens.
        waitUntil(() -> "未识别".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    // ---- the case square ----

    @Test
    public void caseSquareListsCasesAndOpensOne() throws Exception {
        saveUser(SEEDED, PWD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, doctorTab()).setup().get();
        // goIntent=gointent_doctor turns to the cases page a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.ctviewpage)).getCurrentItem());
        ListView list = (ListView) main.findViewById(R.id.zl_discussion);
        int kidney = waitForRow(list, o -> "糖尿病肾病患者降糖药物的选择".equals(((Discussion) o).getTitle()));
        int anonymous = waitForRow(list, o -> "新诊断糖尿病合并视网膜病变一例".equals(((Discussion) o).getTitle()));
        View row = list.getAdapter().getView(anonymous, null, list);
        // A case posted anonymously shows "匿名" in place of the author's name.
        assertEquals("匿名", ((TextView) row.findViewById(R.id.tv_person_nameoroccupation)).getText().toString());

        clickRow(list, kidney);
        Intent detail = waitForStart(main, DiscDetailActivity.class);
        // Clicking the case opens its detail with the whole `Discussion` under `dis`, written by
        // colleague 1002.
        assertEquals("陈静", ((Discussion) detail.getSerializableExtra("dis")).getDoctorName());
    }

    // ---- post and edit a case ----

    @Test
    public void postACaseWithAPhoto() throws Exception {
        DoctorLoginModel me = newDoctor("周医生");
        NewDisscussionActivity form = Robolectric.buildActivity(NewDisscussionActivity.class).setup().get();
        // Submitting with an empty title is rejected with a prompt to enter one.
        form.findViewById(R.id.title_right_text).performClick();
        assertEquals("请输入病例标题", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_title)).setText("胰岛素泵使用后血糖仍高");
        ((EditText) form.findViewById(R.id.et_describe)).setText("患者女，35岁，1型糖尿病，使用胰岛素泵3个月，早餐后血糖常在14mmol/L以上。");
        ((EditText) form.findViewById(R.id.et_issue)).setText("餐前大剂量如何调整？");
        form.findViewById(R.id.iv_add).performClick();
        // The add-image dialog offers the camera option.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cammer).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        takePhoto(camera, null);
        // The result data is null, so the form must read the photo from the file it named.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // The images row has two children once the photo is added.
        waitUntil(() -> ((LinearLayout) form.findViewById(R.id.ll_images)).getChildCount() == 2);

        form.findViewById(R.id.title_right_text).performClick();
        // Publishing shows a success toast and closes the form.
        waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        // Reads page 0 of this doctor's own cases; a new doctor has only this one case, so index 0
        // is it.
        JSONObject mine = post("/case/myCase.do", "doctorId", me.getDoctorId(), "pageNum", "0", "pageSize", "10",
                "type", "").getJSONArray("result").getJSONObject(0);
        assertEquals("胰岛素泵使用后血糖仍高", mine.getString("title"));
        assertEquals("餐前大剂量如何调整？", mine.getString("issue"));
        // A stored path under /upload/ shows the photo was uploaded with the case.
        assertTrue(mine.getString("phpto").startsWith("/upload/"));
        assertEquals("周医生", mine.getString("doctorName"));
    }

    @Test
    public void editingACaseReturnsItAndAnonymityHidesTheAuthor() throws Exception {
        DoctorLoginModel me = newDoctor("吴医生");
        // Creates the case directly on the server, named and not anonymous.
        post("/case/save.do", "doctorId", me.getDoctorId(), "title", "妊娠期血糖管理", "describe",
                "孕24周，OGTT异常。", "issue", "是否需要胰岛素？", "photo", "", "type", "0", "anonymity", "0");
        DiscDetailActivity detail = caseDetail(caseOf(me.getDoctorId(), "妊娠期血糖管理"));
        // The author sees the edit button on his own case.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_edit).getVisibility());
        detail.findViewById(R.id.tv_edit).performClick();
        // Editing starts the form for a result, so the detail screen can take back the changed
        // case.
        Intent toEdit = shadowOf(detail).getNextStartedActivityForResult().intent;

        NewDisscussionActivity edit = Robolectric.buildActivity(NewDisscussionActivity.class, toEdit).setup().get();
        // The form opens filled with the case's current title.
        assertEquals("妊娠期血糖管理", text(edit, R.id.et_title));
        ((EditText) edit.findViewById(R.id.et_title)).setText("妊娠期糖尿病的血糖管理");
        ((CheckBox) edit.findViewById(R.id.cb_anonymity)).setChecked(true);
        edit.findViewById(R.id.title_right_text).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The form returns RESULT_OK with the edited `Discussion` under `data`.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        Discussion edited = (Discussion) result.getSerializableExtra("data");
        assertEquals("妊娠期糖尿病的血糖管理", edited.getTitle());
        // A checked anonymity box is saved as 1.
        assertEquals(1, edited.getAnonymity());

        // Feeding the result back makes the detail screen show the new title and hide the author's
        // name.
        shadowOf(detail).receiveResult(toEdit, Activity.RESULT_OK, result);
        assertEquals("妊娠期糖尿病的血糖管理", text(detail, R.id.tv_publish_title));
        assertEquals("匿名", text(detail, R.id.tv_person_nameoroccupation));
        // The old title is gone from the server list, so the edit replaced the case rather than
        // adding a new one.
        assertNull(caseOf(me.getDoctorId(), "妊娠期血糖管理"));
    }

    @Test
    public void onlyTheAuthorCanEditACase() throws Exception {
        DoctorLoginModel me = saveUser(SEEDED, PWD);
        // This seeded case belongs to another doctor, not the signed-in one.
        JSONObject others = caseOf(me.getDoctorId(), "年轻患者血糖波动大如何调整胰岛素方案");
        DiscDetailActivity detail = caseDetail(others);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_edit).getVisibility());
    }

    // ---- read a case, praise, collect and comment ----

    @Test
    public void readACasePraiseCollectAndComment() throws Exception {
        // The author and the reader are separate new doctors, so praise, collection and comments
        // start from zero.
        DoctorLoginModel author = newDoctor("郑医生");
        post("/case/save.do", "doctorId", author.getDoctorId(), "title", "低血糖昏迷后的用药调整", "describe",
                "患者夜间低血糖昏迷一次。", "issue", "磺脲类是否停用？", "photo", "", "type", "0", "anonymity", "0");
        DoctorLoginModel me = newDoctor("冯医生");
        DiscDetailActivity detail = caseDetail(caseOf(me.getDoctorId(), "低血糖昏迷后的用药调整"));
        assertEquals("郑医生", text(detail, R.id.tv_person_nameoroccupation));
        // The `main_discussion` view shows the case's question.
        assertEquals("磺脲类是否停用？", text(detail, R.id.main_discussion));

        detail.findViewById(R.id.btn_praise).performClick();
        waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful praise marks the praise button as selected.
        assertTrue(detail.findViewById(R.id.btn_praise).isSelected());
        detail.findViewById(R.id.imgCollect).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.btn_reply).performClick();
        // The reply box is a popup window, found through the application rather than the activity.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.edt_reply)).setText("建议换用DPP-4抑制剂");
        pop.findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView comments = (ListView) detail.findViewById(R.id.listView);
        // The comment list refreshes to show the one new comment.
        waitUntil(() -> comments.getAdapter().getCount() == 1);
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("建议换用DPP-4抑制剂", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());

        // Reads the counts back from the server as the reader sees them: praise, own praise, own
        // collection and comments are each 1.
        JSONObject counted = caseOf(me.getDoctorId(), "低血糖昏迷后的用药调整");
        assertEquals(1, counted.getInt("praiseNum"));
        assertEquals(1, counted.getInt("isPraise"));
        assertEquals(1, counted.getInt("isCollect"));
        assertEquals(1, counted.getInt("commentNum"));
        // `type` "2" lists the doctor's collected cases; the only entry is this case.
        JSONArray collected = post("/case/myCase.do", "doctorId", me.getDoctorId(), "pageNum", "0",
                "pageSize", "10", "type", "2").getJSONArray("result");
        assertEquals(counted.getString("id"), collected.getJSONObject(0).getString("id"));
    }

    // ---- my cases ----

    @Test
    public void myCasesListsTheCasesIPosted() throws Exception {
        DoctorLoginModel me = saveUser(SEEDED, PWD);
        MyDiscussionActivity mine = Robolectric.buildActivity(MyDiscussionActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.zrcList);
        // Waits for one seeded title, then checks every loaded row.
        int row = waitForRow(list, o -> "老年2型糖尿病患者的血糖控制目标".equals(((Discussion) o).getTitle()));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row belongs to the signed-in doctor.
            assertEquals(me.getDoctorId(), ((Discussion) list.getAdapter().getItem(i)).getDoctorId());
        }
        clickRow(list, row);
        Intent detail = waitForStart(mine, DiscDetailActivity.class);
        assertEquals("老年2型糖尿病患者的血糖控制目标", ((Discussion) detail.getSerializableExtra("dis")).getTitle());
    }

    @Test
    public void aCollectedCaseOpensCollectedAndCanBeUncollected() throws Exception {
        DoctorLoginModel me = newDoctor("钱医生");
        String title = "糖尿病肾病患者降糖药物的选择";
        // Collects the seeded case from a first detail screen.
        caseDetail(caseOf(me.getDoctorId(), title)).findViewById(R.id.imgCollect).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second detail screen is built from freshly fetched JSON, so its selected state shows
        // the server recorded the collection.
        DiscDetailActivity again = caseDetail(caseOf(me.getDoctorId(), title));
        assertTrue(again.findViewById(R.id.imgCollect).isSelected());
        again.findViewById(R.id.imgCollect).performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // After uncollecting, the server reports the case as not collected for this doctor.
        assertEquals(0, caseOf(me.getDoctorId(), title).getInt("isCollect"));
    }
}
