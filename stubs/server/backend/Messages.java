// Part of the backend stand-in: endpoints for system notices and the chat history.
package backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Messages {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The seeded patient the seeded doctor (13800000000, id "1") has chatted with. */
    static final String PATIENT_USER = "13900000001";
    static final String PATIENT_ID = "101";

    /** A system notice; sent to every doctor. */
    private record Notice(String id, String title, String content, String createDate) {}

    /** One chat message: the sender's id and photo, its type (txt, img, audio), the text or the file's path, and when it was sent (ms). */
    private record Chat(String userId, String photo, String type, String msg, long timestamp) {}

    private final BackendServer server;

    private final List<Notice> notices = new ArrayList<>();                 // oldest first
    private final Map<String, Set<String>> readNotices = new HashMap<>();   // userId -> ids of notices read
    private final Map<String, List<Chat>> chats = new HashMap<>();          // pair key -> messages, oldest first

    private Messages(BackendServer server) {
        this.server = server;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        notice("欢迎使用医生端", "欢迎加入控糖管理平台，完善个人资料并通过认证后即可管理患者。", now.minusDays(20));
        notice("患者管理功能上线", "现在可以按分组管理患者，并查看患者的血糖、血压记录和用药方案。", now.minusDays(12));
        notice("积分兑换规则调整", "自下月起，积分按每100分一档兑换，详情请查看积分规则。", now.minusDays(5));
        notice("系统维护通知", "本周六凌晨2:00至4:00进行系统维护，期间消息可能延迟送达。", now.minusDays(1));

        // 15 messages between the seeded doctor and a seeded patient, one every few hours; the picture
        // and the voice message are plain placeholder files kept beside this source
        String[][] lines = {
            {"p", "王医生您好，我最近空腹血糖有点高。"}, {"d", "您好，最近几天空腹血糖大概多少？"},
            {"p", "早上测的是8.2左右。"}, {"d", "晚饭后有没有加餐？睡前血糖是多少？"},
            {"p", "睡前大概7.5，晚上吃了点水果。"}, {"d", "水果尽量放在两餐之间，晚上不要再吃了。"},
            {"p", "好的，药还是按原来的吃吗？"}, {"d", "二甲双胍继续按原剂量服用，先观察一周。"},
            {"p", "明白了，谢谢王医生。"}, {"d", "每天把空腹和睡前血糖记录下来。"},
            {"p", "今天空腹7.1，比之前好一些。"}, {"p", "img", "chat_image.png"}, {"p", "audio", "chat_voice.wav"},
            {"d", "不错，继续保持，注意适当运动。"},
            {"p", "好的，下周复诊时再找您。"},
        };
        long t = System.currentTimeMillis() - lines.length * 3 * 3600_000L;
        List<Chat> history = new ArrayList<>();
        for (String[] line : lines) {
            t += 3 * 3600_000L;
            String type = line.length == 2 ? "txt" : line[1];
            String msg = line.length == 2 ? line[1] : upload(line[2]);
            history.add(new Chat(line[0].equals("d") ? "1" : PATIENT_ID, "", type, msg, t));
        }
        chats.put(pairKey("13800000000", PATIENT_USER), history);
    }

    static void register(BackendServer s) {
        Messages m = new Messages(s);
        s.routes.put("/notice/noticeList.do", m::noticeList);
        s.routes.put("/notice/getById.do", m::getById);
        s.routes.put("/friend/chat.do", m::chat);
    }

    /** Stores a file of stubs/server/backend the way the app's own uploads are stored; returns its path ("/upload/…"). */
    private String upload(String name) {
        try {
            byte[] data = Files.readAllBytes(Path.of("stubs/server/backend", name));
            Map<String, Object> reply = server.routes.get("/appUser/uploadFile").handle(new BackendServer.Req(Map.of(),
                    Map.of("fileData", new BackendServer.Part(name, data))));
            return (String) ((Map<?, ?>) reply.get("result")).get("url");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void notice(String title, String content, LocalDateTime time) {
        notices.add(new Notice(String.valueOf(notices.size() + 1), title, content, time.format(TIME)));
    }

    private Map<String, Object> noticeMap(Notice n, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id());
        m.put("title", n.title());
        m.put("content", n.content());
        m.put("createDate", n.createDate());
        m.put("isRead", readNotices.getOrDefault(userId, Set.of()).contains(n.id()) ? 1 : 0);
        return m;
    }

    /** Newest first; pageNum is an offset. Without pageSize (the message tab's badge) all are sent. */
    private Map<String, Object> noticeList(BackendServer.Req r) {
        String userId = r.get("userId");
        if (userId.isEmpty()) return BackendServer.fail("缺少用户");
        int from = r.get("pageNum").isEmpty() ? 0 : Integer.parseInt(r.get("pageNum"));
        int size = r.get("pageSize").isEmpty() ? notices.size() : Integer.parseInt(r.get("pageSize"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = notices.size() - 1 - from; i >= 0 && list.size() < size; i--) {
            list.add(noticeMap(notices.get(i), userId));
        }
        return BackendServer.ok("", list);
    }

    /** Reading a notice marks it read for this user. */
    private Map<String, Object> getById(BackendServer.Req r) {
        String userId = r.get("userId");
        for (Notice n : notices) {
            if (n.id().equals(r.get("noticeId"))) {
                if (userId.isEmpty()) return BackendServer.fail("缺少用户");
                readNotices.computeIfAbsent(userId, k -> new HashSet<>()).add(n.id());
                return BackendServer.ok("", noticeMap(n, userId));
            }
        }
        return BackendServer.fail("通知不存在");
    }

    private static String pairKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /**
     * Chat history between userName and tagUser, newest first, `page` messages older than the
     * cursor ("" = from the newest). The last entry holds only the cursor of the next, older page
     * ("" when nothing older is left).
     */
    private Map<String, Object> chat(BackendServer.Req r) {
        if (r.get("userName").isEmpty() || r.get("tagUser").isEmpty()) return BackendServer.fail("缺少聊天对象");
        List<Chat> history = chats.getOrDefault(pairKey(r.get("userName"), r.get("tagUser")), List.of());
        int count = r.get("page").matches("\\d+") ? Integer.parseInt(r.get("page")) : 10;
        String cursor = r.get("cursor");
        int end = history.size();  // messages before this index are older than the cursor
        if (!cursor.isEmpty()) {
            if (!cursor.matches("\\d+") || Integer.parseInt(cursor) > history.size()) return BackendServer.fail("cursor无效");
            end = Integer.parseInt(cursor);
        }
        int start = Math.max(0, end - count);
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = end - 1; i >= start; i--) {
            Chat c = history.get(i);
            boolean text = c.type().equals("txt");
            // a file's whole address, as the chat service gives it
            String url = text ? "" : server.baseUrl() + c.msg();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", c.type());
            m.put("msg", text ? c.msg() : "");
            m.put("url", url);
            m.put("secret", "");
            m.put("thumb", c.type().equals("img") ? url : "");
            m.put("length", c.type().equals("audio") ? 1 : 0);
            m.put("timestamp", String.valueOf(c.timestamp()));
            m.put("userId", c.userId());
            m.put("photo", c.photo());
            result.add(m);
        }
        result.add(Map.of("cursor", start > 0 ? String.valueOf(start) : ""));
        return BackendServer.ok("", result);
    }
}
