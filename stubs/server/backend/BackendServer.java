// Stand-in for the app's backend server (the real one is not available), used by tests and the
// start command. Plain JDK HTTP server; all state lives in memory and replies are computed from it.
package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final String API = "/zhitang/api";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTTP_STATUS = "httpStatus";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] HOSPITALS = {
        "北京协和医院", "中日友好医院", "北京大学第一医院", "上海交通大学医学院附属瑞金医院", "四川大学华西医院",
    };

    /** One request: parameters from query string and body, plus multipart parts (if any). */
    record Req(Map<String, String> params, Map<String, Part> parts) {
        String get(String key) { return params.getOrDefault(key, ""); }
    }

    /** One multipart part; filename is null for plain text fields. */
    record Part(String filename, byte[] data) {}

    interface Endpoint { Map<String, Object> handle(Req r) throws Exception; }

    /** A doctor account: the fields sent to the client (unset strings "", numbers 0), and the md5 password. */
    static final class Doctor {
        final Map<String, Object> fields = new LinkedHashMap<>();
        String password;

        Doctor(String id, String mobile, String password, String inviteCode) {
            // All keys in a fixed order; the putAll calls below only change values.
            for (String k : ("doctorId userName mobile doctorName photo hospitalName hospitalId subject_id profession"
                    + " professionLabel occupation practiceCode practiceCertificate verifyStatus notice noticeTime"
                    + " specialty outTime flowerNumber friendsNumber myIntegra createDate inviteCode").split(" ")) {
                fields.put(k, "");
            }
            fields.putAll(Map.of("doctorId", id, "userName", mobile, "mobile", mobile, "inviteCode", inviteCode,
                    "createDate", LocalDateTime.now().format(TIME), "flowerNumber", "0"));  // a String, as in the login model
            fields.putAll(Map.of("verifyStatus", 0, "noticeTime", 0L, "friendsNumber", 0, "myIntegra", 0));
            this.password = password;
        }
    }

    final Map<String, Endpoint> routes = new HashMap<>();
    final Map<String, Doctor> doctors = new LinkedHashMap<>();  // by doctorId
    private final Map<String, String> codes = new HashMap<>();          // mobile -> last SMS code
    private final Map<String, byte[]> files = new HashMap<>();          // "/upload/<n>.ext" -> bytes
    private final SecureRandom random = new SecureRandom();
    private int nextDoctorId = 1;
    private int nextFile = 1;
    private HttpServer http;
    private ExecutorService executor;

    private BackendServer() {
        routes.put("/doctor/getVerifyCode", this::getVerifyCode);
        routes.put("/doctor/doctorRegister", this::doctorRegister);
        routes.put("/doctor/doctorLogin", this::doctorLogin);
        routes.put("/doctor/backPwd", this::backPwd);
        routes.put("/doctor/updatePwdByBackPwd", this::updatePwdByBackPwd);
        routes.put("/friend/getHospital.do", this::getHospital);
        routes.put("/appUser/uploadFile", this::uploadFile);
        routes.put("/doctor/updateDoctor", this::updateDoctor);
        routes.put("/doctor/uploadVerify.do", this::uploadVerify);
        // The other jobs' endpoints, one file per part of the app.
        Patients.register(this);
        Peers.register(this);
        Knowledge.register(this);
        Messages.register(this);
        Groups.register(this);
        Mine.register(this);

        // Seed one verified doctor, so that a valid invitation code ("ZT0001") exists.
        Doctor d = addDoctor("13800000000", md5("123456"), "ZT0001");
        d.fields.putAll(Map.of("doctorName", "王医生", "hospitalName", HOSPITALS[0], "hospitalId", "1",
                "subject_id", "0", "profession", "1", "professionLabel", "主任医师", "occupation", "主任医师",
                "practiceCode", "110000000000001", "specialty", "糖尿病及其并发症",
                // 7 days x morning/afternoon/night: Monday morning and Wednesday afternoon
                "outTime", "selected;nothing;nothing;nothing;nothing;nothing;nothing;selected;nothing;"
                        + "nothing;nothing;nothing;nothing;nothing;nothing;nothing;nothing;nothing;nothing;nothing;nothing"));
        d.fields.put("verifyStatus", 1);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Where the app reaches this server, for replies that carry a file's whole address. */
    String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/zhitang";
    }

    /** The last SMS verification code "sent" to this mobile, or null. */
    public synchronized String sentCode(String mobile) {
        return codes.get(mobile);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/zhitang");
        Thread.currentThread().join();
    }

    // ---- endpoints (one method each; register new ones in the constructor) ----

    private Map<String, Object> getVerifyCode(Req r) {
        sendSms(r.get("mobile"));
        return ok("验证码已发送", null);
    }

    private Map<String, Object> doctorRegister(Req r) {
        String phone = r.get("userName");
        if (!r.get("verifyCode").equals(codes.get(phone))) return fail("验证码错误");
        if (byMobile(phone) != null) return fail("该手机号已注册");
        codes.remove(phone);
        return ok("注册成功", addDoctor(phone, md5(r.get("password")), newInviteCode()).fields);
    }

    private Map<String, Object> doctorLogin(Req r) {
        Doctor d = byMobile(r.get("userName"));
        if (d == null || !d.password.equals(r.get("password"))) return fail("用户名或密码错误");
        return ok("登录成功", d.fields);
    }

    private Map<String, Object> backPwd(Req r) {
        if (byMobile(r.get("mobile")) == null) return fail("该手机号未注册");
        return ok("", Map.of("verifyCode", sendSms(r.get("mobile"))));
    }

    private Map<String, Object> updatePwdByBackPwd(Req r) {
        Doctor d = byMobile(r.get("mobile"));
        if (d == null) return fail("该手机号未注册");
        d.password = md5(r.get("newPwd"));
        return ok("密码修改成功", null);
    }

    private Map<String, Object> getHospital(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < HOSPITALS.length; i++) {
            list.add(Map.of("id", String.valueOf(i + 1), "title", HOSPITALS[i]));
        }
        return ok("", list);
    }

    private Map<String, Object> uploadFile(Req r) {
        Part f = r.parts().get("fileData");
        if (f == null || f.filename() == null) return fail("没有文件");
        int dot = f.filename().lastIndexOf('.');
        String url = "/upload/" + nextFile++ + (dot >= 0 ? f.filename().substring(dot) : "");
        files.put(url, f.data());
        return ok("上传成功", Map.of("url", url));
    }

    private Map<String, Object> updateDoctor(Req r) {
        Doctor d = doctors.get(r.get("doctorId"));
        if (d == null) return fail("医生不存在");
        for (String k : List.of("doctorName", "hospitalName", "occupation", "subjectId", "profession",
                "practiceCode", "practiceCertificate", "photo")) {
            if (!r.get(k).isEmpty()) d.fields.put(k.equals("subjectId") ? "subject_id" : k, r.get(k));
        }
        if (r.get("profession").matches("[1-4]")) {  // a 1-based index into the title picker's list
            d.fields.put("professionLabel", Peers.TITLES[Integer.parseInt(r.get("profession")) - 1]);
        }
        return ok("修改成功", null);
    }

    private Map<String, Object> uploadVerify(Req r) {
        Doctor d = doctors.get(r.get("doctorId"));
        if (d == null) return fail("医生不存在");
        String code = r.get("code");
        boolean valid = doctors.values().stream()
                .anyMatch(o -> code.equals(o.fields.get("inviteCode")) && o.fields.get("verifyStatus").equals(1));
        if (!code.isEmpty() && !valid) return fail("");  // the app shows its own message
        for (String k : List.of("practiceCode", "practiceCertificate")) {
            if (!r.get(k).isEmpty()) d.fields.put(k, r.get(k));
        }
        d.fields.put("verifyStatus", code.isEmpty() ? 2 : 1);
        return ok(code.isEmpty() ? "提交成功,正在审核" : "认证成功", null);
    }

    // ---- helpers ----

    private Doctor addDoctor(String mobile, String password, String inviteCode) {
        while (doctors.containsKey(String.valueOf(nextDoctorId))) nextDoctorId++;  // seeded ids are taken
        Doctor d = new Doctor(String.valueOf(nextDoctorId++), mobile, password, inviteCode);
        doctors.put((String) d.fields.get("doctorId"), d);
        return d;
    }

    Doctor byMobile(String mobile) {
        return doctors.values().stream().filter(d -> d.fields.get("mobile").equals(mobile)).findFirst().orElse(null);
    }

    private String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);  // the SMS gateway is not part of this stand-in
        return code;
    }

    private String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> reply(boolean status, String code, String msg, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("code", code);
        m.put("msg", msg);
        if (result != null) m.put("result", result);
        return m;
    }

    static Map<String, Object> ok(String msg, Object result) { return reply(true, "200", msg, result); }

    static Map<String, Object> fail(String msg) { return reply(false, "500", msg, null); }

    /** A refusal sent with HTTP status 409: the app reads its text on the failure path. */
    static Map<String, Object> refuse(String msg) {
        Map<String, Object> m = reply(false, "409", msg, null);
        m.put(HTTP_STATUS, 409);
        return m;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] file;
            synchronized (this) {
                // "/zhitang/upload/x", "/zhitang//upload/x" and "/upload/x" all name stored "/upload/x".
                file = files.get(path.replaceFirst("^(/zhitang)?/+upload/", "/upload/"));
            }
            if (file != null && ex.getRequestMethod().equals("GET")) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type != null ? type : "application/octet-stream", file);
                return;
            }
            Endpoint endpoint = path.startsWith(API) ? routes.get(path.substring(API.length())) : null;
            if (endpoint == null) {
                send(ex, 404, JSON, Json.write(reply(false, "404", "not found", null)).getBytes(UTF_8));
                return;
            }
            String json;
            int status = 200;
            try {
                Req req = readRequest(ex);
                synchronized (this) {  // serialised under the lock too, as replies hold live state
                    Map<String, Object> reply = endpoint.handle(req);
                    if (reply.get(Knowledge.HTML) instanceof String page) {  // a web page, not the JSON envelope
                        send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF_8));
                        return;
                    }
                    if (reply.remove(HTTP_STATUS) instanceof Integer code) status = code;
                    json = Json.write(reply);
                }
            } catch (Exception e) {
                json = Json.write(fail(String.valueOf(e)));
            }
            send(ex, status, JSON, json.getBytes(UTF_8));
        }
    }

    private static Req readRequest(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Part> parts = Map.of();
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parts = parseMultipart(body, type);
            parts.forEach((k, p) -> {
                if (p.filename() == null) params.put(k, new String(p.data(), UTF_8));
            });
        } else {
            decodeForm(new String(body, UTF_8), params);
        }
        return new Req(params, parts);
    }

    /** Multipart parts by field name; the whole body is in memory. */
    private static Map<String, Part> parseMultipart(byte[] body, String contentType) {
        String boundary = contentType.replaceAll("(?is).*boundary=\"?([^\";]+)\"?.*", "$1").trim();
        String text = "\r\n" + new String(body, ISO_8859_1);  // one char per byte; CRLF makes all delimiters alike
        Map<String, Part> parts = new LinkedHashMap<>();
        for (String chunk : text.split(Pattern.quote("\r\n--" + boundary))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;  // preamble or the closing "--"
            String head = new String(chunk.substring(0, headEnd).getBytes(ISO_8859_1), UTF_8);
            String name = headerAttr(head, "name");
            byte[] data = chunk.substring(headEnd + 4).getBytes(ISO_8859_1);
            if (name != null) parts.put(name, new Part(headerAttr(head, "filename"), data));
        }
        return parts;
    }

    private static String headerAttr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void decodeForm(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            if (!pair.isEmpty()) out.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
