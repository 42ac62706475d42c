/*
 * End-to-end Robolectric tests of registration, the agreement page, login routing and password
 * reset, run against the backend that AppTestBase starts. Each test fills fields with type, clicks
 * buttons, then calls waitForStart or waitUntil to run the main looper until the next activity or
 * toast appears. The Intent returned by waitForStart is used to build the next screen. Results are
 * checked against the backend with loginWorks and against the login saved in the "saveInfo"
 * preferences. newPhone keeps accounts apart between tests, while one preset account is used for
 * an existing, complete doctor.
 */
package com.evtanor.yitangyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanor.yitangyh.app.ui.ArgreementAtivity;
import com.evtanor.yitangyh.app.ui.FirstUseActivity;
import com.evtanor.yitangyh.app.ui.FirstUseInfoActivity;
import com.evtanor.yitangyh.app.ui.ForgetPsdActivity;
import com.evtanor.yitangyh.app.ui.LoginActivity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.NewPsdActivity;
import com.evtanor.yitangyh.app.ui.RegisterActivity;
import com.evtanor.yitangyh.app.ui.RegisterVcodeActivity;
import com.evtanor.yitangyh.app.ui.WaitActivity;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, the agreement, log in, forgotten password. */
public class AccountTest extends AppTestBase {

    /**
     * The view with this id must be an EditText, or the cast throws.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithTheSmsCodeThenCompleteTheProfile() throws Exception {
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_phone, phone);
        type(register, R.id.edt_pwd, "abc123");
        ((CheckBox) register.findViewById(R.id.cbox_relate)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        // The code screen must receive the typed phone number as its "phone" extra.
        Intent toCode = waitForStart(register, RegisterVcodeActivity.class);
        assertEquals(phone, toCode.getStringExtra("phone"));

        RegisterVcodeActivity code = Robolectric.buildActivity(RegisterVcodeActivity.class, toCode).setup().get();
        // Enters the code the backend recorded for this number, as a user reading the SMS would.
        type(code, R.id.edt_vcode, server.sentCode(phone));
        code.findViewById(R.id.btn_next).performClick();
        waitForStart(code, FirstUseActivity.class);
        // Completing the code step shows a success toast, saves the login and makes the password
        // usable at the backend.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, savedUser().getUserName());
        assertTrue(loginWorks(phone, "abc123"));
    }

    @Test
    public void registerChecksInputAndRejectsAWrongCode() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_phone, newPhone());
        // Five characters fail the length check. Six pass it, and the next check is the unticked
        // agreement box. Both are refused locally, so no screen is started.
        type(register, R.id.edt_pwd, "12345");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.register_passwordlen), ShadowToast.getTextOfLatestToast());
        type(register, R.id.edt_pwd, "123456");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.register_checkrelate), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        String phone = newPhone();
        // The code is requested straight from the backend, and the code screen is built from a
        // hand-made Intent, skipping the register screen.
        post("/doctor/getVerifyCode", "mobile", phone);
        Intent toCode = new Intent().putExtra("phone", phone).putExtra("pwd", "abc123");
        RegisterVcodeActivity code = Robolectric.buildActivity(RegisterVcodeActivity.class, toCode).setup().get();
        // Picks a code that cannot match: "111111" if the sent code happens to be "000000",
        // otherwise "000000".
        type(code, R.id.edt_vcode, "000000".equals(server.sentCode(phone)) ? "111111" : "000000");
        code.findViewById(R.id.btn_next).performClick();
        // The refusal comes back from another thread, so the looper is run until the toast shows.
        waitUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loginWorks(phone, "abc123"));
    }

    @Test
    public void agreementShowsTheBundledText() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_relate).performClick();
        Intent toAgreement = waitForStart(register, ArgreementAtivity.class);
        ArgreementAtivity agreement = Robolectric.buildActivity(ArgreementAtivity.class, toAgreement).setup().get();
        String text = ((TextView) agreement.findViewById(R.id.tvValue)).getText().toString();
        assertTrue(text, text.contains("隐私"));
    }

    private LoginActivity login(String phone, String password) {
        // signed out, as after 退出登录: a saved login would sign in by itself
        RuntimeEnvironment.getApplication().getSharedPreferences("saveInfo", 0).edit().remove("user").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, phone);
        type(login, R.id.etPsd, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void loginRoutesByProfileAndVerifyStatus() throws Exception {
        // The preset, complete account goes straight to the main screen, and its password is saved
        // as an MD5 hash rather than in plain text.
        waitForStart(login("13800000000", "123456"), MainActivity.class);
        DoctorLoginModel saved = savedUser();
        assertEquals("13800000000", saved.getUserName());
        assertEquals(CommonUtils.md5("123456"), saved.getPassword());
        // the saved login signs in again by itself when the login screen opens
        waitForStart(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainActivity.class);

        String phone = newPhone();
        JSONObject doctor = register(phone, "abc123");
        // A new doctor with no profile is sent to the first-use screen.
        waitForStart(login(phone, "abc123"), FirstUseActivity.class);

        // Once name, subject, profession and hospital are set on the backend, login routes to the
        // info step instead.
        post("/doctor/updateDoctor", "doctorId", doctor.getString("doctorId"), "doctorName", "李医生",
                "subjectId", "0", "profession", "2", "hospitalName", "第一医院");
        waitForStart(login(phone, "abc123"), FirstUseInfoActivity.class);

        // After a verify upload the same login goes to the waiting screen.
        post("/doctor/uploadVerify.do", "doctorId", doctor.getString("doctorId"), "code", "");
        waitForStart(login(phone, "abc123"), WaitActivity.class);
    }

    @Test
    public void loginNeedsBothFieldsAndTheRightPassword() {
        LoginActivity empty = login("", "");
        // Empty fields are refused locally, with the user-name field's hint as the toast and no
        // screen started.
        assertEquals(((EditText) empty.findViewById(R.id.etUserName)).getHint().toString(),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        LoginActivity wrong = login("13800000000", "654321");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // A failed login must not save anything.
        assertNull(savedUser());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterThePhoneIsVerified() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPsd).performClick();
        Intent toForget = waitForStart(login, ForgetPsdActivity.class);

        ForgetPsdActivity forget = Robolectric.buildActivity(ForgetPsdActivity.class, toForget).setup().get();
        type(forget, R.id.etPhoneNum, phone);
        forget.findViewById(R.id.btnGetSMS).performClick();
        // The reset screen asks the backend for a code. The loop waits until one has been recorded
        // for this number.
        waitUntil(() -> server.sentCode(phone) != null);
        type(forget, R.id.etInputSMS, server.sentCode(phone));
        // the reply carrying the code may still be on its way: press "next" until it is in
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            forget.findViewById(R.id.btnNext).performClick();
            return (next[0] = shadowOf(forget).getNextStartedActivity()) != null;
        });
        assertEquals(NewPsdActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(phone, next[0].getStringExtra("mobile"));

        NewPsdActivity newPsd = Robolectric.buildActivity(NewPsdActivity.class, next[0]).setup().get();
        type(newPsd, R.id.etNewPsd, "xyz789");
        // The confirmation differs in its last character, which is refused locally before any
        // request.
        type(newPsd, R.id.etConfirmPsd, "xyz780");
        newPsd.findViewById(R.id.btnSubmit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(newPsd, R.id.etConfirmPsd, "xyz789");
        newPsd.findViewById(R.id.btnSubmit).performClick();
        waitForStart(newPsd, LoginActivity.class);
        assertEquals("密码更新成功", ShadowToast.getTextOfLatestToast());
        // Only the new password works afterwards.
        assertTrue(loginWorks(phone, "xyz789"));
        assertFalse(loginWorks(phone, "abc123"));
    }

    @Test
    public void forgottenPasswordRejectsAWrongCode() throws Exception {
        ForgetPsdActivity forget = Robolectric.buildActivity(ForgetPsdActivity.class).setup().get();
        type(forget, R.id.etPhoneNum, "12345");
        forget.findViewById(R.id.btnGetSMS).performClick();
        // A five-digit number fails the local phone check.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.etPhoneNum, newPhone());
        forget.findViewById(R.id.btnGetSMS).performClick();
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.etInputSMS, "123456");
        // The check is made right after the click without running the looper, so a wrong code is
        // refused without a server reply and no screen starts.
        forget.findViewById(R.id.btnNext).performClick();
        assertEquals("验证失败,请核查输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forget).getNextStartedActivity());

        // the server refuses a new password for a number it does not know, and the page stays
        Intent unknown = new Intent().putExtra("flag", "1").putExtra("mobile", newPhone());
        NewPsdActivity newPsd = Robolectric.buildActivity(NewPsdActivity.class, unknown).setup().get();
        type(newPsd, R.id.etNewPsd, "xyz789");
        type(newPsd, R.id.etConfirmPsd, "xyz789");
        newPsd.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(newPsd.isFinishing());
    }
}
