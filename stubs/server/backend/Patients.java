// Part of the backend stand-in: endpoints for patients, their groups, records and bind requests (the Manage tab).
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Patients {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    /** The two groups every doctor has; the app finds them by name and keeps 特别关注 first. */
    private static final String SPECIAL = "特别关注";
    private static final String UNGROUPED = "未分组";
    /** The seeded doctor (BackendServer, 13800000000). */
    private static final String SEED_DOCTOR = "1";
    /** Days covered by getChartKpisRecord's day: 0 the sugar diary, 1..4 the chart periods (近一周, 近一月, 近三月, 近半年). */
    private static final int[] PERIOD_DAYS = {7, 7, 30, 90, 180};
    /** Clock time of each sugar slot (logVal2 0..8: 早餐前, 早餐后, 凌晨, 午餐前, 午餐后, 睡前, 晚餐前, 晚餐后, 随机). */
    private static final LocalTime[] SLOT_TIMES = {LocalTime.of(7, 0), LocalTime.of(9, 0), LocalTime.of(3, 0),
        LocalTime.of(11, 30), LocalTime.of(13, 30), LocalTime.of(22, 0), LocalTime.of(17, 30), LocalTime.of(19, 30),
        LocalTime.of(15, 30)};
    private static final String[] SLOT_NAMES = {"早餐前", "早餐后", "凌晨", "午餐前", "午餐后", "睡前", "晚餐前", "晚餐后", "随机"};
    /** The placeholder picture of every lab-sheet photo (a plain solid-colour PNG, read from the checkout). */
    private static final byte[] LAB_SHEET = read("stubs/server/backend/labsheet.png");

    /** An app user: the profile fields sent to the client, records, case history and medication plan. */
    private static final class Patient {
        final Map<String, Object> fields = new LinkedHashMap<>();
        final List<Rec> records = new ArrayList<>();
        final Map<String, Object> caseHistory = new LinkedHashMap<>();
        final List<Map<String, Object>> plan = new ArrayList<>();
        LocalDate birthday;

        String id() {
            return (String) fields.get("userId");
        }
    }

    /** One record; the values' meaning depends on logType (1 sugar, 2 pressure, 3 BMI, 4 lab sheet, 5 HbA1c). */
    private record Rec(int logType, String val1, String val2, String val3, LocalDateTime time, String remarks) {}

    /** A patient group of a doctor; 特别关注 and 未分组 are fixed. */
    private static final class Group {
        final String id;
        final String doctorId;
        String name;

        Group(String id, String doctorId, String name) {
            this.id = id;
            this.doctorId = doctorId;
            this.name = name;
        }

        boolean fixed() {
            return name.equals(SPECIAL) || name.equals(UNGROUPED);
        }
    }

    /** A doctor-patient binding: its relation id, the patient's group, special attention and the doctor's remark. */
    private static final class Bind {
        final String id;
        final String doctorId;
        final String userId;
        final long createDate;
        String groupId;
        boolean attention;
        String remarks = "";

        Bind(String id, String doctorId, String userId, String groupId, long createDate) {
            this.id = id;
            this.doctorId = doctorId;
            this.userId = userId;
            this.groupId = groupId;
            this.createDate = createDate;
        }
    }

    private final BackendServer server;
    private final Map<String, Patient> patients = new LinkedHashMap<>();  // by userId
    private final List<Group> groups = new ArrayList<>();                 // in creation order
    private final List<Bind> binds = new ArrayList<>();                   // in binding order
    private int nextGroup = 1;
    private int nextBind = 1;

    private Patients(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        Patients p = new Patients(s);
        p.seed();
        s.routes.put("/friend/getDoctorGroup", p::getDoctorGroup);
        s.routes.put("/friend/getUser", p::getUser);
        s.routes.put("/friend/getUserByUserId", p::getUserByUserId);
        s.routes.put("/friend/updateDoctorGroupFriends", p::updateDoctorGroupFriends);
        s.routes.put("/friend/updateAttention.do", p::updateAttention);
        s.routes.put("/friend/updateRemark.do", p::updateRemark);
        s.routes.put("/friend/addDoctorGroupFriends", p::addDoctorGroupFriends);
        s.routes.put("/friend/updateDoctorGroup", p::updateDoctorGroup);
        s.routes.put("/friend/deleteDoctorGroup", p::deleteDoctorGroup);
        s.routes.put("/appUser/getCaseHistory", p::getCaseHistory);
        s.routes.put("/appUser/getMedicationPlan", p::getMedicationPlan);
        s.routes.put("/record/getKpisRecord", p::getKpisRecord);
        s.routes.put("/record/getChartKpisRecord", p::getChartKpisRecord);
        // The login reply carries the doctor's number of bound patients (friendsNumber): keep it in step.
        BackendServer.Endpoint login = s.routes.get("/doctor/doctorLogin");
        if (login != null) {
            s.routes.put("/doctor/doctorLogin", r -> {
                p.countPatients();
                return login.handle(r);
            });
        }
    }

    // ---- seed data ----

    /** Six app users, four of them bound to the seeded doctor, each with records of every type. */
    private void seed() {
        // userId 101 / 13900000001 is also the patient of the seeded chat history (Messages)
        Patient zhang = patient("101", "13900000001", "张建国", "老张", 1, LocalDate.of(1962, 3, 15), "北京市朝阳区",
                "2型糖尿病", "轻体力劳动");
        Patient li = patient("102", "13900000002", "李秀梅", "梅子", 2, LocalDate.of(1969, 8, 2), "上海市浦东新区",
                "2型糖尿病", "中体力劳动");
        Patient wang = patient("103", "13900000003", "王磊", "磊磊", 1, LocalDate.of(1990, 11, 20), "广州市天河区",
                "1型糖尿病", "轻体力劳动");
        Patient zhao = patient("104", "13900000004", "赵敏", "小敏", 2, LocalDate.of(1995, 5, 9), "成都市武侯区",
                "妊娠糖尿病", "轻体力劳动");
        Patient chen = patient("105", "13900000005", "陈志强", "强哥", 1, LocalDate.of(1977, 1, 28), "杭州市西湖区",
                "2型糖尿病", "重体力劳动");
        Patient liu = patient("106", "13900000006", "刘芳", "芳芳", 2, LocalDate.of(1984, 9, 13), "南京市鼓楼区",
                "1型糖尿病", "中体力劳动");

        LocalDate today = LocalDate.now();
        generated(zhang, 7.6, 11.2, 138, 86, 172, 78.5, 7.4, today);
        generated(li, 6.4, 9.1, 126, 80, 160, 61.0, 6.8, today);
        generated(zhao, 5.2, 7.6, 112, 72, 163, 58.5, 6.0, today);
        generated(chen, 8.1, 12.4, 145, 92, 176, 86.0, 8.1, today);
        generated(liu, 6.9, 10.3, 118, 76, 165, 55.0, 7.0, today);
        fixedRecords(wang, today);

        caseHistory(zhang, "2型糖尿病", "糖尿病视网膜病变", "口服降糖药", "高血压", "2010-06-18");
        caseHistory(li, "2型糖尿病", "无", "口服降糖药", "高脂血症", "2015-03-02");
        caseHistory(wang, "1型糖尿病", "无", "胰岛素治疗", "无", "2008-09-10");
        caseHistory(zhao, "妊娠糖尿病", "无", "饮食运动治疗", "无", "2023-12-01");
        caseHistory(chen, "2型糖尿病", "糖尿病肾病", "口服降糖药+胰岛素", "高血压", "2012-04-25");
        // 刘芳 has not filled in her case history

        drug(zhang, "双胍类", "二甲双胍片", "mg", "500", "早餐后", "500", "晚餐后");
        drug(zhang, "磺脲类", "格列美脲片", "mg", "2", "早餐前");
        drug(li, "双胍类", "二甲双胍缓释片", "mg", "1000", "晚餐后");
        drug(li, "α-糖苷酶抑制剂", "阿卡波糖片", "mg", "50", "早餐时", "50", "午餐时", "50", "晚餐时");
        drug(wang, "胰岛素", "门冬胰岛素注射液", "U", "6", "早餐前", "8", "午餐前", "6", "晚餐前");
        drug(wang, "胰岛素", "甘精胰岛素注射液", "U", "14", "睡前");
        drug(chen, "双胍类", "二甲双胍片", "mg", "500", "早餐后", "500", "午餐后", "500", "晚餐后");
        drug(chen, "胰岛素", "甘精胰岛素注射液", "U", "10", "睡前");
        drug(liu, "胰岛素", "赖脯胰岛素注射液", "U", "5", "早餐前", "6", "晚餐前");

        // the seeded doctor's groups and patients; 张建国 is also under special attention
        ensureGroups(SEED_DOCTOR);
        Group follow = newGroup(SEED_DOCTOR, "重点随访");
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        bind(SEED_DOCTOR, zhang.id(), follow.id, now - 120 * day).attention = true;
        bind(SEED_DOCTOR, li.id(), follow.id, now - 90 * day).remarks = "每月复诊一次";
        bind(SEED_DOCTOR, wang.id(), group(SEED_DOCTOR, UNGROUPED).id, now - 60 * day);
        bind(SEED_DOCTOR, zhao.id(), group(SEED_DOCTOR, UNGROUPED).id, now - 20 * day);
        // 陈志强 and 刘芳 are app users not yet bound to any doctor
    }

    private Patient patient(String id, String mobile, String realName, String nickName, int sex, LocalDate birthday,
                            String area, String diabetesType, String labour) {
        Patient p = new Patient();
        p.birthday = birthday;
        p.fields.put("userId", id);
        p.fields.put("userName", mobile);  // the chat account
        p.fields.put("mobile", mobile);
        p.fields.put("realName", realName);
        p.fields.put("nickName", nickName);
        p.fields.put("photo", "");
        p.fields.put("sex", sex);
        p.fields.put("birthday", String.valueOf(birthday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        p.fields.put("area", area);
        p.fields.put("diabetesTypeLabel", diabetesType);
        p.fields.put("labourIntensity", labour);
        patients.put(id, p);
        return p;
    }

    /**
     * Records that vary from day to day around the patient's levels: every sugar slot on each of the last 14 days
     * (随机 every third day), then two readings a week back to half a year; pressure daily for two weeks, then every
     * 5 days; weight weekly; HbA1c four times; two lab sheets. Nothing is dated today.
     */
    private void generated(Patient p, double fasting, double afterMeal, int systolic, int diastolic, int height,
                           double weight, double hba1c, LocalDate today) {
        for (int d = 1; d <= 14; d++) {
            for (int slot = 0; slot <= 8; slot++) {
                if (slot == 8 && d % 3 != 0) continue;
                double base = slot == 8 ? (fasting + afterMeal) / 2 : slot == 1 || slot == 4 || slot == 7 ? afterMeal : fasting;
                double value = base + ((d * 7 + slot * 3) % 11 - 5) * 0.35;
                String remark = slot == 7 && d % 4 == 0 ? "晚饭后散步30分钟" : slot == 1 && d % 5 == 0 ? "早餐吃了两个馒头" : "";
                sugar(p, today.minusDays(d), slot, value, remark);
            }
        }
        for (int d = 15; d <= 180; d += 7) {
            sugar(p, today.minusDays(d), 0, fasting + (d % 5 - 2) * 0.3, "");
            sugar(p, today.minusDays(d), 7, afterMeal + (d % 7 - 3) * 0.3, "");
        }
        for (int d = 1; d <= 180; d += d < 14 ? 1 : 5) {
            pressure(p, today.minusDays(d), systolic + ((d * 5) % 13 - 6) * 2, diastolic + ((d * 3) % 9 - 4) * 2);
        }
        for (int d = 1; d <= 180; d += 7) {
            bmi(p, today.minusDays(d), height, weight + ((d / 7) % 5 - 2) * 0.4);
        }
        int[] hba1cDays = {10, 40, 100, 160};
        for (int i = 0; i < hba1cDays.length; i++) {
            hba1c(p, today.minusDays(hba1cDays[i]), hba1c + (i % 2 == 0 ? 0.2 : -0.1) * i);
        }
        labSheet(p, today.minusDays(3), 2, "血常规、肝功能");
        labSheet(p, today.minusDays(45), 1, "尿常规");
    }

    /** 王磊's records are few and fixed, so that the counts of every period are known in advance. */
    private void fixedRecords(Patient p, LocalDate today) {
        sugar(p, today.minusDays(1), 0, 3.9, "");    // 早餐前, low
        sugar(p, today.minusDays(1), 1, 8.6, "");    // 早餐后, normal (after-meal limit 10.0)
        sugar(p, today.minusDays(1), 3, 7.5, "");    // 午餐前, high (before-meal limit 7.0)
        sugar(p, today.minusDays(1), 8, 6.0, "运动后");  // 随机
        sugar(p, today.minusDays(2), 0, 5.6, "");    // 早餐前, normal
        sugar(p, today.minusDays(2), 5, 6.2, "");    // 睡前, normal
        sugar(p, today.minusDays(2), 7, 11.2, "聚餐"); // 晚餐后, high
        sugar(p, today.minusDays(20), 0, 6.8, "");   // 早餐前, outside the week
        pressure(p, today.minusDays(1), 88, 58);      // low
        pressure(p, today.minusDays(2), 128, 82);     // normal
        pressure(p, today.minusDays(3), 152, 96);     // high
        pressure(p, today.minusDays(20), 135, 85);    // normal, outside the week
        bmi(p, today.minusDays(2), 175, 80.0);         // BMI 26.1: overweight
        bmi(p, today.minusDays(30), 175, 78.0);
        hba1c(p, today.minusDays(10), 6.5);            // normal
        hba1c(p, today.minusDays(60), 7.8);            // high
        hba1c(p, today.minusDays(150), 8.2);           // high
        labSheet(p, today.minusDays(4), 2, "血脂四项");
    }

    private void sugar(Patient p, LocalDate day, int slot, double value, String remark) {
        add(p, 1, one(value), String.valueOf(slot), "", day.atTime(SLOT_TIMES[slot]), remark);
    }

    private void pressure(Patient p, LocalDate day, int systolic, int diastolic) {
        add(p, 2, String.valueOf(systolic), String.valueOf(diastolic), "", day.atTime(8, 10), "");
    }

    private void bmi(Patient p, LocalDate day, int height, double weight) {
        double m = height / 100.0;
        add(p, 3, one(weight / (m * m)), String.valueOf(height), one(weight), day.atTime(7, 30), "");
    }

    private void hba1c(Patient p, LocalDate day, double value) {
        add(p, 5, one(value), "", "", day.atTime(10, 0), "");
    }

    /** A lab sheet: its photos (the placeholder picture) are stored through the upload endpoint, so the app can load them. */
    private void labSheet(Patient p, LocalDate day, int photos, String remark) {
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < photos; i++) {
            paths.append(i > 0 ? "," : "").append(upload(p.id() + "_" + day + "_" + i + ".png", LAB_SHEET));
        }
        add(p, 4, "", "", paths.toString(), day.atTime(9, 40), remark);
    }

    private void add(Patient p, int logType, String v1, String v2, String v3, LocalDateTime time, String remarks) {
        p.records.add(new Rec(logType, v1, v2, v3, time, remarks));
    }

    private void caseHistory(Patient p, String diabetes, String concurrent, String solution, String health, String diagnosis) {
        p.caseHistory.put("diabetesType", diabetes);
        p.caseHistory.put("concurrentType", concurrent);
        p.caseHistory.put("solutionType", solution);
        p.caseHistory.put("healthType", health);
        p.caseHistory.put("diagnosisTime", diagnosis);
    }

    /** One drug of the plan; doses come as (dose, time) pairs. */
    private void drug(Patient p, String category, String name, String unit, String... doses) {
        List<Map<String, Object>> child = new ArrayList<>();
        for (int i = 0; i < doses.length; i += 2) {
            child.add(new LinkedHashMap<>(Map.of("dose", doses[i], "medicationTime", doses[i + 1])));
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("drugChemicalCategoryCnName", category);
        item.put("drud_cn_name", name);
        item.put("unit", unit);
        item.put("child", child);
        p.plan.add(item);
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Path.of(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stores a file the way the app's own uploads are stored; returns its path ("/upload/…"). */
    private String upload(String name, byte[] data) {
        try {
            Map<String, Object> reply = server.routes.get("/appUser/uploadFile").handle(new BackendServer.Req(Map.of(),
                    Map.of("fileData", new BackendServer.Part(name, data))));
            return (String) ((Map<?, ?>) reply.get("result")).get("url");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- groups and bindings ----

    /** A doctor's first use gives him the two fixed groups. */
    private void ensureGroups(String doctorId) {
        if (group(doctorId, SPECIAL) == null) newGroup(doctorId, SPECIAL);
        if (group(doctorId, UNGROUPED) == null) newGroup(doctorId, UNGROUPED);
    }

    private Group newGroup(String doctorId, String name) {
        Group g = new Group(String.valueOf(nextGroup++), doctorId, name);
        groups.add(g);
        return g;
    }

    private Group group(String doctorId, String name) {
        for (Group g : groups) {
            if (g.doctorId.equals(doctorId) && g.name.equals(name)) return g;
        }
        return null;
    }

    private Group groupById(String id) {
        for (Group g : groups) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    /** The doctor's groups in the order the app expects: 特别关注, 未分组, then his own groups as created. */
    private List<Group> groupsOf(String doctorId) {
        ensureGroups(doctorId);
        List<Group> list = new ArrayList<>();
        list.add(group(doctorId, SPECIAL));
        list.add(group(doctorId, UNGROUPED));
        for (Group g : groups) {
            if (g.doctorId.equals(doctorId) && !g.fixed()) list.add(g);
        }
        return list;
    }

    private Bind bind(String doctorId, String userId, String groupId, long createDate) {
        Bind b = new Bind(String.valueOf(nextBind++), doctorId, userId, groupId, createDate);
        binds.add(b);
        return b;
    }

    private Bind bindOf(String doctorId, String userId) {
        for (Bind b : binds) {
            if (b.doctorId.equals(doctorId) && b.userId.equals(userId)) return b;
        }
        return null;
    }

    /** Sets each doctor's friendsNumber (bound patients) for the doctors that have groups here. */
    private void countPatients() {
        for (BackendServer.Doctor d : server.doctors.values()) {
            String id = (String) d.fields.get("doctorId");
            if (group(id, UNGROUPED) == null) continue;
            int n = 0;
            for (Bind b : binds) {
                if (b.doctorId.equals(id)) n++;
            }
            d.fields.put("friendsNumber", n);
        }
    }

    /** A patient as a GroupItems row: the profile plus, when bound to the doctor, the binding shown in group g. */
    private Map<String, Object> item(Patient p, Bind b, Group g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b == null ? "" : b.id);
        m.putAll(p.fields);
        m.put("age", Period.between(p.birthday, LocalDate.now()).getYears());
        m.put("groupId", g == null ? "" : g.id);
        m.put("groupName", g == null ? "" : g.name);
        m.put("friendRemarks", b == null ? "" : b.remarks);
        m.put("isFriends", b == null ? 0 : 1);
        m.put("createDate", b == null ? "" : String.valueOf(b.createDate));
        return m;
    }

    // ---- endpoints: groups ----

    /** doctorId, dnot (, flag "3": the doctor's colleague friends instead) -> [{id, name, doctorId, child}] */
    private Map<String, Object> getDoctorGroup(BackendServer.Req r) {
        if (r.get("flag").equals("3")) return Peers.doctorFriends(server, r);
        String doctorId = r.get("doctorId");
        if (!server.doctors.containsKey(doctorId)) return fail("医生不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group g : groupsOf(doctorId)) {
            List<Map<String, Object>> child = new ArrayList<>();
            for (Bind b : binds) {
                if (!b.doctorId.equals(doctorId)) continue;
                if (g.name.equals(SPECIAL) ? b.attention : b.groupId.equals(g.id)) {
                    child.add(item(patients.get(b.userId), b, g));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id);
            m.put("name", g.name);
            m.put("doctorId", g.doctorId);
            m.put("child", child);
            list.add(m);
        }
        return ok("", list);
    }

    /** keywordName: part of a name or mobile -> [GroupItems] (not bound rows: the request names no doctor) */
    private Map<String, Object> getUser(BackendServer.Req r) {
        String key = r.get("keywordName").trim();
        if (key.isEmpty()) return fail("请输入搜索内容");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Patient p : patients.values()) {
            for (String field : List.of("realName", "nickName", "mobile")) {
                if (((String) p.fields.get(field)).contains(key)) {
                    list.add(item(p, null, null));
                    break;
                }
            }
        }
        return ok("", list);
    }

    /**
     * doctorId, userId, flag -> GroupItems. A bound patient comes with his own group (never 特别关注); flag "2"
     * marks a request made from the 特别关注 list, which needs exactly that.
     */
    private Map<String, Object> getUserByUserId(BackendServer.Req r) {
        Patient p = patients.get(r.get("userId"));
        if (p == null) return fail("用户不存在");
        Bind b = bindOf(r.get("doctorId"), p.id());
        return ok("", item(p, b, b == null ? null : groupById(b.groupId)));
    }

    /**
     * doctorId, userId, oldGroupId, newGroupId. Moving into 特别关注 adds the mark and keeps the patient's group;
     * moving out of it removes the mark; any other move changes the group.
     */
    private Map<String, Object> updateDoctorGroupFriends(BackendServer.Req r) {
        Bind b = bindOf(r.get("doctorId"), r.get("userId"));
        if (b == null) return fail("该患者还不是您的好友");
        Group to = groupById(r.get("newGroupId"));
        if (to == null || !to.doctorId.equals(b.doctorId)) return fail("分组不存在");
        Group from = groupById(r.get("oldGroupId"));
        if (to.name.equals(SPECIAL)) {
            b.attention = true;
            return ok("已设为特别关注", null);
        }
        if (from != null && from.name.equals(SPECIAL)) b.attention = false;
        b.groupId = to.id;
        return ok("移动分组成功", null);
    }

    /** doctorId, userId: removes the special attention mark. */
    private Map<String, Object> updateAttention(BackendServer.Req r) {
        Bind b = bindOf(r.get("doctorId"), r.get("userId"));
        if (b == null) return fail("该患者还不是您的好友");
        b.attention = false;
        return ok("取消特别关注成功", null);
    }

    /** doctorId, userId, remarks */
    private Map<String, Object> updateRemark(BackendServer.Req r) {
        Bind b = bindOf(r.get("doctorId"), r.get("userId"));
        if (b == null) return fail("该患者还不是您的好友");
        b.remarks = r.get("remarks");
        return ok("备注修改成功", null);
    }

    /** doctorId, userId: binds a patient (into 未分组) or, for a doctor's id, makes the two doctors friends. */
    private Map<String, Object> addDoctorGroupFriends(BackendServer.Req r) {
        String doctorId = r.get("doctorId");
        String userId = r.get("userId");
        if (!server.doctors.containsKey(doctorId)) return fail("医生不存在");
        if (patients.containsKey(userId)) {
            if (bindOf(doctorId, userId) != null) return BackendServer.refuse("已经添加好友");
            ensureGroups(doctorId);
            bind(doctorId, userId, group(doctorId, UNGROUPED).id, System.currentTimeMillis());
            countPatients();
            return ok("添加成功", null);
        }
        if (!server.doctors.containsKey(userId) || userId.equals(doctorId)) return fail("用户不存在");
        Object friends = Peers.doctorFriends(server, new BackendServer.Req(Map.of("doctorId", doctorId), Map.of())).get("result");
        if (friends instanceof List<?> list && !list.isEmpty()) {
            for (Object c : (List<?>) ((Map<?, ?>) list.get(0)).get("child")) {
                if (userId.equals(((Map<?, ?>) c).get("userId"))) return BackendServer.refuse("已经添加好友");
            }
        }
        Peers.befriend(server, doctorId, userId);
        return ok("添加成功", null);
    }

    /**
     * id (absent: create), name, doctorId, userIds ("a;b;"), flag. The listed patients become the group's
     * members; members left out go back to 未分组. The fixed groups cannot be changed.
     */
    private Map<String, Object> updateDoctorGroup(BackendServer.Req r) {
        String doctorId = r.get("doctorId");
        String name = r.get("name").trim();
        if (!server.doctors.containsKey(doctorId)) return fail("医生不存在");
        if (name.isEmpty()) return fail("请输入分组名称");
        ensureGroups(doctorId);
        Group g = null;
        if (!r.get("id").isEmpty()) {
            g = groupById(r.get("id"));
            if (g == null || !g.doctorId.equals(doctorId)) return fail("分组不存在");
            if (g.fixed()) return fail("该分组不能修改");
        }
        Group same = group(doctorId, name);
        if (same != null && same != g) return fail("分组名称已存在");
        if (g == null) {
            g = newGroup(doctorId, name);
        } else {
            g.name = name;
        }
        List<String> members = new ArrayList<>();
        for (String id : r.get("userIds").split(";")) {
            if (!id.trim().isEmpty()) members.add(id.trim());
        }
        String ungrouped = group(doctorId, UNGROUPED).id;
        for (Bind b : binds) {
            if (!b.doctorId.equals(doctorId)) continue;
            if (members.contains(b.userId)) {
                b.groupId = g.id;
            } else if (b.groupId.equals(g.id)) {
                b.groupId = ungrouped;
            }
        }
        return ok("保存成功", null);
    }

    /** groupId: its members go back to 未分组. */
    private Map<String, Object> deleteDoctorGroup(BackendServer.Req r) {
        Group g = groupById(r.get("groupId"));
        if (g == null) return fail("分组不存在");
        if (g.fixed()) return fail("该分组不能删除");
        String ungrouped = group(g.doctorId, UNGROUPED).id;
        for (Bind b : binds) {
            if (b.groupId.equals(g.id)) b.groupId = ungrouped;
        }
        groups.remove(g);
        return ok("删除成功", null);
    }

    // ---- endpoints: files and records ----

    /** userId -> NewCase; a patient who has filled in nothing gets only his userId (the app shows 未填写). */
    private Map<String, Object> getCaseHistory(BackendServer.Req r) {
        Patient p = patients.get(r.get("userId"));
        if (p == null) return fail("用户不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        if (!p.caseHistory.isEmpty()) m.put("id", "c" + p.id());
        m.put("userId", p.id());
        m.putAll(p.caseHistory);
        return ok("", m);
    }

    /** userId -> [DrugItem] */
    private Map<String, Object> getMedicationPlan(BackendServer.Req r) {
        Patient p = patients.get(r.get("userId"));
        if (p == null) return fail("用户不存在");
        return ok("", p.plan);
    }

    /** userId, logType (0 all, 1..5 one type) -> [Record], newest first */
    private Map<String, Object> getKpisRecord(BackendServer.Req r) {
        Patient p = patients.get(r.get("userId"));
        if (p == null) return fail("用户不存在");
        int type = number(r.get("logType"), -1);
        if (type < 0 || type > 5) return fail("记录类型错误");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Rec rec : newestFirst(p)) {
            if (type == 0 || rec.logType() == type) list.add(record(rec));
        }
        return ok("", list);
    }

    /**
     * userId, logType (1, 2, 3, 5), day (0 the diary: sugar of the last week; 1..4 the last 7, 30, 90, 180 days
     * counting today), optional logVal2 (a sugar slot) -> [Record] newest first, plus the period's summary:
     * low/normal/high counts (sugar, pressure, HbA1c) and, for BMI, the latest record's state, the healthy weight
     * range for its height and the weight to lose (> 0) or gain (< 0) to reach it.
     */
    private Map<String, Object> getChartKpisRecord(BackendServer.Req r) {
        Patient p = patients.get(r.get("userId"));
        if (p == null) return fail("用户不存在");
        int type = number(r.get("logType"), -1);
        int day = number(r.get("day"), -1);
        if (type < 1 || type > 5 || type == 4) return fail("记录类型错误");
        if (day < 0 || day >= PERIOD_DAYS.length) return fail("时间段错误");
        LocalDate from = LocalDate.now().minusDays(PERIOD_DAYS[day] - 1);
        String slot = r.get("logVal2");
        List<Rec> recs = new ArrayList<>();
        for (Rec rec : newestFirst(p)) {
            if (rec.logType() != type || rec.time().toLocalDate().isBefore(from)) continue;
            if (!slot.isEmpty() && !slot.equals(rec.val2())) continue;
            recs.add(rec);
        }
        int low = 0;
        int normal = 0;
        int high = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Rec rec : recs) {
            list.add(record(rec));
            int level = level(rec);
            if (level < 0) low++;
            else if (level > 0) high++;
            else normal++;
        }
        Map<String, Object> m = ok("", list);
        if (type == 3) {
            String state = "";
            String range = "";
            double offset = 0;
            if (!recs.isEmpty()) {
                Rec latest = recs.get(0);
                double bmi = Double.parseDouble(latest.val1());
                double m2 = Math.pow(Double.parseDouble(latest.val2()) / 100.0, 2);
                double weight = Double.parseDouble(latest.val3());
                state = bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖";
                range = one(18.5 * m2) + "~" + one(24 * m2) + "kg";
                offset = weight > 24 * m2 ? weight - 24 * m2 : weight < 18.5 * m2 ? weight - 18.5 * m2 : 0;
            }
            m.put("state", state);
            m.put("range", range);
            m.put("offset", one(offset));
        } else {
            if (type != 5) m.put("low", String.valueOf(low));
            m.put("normal", String.valueOf(normal));
            m.put("high", String.valueOf(high));
        }
        return m;
    }

    /**
     * -1 low, 0 normal, 1 high. Sugar: below 4.4 low; above 7.0 high for the slots before a meal or sleep, above
     * 10.0 for the others. Pressure: high from 140 or 90, else low up to 90 or 60. HbA1c: high from 7.0.
     */
    private static int level(Rec rec) {
        switch (rec.logType()) {
            case 1: {
                double v = Double.parseDouble(rec.val1());
                int slot = Integer.parseInt(rec.val2());
                double limit = slot >= 0 && slot < SLOT_NAMES.length && SLOT_NAMES[slot].contains("前") ? 7.0 : 10.0;
                return v < 4.4 ? -1 : v > limit ? 1 : 0;
            }
            case 2: {
                double systolic = Double.parseDouble(rec.val1());
                double diastolic = Double.parseDouble(rec.val2());
                return systolic >= 140 || diastolic >= 90 ? 1 : systolic <= 90 || diastolic <= 60 ? -1 : 0;
            }
            case 5:
                return Double.parseDouble(rec.val1()) >= 7.0 ? 1 : 0;
            default:
                return 0;
        }
    }

    private static List<Rec> newestFirst(Patient p) {
        List<Rec> list = new ArrayList<>(p.records);
        list.sort(Comparator.comparing(Rec::time).reversed());
        return list;
    }

    private static Map<String, Object> record(Rec rec) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("logType", String.valueOf(rec.logType()));
        m.put("logVal1", rec.val1());
        m.put("logVal2", rec.val2());
        m.put("logVal3", rec.val3());
        m.put("logTime", rec.time().format(TIME));
        m.put("remarks", rec.remarks());
        m.put("date", rec.time().format(DAY));
        m.put("time", rec.time().format(CLOCK));
        return m;
    }

    /** One decimal, as the app shows values ("7.6"). */
    private static String one(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
