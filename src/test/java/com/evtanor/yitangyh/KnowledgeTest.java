/*
 * Exercises the knowledge screens under Robolectric against the server that the base class's post
 * helper reaches: column list, a column's article and coup pages, article detail, writing, editing
 * and deleting coups, likes, comments, replies, and the user's own coup and collection lists. Each
 * test logs a user in through saveUser or newDoctor, builds an activity from an intent, waits with
 * waitUntil for its asynchronous load, then clicks and checks a toast, the next started intent, or
 * server state read back through post. The helpers hide ListView header and footer offsets so
 * tests index data rows from zero. Seeded data such as doctor 1 and ids like 11004 or 12001 is
 * assumed throughout.
 */
package com.evtanor.yitangyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanor.yitangyh.app.ui.AddCoupActivity;
import com.evtanor.yitangyh.app.ui.CoupDetailActivity;
import com.evtanor.yitangyh.app.ui.KonwledgeDetailsActivity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.MyCollectionActivity;
import com.evtanor.yitangyh.app.ui.MyCoupActivity;
import com.evtanor.yitangyh.app.ui.NewTYReading;
import com.evtanor.yitangyh.app.ui.UpdateCoupActivity;
import com.evtanor.yitangyh.app.ui.fragment.MCCoupFragment;
import com.evtanor.yitangyh.app.ui.fragment.MCKnowledgeFragment;
import com.evtanor.yitangyh.app.ui.fragment.ReadCoupFragment;
import com.evtanor.yitangyh.app.ui.fragment.ReadKonwFragment;
import com.evtanor.yitangyh.model.Comment;
import com.evtanor.yitangyh.model.Coup;
import com.evtanor.yitangyh.model.CoupDetail;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.KonwLedge;
import com.evtanor.yitangyh.model.LearnKnowledge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Knowledge columns, articles, coups (妙招), comments, likes and collections. */
public class KnowledgeTest extends AppTestBase {

    /**
     * Runs before every test so code that checks Environment.getExternalStorageState sees mounted
     * media, which the photo test needs before it writes a camera output file.
     */
    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // ---- helpers ----

    private static int rows(ListView list) {
        // the adapter's own count: the list's count lags behind until its next layout
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Index i counts data rows only: with one header view, row(list, 0) reads adapter position 1.
     */
    private static Object row(ListView list, int i) {
        return list.getItemAtPosition(i + list.getHeaderViewsCount());
    }

    /**
     * The row view comes from the adapter rather than from laid-out children, and the click
     * carries the header-adjusted position p and its id, the same values a tap on that row would
     * give.
     */
    private static void clickRow(ListView list, int i) {
        int p = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getItemIdAtPosition(p));
    }

    /**
     * Throws if id is missing or is not a TextView, which makes a wrong id fail loudly.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until an instance of cls is attached, so the final get() finds one; only the first
     * match is returned.
     */
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> cls) {
        waitUntil(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance));
        return cls.cast(a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    /**
     * Tests compare the returned object by identity to tell whether a click opened a new popup.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A newly registered doctor with a name, saved as the logged-in user. */
    private static DoctorLoginModel newDoctor(String name) throws Exception {
        // A fresh phone gives an account with no coups, likes or collections yet, so lists queried
        // by its doctorId start empty.
        String phone = newPhone();
        JSONObject d = register(phone, "abc123");
        post("/doctor/updateDoctor", "doctorId", d.getString("doctorId"), "doctorName", name);
        return saveUser(phone, "abc123");
    }

    /**
     * Lists coups by author: userId is the author, first page of up to ten; the collection lookups
     * further down fill recordUserId and type instead.
     */
    private static JSONArray coupsBy(String userId) throws Exception {
        return post("/wonderfulOpinion/list.do", "recordUserId", "", "userId", userId, "type", "",
                "pageNum", "0", "pageSize", "10").getJSONArray("result");
    }

    /**
     * A non-empty title is the sign that the coup detail has loaded, so callers can read name,
     * like count and comments right after.
     */
    private static CoupDetailActivity openCoup(String id) {
        Intent intent = new Intent().putExtra("wonderfulOpinionId", id);
        CoupDetailActivity detail = Robolectric.buildActivity(CoupDetailActivity.class, intent).setup().get();
        waitUntil(() -> !text(detail, R.id.tv_title).isEmpty());
        return detail;
    }

    /**
     * Needs the reply popup open already, via btn_reply or a click on another user's comment; it
     * fills that popup's text box and taps its yes button.
     */
    private static void send(String text) {
        View pop = latestPopup().getContentView();
        ((EditText) pop.findViewById(R.id.edt_reply)).setText(text);
        pop.findViewById(R.id.btn_yes).performClick();
    }

    // ---- one test per job ----

    @Test
    public void knowledgeColumnsOpenTheirReadingScreen() throws Exception {
        // Logs in the seeded account, whose userId is 1.
        saveUser("13800000000", "123456");
        // the Manage tab's second page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_tab_tch exists only once the Manage tab's content is shown, hence the wait before
        // clicking it.
        main.findViewById(R.id.tab_manager).performClick();
        waitUntil(() -> main.findViewById(R.id.tv_tab_tch) != null);
        main.findViewById(R.id.tv_tab_tch).performClick();
        ListView list = (ListView) main.findViewById(R.id.zrcList_knowledge);
        // Three columns are seeded; row 1 is the second one, which carries knowledgeId 2.
        waitUntil(() -> rows(list) == 3);
        assertEquals("饮食与运动", ((KonwLedge) row(list, 1)).getTitle());

        clickRow(list, 1);
        Intent next = waitForStart(main, NewTYReading.class);
        assertEquals("2", next.getStringExtra("knowledgeId"));
        assertEquals("饮食与运动", next.getStringExtra("title"));
    }

    @Test
    public void aColumnShowsItsArticlesAndItsCoups() throws Exception {
        saveUser("13800000000", "123456");
        Intent intent = new Intent().putExtra("knowledgeId", "2").putExtra("title", "饮食与运动");
        NewTYReading reading = Robolectric.buildActivity(NewTYReading.class, intent).setup().get();
        assertEquals("饮食与运动", text(reading, R.id.title_text));

        // Both fragments use the same list id, so each list is found inside its own fragment's
        // view rather than through the activity, which would return only one of them.
        ListView articles = (ListView) page(reading, ReadKonwFragment.class).getView().findViewById(R.id.zrcList_knowledge);
        ListView coups = (ListView) page(reading, ReadCoupFragment.class).getView().findViewById(R.id.zrcList_knowledge);
        waitUntil(() -> rows(articles) == 2 && rows(coups) >= 2);
        assertEquals("糖尿病患者的主食怎么吃", ((LearnKnowledge) row(articles, 0)).getTitle());
        for (int i = 0; i < rows(coups); i++) {
            // Every coup listed in this column belongs to one of its two articles.
            assertTrue(((Coup) row(coups, i)).getKnowledgeDetailsId().matches("11004|11005"));
        }

        clickRow(articles, 0);
        // An article row passes its id under the extra key "Id", while a coup row uses
        // "wonderfulOpinionId".
        assertEquals("11004", waitForStart(reading, KonwledgeDetailsActivity.class).getStringExtra("Id"));
        clickRow(coups, 0);
        assertEquals(((Coup) row(coups, 0)).getId(),
                waitForStart(reading, CoupDetailActivity.class).getStringExtra("wonderfulOpinionId"));
    }

    @Test
    public void anArticleCanBeCollectedAndLeadsToMyCoup() throws Exception {
        saveUser("13800000000", "123456");
        Intent intent = new Intent().putExtra("Id", "11004").putExtra("title", "糖尿病患者的主食怎么吃");
        KonwledgeDetailsActivity article = Robolectric.buildActivity(KonwledgeDetailsActivity.class, intent).setup().get();
        // The web view's URL carries the article id and the logged-in userId 1 as a JSON object in
        // the p parameter.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("/knowledgeDetails/page.do?p={\"knowledgeDetailId\":\"11004\",\"userId\":\"1\"}"));
        // doctor 1 already wrote a coup on this article
        waitUntil(() -> "查看我的妙招".equals(text(article, R.id.tv_to_speak)));
        // The article's own coup list shows at least two entries.
        assertTrue(rows((ListView) article.findViewById(R.id.konwdetail_zrclistliew)) >= 2);

        // The same button toggles: first tap collects, second takes it back. Type 2 on list.do
        // returns the user's collected articles, and the quoted id keeps a longer id such as
        // 110041 from matching.
        article.findViewById(R.id.imgCollect).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post("/knowledgeDetails/list.do", "userId", "1", "type", "2").getJSONArray("result").toString()
                .contains("\"11004\""));
        article.findViewById(R.id.imgCollect).performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(post("/knowledgeDetails/list.do", "userId", "1", "type", "2").getJSONArray("result").toString()
                .contains("\"11004\""));

        // Because doctor 1 already owns coup 12001 on this article, the speak row opens that coup
        // instead of the add screen.
        article.findViewById(R.id.ll_to_speak).performClick();
        assertEquals("12001", waitForStart(article, CoupDetailActivity.class).getStringExtra("wonderfulOpinionId"));
    }

    @Test
    public void aCoupIsWrittenWithAPhoto() throws Exception {
        // A fresh doctor has no other coups, so index 0 of coupsBy is the one written here.
        DoctorLoginModel me = newDoctor("孙医生");
        // The add screen reads its title from "strtitle", not "title".
        Intent intent = new Intent().putExtra("knowledgeId", "11007").putExtra("strtitle", "胰岛素注射部位轮换");
        AddCoupActivity add = Robolectric.buildActivity(AddCoupActivity.class, intent).setup().get();
        assertEquals("胰岛素注射部位轮换", text(add, R.id.tv_title));

        add.findViewById(R.id.iv_add).performClick();
        // Choosing the camera starts an activity for result whose EXTRA_OUTPUT Uri names the photo
        // file; the test writes a 40 by 40 JPEG there in place of a camera, creating the parent
        // folders first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cammer).performClick();
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK makes the screen pick the file up; ll_images then holds two
        // children.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        LinearLayout images = (LinearLayout) add.findViewById(R.id.ll_images);
        waitUntil(() -> images.getChildCount() == 2);

        ((EditText) add.findViewById(R.id.et_content)).setText("每次注射前检查注射部位有无硬结。");
        // The title bar's right text submits, and the screen finishes once the server accepts the
        // coup.
        add.findViewById(R.id.title_right_text).performClick();
        waitUntil(add::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        JSONObject coup = coupsBy(me.getDoctorId()).getJSONObject(0);
        assertEquals("11007", coup.getString("knowledgeDetailsId"));
        assertEquals("每次注射前检查注射部位有无硬结。", coup.getString("content"));
        // preShow holds the server path of the uploaded photo.
        assertTrue(coup.getString("preShow").startsWith("/upload/"));
    }

    @Test
    public void aCoupIsLikedAndCommented() throws Exception {
        saveUser("13800000000", "123456");
        CoupDetailActivity detail = openCoup("12004");
        assertEquals("低血糖的识别与处理", text(detail, R.id.tv_title));
        assertEquals("李医生", text(detail, R.id.tv_name));
        // The count is read first so the check after liking is relative to whatever the server
        // holds.
        int likes = Integer.parseInt(text(detail, R.id.tv_pNum));

        detail.findViewById(R.id.btn_praise).performClick();
        waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful like raises the shown count by one and relabels the button.
        assertEquals(String.valueOf(likes + 1), text(detail, R.id.tv_pNum));
        assertEquals("已赞", text(detail, R.id.btn_praise));

        // btn_reply opens the popup that send fills in.
        detail.findViewById(R.id.btn_reply).performClick();
        send("夜间低血糖可以建议睡前加餐。");
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView comments = (ListView) detail.findViewById(R.id.listView);
        waitUntil(() -> rows(comments) > 0
                && "夜间低血糖可以建议睡前加餐。".equals(((Comment) row(comments, 0)).getContent()));
        // A comment on the coup itself, not a reply, has pid 0; the newest comment sits at row 0.
        assertEquals("0", ((Comment) row(comments, 0)).getPid());
    }

    @Test
    public void myOwnCoupIsEditedThenDeleted() throws Exception {
        DoctorLoginModel me = newDoctor("周医生");
        // The coup is created straight through the API, with no photo, so the test starts from a
        // known own coup.
        post("/wonderfulOpinion/insert.do", "userId", me.getDoctorId(), "userType", "2", "knowledgeDetailsId", "11005",
                "content", "饭后散步半小时。", "photo", "");
        String id = coupsBy(me.getDoctorId()).getJSONObject(0).getString("id");

        // my own coup: the menu offers to change it
        CoupDetailActivity detail = openCoup(id);
        // For the viewer's own coup the menu item reads more_coup1 and leads to the edit screen.
        detail.findViewById(R.id.btn_more).performClick();
        View menu = latestPopup().getContentView();
        assertEquals(detail.getString(R.string.more_coup1), ((TextView) menu.findViewById(R.id.btn_pop_push)).getText().toString());
        menu.findViewById(R.id.btn_pop_push).performClick();
        Intent toEdit = waitForStart(detail, UpdateCoupActivity.class);
        // The whole loaded CoupDetail travels to the edit screen as a serializable extra.
        assertEquals(id, ((CoupDetail) toEdit.getSerializableExtra("coupData")).getId());

        UpdateCoupActivity edit = Robolectric.buildActivity(UpdateCoupActivity.class, toEdit).setup().get();
        assertEquals("饭后散步半小时。", text(edit, R.id.et_content));
        ((EditText) edit.findViewById(R.id.et_content)).setText("饭后半小时快走二十分钟。");
        edit.findViewById(R.id.title_right_text).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("饭后半小时快走二十分钟。", coupsBy(me.getDoctorId()).getJSONObject(0).getString("content"));

        // A second edit screen built from the same intent still holds the coup id, which its
        // delete button uses before finishing.
        UpdateCoupActivity again = Robolectric.buildActivity(UpdateCoupActivity.class, toEdit).setup().get();
        again.findViewById(R.id.btn_delete).performClick();
        waitUntil(again::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, coupsBy(me.getDoctorId()).length());
    }

    @Test
    public void myCoupsAreListed() throws Exception {
        saveUser("13800000000", "123456");
        MyCoupActivity mine = Robolectric.buildActivity(MyCoupActivity.class).setup().get();
        assertEquals("我的妙招", text(mine, R.id.title_text));
        ListView list = (ListView) mine.findViewById(R.id.my_coup_list);
        waitUntil(() -> rows(list) >= 2);
        // Every row in My Coups belongs to the logged-in user 1.
        for (int i = 0; i < rows(list); i++) {
            assertEquals("1", ((Coup) row(list, i)).getUserId());
        }
        clickRow(list, 0);
        assertEquals(((Coup) row(list, 0)).getId(),
                waitForStart(mine, CoupDetailActivity.class).getStringExtra("wonderfulOpinionId"));
    }

    @Test
    public void myCollectionsShowArticlesAndCoups() throws Exception {
        saveUser("13800000000", "123456");
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ListView articles = (ListView) page(collection, MCKnowledgeFragment.class).getView().findViewById(R.id.mc_know_list);
        ListView coups = (ListView) page(collection, MCCoupFragment.class).getView().findViewById(R.id.mc_coup_list);
        waitUntil(() -> rows(articles) >= 1 && rows(coups) >= 1);
        // The seeded items are expected at the end of each list; checking the last row keeps the
        // test indifferent to how many rows precede them.
        assertEquals("11002", ((LearnKnowledge) row(articles, rows(articles) - 1)).getId());
        assertEquals("12003", ((Coup) row(coups, rows(coups) - 1)).getId());

        clickRow(articles, 0);
        assertEquals(((LearnKnowledge) row(articles, 0)).getId(),
                waitForStart(collection, KonwledgeDetailsActivity.class).getStringExtra("Id"));
    }

    // ---- rules ----

    @Test
    public void aLikeFromAnotherDeviceMeansAlreadyLikedAndCollectingToggles() throws Exception {
        // A fresh doctor has no earlier like on 12003.
        DoctorLoginModel me = newDoctor("吴医生");
        CoupDetailActivity detail = openCoup("12003");
        int likes = Integer.parseInt(text(detail, R.id.tv_pNum));
        // The like is recorded through the API after the screen loaded, so the screen still shows
        // it as not liked; the tap then meets the server's existing like, shows "你已赞过" and leaves
        // the count alone.
        post("/knowledgeRecord/insert.do", "recordId", "12003", "userId", me.getDoctorId(), "type", "1", "recordType", "2");

        detail.findViewById(R.id.btn_praise).performClick();
        waitUntil(() -> "你已赞过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(likes), text(detail, R.id.tv_pNum));

        // reopened, the like shows and a tap takes it back
        CoupDetailActivity reopened = openCoup("12003");
        assertEquals("已赞", text(reopened, R.id.btn_praise));
        reopened.findViewById(R.id.btn_praise).performClick();
        waitUntil(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(likes), text(reopened, R.id.tv_pNum));

        // Collecting selects the icon; list.do with recordUserId and type 2 returns the coups this
        // user collected, here only 12003.
        reopened.findViewById(R.id.imgCollect).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reopened.findViewById(R.id.imgCollect).isSelected());
        assertEquals("12003", post("/wonderfulOpinion/list.do", "recordUserId", me.getDoctorId(), "type", "2")
                .getJSONArray("result").getJSONObject(0).getString("id"));
        reopened.findViewById(R.id.imgCollect).performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, post("/wonderfulOpinion/list.do", "recordUserId", me.getDoctorId(), "type", "2")
                .getJSONArray("result").length());
    }

    @Test
    public void aReplyPointsAtItsCommentAndMyOwnCommentsTakeNoReply() throws Exception {
        // A fresh doctor, so none of the existing comments are the viewer's own and each one
        // accepts a reply.
        newDoctor("郑医生");
        CoupDetailActivity detail = openCoup("12002");
        ListView comments = (ListView) detail.findViewById(R.id.listView);
        waitUntil(() -> rows(comments) >= 2);
        // Stays -1 unless comment 13001 is found among the rows.
        int parent = -1;
        for (int i = 0; i < rows(comments); i++) {
            if ("13001".equals(((Comment) row(comments, i)).getId())) {
                parent = i;
            }
            // the coup's author (90001) wrote 13002: only his comments carry the author mark
            View view = comments.getAdapter().getView(i + comments.getHeaderViewsCount(), null, comments);
            boolean byAuthor = "90001".equals(((Comment) row(comments, i)).getCommentUserId());
            assertEquals(byAuthor, "13002".equals(((Comment) row(comments, i)).getId()));
            assertEquals(byAuthor ? View.VISIBLE : View.GONE, view.findViewById(R.id.tv_comment_author).getVisibility());
        }
        // Tapping another user's comment opens the reply popup for that comment.
        clickRow(comments, parent);
        send("谢谢分享");
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is stored with the replied-to author's name prefixed and pid set to the parent
        // comment's id.
        waitUntil(() -> rows(comments) > 0 && "回复 @陈医生:  谢谢分享".equals(((Comment) row(comments, 0)).getContent()));
        assertEquals("13001", ((Comment) row(comments, 0)).getPid());

        // Row 0 is now the viewer's own reply; tapping it opens no popup, so the latest popup
        // stays the same object.
        PopupWindow before = latestPopup();
        clickRow(comments, 0);
        assertTrue(before == latestPopup());
    }

    @Test
    public void theMoreMenuOffersMyCoupOrANewOne() throws Exception {
        // Doctor 1 again, who owns 12001 but not 12002 or 12003.
        saveUser("13800000000", "123456");
        // doctor 1 wrote 12001 on the article of 12002: the menu opens it in place
        CoupDetailActivity other = openCoup("12002");
        // more_coup3 means the viewer has a coup on this article; tapping it loads that coup into
        // the same screen, by 王医生, and starts no activity.
        other.findViewById(R.id.btn_more).performClick();
        View menu = latestPopup().getContentView();
        assertEquals(other.getString(R.string.more_coup3), ((TextView) menu.findViewById(R.id.btn_pop_push)).getText().toString());
        menu.findViewById(R.id.btn_pop_push).performClick();
        waitUntil(() -> "王医生".equals(text(other, R.id.tv_name)));
        assertNull(shadowOf(other).getNextStartedActivity());

        // no coup of mine on the article of 12003: the menu starts a new one
        CoupDetailActivity none = openCoup("12003");
        none.findViewById(R.id.btn_more).performClick();
        menu = latestPopup().getContentView();
        assertEquals(none.getString(R.string.more_coup2), ((TextView) menu.findViewById(R.id.btn_pop_push)).getText().toString());
        menu.findViewById(R.id.btn_pop_push).performClick();
        Intent toAdd = waitForStart(none, AddCoupActivity.class);
        assertEquals("11001", toAdd.getStringExtra("knowledgeId"));
        assertTrue(none.isFinishing());
    }
}
