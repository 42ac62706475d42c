// Part of the backend stand-in: endpoints for the doctor's own profile, bulletin, points, tasks, exchange, feedback and app version.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class Mine {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Longest bulletin, in characters after the app's Java escaping is undone. */
    private static final int NOTICE_MAX = 140;
    /** Points are exchanged in steps of this many. */
    private static final int EXCHANGE_STEP = 100;

    /** A points task: once-only tasks have times 1 and show taskNumber "-" when their progress has no count. */
    private record Task(String id, String code, String name, int score, int times, String taskNumber,
                        String describe, String rule) {}

    /** The task table, in the order the app lists it. */
    private static final List<Task> TASKS = List.of(
            new Task("1", "renzheng", "完成医师认证", 100, 1, "-",
                    "提交执业证书编码和证书照片，或填写同行的邀请码，通过认证即可获得积分。", "认证通过后一次性奖励"),
            new Task("2", "yihutouxiang", "上传头像", 20, 1, "-",
                    "在个人信息中上传本人头像，方便患者和同行认出您。", "上传头像后一次性奖励"),
            new Task("3", "chuzhen", "填写出诊时间", 20, 1, "-",
                    "在出诊提醒中勾选每周的出诊时段，患者可以据此预约。", "至少选择一个出诊时段后一次性奖励"),
            new Task("4", "shanchang", "填写擅长", 20, 1, "1",
                    "在出诊提醒中填写您擅长的疾病和领域。", "填写擅长后一次性奖励"),
            new Task("5", "yihumiaozhao", "发表妙招", 10, 5, "5",
                    "在医患管理的知识页面分享您的控糖妙招。", "每发表一条妙招奖励一次，最多5次"),
            new Task("6", "yihupinglun", "评论妙招", 2, 10, "10",
                    "阅读同行的妙招并发表评论。", "每评论一次奖励一次，最多10次"),
            new Task("7", "yihudianzan", "点赞妙招", 1, 10, "10",
                    "为有用的妙招点赞。", "每点赞一次奖励一次，最多10次"),
            new Task("8", "bingli", "发布病例", 10, 5, "5",
                    "在医口的病例广场发布病例，与同行讨论。", "每发布一个病例奖励一次，最多5次"),
            new Task("9", "binglipinglun", "评论病例", 2, 10, "10",
                    "参与同行病例的讨论并发表评论。", "每评论一次奖励一次，最多10次"),
            new Task("10", "binglidianzan", "点赞病例", 1, 10, "10",
                    "为有价值的病例点赞。", "每点赞一次奖励一次，最多10次"));

    /** One doctor's points ledger: how often each task was rewarded, the score log and the exchange orders. */
    private static final class Ledger {
        final Map<String, Integer> done = new HashMap<>();          // taskCode -> times rewarded
        final List<Map<String, Object>> records = new ArrayList<>(); // oldest first
        final List<Map<String, Object>> indents = new ArrayList<>(); // oldest first
    }

    /** A published app release. */
    private record Release(String appType, int version, String appName, String appTitle, String remarks,
                           String flag, String packageUrl) {}

    /** The state of each running server (created by register, or by the first award made before it). */
    private static final Map<BackendServer, Mine> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<String, Ledger> ledgers = new HashMap<>();     // by doctorId
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Release> releases = new ArrayList<>();
    private final String tasksPublished = LocalDateTime.now().format(TIME);  // when the task table went live
    private int nextRecord = 1;
    private int nextIndent = 1;

    private Mine() {
        // The release that is installed (versionCode 1 in the manifest); a newer one is published by adding it here.
        releases.add(new Release("1", 1, "yitangyh", "医生端 1.0", "首个正式版本：患者管理、医患交流、积分任务。",
                "0", "/apk/yitangyh_1.apk"));
    }

    private static Mine of(BackendServer s) {
        return STATES.computeIfAbsent(s, k -> new Mine());
    }

    static void register(BackendServer s) {
        Mine m = of(s);
        s.routes.put("/doctor/updateNoticeBoard", r -> m.updateNoticeBoard(s, r));
        s.routes.put("/integral/getMyIntegra.do", r -> m.getMyIntegra(s, r));
        s.routes.put("/integralRecord/getMyRecord.do", r -> m.getMyRecord(s, r));
        s.routes.put("/integralTask/getTaskInfo.do", r -> m.getTaskInfo(r));
        s.routes.put("/integralTask/rulePage.do", r -> m.rulePage());
        s.routes.put("/integralIndent/saveDoctorIndent.do", r -> m.saveDoctorIndent(s, r));
        s.routes.put("/integralIndent/geMytIndent.do", r -> m.geMytIndent(s, r));
        s.routes.put("/appUser/addFeedback", r -> m.addFeedback(r));
        s.routes.put("/appUser/getAppVersion", r -> m.getAppVersion(r));
    }

    /**
     * Rewards the doctor for one more completion of the task: its points go to myIntegra and a row to the
     * score log. Nothing happens once the task's number of times is used up, or for an unknown doctor or task.
     * Other parts of the stand-in call this when a coup, comment, like or case is made.
     */
    static void award(BackendServer s, String doctorId, String taskCode) {
        BackendServer.Doctor d = s.doctors.get(doctorId);
        if (d != null) {
            of(s).reward(d, taskCode);
        }
    }

    // ---- endpoints ----

    private Map<String, Object> updateNoticeBoard(BackendServer s, BackendServer.Req r) {
        BackendServer.Doctor d = s.doctors.get(r.get("doctorId"));
        if (d == null) return fail("医生不存在");
        String notice = r.get("notice");
        String msg = "保存成功";
        // An empty notice (the timetable screen sends one) keeps the stored bulletin; a blank one clears it.
        if (!notice.isEmpty()) {
            if (notice.isBlank()) {
                d.fields.put("notice", "");
                d.fields.put("noticeTime", 0L);
                msg = "公告已删除";
            } else {
                String text = unescapeJava(notice);
                if (text.codePointCount(0, text.length()) > NOTICE_MAX) {
                    return fail("公告内容不能超过" + NOTICE_MAX + "个字");
                }
                d.fields.put("notice", notice);  // kept as sent (Java-escaped); the app unescapes it for display
                d.fields.put("noticeTime", System.currentTimeMillis());
                msg = "公告已发布";
            }
        }
        if (r.params().containsKey("specialty")) d.fields.put("specialty", r.get("specialty"));
        if (r.params().containsKey("outTime")) d.fields.put("outTime", r.get("outTime"));
        sync(d);
        return ok(msg, null);
    }

    private Map<String, Object> getMyIntegra(BackendServer s, BackendServer.Req r) {
        BackendServer.Doctor d = s.doctors.get(r.get("userId"));
        if (d == null) return fail("用户不存在");
        sync(d);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("MyIntegra", d.fields.get("myIntegra"));
        if (!"1".equals(r.get("isOnlyIntegra"))) {
            Ledger l = ledger(d);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Task t : TASKS) {
                int done = l.done.getOrDefault(t.code(), 0);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", t.name());
                row.put("integral", t.score());
                row.put("taskNumber", t.taskNumber());
                row.put("IsCompleted", done >= t.times() ? 1 : 0);
                row.put("CompleteNumber", done);
                row.put("taskCode", t.code());
                row.put("taskName", "");  // empty: a task row, not a score-log row
                rows.add(row);
            }
            result.put("TaskStatus", rows);
        }
        return ok("", result);
    }

    private Map<String, Object> getMyRecord(BackendServer s, BackendServer.Req r) {
        BackendServer.Doctor d = s.doctors.get(r.get("userId"));
        if (d == null) return fail("用户不存在");
        sync(d);
        List<Map<String, Object>> newestFirst = new ArrayList<>(ledger(d).records);
        Collections.reverse(newestFirst);
        return ok("", page(newestFirst, r.get("pages"), r.get("rows")));
    }

    private Map<String, Object> getTaskInfo(BackendServer.Req r) {
        Task t = task(r.get("taskCode"));
        if (t == null) return fail("任务不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskId", t.id());
        m.put("taskName", t.name());
        m.put("taskDescribe", t.describe());
        m.put("code", t.code());
        m.put("taskScore", t.score());
        m.put("taskNumber", t.times());
        m.put("taskType", t.times() == 1 ? "1" : "2");  // 1 once only, 2 repeatable
        m.put("taskRule", t.rule());
        m.put("userType", "1");
        m.put("createDate", tasksPublished);
        m.put("isNewRecord", false);
        return ok("", m);
    }

    /** The points rules page, a web page that the app's RuleDetailsActivity loads: built from the task table. */
    private Map<String, Object> rulePage() {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><style>"
                + "body{font-family:sans-serif;color:#333;padding:0 12px}table{width:100%;border-collapse:collapse}"
                + "td,th{border:1px solid #ddd;padding:6px;font-size:14px}th{background:#f4f6f8}</style></head><body>"
                + "<h3>一、如何获得积分</h3><table><tr><th>任务</th><th>积分</th><th>说明</th></tr>");
        for (Task t : TASKS) {
            html.append("<tr><td>").append(t.name()).append("</td><td>+").append(t.score()).append("</td><td>")
                    .append(t.rule()).append("</td></tr>");
        }
        html.append("</table><h3>二、积分兑换</h3><p>积分按").append(EXCHANGE_STEP)
                .append("的整数倍兑换，每次兑换不能超过当前积分。提交后可在“兑换记录”中查看处理进度："
                        + "待处理、处理中、已完成。</p><h3>三、其他</h3><p>积分只用于本平台的兑换，不能转让。"
                        + "如有疑问，请通过“设置-意见反馈”联系我们。</p></body></html>");
        return Map.of(Knowledge.HTML, html.toString());
    }

    private Map<String, Object> saveDoctorIndent(BackendServer s, BackendServer.Req r) {
        BackendServer.Doctor d = s.doctors.get(r.get("userId"));
        if (d == null) return fail("用户不存在");
        int number;
        try {
            number = Integer.parseInt(r.get("number").trim());
        } catch (NumberFormatException e) {
            return fail("请输入兑换分数");
        }
        if (number <= 0 || number % EXCHANGE_STEP != 0) return fail("兑换积分须为" + EXCHANGE_STEP + "的整数倍");
        sync(d);
        int points = ((Number) d.fields.get("myIntegra")).intValue();
        if (number > points) return fail("积分不足，当前积分" + points);
        d.fields.put("myIntegra", points - number);
        Ledger l = ledger(d);
        Map<String, Object> indent = new LinkedHashMap<>();
        indent.put("indentId", String.valueOf(nextIndent++));
        indent.put("status", "0");  // 0 pending, 1 processing, 2 done
        indent.put("redeem_number", number);
        indent.put("create_date", System.currentTimeMillis());
        l.indents.add(indent);
        log(d, "积分兑换", number, "1");
        return ok("兑换申请已提交，请等待处理", null);
    }

    private Map<String, Object> geMytIndent(BackendServer s, BackendServer.Req r) {
        BackendServer.Doctor d = s.doctors.get(r.get("userId"));
        if (d == null) return fail("用户不存在");
        List<Map<String, Object>> newestFirst = new ArrayList<>(ledger(d).indents);
        Collections.reverse(newestFirst);
        return ok("", page(newestFirst, r.get("pages"), r.get("rows")));
    }

    private Map<String, Object> addFeedback(BackendServer.Req r) {
        if (r.get("opinion").isBlank()) return fail("请输入反馈内容");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("createUserId", r.get("createUserId"));
        f.put("opinion", r.get("opinion"));
        f.put("remarks", r.get("remarks"));
        f.put("createDate", LocalDateTime.now().format(TIME));
        feedback.add(f);
        System.out.println("Feedback from doctor " + r.get("createUserId") + ": " + r.get("opinion"));
        return ok("提交成功，感谢您的反馈", null);
    }

    /** The newest release for the app type; the app compares its version with the installed one. */
    private Map<String, Object> getAppVersion(BackendServer.Req r) {
        Release newest = null;
        for (Release v : releases) {
            if (v.appType().equals(r.get("appType")) && (newest == null || v.version() > newest.version())) newest = v;
        }
        if (newest == null) return fail("暂无版本信息");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appName", newest.appName());
        m.put("flag", newest.flag());
        m.put("remarks", newest.remarks());
        m.put("appTitle", newest.appTitle());
        m.put("appType", newest.appType());
        m.put("version", newest.version());
        m.put("packageUrl", newest.packageUrl());
        return ok("", m);
    }

    // ---- points ----

    /** Rewards the once-only profile tasks the doctor's stored profile now meets. */
    private void sync(BackendServer.Doctor d) {
        Map<String, Object> f = d.fields;
        if (Integer.valueOf(1).equals(f.get("verifyStatus"))) reward(d, "renzheng");
        if (!String.valueOf(f.get("photo")).isBlank()) reward(d, "yihutouxiang");
        for (String slot : String.valueOf(f.get("outTime")).split(";")) {
            if (slot.trim().equalsIgnoreCase("selected")) {
                reward(d, "chuzhen");
                break;
            }
        }
        if (!String.valueOf(f.get("specialty")).isBlank()) reward(d, "shanchang");
    }

    private void reward(BackendServer.Doctor d, String taskCode) {
        Task t = task(taskCode);
        if (t == null) return;
        Ledger l = ledger(d);
        int done = l.done.getOrDefault(t.code(), 0);
        if (done >= t.times()) return;
        l.done.put(t.code(), done + 1);
        d.fields.put("myIntegra", ((Number) d.fields.get("myIntegra")).intValue() + t.score());
        log(d, t.name(), t.score(), "0");
    }

    /** A score-log row; recordType "1" is points spent, "0" points earned. */
    private void log(BackendServer.Doctor d, String taskName, int score, String recordType) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("integralRecordId", String.valueOf(nextRecord++));
        row.put("userId", d.fields.get("doctorId"));
        row.put("taskName", taskName);
        row.put("score", score);
        row.put("recordType", recordType);
        row.put("createDate", LocalDateTime.now().format(TIME));
        ledger(d).records.add(row);
    }

    private Ledger ledger(BackendServer.Doctor d) {
        return ledgers.computeIfAbsent((String) d.fields.get("doctorId"), k -> new Ledger());
    }

    private static Task task(String code) {
        for (Task t : TASKS) {
            if (t.code().equals(code)) return t;
        }
        return null;
    }

    /** rows from the offset (the app sends the number of rows it already has), at most size of them. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String offset, String size) {
        int from = Math.max(0, parse(offset, 0));
        int n = parse(size, 10);
        if (n <= 0) n = 10;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + n));
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Undoes StringEscapeUtils.escapeJava (the app escapes bulletin text) so that characters can be counted. */
    private static String unescapeJava(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                sb.append(c);
                continue;
            }
            char n = s.charAt(++i);
            if (n == 'u' && i + 4 < s.length()) {
                try {
                    sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                    continue;
                } catch (NumberFormatException e) {
                    sb.append('\\').append(n);
                    continue;
                }
            }
            sb.append(switch (n) {
                case 'n' -> '\n';
                case 't' -> '\t';
                case 'r' -> '\r';
                case 'b' -> '\b';
                case 'f' -> '\f';
                default -> n;  // \\ \" \' \/
            });
        }
        return sb.toString();
    }
}
