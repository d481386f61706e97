// Stands in for the app's backend: accompany-reading plans of a teacher (list, pause/restart, delete, intro, create, edit).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stub.server.BackendServer.ApiError;
import stub.server.BackendServer.Req;

import static stub.server.BackendServer.num;
import static stub.server.BackendServer.o;
import static stub.server.BackendServer.page;
import static stub.server.BackendServer.str;

/**
 * A teacher's plans are "withreadPlans" (userId = the teacher, one plan per class). A new plan takes its book's
 * numbers from "readPlanBooks"; each checked class in orgIds gets its own plan. Pausing keeps the time paused
 * (suspendTime) and restarting moves the end by the days missed. "withreadIntro" is the plans' introduction and
 * "withreadSpeedRule" the reading-speed rule.
 */
class WithReadHandler {
    private static final String APP = "/rest/sxreaderapp/company";
    private static final long DAY = 24L * 3600 * 1000;
    private final BackendServer s;

    WithReadHandler(BackendServer s) {
        this.s = s;
        s.route("GET", APP + "/companyReadList", this::plans);
        s.route("PUT", APP + "/openOrCloseCompanyRead", this::pause);
        s.route("DELETE", APP + "/deleteCompanyRead/{id}", this::delete);
        s.route("GET", APP + "/getCompanyReadPlanContent", this::intro);
        s.route("GET", "/rest/sxreaderapp/company/getReadSpeedRule", r -> s.db.get("withreadSpeedRule"));
        s.route("GET", APP + "/defaultConfiguration/{bookId}", this::defaults);
        s.route("GET", APP + "/getCompanyReadInfo/{id}", r -> plan(r, r.path.get("id")));
        s.route("POST", APP + "/addCompanyReadNew", this::add);
        s.route("PUT", APP + "/editCompanyReadListNew", this::edit);
        s.route("PUT", APP + "/previewCompanyRead/getPushCheckpointsNew", this::preview);
        s.route("PUT", APP + "/previewCompanyRead/getPushCheckpoints", this::preview);
        s.route("GET", APP + "/previewCompanyRead/getPushCheckpointInfo", this::previewInfo);
        s.route("GET", APP + "/getCompanyCheckpointsList/{id}", this::classCheckpoints);
        s.route("GET", APP + "/checkpoints/readInfo/{id}/{ck}", this::readInfo);
        s.route("GET", APP + "/checkpoints/getCompanyReadTaskNotes/{id}/{bookId}/{orgId}", this::notes);
        s.route("GET", APP + "/getCompanyUserQuestionScaleList", this::questionScales);
        s.route("GET", APP + "/checkpoints/answerInfo/{id}/{ck}", this::answerInfo);
        s.route("PUT", APP + "/checkpoints/sendMessageToStudents", this::remind);
        s.route("GET", APP + "/bookReport/companyOverallProgress/{id}", this::overall);
        s.route("GET", APP + "/getBookRuleContent/{age}", r -> str(s.db.getAsJsonObject("withreadBookRules"), r.path.get("age")));
        s.route("GET", APP + "/bookReport/getUserAccuracyRateList/{id}", this::ranking);
        s.route("GET", APP + "/bookReport/getEveryDayReadWordsByUser/{id}", this::dailyWords);
        s.route("GET", APP + "/bookReport/getCheckpointsAnsPercent/{id}", this::checkpointRates);
        s.route("GET", APP + "/bookReport/getBookResearchDimension/{id}", this::dimensions);
    }

    /** The introduction, its picture a file of the stand-in. */
    private Object intro(Req r) {
        JsonObject i = s.db.getAsJsonObject("withreadIntro").deepCopy();
        i.addProperty("url", r.url(str(i, "url")));
        return i;
    }

    private JsonArray plansTable() {
        if (!s.db.has("withreadPlans")) s.db.add("withreadPlans", new JsonArray());
        return s.db.getAsJsonArray("withreadPlans");
    }

    private JsonObject plan(Req r, String id) {
        JsonObject p = s.find("withreadPlans", "id", id);
        if (p == null || !str(r.user(), "userId").equals(str(p, "userId"))) throw new ApiError(500, "伴读计划不存在");
        return p;
    }

    /** The days left of a plan: none once it has ended; a paused plan keeps the days it had when paused. Its checkpoints pushed so far. */
    private void refresh(JsonObject p) {
        long now = num(p, "stopStatus") == 0 && p.has("suspendTime") ? p.get("suspendTime").getAsLong() : System.currentTimeMillis();
        long end = p.get("endTime").getAsLong();
        p.addProperty("remainDays", Math.max(0, (int) ((end - now + DAY - 1) / DAY)));
        long t = System.currentTimeMillis();
        int pushed = 0;
        for (JsonObject c : checkpoints(str(p, "id"))) pushed += pushAt(p.get("beginTime").getAsLong(), num(p, "pushRate"), p.get("pushTime").getAsLong(), num(c, "orderNo")) <= t ? 1 : 0;
        p.addProperty("nowResource", pushed);
        p.addProperty("status", p.get("beginTime").getAsLong() > t ? 0 : end <= t ? 2 : 1);
    }

    private Object plans(Req r) {
        String userId = str(r.user(), "userId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : s.all("withreadPlans")) {
            if (!userId.equals(str(p, "userId"))) continue;
            refresh(p);
            list.add(p);
        }
        list.sort((a, b) -> Long.compare(b.get("beginTime").getAsLong(), a.get("beginTime").getAsLong()));
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    /** stopStatus 0 pauses, 1 restarts: the end moves on by the time the plan was paused. */
    private Object pause(Req r) {
        JsonObject p = plan(r, r.b("id"));
        int stop = num(r.obj(), "stopStatus");
        long now = System.currentTimeMillis();
        if (stop == 0 && num(p, "stopStatus") == 1) {
            p.addProperty("suspendTime", now);
        } else if (stop == 1 && num(p, "stopStatus") == 0 && p.has("suspendTime")) {
            p.addProperty("endTime", p.get("endTime").getAsLong() + now - p.get("suspendTime").getAsLong());
            p.remove("suspendTime");
        }
        p.addProperty("stopStatus", stop);
        refresh(p);
        return o("companyId", str(p, "id"), "beginTime", p.get("beginTime").getAsLong(),
                "endTime", p.get("endTime").getAsLong(), "remainDays", num(p, "remainDays"));
    }

    private Object delete(Req r) {
        JsonObject p = plan(r, r.path.get("id"));
        plansTable().remove(p);
        return null;
    }

    private JsonObject template(String bookId) {
        JsonObject t = s.find("readPlanBooks", "bookId", bookId);
        if (t == null) throw new ApiError(500, "该书没有伴读模板");
        return t;
    }

    private Object defaults(Req r) {
        JsonObject t = template(r.path.get("bookId"));
        return o("bookId", str(t, "bookId"), "pushRate", num(t, "pushRate"), "pushType", num(t, "pushType"),
                "pushTime", 8 * 3600 * 1000L, "contentsNum", num(t, "contentsNum"));
    }

    /** One plan per checked class, with the book's checkpoints; it lasts one day for each pushRate checkpoints of the book. */
    private Object add(Req r) {
        JsonObject in = r.obj();
        String userId = str(r.user(), "userId");
        JsonObject t = template(str(in, "bookId"));
        JsonObject book = s.find("books", "id", str(t, "bookId"));
        JsonElement orgIds = in.get("orgIds");
        if (orgIds == null || !orgIds.isJsonArray() || orgIds.getAsJsonArray().isEmpty()) throw new ApiError(500, "请选择班级");
        long begin = in.has("beginTime") && num(in, "beginTime") > 0 ? in.get("beginTime").getAsLong() : System.currentTimeMillis();
        int pushRate = Math.max(1, num(in, "pushRate") > 0 ? num(in, "pushRate") : num(t, "pushRate"));
        int days = (num(t, "contentsNum") + pushRate - 1) / pushRate;
        List<JsonObject> cps = new ArrayList<>();
        for (JsonObject other : s.all("withreadPlans")) {
            if (str(t, "bookId").equals(str(other, "bookId")) && !(cps = checkpoints(str(other, "id"))).isEmpty()) break;
        }
        for (JsonElement org : orgIds.getAsJsonArray()) {
            JsonObject c = s.find("taskClasses", "id", org.getAsString());
            JsonObject p = o("id", "crt-" + UUID.randomUUID().toString().substring(0, 8), "userId", userId,
                    "bookId", str(t, "bookId"), "bookName", str(book, "bookName"), "author", str(book, "author"),
                    "coverUrl", r.url("cover-" + str(t, "bookId") + ".png"), "pushRate", pushRate,
                    "pushTime", in.has("pushTime") ? in.get("pushTime").getAsLong() : 8 * 3600 * 1000L,
                    "sumWords", num(t, "sumWords"), "sumResource", num(t, "contentsNum"),
                    "classId", org.getAsString(), "className", c == null ? null : str(c, "className"),
                    "classUserNum", c == null ? 0 : num(c, "classNum"), "anwsUserNum", 0, "sumDays", days,
                    "beginTime", begin, "endTime", begin + days * DAY, "stopStatus", 1,
                    "readSpeed", num(in, "readSpeed"), "readTimes", num(in, "readTimes"));
            refresh(p);
            plansTable().add(p);
            for (JsonObject cp : cps) {
                JsonObject copy = cp.deepCopy();
                copy.addProperty("id", str(p, "id") + "-" + num(cp, "orderNo"));
                copy.addProperty("companyReadTaskId", str(p, "id"));
                s.db.getAsJsonArray("withreadCheckpoints").add(copy);
            }
        }
        return null;
    }

    /** Changes what a plan's owner may change: start (before it began), push time, speed and times. */
    private Object edit(Req r) {
        JsonObject in = r.obj();
        JsonObject p = plan(r, str(in, "id"));
        long now = System.currentTimeMillis();
        if (num(in, "beginTime") > 0 && p.get("beginTime").getAsLong() > now) {
            long begin = in.get("beginTime").getAsLong();
            p.addProperty("endTime", begin + num(p, "sumDays") * DAY);
            p.addProperty("beginTime", begin);
        }
        if (num(in, "pushTime") > 0) p.addProperty("pushTime", in.get("pushTime").getAsLong());
        if (num(in, "readSpeed") > 0) p.addProperty("readSpeed", num(in, "readSpeed"));
        if (num(in, "readTimes") > 0) p.addProperty("readTimes", num(in, "readTimes"));
        refresh(p);
        return null;
    }

    /** The push time of the n-th checkpoint (from 1) of a plan that starts at begin. */
    static long pushAt(long begin, int pushRate, long pushTime, int n) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        long tod = pushTime;
        if (pushTime >= DAY) {
            c.setTimeInMillis(pushTime);
            tod = (c.get(java.util.Calendar.HOUR_OF_DAY) * 60L + c.get(java.util.Calendar.MINUTE)) * 60000L;
        }
        c.setTimeInMillis(begin);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        c.add(java.util.Calendar.DAY_OF_MONTH, (n - 1) / Math.max(1, pushRate));
        return c.getTimeInMillis() + tod;
    }

    private List<JsonObject> checkpoints(String planId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.all("withreadCheckpoints")) if (planId.equals(str(c, "companyReadTaskId"))) list.add(c);
        list.sort((a, b) -> num(a, "orderNo") - num(b, "orderNo"));
        return list;
    }

    /** Edit: the plan's checkpoints and times (status 1 pushed, 0 not yet, 2 paused); save: the book's, on the schedule sent. */
    private Object preview(Req r) {
        JsonObject in = r.obj();
        boolean edit = "edit".equals(str(in, "type"));
        JsonObject p = edit ? plan(r, str(in, "companyReadTaskId")) : in;
        List<JsonObject> cps = new ArrayList<>();
        if (edit) {
            cps = checkpoints(str(p, "id"));
        } else {
            for (JsonObject other : s.all("withreadPlans")) {
                if (str(in, "bookId").equals(str(other, "bookId")) && !(cps = checkpoints(str(other, "id"))).isEmpty()) break;
            }
        }
        long begin = num(p, "beginTime") > 0 ? p.get("beginTime").getAsLong() : System.currentTimeMillis();
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonObject c : cps) {
            long push = pushAt(begin, num(p, "pushRate"), p.get("pushTime").getAsLong(), num(c, "orderNo"));
            out.add(o("checkpointsId", str(c, "id"), "checkpointsName", str(c, "name"), "orderNo", num(c, "orderNo"),
                    "isFinalCheckpoints", num(c, "isFinalCheckpoint"), "pushTime", push,
                    "status", push <= now ? 1 : edit && num(p, "stopStatus") == 0 ? 2 : 0));
        }
        return out;
    }

    /** A checkpoint's guide, video (the last one) and questions with their answers. */
    private Object previewInfo(Req r) {
        JsonObject c = s.find("withreadCheckpoints", "id", r.q("checkpointsId"));
        if (c == null) throw new ApiError(500, "关卡不存在");
        JsonArray questions = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("questionIds")) {
            JsonObject q = s.find("taskQuestions", "questionId", id.getAsString()).deepCopy();
            q.remove("bookId");
            questions.add(q);
        }
        String bookId = str(c, "bookId");
        return o("bookId", bookId, "bookInfoId", bookId, "coverUrl", r.url("cover-" + bookId + ".png"),
                "videoUrl", num(c, "isFinalCheckpoint") == 1 ? r.url("guide-" + str(c, "id") + ".mp4") : null,
                "bookContent", str(c, "taskDetail"), "checkpointsId", str(c, "id"),
                "companyReadTaskId", str(c, "companyReadTaskId"), "questionEvents", questions);
    }

    /** The students of the plan's class. */
    private List<JsonObject> students(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.all("withreadClasses")) {
            if (!str(c, "className").equals(str(p, "className"))) continue;
            for (JsonElement id : c.getAsJsonArray("userIds")) list.add(s.find("users", "userId", id.getAsString()));
        }
        return list;
    }

    private static String name(JsonObject u) {
        String n = str(u, "fullname");
        return n == null || n.isEmpty() ? str(u, "username") : n;
    }

    /** questionId -> answer row of one student for one checkpoint. */
    private java.util.Map<String, JsonObject> answers(String userId, String checkpointId) {
        java.util.Map<String, JsonObject> m = new java.util.LinkedHashMap<>();
        for (JsonObject a : s.all("withreadAnswers")) {
            if (str(a, "userId").equals(userId) && str(a, "checkpointsId").equals(checkpointId)) m.put(str(a, "questionId"), a);
        }
        return m;
    }

    private JsonObject checkpoint(JsonObject p, String id) {
        JsonObject c = s.find("withreadCheckpoints", "id", id);
        if (c == null || !str(p, "id").equals(str(c, "companyReadTaskId"))) throw new ApiError(500, "关卡不存在");
        return c;
    }

    /** The pushed checkpoints of a plan, with how many of the class have answered each. */
    private Object classCheckpoints(Req r) {
        JsonObject p = plan(r, r.path.get("id"));
        List<JsonObject> students = students(p);
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : checkpoints(str(p, "id"))) {
            long push = pushAt(p.get("beginTime").getAsLong(), num(p, "pushRate"), p.get("pushTime").getAsLong(), num(c, "orderNo"));
            if (push > now) continue;
            int done = 0;
            for (JsonObject u : students) done += answers(str(u, "userId"), str(c, "id")).isEmpty() ? 0 : 1;
            list.add(o("companyReadTaskId", str(p, "id"), "checkpointsId", str(c, "id"), "bookInfoId", str(c, "bookId"),
                    "name", str(c, "name"), "pushTime", push, "classId", str(p, "classId"), "className", str(p, "className"),
                    "classNum", students.size(), "completeNum", done));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    private JsonObject read(String userId, String checkpointId) {
        for (JsonObject x : s.all("withreadReads")) {
            if (str(x, "userId").equals(userId) && str(x, "checkpointsId").equals(checkpointId)) return x;
        }
        return null;
    }

    /** Tab "阅读详情": each student's words, times and speed (words a minute) for the checkpoint. */
    private Object readInfo(Req r) {
        JsonObject p = plan(r, r.path.get("id"));
        JsonObject c = checkpoint(p, r.path.get("ck"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : students(p)) {
            JsonObject x = read(str(u, "userId"), str(c, "id"));
            int words = x == null ? 0 : num(x, "readWords");
            int secs = x == null ? 0 : num(x, "readSeconds");
            list.add(o("userId", str(u, "userId"), "fullName", name(u), "readWords", String.valueOf(words),
                    "readTimes", String.valueOf(x == null ? 0 : num(x, "readTimes")),
                    "readSpeed", secs == 0 ? "0" : String.valueOf(words * 60 / secs)));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    /** Tab "阅读行为": the notes and digests the class's students made in the plan's book, newest first. */
    private Object notes(Req r) {
        JsonObject p = plan(r, r.path.get("id"));
        List<String> ids = new ArrayList<>();
        for (JsonObject u : students(p)) ids.add(str(u, "userId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : s.all("withreadNotes")) {
            if (!ids.contains(str(n, "userId")) || !r.path.get("bookId").equals(str(n, "bookId"))) continue;
            JsonObject d = n.deepCopy();
            d.addProperty("userName", name(s.find("users", "userId", str(n, "userId"))));
            list.add(d);
        }
        list.sort((a, b) -> Long.compare(b.get("noteCreateTime").getAsLong(), a.get("noteCreateTime").getAsLong()));
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    /** Tab "正确率": each question of the checkpoint with the share of right answers; the right options are marked. */
    private Object questionScales(Req r) {
        JsonObject p = plan(r, r.q("companyReadTaskId"));
        JsonObject c = checkpoint(p, r.q("checkpointsId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : c.getAsJsonArray("questionIds")) {
            JsonObject q = s.find("taskQuestions", "questionId", id.getAsString());
            int right = 0;
            int all = 0;
            for (JsonObject a : s.all("withreadAnswers")) {
                if (!str(a, "checkpointsId").equals(str(c, "id")) || !id.getAsString().equals(str(a, "questionId"))) continue;
                right += num(a, "isCorrect");
                all++;
            }
            JsonArray options = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("optionList")) {
                JsonObject op = e.getAsJsonObject();
                options.add(o("optionId", str(op, "optionId"), "orderNo", str(op, "orderNo"), "content", str(op, "content"),
                        "status", str(q, "correctAnswer").contains(str(op, "orderNo")) ? 1 : 0));
            }
            list.add(o("questionId", str(q, "questionId"), "content", str(q, "content"), "orderNo", num(q, "orderNo"),
                    "researchDimension", str(q, "researchDimension"), "scale", all == 0 ? "0%" : right * 100 / all + "%",
                    "optionList", options));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    /** Tab "答题详情": who of the class has answered the checkpoint. */
    private Object answerInfo(Req r) {
        JsonObject p = plan(r, r.path.get("id"));
        JsonObject c = checkpoint(p, r.path.get("ck"));
        JsonArray list = new JsonArray();
        int done = 0;
        for (JsonObject u : students(p)) {
            int status = answers(str(u, "userId"), str(c, "id")).isEmpty() ? 0 : 1;
            done += status;
            list.add(o("userId", str(u, "userId"), "fullName", name(u), "completeStatus", status));
        }
        return o("totalNum", list.size(), "completeNum", done, "list", list);
    }

    /** Sends each student of the class who has not answered the checkpoint a message pointing at it. */
    private Object remind(Req r) {
        JsonObject in = r.obj();
        JsonObject p = plan(r, str(in, "companyReadTaskId"));
        JsonObject c = checkpoint(p, str(in, "companyCheckpointsId"));
        int sent = 0;
        for (JsonObject u : students(p)) {
            if (!answers(str(u, "userId"), str(c, "id")).isEmpty()) continue;
            s.db.getAsJsonArray("messages").add(o("id", "m-" + UUID.randomUUID().toString().substring(0, 8),
                    "userId", str(u, "userId"), "type", "task", "title", name(r.user()) + "提醒你完成闯关", "read", false,
                    "content", "《" + str(p, "bookName") + "》" + str(c, "name") + "还没有完成，快去闯关吧。",
                    "targetAction", "Task_Student_Plan_Push", "targetId", str(c, "id"), "createDate", System.currentTimeMillis()));
            sent++;
        }
        if (sent == 0) throw new ApiError(500, "全班都已完成闯关");
        return null;
    }

    /** One row per student of the class: checkpoints answered, accuracy, words, reading time and speed. */
    private List<JsonObject> studentStats(JsonObject p) {
        List<JsonObject> cps = checkpoints(str(p, "id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : students(p)) {
            int answered = 0, right = 0, all = 0, words = 0, secs = 0;
            for (JsonObject c : cps) {
                java.util.Map<String, JsonObject> a = answers(str(u, "userId"), str(c, "id"));
                answered += a.isEmpty() ? 0 : 1;
                for (JsonObject x : a.values()) {
                    right += num(x, "isCorrect");
                    all++;
                }
                JsonObject rd = read(str(u, "userId"), str(c, "id"));
                words += rd == null ? 0 : num(rd, "readWords");
                secs += rd == null ? 0 : num(rd, "readSeconds");
            }
            double rate = all == 0 ? 0 : right * 100.0 / all;
            rows.add(o("userId", str(u, "userId"), "userName", name(u), "ansCheckpointsNum", answered,
                    "checkpointsAllNum", cps.size(), "ansStatus", answered == cps.size() && !cps.isEmpty() ? 1 : 0,
                    "userAnsPercent", String.valueOf(Math.round(rate)), "userAnsPercentBydb", rate, "readWordsNum", String.format("%.2f", words / 10000.0),
                    "dayReadHoursByUserNum", String.format("%.1f", secs / 3600.0), "readWordsNumByMinute", secs == 0 ? 0 : words * 60 / secs,
                    "readWords", words, "readSeconds", secs));
        }
        return rows;
    }

    /** The class's figures: who finished every checkpoint, and words, minutes and speed a student a day. */
    private Object overall(Req r) {
        JsonObject p = plan(r, r.path.get("id"));
        List<JsonObject> rows = studentStats(p);
        int done = 0, words = 0, secs = 0;
        for (JsonObject x : rows) {
            done += num(x, "ansStatus");
            words += num(x, "readWords");
            secs += num(x, "readSeconds");
        }
        int n = Math.max(1, rows.size());
        int days = Math.max(1, num(p, "sumDays"));
        return o("companyUserNum", String.valueOf(rows.size()), "finishedUserNum", String.valueOf(done),
                "unFinishedUserNum", String.valueOf(rows.size() - done), "userAnsPercent", done * 100 / n + "%",
                "dayReadHoursByUser", secs / 60 / n / days + "分钟", "dayReadWordsByUser", String.valueOf(words / n / days),
                "readWordsByMinute", String.valueOf(secs == 0 ? 0 : words * 60 / secs),
                "bookReportContent", "全班" + rows.size() + "人中" + done + "人完成了《" + str(p, "bookName") + "》的全部闯关。");
    }

    /** The class ranking, best accuracy first. */
    private Object ranking(Req r) {
        List<JsonObject> rows = studentStats(plan(r, r.path.get("id")));
        rows.sort((a, b) -> Double.compare(b.get("userAnsPercentBydb").getAsDouble(), a.get("userAnsPercentBydb").getAsDouble()));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("rank", i + 1);
        return page(rows, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    /** Words read a day by a student of the class on average, by day. */
    private Object dailyWords(Req r) {
        JsonObject p = plan(r, r.path.get("id"));
        int n = Math.max(1, students(p).size());
        java.util.TreeMap<Long, Integer> byDay = new java.util.TreeMap<>();
        for (JsonObject x : s.all("withreadReads")) {
            if (!str(p, "id").equals(str(x, "companyReadTaskId"))) continue;
            long day = pushAt(x.get("readDate").getAsLong(), 1, 0, 1);
            byDay.merge(day, num(x, "readWords"), Integer::sum);
        }
        JsonArray out = new JsonArray();
        byDay.forEach((day, words) -> out.add(o("readBookDate", day, "dayReadWordsByUserNum", words / n)));
        return out;
    }

    /** For each checkpoint: the class size, how many students got every question right, and the share of right answers. */
    private Object checkpointRates(Req r) {
        JsonObject p = plan(r, r.path.get("id"));
        List<JsonObject> students = students(p);
        JsonArray out = new JsonArray();
        for (JsonObject c : checkpoints(str(p, "id"))) {
            int allRight = 0, right = 0, all = 0;
            for (JsonObject u : students) {
                java.util.Map<String, JsonObject> a = answers(str(u, "userId"), str(c, "id"));
                int mine = 0;
                for (JsonObject x : a.values()) mine += num(x, "isCorrect");
                allRight += !a.isEmpty() && mine == a.size() ? 1 : 0;
                right += mine;
                all += a.size();
            }
            out.add(o("checkpointsId", str(c, "id"), "checkpointsName", str(c, "name"), "orderNo", num(c, "orderNo"),
                    "totalNum", students.size(), "correctAnswerNum", allRight, "ansPercent", all == 0 ? 0f : right * 100f / all));
        }
        return out;
    }

    /** The class's share of right answers in each reading dimension of the plan's questions. */
    private Object dimensions(Req r) {
        JsonObject p = plan(r, r.path.get("id"));
        java.util.Map<String, int[]> dims = new java.util.LinkedHashMap<>();
        for (JsonObject a : s.all("withreadAnswers")) {
            if (!str(p, "id").equals(str(a, "companyReadTaskId"))) continue;
            int[] n = dims.computeIfAbsent(str(a, "researchDimension"), k -> new int[2]);
            n[0] += num(a, "isCorrect");
            n[1]++;
        }
        JsonArray out = new JsonArray();
        dims.forEach((d, n) -> out.add(o("researchDimension", d, "userAnsPercent", n[0] * 100 / n[1])));
        return out;
    }
}
