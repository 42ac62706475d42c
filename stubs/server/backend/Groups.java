// Part of the backend stand-in: endpoints for the doctor's message templates (common phrases).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Groups {
    /** The seeded doctor (BackendServer) starts with a few phrases of his own. */
    private static final String SEED_MOBILE = "13800000000";
    private static final String[] SEED = {
        "请按时测量血糖，并在应用中记录，我会定期查看。",
        "近期血糖控制得不错，请继续保持饮食和运动习惯。",
        "请于本周内来门诊复查糖化血红蛋白。",
    };

    /** One template: its id, owner (doctorId) and text. */
    private static final class Template {
        final String id;
        final String owner;
        String content;

        Template(String id, String owner, String content) {
            this.id = id;
            this.owner = owner;
            this.content = content;
        }
    }

    private final BackendServer server;
    private final List<Template> templates = new ArrayList<>();  // in creation order
    private final List<String> seeded = new ArrayList<>();       // owners whose seed was added
    private int nextId = 1;

    private Groups(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        Groups g = new Groups(s);
        s.routes.put("/commonLanguage/MessageTemplateList.do", g::list);
        s.routes.put("/commonLanguage/deleteMessageTemplate.do", g::delete);
        s.routes.put("/commonLanguage/insertTMessageTemplate.do", g::insert);
    }

    /** createUserId, pageNum (offset), pageSize -> [{commonLanguageId, content}] */
    private Map<String, Object> list(BackendServer.Req r) {
        String owner = r.get("createUserId");
        if (server.doctors.get(owner) == null) return BackendServer.fail("医生不存在");
        seed(owner);
        int offset = number(r.get("pageNum"), 0);
        int size = number(r.get("pageSize"), 10);
        List<Map<String, Object>> rows = new ArrayList<>();
        int i = 0;
        for (Template t : templates) {
            if (!t.owner.equals(owner)) continue;
            if (i++ < offset) continue;
            if (rows.size() >= size) break;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("commonLanguageId", t.id);
            row.put("content", t.content);
            rows.add(row);
        }
        return BackendServer.ok("", rows);
    }

    /** commonLanguageIds: one id or several, comma-separated. */
    private Map<String, Object> delete(BackendServer.Req r) {
        int removed = 0;
        for (String id : r.get("commonLanguageIds").split(",")) {
            Template t = find(id.trim());
            if (t != null) {
                templates.remove(t);
                removed++;
            }
        }
        if (removed == 0) return BackendServer.fail("模板不存在");
        return BackendServer.ok("删除成功", null);
    }

    /** content, createUserId, and id when an existing template is changed. */
    private Map<String, Object> insert(BackendServer.Req r) {
        String owner = r.get("createUserId");
        String content = r.get("content").trim();
        if (server.doctors.get(owner) == null) return BackendServer.fail("医生不存在");
        if (content.isEmpty()) return BackendServer.fail("模板内容不能为空");
        seed(owner);
        String id = r.get("id");
        if (id.isEmpty()) {
            templates.add(new Template(String.valueOf(nextId++), owner, content));
            return BackendServer.ok("保存成功", null);
        }
        Template t = find(id);
        if (t == null || !t.owner.equals(owner)) return BackendServer.fail("模板不存在");
        t.content = content;
        return BackendServer.ok("保存成功", null);
    }

    private void seed(String owner) {
        if (seeded.contains(owner)) return;
        seeded.add(owner);
        if (SEED_MOBILE.equals(server.doctors.get(owner).fields.get("mobile"))) {
            for (String text : SEED) templates.add(new Template(String.valueOf(nextId++), owner, text));
        }
    }

    private Template find(String id) {
        for (Template t : templates) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
