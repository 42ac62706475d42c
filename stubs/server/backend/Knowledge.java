// Part of the backend stand-in: endpoints for knowledge columns, articles, coups, comments, likes and collections,
// and the course lists (series, lessons, special bar, medical garden).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Knowledge {
    /** Key of the one entry in a reply that is a web page (the article and rules pages), not the JSON envelope. */
    static final String HTML = "html";

    private static final long DAY = 24L * 3600 * 1000;

    /** The store of the running server (one server per JVM); register() replaces it. */
    private static Knowledge store;

    /** A knowledge column (栏目) or one of its articles: id, title and general are sent as they are. */
    private record Article(String id, String knowledgeId, String title, String general, String photo, String body) {}

    /** A coup (妙招): a doctor's tip on one article; photo is the comma list shown as preShow. */
    private static final class Coup {
        final String id;
        final String knowledgeDetailsId;
        final String userId;
        final String userType;
        final long createDate;
        String content;
        String photo;

        Coup(String id, String knowledgeDetailsId, String userId, String userType, String content, String photo,
                long createDate) {
            this.id = id;
            this.knowledgeDetailsId = knowledgeDetailsId;
            this.userId = userId;
            this.userType = userType;
            this.content = content;
            this.photo = photo;
            this.createDate = createDate;
        }
    }

    /** A comment on a coup (recordType "2") or a case (recordType "3"); pid "0" is top level, else the parent id. */
    private record Comment(String id, String recordType, String recordId, String userId, String userType,
            String content, String pid, long createDate) {}

    /** A praise (type "1") or a collection (type "2") of an article (recordType "1"), coup ("2") or case ("3"). */
    private record Mark(String recordType, String type, String recordId, String userId, long createDate) {}

    private final BackendServer server;
    private final List<Article> columns = new ArrayList<>();
    private final List<Article> articles = new ArrayList<>();
    private final Map<String, Coup> coups = new LinkedHashMap<>();
    private final List<Comment> commentList = new ArrayList<>();
    private final List<Mark> markList = new ArrayList<>();
    /** Authors of seeded coups and comments who have no account here: id -> {doctorName, photo, profession, professionLabel}. */
    private final Map<String, String[]> guests = new LinkedHashMap<>();
    private final List<Map<String, Object>> series = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> lessons = new LinkedHashMap<>();  // seriesId -> lessons
    private final List<Map<String, Object>> specialBar = new ArrayList<>();
    private final List<Map<String, Object>> medicalGarden = new ArrayList<>();
    // Ids: articles 11001.., coups 12001.., comments 13001.. (marks are cancelled by recordId alone)
    private int nextCoup = 12001;
    private int nextComment = 13001;

    private Knowledge(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        store = new Knowledge(s);
        store.seed();
        s.routes.put("/knowledge/list.do", store::columnList);
        s.routes.put("/knowledgeDetails/list.do", store::articleList);
        s.routes.put("/knowledgeDetails/page.do", store::articlePage);
        s.routes.put("/wonderfulOpinion/kswo.do", store::columnCoups);
        s.routes.put("/wonderfulOpinion/bykd.do", store::articleCoups);
        s.routes.put("/wonderfulOpinion/list.do", store::coupList);
        s.routes.put("/wonderfulOpinion/all.do", store::coupDetail);
        s.routes.put("/wonderfulOpinion/insert.do", store::saveCoup);
        s.routes.put("/wonderfulOpinion/dewf.do", store::deleteCoup);
        s.routes.put("/comment/list.do", store::commentListOf);
        s.routes.put("/comment/insert.do", store::insertComment);
        s.routes.put("/knowledgeRecord/insert.do", store::insertMark);
        s.routes.put("/knowledgeRecord/cancel.do", store::cancelMark);
        s.routes.put("/lesson/getSeries", r -> BackendServer.ok("", store.series));
        s.routes.put("/lesson/getLesson", r -> BackendServer.ok("",
                page1(store.lessons.getOrDefault(r.get("seriesId"), List.of()), r)));
        s.routes.put("/lesson/getSpecialBar", r -> BackendServer.ok("", page1(store.specialBar, r)));
        s.routes.put("/lesson/getMedicalGarden", r -> BackendServer.ok("", page1(store.medicalGarden, r)));
    }

    // ---- for the case endpoints (recordType "3"), which keep their own cases ----

    /** Number of top-level comments (pid "0") on the record; the app counts only those. */
    static int comments(String recordType, String recordId) {
        return (int) store.commentList.stream()
                .filter(c -> c.recordType().equals(recordType) && c.recordId().equals(recordId) && c.pid().equals("0"))
                .count();
    }

    /** Number of praises (type "1") or collections (type "2") of the record. */
    static int marks(String recordType, String type, String recordId) {
        return (int) store.markList.stream()
                .filter(m -> m.recordType().equals(recordType) && m.type().equals(type) && m.recordId().equals(recordId))
                .count();
    }

    static boolean marked(String recordType, String type, String recordId, String userId) {
        return store.findMark(recordType, type, recordId, userId) != null;
    }

    /** Ids of the records the user praised or collected, the latest first. */
    static List<String> markedIds(String recordType, String type, String userId) {
        List<String> ids = new ArrayList<>();
        for (int i = store.markList.size() - 1; i >= 0; i--) {
            Mark m = store.markList.get(i);
            if (m.recordType().equals(recordType) && m.type().equals(type) && m.userId().equals(userId)) {
                ids.add(m.recordId());
            }
        }
        return ids;
    }

    // ---- knowledge columns and articles ----

    private Map<String, Object> columnList(BackendServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Article c : page(columns, r)) list.add(articleJson(c));
        return BackendServer.ok("", list);
    }

    /** Articles of a column; with type "2", the articles userId collected (any column), the latest first. */
    private Map<String, Object> articleList(BackendServer.Req r) {
        List<Article> found = new ArrayList<>();
        if (r.get("type").equals("2")) {
            for (String id : markedIds("1", "2", r.get("userId"))) {
                Article a = article(id);
                if (a != null && (r.get("knowledgeId").isEmpty() || a.knowledgeId().equals(r.get("knowledgeId")))) {
                    found.add(a);
                }
            }
        } else {
            for (Article a : articles) {
                if (a.knowledgeId().equals(r.get("knowledgeId"))) found.add(a);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Article a : page(found, r)) list.add(articleJson(a));
        return BackendServer.ok("", list);
    }

    /** The article as a web page; p = {"knowledgeDetailId": .., "userId": ..}. */
    private Map<String, Object> articlePage(BackendServer.Req r) {
        Matcher m = Pattern.compile("\"knowledgeDetailId\"\\s*:\\s*\"([^\"]*)\"").matcher(r.get("p"));
        Article a = m.find() ? article(m.group(1)) : null;
        String html = a == null
                ? "<html><head><meta charset=\"utf-8\"></head><body><p>文章不存在</p></body></html>"
                : "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                        + "<title>" + a.title() + "</title></head><body><h3>" + a.title() + "</h3>"
                        + "<p style=\"color:#999999\">" + a.general() + "</p>" + a.body() + "</body></html>";
        return Map.of(HTML, html);
    }

    // ---- coups ----

    /** Coups on the articles of one column, the latest first. */
    private Map<String, Object> columnCoups(BackendServer.Req r) {
        List<Map<String, Object>> list = coupsJson(c -> {
            Article a = article(c.knowledgeDetailsId);
            return a != null && a.knowledgeId().equals(r.get("knowledgeId"));
        }, r);
        return BackendServer.ok("", Map.of("list", list));
    }

    /** Coups on one article, and whether userId collected the article. */
    private Map<String, Object> articleCoups(BackendServer.Req r) {
        String id = r.get("knowledgeDetailsId");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isCollect", marked("1", "2", id, r.get("userId")) ? 1 : 0);
        result.put("list", coupsJson(c -> c.knowledgeDetailsId.equals(id), r));
        return BackendServer.ok("", result);
    }

    /** type "2": the coups recordUserId collected (the latest collection first); otherwise the coups userId wrote. */
    private Map<String, Object> coupList(BackendServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (r.get("type").equals("2")) {
            List<Coup> found = new ArrayList<>();
            for (String id : markedIds("2", "2", r.get("recordUserId"))) {
                if (coups.containsKey(id)) found.add(coups.get(id));
            }
            for (Coup c : page(found, r)) list.add(coupJson(c));
        } else {
            list = coupsJson(c -> c.userId.equals(r.get("userId")), r);
        }
        return BackendServer.ok("", list);
    }

    private Map<String, Object> coupDetail(BackendServer.Req r) {
        Coup c = coups.get(r.get("wonderfulOpinionId"));
        if (c == null) return BackendServer.fail("该妙招已被删除");
        String me = r.get("userId");
        Coup mine = coupOf(me, c.knowledgeDetailsId);
        Map<String, Object> d = coupJson(c);
        Article a = article(c.knowledgeDetailsId);
        d.put("title", a == null ? "" : a.title());
        d.put("isPraise", marked("2", "1", c.id, me) ? 1 : 0);
        d.put("isCollect", marked("2", "2", c.id, me) ? 1 : 0);
        d.put("isMywfId", mine == null ? "-1" : mine.id);
        d.put("isPublish", mine == null ? 0 : 1);
        List<Map<String, Object>> praisers = new ArrayList<>();
        for (Mark m : markList) {
            if (m.recordType().equals("2") && m.type().equals("1") && m.recordId().equals(c.id)) {
                praisers.add(Map.of("userId", m.userId(), "photo", author(m.userId())[1]));
            }
        }
        d.put("list", praisers);
        return BackendServer.ok("", d);
    }

    /** Writes a coup (one per doctor and article), or with an id, changes the doctor's own coup. */
    private Map<String, Object> saveCoup(BackendServer.Req r) {
        String me = r.get("userId");
        if (r.get("content").trim().isEmpty()) return BackendServer.fail("请输入妙招内容");
        if (!r.get("id").isEmpty()) {
            Coup c = coups.get(r.get("id"));
            if (c == null || !c.userId.equals(me)) return BackendServer.fail("只能修改自己的妙招");
            c.content = r.get("content");
            c.photo = r.get("photo");
            return BackendServer.ok("修改成功", null);
        }
        if (article(r.get("knowledgeDetailsId")) == null) return BackendServer.fail("文章不存在");
        if (coupOf(me, r.get("knowledgeDetailsId")) != null) return BackendServer.fail("你已经发表过这篇文章的妙招");
        String id = String.valueOf(nextCoup++);
        coups.put(id, new Coup(id, r.get("knowledgeDetailsId"), me, r.get("userType").isEmpty() ? "2" : r.get("userType"),
                r.get("content"), r.get("photo"), System.currentTimeMillis()));
        Mine.award(server, me, "yihumiaozhao");
        return BackendServer.ok("发表成功", null);
    }

    /** Deletes the doctor's own coup with its comments, praises and collections. */
    private Map<String, Object> deleteCoup(BackendServer.Req r) {
        Coup c = coups.get(r.get("wonderfulOpinionId"));
        if (c == null || !c.userId.equals(r.get("userId"))) return BackendServer.fail("只能删除自己的妙招");
        coups.remove(c.id);
        commentList.removeIf(m -> m.recordType().equals("2") && m.recordId().equals(c.id));
        markList.removeIf(m -> m.recordType().equals("2") && m.recordId().equals(c.id));
        return BackendServer.ok("删除成功", null);
    }

    // ---- comments ----

    /** Comments on a coup or case, the latest first; commentUserId / commentUserType filter when given. */
    private Map<String, Object> commentListOf(BackendServer.Req r) {
        List<Comment> found = new ArrayList<>();
        for (int i = commentList.size() - 1; i >= 0; i--) {
            Comment c = commentList.get(i);
            if (c.recordId().equals(r.get("wonderfulOpinionId"))
                    && (r.get("commentUserId").isEmpty() || c.userId().equals(r.get("commentUserId")))
                    && (r.get("commentUserType").isEmpty() || c.userType().equals(r.get("commentUserType")))) {
                found.add(c);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : page(found, r)) {
            String[] who = author(c.userId());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id());
            m.put("content", c.content());
            m.put("commentUserType", c.userType());
            m.put("userName", who[0]);
            m.put("userPhoto", who[1]);
            m.put("pid", c.pid());
            m.put("createDate", c.createDate());
            m.put("commentUserId", c.userId());
            m.put("wonderfulOpinionId", c.recordId());
            m.put("delflag", "0");
            m.put("profession", who[2]);
            m.put("professionLabel", who[3]);
            list.add(m);
        }
        return BackendServer.ok("", list);
    }

    /** A comment (pid "0") or a reply to a comment on the same record; the text arrives Java-escaped. */
    private Map<String, Object> insertComment(BackendServer.Req r) {
        String recordType = r.get("recordType");
        String recordId = r.get("wonderfulOpinionId");
        String content = unescapeJava(r.get("content"));
        if (recordType.equals("2") && !coups.containsKey(recordId)) return BackendServer.fail("该妙招已被删除");
        if (content.trim().isEmpty()) return BackendServer.fail("请输入评论内容");
        String pid = r.get("pid").isEmpty() ? "0" : r.get("pid");
        if (!pid.equals("0") && commentList.stream()
                .noneMatch(c -> c.id().equals(pid) && c.recordId().equals(recordId))) {
            return BackendServer.fail("回复的评论不存在");
        }
        commentList.add(new Comment(String.valueOf(nextComment++), recordType, recordId, r.get("commentUserId"),
                r.get("commentUserType").isEmpty() ? "2" : r.get("commentUserType"), content, pid,
                System.currentTimeMillis()));
        Mine.award(server, r.get("commentUserId"), recordType.equals("3") ? "binglipinglun" : "yihupinglun");
        return BackendServer.ok(pid.equals("0") ? "评论成功" : "回复成功", null);
    }

    // ---- praises and collections ----

    private Map<String, Object> insertMark(BackendServer.Req r) {
        String recordType = r.get("recordType");
        String type = r.get("type");
        String recordId = r.get("recordId");
        String me = r.get("userId");
        if (!type.equals("1") && !type.equals("2")) return BackendServer.fail("类型错误");
        if ((recordType.equals("1") && article(recordId) == null) || (recordType.equals("2") && !coups.containsKey(recordId))) {
            return BackendServer.fail("内容不存在或已删除");
        }
        if (marked(recordType, type, recordId, me)) return BackendServer.fail(type.equals("1") ? "你已赞过" : "你已收藏过");
        markList.add(new Mark(recordType, type, recordId, me, System.currentTimeMillis()));
        if (type.equals("1") && !recordType.equals("1")) {
            Mine.award(server, me, recordType.equals("3") ? "binglidianzan" : "yihudianzan");
        }
        return BackendServer.ok(type.equals("1") ? "点赞成功" : "收藏成功", null);
    }

    /** The request names no recordType: the record ids of articles, coups and cases do not overlap. */
    private Map<String, Object> cancelMark(BackendServer.Req r) {
        boolean removed = markList.removeIf(m -> m.type().equals(r.get("type")) && m.recordId().equals(r.get("recordId"))
                && m.userId().equals(r.get("userId")));
        if (!removed) return BackendServer.fail(r.get("type").equals("1") ? "你还没有赞过" : "你还没有收藏");
        return BackendServer.ok(r.get("type").equals("1") ? "取消点赞成功" : "取消收藏成功", null);
    }

    // ---- helpers ----

    private Article article(String id) {
        return articles.stream().filter(a -> a.id().equals(id)).findFirst().orElse(null);
    }

    private Coup coupOf(String userId, String articleId) {
        return coups.values().stream().filter(c -> c.userId.equals(userId) && c.knowledgeDetailsId.equals(articleId))
                .findFirst().orElse(null);
    }

    private Mark findMark(String recordType, String type, String recordId, String userId) {
        return markList.stream().filter(m -> m.recordType().equals(recordType) && m.type().equals(type)
                && m.recordId().equals(recordId) && m.userId().equals(userId)).findFirst().orElse(null);
    }

    /** {name, photo, profession, professionLabel} of a doctor account, or of a seeded guest author. */
    private String[] author(String userId) {
        BackendServer.Doctor d = server.doctors.get(userId);
        if (d != null) {
            return new String[] {str(d.fields.get("doctorName")), str(d.fields.get("photo")),
                    str(d.fields.get("profession")), str(d.fields.get("professionLabel"))};
        }
        return guests.getOrDefault(userId, new String[] {"", "", "", ""});
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static Map<String, Object> articleJson(Article a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id());
        m.put("title", a.title());
        m.put("general", a.general());
        m.put("photo", a.photo());
        return m;
    }

    /** The coups matching, the latest first, one page of them. */
    private List<Map<String, Object>> coupsJson(Predicate<Coup> which, BackendServer.Req r) {
        List<Coup> found = new ArrayList<>(coups.values().stream().filter(which).toList());
        found.sort(Comparator.comparingLong((Coup c) -> c.createDate).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coup c : page(found, r)) list.add(coupJson(c));
        return list;
    }

    private Map<String, Object> coupJson(Coup c) {
        String[] who = author(c.userId);
        Article a = article(c.knowledgeDetailsId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("content", c.content);
        m.put("userName", who[0]);
        m.put("userId", c.userId);
        m.put("userPhoto", who[1]);
        m.put("commentNum", comments("2", c.id));
        m.put("praiseNum", marks("2", "1", c.id));
        m.put("createDate", c.createDate);
        m.put("preShow", c.photo);
        m.put("knowledgeDetailsTitle", a == null ? "" : a.title());
        m.put("userType", c.userType);
        m.put("knowledgeDetailsId", c.knowledgeDetailsId);
        m.put("profession", who[2]);
        m.put("professionLabel", who[3]);
        return m;
    }

    /** pageNum is an offset (the rows the client holds), pageSize the count; 10 when absent. */
    private static <T> List<T> page(List<T> all, BackendServer.Req r) {
        int from = Math.max(0, number(r.get("pageNum"), 0));
        int size = Math.max(0, number(r.get("pageSize"), 10));
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The lesson lists count pages from 1: pageNumber 2 with pageSize 10 starts at row 10. */
    private static <T> List<T> page1(List<T> all, BackendServer.Req r) {
        int size = Math.max(1, number(r.get("pageSize"), 10));
        int from = (Math.max(1, number(r.get("pageNumber"), 1)) - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Undoes StringEscapeUtils.escapeJava: \\uXXXX, \\n, \\t, \\r, \\b, \\f, \\", \\', \\\\. */
    static String unescapeJava(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash that is the last character is kept as it is here, whereas the Commons
            // Lang StringEscapeUtils.unescapeJava drops it.
            if (c != '\\' || i + 1 >= s.length()) {
                sb.append(c);
                continue;
            }
            char n = s.charAt(++i);
            switch (n) {
                case 'u' -> {
                    if (i + 4 < s.length() && s.substring(i + 1, i + 5).matches("[0-9a-fA-F]{4}")) {
                        sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                        i += 4;
                    } else {
                        sb.append("\\u");
                    }
                }
                case 'n' -> sb.append('\n');
                case 't' -> sb.append('\t');
                case 'r' -> sb.append('\r');
                case 'b' -> sb.append('\b');
                case 'f' -> sb.append('\f');
                // Octal escapes such as \101 are not decoded here: the backslash is dropped and
                // the digits stay as text, whereas the Commons unescapeJava turns them into one
                // character.
                default -> sb.append(n);
            }
        }
        return sb.toString();
    }

    // ---- seed data ----

    private void seed() {
        guests.put("90001", new String[] {"李医生", "", "2", "副主任医师"});
        guests.put("90002", new String[] {"陈医生", "", "3", "主治医师"});

        columns.add(new Article("1", "", "糖尿病基础知识",
                "<font color=\"#888888\">分型、诊断标准与<b>糖化血红蛋白</b></font>", "zhitang/upload/knowledge/1.jpg", ""));
        columns.add(new Article("2", "", "饮食与运动",
                "<font color=\"#888888\">主食、加餐与餐后运动的<b>指导要点</b></font>", "zhitang/upload/knowledge/2.jpg", ""));
        columns.add(new Article("3", "", "血糖监测与用药",
                "<font color=\"#888888\">自我监测、胰岛素注射与<b>低血糖处理</b></font>", "zhitang/upload/knowledge/3.jpg", ""));

        addArticle("1", "2型糖尿病的诊断标准", "空腹血糖、OGTT 2小时血糖与糖化血红蛋白的切点",
                "<p>典型症状（多饮、多尿、多食、体重下降）加随机血糖≥11.1mmol/L，或空腹血糖≥7.0mmol/L，"
                        + "或OGTT 2小时血糖≥11.1mmol/L，或糖化血红蛋白≥6.5%，即可诊断糖尿病。</p>"
                        + "<p>无典型症状者，需改日复查确认。</p>");
        addArticle("1", "糖化血红蛋白的意义", "反映近2～3个月的平均血糖水平",
                "<p>糖化血红蛋白（HbA1c）是评价长期血糖控制的金标准，多数成人2型糖尿病患者的控制目标为&lt;7.0%。</p>"
                        + "<p>治疗未达标时建议每3个月检测一次，达标后可每6个月检测一次。</p>");
        addArticle("1", "糖尿病前期要不要干预", "生活方式干预可明显降低进展风险",
                "<p>空腹血糖受损或糖耐量减低属于糖尿病前期。</p><p>建议减重5%～10%，每周至少150分钟中等强度运动，"
                        + "并每年复查血糖。</p>");
        addArticle("2", "糖尿病患者的主食怎么吃", "粗细搭配、定时定量、先菜后饭",
                "<p>主食不必完全戒掉，每餐约一拳大小，粗杂粮占三分之一以上。</p><p>进餐顺序建议先吃蔬菜，再吃肉蛋，最后吃主食，"
                        + "有助于平稳餐后血糖。</p>");
        addArticle("2", "餐后运动的时机与强度", "餐后半小时至一小时开始，以微微出汗为宜",
                "<p>餐后30～60分钟开始快走、骑车等有氧运动，每次20～30分钟。</p><p>使用胰岛素或磺脲类药物的患者运动时应随身携带糖果，"
                        + "防止低血糖。</p>");
        addArticle("3", "如何指导患者自我监测血糖", "监测频率因治疗方案而异",
                "<p>使用胰岛素强化治疗者每天监测4～7次；口服药治疗者每周监测2～4次空腹或餐后血糖即可。</p>"
                        + "<p>指导患者记录血糖日记，复诊时带来。</p>");
        addArticle("3", "胰岛素注射部位轮换", "腹部、大腿外侧、上臂外侧和臀部",
                "<p>同一注射部位内每次注射点应间隔1厘米以上，避免脂肪增生。</p><p>针头一次性使用，注射后停留10秒再拔针。</p>");
        addArticle("3", "低血糖的识别与处理", "血糖≤3.9mmol/L即需处理",
                "<p>出现心慌、出汗、手抖、饥饿感时应立即测血糖。</p><p>意识清楚者口服15～20克葡萄糖，15分钟后复测；"
                        + "意识障碍者立即静脉推注葡萄糖并送医。</p>");

        long now = System.currentTimeMillis();
        addCoup("11004", "1", "门诊上我会让患者把一餐的主食换成一半杂粮饭，配合先吃菜再吃饭，两周后餐后血糖普遍能降1～2mmol/L。", now - 6 * DAY);
        addCoup("11004", "90001", "给患者一个简单的比喻：主食一拳、蛋白质一掌心、蔬菜两捧，老年患者也容易记住。", now - 5 * DAY);
        addCoup("11001", "90002", "体检发现空腹血糖偏高的患者，建议直接做OGTT，很多餐后高血糖的患者只查空腹会漏诊。", now - 4 * DAY);
        addCoup("11008", "90001", "让患者家属也学会识别低血糖，并在冰箱里常备一瓶含糖饮料，夜间低血糖时很有用。", now - 3 * DAY);
        addCoup("11006", "1", "血糖日记里让患者顺便记下当餐吃了什么，复诊时调整方案有据可依。", now - 2 * DAY);

        commentList.add(new Comment(String.valueOf(nextComment++), "2", "12002", "90002", "2",
                "这个比喻很实用，我也在科室推广一下。", "0", now - 4 * DAY));
        commentList.add(new Comment(String.valueOf(nextComment++), "2", "12002", "90001", "2",
                "回复 @陈医生:  欢迎交流！", "13001", now - 4 * DAY + 3600_000));
        markList.add(new Mark("2", "1", "12002", "90002", now - 4 * DAY));
        markList.add(new Mark("2", "1", "12001", "90001", now - 5 * DAY));
        markList.add(new Mark("1", "2", "11002", "1", now - 2 * DAY));
        markList.add(new Mark("2", "2", "12003", "1", now - DAY));

        addSeries("1", "糖尿病教育系列", new String[][] {
            {"认识糖尿病", "糖尿病是一组以慢性高血糖为特征的代谢性疾病，本课讲解其分型与危害。"},
            {"糖尿病的三级预防", "从高危人群筛查到并发症防治，介绍三级预防的要点。"},
            {"与患者沟通的技巧", "如何用通俗的语言向新诊断患者解释病情与治疗目标。"},
        });
        addSeries("2", "胰岛素治疗系列", new String[][] {
            {"胰岛素的种类", "速效、短效、中效、长效与预混胰岛素的特点和用法。"},
            {"起始胰岛素治疗", "口服药控制不佳时，如何起始基础胰岛素并滴定剂量。"},
        });
        addSeries("3", "并发症防治系列", new String[][] {
            {"糖尿病足的筛查", "十克尼龙丝检查与足背动脉触诊的操作方法。"},
            {"糖尿病肾病的早期识别", "尿白蛋白/肌酐比值的意义与复查频率。"},
            {"视网膜病变的随访", "确诊后每年至少一次眼底检查。"},
        });
        specialBar.add(lesson("控糖专栏：春节饮食提醒", "节日聚餐如何控制总热量，给患者的五条建议。", 320, 58, 21, "/lesson/bar/", "1.jpg"));
        specialBar.add(lesson("控糖专栏：夏季运动注意事项", "高温天气运动要补水，避开正午时段。", 210, 33, 12, "/lesson/bar/", "2.jpg"));
        specialBar.add(lesson("控糖专栏：老年糖尿病管理", "老年患者控糖目标宜适当放宽，重点防范低血糖。", 180, 40, 9, "/lesson/bar/", "3.jpg"));
        medicalGarden.add(lesson("医苑：基层糖尿病管理经验分享", "社区医院如何开展糖尿病患者的分层随访。", 150, 27, 8, "/lesson/garden/", "1.jpg"));
        medicalGarden.add(lesson("医苑：一例反复低血糖病例讨论", "老年患者联用磺脲类与胰岛素后反复低血糖的处理。", 260, 45, 16, "/lesson/garden/", "2.jpg"));
    }

    private void addArticle(String column, String title, String general, String body) {
        String id = String.valueOf(11001 + articles.size());
        articles.add(new Article(id, column, title, general, "zhitang/upload/knowledge/" + id + ".jpg", body));
    }

    private void addCoup(String article, String userId, String content, long createDate) {
        String id = String.valueOf(nextCoup++);
        coups.put(id, new Coup(id, article, userId, "2", content, "", createDate));
    }

    private void addSeries(String id, String name, String[][] items) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", id);
        s.put("seriesName", name);
        s.put("filePath", "/lesson/series/");
        s.put("fileName", id + ".jpg");
        series.add(s);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            list.add(lesson(items[i][0], items[i][1], 100 + 37 * i, 20 + 5 * i, 6 + i, "/lesson/" + id + "/", (i + 1) + ".jpg"));
        }
        lessons.put(id, list);
    }

    private static Map<String, Object> lesson(String name, String content, int browse, int useful, int accept,
            String path, String file) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lessonName", name);
        m.put("lessonContent", content);
        m.put("browseCnt", String.valueOf(browse));
        m.put("usefulCnt", String.valueOf(useful));
        m.put("acceptCnt", String.valueOf(accept));
        m.put("filePath", path);
        m.put("fileName", file);
        return m;
    }
}
