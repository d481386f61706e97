// Stands in for the app's backend: the reading assessment (evaluation users, questionnaire, timed test, results, teachers' class reports).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import stub.server.BackendServer.ApiError;
import stub.server.BackendServer.Raw;
import stub.server.BackendServer.Req;

import static stub.server.BackendServer.envelope;
import static stub.server.BackendServer.num;
import static stub.server.BackendServer.o;
import static stub.server.BackendServer.page;
import static stub.server.BackendServer.str;

/**
 * Seed: "evaluations" (each for one grade, with its question groups; a question's "answer" is its key and is
 * never sent), "evalQuestionnaire" (the survey before the test), "evalPasswords" (visitor codes). Kept here:
 * "evalUsers" (assessment profiles; a visitor has no userId), "evalAnswers" (one per test or survey taken:
 * the group reached, the answers, status 1 when finished, the rank), "evalSupervisions". A student who finishes gets the
 * assessment's "rewardScion" coins (logged in "mineRewardLog").
 * A student is in a teacher's class (taskClasses) when grade and class name make the class's name.
 */
class EvaluationHandler {
    private static final String API = "/evaluation/api";
    private static final int DAILY_BREAKS = 3;
    private final BackendServer s;
    private final Random random = new Random();

    EvaluationHandler(BackendServer s) {
        this.s = s;
        s.route("GET", API + "/user/getUser", this::getUser);
        s.route("POST", API + "/user/save", this::saveUser);
        s.route("GET", API + "/evaluation/list", this::list);
        s.route("GET", API + "/user/userHisEvaluation", this::history);
        s.route("POST", API + "/evaluation/verifyAnswerByUserIdAndEvaluationId", this::verifyAnswer);
        s.route("GET", API + "/evaluation/getSchoolInfoByPassword", this::byPassword);
        s.route("GET", API + "/evaluation/getNewEvaluationByType", r -> o("evaluationId", str(questionnaire(), "evaluationId")));
        s.route("POST", API + "/evaluation/startAnswerOfQuestion", this::startSurvey);
        s.route("POST", API + "/userAnswer/submitQuestionAnswer", this::submitSurvey);
        s.route("GET", API + "/evaluation/get", this::evaluationInfo);
        s.route("POST", API + "/evaluation/startAnswer", this::startAnswer);
        s.route("POST", API + "/userAnswer/submitAnswer", this::submitAnswer);
        s.route("GET", API + "/teacherEvaluation/listOfTeacher", this::listOfTeacher);
        s.route("GET", API + "/teacherEvaluation/listUserOfEvaluation", this::classResults);
        s.route("POST", API + "/teacherEvaluation/studentSupervise", this::supervise);
        s.route("GET", "/rest/sxreaderapp/getBookInfoListExistQuestion", this::booksWithQuestions);
    }

    private JsonArray table(String name) {
        if (!s.db.has(name)) s.db.add(name, new JsonArray());
        return s.db.getAsJsonArray(name);
    }

    private JsonObject questionnaire() {
        return s.db.getAsJsonObject("evalQuestionnaire");
    }

    private JsonObject evaluation(String id) {
        JsonObject e = s.find("evaluations", "evaluationId", id);
        if (e == null) throw new ApiError(400, "测评不存在");
        return e;
    }

    private JsonObject evalUser(String evalUserId) {
        JsonObject u = s.find("evalUsers", "evalUserId", evalUserId);
        if (u == null) throw new ApiError(400, "测评用户不存在");
        return u;
    }

    private Object getUser(Req r) {
        JsonObject u = s.find("evalUsers", "userId", r.q("userId"));
        if (u == null || r.q("userId") == null) throw new ApiError(400, "尚未登记测评信息");
        return u;
    }

    /** Registers or updates an assessment profile; a visitor needs a valid code and gets a new profile each time. */
    private Object saveUser(Req r) {
        JsonObject b = r.obj();
        boolean visitor = num(b, "userType") == 2;
        JsonObject u;
        if (visitor) {
            if (s.find("evalPasswords", "password", str(b, "password")) == null) throw new ApiError(400, "口令错误，请重新输入！");
            u = o("evalUserId", "eu-" + (table("evalUsers").size() + 1), "userType", 2);
            table("evalUsers").add(u);
        } else {
            JsonObject account = s.find("users", "userId", str(b, "userId"));
            if (account == null) throw new ApiError(400, "用户不存在");
            u = s.find("evalUsers", "userId", str(b, "userId"));
            if (u == null) {
                u = o("evalUserId", "eu-" + (table("evalUsers").size() + 1), "userId", str(b, "userId"), "userType", 1,
                        "schoolId", str(account, "schoolId"), "gradeName", str(account, "gradeName"));
                table("evalUsers").add(u);
            }
        }
        for (String f : new String[]{"schoolId", "schoolName", "gradeName", "phoneNo", "fatherJob", "motherJob", "password"}) {
            if (str(b, f) != null && !str(b, f).isEmpty()) u.addProperty(f, str(b, f));
        }
        for (String f : new String[]{"gender", "region"}) {
            if (str(b, f) != null) u.addProperty(f, num(b, f));
        }
        if (b.has("needQuestionCode") && b.get("needQuestionCode").getAsBoolean() && str(u, "questionCode") == null) {
            u.addProperty("questionCode", String.format("%06d", random.nextInt(1000000)));
        }
        u.addProperty("createTime", System.currentTimeMillis());
        return u;
    }

    /** The open assessments of the user's grade. */
    private Object list(Req r) {
        JsonObject user = r.user();
        JsonArray out = new JsonArray();
        for (JsonObject e : s.all("evaluations")) {
            if (!e.get("gradeName").getAsString().equals(str(user, "gradeName")) || num(e, "status") == 2) continue;
            out.add(o("evaluationId", str(e, "evaluationId"), "title", str(e, "title"), "userAnswerNum", finished(str(e, "evaluationId")).size()));
        }
        return out;
    }

    private List<JsonObject> finished(String evaluationId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.all("evalAnswers")) {
            if (evaluationId.equals(str(a, "evaluationId")) && num(a, "status") == 1) list.add(a);
        }
        return list;
    }

    private JsonObject answerOf(String evalUserId, String evaluationId, boolean done) {
        for (JsonObject a : s.all("evalAnswers")) {
            if (evalUserId.equals(str(a, "evalUserId")) && evaluationId.equals(str(a, "evaluationId"))
                    && (num(a, "status") == 1) == done) return a;
        }
        return null;
    }

    private Object history(Req r) {
        String evalUserId = r.q("evaluationUserId");
        List<JsonElement> list = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject a : s.all("evalAnswers")) {
            if (!str(a, "evalUserId").equals(evalUserId) || num(a, "status") != 1) continue;
            JsonObject e = s.find("evaluations", "evaluationId", str(a, "evaluationId"));
            if (e == null) continue;
            long time = a.get("finishTime").getAsLong();
            list.add(o("title", str(e, "title"), "evaluationId", str(e, "evaluationId"), "evalUserId", evalUserId,
                    "createTime", time, "createTimeStr", day.format(new Date(time)), "userRank", str(a, "rank")));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 20));
    }

    /** 300 closed, 301 no breaks left today, 302 already done; 200 says whether the survey is done. */
    private Object verifyAnswer(Req r) {
        JsonObject e = evaluation(r.b("evaluationId"));
        String evalUserId = r.b("evalUserId");
        evalUser(evalUserId);
        if (num(e, "status") == 2) throw new ApiError(300, "测评已结束");
        if (answerOf(evalUserId, str(e, "evaluationId"), true) != null) throw new ApiError(302, "已完成测评");
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int breaks = 0;
        for (JsonObject a : s.all("evalAnswers")) {
            if (evalUserId.equals(str(a, "evalUserId")) && str(e, "evaluationId").equals(str(a, "evaluationId"))
                    && num(a, "status") == 0 && a.get("startTime").getAsLong() >= today) breaks++;
        }
        if (breaks >= DAILY_BREAKS) throw new ApiError(301, "今天不可再参与测评");
        String qid = str(questionnaire(), "evaluationId");
        return o("evaluationId", qid, "complete", answerOf(evalUserId, qid, true) != null);
    }

    private Object byPassword(Req r) {
        JsonObject p = s.find("evalPasswords", "password", r.q("password"));
        if (p == null) throw new ApiError(400, "口令错误，请重新输入！");
        return p;
    }

    /** Questions without their keys. */
    private static JsonArray questions(JsonObject holder) {
        JsonArray out = new JsonArray();
        for (JsonElement q : holder.getAsJsonArray("questions")) {
            JsonObject c = q.getAsJsonObject().deepCopy();
            c.remove("answer");
            out.add(c);
        }
        return out;
    }

    private JsonObject newAnswer(String evalUserId, String evaluationId) {
        JsonObject a = o("userAnswerId", "ua-" + (table("evalAnswers").size() + 1), "evalUserId", evalUserId,
                "evaluationId", evaluationId, "status", 0, "group", 1, "startTime", System.currentTimeMillis(),
                "answers", new JsonArray());
        table("evalAnswers").add(a);
        return a;
    }

    private static JsonObject record(JsonObject a) {
        return o("userAnswerId", str(a, "userAnswerId"), "evalUserId", str(a, "evalUserId"), "status", num(a, "status"));
    }

    private Object startSurvey(Req r) {
        JsonObject q = questionnaire();
        if (!str(q, "evaluationId").equals(r.b("evaluationId"))) throw new ApiError(400, "问卷不存在");
        JsonObject a = newAnswer(evalUser(r.b("evalUserId")).get("evalUserId").getAsString(), str(q, "evaluationId"));
        return o("evaluationId", str(q, "evaluationId"), "tuserAnswerDto", record(a), "questionDtoList", questions(q));
    }

    private JsonObject answer(String id) {
        JsonObject a = s.find("evalAnswers", "userAnswerId", id);
        if (a == null) throw new ApiError(400, "答题记录不存在");
        if (num(a, "status") == 1) throw new ApiError(302, "已提交，不可重复提交");
        return a;
    }

    /** Every survey question needs an answer; success is code 306. */
    private Object submitSurvey(Req r) {
        JsonObject a = answer(r.b("answerId"));
        JsonArray given = r.obj().getAsJsonArray("questAnswerList");
        if (given == null || given.size() < questionnaire().getAsJsonArray("questions").size()) throw new ApiError(400, "请完成全部信息填写");
        a.add("answers", given);
        a.addProperty("status", 1);
        a.addProperty("finishTime", System.currentTimeMillis());
        throw new ApiError(306, "提交成功");
    }

    private Object evaluationInfo(Req r) {
        JsonObject e = evaluation(r.q("evaluationId"));
        JsonArray groups = e.getAsJsonArray("groups");
        int count = 0;
        JsonArray types = new JsonArray();
        for (JsonElement g : groups) {
            for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questions")) {
                count++;
                JsonElement t = q.getAsJsonObject().get("questionType");
                if (!types.contains(t)) types.add(t);
            }
        }
        return o("questionNum", count, "questionGroupNum", groups.size(), "questionNumEveryGroup", groups.size() == 0 ? 0 : count / groups.size(),
                "time", num(e, "time"), "questTypeSet", types, "content", str(e, "content"), "contentReward", str(e, "contentReward"));
    }

    private JsonObject group(JsonObject e, JsonObject a) {
        JsonObject g = e.getAsJsonArray("groups").get(num(a, "group") - 1).getAsJsonObject();
        return o("evaluationId", str(e, "evaluationId"), "questionGroupId", str(g, "questionGroupId"), "content", str(g, "content").replace("src='files/", "src='http://127.0.0.1:" + s.port() + "/files/"),
                "tuserAnswerDto", record(a), "questionDtoList", questions(g));
    }

    private Object startAnswer(Req r) {
        JsonObject e = evaluation(r.b("evaluationId"));
        String evalUserId = evalUser(r.b("evalUserId")).get("evalUserId").getAsString();
        if (num(e, "status") == 2) throw new ApiError(300, "测评已结束");
        if (answerOf(evalUserId, str(e, "evaluationId"), true) != null) throw new ApiError(302, "已完成测评");
        return group(e, newAnswer(evalUserId, str(e, "evaluationId")));
    }

    /** Keeps one group's answers; the next group follows, or after the last (or when time is up) the result, code 306. */
    private Object submitAnswer(Req r) {
        JsonObject a = answer(r.b("answerId"));
        JsonObject e = evaluation(str(a, "evaluationId"));
        JsonArray given = r.obj().getAsJsonArray("questAnswerList");
        if (given != null) a.getAsJsonArray("answers").addAll(given);
        a.addProperty("readTime", num(a, "readTime") + num(r.obj(), "readTime"));
        boolean overTime = num(r.obj(), "isOverTime") == 1;
        if (!overTime && num(a, "group") < e.getAsJsonArray("groups").size()) {
            a.addProperty("group", num(a, "group") + 1);
            return group(e, a);
        }
        int right = 0, total = 0;
        for (JsonElement g : e.getAsJsonArray("groups")) {
            for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questions")) {
                total++;
                for (JsonElement x : a.getAsJsonArray("answers")) {
                    JsonObject ans = x.getAsJsonObject();
                    if (str(ans, "questionId").equals(str(q.getAsJsonObject(), "questionId"))
                            && ans.get("questResults").equals(q.getAsJsonObject().get("answer"))) right++;
                }
            }
        }
        int score = total == 0 ? 0 : right * 100 / total;
        a.addProperty("score", score);
        a.addProperty("rank", score >= 90 ? "A" : score >= 75 ? "B" : score >= 60 ? "C" : "D");
        a.addProperty("overTime", overTime);
        a.addProperty("status", 1);
        a.addProperty("finishTime", System.currentTimeMillis());
        JsonArray rewards = new JsonArray(), items = new JsonArray();
        String userId = str(evalUser(str(a, "evalUserId")), "userId");
        if (userId != null && num(e, "rewardScion") > 0) {
            int scion = num(e, "rewardScion");
            items.add(o("userId", userId, "rewardType", "scion", "rewardStatus", 1, "scion", scion, "rewardDescription", "星币+" + scion, "orderNo", 1));
            JsonObject mine = s.find("mineUsers", "userId", userId);
            if (mine != null) mine.addProperty("scion", num(mine, "scion") + scion);
            table("mineRewardLog").add(o("userId", userId, "rewardType", "测评奖励", "rewardName", "完成" + str(e, "title"),
                    "scion", String.valueOf(scion), "createTime", System.currentTimeMillis(), "icon", "coin.png"));
        }
        rewards.add(o("title", "完成测评", "score", String.valueOf(score), "orderNo", 1, "rewardStatus", 1, "list", items));
        return new Raw(envelope(306, "测评完成", o("evaluationId", str(e, "evaluationId"), "evaluationRewardEventList", rewards)));
    }

    /** Students of a teacher's class: same school as the teacher, grade and class name making the class's name. */
    private List<JsonObject> students(JsonObject clazz) {
        JsonObject teacher = s.find("users", "userId", str(clazz, "teacherId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : s.all("users")) {
            if ("ROLE_Student".equals(str(u, "role")) && str(u, "schoolId") != null && str(u, "schoolId").equals(str(teacher, "schoolId"))
                    && (str(u, "gradeName") + str(u, "className")).equals(str(clazz, "className"))) list.add(u);
        }
        return list;
    }

    private JsonObject doneBy(JsonObject student, String evaluationId) {
        JsonObject eu = s.find("evalUsers", "userId", str(student, "userId"));
        return eu == null ? null : answerOf(str(eu, "evalUserId"), evaluationId, true);
    }

    private JsonObject classSummary(JsonObject e, JsonObject c) {
        List<JsonObject> students = students(c);
        int done = 0;
        for (JsonObject st : students) if (doneBy(st, str(e, "evaluationId")) != null) done++;
        int status = num(e, "status") == 2 ? 2 : 1;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        return o("evaluationId", str(e, "evaluationId"), "title", str(e, "title"), "classId", str(c, "id"), "className", str(c, "className").replace(str(e, "gradeName"), ""),
                "gradeName", str(e, "gradeName"), "stage", str(e, "stage"), "startTime", e.get("startTime").getAsLong(),
                "endTime", e.get("endTime").getAsLong(), "status", status, "statusStr", status == 2 ? "已结束" : "进行中",
                "allPeopleNum", students.size(), "examPeopleNum", done, "userAnswerNum", done,
                "teacheOpenTimeStr", day.format(new Date(e.get("startTime").getAsLong())) + " 至 " + day.format(new Date(e.get("endTime").getAsLong())));
    }

    /** Each assessment for each of the teacher's classes of its grade; a plain list, paged by the request. */
    private Object listOfTeacher(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject e : s.all("evaluations")) {
            for (JsonObject c : s.all("taskClasses")) {
                if (str(c, "teacherId").equals(r.q("teacherId")) && str(c, "className").startsWith(str(e, "gradeName"))) items.add(classSummary(e, c));
            }
        }
        int size = Math.max(r.qi("pageSize", 15), 1), from = Math.min((Math.max(r.qi("indexPage", 1), 1) - 1) * size, items.size());
        return items.subList(from, Math.min(from + size, items.size()));
    }

    private JsonObject clazz(String id) {
        JsonObject c = s.find("taskClasses", "id", id);
        if (c == null) throw new ApiError(400, "班级不存在");
        return c;
    }

    private Object classResults(Req r) {
        JsonObject e = evaluation(r.q("evaluationId"));
        JsonObject c = clazz(r.q("classId"));
        JsonObject out = classSummary(e, c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : students(c)) {
            JsonObject done = doneBy(st, str(e, "evaluationId"));
            rows.add(o("userId", str(st, "userId"), "fullName", str(st, "fullname"), "role", 1, "isExam", done == null ? 0 : 1,
                    "evalUserId", done == null ? null : str(done, "evalUserId"), "rank", done == null ? null : str(done, "rank"),
                    "rankNum", done == null ? 0 : num(done, "score")));
        }
        rows.sort((x, y) -> num(y, "rankNum") - num(x, "rankNum"));
        out.add("userEvaluationDtoList", BackendServer.GSON.toJsonTree(rows));
        return out;
    }

    /** A message to every student of the class who has not finished. */
    private Object supervise(Req r) {
        JsonObject e = evaluation(r.b("evaluationId"));
        JsonObject c = clazz(r.b("classId"));
        int sent = 0;
        for (JsonObject st : students(c)) {
            if (doneBy(st, str(e, "evaluationId")) != null) continue;
            table("messages").add(o("id", "m-ev" + (table("messages").size() + 1), "userId", str(st, "userId"), "type", "system",
                    "title", "老师提醒你完成" + str(e, "title"), "read", false, "content", "请尽快完成" + str(e, "title") + "。",
                    "targetAction", "Task_Student_Evaluation", "createDate", System.currentTimeMillis()));
            sent++;
        }
        table("evalSupervisions").add(o("evaluationId", str(e, "evaluationId"), "classId", str(c, "id"), "sent", sent,
                "time", System.currentTimeMillis()));
        return true;
    }

    /** The books that have questions (taskQuestions), paged. */
    private Object booksWithQuestions(Req r) {
        List<JsonElement> books = new ArrayList<>();
        for (JsonObject b : s.all("books")) {
            if (s.find("taskQuestions", "bookId", str(b, "id")) != null) books.add(b);
        }
        return page(books, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }
}
