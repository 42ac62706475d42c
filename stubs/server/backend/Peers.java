// Part of the backend stand-in: endpoints for doctor friends, doctor search, QR cards and cases (the peers/cases tab).
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Serves the doctor-friend, doctor-search, QR-card and case endpoints from in-memory state kept
 * per BackendServer in STATES, seeded with fixed colleagues, friendships and cases when register
 * runs. Nothing is stored outside the process, so the data is rebuilt on each start. register must
 * run before the static doctorFriends and befriend helpers, which look the state up in STATES.
 * Seeding resolves hospital names through the server's own /friend/getHospital.do route, so that
 * route has to be registered first; otherwise register throws IllegalStateException. Case like,
 * collect and comment counts come from Knowledge, and posting a new case calls Mine.award.
 */
final class Peers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The app's subject list (R.array.study): subject_id is an index into it. */
    private static final String[] SUBJECTS = {"内分泌科", "心血管内科", "肾内科", "神经内科", "眼科", "消化内科", "全科",
            "老年病科", "营养科", "儿科"};
    /** The app's titles (R.array.study_name): profession is a 1-based index into it. */
    static final String[] TITLES = {"主任医师", "副主任医师", "主治医师", "住院医师"};
    /** recordType of a case in the comment / like / collect store (Knowledge). */
    private static final String CASE = "3";

    /** The state of each running server. */
    private static final Map<BackendServer, Peers> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** A friendship between two doctors; its id is the relation id the app sends back (ChildEntity.id). */
    private record Friendship(String id, String a, String b, long createDate) {
        String other(String doctorId) {
            return a.equals(doctorId) ? b : b.equals(doctorId) ? a : null;
        }
    }

    /** A case (病例) posted to the case square. */
    private static final class Case {
        final String id;
        final String doctorId;
        final long createDate;
        String title, describe, issue, photo;
        int type, anonymity;

        Case(String id, String doctorId, long createDate) {
            this.id = id;
            this.doctorId = doctorId;
            this.createDate = createDate;
        }
    }

    private final List<Friendship> friendships = new ArrayList<>();
    private final Set<String> flowers = new HashSet<>();                 // "from>to": one flower per pair
    private final Map<String, Integer> delFlags = new HashMap<>();       // doctorId -> 2 when out of service
    private final Map<String, String> tickets = new HashMap<>();         // doctorId -> QR ticket
    private final Map<String, Case> cases = new LinkedHashMap<>();       // by id
    private int nextRelation = 1;
    private int nextCase = 1;

    private Peers() {
    }

    static void register(BackendServer s) {
        Peers p = new Peers();
        STATES.put(s, p);
        s.routes.put("/friend/getDoctor", r -> p.getDoctor(s, r));
        s.routes.put("/doctor/getNoticeBoard", r -> p.getNoticeBoard(s, r));
        s.routes.put("/doctor/userFlower", r -> p.userFlower(s, r));
        s.routes.put("/doctor/updateFlowerNumber", r -> p.updateFlowerNumber(s, r));
        s.routes.put("/friend/deleteFriends", r -> p.deleteFriends(s, r));
        s.routes.put("/qrcode/getQrcode.do", r -> p.getQrcode(s, r));
        s.routes.put("/qrcode/getDoctorInfoByUrl.do", r -> p.getDoctorInfoByUrl(s, r));
        s.routes.put("/case/list.do", r -> p.caseList(s, r));
        s.routes.put("/case/myCase.do", r -> p.myCase(s, r));
        s.routes.put("/case/save.do", r -> p.saveCase(s, r));
        p.seed(s);
    }

    /** Colleague doctors, friendships of the seeded doctor "1" and a few cases. */
    private void seed(BackendServer s) {
        colleague(s, "1001", "13800000001", "李明华", "1", "2", "1", "1型糖尿病、妊娠糖尿病", slots(0, 3, 9), 42, "15");
        colleague(s, "1002", "13800000002", "陈静", "2", "0", "2", "糖尿病肾病", slots(1, 4, 13), 27, "8");
        colleague(s, "1003", "13800000003", "刘志强", "3", "4", "3", "糖尿病视网膜病变", slots(6, 7), 15, "3");
        colleague(s, "1004", "13800000004", "赵德胜", "4", "6", "1", "老年糖尿病", slots(), 9, "1");
        delFlags.put("1004", 2);  // an account that is out of service

        befriend(s, "1", "1001");
        befriend(s, "1", "1002");
        befriend(s, "1001", "1002");

        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        addCase("1001", now - 3 * day, "年轻患者血糖波动大如何调整胰岛素方案",
                "患者男，24岁，1型糖尿病病史5年，目前三餐前门冬胰岛素加睡前甘精胰岛素，空腹血糖4~13mmol/L波动，夜间偶有低血糖。",
                "如何减少夜间低血糖同时控制空腹高血糖？", 0);
        addCase("1002", now - 2 * day, "糖尿病肾病患者降糖药物的选择",
                "患者女，61岁，2型糖尿病12年，eGFR 38ml/min，尿蛋白++，目前二甲双胍0.5g bid，糖化血红蛋白8.1%。",
                "二甲双胍是否需要停用，换用哪类药物更合适？", 0);
        addCase("1003", now - day, "新诊断糖尿病合并视网膜病变一例",
                "患者男，55岁，体检发现空腹血糖11.2mmol/L，眼底检查已有非增殖期视网膜病变，无明显症状。",
                "起始治疗方案和眼科随访频率如何安排？", 1);
        addCase("1", now - 5 * day, "老年2型糖尿病患者的血糖控制目标",
                "患者女，78岁，2型糖尿病20年，合并冠心病，独居，近期两次出现头晕乏力，测血糖3.6mmol/L。",
                "高龄患者糖化血红蛋白目标是否应放宽？", 0);
    }

    private void colleague(BackendServer s, String id, String mobile, String name, String hospitalId, String subject,
                           String profession, String specialty, String outTime, int patients, String flowersReceived) {
        BackendServer.Doctor d = new BackendServer.Doctor(id, mobile, BackendServer.md5("123456"), "ZT" + id);
        d.fields.putAll(Map.of("doctorName", name, "hospitalName", hospitalTitle(s, hospitalId), "hospitalId", hospitalId,
                "subject_id", subject, "profession", profession, "professionLabel", TITLES[Integer.parseInt(profession) - 1],
                "occupation", TITLES[Integer.parseInt(profession) - 1], "practiceCode", "1100000000" + id,
                "specialty", specialty, "outTime", outTime));
        d.fields.putAll(Map.of("verifyStatus", 1, "friendsNumber", patients, "flowerNumber", flowersReceived,
                "createDate", LocalDateTime.now().minusMonths(6).format(TIME)));
        s.doctors.put(id, d);
    }

    /** The 21-slot timetable (7 days x morning/afternoon/night) with the given slots selected. */
    private static String slots(int... selected) {
        String[] week = new String[21];
        Arrays.fill(week, "nothing");
        for (int i : selected) week[i] = "selected";
        return String.join(";", week);
    }

    private Case addCase(String doctorId, long createDate, String title, String describe, String issue, int anonymity) {
        Case c = new Case(String.valueOf(nextCase++), doctorId, createDate);
        c.title = title;
        c.describe = describe;
        c.issue = issue;
        c.photo = "";
        c.anonymity = anonymity;
        cases.put(c.id, c);
        return c;
    }

    // ---- called by the other parts of the stand-in ----

    /** /friend/getDoctorGroup with flag "3": the doctor's colleague friends as one group (only element 0 is read). */
    static Map<String, Object> doctorFriends(BackendServer s, BackendServer.Req r) {
        return STATES.get(s).friendGroup(s, r.get("doctorId"));
    }

    /** Makes two doctors friends (a doctor's bind request was agreed); nothing happens if they already are. */
    static void befriend(BackendServer s, String doctorId, String otherDoctorId) {
        STATES.get(s).befriend(doctorId, otherDoctorId);
    }

    private void befriend(String doctorId, String otherDoctorId) {
        if (doctorId.equals(otherDoctorId) || friendship(doctorId, otherDoctorId) != null) return;
        friendships.add(new Friendship(String.valueOf(nextRelation++), doctorId, otherDoctorId, System.currentTimeMillis()));
    }

    private Friendship friendship(String doctorId, String otherDoctorId) {
        for (Friendship f : friendships) {
            if (otherDoctorId.equals(f.other(doctorId))) return f;
        }
        return null;
    }

    // ---- endpoints ----

    private Map<String, Object> friendGroup(BackendServer s, String doctorId) {
        if (!s.doctors.containsKey(doctorId)) return fail("医生不存在");
        List<Map<String, Object>> child = new ArrayList<>();
        for (Friendship f : friendships) {
            String other = f.other(doctorId);
            BackendServer.Doctor d = other == null ? null : s.doctors.get(other);
            if (d == null) continue;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", f.id());
            c.put("groupId", "d" + doctorId);
            c.put("userId", other);
            c.put("doctorName", d.fields.get("doctorName"));
            c.put("photo", d.fields.get("photo"));
            c.put("professionLabel", professionLabel(d));
            c.put("subjectName", subjectName(d));
            c.put("hospitalName", d.fields.get("hospitalName"));
            c.put("sex", 0);
            c.put("diabetesTypeLabel", "");
            c.put("createDate", f.createDate());
            c.put("delFlag", delFlags.getOrDefault(other, 0));
            child.add(c);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", "d" + doctorId);
        group.put("name", "我的同行");
        group.put("doctorId", doctorId);
        group.put("flag", 3);
        group.put("createDate", s.doctors.get(doctorId).fields.get("createDate"));
        group.put("child", child);
        return ok("", List.of(group));
    }

    private Map<String, Object> getDoctor(BackendServer s, BackendServer.Req r) {
        String me = r.get("userId");
        String hospitalId = r.get("keywordName");
        String hospital = hospitalId.isEmpty() ? "" : hospitalTitle(s, hospitalId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (BackendServer.Doctor d : s.doctors.values()) {
            if (!d.fields.get("verifyStatus").equals(1)) continue;  // only certified doctors are listed
            if (!hospitalId.isEmpty() && !hospitalId.equals(d.fields.get("hospitalId"))
                    && !hospital.equals(d.fields.get("hospitalName"))) continue;
            list.add(doctor(d, me));  // the caller itself is left in: the app drops it
        }
        return ok("", page(list, r.get("pageNumber"), r.get("pageSize")));
    }

    private Map<String, Object> getNoticeBoard(BackendServer s, BackendServer.Req r) {
        BackendServer.Doctor d = s.doctors.get(r.get("doctorId"));
        if (d == null) return fail("医生不存在");
        return ok("", doctor(d, ""));
    }

    /** Whether userId has sent the friend of relation doctorId a flower; the app reads status as a number. */
    private Map<String, Object> userFlower(BackendServer s, BackendServer.Req r) {
        String me = r.get("userId");
        Friendship f = null;
        for (Friendship o : friendships) {
            if (o.id().equals(r.get("doctorId"))) f = o;
        }
        String friend = f == null ? null : f.other(me);
        if (friend == null) return fail("好友关系不存在");
        Map<String, Object> m = ok("", Map.of("flowerNumber", flowerNumber(s.doctors.get(friend))));
        m.put("status", flowers.contains(me + ">" + friend) ? 1 : 0);
        return m;
    }

    private Map<String, Object> updateFlowerNumber(BackendServer s, BackendServer.Req r) {
        BackendServer.Doctor d = s.doctors.get(r.get("doctorId"));
        if (d == null || !s.doctors.containsKey(r.get("userId"))) return fail("医生不存在");
        if (!flowers.add(r.get("userId") + ">" + r.get("doctorId"))) return fail("已经送过花了");
        d.fields.put("flowerNumber", String.valueOf(flowerNumber(d) + 1));  // a String, as in the login model
        return ok("送花成功", null);
    }

    private Map<String, Object> deleteFriends(BackendServer s, BackendServer.Req r) {
        Friendship f = friendship(r.get("currentId"), r.get("deletedId"));
        if (f == null) return fail("你们还不是好友");
        friendships.remove(f);
        return ok("解除成功", null);
    }

    private Map<String, Object> getQrcode(BackendServer s, BackendServer.Req r) {
        String doctorId = r.get("doctorId");
        if (!s.doctors.containsKey(doctorId)) return fail("医生不存在");
        // seeded by the doctor, so a doctor's card is the same picture on every run
        String ticket = tickets.computeIfAbsent(doctorId, k -> {
            Random random = new Random(k.hashCode());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) sb.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
            return sb.toString();
        });
        return ok("", Map.of("ticket", ticket, "doctorId", doctorId, "url", url(ticket)));
    }

    private Map<String, Object> getDoctorInfoByUrl(BackendServer s, BackendServer.Req r) {
        for (Map.Entry<String, String> e : tickets.entrySet()) {
            if (url(e.getValue()).equals(r.get("url").trim()) && s.doctors.containsKey(e.getKey())) {
                return ok("", doctor(s.doctors.get(e.getKey()), ""));
            }
        }
        return fail("未识别的二维码");
    }

    private Map<String, Object> caseList(BackendServer s, BackendServer.Req r) {
        String me = r.get("doctorId");
        List<Case> list = new ArrayList<>();
        if (!r.get("caseId").isEmpty()) {
            Case c = cases.get(r.get("caseId"));
            if (c == null) return fail("病例不存在");
            list.add(c);
        } else {
            list.addAll(cases.values());
            list.sort(Comparator.comparingLong((Case c) -> c.createDate).reversed());
        }
        return ok("", page(discussions(s, list, me), r.get("pageNum"), r.get("pageSize")));
    }

    /** type "" = cases I posted (newest first), "2" = cases I collected (latest collected first). */
    private Map<String, Object> myCase(BackendServer s, BackendServer.Req r) {
        String me = r.get("doctorId");
        List<Case> list = new ArrayList<>();
        if (r.get("type").equals("2")) {
            for (String id : Knowledge.markedIds(CASE, "2", me)) {
                if (cases.containsKey(id)) list.add(cases.get(id));
            }
        } else {
            for (Case c : cases.values()) {
                if (c.doctorId.equals(me)) list.add(c);
            }
            list.sort(Comparator.comparingLong((Case c) -> c.createDate).reversed());
        }
        return ok("", page(discussions(s, list, me), r.get("pageNum"), r.get("pageSize")));
    }

    /** Posts a case, or edits one of mine when caseId is given; the reply carries the case. */
    private Map<String, Object> saveCase(BackendServer s, BackendServer.Req r) {
        String me = r.get("doctorId");
        if (!s.doctors.containsKey(me)) return fail("医生不存在");
        if (r.get("title").trim().isEmpty() || r.get("describe").trim().isEmpty()) return fail("请填写标题和病例描述");
        Case c;
        String caseId = r.get("caseId");
        if (caseId.isEmpty()) {
            c = new Case(String.valueOf(nextCase++), me, System.currentTimeMillis());
        } else {
            c = cases.get(caseId);
            if (c == null) return fail("病例不存在");
            if (!c.doctorId.equals(me)) return fail("只能修改自己的病例");
        }
        c.title = r.get("title");
        c.describe = r.get("describe");
        c.issue = r.get("issue");
        c.photo = r.get("photo");
        c.type = r.get("type").isEmpty() ? 0 : Integer.parseInt(r.get("type"));
        c.anonymity = "1".equals(r.get("anonymity")) ? 1 : 0;
        cases.put(c.id, c);
        if (caseId.isEmpty()) {
            Mine.award(s, me, "bingli");
        }
        return ok(caseId.isEmpty() ? "发布成功" : "修改成功", discussions(s, List.of(c), me).get(0));
    }

    // ---- helpers ----

    /** A doctor as the app's Doctor model; isMyDoctor is seen from viewerId ("" = nobody). */
    private Map<String, Object> doctor(BackendServer.Doctor d, String viewerId) {
        String id = (String) d.fields.get("doctorId");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        for (String k : List.of("userName", "mobile", "doctorName", "photo")) m.put(k, d.fields.get(k));
        m.put("professionLabel", professionLabel(d));
        for (String k : List.of("subject_id", "hospitalName", "specialty", "outTime", "notice")) m.put(k, d.fields.get(k));
        int patients = d.fields.get("friendsNumber") instanceof Number n ? n.intValue() : 0;
        m.put("number", patients);
        m.put("friendsNumber", patients);
        m.put("flowerNumber", flowerNumber(d));
        m.put("isMyDoctor", friendship(viewerId, id) != null ? 1 : 0);
        m.put("delFlag", delFlags.getOrDefault(id, 0));
        return m;
    }

    /** Cases as the app's Discussion model, with comment and like counts from the knowledge store. */
    private List<Map<String, Object>> discussions(BackendServer s, List<Case> list, String viewerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Case c : list) {
            BackendServer.Doctor d = s.doctors.get(c.doctorId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("title", c.title);
            m.put("describe", c.describe);
            m.put("doctorId", c.doctorId);
            // An anonymous case shows no author to others; the author still sees it as theirs.
            boolean hidden = c.anonymity == 1 && !c.doctorId.equals(viewerId);
            m.put("doctorName", hidden || d == null ? "" : d.fields.get("doctorName"));
            m.put("headPortrait", hidden || d == null ? "" : d.fields.get("photo"));
            m.put("profession", hidden || d == null ? "" : subjectName(d));
            m.put("professionLabel", hidden || d == null ? "" : professionLabel(d));
            m.put("commentNum", Knowledge.comments(CASE, c.id));
            m.put("praiseNum", Knowledge.marks(CASE, "1", c.id));
            m.put("isPraise", Knowledge.marked(CASE, "1", c.id, viewerId) ? 1 : 0);
            m.put("isCollect", Knowledge.marked(CASE, "2", c.id, viewerId) ? 1 : 0);
            m.put("createDate", c.createDate);
            m.put("issue", c.issue);
            m.put("anonymity", c.anonymity);
            m.put("type", c.type);
            m.put("list", List.of());
            m.put("photo", c.photo);
            m.put("phpto", c.photo);  // the app's field is spelt phpto
            out.add(m);
        }
        return out;
    }

    private static <T> List<T> page(List<T> list, String offset, String size) {
        int from = offset.isEmpty() ? 0 : Math.max(0, Integer.parseInt(offset));
        int n = size.isEmpty() ? list.size() : Integer.parseInt(size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + n, list.size())));
    }

    private static int flowerNumber(BackendServer.Doctor d) {
        Object n = d.fields.get("flowerNumber");
        return n == null || n.toString().isEmpty() ? 0 : Integer.parseInt(n.toString());
    }

    private static String professionLabel(BackendServer.Doctor d) {
        String label = (String) d.fields.get("professionLabel");
        String p = (String) d.fields.get("profession");
        if (label.isEmpty() && p.matches("[1-9]") && Integer.parseInt(p) <= TITLES.length) {
            label = TITLES[Integer.parseInt(p) - 1];
        }
        return label;
    }

    private static String subjectName(BackendServer.Doctor d) {
        String sub = (String) d.fields.get("subject_id");
        return sub.matches("\\d+") && Integer.parseInt(sub) < SUBJECTS.length ? SUBJECTS[Integer.parseInt(sub)] : "";
    }

    /** The title of a hospital id, from the server's own hospital list. */
    private static String hospitalTitle(BackendServer s, String hospitalId) {
        try {
            Object list = s.routes.get("/friend/getHospital.do").handle(new BackendServer.Req(Map.of(), Map.of()))
                    .get("result");
            for (Object o : (List<?>) list) {
                Map<?, ?> h = (Map<?, ?>) o;
                if (hospitalId.equals(h.get("id"))) return (String) h.get("title");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return "";
    }

    private static String url(String ticket) {
        return "http://weixin.qq.com/q/" + ticket;
    }
}
