// Stands in for the app's backend: a student's accompany-reading checkpoints (details, book, quiz, answers, ranking, history, poster).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.BackendServer.ApiError;
import stub.server.BackendServer.Req;

import static stub.server.BackendServer.num;
import static stub.server.BackendServer.o;
import static stub.server.BackendServer.page;
import static stub.server.BackendServer.str;

/**
 * A plan's checkpoints are "withreadCheckpoints" (companyReadTaskId; questionIds name rows of "taskQuestions").
 * A student's plans are those whose checkpoints were pushed to him (see pushes()). Answers are "withreadAnswers",
 * one row per question, marked right or wrong when sent; a checkpoint counts as done for a student once he has
 * answers for it, and only the first challenge counts. The ranking orders the students of a checkpoint by accuracy.
 */
class WithReadStudentHandler {
    private static final String STU = "/rest/sxreaderapp/company/stu";
    private final BackendServer s;

    WithReadStudentHandler(BackendServer s) {
        this.s = s;
        s.route("GET", STU + "/checkpoints/details/{taskId}/{id}", r -> details(r, false));
        s.route("GET", STU + "/finalCheckpoints/details/{taskId}/{id}", r -> details(r, true));
        s.route("GET", "/rest/sxreaderapp/getReadInfo/{bookId}", this::readInfo);
        s.route("GET", STU + "/checkpoints/questionList/{taskId}/{id}", r -> questions(checkpoint(r)));
        s.route("POST", STU + "/checkpoints/userSubmitQuestionAns", this::submit);
        s.route("GET", "/rest/sxreaderapp/company/checkpoints/userAnswerInfo/{taskId}/{id}", this::answerInfo);
        s.route("GET", STU + "/checkpoints/accuracyRateListNew/{taskId}/{id}", this::ranking);
        s.route("GET", STU + "/checkpoints/getMyAccuracyRateNew/{taskId}/{id}/{userId}", this::myRank);
        s.route("GET", STU + "/getCompanyUserReadBooks", this::books);
        s.route("GET", STU + "/checkpoints/list/{taskId}", this::checkpoints);
        s.route("GET", STU + "/generatePoster/{taskId}", this::poster);
        s.route("GET", STU + "/getCompanyPushHistorysNew", r -> page(pushes(str(r.user(), "userId")), r.qi("indexPage", 1), r.qi("pageSize", 10)));
    }

    private JsonArray answersTable() {
        if (!s.db.has("withreadAnswers")) s.db.add("withreadAnswers", new JsonArray());
        return s.db.getAsJsonArray("withreadAnswers");
    }

    private JsonObject checkpoint(Req r) {
        JsonObject c = s.find("withreadCheckpoints", "id", r.path.get("id"));
        if (c == null || !str(c, "companyReadTaskId").equals(r.path.get("taskId"))) throw new ApiError(500, "关卡不存在");
        return c;
    }

    /** A user's answer rows for a checkpoint, in question order. */
    private List<JsonObject> answers(String userId, String checkpointId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.all("withreadAnswers")) {
            if (str(a, "userId").equals(userId) && str(a, "checkpointsId").equals(checkpointId)) list.add(a);
        }
        return list;
    }

    private List<JsonObject> planCheckpoints(String taskId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.all("withreadCheckpoints")) {
            if (str(c, "companyReadTaskId").equals(taskId)) list.add(c);
        }
        list.sort((a, b) -> num(a, "orderNo") - num(b, "orderNo"));
        return list;
    }

    private int done(String userId, String taskId) {
        int n = 0;
        for (JsonObject c : planCheckpoints(taskId)) n += answers(userId, str(c, "id")).isEmpty() ? 0 : 1;
        return n;
    }

    private Object details(Req r, boolean fin) {
        JsonObject c = checkpoint(r);
        JsonObject plan = s.find("withreadPlans", "id", str(c, "companyReadTaskId"));
        String userId = str(r.user(), "userId");
        JsonObject d = c.deepCopy();
        d.remove("questionIds");
        d.addProperty("bookInfoId", str(c, "bookId"));
        d.addProperty("completeStatus", answers(userId, str(c, "id")).isEmpty() ? 0 : 1);
        if (plan != null) {
            long push = plan.get("pushTime").getAsLong();
            d.addProperty("answerBeginTime", push);
            d.addProperty("answerEndTime", push + 12 * 3600 * 1000L);
        }
        if (fin) {
            d.addProperty("sumResource", planCheckpoints(str(c, "companyReadTaskId")).size());
            d.addProperty("nowResource", done(userId, str(c, "companyReadTaskId")));
        }
        return d;
    }

    private Object readInfo(Req r) {
        JsonObject b = s.find("books", "id", r.path.get("bookId"));
        if (b == null) throw new ApiError(500, "书不存在");
        return o("bookInfoId", str(b, "id"), "bookName", str(b, "bookName"), "author", str(b, "author"),
                "coverUrl", r.url("cover-" + str(b, "id") + ".png"), "contentAbstract", str(b, "contentAbstract"),
                "partEbookUrl", b.has("file") ? r.url(str(b, "file")) : null, "einkType", 0);
    }

    private List<JsonObject> questions(JsonObject c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : c.getAsJsonArray("questionIds")) list.add(s.find("taskQuestions", "questionId", id.getAsString()));
        return list;
    }

    /** Marks each answer against its question, keeps the rows and returns the score with the rewards. */
    private Object submit(Req r) {
        JsonArray in = r.obj().getAsJsonArray("list");
        if (in == null || in.isEmpty()) throw new ApiError(500, "请先答题");
        JsonObject first = in.get(0).getAsJsonObject();
        String userId = str(r.user(), "userId");
        JsonObject c = s.find("withreadCheckpoints", "id", str(first, "checkpointsId"));
        if (c == null) throw new ApiError(500, "关卡不存在");
        if (!answers(userId, str(c, "id")).isEmpty()) throw new ApiError(500, "该关卡已完成挑战");
        int right = 0;
        for (JsonElement e : in) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = s.find("taskQuestions", "questionId", str(a, "questionId"));
            if (q == null || !c.getAsJsonArray("questionIds").contains(q.get("questionId"))) throw new ApiError(500, "题目不存在");
            int correct = str(q, "correctAnswer").equals(str(a, "userAnswer")) ? 1 : 0;
            right += correct;
            answersTable().add(o("userId", userId, "companyReadTaskId", str(c, "companyReadTaskId"), "checkpointsId", str(c, "id"),
                    "questionId", str(q, "questionId"), "userAnswer", str(a, "userAnswer"), "isCorrect", correct,
                    "researchDimension", str(q, "researchDimension"), "time", System.currentTimeMillis()));
        }
        return o("isFinalCheckpoint", num(c, "isFinalCheckpoint"), "correctAnswerNum", right, "totalNum", in.size(), "list", c.get("list"));
    }

    private Object answerInfo(Req r) {
        JsonObject c = checkpoint(r);
        String userId = r.q("userId") != null ? r.q("userId") : str(r.user(), "userId");
        Map<String, JsonObject> mine = new LinkedHashMap<>();
        for (JsonObject a : answers(userId, str(c, "id"))) mine.put(str(a, "questionId"), a);
        JsonArray list = new JsonArray();
        int right = 0;
        for (JsonObject q : questions(c)) {
            JsonObject a = mine.get(str(q, "questionId"));
            if (a == null) continue;
            JsonObject d = q.deepCopy();
            d.remove("bookId");
            d.addProperty("userAnswer", str(a, "userAnswer"));
            d.addProperty("isCorrect", num(a, "isCorrect"));
            right += num(a, "isCorrect");
            // Each option's status as the teacher's screen works it out: 0 in the right answer, 1 a wrong pick, 2 the rest.
            for (JsonElement e : d.getAsJsonArray("optionList")) {
                JsonObject op = e.getAsJsonObject();
                String no = str(op, "orderNo");
                op.addProperty("status", str(q, "correctAnswer").contains(no) ? 0 : str(a, "userAnswer").contains(no) ? 1 : 2);
            }
            list.add(d);
        }
        return o("scale", list.isEmpty() ? "0%" : right * 100 / list.size() + "%", "rightNum", right,
                "wrongNum", list.size() - right, "questionList", list);
    }

    /** The students who answered the checkpoint (accuracy as a fraction), best first (the earlier one first on a tie). */
    private List<JsonObject> rates(JsonObject c) {
        Map<String, int[]> byUser = new LinkedHashMap<>();
        Map<String, Long> when = new LinkedHashMap<>();
        for (JsonObject a : s.all("withreadAnswers")) {
            if (!str(a, "checkpointsId").equals(str(c, "id"))) continue;
            int[] n = byUser.computeIfAbsent(str(a, "userId"), k -> new int[2]);
            n[0] += num(a, "isCorrect");
            n[1]++;
            when.put(str(a, "userId"), a.get("time").getAsLong());
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, int[]> e : byUser.entrySet()) {
            JsonObject u = s.find("users", "userId", e.getKey());
            String name = u == null ? null : str(u, "fullname");
            list.add(o("userId", e.getKey(), "fullName", name == null || name.isEmpty() ? str(u, "username") : name,
                    "accuracyRate", e.getValue()[0] * 1.0 / e.getValue()[1], "completeStatus", 1, "time", when.get(e.getKey())));
        }
        list.sort(Comparator.comparingDouble((JsonObject a) -> -a.get("accuracyRate").getAsDouble())
                .thenComparingLong(a -> a.get("time").getAsLong()));
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("rank", i + 1);
        return list;
    }

    private Object ranking(Req r) {
        JsonObject c = checkpoint(r);
        JsonObject p = page(rates(c), r.qi("indexPage", 1), r.qi("pageSize", 10));
        return o("checkpointsName", str(c, "name"), "checkpointsId", str(c, "id"), "userRate", p);
    }

    private Object myRank(Req r) {
        for (JsonObject u : rates(checkpoint(r))) {
            if (str(u, "userId").equals(r.path.get("userId"))) return u;
        }
        JsonObject u = s.find("users", "userId", r.path.get("userId"));
        return o("userId", r.path.get("userId"), "fullName", str(u, "fullname"), "completeStatus", 0, "rank", 0, "accuracyRate", 0);
    }

    /** The checkpoints pushed to the student: each open plan of his class pushes its checkpoints, pushRate a day at its push time from its begin date. Newest first. */
    private List<JsonObject> pushes(String userId) {
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : s.all("withreadPlans")) {
            boolean mine = false;
            for (JsonObject k : s.all("withreadClasses")) mine |= str(k, "className").equals(str(p, "className")) && k.getAsJsonArray("userIds").contains(new JsonPrimitive(userId));
            if (!mine || num(p, "stopStatus") != 1) continue;
            JsonObject teacher = s.find("users", "userId", str(p, "userId"));
            for (JsonObject c : planCheckpoints(str(p, "id"))) {
                long push = WithReadHandler.pushAt(p.get("beginTime").getAsLong(), num(p, "pushRate"), p.get("pushTime").getAsLong(), num(c, "orderNo"));
                if (push > now) continue;
                String title = num(c, "isFinalCheckpoint") == 1 ? "终极关卡：" : "第" + "一二三四五六七八九十".charAt(num(c, "orderNo") - 1) + "关：";
                list.add(o("pushTitle", title + str(c, "name"), "checkpointName", str(c, "name"), "bookName", str(p, "bookName"), "pushTime", push,
                        "createFullName", teacher == null ? null : str(teacher, "fullname"), "companyReadTaskId", str(p, "id"),
                        "companyCheckpointsId", str(c, "id"), "isFinalCheckpoint", num(c, "isFinalCheckpoint"), "isNewCheckpoint", now - push < 24 * 3600 * 1000L ? 1 : 0));
            }
        }
        list.sort((a, b) -> Long.compare(b.get("pushTime").getAsLong(), a.get("pushTime").getAsLong()));
        return list;
    }

    /** The plans pushed to the student, newest push first. */
    private List<String> plans(String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject p : pushes(userId)) {
            if (!ids.contains(str(p, "companyReadTaskId"))) ids.add(str(p, "companyReadTaskId"));
        }
        return ids;
    }

    private Object books(Req r) {
        String userId = str(r.user(), "userId");
        List<JsonObject> list = new ArrayList<>();
        for (String id : plans(userId)) {
            JsonObject p = s.find("withreadPlans", "id", id);
            if (p == null) continue;
            JsonObject teacher = s.find("users", "userId", str(p, "userId"));
            list.add(o("companyReadTaskId", id, "bookId", str(p, "bookId"), "bookName", str(p, "bookName"), "author", str(p, "author"),
                    "coverUrl", r.url("cover-" + str(p, "bookId") + ".png"), "className", str(p, "className"),
                    "createFullName", teacher == null ? null : str(teacher, "fullname"),
                    "nowResource", done(userId, id), "sumResource", planCheckpoints(id).size()));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    private Object checkpoints(Req r) {
        String userId = str(r.user(), "userId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : planCheckpoints(r.path.get("taskId"))) {
            List<JsonObject> mine = answers(userId, str(c, "id"));
            list.add(o("id", str(c, "id"), "companyReadTaskId", str(c, "companyReadTaskId"), "name", str(c, "name"),
                    "orderNo", num(c, "orderNo"), "isFinalCheckpoint", num(c, "isFinalCheckpoint"),
                    "completeStatus", mine.isEmpty() ? 0 : 1, "completeTime", mine.isEmpty() ? 0 : mine.get(0).get("time").getAsLong()));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    /** The whole-book poster: only once every checkpoint of the plan is done; stars per dimension from the answers. */
    private Object poster(Req r) {
        String userId = str(r.user(), "userId");
        String taskId = r.path.get("taskId");
        JsonObject p = s.find("withreadPlans", "id", taskId);
        if (p == null || !plans(userId).contains(taskId)) throw new ApiError(500, "伴读计划不存在");
        if (done(userId, taskId) < planCheckpoints(taskId).size()) throw new ApiError(500, "完成全部关卡后才能生成海报");
        int right = 0;
        int total = 0;
        Map<String, int[]> dims = new LinkedHashMap<>();
        for (JsonObject a : s.all("withreadAnswers")) {
            if (!str(a, "userId").equals(userId) || !str(a, "companyReadTaskId").equals(taskId)) continue;
            right += num(a, "isCorrect");
            total++;
            int[] n = dims.computeIfAbsent(str(a, "researchDimension"), k -> new int[2]);
            n[0] += num(a, "isCorrect");
            n[1]++;
        }
        JsonArray stars = new JsonArray();
        dims.forEach((name, n) -> stars.add(o("dimensionName", name, "researchDimensionStar", Math.max(1, Math.round(n[0] * 5f / n[1])))));
        return o("bookId", str(p, "bookId"), "bookName", str(p, "bookName"), "fullName", str(r.user(), "fullname"),
                "coverUrl", r.url("cover-" + str(p, "bookId") + ".png"), "totalNum", total, "correctAnswerNum", right,
                "readingDays", num(p, "sumDays"), "readWords", num(p, "sumWords"), "dimensionEvent", stars);
    }
}
