// Stands in for the app's backend: book search, hot searches, accompany-reading book search, messages and their targets,
// community topic moderation.
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stub.server.BackendServer.Req;

import static stub.server.BackendServer.o;
import static stub.server.BackendServer.page;
import static stub.server.BackendServer.str;

/**
 * Searches run over the seed's books (title, author or publisher holding the condition) and its "readPlanBooks"
 * (books teachers can make an accompany-reading plan of). Messages are the seed's "messages"; their type
 * (system, task, interaction) is the app's messageType 0, 1, 2, and marking them read sets "read", which the
 * unread count also reads. A checkpoint a message points at is looked up in "checkpoints": a gone one has no data.
 */
class SearchMessageHandler {
    private static final String APP = "/rest/sxreaderapp";
    private static final List<String> TYPES = List.of("system", "task", "interaction");

    private final BackendServer s;

    SearchMessageHandler(BackendServer s) {
        this.s = s;
        s.route("GET", APP + "/getAllSchoolmateHotBooks", this::hotBooks);
        s.route("GET", APP + "/bookStore/search", this::searchBooks);
        s.route("GET", APP + "/company/bookList", this::planBooks);
        s.route("GET", APP + "/company/stu/checkpointsInfo/{id}", r -> s.find("checkpoints", "id", r.path.get("id")));
        s.route("GET", "/rest/message/msgList/{userId}", this::messages);
        s.route("PUT", "/rest/message/updateMessageStatus", this::markRead);
        s.route("PUT", "/rest/message/updateMsgStatusByGroupId", this::markGroupRead);
        s.route("DELETE", APP + "/deleteCommunityTopic/{topicId}", r -> {
            s.db.getAsJsonArray("communityTopics").remove(topic(r));
            return null;
        });
        s.route("PUT", APP + "/updateCommunityTopic/{topicId}/{status}", this::updateTopic);
    }

    /** A topic of the seed's "communityTopics"; an unknown id is not found. */
    private JsonObject topic(Req r) {
        JsonObject t = s.find("communityTopics", "id", r.path.get("topicId"));
        if (t == null) throw new BackendServer.ApiError(404, "话题不存在");
        return t;
    }

    /** Status "top" tops the topic, "fine" marks it as a fine one. */
    private Object updateTopic(Req r) {
        String status = r.path.get("status");
        if (!"top".equals(status) && !"fine".equals(status)) throw new BackendServer.ApiError(400, "未知的操作");
        topic(r).addProperty(status, true);
        return null;
    }

    private Object hotBooks(Req r) {
        List<JsonObject> books = s.all("books");
        books.sort(Comparator.comparing((JsonObject b) -> b.get("reads").getAsInt()).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : books) {
            list.add(o("id", str(b, "id"), "bookName", str(b, "bookName"), "author", str(b, "author"),
                    "publisher", str(b, "publisher"), "coverUrl", r.url("cover-" + str(b, "id") + ".png"),
                    "contentAbstract", str(b, "contentAbstract"), "readNum", b.get("reads").getAsInt()));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    private Object searchBooks(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : s.all("books")) {
            if (!matches(r.q("condition"), b, "bookName", "author", "publisher")) continue;
            list.add(o("bookInfoId", str(b, "id"), "bookName", str(b, "bookName"), "author", str(b, "author"),
                    "publisher", str(b, "publisher"), "coverUrl", r.url("cover-" + str(b, "id") + ".png"),
                    "contentAbstract", str(b, "contentAbstract")));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 20));
    }

    /** Filtered by the condition, or by the grade range (a book fits when its grades overlap it). */
    private Object planBooks(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : s.all("readPlanBooks")) {
            JsonObject b = s.find("books", "id", str(p, "bookId"));
            if (!matches(r.q("condition"), b, "bookName", "author")) continue;
            if (r.q("beginGrade") != null && (BackendServer.num(p, "endGrade") < r.qi("beginGrade", 0)
                    || BackendServer.num(p, "beginGrade") > r.qi("endGrade", 0))) continue;
            JsonObject out = p.deepCopy();
            out.addProperty("bookName", str(b, "bookName"));
            out.addProperty("author", str(b, "author"));
            out.addProperty("contentAbstract", str(b, "contentAbstract"));
            out.addProperty("coverUrl", r.url("cover-" + str(b, "id") + ".png"));
            list.add(out);
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    private static boolean matches(String condition, JsonObject o, String... fields) {
        if (condition == null || condition.isEmpty()) return true;
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && v.contains(condition)) return true;
        }
        return false;
    }

    /** The user's messages of one type, newest first. */
    private Object messages(Req r) {
        String type = TYPES.get(r.qi("messageType", 0));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.all("messages")) {
            if (!str(m, "userId").equals(r.path.get("userId")) || !type.equals(str(m, "type"))) continue;
            JsonObject out = m.deepCopy();
            out.addProperty("messageType", TYPES.indexOf(type));
            out.addProperty("messageStatus", m.get("read").getAsBoolean() ? 1 : 0);
            list.add(out);
        }
        list.sort(Comparator.comparing((JsonObject m) -> m.get("createDate").getAsLong()).reversed());
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 20));
    }

    /** messageType -1 marks all of the user's messages read, -2 those in idList, 0 to 2 those of that type. */
    private Object markRead(Req r) {
        JsonObject b = r.obj();
        int type = BackendServer.num(b, "messageType");
        List<String> ids = new ArrayList<>();
        if (b.has("idList")) b.getAsJsonArray("idList").forEach(e -> ids.add(e.getAsString()));
        for (JsonObject m : s.all("messages")) {
            if (!str(m, "userId").equals(str(b, "userId"))) continue;
            if (type == -1 || type == -2 && ids.contains(str(m, "id")) || type >= 0 && TYPES.indexOf(str(m, "type")) == type) {
                m.addProperty("read", true);
            }
        }
        return null;
    }

    private Object markGroupRead(Req r) {
        JsonObject b = r.obj();
        for (JsonObject m : s.all("messages")) {
            if (str(m, "userId").equals(str(b, "userId")) && str(b, "groupId").equals(str(m, "groupId"))) {
                m.addProperty("read", true);
            }
        }
        return null;
    }
}
