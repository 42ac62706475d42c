/*
 * Robolectric tests of the doctor's patient features: bind requests and their history, patient
 * groups, sending one message to many patients, and message templates. Most tests make a new
 * doctor with newDoctor, which registers through the backend, binds chosen seeded patients and
 * saves the login so screens find it. Others use the preset account and its seeded groups and
 * patients. Screens are driven through their adapters' getView output and through Robolectric's
 * latest popup window, and results are checked both on screen and with direct backend calls.
 * GlobleVariable is static state shared by the pages, so it is reset before every test.
 */
package com.evtanor.yitangyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evtanor.yitangyh.app.ui.AddMessageTemplate;
import com.evtanor.yitangyh.app.ui.BindHistory;
import com.evtanor.yitangyh.app.ui.BindPatientsRequestActivity;
import com.evtanor.yitangyh.app.ui.ChoseContactActivity;
import com.evtanor.yitangyh.app.ui.GroupMsgSend02Activity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.ManagerGroups01Activity;
import com.evtanor.yitangyh.app.ui.MessageTemplateActivity;
import com.evtanor.yitangyh.db.InviteMessgeDao;
import com.evtanor.yitangyh.domain.InviteMessage;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.model.GetDoctorGroup;
import com.evtanor.yitangyh.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Bind requests and their history, patient groups, mass messages, message templates. */
public class GroupsTest extends AppTestBase {

    @Before
    public void clearSharedState() {
        // These static fields outlive a single test. Each test starts with no loaded groups, no
        // added templates and no pending refresh, or pages would show an earlier test's data.
        GlobleVariable.groupList = null;
        GlobleVariable.addTempList = null;
        GlobleVariable.isNeedRefreshGroup = false;
    }

    // ---- helpers ----

    /** A new doctor, logged in, with these seeded patients (userIds) bound into 未分组. */
    private static DoctorLoginModel newDoctor(String... patientIds) throws Exception {
        String phone = newPhone();
        // Each call registers a fresh number, so doctors never share groups or templates.
        String doctorId = register(phone, "abc123").getString("doctorId");
        for (String id : patientIds) {
            // Each listed patient id is bound through the backend, the same way another device
            // would do it.
            post("/friend/addDoctorGroupFriends", "doctorId", doctorId, "userId", id);
        }
        return saveUser(phone, "abc123");
    }

    private static JSONArray groups(String doctorId) throws Exception {
        // Each element has at least a "name", an "id" and a "child" array of members, as the
        // helpers below read them.
        return post("/friend/getDoctorGroup", "doctorId", doctorId, "dnot", "3").getJSONArray("result");
    }

    /**
     * Returns the first group with this exact name, or null if there is none, which is how a
     * deletion is confirmed.
     */
    private static JSONObject group(String doctorId, String name) throws Exception {
        JSONArray all = groups(doctorId);
        for (int i = 0; i < all.length(); i++) {
            if (name.equals(all.getJSONObject(i).getString("name"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<String> memberNames(JSONObject group) throws Exception {
        List<String> names = new ArrayList<>();
        // Member names in the order the backend lists them.
        JSONArray child = group.getJSONArray("child");
        for (int i = 0; i < child.length(); i++) {
            names.add(child.getJSONObject(i).getString("realName"));
        }
        return names;
    }

    /** What the Manage page keeps in GlobleVariable.groupList after loading. */
    private static void loadGroupsAsTheManagePageDoes(String doctorId) throws Exception {
        // ManagerGroups01Activity reads its groups from this static list, so setting it lets the
        // page be built without going through the main screen.
        GlobleVariable.groupList = JsonUtil.convertJsonToList(groups(doctorId).toString(), GetDoctorGroup.class);
    }

    private static List<String> templates(String doctorId) throws Exception {
        // Template contents in the backend's order, read directly from the backend rather than
        // from a page.
        JSONArray rows = post("/commonLanguage/MessageTemplateList.do", "createUserId", doctorId, "pageNum", "0",
                "pageSize", "100").getJSONArray("result");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getJSONObject(i).getString("content"));
        }
        return list;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Runs the action and returns the popup it opened. */
    private static View popupAfter(Runnable action) {
        // identityHashCode(null) is 0. Comparing identities means a popup left over from an
        // earlier step is not taken for the new one, and the wait ends only when a different
        // window is the latest.
        int before = System.identityHashCode(latestPopup());
        action.run();
        waitUntil(() -> latestPopup() != null && System.identityHashCode(latestPopup()) != before);
        return latestPopup().getContentView();
    }

    private static void clickTitleRight(Activity activity) {
        activity.findViewById(R.id.title_right_text).performClick();
    }

    private static View row(ListView list, int position) {
        // A fresh view with no convertView shows the adapter's data at call time, and clicks on
        // its subviews run the listeners the adapter wires up.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the patient row with this name in an expandable list of groups. */
    private static void tapPatient(ExpandableListView list, String name) {
        // Walks every child of every group and clicks the first row whose name matches. No match
        // fails the test.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View child = adapter.getChildView(g, c, false, null, list);
                if (name.equals(((TextView) child.findViewById(R.id.tvName)).getText().toString())) {
                    child.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no patient " + name);
    }

    /** Opens the Manage tab of the main screen and waits for its groups. */
    private static MainActivity managePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_manager).performClick();
        // Waits for both the tab's view and the groups loaded into GlobleVariable.groupList,
        // because later steps read both.
        waitUntil(() -> main.findViewById(R.id.tv_groups_manager) != null && GlobleVariable.groupList != null);
        return main;
    }

    /** A bind request as the chat SDK stores it: the sender's JSON as the reason. */
    private static void saveRequest(String from, InviteMessage.InviteMesageStatus status, String json) {
        // Stored through InviteMessgeDao so the request and history pages read it as they would
        // read a real one.
        InviteMessage msg = new InviteMessage();
        msg.setFrom(from);
        msg.setReason(json);
        msg.setStatus(status);
        msg.setTime(System.currentTimeMillis());
        new InviteMessgeDao(RuntimeEnvironment.getApplication()).saveMessage(msg);
    }

    private static String patientJson(String userId, String mobile, String realName) throws Exception {
        // Carries the fields the request row reads, including a createDate that the row shows in
        // shortened form.
        return new JSONObject().put("userId", userId).put("userName", mobile).put("realName", realName)
                .put("photo", "").put("createDate", "2024-05-06 09:30:00").toString();
    }

    private static InviteMessage.InviteMesageStatus storedStatus(String from) {
        // Status of the first stored message from that sender, or null if none.
        for (InviteMessage m : new InviteMessgeDao(RuntimeEnvironment.getApplication()).getMessagesList()) {
            if (from.equals(m.getFrom())) {
                return m.getStatus();
            }
        }
        return null;
    }

    private static String lastText(String chatUser) {
        // Assumes the last message has a text body. A conversation with no messages gives null.
        EMMessage last = EMChatManager.getInstance().getConversation(chatUser).getLastMessage();
        return last == null ? null : ((TextMessageBody) last.getBody()).getMessage();
    }

    // ---- bind requests and their history ----

    @Test
    public void agreeingABindRequestBindsThePatientAndGreetsHim() throws Exception {
        DoctorLoginModel doctor = newDoctor();
        // A waiting invitation from a patient, stored as the chat SDK would store it.
        saveRequest("13900000005", InviteMessage.InviteMesageStatus.BEINVITEED, patientJson("105", "13900000005", "陈志强"));
        BindPatientsRequestActivity requests = Robolectric.buildActivity(BindPatientsRequestActivity.class).setup().get();
        ListView list = requests.findViewById(R.id.bindList);
        View row = row(list, 0);
        assertEquals("陈志强", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // The row shows the patient's name and the creation time in shortened form.
        assertEquals("05-06 09:30", ((TextView) row.findViewById(R.id.time)).getText().toString());

        // Agreeing must remove the row, mark the stored request as agreed, put the patient into
        // the default group, send the greeting text over chat and flag the groups for a refresh.
        row.findViewById(R.id.tvAgree).performClick();
        waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(InviteMessage.InviteMesageStatus.AGREED, storedStatus("13900000005"));
        assertEquals(List.of("陈志强"), memberNames(group(doctor.getDoctorId(), "未分组")));
        assertEquals(requests.getString(R.string.tips_agree), lastText("13900000005"));
        assertTrue(GlobleVariable.isNeedRefreshGroup);
    }

    @Test
    public void refusedRequestLeavesTheListAndShowsInTheHistory() throws Exception {
        newDoctor();
        saveRequest("13900000006", InviteMessage.InviteMesageStatus.BEINVITEED, patientJson("106", "13900000006", "刘芳"));
        BindPatientsRequestActivity requests = Robolectric.buildActivity(BindPatientsRequestActivity.class).setup().get();
        ListView list = requests.findViewById(R.id.bindList);
        row(list, 0).findViewById(R.id.tvRefuse).performClick();
        waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(InviteMessage.InviteMesageStatus.REFUSED, storedStatus("13900000006"));

        // The title's right-hand button opens the history of handled requests.
        clickTitleRight(requests);
        Intent open = waitForStart(requests, BindHistory.class);
        BindHistory history = Robolectric.buildActivity(BindHistory.class, open).setup().get();
        ListView rows = history.findViewById(R.id.historyList);
        assertEquals(List.of("刘芳"), rowTexts(rows, R.id.tvTitle));
        assertEquals(List.of("已拒绝"), rowTexts(rows, R.id.tvAgree));
        // A history row shows its outcome where the agree button was and hides the refuse button.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.tvRefuse).getVisibility());
    }

    @Test
    public void agreedRequestIsNotOfferedAgainAndOwnRequestsAreNoHistory() throws Exception {
        newDoctor();
        // An already agreed request is history only and must not appear among the pending ones.
        saveRequest("13900000004", InviteMessage.InviteMesageStatus.AGREED, patientJson("104", "13900000004", "赵敏"));
        // a request this doctor sent to a colleague (DoctorDetailActivity) is still waiting
        saveRequest("13800000000", InviteMessage.InviteMesageStatus.WAIT,
                new JSONObject().put("doctorId", "1").put("doctorName", "王医生").toString());
        BindPatientsRequestActivity requests = Robolectric.buildActivity(BindPatientsRequestActivity.class).setup().get();
        assertEquals(0, ((ListView) requests.findViewById(R.id.bindList)).getAdapter().getCount());

        BindHistory history = Robolectric.buildActivity(BindHistory.class).setup().get();
        ListView rows = history.findViewById(R.id.historyList);
        assertEquals(List.of("赵敏"), rowTexts(rows, R.id.tvTitle));
        assertEquals(List.of("已同意"), rowTexts(rows, R.id.tvAgree));
        // One agreed request is enough to hide the empty-history label, and the waiting request
        // this doctor sent is not listed.
        assertEquals(View.GONE, history.findViewById(R.id.tvNoHistory).getVisibility());
    }

    // ---- group management ----

    @Test
    public void groupManagementAddsAGroupFromTheManagePage() throws Exception {
        DoctorLoginModel doctor = newDoctor("105");
        MainActivity main = managePage();
        main.findViewById(R.id.tv_groups_manager).performClick();
        Intent open = waitForStart(main, ManagerGroups01Activity.class);
        ManagerGroups01Activity manage = Robolectric.buildActivity(ManagerGroups01Activity.class, open).setup().get();
        ListView list = manage.findViewById(R.id.listView);
        // A new doctor sees only the default group on this page.
        assertEquals(List.of("未分组"), rowTexts(list, R.id.group_name));

        // The right-hand title button opens the add-group popup.
        View pop = popupAfter(() -> clickTitleRight(manage));
        assertEquals("新增分组", ((TextView) pop.findViewById(R.id.titleText)).getText().toString());
        ((EditText) pop.findViewById(R.id.popEdit)).setText("糖友会");
        pop.findViewById(R.id.popSure).performClick();
        waitUntil(() -> rowTexts(list, R.id.group_name).contains("糖友会"));
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        // The new group exists at the backend with no members.
        assertEquals(List.of(), memberNames(group(doctor.getDoctorId(), "糖友会")));
    }

    @Test
    public void specialAttentionIsHiddenAndUngroupedIsLocked() throws Exception {
        // Uses the preset account, whose groups include a special-attention group that this page
        // hides.
        loadGroupsAsTheManagePageDoes(saveUser("13800000000", "123456").getDoctorId());
        ManagerGroups01Activity manage = Robolectric.buildActivity(ManagerGroups01Activity.class).setup().get();
        ListView list = manage.findViewById(R.id.listView);
        List<String> names = rowTexts(list, R.id.group_name);
        assertFalse(names.contains("特别关注"));
        assertTrue(names.contains("重点随访"));

        View ungrouped = row(list, names.indexOf("未分组"));
        // The default group has no edit controls, and tapping it only shows a toast.
        assertEquals(View.GONE, ungrouped.findViewById(R.id.ll_edit).getVisibility());
        ungrouped.performClick();
        assertEquals(manage.getString(R.string.groups_cannot_edit), ShadowToast.getTextOfLatestToast());
        new FrameLayout(manage).addView(ungrouped);  // a long press that is not consumed asks the parent for a menu
        ungrouped.performLongClick();
        // No popup at all has been opened, so a long press on the default group gives no menu.
        assertNull(latestPopup());
        assertEquals(View.VISIBLE, row(list, names.indexOf("重点随访")).findViewById(R.id.ll_edit).getVisibility());
    }

    @Test
    public void renamingKeepsTheMembersAndDeletingSendsThemToUngrouped() throws Exception {
        DoctorLoginModel doctor = newDoctor("105");
        String id = doctor.getDoctorId();
        // Adds a second group holding patient 105. Member ids in "userIds" end with ';'.
        post("/friend/updateDoctorGroup", "name", "老病号", "doctorId", id, "userIds", "105;", "flag", "1");
        loadGroupsAsTheManagePageDoes(id);
        ManagerGroups01Activity manage = Robolectric.buildActivity(ManagerGroups01Activity.class).setup().get();
        ListView list = manage.findViewById(R.id.listView);

        // Row 1 is the added group, because the default group comes first.
        View edit = popupAfter(() -> row(list, 1).findViewById(R.id.tv_edit).performClick());
        assertEquals("老病号", ((EditText) edit.findViewById(R.id.popEdit)).getText().toString());
        ((EditText) edit.findViewById(R.id.popEdit)).setText("随访组");
        edit.findViewById(R.id.popSure).performClick();
        waitUntil(() -> rowTexts(list, R.id.group_name).equals(List.of("未分组", "随访组")));
        // Renaming keeps the same member.
        assertEquals(List.of("陈志强"), memberNames(group(id, "随访组")));

        // Deleting moves the member back to the default group.
        View delete = popupAfter(() -> row(list, 1).findViewById(R.id.tv_delete).performClick());
        delete.findViewById(R.id.popDelete).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("未分组"), rowTexts(list, R.id.group_name));
        assertNull(group(id, "随访组"));
        assertEquals(List.of("陈志强"), memberNames(group(id, "未分组")));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheRow() throws Exception {
        DoctorLoginModel doctor = newDoctor("105");
        String id = doctor.getDoctorId();
        post("/friend/updateDoctorGroup", "name", "老病号", "doctorId", id, "userIds", "105;", "flag", "1");
        loadGroupsAsTheManagePageDoes(id);
        ManagerGroups01Activity manage = Robolectric.buildActivity(ManagerGroups01Activity.class).setup().get();
        ListView list = manage.findViewById(R.id.listView);
        // another device deletes the group first
        post("/friend/deleteDoctorGroup", "groupId", group(id, "老病号").getString("id"));

        View delete = popupAfter(() -> row(list, 1).findViewById(R.id.tv_delete).performClick());
        delete.findViewById(R.id.popDelete).performClick();
        waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete leaves both rows on the page.
        assertEquals(List.of("未分组", "老病号"), rowTexts(list, R.id.group_name));
    }

    @Test
    public void groupNameOfMoreThanEightCharactersIsRefused() throws Exception {
        DoctorLoginModel doctor = newDoctor();
        loadGroupsAsTheManagePageDoes(doctor.getDoctorId());
        ManagerGroups01Activity manage = Robolectric.buildActivity(ManagerGroups01Activity.class).setup().get();
        View pop = popupAfter(() -> clickTitleRight(manage));
        // An empty name is refused locally.
        pop.findViewById(R.id.popSure).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.popEdit)).setText("abcdefghi");
        pop.findViewById(R.id.popSure).performClick();
        assertEquals("长度超过限制", ShadowToast.getTextOfLatestToast());
        assertTrue(latestPopup().isShowing());
        // Still the two groups a new doctor starts with, so nothing reached the backend, and the
        // popup stays open for a correction.
        assertEquals(2, groups(doctor.getDoctorId()).length());
    }

    // ---- one message to many patients ----

    @Test
    public void massMessageGoesToEachChosenPatient() throws Exception {
        DoctorLoginModel doctor = saveUser("13800000000", "123456");
        MainActivity main = managePage();
        main.findViewById(R.id.tv_groups_sms).performClick();
        Intent open = waitForStart(main, GroupMsgSend02Activity.class);
        GroupMsgSend02Activity send = Robolectric.buildActivity(GroupMsgSend02Activity.class, open).setup().get();

        send.findViewById(R.id.tv_choose).performClick();
        // The picker is started for a result. Robolectric does not pass results between separately
        // built activities, so the test hands it back with receiveResult.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        ChoseContactActivity chose = Robolectric.buildActivity(ChoseContactActivity.class, pick).setup().get();
        ExpandableListView groups = chose.findViewById(R.id.expandable_list);
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        tapPatient(groups, "王磊");
        tapPatient(groups, "李秀梅");
        clickTitleRight(chose);
        // The chosen patients' names must appear in the recipients field.
        shadowOf(send).receiveResult(pick, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        String peoples = ((TextView) send.findViewById(R.id.tvPeoples)).getText().toString();
        assertTrue(peoples, peoples.contains("王磊") && peoples.contains("李秀梅"));

        send.findViewById(R.id.tvMsgTemplete).performClick();
        Intent choose = shadowOf(send).getNextStartedActivityForResult().intent;
        MessageTemplateActivity templates = Robolectric.buildActivity(MessageTemplateActivity.class, choose).setup().get();
        ListView rows = templates.findViewById(R.id.lvTemplate);
        String text = "请于本周内来门诊复查糖化血红蛋白。";
        waitUntil(() -> rowTexts(rows, R.id.tv_content).contains(text));
        // Tapping a template row returns its text and closes the picker.
        row(rows, rowTexts(rows, R.id.tv_content).indexOf(text)).performClick();
        assertTrue(templates.isFinishing());
        shadowOf(send).receiveResult(choose, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        assertEquals(text, ((EditText) send.findViewById(R.id.groupEdit)).getText().toString());

        // signed out of chat nothing is sent: the page stays with the patients and says so
        EMChatManager.getInstance().logout(null);
        clickTitleRight(send);
        assertFalse(send.isFinishing());
        assertEquals("部分消息发送失败，请重试", ShadowToast.getTextOfLatestToast());
        // After signing in again, the same send closes the page with result code 1012 and delivers
        // the text to each chosen patient.
        logInChat("13800000000");
        clickTitleRight(send);
        assertTrue(send.isFinishing());
        assertEquals(1012, shadowOf(send).getResultCode());
        assertEquals(text, lastText("13900000003"));
        assertEquals(text, lastText("13900000002"));
        // Each message carries the sender's nickname and doctor id and the patient's nickname as
        // attributes.
        EMMessage toWang = EMChatManager.getInstance().getConversation("13900000003").getLastMessage();
        assertEquals("王医生", toWang.getStringAttribute("nickName"));
        assertEquals(doctor.getDoctorId(), toWang.getStringAttribute("userId"));
        assertEquals("磊磊", toWang.getStringAttribute("targetNickName"));
    }

    @Test
    public void massMessageNeedsPatientsAndText() throws Exception {
        saveUser("13800000000", "123456");
        // the picker leaves out 特别关注, whose patients are also in their own groups
        ChoseContactActivity chose = Robolectric.buildActivity(ChoseContactActivity.class).setup().get();
        ExpandableListView groups = chose.findViewById(R.id.expandable_list);
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        // No group shown by the picker may be the special-attention group.
        for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++) {
            assertFalse("特别关注".equals(((GetDoctorGroup) groups.getExpandableListAdapter().getGroup(g)).getName()));
        }
        // Confirming with nobody chosen is refused and the picker stays open.
        clickTitleRight(chose);
        assertEquals("您还没有选中任何人", ShadowToast.getTextOfLatestToast());
        assertFalse(chose.isFinishing());

        GroupMsgSend02Activity send = Robolectric.buildActivity(GroupMsgSend02Activity.class).setup().get();
        ((EditText) send.findViewById(R.id.groupEdit)).setText("明天门诊停诊");
        // Text alone is not enough: sending without patients is refused.
        clickTitleRight(send);
        assertEquals("请选择患者", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
    }

    // ---- message templates ----

    @Test
    public void newTemplateIsSavedAndListed() throws Exception {
        DoctorLoginModel doctor = newDoctor();
        ActivityController<MessageTemplateActivity> controller = Robolectric.buildActivity(MessageTemplateActivity.class).setup();
        MessageTemplateActivity list = controller.get();
        list.findViewById(R.id.btnNewTamplate).performClick();
        Intent open = waitForStart(list, AddMessageTemplate.class);
        AddMessageTemplate add = Robolectric.buildActivity(AddMessageTemplate.class, open).setup().get();
        // Empty content is refused before any request.
        clickTitleRight(add);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etTemplate)).setText("  饭后两小时请测一次血糖  ");
        clickTitleRight(add);
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        // Leading and trailing spaces are trimmed before saving.
        assertEquals(List.of("饭后两小时请测一次血糖"), templates(doctor.getDoctorId()));

        // Pausing and resuming makes the list page load its templates again.
        controller.pause().resume();
        ListView rows = list.findViewById(R.id.lvTemplate);
        waitUntil(() -> rowTexts(rows, R.id.tv_content).equals(List.of("饭后两小时请测一次血糖")));
    }

    @Test
    public void templatesAreEditedAndDeletedOnlyInEditMode() throws Exception {
        DoctorLoginModel doctor = newDoctor();
        String id = doctor.getDoctorId();
        post("/commonLanguage/insertTMessageTemplate.do", "content", "请按时服药", "createUserId", id);
        post("/commonLanguage/insertTMessageTemplate.do", "content", "请控制饮食", "createUserId", id);
        ActivityController<MessageTemplateActivity> controller = Robolectric.buildActivity(MessageTemplateActivity.class).setup();
        MessageTemplateActivity page = controller.get();
        ListView rows = page.findViewById(R.id.lvTemplate);
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        // Outside edit mode the edit icon is hidden.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.img_edit).getVisibility());

        // The right-hand title button switches the page to edit mode and its label changes.
        clickTitleRight(page);
        assertEquals("完成", ((TextView) page.findViewById(R.id.title_right_text)).getText().toString());
        View first = row(rows, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_delete).getVisibility());
        // In edit mode, tapping a row does not pick it and close the page as in picking mode.
        first.performClick();
        assertFalse(page.isFinishing());

        first.findViewById(R.id.img_edit).performClick();
        Intent open = waitForStart(page, AddMessageTemplate.class);
        AddMessageTemplate edit = Robolectric.buildActivity(AddMessageTemplate.class, open).setup().get();
        EditText text = edit.findViewById(R.id.etTemplate);
        // The editor opens with the template's current text.
        assertEquals("请按时服药", text.getText().toString());
        text.setText("请按时服药，不要漏服");
        clickTitleRight(edit);
        waitUntil(edit::isFinishing);
        // The edited template keeps its place ahead of the other one.
        assertEquals(List.of("请按时服药，不要漏服", "请控制饮食"), templates(id));

        controller.pause().resume();
        waitUntil(() -> rowTexts(rows, R.id.tv_content).contains("请按时服药，不要漏服"));
        // Deleting the second row removes it both from the list and from the backend.
        row(rows, 1).findViewById(R.id.img_delete).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("请按时服药，不要漏服"), rowTexts(rows, R.id.tv_content));
        assertEquals(List.of("请按时服药，不要漏服"), templates(id));
    }
}
