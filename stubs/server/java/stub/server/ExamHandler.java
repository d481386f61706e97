// Stands in for the app's backend: the reader's book exam (/rest/ixdalio/eink/userAnswer) and its activity task (book/createActivityBook), the book challenge (/rest/sxreadereink) and the book reviews (/rest/ixdalio).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import stub.server.BackendServer.ApiError;
import stub.server.BackendServer.Raw;
import stub.server.BackendServer.Req;

import static stub.server.BackendServer.envelope;
import static stub.server.BackendServer.num;
import static stub.server.BackendServer.o;
import static stub.server.BackendServer.str;

/**
 * A book's challenge rule is the seed's "challengeRules" (bookId); its questions are the seed's "taskQuestions".
 * Challenge answers go to "challengeRecords" (passed when the share of right answers reaches the rule's
 * successAccuracy percent), exam answers to "examAnswers", which moves the user's task in "activityBooks" on.
 * Reviews are "bookComments" (the seed's and the app's), their replies "commentDialogs", likes "commentLikes".
 * The review client reads its own field names, so the replies are shaped to them (see comment() and dialog()).
 */
class ExamHandler {
    private static final String EINK = "/rest/sxreadereink";
    private static final String IX = "/rest/ixdalio";
    private final BackendServer s;
    private final Random random = new Random();

    ExamHandler(BackendServer s) {
        this.s = s;
        s.route("GET", EINK + "/getAnsQuestionsRuleInfo/{bookId}", this::rule);
        s.route("GET", EINK + "/getRandomBookQuestions/{bookId}", this::randomQuestions);
        s.route("POST", EINK + "/saveUserAnsBookQuestions", this::saveChallenge);
        s.route("POST", IX + "/eink/userAnswer/{taskId}/{userId}", this::examAnswers);
        s.route("POST", "/rest/sxreaderapp/book/createActivityBook", this::activityBook);
        s.route("GET", IX + "/getReadInfo/{bookId}/{userId}", this::readInfo);
        s.route("POST", IX + "/createComment", this::createComment);
        s.route("GET", IX + "/getComments/{bookId}/{userId}", this::comments);
        s.route("GET", IX + "/getCommentDialogs/{commentId}/{userId}", this::dialogs);
        s.route("POST", IX + "/createDialog", this::createDialog);
        s.route("POST", IX + "/deleteDialog/{dialogId}", this::deleteDialog);
        s.route("POST", IX + "/emojiCommentOrDialog", this::like);
    }

    private JsonArray table(String name) {
        if (!s.db.has(name)) s.db.add(name, new JsonArray());
        return s.db.getAsJsonArray(name);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
    }

    private List<JsonObject> questions(String bookId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : s.all("taskQuestions")) {
            // a challenge asks choice questions only: one without options can't be answered on its screen
            if (bookId.equals(str(q, "bookId")) && q.has("optionList") && q.getAsJsonArray("optionList").size() > 0) list.add(q.deepCopy());
        }
        return list;
    }

    private Object rule(Req r) {
        String bookId = r.path.get("bookId");
        JsonObject rule = s.find("challengeRules", "bookId", bookId);
        if (rule == null) return o("bookId", bookId, "exist", false);
        JsonObject out = rule.deepCopy();
        out.addProperty("exist", !questions(bookId).isEmpty());
        return out;
    }

    private Object randomQuestions(Req r) {
        List<JsonObject> list = questions(r.path.get("bookId"));
        Collections.shuffle(list, random);
        list = list.subList(0, Math.min(r.qi("size", list.size()), list.size()));
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("orderNo", i + 1);
        return o("total", list.size(), "questions", list);
    }

    /** The right options of a question, as the app joins them: "A,C". */
    private static String correct(JsonObject q) {
        List<String> right = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("optionList")) {
            if (num(e.getAsJsonObject(), "isCorrect") == 1) right.add(str(e.getAsJsonObject(), "orderNo"));
        }
        return String.join(",", right);
    }

    private Object saveChallenge(Req r) {
        if (r.body == null || !r.body.isJsonArray() || r.body.getAsJsonArray().isEmpty()) throw new ApiError(400, "没有答案");
        String userId = str(r.user(), "userId");
        int right = 0, total = 0;
        String bookId = null;
        JsonArray answers = r.body.getAsJsonArray();
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = s.find("taskQuestions", "questionId", str(a, "questionId"));
            if (q == null) throw new ApiError(400, "题目不存在");
            bookId = str(q, "bookId");
            total++;
            if (correct(q).equals(str(a, "userAnswer"))) right++;
        }
        JsonObject rule = s.find("challengeRules", "bookId", bookId);
        double need = rule == null ? 100 : Double.parseDouble(str(rule, "successAccuracy"));
        boolean passed = right * 100.0 / total >= need;
        String id = UUID.randomUUID().toString();
        table("challengeRecords").add(o("id", id, "userId", userId, "bookId", bookId, "right", right, "total", total,
                "passed", passed, "answers", answers));
        return o("recordId", passed ? id : "");
    }

    private Object examAnswers(Req r) {
        String taskId = r.path.get("taskId"), userId = r.path.get("userId");
        if (r.body == null || !r.body.isJsonArray() || r.body.getAsJsonArray().isEmpty()) throw new ApiError(400, "没有答案");
        int right = 0, total = 0;
        for (JsonElement e : r.body.getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            total++;
            if (num(a, "isCorrect") == 1) right++;
            table("examAnswers").add(o("taskId", taskId, "userId", userId, "questionId", str(a, "questionId"),
                    "userAnswer", str(a, "userAnswer"), "isCorrect", num(a, "isCorrect")));
        }
        int rank = 0;
        JsonArray done = table("examSubmissions");
        for (JsonElement e : done) if (taskId.equals(str(e.getAsJsonObject(), "taskId"))) rank++;
        done.add(o("taskId", taskId, "userId", userId));
        for (JsonElement e : table("activityBooks")) {
            if (taskId.equals(str(e.getAsJsonObject(), "taskId"))) e.getAsJsonObject().addProperty("progressNo", 9);
        }
        return o("taskId", taskId, "content", "答题完成！共" + total + "题，答对" + right + "题，你是第" + (rank + 1) + "个完成的。",
                "progressNo", 9, "rankNo", rank + 1, "discussTaskNum", 0, "ifChoose", false, "pop", true);
    }

    /** The user's task on an activity book (eventId names the book), begun at stage 1 when there is none. */
    private Object activityBook(Req r) {
        String userId = str(r.user(), "userId"), bookId = str(book(r.b("eventId")), "id");
        for (JsonElement e : table("activityBooks")) {
            JsonObject t = e.getAsJsonObject();
            if (userId.equals(str(t, "userId")) && bookId.equals(str(t, "bookInfoId"))) return t;
        }
        JsonObject t = o("taskId", UUID.randomUUID().toString(), "userId", userId, "bookInfoId", bookId,
                "bookType", num(r.obj(), "bookType"), "progressNo", 1);
        table("activityBooks").add(t);
        return t;
    }

    private JsonObject book(String bookId) {
        JsonObject b = s.find("books", "id", bookId);
        if (b == null) throw new ApiError(404, "书不存在");
        return b;
    }

    private Object readInfo(Req r) {
        JsonObject b = book(r.path.get("bookId"));
        return o("bookInfoId", str(b, "id"), "bookName", str(b, "bookName"), "author", str(b, "author"),
                "coverUrl", r.url("cover-" + str(b, "id") + ".png"), "contentAbstract", str(b, "contentAbstract"), "type", 0);
    }

    private Object createComment(Req r) {
        String userId = str(r.user(), "userId");
        String content = r.b("content");
        int score = num(r.obj(), "score");
        if (content == null || content.trim().isEmpty()) return new Raw(o("code", 400, "status", 0, "message", "评论内容不能为空"));
        if (score < 1 || score > 5) return new Raw(o("code", 400, "status", 0, "message", "请评星"));
        book(r.b("beCommentedId"));
        table("bookComments").add(o("id", UUID.randomUUID().toString(), "bookId", r.b("beCommentedId"), "userId", userId,
                "content", content, "score", score, "date", today()));
        return new Raw(o("code", 200, "status", 1, "message", "发表成功"));
    }

    private int count(String table, String key, String value) {
        int n = 0;
        for (JsonObject o : s.all(table)) if (value.equals(str(o, key))) n++;
        return n;
    }

    private JsonObject user(String userId) {
        JsonObject u = s.find("users", "userId", userId);
        return o("id", userId, "name", u == null ? userId : str(u, "fullname"),
                "nick", u == null ? "" : (str(u, "gradeName") == null ? "" : str(u, "gradeName")) + (str(u, "className") == null ? "" : str(u, "className")));
    }

    /** One review in the client's names: id = the text, updateTime = the id, content = the date, replyCount = the stars,
     * counts.shares = likes, counts.replies = 1 when the reader liked it, counts.likes = replies. */
    private JsonObject comment(JsonObject c, String me) {
        String id = str(c, "id");
        boolean liked = false;
        for (JsonObject l : s.all("commentLikes")) if (id.equals(str(l, "eventId")) && me.equals(str(l, "userId"))) liked = true;
        return o("id", str(c, "content"), "updateTime", id, "content", str(c, "date"), "replyCount", num(c, "score"),
                "user", user(str(c, "userId")), "counts", o("shares", count("commentLikes", "eventId", id),
                        "replies", liked ? 1 : 0, "likes", count("commentDialogs", "commentId", id)));
    }

    private Object comments(Req r) {
        String bookId = r.path.get("bookId"), me = r.path.get("userId");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : s.all("bookComments")) if (bookId.equals(str(c, "bookId"))) all.add(c);
        Collections.reverse(all);
        int index = Math.max(r.qi("indexPage", 1), 1), size = Math.max(r.qi("pageSize", 10), 1);
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(index * size, all.size()); i++) list.add(comment(all.get(i), me));
        List<Integer> pages = new ArrayList<>();
        for (int i = 1; i <= (all.size() + size - 1) / size; i++) pages.add(i);
        // pageSize carries the total count and records the page numbers: the client reads them so.
        return new Raw(envelope(200, "success", o("list", list, "paging", o("pageIndex", index, "pageSize", all.size(),
                "hasNext", index * size < all.size(), "hasPrev", index > 1, "records", pages))));
    }

    /** One reply in the client's names: expected = its writer, answer = whom it answers, title = the date,
     * content = the writer's id, explanation = its id, digest = the text. */
    private JsonObject dialog(JsonObject d) {
        JsonObject writer = user(str(d, "userId"));
        JsonObject item = o("title", str(d, "date"), "content", str(d, "userId"), "explanation", str(d, "id"), "digest", str(d, "content"),
                "expected", o("name", str(writer, "name"), "label", str(writer, "nick")));
        if (str(d, "dialogUserId") != null && !str(d, "dialogUserId").isEmpty()) item.add("answer", o("name", str(user(str(d, "dialogUserId")), "name")));
        return item;
    }

    private Object dialogs(Req r) {
        String commentId = r.path.get("commentId");
        JsonArray items = new JsonArray();
        for (JsonObject d : s.all("commentDialogs")) if (commentId.equals(str(d, "commentId"))) items.add(dialog(d));
        return new Raw(o("title", commentId, "sectionCount", items.size(), "group", o("items", items)));
    }

    private Object createDialog(Req r) {
        String userId = str(r.user(), "userId");
        String commentId = r.b("commentId"), content = r.b("content");
        if (s.find("bookComments", "id", commentId) == null) throw new ApiError(404, "评论不存在");
        if (content == null || content.trim().isEmpty()) return new Raw(o("code", 400, "message", "回复内容不能为空"));
        table("commentDialogs").add(o("id", UUID.randomUUID().toString(), "commentId", commentId, "userId", userId,
                "dialogUserId", r.b("dialogUserId"), "content", content, "date", today()));
        return new Raw(o("code", 200, "message", ""));
    }

    private Object deleteDialog(Req r) {
        JsonArray t = table("commentDialogs");
        for (int i = 0; i < t.size(); i++) {
            if (r.path.get("dialogId").equals(str(t.get(i).getAsJsonObject(), "id"))) {
                t.remove(i);
                return new Raw(o("code", 200, "message", ""));
            }
        }
        throw new ApiError(404, "回复不存在");
    }

    private Object like(Req r) {
        String userId = str(r.user(), "userId"), eventId = r.b("eventId");
        for (JsonObject l : s.all("commentLikes")) {
            if (eventId.equals(str(l, "eventId")) && userId.equals(str(l, "userId"))) return new Raw(o("code", 200, "message", ""));
        }
        table("commentLikes").add(o("eventId", eventId, "userId", userId));
        return new Raw(o("code", 200, "message", ""));
    }
}
