/*
 * Robolectric tests that walk the first-use profile screen and the certification screen against
 * the server reached through the base class helpers. Each test registers a fresh phone number,
 * saves it as the local user and builds the activity. It then clicks rows, fills popups or dialogs
 * and feeds back fake camera and crop results. Finally it checks toasts, the next started
 * activity, the locally saved user and, once, the record the server returns at login. The private
 * helpers pick items from list popups and write the JPEG files that a camera would have produced.
 */
package com.evtanor.yitangyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanor.yitangyh.app.ui.FirstUseActivity;
import com.evtanor.yitangyh.app.ui.FirstUseInfoActivity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.globle.GlobleConstant;
import com.evtanor.yitangyh.model.DoctorLoginModel;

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

/** The first-use profile, certification or invitation code, the wait screen. */
public class ProfileTest extends AppTestBase {

    /**
     * Runs before every test so that external storage reports as mounted while the photo steps
     * write and read their files.
     */
    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static PopupWindow latestPopup() {
        // Reads the popup last recorded by the application's Robolectric shadow; this is null
        // before any popup has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null if there is none;
     * the root must be a ListView or a ViewGroup.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Children that are not ViewGroups are skipped, and a subtree that matches is searched
            // a second time to return its result.
            if (group.getChildAt(i) instanceof ViewGroup && listIn(group.getChildAt(i)) != null) {
                return listIn(group.getChildAt(i));
            }
        }
        return null;
    }

    private static void pick(Activity activity, int row, int position) {
        // The identity of the current popup is recorded first so that the wait below ends only
        // when a different popup appears, not the one left open by an earlier pick.
        int before = System.identityHashCode(latestPopup());
        activity.findViewById(row).performClick();
        waitUntil(() -> latestPopup() != null && System.identityHashCode(latestPopup()) != before);
        ListView list = listIn(latestPopup().getContentView());
        // The item view comes fresh from the adapter, and the position is passed both as the
        // position and as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Writes a blank 40x40 JPEG at quality 90, creating the parent directories first, in place of
     * a camera capture.
     */
    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void firstUseCompletesTheProfileWithAnUploadedPhoto() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        saveUser(phone, "abc123");
        FirstUseActivity first = Robolectric.buildActivity(FirstUseActivity.class).setup().get();

        first.findViewById(R.id.rlName).performClick();
        // The name row opens an edit popup instead of a list, so its field is filled and confirmed
        // directly.
        View edit = latestPopup().getContentView();
        ((EditText) edit.findViewById(R.id.popEdit)).setText("张医生");
        edit.findViewById(R.id.popSure).performClick();
        pick(first, R.id.rlHosiptal, 1);
        pick(first, R.id.rlCareer, 0);
        pick(first, R.id.rlCareerTitle, 2);
        assertEquals("张医生", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        String[] titles = first.getResources().getStringArray(R.array.study_name);
        assertEquals(titles[2], ((TextView) first.findViewById(R.id.tvCareerTitle)).getText().toString());

        // the camera writes the photo, the crop hands back the bitmap, which is uploaded
        pick(first, R.id.rl_icon, 0);
        Intent camera = shadowOf(first).getNextStartedActivityForResult().intent;
        writeJpeg(new File(GlobleConstant.USERPHOTO_DIR + GlobleConstant.USERPHOTO_NAME));
        shadowOf(first).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(first).getNextStartedActivityForResult().intent;
        // The crop step returns its bitmap in the "data" extra, and that bitmap is what the screen
        // uploads.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(first).receiveResult(crop, Activity.RESULT_OK, cropped);
        // the upload shows a progress dialog until its reply is in
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        // Clears any intents still queued from the photo steps so that only the start triggered by
        // Next can be found.
        shadowOf(first).clearNextStartedActivities();

        first.findViewById(R.id.btnNext).performClick();
        waitForStart(first, FirstUseInfoActivity.class);
        DoctorLoginModel saved = savedUser();
        assertEquals("张医生", saved.getDoctorName());
        assertEquals("0", saved.getSubject_id());
        assertEquals("3", saved.getProfession());
        // Logs in with the saved password to confirm that the name and the uploaded photo path
        // reached the server, not just local storage.
        JSONObject stored = post("/doctor/doctorLogin", "userName", phone, "password", saved.getPassword())
                .getJSONObject("result");
        assertEquals("张医生", stored.getString("doctorName"));
        assertTrue(stored.getString("photo").startsWith("/upload/"));
    }

    @Test
    public void firstUseStopsAtTheFirstMissingField() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        saveUser(phone, "abc123");
        FirstUseActivity first = Robolectric.buildActivity(FirstUseActivity.class).setup().get();
        first.findViewById(R.id.btnNext).performClick();
        // With every field empty, the name check is the first to fail and no screen is started.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(first).getNextStartedActivity());
    }

    /**
     * Fills the profile on the server directly and saves the login, so the certification screen
     * opens for a doctor whose first-use profile is already complete.
     */
    private FirstUseInfoActivity certification(String phone) throws Exception {
        JSONObject doctor = register(phone, "abc123");
        post("/doctor/updateDoctor", "doctorId", doctor.getString("doctorId"), "doctorName", "赵医生",
                "subjectId", "1", "profession", "1", "hospitalName", "第二医院");
        saveUser(phone, "abc123");
        return Robolectric.buildActivity(FirstUseInfoActivity.class).setup().get();
    }

    @Test
    public void invitationCodeOpensTheMainScreen() throws Exception {
        FirstUseInfoActivity info = certification(newPhone());
        ((EditText) info.findViewById(R.id.int_et)).setText("ZT0001");
        info.findViewById(R.id.btn_yes).performClick();
        waitForStart(info, MainActivity.class);
        // An accepted code sets the saved verify status to 1 and opens the main screen.
        assertEquals(1, savedUser().getVerifyStatus());
    }

    @Test
    public void invalidInvitationCodeIsRefused() throws Exception {
        FirstUseInfoActivity info = certification(newPhone());
        // Pressing the button with nothing entered gives a prompt toast before any code is tried.
        info.findViewById(R.id.btn_yes).performClick();
        assertEquals("请输入认证信息或者邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.int_et)).setText("NOPE00");
        info.findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, savedUser().getVerifyStatus());
    }

    @Test
    public void certificatePhotoGoesToReviewAndTheWaitScreen() throws Exception {
        String phone = newPhone();
        FirstUseInfoActivity info = certification(phone);
        info.findViewById(R.id.rl_at_number).performClick();
        // The certificate number is entered in a dialog, not a popup, so its views are found
        // through the dialog's window.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.setNick)).setText("110101200001");
        dialog.findViewById(R.id.setYes).performClick();

        info.findViewById(R.id.rl_icon).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser starts the camera, and the file path is taken from the
        // EXTRA_OUTPUT Uri it was given.
        shadowOf(choose).clickOnItem(1);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        ImageView photo = info.findViewById(R.id.img_at);
        // Keeps the placeholder drawable so that the wait below can detect when the uploaded photo
        // replaces it.
        Object placeholder = photo.getDrawable();
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // the uploaded photo replaces the placeholder once the reply is in
        waitUntil(() -> photo.getDrawable() != placeholder);

        info.findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> "正在审核".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting a certificate photo instead of a code leaves the user under review with
        // status 2, and saves the upload path and the entered number.
        assertEquals(2, savedUser().getVerifyStatus());
        assertTrue(savedUser().getPracticeCertificate().startsWith("/upload/"));
        assertEquals("110101200001", savedUser().getPracticeCode());
    }
}
