/*
 * Robolectric tests cover the patient side of the app: the Manage tab's groups, the patient
 * search, a patient's detail screen with special attention, group moves and remarks, and the file,
 * medication, record, chart and diary screens. Most tests build a fresh doctor with
 * doctorWithPatients, which binds seeded patients through post calls and then saves the login; the
 * record and chart tests only need a saved user and fetch a patient with patient(). Screens are
 * opened with the intents the previous screen started, so extras travel as they would on a device.
 * Assertions are checked after settle or repliesIn. The expected values are compared either with
 * the backend's state, read through groups, groupId, remarkOf and recordCount, or with the
 * readings seeded for each patient.
 */
package com.evtanor.yitangyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanor.yitangyh.app.adapter.ExListViewAdapter;
import com.evtanor.yitangyh.app.ui.AddPatiantsActivity;
import com.evtanor.yitangyh.app.ui.ArchivesActivity;
import com.evtanor.yitangyh.app.ui.CaptureActivity;
import com.evtanor.yitangyh.app.ui.ChatActivity;
import com.evtanor.yitangyh.app.ui.ControlSugarActivity;
import com.evtanor.yitangyh.app.ui.DateChartActivity;
import com.evtanor.yitangyh.app.ui.GroupMsgSend02Activity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.ManagerGroups01Activity;
import com.evtanor.yitangyh.app.ui.MedicationPlanActivity;
import com.evtanor.yitangyh.app.ui.PatientsDetailActivity;
import com.evtanor.yitangyh.app.ui.RecordActivity;
import com.evtanor.yitangyh.app.ui.Record_details_Activity;
import com.evtanor.yitangyh.app.ui.SingleMaxImageActivity;
import com.evtanor.yitangyh.app.ui.SingleShowInfo;
import com.evtanor.yitangyh.app.ui.SugerDiaryActiivty;
import com.evtanor.yitangyh.app.ui.fragment.DataInfoFragment;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Manage tab's patient groups, a patient's details, files, records and charts.
 * Seeded patients: 101 张建国, 102 李秀梅, 103 王磊 (few fixed records), 104 赵敏, 105 陈志强, 106 刘芳 (no case history).
 */
public class PatientsTest extends AppTestBase {

    // ---- helpers ----

    /** Like waitUntil, but the clock runs too, so that layout passes (pagers, spinners, grids) happen. */
    private static void settle(BooleanSupplier condition) {
        // Each poll first moves the main looper 20 ms forward, so layout passes and delayed posts
        // from pagers, spinners and grids run between checks.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Waits until every request's loading dialog is gone. */
    private static void repliesIn() {
        // noneMatch is true on an empty stream, so this returns at once when no dialog was ever
        // shown.
        settle(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // The decor view is searched so views anywhere in the window are found. A missing id
        // throws instead of returning null.
        return text(a.getWindow().getDecorView(), id);
    }

    private static int rows(Activity a, int id) {
        View v = a.findViewById(id);
        // A result of -1 means the container is not inflated yet, which a wait can tell apart from
        // 0 children (inflated but empty).
        return v == null ? -1 : ((ViewGroup) v).getChildCount();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void clickRow(ListView list, int position) {
        // The row is a freshly inflated copy; its position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The backend's groups of a doctor: each group's name, then its members' userIds. */
    private static List<String> groups(String doctorId) throws Exception {
        // Each group becomes one string such as "特别关注:101,103". An empty group gives "未分组:", so
        // whole group layouts compare as a list of strings.
        JSONArray groups = post("/friend/getDoctorGroup", "doctorId", doctorId, "dnot", "3").getJSONArray("result");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            StringBuilder g = new StringBuilder(groups.getJSONObject(i).getString("name")).append(":");
            JSONArray child = groups.getJSONObject(i).getJSONArray("child");
            for (int c = 0; c < child.length(); c++) {
                g.append(c > 0 ? "," : "").append(child.getJSONObject(c).getString("userId"));
            }
            list.add(g.toString());
        }
        return list;
    }

    /**
     * The first group with this exact name wins; null means the doctor has no such group.
     */
    private static String groupId(String doctorId, String name) throws Exception {
        JSONArray groups = post("/friend/getDoctorGroup", "doctorId", doctorId, "dnot", "3").getJSONArray("result");
        for (int i = 0; i < groups.length(); i++) {
            if (groups.getJSONObject(i).getString("name").equals(name)) return groups.getJSONObject(i).getString("id");
        }
        return null;
    }

    /**
     * A new doctor, saved as the logged-in user: 101 and 102 in his group 随访 (101 also under special
     * attention), 103 ungrouped. Returns his id.
     */
    private static String doctorWithPatients(boolean ownGroup) throws Exception {
        String phone = newPhone();
        String id = register(phone, "abc123").getString("doctorId");
        // Binding puts each patient into the doctor's default groups first; only the calls below
        // rearrange them.
        for (String userId : new String[] {"101", "102", "103"}) {
            post("/friend/addDoctorGroupFriends", "doctorId", id, "userId", userId);
        }
        if (ownGroup) {
            // The members go as a ";"-terminated id list, here 101 and 102.
            post("/friend/updateDoctorGroup", "doctorId", id, "name", "随访", "userIds", "101;102;", "flag", "1");
        }
        // Moving 101 into 特别关注 does not take it out of 随访. The resulting order, 特别关注, 未分组 (103),
        // 随访 (101, 102), gives the group indexes 0, 1 and 2 that the tests pass to openPatient.
        post("/friend/updateDoctorGroupFriends", "doctorId", id, "userId", "101", "oldGroupId", "",
                "newGroupId", groupId(id, "特别关注"));
        saveUser(phone, "abc123");
        return id;
    }

    /** The main screen on its Manage tab, once the groups are in. */
    private static MainActivity manageTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_manager).performClick();
        // The tab is ready only once the adapter exists and holds at least one group, because the
        // groups load after the tab is shown.
        settle(() -> groupsShown(main) != null && groupsShown(main).getGroupCount() > 0);
        return main;
    }

    private static ExListViewAdapter groupsShown(Activity main) {
        ExpandableListView list = main.findViewById(R.id.expandable_list);
        return list == null ? null : (ExListViewAdapter) list.getExpandableListAdapter();
    }

    private static List<String> shownIn(ExListViewAdapter adapter, int group) {
        List<String> ids = new ArrayList<>();
        for (int c = 0; c < adapter.getChildrenCount(group); c++) {
            ids.add(((GroupItems) adapter.getChild(group, c)).getUserId());
        }
        return ids;
    }

    /** Taps the patient's row in the group and opens the detail screen it starts. */
    private static PatientsDetailActivity openPatient(MainActivity main, int group, String userId) {
        ExpandableListView list = main.findViewById(R.id.expandable_list);
        ExListViewAdapter adapter = groupsShown(main);
        // The patient must be shown in that group; indexOf gives the child position the adapter
        // uses.
        int child = shownIn(adapter, group).indexOf(userId);
        // Clicking the detached child view triggers the row's own click handling, which starts the
        // detail screen.
        adapter.getChildView(group, child, false, null, list).performClick();
        Intent intent = waitForStart(main, PatientsDetailActivity.class);
        PatientsDetailActivity detail = Robolectric.buildActivity(PatientsDetailActivity.class, intent).setup().get();
        // The detail screen is ready once its diary rows exist. repliesIn then waits out any
        // requests still showing a loading dialog.
        settle(() -> rows(detail, R.id.ll_more) > 0);
        repliesIn();
        return detail;
    }

    private static GroupItems patient(String userId) throws Exception {
        JSONObject p = post("/friend/getUserByUserId", "doctorId", "1", "userId", userId).getJSONObject("result");
        // The server record becomes a GroupItems, which tests put into intents as the serializable
        // extras the screens read.
        return JsonUtil.convertJsonToObject(p.toString(), GroupItems.class);
    }

    private static String remarkOf(String doctorId, String userId) {
        try {
            // The checked exception is wrapped into an AssertionError so this can be polled inside
            // a waitUntil lambda.
            return post("/friend/getUserByUserId", "doctorId", doctorId, "userId", userId)
                    .getJSONObject("result").getString("friendRemarks");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int recordCount(String userId, String logType) throws Exception {
        // The count comes from the server, so the list tests compare against live data rather than
        // a fixed number; logType "0" counts every type.
        return post("/record/getKpisRecord", "userId", userId, "logType", logType).getJSONArray("result").length();
    }

    private static ListView recordList(Record_details_Activity details, int type) {
        // Each record tab is a DataInfoFragment told apart by its "type" argument. Null is
        // returned until that tab's fragment exists and has a view, which lets a wait poll for it.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof DataInfoFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.zrcList_add);
            }
        }
        return null;
    }

    private static String daysAgo(int days) {
        // The month-day format, such as two digits each, matches the date column of the diary
        // rows; the count is days before today.
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    // ---- patients by group ----

    @Test
    public void manageTabListsThePatientsByGroup() throws Exception {
        doctorWithPatients(true);
        MainActivity main = manageTab();
        ExListViewAdapter adapter = groupsShown(main);
        ExpandableListView list = main.findViewById(R.id.expandable_list);

        // 103 sits alone in 未分组 because only 101 and 102 were put into 随访.
        assertEquals(3, adapter.getGroupCount());
        View special = adapter.getGroupView(0, false, null, list);
        assertEquals("特别关注", text(special, R.id.group_name));
        assertEquals(View.VISIBLE, special.findViewById(R.id.star).getVisibility());
        // Index 0 is 特别关注, with its star shown, and it holds only 101.
        assertEquals(List.of("101"), shownIn(adapter, 0));
        assertEquals(List.of("103"), shownIn(adapter, 1));
        View own = adapter.getGroupView(2, false, null, list);
        assertEquals("随访", text(own, R.id.group_name));
        // The count label shows the own group's two members, and its star is hidden.
        assertEquals("(2)", text(own, R.id.online_count));
        assertEquals(View.GONE, own.findViewById(R.id.star).getVisibility());
        // Child 1 of 随访 is 102, following the order of the member list.
        assertEquals("李秀梅", text(adapter.getChildView(2, 1, false, null, list), R.id.tvName));
        // the groups are shared with the other screens (the Mine tab counts them)
        assertEquals(3, GlobleVariable.groupList.size());
    }

    @Test
    public void groupsReloadWhenAnotherScreenAsksForIt() throws Exception {
        String doctorId = doctorWithPatients(true);
        MainActivity main = manageTab();
        // 104 is bound only on the server after the tab has loaded, so it can appear only through
        // a reload.
        post("/friend/addDoctorGroupFriends", "doctorId", doctorId, "userId", "104");
        // The broadcast is the reload trigger; the new patient then lands in 未分组 after 103.
        main.sendBroadcast(new Intent("msg_refresh_managerfragment"));
        settle(() -> shownIn(groupsShown(main), 1).equals(List.of("103", "104")));
    }

    @Test
    public void manageTabOpenedForKnowledgeTurnsToItsSecondPage() throws Exception {
        saveUser("13800000000", "123456");
        // The GOINTENT_MANAGE extra makes the main screen open on page 1 of the Manage pager
        // instead of page 0.
        Intent intent = new Intent().putExtra(GlobleVariable.GOINTENT_KEY, GlobleVariable.GOINTENT_MANAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(() -> main.findViewById(R.id.vPager) != null
                && ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem() == 1);
        // Tapping the first tab's label turns the pager back to page 0 at once, without waiting.
        main.findViewById(R.id.tv_tab_mng).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
    }

    @Test
    public void manageTabButtonsOpenTheirScreens() throws Exception {
        doctorWithPatients(true);
        MainActivity main = manageTab();
        main.findViewById(R.id.tv_manager_add).performClick();
        waitForStart(main, AddPatiantsActivity.class);
        main.findViewById(R.id.tv_groups_manager).performClick();
        waitForStart(main, ManagerGroups01Activity.class);
        main.findViewById(R.id.tv_groups_sms).performClick();
        Intent sms = waitForStart(main, GroupMsgSend02Activity.class);
        // The group message screen is started with "xxx" as its userId extra.
        assertEquals("xxx", sms.getStringExtra("userId"));
        main.findViewById(R.id.tv_group_analyze).performClick();
        // Group analysis opens no screen; it only shows a toast.
        assertEquals("功能开发中，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    // ---- search for a patient; scan ----

    @Test
    public void searchFindsAPatientAndOpensHisDetails() throws Exception {
        saveUser("13800000000", "123456");
        AddPatiantsActivity add = Robolectric.buildActivity(AddPatiantsActivity.class).setup().get();
        EditText name = add.findViewById(R.id.etUserName);
        ListView hits = add.findViewById(R.id.searchList);
        // "王" matches exactly one seeded patient, and the row's tvName shows his phone number
        // rather than his name.
        name.setText("王");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> hits.getVisibility() == View.VISIBLE);
        // While results are visible, the scan entry container is hidden.
        assertEquals(View.GONE, add.findViewById(R.id.llContair).getVisibility());
        assertEquals(1, hits.getAdapter().getCount());
        assertEquals("13900000003", text(hits.getAdapter().getView(0, null, hits), R.id.tvName));

        clickRow(hits, 0);
        Intent next = waitForStart(add, PatientsDetailActivity.class);
        // The detail screen gets the hit as a GroupItems in the "patienters" extra.
        assertEquals("王磊", ((GroupItems) next.getSerializableExtra("patienters")).getRealName());

        // a later search without hits empties the list still shown
        name.setText("没有这个人");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This checks the list's children rather than its visibility, because the list stays
        // visible and only its rows are emptied.
        waitUntil(() -> hits.getChildCount() == 0);

        // clearing the field brings the scan entry back
        name.setText("");
        // The switch back happens right as the text changes, with no wait, so it runs on the main
        // thread without a request.
        assertEquals(View.GONE, hits.getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.llContair).getVisibility());
    }

    @Test
    public void aSearchWithoutHitsKeepsTheScanEntry() throws Exception {
        saveUser("13800000000", "123456");
        AddPatiantsActivity add = Robolectric.buildActivity(AddPatiantsActivity.class).setup().get();
        EditText name = add.findViewById(R.id.etUserName);
        name.setText("没有这个人");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Unlike a search that follows a hit, a first search without hits never shows the list, so
        // the scan entry stays.
        repliesIn();
        assertEquals(View.GONE, add.findViewById(R.id.searchList).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.llContair).getVisibility());
    }

    @Test
    public void scanEntryOpensTheScanner() throws Exception {
        saveUser("13800000000", "123456");
        AddPatiantsActivity add = Robolectric.buildActivity(AddPatiantsActivity.class).setup().get();
        // The scan entry only starts the scanner; nothing is scanned here.
        add.findViewById(R.id.tvScan).performClick();
        waitForStart(add, CaptureActivity.class);
    }

    // ---- a patient's details ----

    @Test
    public void detailShowsThePatientHisGroupRemarkAndSugarDiary() throws Exception {
        String doctorId = doctorWithPatients(true);
        // The remark is stored on the server before the screen opens, so the screen must load it.
        post("/friend/updateRemark.do", "doctorId", doctorId, "userId", "103", "remarks", "注意夜间低血糖");
        PatientsDetailActivity detail = openPatient(manageTab(), 1, "103");

        assertEquals("王磊", text(detail, R.id.tvUserName));
        // The age is compared with the server's value for 103 rather than a fixed number.
        assertEquals(String.valueOf(patient("103").getAge()), text(detail, R.id.tvAge));
        assertEquals("未分组", text(detail, R.id.tvGroups));
        assertEquals("注意夜间低血糖", text(detail, R.id.etRemarks));
        assertTrue(text(detail, R.id.tvTime).endsWith("入组"));
        // The star is unselected because 103 is not under special attention.
        assertFalse(detail.findViewById(R.id.star).isSelected());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llFriendsView).getVisibility());
        // the last week's diary: one row per day, the random reading left out
        assertEquals(2, rows(detail, R.id.ll_more));
        View yesterday = ((ViewGroup) detail.findViewById(R.id.ll_more)).getChildAt(0);
        // Rows run from yesterday backwards; yesterday's before-breakfast reading is 3.9.
        assertEquals(daysAgo(1), text(yesterday, R.id.tv_1));
        assertEquals("3.9", text(yesterday, R.id.tv_2));
    }

    @Test
    public void aSearchedPatientWhoIsNotBoundShowsNoFriendViews() throws Exception {
        doctorWithPatients(true);
        // The Manage tab is opened first so this doctor's groups are loaded into
        // GlobleVariable.groupList, which is shared with other screens.
        manageTab();
        // 105 was never bound to this doctor and is opened the way a search hit is, through the
        // "patienters" extra.
        Intent intent = new Intent().putExtra("patienters", patient("105"));
        PatientsDetailActivity detail = Robolectric.buildActivity(PatientsDetailActivity.class, intent).setup().get();
        repliesIn();
        assertEquals("陈志强", text(detail, R.id.tvUserName));
        // For a patient who is not bound, both the friend views and the bottom bar are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.llFriendsView).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_buttom).getVisibility());
    }

    @Test
    public void detailEntriesOpenThePatientsFiles() throws Exception {
        doctorWithPatients(true);
        PatientsDetailActivity detail = openPatient(manageTab(), 2, "102");
        detail.findViewById(R.id.etTraget).performClick();
        // Each entry starts its own screen carrying the patient: a GroupItems extra for the file,
        // records and chart screens, a plain userId for the medication and record lists.
        assertEquals("102", ((GroupItems) waitForStart(detail, ArchivesActivity.class).getSerializableExtra("patienters")).getUserId());
        detail.findViewById(R.id.tvMedication).performClick();
        assertEquals("102", waitForStart(detail, MedicationPlanActivity.class).getStringExtra("userId"));
        detail.findViewById(R.id.tvTarget).performClick();
        waitForStart(detail, ControlSugarActivity.class);
        detail.findViewById(R.id.tvAllRecord).performClick();
        assertEquals("102", waitForStart(detail, RecordActivity.class).getStringExtra("userId"));
        detail.findViewById(R.id.tvRecordDetails).performClick();
        assertEquals("102", ((GroupItems) waitForStart(detail, Record_details_Activity.class).getSerializableExtra("groupitemsmodel")).getUserId());
        detail.findViewById(R.id.tvAnalyze).performClick();
        assertEquals("102", ((GroupItems) waitForStart(detail, DateChartActivity.class).getSerializableExtra("groupitemsmodel")).getUserId());
        detail.findViewById(R.id.btnChat).performClick();
        Intent chat = waitForStart(detail, ChatActivity.class);
        // Chat is keyed by the patient's phone number, passed both as userId and as tagUser.
        assertEquals("13900000002", chat.getStringExtra("userId"));
        assertEquals("13900000002", chat.getStringExtra("tagUser"));
    }

    // ---- special attention ----

    @Test
    public void starMarksAndUnmarksSpecialAttention() throws Exception {
        String doctorId = doctorWithPatients(true);
        PatientsDetailActivity detail = openPatient(manageTab(), 1, "103");
        View star = detail.findViewById(R.id.star);

        star.performClick();
        waitUntil(() -> "特别关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The star's selected state updates only after the server confirms with the success toast.
        assertTrue(star.isSelected());
        // Marking adds 103 to 特别关注 after 101 and leaves it in 未分组.
        assertEquals("特别关注:101,103", groups(doctorId).get(0));
        assertEquals("未分组:103", groups(doctorId).get(1));  // the patient keeps his group
        // The flag tells other screens to reload their groups after this change.
        assertTrue(GlobleVariable.isNeedRefreshGroup);

        star.performClick();
        waitUntil(() -> "取消特别关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(star.isSelected());
        // Unmarking removes only the 特别关注 membership and leaves 未分组 untouched.
        assertEquals("特别关注:101", groups(doctorId).get(0));
        assertEquals("未分组:103", groups(doctorId).get(1));
    }

    // ---- move to another group ----

    @Test
    public void patientMovesToAnotherGroup() throws Exception {
        String doctorId = doctorWithPatients(true);
        PatientsDetailActivity detail = openPatient(manageTab(), 1, "103");
        detail.findViewById(R.id.tvGroups).performClick();
        // The group popup's content is the ListView itself.
        ListView choices = (ListView) latestPopup().getContentView();
        // the list keeps the groups' positions; 特别关注 and the current group are hidden
        assertEquals(View.GONE, choices.getAdapter().getView(0, null, choices).findViewById(R.id.popListText).getVisibility());
        assertEquals(View.GONE, choices.getAdapter().getView(1, null, choices).findViewById(R.id.popListText).getVisibility());
        // Position 2 is 随访, the only row left visible.
        clickRow(choices, 2);
        waitUntil(() -> "移动分组成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("随访", text(detail, R.id.tvGroups));
        // The move takes 103 out of 未分组 entirely and adds it after 102 in 随访.
        assertEquals(List.of("特别关注:101", "未分组:", "随访:101,102,103"), groups(doctorId));
    }

    @Test
    public void withOnlyTheFixedGroupsThereIsNowhereToMove() throws Exception {
        // Without the own group, only 特别关注 and 未分组 exist, so no group is left to move 103 into.
        doctorWithPatients(false);
        PatientsDetailActivity detail = openPatient(manageTab(), 1, "103");
        PopupWindow before = latestPopup();
        detail.findViewById(R.id.tvGroups).performClick();
        assertEquals("没有更多分组,请新增分组", ShadowToast.getTextOfLatestToast());
        // The same popup, or null, is still the latest, which shows no group list was opened.
        assertTrue(latestPopup() == before);
    }

    // ---- remark ----

    @Test
    public void remarkIsSavedForThePatient() throws Exception {
        String doctorId = doctorWithPatients(true);
        PatientsDetailActivity detail = openPatient(manageTab(), 2, "102");
        detail.findViewById(R.id.etRemarks).performClick();
        // The remark editor is a popup with its own edit field and confirm button.
        View pop = latestPopup().getContentView();
        ((EditText) pop.findViewById(R.id.popEdit)).setText("下周复查肾功能");
        pop.findViewById(R.id.popSure).performClick();
        // The screen shows the new remark at once; the server copy is written afterwards, hence
        // the polling of remarkOf.
        assertEquals("下周复查肾功能", text(detail, R.id.etRemarks));
        waitUntil(() -> "下周复查肾功能".equals(remarkOf(doctorId, "102")));
    }

    // ---- health file ----

    @Test
    public void archivesShowTheCaseHistory() throws Exception {
        saveUser("13800000000", "123456");
        Intent intent = new Intent().putExtra("patienters", patient("101"));
        ArchivesActivity archives = Robolectric.buildActivity(ArchivesActivity.class, intent).setup().get();
        // The fields stay empty until the file's reply arrives, so a non-empty name marks the
        // load.
        settle(() -> !text(archives, R.id.tvName).isEmpty());
        assertEquals("张建国", text(archives, R.id.tvName));
        assertEquals("男", text(archives, R.id.tvSex));
        // The birthday and the time since diagnosis are shown as years only.
        assertEquals("1962年", text(archives, R.id.tvBrithday));
        assertEquals("北京市朝阳区", text(archives, R.id.tvPlace));
        assertEquals("2型糖尿病", text(archives, R.id.tvIllType));
        assertEquals("2010年", text(archives, R.id.tvTime));
        assertEquals("糖尿病视网膜病变", text(archives, R.id.tvOtherill));
        assertEquals("高血压", text(archives, R.id.tvAllHealty));
        assertEquals("口服降糖药", text(archives, R.id.tvCure));
    }

    // ---- medication plan ----

    @Test
    public void medicationPlanListsEachDoseWithTheDrugsDailyTotal() throws Exception {
        saveUser("13800000000", "123456");
        Intent intent = new Intent().putExtra("userId", "101");
        MedicationPlanActivity plan = Robolectric.buildActivity(MedicationPlanActivity.class, intent).setup().get();
        // The two drugs give three dose rows: two for the first drug, one for the second.
        settle(() -> rows(plan, R.id.ll_more) == 3);
        ViewGroup doses = plan.findViewById(R.id.ll_more);
        View first = doses.getChildAt(0);
        // The first row of a drug shows its title with the daily total. For example, 500 mg after
        // breakfast plus 500 mg after dinner gives "1000mg" and "2次".
        assertEquals(View.VISIBLE, first.findViewById(R.id.drug_title).getVisibility());
        assertEquals("双胍类/二甲双胍片", text(first, R.id.sum_tv_1));
        assertEquals("1000mg", text(first, R.id.sum_tv_2));
        assertEquals("2次", text(first, R.id.sum_tv_3));
        assertEquals("500mg", text(first, R.id.tv_2));
        assertEquals("早餐后", text(first, R.id.tv_3));
        // The drug's second dose row hides the title, so the total appears once per drug.
        assertEquals(View.GONE, doses.getChildAt(1).findViewById(R.id.drug_title).getVisibility());
        assertEquals("晚餐后", text(doses.getChildAt(1), R.id.tv_3));
        // The third row starts the next drug, and its title shows again with that drug's 2 mg
        // total.
        assertEquals("磺脲类/格列美脲片", text(doses.getChildAt(2), R.id.sum_tv_1));
        assertEquals("2mg", text(doses.getChildAt(2), R.id.sum_tv_2));
    }

    // ---- control targets ----

    @Test
    public void controlTargetsPageShowsTheTargets() throws Exception {
        saveUser("13800000000", "123456");
        // The targets page is static, opened without extras, and shows both hint texts.
        ControlSugarActivity targets = Robolectric.buildActivity(ControlSugarActivity.class).setup().get();
        assertEquals("控糖目标", text(targets, R.id.title_text));
        assertEquals(View.VISIBLE, targets.findViewById(R.id.tv_nan1).getVisibility());
        assertEquals(View.VISIBLE, targets.findViewById(R.id.tv_nan2).getVisibility());
    }

    // ---- all records with a type filter ----

    @Test
    public void recordsCanBeFilteredByType() throws Exception {
        saveUser("13800000000", "123456");
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("userId", "103"))
                .setup().get();
        ListView list = records.findViewById(R.id.xlv_data);
        int all = recordCount("103", "0");
        settle(() -> list.getAdapter().getCount() == all);
        // one date header per day: yesterday's second record has none
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_date).getVisibility());

        // Tapping the title bar opens the type filter popup; btn_r3 picks 血压 and renames the
        // title.
        records.findViewById(R.id.titleBar).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_r3).performClick();
        assertEquals("血压", text(records, R.id.title_text));
        // Blood pressure has four records, each with logType "2", and the first shows 88/58.
        settle(() -> list.getAdapter().getCount() == 4);
        for (int i = 0; i < 4; i++) {
            assertEquals("2", ((Record) list.getAdapter().getItem(i)).getLogType());
        }
        assertEquals("88/58", text(list.getAdapter().getView(0, null, list), R.id.tv_value));

        records.findViewById(R.id.titleBar).performClick();
        // btn_r1 clears the filter and titles the list "所有记录" again, and the full count returns.
        latestPopup().getContentView().findViewById(R.id.btn_r1).performClick();
        assertEquals("所有记录", text(records, R.id.title_text));
        settle(() -> list.getAdapter().getCount() == all);
    }

    // ---- records in type tabs; lab-sheet photos ----

    @Test
    public void recordTabsShowOneTypeEach() throws Exception {
        saveUser("13800000000", "123456");
        Intent intent = new Intent().putExtra("groupitemsmodel", patient("103"));
        Record_details_Activity details = Robolectric.buildActivity(Record_details_Activity.class, intent).setup().get();
        int all = recordCount("103", "0");
        // The 全部 tab is type 0 and lists as many records as the server counts for logType "0".
        settle(() -> recordList(details, 0) != null && recordList(details, 0).getAdapter().getCount() == all);
        assertEquals("全部", text(details, R.id.title_text));

        // The third tab is type 2 (血压), which again holds four records.
        details.findViewById(R.id.me_tab_tv3).performClick();
        assertEquals("血压", text(details, R.id.title_text));
        settle(() -> recordList(details, 2) != null && recordList(details, 2).getAdapter().getCount() == 4);
        // only lab sheets open a screen
        clickRow(recordList(details, 2), 0);
        // A blood pressure row starts no screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void sugarAtTheBeforeMealLimitShowsAsNormal() throws Exception {
        saveUser("13800000000", "123456");
        Intent intent = new Intent().putExtra("groupitemsmodel", patient("104"));
        Record_details_Activity details = Robolectric.buildActivity(Record_details_Activity.class, intent).setup().get();
        // The second tab is type 1, the sugar readings.
        details.findViewById(R.id.me_tab_tv2).performClick();
        settle(() -> recordList(details, 1) != null && recordList(details, 1).getAdapter().getCount() > 0);
        ListView list = recordList(details, 1);
        int atLimit = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A before-meal reading of exactly 7.0 must be green, so the limit itself counts as
            // normal.
            if ("7.0".equals(text(row, R.id.tv_value)) && text(row, R.id.tv_name).contains("餐前")) {
                atLimit++;
                assertEquals(details.getResources().getColor(R.color.green),
                        ((TextView) row.findViewById(R.id.tv_value)).getCurrentTextColor());
            }
        }
        // At least one such row must exist, otherwise the colour check above would pass without
        // testing anything.
        assertTrue(atLimit > 0);
    }

    @Test
    public void labSheetPhotosOpenAsThumbnailsThenFullSize() throws Exception {
        saveUser("13800000000", "123456");
        Intent intent = new Intent().putExtra("groupitemsmodel", patient("103"));
        Record_details_Activity details = Robolectric.buildActivity(Record_details_Activity.class, intent).setup().get();
        details.findViewById(R.id.me_tab_tv5).performClick();
        // The lab sheet tab is type 4 and holds one record, which opens its photos.
        settle(() -> recordList(details, 4) != null && recordList(details, 4).getAdapter().getCount() == 1);
        clickRow(recordList(details, 4), 0);
        Intent sheet = waitForStart(details, SingleShowInfo.class);

        SingleShowInfo thumbnails = Robolectric.buildActivity(SingleShowInfo.class, sheet).setup().get();
        RecyclerView grid = thumbnails.findViewById(R.id.recycler_list);
        // The record has two photos; tapping the second (index 1) must pass "index" 1 to the
        // full-size viewer.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The grid lays out its view holders only after a layout pass, which settle lets happen.
        settle(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent full = waitForStart(thumbnails, SingleMaxImageActivity.class);
        assertEquals(1, full.getIntExtra("index", -1));

        SingleMaxImageActivity viewer = Robolectric.buildActivity(SingleMaxImageActivity.class, full).setup().get();
        // The viewer's title is the index plus one over the photo count: 1 + 1 = 2 of 2.
        assertEquals("2/2", text(viewer, R.id.title_text));
    }

    // ---- charts by period; sugar diary ----

    @Test
    public void chartsCountTheReadingsOfEachPeriod() throws Exception {
        saveUser("13800000000", "123456");
        // chart_page is static and is reset to 0 so that a value left by an earlier test does not
        // carry over.
        GlobleVariable.chart_page = 0;
        Intent intent = new Intent().putExtra("groupitemsmodel", patient("103"));
        DateChartActivity chart = Robolectric.buildActivity(DateChartActivity.class, intent).setup().get();

        // last week, sugar before breakfast: 3.9 low and 5.6 normal, counted on the phone
        settle(() -> chart.findViewById(R.id.spinner) != null);
        ((Spinner) chart.findViewById(R.id.spinner)).setSelection(1);
        // Each count label reads "count\nlabel"; the two rows are the two readings in the period.
        settle(() -> rows(chart, R.id.info_layout) == 2 && "1\n偏低".equals(text(chart, R.id.tvLow)));
        assertEquals("1\n正常", text(chart, R.id.tvNormal));
        assertEquals("0\n偏高", text(chart, R.id.tvHight));

        // last week's pressure: 88/58, 128/82, 152/96
        chart.findViewById(R.id.tv_chart_pressure).performClick();
        // With one low, one normal and one high pressure reading, each label counts 1.
        settle(() -> rows(chart, R.id.info_layout) == 3 && chart.findViewById(R.id.tv_4) != null);
        assertEquals("1\n偏低", text(chart, R.id.tvLow));
        assertEquals("1\n正常", text(chart, R.id.tvNormal));
        assertEquals("1\n偏高", text(chart, R.id.tvHight));

        // the last month adds 135/85
        chart.findViewById(R.id.chart_tv3).performClick();
        settle(() -> rows(chart, R.id.info_layout) == 4);
        assertEquals("2\n正常", text(chart, R.id.tvNormal));

        chart.findViewById(R.id.tv_chart_bmi).performClick();
        // For BMI, the three labels hold the category, the normal weight range and the weight to
        // lose instead of counts, while tv_5 shows the BMI value.
        settle(() -> chart.findViewById(R.id.tv_5) != null && "超重".equals(text(chart, R.id.tvLow)));
        assertEquals("56.7~73.5kg", text(chart, R.id.tvNormal));
        assertEquals("减肥6.5kg", text(chart, R.id.tvHight));
        assertEquals("26.1", text(chart, R.id.tv_5));

        // HbA1c: 6.5 in the last month; 7.8 and 8.2 further back
        chart.findViewById(R.id.tv_chart_hba1c).performClick();
        // The HbA1c view has no low label, so tvLow disappears. In the last month, 6.5 counts as
        // normal and nothing is high.
        settle(() -> chart.findViewById(R.id.tvLow) == null && "1\n正常".equals(text(chart, R.id.tvNormal)));
        assertEquals("0\n偏高", text(chart, R.id.tvHight));
        chart.findViewById(R.id.chart_tv5).performClick();
        // The longer period adds 7.8 and 8.2, giving three rows: one normal and two high.
        settle(() -> rows(chart, R.id.info_layout) == 3);
        assertEquals("1\n正常", text(chart, R.id.tvNormal));
        assertEquals("2\n偏高", text(chart, R.id.tvHight));
    }

    @Test
    public void sugarDiaryPutsEachReadingInItsSlot() throws Exception {
        saveUser("13800000000", "123456");
        GlobleVariable.chart_page = 0;
        Intent intent = new Intent().putExtra("groupitemsmodel", patient("103"));
        DateChartActivity chart = Robolectric.buildActivity(DateChartActivity.class, intent).setup().get();
        settle(() -> chart.findViewById(R.id.tv_sugerdiary) != null);
        chart.findViewById(R.id.tv_sugerdiary).performClick();
        Intent open = waitForStart(chart, SugerDiaryActiivty.class);
        // The diary screen is keyed by the plain userId extra, not the GroupItems.
        assertEquals("103", open.getStringExtra("userId"));

        SugerDiaryActiivty diary = Robolectric.buildActivity(SugerDiaryActiivty.class, open).setup().get();
        // One row per day with readings: yesterday and the day before.
        settle(() -> rows(diary, R.id.ll_more) == 2);
        ViewGroup days = diary.findViewById(R.id.ll_more);
        // columns: 早餐前, 早餐后, 午餐前, 午餐后, 晚餐前, 晚餐后, 睡前, 凌晨; the random reading has none
        View yesterday = days.getChildAt(0);
        assertEquals(daysAgo(1), text(yesterday, R.id.tv_1));
        // Yesterday's readings fill 早餐前 (3.9), 早餐后 (8.6) and 午餐前 (7.5); an empty slot such as 午餐后
        // shows "-".
        assertEquals("3.9", text(yesterday, R.id.tv_2));
        assertEquals("8.6", text(yesterday, R.id.tv_3));
        assertEquals("7.5", text(yesterday, R.id.tv_4));
        assertEquals("-", text(yesterday, R.id.tv_5));
        View before = days.getChildAt(1);
        assertEquals(daysAgo(2), text(before, R.id.tv_1));
        // On the day before, 5.6 falls in 早餐前, 11.2 in 晚餐后 (tv_7) and 6.2 in 睡前 (tv_8), while 凌晨
        // (tv_9) stays "-".
        assertEquals("5.6", text(before, R.id.tv_2));
        assertEquals("11.2", text(before, R.id.tv_7));
        assertEquals("6.2", text(before, R.id.tv_8));
        assertEquals("-", text(before, R.id.tv_9));
    }
}
