/*
 * Robolectric tests drive the app's message features end to end. JPush payloads are broadcast to
 * the manifest receiver. The main screen's message centre and its child pages are built and
 * inspected, and chat screens send through the chat manager. Some tests also call the local test
 * server directly, either to seed data or to check what the app stored there. Helpers that post
 * work idle the main looper, so broadcasts, delayed page selection and list refreshes have run
 * before assertions. State held in static fields (the push database, the chat login and the
 * bind-request count) is reset before every test so one test's data cannot leak into the next.
 */
package com.evtanor.yitangyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evtanor.yitangyh.app.ui.BindHistory;
import com.evtanor.yitangyh.app.ui.BindPatientsRequestActivity;
import com.evtanor.yitangyh.app.ui.ChatActivity;
import com.evtanor.yitangyh.app.ui.ChatHistoryActivity;
import com.evtanor.yitangyh.app.ui.CoupDetailActivity;
import com.evtanor.yitangyh.app.ui.DiscDetailActivity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.ShowBigImage;
import com.evtanor.yitangyh.app.ui.SystemMsgActivity;
import com.evtanor.yitangyh.app.ui.SystemMsgDetailActivity;
import com.evtanor.yitangyh.app.ui.fragment.MessageCenterFragment;
import com.evtanor.yitangyh.app.ui.fragment.MessageFragment;
import com.evtanor.yitangyh.app.ui.fragment.NoticeFragment;
import com.evtanor.yitangyh.app.ui.fragment.ReplyFragment;
import com.evtanor.yitangyh.db.InviteMessgeDao;
import com.evtanor.yitangyh.db.JPushDbOpenHelper;
import com.evtanor.yitangyh.db.JPushMessgeDao;
import com.evtanor.yitangyh.domain.InviteMessage;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.ChatHistoryResult;
import com.evtanor.yitangyh.model.Discussion;
import com.evtanor.yitangyh.model.HXContecter;
import com.evtanor.yitangyh.model.JPushMessge;
import com.evtanor.yitangyh.model.SystemMsg;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.zrclist.widget.ZrcListView;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

/** The message centre, conversations, chat and its history, system notices, replies, push. */
public class MessagesTest extends AppTestBase {
    /**
     * The chat and history tests both target this peer; the history test expects ten rows on first
     * load, five more on the first pull, and the oldest row sent by user id 101.
     */
    private static final String PATIENT = "13900000001";  // the patient the seeded doctor has chatted with

    @Before
    public void freshStores() {
        // the push store and the chat stand-in keep state in static fields between tests
        JPushDbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).closeDB();
        // Logging out with a null callback drops any chat login, so each test that sends or
        // receives chat messages must call logInChat itself before building a chat screen.
        EMChatManager.getInstance().logout(null);
        // The header test sets this global to 2 and expects opening the bind requests to bring it
        // back to 0, so every test starts from 0.
        GlobleVariable.BING_MSG_NUM = 0;
    }

    /**
     * Short accessor used by each helper that needs a Context.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** JPush delivers an intent with the payload JSON to the manifest's receiver. */
    private static void push(String action, String extra) {
        // The payload rides under JPushInterface.EXTRA_EXTRA, the key the receiver reads; the
        // tests below expect NOTIFICATION_RECEIVED to store a reply and NOTIFICATION_OPENED to
        // start an activity.
        app().sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Broadcasts are delivered on the main looper, so idling it makes the receiver finish
        // before the caller asserts on the store or on started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<JPushMessge> storedReplies() {
        // A new DAO is built per call, so each count reads the push database as it stands after
        // the latest broadcast.
        return new JPushMessgeDao(app()).getJPushMessagesList();
    }

    /** The main screen on the message tab; the message centre picks its page after one second. */
    private static ActivityController<MainActivity> openMain(Intent intent) {
        // setup() runs create, start and resume, so the message centre and its child pages are
        // attached before the looper is idled.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The one-second idle lets the message centre's delayed page choice run. The extra 100 ms
        // then flushes tasks that this step itself posts, such as switching the pager to the
        // replies page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /**
     * Looks only inside the message centre's child fragment manager and returns the first child of
     * the given class. It throws AssertionError when the centre is not attached or the page has
     * not been created yet.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MessageCenterFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(f)) {
                        return cls.cast(f);
                    }
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static int rows(ListView list) {
        // getCount includes header and footer views, so both are subtracted to leave only adapter
        // rows; for example, 6 with 1 header and 1 footer gives 4.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps a row of the adapter (headers are not counted). */
    private static void tapRow(ListView list, int row) {
        // The item-click listener receives a position that counts headers, so the header count is
        // added; with one header, row 0 is clicked at position 1, and the row index is passed as
        // the id.
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
    }

    /**
     * Builds a ChatActivity intent in which userId and tagUser both name the peer. The
     * serializable contact carries the sender nickname, the target nickname and the photo path
     * that the chat screen reads.
     */
    private static Intent chatWith(String user, String nickName) {
        HXContecter contecter = new HXContecter();
        // Every chat started here uses this sender nickname, which the chat test later reads back
        // from the sent message's nickName attribute.
        contecter.setNickName("王医生");
        contecter.setTargetNickName(nickName);
        contecter.setTargetPhoto("/upload/p.jpg");
        Bundle bundle = new Bundle();
        // The key must be "hxcontacter"; the conversation test reads the same key back from the
        // ChatActivity started by a tap.
        bundle.putSerializable("hxcontacter", contecter);
        return new Intent(app(), ChatActivity.class).putExtra("userId", user).putExtra("tagUser", user).putExtras(bundle);
    }

    private static void sendInChat(Intent chat, String text) {
        // Builds a fresh chat screen on each call and never destroys it, so each message comes
        // from its own activity instance.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText(text);
        // The send button reads the text field; with empty text nothing is sent, as the chat test
        // shows.
        activity.findViewById(R.id.btn_send).performClick();
    }

    /**
     * Fetches the doctor's notices (userType 1) from the server and returns the isRead value of
     * the first notice whose title matches exactly.
     */
    private static int isRead(String userId, String title) {
        try {
            JSONArray list = post("/notice/noticeList.do", "userId", userId, "userType", "1").getJSONArray("result");
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("title").equals(title)) {
                    return list.getJSONObject(i).getInt("isRead");
                }
            }
        } catch (Exception e) {
            // Network and JSON errors are wrapped, so callers such as waitUntil lambdas need not
            // declare checked exceptions, and the test fails with the cause attached.
            throw new AssertionError(e);
        }
        // An unknown title fails outright rather than returning a default, so a misspelt title
        // cannot pass as unread.
        throw new AssertionError("no notice " + title);
    }

    // ---- push ----

    @Test
    public void pushedReplyIsStoredOnceAndOpeningItShowsTheReplies() throws Exception {
        // Pushing the identical type 1 payload twice must leave exactly one stored row, and that
        // row must keep the pushed opinion id.
        saveUser("13800000000", "123456");
        String reply = "{\"type\":\"1\",\"wonderfulOpinionId\":\"7\",\"knowledgeDetailsName\":\"控糖饮食\"}";
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, reply);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, reply);
        assertEquals(1, storedReplies().size());
        assertEquals("7", storedReplies().get(0).getWonderfulOpinionId());
        // a payload without a type is kept as a reply as well
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"wonderfulOpinionId\":\"9\",\"knowledgeDetailsName\":\"控糖运动\"}");
        // The untyped payload carries a different id, so it counts as a second row rather than a
        // duplicate.
        assertEquals(2, storedReplies().size());

        // Opening a reply starts MainActivity with the marker extra that makes the message centre
        // open on replies. NEW_TASK is required because the start comes from a broadcast receiver,
        // not from an activity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, reply);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("newmessagevalue", opened.getStringExtra("newmessagekey"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * A payload of "{}" must neither start an activity nor be stored as a reply.
     */
    @Test
    public void emptyPayloadIsIgnored() throws Exception {
        saveUser("13800000000", "123456");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{}");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(storedReplies().isEmpty());
    }

    /**
     * Type 5 opens the system notices and type 4 opens the bind history; getNextStartedActivity
     * pops one intent per call, so the two checks see them in order.
     */
    @Test
    public void openedNoticeOpensSystemNoticesAndOpenedBindRequestOpensTheHistory() throws Exception {
        saveUser("13800000000", "123456");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"5\"}");
        assertEquals(SystemMsgActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":\"4\",\"userName\":\"李四\",\"mobile\":\"13900000002\",\"date\":\"2024-05-01\"}");
        assertEquals(BindHistory.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // neither is a reply; the bind request is kept as a handled invitation
        assertTrue(storedReplies().isEmpty());
        // The bind request is saved with the sender's mobile as its from field, status DELETED,
        // and a reason that contains the sender's name.
        InviteMessage invite = new InviteMessgeDao(app()).getMessagesList().get(0);
        assertEquals("13900000002", invite.getFrom());
        assertEquals(InviteMessage.InviteMesageStatus.DELETED, invite.getStatus());
        assertTrue(invite.getReason().contains("李四"));
    }

    // ---- the message centre ----

    @Test
    public void messageCentreBadgesNewRepliesAndOpensOnRepliesFromANotification() throws Exception {
        saveUser("13800000000", "123456");
        MainActivity main = openMain(new Intent(app(), MainActivity.class)).get();
        ViewPager pager = main.findViewById(R.id.vPager);
        // A plain launch intent leaves the pager on its first page, and the reply badge is hidden
        // until something arrives.
        assertEquals(0, pager.getCurrentItem());
        View badge = main.findViewById(R.id.tv_reply_msg_count);
        assertEquals(View.GONE, badge.getVisibility());

        // A reply received while the screen is open must show the badge without restarting the
        // activity.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"2\",\"wonderfulOpinionId\":\"8\",\"knowledgeDetailsName\":\"运动\"}");
        assertEquals(View.VISIBLE, badge.getVisibility());

        Intent fromNotification = new Intent(app(), MainActivity.class).putExtra("newmessagekey", "newmessagevalue");
        // The marker extra makes page 2 current once the delayed page choice has run.
        MainActivity opened = openMain(fromNotification).get();
        assertEquals(2, ((ViewPager) opened.findViewById(R.id.vPager)).getCurrentItem());
    }

    // ---- conversations ----

    @Test
    public void conversationsAreNewestFirstSearchableAndOpenTheChat() throws Exception {
        saveUser("13800000000", "123456");
        logInChat("13800000000");
        sendInChat(chatWith("13900000011", "张三"), "张三您好");
        // The short sleep gives the two sends distinct timestamps, so newest-first order is
        // deterministic and the second peer sorts first.
        Thread.sleep(5);
        sendInChat(chatWith("13900000012", "李四"), "李四您好");

        MainActivity main = openMain(new Intent(app(), MainActivity.class)).get();
        ListView list = page(main, MessageFragment.class).getView().findViewById(R.id.list);
        assertEquals(2, rows(list));
        // Position 1 is the first adapter row because the list has one header; it holds the later
        // conversation.
        assertEquals("13900000012", ((EMConversation) list.getItemAtPosition(1)).getUserName());

        ((EditText) main.findViewById(R.id.query)).setText("张三");
        // Filtering by nickname is asynchronous, so the test polls until only the matching
        // conversation is left.
        waitUntil(() -> rows(list) == 1);
        tapRow(list, 0);
        // The tap must open a chat with both ids set to the peer and with the nickname taken from
        // the stored conversation.
        Intent chat = waitForStart(main, ChatActivity.class);
        assertEquals("13900000011", chat.getStringExtra("userId"));
        assertEquals("13900000011", chat.getStringExtra("tagUser"));
        assertEquals("张三", ((HXContecter) chat.getSerializableExtra("hxcontacter")).getTargetNickName());

        // Clearing the search brings both conversations back.
        main.findViewById(R.id.search_clear).performClick();
        waitUntil(() -> rows(list) == 2);
    }

    /**
     * A conversation with one's own account still appears in the list, but tapping it only shows a
     * toast and starts nothing.
     */
    @Test
    public void ownConversationOnlyShowsAToast() throws Exception {
        saveUser("13800000000", "123456");
        logInChat("13800000000");
        sendInChat(chatWith("13800000000", "王医生"), "备忘");
        MainActivity main = openMain(new Intent(app(), MainActivity.class)).get();
        ListView list = page(main, MessageFragment.class).getView().findViewById(R.id.list);
        tapRow(list, 0);
        assertEquals(main.getString(R.string.Cant_chat_with_yourself), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void messageFromAnotherAccountIsListedAndBadgedUntilTheChatIsOpened() throws Exception {
        // A freshly registered account starts with an empty conversation list and a hidden unread
        // badge.
        String me = newPhone();
        register(me, "abc123");
        saveUser(me, "abc123");
        logInChat(me);
        MainActivity main = openMain(new Intent(app(), MainActivity.class)).get();
        View badge = main.findViewById(R.id.tv_msg_count);
        ListView list = page(main, MessageFragment.class).getView().findViewById(R.id.list);
        assertEquals(0, rows(list));

        // the seeded doctor writes to him (signed in to the chat service in his stead); it waits for his next login
        logInChat("13800000000");
        sendInChat(chatWith(me, "新医生"), "欢迎加入");
        // Waiting until the sent message has a sender ties the account switch to the end of the
        // send.
        EMMessage sent = EMChatManager.getInstance().getConversation(me).getLastMessage();
        waitUntil(() -> sent.getFrom() != null);
        // Signing back in as the new account delivers the waiting message; the list row and the
        // unread badge then update asynchronously.
        logInChat(me);
        waitUntil(() -> rows(list) == 1 && badge.getVisibility() == View.VISIBLE);
        assertEquals("13800000000", ((EMConversation) list.getItemAtPosition(1)).getUserName());

        tapRow(list, 0);
        // Robolectric records started activities without launching them, so the intent from the
        // tap is used to build the chat screen here.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, waitForStart(main, ChatActivity.class)).setup().get();
        EMMessage shown = (EMMessage) ((ListView) chat.findViewById(R.id.list)).getItemAtPosition(0);
        assertEquals("欢迎加入", ((TextMessageBody) shown.getBody()).getMessage());
        // RECEIVE shows that the welcome text is displayed as an incoming message.
        assertEquals(EMMessage.Direct.RECEIVE, shown.direct);
        // Opening the chat must mark the conversation read, which hides the badge on the main
        // screen.
        waitUntil(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void headerCountsUnreadNoticesAndReadingOneLowersTheCount() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        saveUser(phone, "abc123");
        // Simulates two pending bind requests through the static count that the header displays.
        GlobleVariable.BING_MSG_NUM = 2;
        ActivityController<MainActivity> controller = openMain(new Intent(app(), MainActivity.class));
        MainActivity main = controller.get();
        TextView sysCount = main.findViewById(R.id.tv_sysmsg_count);
        // A new account is expected to have 4 unread notices on the server; they load
        // asynchronously, so the test polls for them.
        waitUntil(() -> "4".equals(sysCount.getText().toString()));
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_bindmsg_count)).getText().toString());

        main.findViewById(R.id.ll_system_msg).performClick();
        SystemMsgActivity notices = Robolectric.buildActivity(SystemMsgActivity.class,
                waitForStart(main, SystemMsgActivity.class)).setup().get();
        ZrcListView list = notices.findViewById(R.id.zrcListView);
        waitUntil(() -> rows(list) == 4);
        // Reading the second notice marks it read on the server.
        tapRow(list, 1);
        waitForStart(notices, SystemMsgDetailActivity.class);
        // Pausing and resuming makes the main screen reload its counts, so one read notice lowers
        // 4 to 3.
        controller.pause().resume();
        assertEquals("3", sysCount.getText().toString());

        main.findViewById(R.id.ll_bind_msg).performClick();
        waitForStart(main, BindPatientsRequestActivity.class);
        // Opening the bind requests must reset the static count to 0.
        assertEquals(0, GlobleVariable.BING_MSG_NUM);
    }

    // ---- chat ----

    @Test
    public void chatSendsTextWithBothNamesAndOpensTheHistory() throws Exception {
        saveUser("13800000000", "123456");
        logInChat("13800000000");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(PATIENT, "赵六")).setup().get();
        // The title shows the target nickname passed in the contact extra.
        assertEquals("赵六", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
        chat.findViewById(R.id.btn_send).performClick();  // nothing typed: nothing sent
        ListView list = chat.findViewById(R.id.list);
        // This list has no header, so getCount equals the number of messages.
        assertEquals(0, list.getCount());

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("记得按时测血糖");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(1, list.getCount());
        // A successful send clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        EMMessage sent = EMChatManager.getInstance().getConversation(PATIENT).getLastMessage();
        assertEquals("王医生", sent.getStringAttribute("nickName"));
        // The sender's user id is attached as a string; "1" is the doctor id that the case test
        // also uses for this account.
        assertEquals("1", sent.getStringAttribute("userId"));
        assertEquals("赵六", sent.getStringAttribute("targetNickName"));
        // The sender is filled in asynchronously once the send completes, so the test polls for
        // it.
        waitUntil(() -> "13800000000".equals(sent.getFrom()));

        // The title's right-hand text opens the history for the same peer.
        chat.findViewById(R.id.title_right_text).performClick();
        assertEquals(PATIENT, waitForStart(chat, ChatHistoryActivity.class).getStringExtra("tagUser"));
    }

    /**
     * Posts a blank RGB PNG of the given size as the multipart field "fileData" and returns the
     * relative url found under result.url in the server's JSON reply.
     */
    private static String uploadPng(int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        // Every delimiter below must use this boundary; the closing delimiter adds two trailing
        // dashes.
        String boundary = "g4boundary";
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:9090/zhitang/api/appUser/uploadFile").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Closing the output stream completes the request body before the response is read.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\"chat.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(png.toByteArray());
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result").getString("url");
        }
    }

    @Test
    public void bigImageIsDownloadedAndShownOrFallsBackToTheDefault() throws Exception {
        // A 60 by 40 image, so the displayed bitmap's width of 60 shows that the downloaded file
        // itself was decoded.
        String url = uploadPng(60, 40);
        Intent show = new Intent(app(), ShowBigImage.class).putExtra("remotepath", "http://127.0.0.1:9090/zhitang" + url)
                .putExtra("secret", "s1");
        ShowBigImage big = Robolectric.buildActivity(ShowBigImage.class, show).setup().get();
        ImageView image = big.findViewById(R.id.image);
        // The progress dialog is dismissed once loading ends, so its closing is the signal that
        // the image is ready.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Tapping the large image finishes the screen.
        image.performClick();
        assertTrue(big.isFinishing());

        // A path the server does not have, and no secret is passed this time.
        Intent missing = new Intent(app(), ShowBigImage.class).putExtra("remotepath", "http://127.0.0.1:9090/zhitang/upload/none.png");
        ShowBigImage failed = Robolectric.buildActivity(ShowBigImage.class, missing).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ImageView fallback = failed.findViewById(R.id.image);
        // A failed download falls back to default_image.
        assertEquals(R.drawable.default_image, shadowOf(fallback.getDrawable()).getCreatedFromResId());
        // The failed download must leave no file named after the remote path in the temp image
        // folder.
        assertFalse(new File(System.getProperty("java.io.tmpdir"), "image/none.png").exists());
    }

    // ---- chat history ----

    @Test
    public void chatHistoryLoadsTheNewestPageThenOlderOnesWithTheCursorAndOpensThePicture() throws Exception {
        saveUser("13800000000", "123456");
        Intent intent = new Intent(app(), ChatHistoryActivity.class).putExtra("tagUser", PATIENT);
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.test_list_view);
        // Idling 1200 ms lets the first page load, which is posted with a delay, begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The first page has ten rows, ordered oldest at position 0 to newest at position 9.
        waitUntil(() -> list.getCount() == 10);
        ChatHistoryResult.ResultEntity newest = (ChatHistoryResult.ResultEntity) list.getItemAtPosition(9);
        assertEquals("好的，下周复诊时再找您。", newest.getMsg());

        // a pull asks for the page before the cursor
        PtrClassicFrameLayout frame = history.findViewById(R.id.test_list_view_frame);
        // Triggers the pull-to-refresh handler, which asks for the page older than the current
        // cursor.
        frame.autoRefresh(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Five older rows are prepended, so the total becomes 15 and position 0 becomes the oldest
        // message.
        waitUntil(() -> list.getCount() == 15);
        ChatHistoryResult.ResultEntity oldest = (ChatHistoryResult.ResultEntity) list.getItemAtPosition(0);
        assertEquals("王医生您好，我最近空腹血糖有点高。", oldest.getMsg());
        assertEquals("101", oldest.getUserId());

        // nothing older is left: a further pull changes nothing
        frame.autoRefresh(false);
        // A pull with no older page left must leave the count at 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(15, list.getCount());

        // the patient's picture opens large
        int picture = 0;
        // Finds the first row whose type is "img", which is a picture message.
        while (!"img".equals(((ChatHistoryResult.ResultEntity) list.getItemAtPosition(picture)).getType())) {
            picture++;
        }
        // The list is not laid out, so the row view is built straight from the adapter and its
        // picture view is clicked.
        list.getAdapter().getView(picture, null, list).findViewById(R.id.iv_sendPicture).performClick();
        Intent show = waitForStart(history, ShowBigImage.class);
        ImageView image = Robolectric.buildActivity(ShowBigImage.class, show).setup().get().findViewById(R.id.image);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The stored history picture is expected to be 48 pixels wide.
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    // ---- system notices ----

    @Test
    public void systemNoticesListNewestFirstAndReadingOneMarksItRead() throws Exception {
        String phone = newPhone();
        // The doctorId from registration is the userId that isRead sends to the server.
        String me = register(phone, "abc123").getString("doctorId");
        saveUser(phone, "abc123");
        // Built without an intent, because the notice list does not need one.
        SystemMsgActivity notices = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        ZrcListView list = notices.findViewById(R.id.zrcListView);
        waitUntil(() -> rows(list) == 4);
        // The first adapter row sits after the headers, and it is the newest notice, still unread.
        SystemMsg first = (SystemMsg) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("系统维护通知", first.getTitle());
        assertEquals(0, first.getIsRead());

        tapRow(list, 0);
        Intent open = waitForStart(notices, SystemMsgDetailActivity.class);
        SystemMsgDetailActivity detail = Robolectric.buildActivity(SystemMsgDetailActivity.class, open).setup().get();
        assertEquals("系统维护通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("系统维护"));
        // Marking a notice read is a server call, so the test polls; the other notice must stay
        // unread.
        waitUntil(() -> isRead(me, "系统维护通知") == 1);
        assertEquals(0, isRead(me, "积分兑换规则调整"));
    }

    // ---- replies ----

    @Test
    public void replyRowOpensTheCoupAndIsDeletedOnceOpened() throws Exception {
        saveUser("13800000000", "123456");
        // Stores one type 1 reply before the main screen opens on the replies page.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\",\"wonderfulOpinionId\":\"9\",\"knowledgeDetailsName\":\"低糖早餐\"}");
        ActivityController<MainActivity> controller = openMain(
                new Intent(app(), MainActivity.class).putExtra("newmessagekey", "newmessagevalue"));
        MainActivity main = controller.get();
        ZrcListView list = page(main, ReplyFragment.class).getView().findViewById(R.id.zrcListView);
        assertEquals(1, rows(list));

        tapRow(list, 0);
        // Opening the reply passes its id to the detail screen and deletes it from the push store
        // at once.
        assertEquals("9", waitForStart(main, CoupDetailActivity.class).getStringExtra("wonderfulOpinionId"));
        assertTrue(storedReplies().isEmpty());
        // The list keeps the row until a resume reloads it from the store.
        controller.pause().resume();
        assertEquals(0, rows(list));
    }

    @Test
    public void caseReplyFetchesTheCaseBeforeOpeningIt() throws Exception {
        saveUser("13800000000", "123456");
        // Seeds a case for doctor 1 on the server, then reads the first case on page 0 of that
        // doctor's list to get its id.
        post("/case/save.do", "doctorId", "1", "title", "餐后高血糖病例", "describe", "患者餐后血糖14", "issue", "如何调整用药",
                "photo", "", "type", "1", "anonymity", "0");
        String caseId = post("/case/myCase.do", "doctorId", "1", "pageNum", "0", "pageSize", "10", "type", "")
                .getJSONArray("result").getJSONObject(0).getString("id");
        // A type 6 reply carrying the case id in its wonderfulOpinionId field.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                "{\"type\":\"6\",\"wonderfulOpinionId\":\"" + caseId + "\",\"knowledgeDetailsName\":\"餐后高血糖病例\"}");
        MainActivity main = openMain(new Intent(app(), MainActivity.class).putExtra("newmessagekey", "newmessagevalue")).get();
        tapRow(page(main, ReplyFragment.class).getView().findViewById(R.id.zrcListView), 0);
        // The Discussion extra must carry the same id, showing that the case was fetched before
        // the detail screen opened.
        Intent detail = waitForStart(main, DiscDetailActivity.class);
        assertEquals(caseId, ((Discussion) detail.getSerializableExtra("dis")).getId());
        assertTrue(storedReplies().isEmpty());
    }

    // ---- the message centre's bulletin page ----

    @Test
    public void bulletinIsPostedAndDeleted() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        saveUser(phone, "abc123");
        MainActivity main = openMain(new Intent(app(), MainActivity.class)).get();
        View notice = page(main, NoticeFragment.class).getView();
        TextView content = notice.findViewById(R.id.tv_content);
        // This placeholder text is shown while the account has no bulletin.
        assertEquals("暂无公告显示", content.getText().toString());

        EditText edit = notice.findViewById(R.id.edt_notice);
        // Builds 141 copies of one character, one over the 140-character limit named in the toast.
        edit.setText(new String(new char[141]).replace('\0', '字'));
        notice.findViewById(R.id.btn_save).performClick();
        assertEquals("公告内容不能超过140个字", ShadowToast.getTextOfLatestToast());

        edit.setText("本周三下午停诊");
        notice.findViewById(R.id.btn_save).performClick();
        // Saving is asynchronous, so the test polls until the shown text changes.
        waitUntil(() -> "本周三下午停诊".equals(content.getText().toString()));
        // The locally saved user is updated as well.
        assertEquals("本周三下午停诊", savedUser().getNotice());
        // Signs in on the server with the MD5 password to read the stored bulletin; the test
        // unescapes Java escapes before comparing it.
        JSONObject stored = post("/doctor/doctorLogin", "userName", phone, "password", CommonUtils.md5("abc123"))
                .getJSONObject("result");
        assertEquals("本周三下午停诊", StringEscapeUtils.unescapeJava(stored.getString("notice")));

        // Deleting the bulletin brings back the placeholder text.
        notice.findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> "暂无公告显示".equals(content.getText().toString()));
    }
}
