package com.evtanor.yitangyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.evtanor.yitangyh.model.DoctorLoginModel;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in on this machine (Urls reads the
 * host from -Dyitangyh.host).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;
    private static final AtomicInteger PHONES = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(9090);
        }
    }

    /** A mobile number no other test has used. */
    protected static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + PHONES.incrementAndGet()) % 100000000);
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and checks which. */
    protected static Intent waitForStart(Activity activity, Class<?> expected) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Signs in to the chat service as the app does at a login, after signing out whoever is in. */
    protected static void logInChat(String user) {
        EMChatManager.getInstance().logout(null);
        EMChatManager.getInstance().login(user, CommonUtils.md5("123456"), null);
        waitUntil(() -> EMChatManager.getInstance().isLoggedIn());
    }

    /** Calls the backend directly, as another device would. */
    protected static JSONObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:9090/zhitang/api" + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a doctor with the SMS code the backend logged; returns the reply's doctor. */
    protected static JSONObject register(String phone, String password) throws Exception {
        post("/doctor/getVerifyCode", "mobile", phone);
        JSONObject reply = post("/doctor/doctorRegister", "userName", phone, "password", password,
                "verifyCode", server.sentCode(phone));
        return reply.getJSONObject("result");
    }

    protected static boolean loginWorks(String phone, String password) throws Exception {
        return post("/doctor/doctorLogin", "userName", phone, "password", CommonUtils.md5(password))
                .getBoolean("status");
    }

    /** Saves the doctor as the app does after a login, so screens find it. */
    protected static DoctorLoginModel saveUser(String phone, String password) throws Exception {
        JSONObject reply = post("/doctor/doctorLogin", "userName", phone, "password", CommonUtils.md5(password));
        DoctorLoginModel user = JsonUtil.convertJsonToObject(reply.getJSONObject("result").toString(), DoctorLoginModel.class);
        assertNotNull(user);
        user.setPassword(CommonUtils.md5(password));
        SharedPreferencesUtil.saveObjectToShare(RuntimeEnvironment.getApplication(), "saveInfo", "user", user);
        return user;
    }

    protected static DoctorLoginModel savedUser() {
        return (DoctorLoginModel) SharedPreferencesUtil.getObjectFromShare(RuntimeEnvironment.getApplication(), "saveInfo", "user");
    }
}
