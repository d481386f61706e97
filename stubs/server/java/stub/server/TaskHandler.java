// Stands in for the app's backend: reading tasks (classes, task books, questions, publish/edit/delete), reviews, answers, reflections, plan pushes.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import stub.server.BackendServer.ApiError;
import stub.server.BackendServer.Req;

import static stub.server.BackendServer.o;
import static stub.server.BackendServer.page;
import static stub.server.BackendServer.str;

/**
 * A teacher's classes are the seed's "taskClasses" (teacherId). Task books: "bookStore" (and the search's "all") is the seed's books,
 * "localLibrary" and "localEssay" are the files the user uploaded (kept in "taskUploads"; a .doc is an essay).
 * Questions of a book are "taskQuestions". Published tasks go to "tasks", student reflections to "taskWorks"
 * (a teacher's review is stored on the work), a student's answers are "taskAnswers".
 */
class TaskHandler {
    private static final String APP = "/rest/sxreaderapp";
    private final BackendServer s;
    private final Random random = new Random();

    TaskHandler(BackendServer s) {
        this.s = s;
        s.route("GET", APP + "/getUserClassInfos", this::classes);
        s.route("GET", APP + "/getAppBookInfoList", this::taskBooks);
        s.route("POST", "/rest/upload/updateByBatch", this::addUploads);
        s.route("GET", APP + "/getQuestionsByBookId/{bookId}", this::questions);
        s.route("GET", APP + "/getRandomBookQuestions/{bookId}", this::randomQuestions);
        s.route("POST", APP + "/createTeacherTaskInfo", r -> saveTask(r, null));
        s.route("PUT", APP + "/updateAppTeacherTaskInfo", r -> saveTask(r, task(r.b("id"))));
        s.route("GET", APP + "/getTeacherTaskInfoByTaskId/{taskId}", this::taskInfo);
        s.route("DELETE", APP + "/deleteAppTeacherTask/{taskId}", this::deleteTask);
        s.route("PUT", APP + "/updateAppStudentDynamicComment", this::review);
        s.route("GET", APP + "/getUserAnsDigQuestionInfos/{bookInfoId}", this::answers);
        s.route("POST", APP + "/publishAppStudentDynamic", r -> saveWork(r, null));
        s.route("PUT", APP + "/updateAppStudentDynamic", r -> saveWork(r, work(r.b("id"))));
    }

    private JsonArray table(String name) {
        if (!s.db.has(name)) s.db.add(name, new JsonArray());
        return s.db.getAsJsonArray(name);
    }

    private Object classes(Req r) {
        String userId = str(r.user(), "userId");
        JsonArray list = new JsonArray();
        for (JsonObject c : s.all("taskClasses")) {
            if (userId.equals(str(c, "teacherId"))) list.add(o("id", str(c, "id"), "className", str(c, "className"),
                    "classNum", BackendServer.num(c, "classNum"), "completeNum", 0));
        }
        return list;
    }

    private JsonObject storeBook(Req r, JsonObject b) {
        return o("bookInfoId", str(b, "id"), "bookName", str(b, "bookName"), "author", str(b, "author"),
                "coverUrl", r.url("cover-" + str(b, "id") + ".png"), "contentAbstract", str(b, "contentAbstract"),
                "ebookUrl", r.url(str(b, "file")), "type", 0, "exist", bookQuestions(str(b, "id")).isEmpty() ? 0 : 1);
    }

    private Object taskBooks(Req r) {
        String status = r.q("status");
        String condition = r.q("condition");
        List<JsonObject> list = new ArrayList<>();
        if ("bookStore".equals(status) || "all".equals(status)) {
            for (JsonObject b : s.all("books")) list.add(storeBook(r, b));
        } else if ("localLibrary".equals(status) || "localEssay".equals(status)) {
            String userId = str(r.user(), "userId");
            for (JsonObject u : s.all("taskUploads")) {
                if (userId.equals(str(u, "userId")) && status.equals(str(u, "status"))) list.add(u.deepCopy());
            }
        } else {
            throw new ApiError(400, "未知的书籍来源");
        }
        if (condition != null && !condition.isEmpty()) list.removeIf(b -> !String.valueOf(str(b, "bookName")).contains(condition));
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 15));
    }

    /** Uploaded files become the user's local books, or local essays for a .doc. */
    private Object addUploads(Req r) {
        String userId = str(r.user(), "userId");
        if (r.body == null || !r.body.isJsonArray() || r.body.getAsJsonArray().isEmpty()) throw new ApiError(400, "没有文件");
        for (JsonElement e : r.body.getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            String name = str(a, "attachName");
            boolean essay = name != null && name.toLowerCase().endsWith(".doc");
            table("taskUploads").add(o("userId", userId, "bookInfoId", str(a, "id"), "bookName", name, "author", "",
                    "contentAbstract", "", "type", essay ? 3 : 1, "status", essay ? "localEssay" : "localLibrary"));
        }
        return null;
    }

    private List<JsonObject> bookQuestions(String bookId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : s.all("taskQuestions")) {
            if (bookId.equals(str(q, "bookId"))) list.add(q.deepCopy());
        }
        return list;
    }

    private Object questions(Req r) {
        return page(bookQuestions(r.path.get("bookId")), r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    private Object randomQuestions(Req r) {
        List<JsonObject> list = bookQuestions(r.path.get("bookId"));
        Collections.shuffle(list, random);
        int size = Math.min(r.qi("size", 10), list.size());
        return page(list.subList(0, size), 1, Math.max(size, 1));
    }

    private JsonObject task(String id) {
        JsonObject t = s.find("tasks", "id", id);
        if (t == null) throw new ApiError(404, "任务不存在");
        return t;
    }

    /** A new task (or the edited one) from the form; the server checks what the app's form requires. */
    private Object saveTask(Req r, JsonObject task) {
        JsonObject in = r.obj();
        if (str(in, "classIds") == null || str(in, "classIds").isEmpty()) throw new ApiError(400, "请选择班级");
        if (str(in, "bookInfoId") == null || str(in, "bookInfoId").isEmpty()) throw new ApiError(400, "请选择书籍");
        if (task == null) {
            task = o("id", "task-" + (table("tasks").size() + 1) + "-" + Integer.toHexString(random.nextInt()),
                    "createUserId", str(r.user(), "userId"));
            table("tasks").add(task);
        }
        for (String key : in.keySet()) {
            if (!key.equals("id") && !key.equals("createUserId")) task.add(key, in.get(key));
        }
        return o("id", str(task, "id"), "title", str(task, "taskTitle"), "content", str(task, "taskContent"),
                "sendId", str(task, "createUserId"));
    }

    private JsonObject bookOf(Req r, String bookId) {
        JsonObject b = s.find("books", "id", bookId);
        if (b != null) return storeBook(r, b);
        JsonObject u = s.find("taskUploads", "bookInfoId", bookId);
        return u == null ? null : u.deepCopy();
    }

    private Object taskInfo(Req r) {
        JsonObject t = task(r.path.get("taskId"));
        JsonObject out = t.deepCopy();
        out.add("book", bookOf(r, str(t, "bookInfoId")));
        String questionIds = str(t, "questionIds");
        out.addProperty("questionNum", questionIds == null || questionIds.isEmpty() ? 0 : questionIds.split(",").length);
        List<String> chosen = List.of(String.valueOf(str(t, "classIds")).split(","));
        JsonArray classes = new JsonArray();
        for (JsonObject c : s.all("taskClasses")) {
            if (!chosen.contains(str(c, "id"))) continue;
            classes.add(o("id", str(c, "id"), "className", str(c, "className"), "classNum", BackendServer.num(c, "classNum"),
                    "completeNum", 0, "isChecked", true));
        }
        out.add("classList", classes);
        // The form sends yyyy.MM.dd.HH.mm.ss; the task's dates come back as days.
        for (String key : new String[]{"beginTime", "endTime"}) {
            String day = str(t, key);
            if (day != null && day.length() > 10) out.addProperty(key, day.substring(0, 10));
        }
        return out;
    }

    private Object deleteTask(Req r) {
        JsonObject t = task(r.path.get("taskId"));
        if (!str(t, "createUserId").equals(str(r.user(), "userId"))) throw new ApiError(403, "不能删除别人的任务");
        table("tasks").remove(t);
        table("taskWorks").asList().removeIf(w -> str(w.getAsJsonObject(), "taskId").equals(str(t, "id")));
        return null;
    }

    private JsonObject work(String id) {
        JsonObject w = s.find("taskWorks", "id", id);
        if (w == null) throw new ApiError(404, "作业不存在");
        return w;
    }

    private Object review(Req r) {
        JsonObject w = work(r.b("id"));
        w.addProperty("grade", r.b("grade"));
        w.addProperty("comment", r.b("comment"));
        return null;
    }

    private Object answers(Req r) {
        String dimension = r.q("researchDimension");
        JsonArray list = new JsonArray();
        int right = 0;
        for (JsonObject a : s.all("taskAnswers")) {
            if (!r.path.get("bookInfoId").equals(str(a, "bookId")) || !String.valueOf(r.q("userId")).equals(str(a, "userId"))) continue;
            if (dimension != null && !dimension.isEmpty() && !dimension.equals(str(a, "researchDimension"))) continue;
            boolean correct = String.valueOf(str(a, "correctAnswer")).equals(str(a, "userAnswer"));
            if (correct) right++;
            JsonObject q = a.deepCopy();
            q.addProperty("correct", correct);
            list.add(q);
        }
        return o("rightNum", right, "totalNum", list.size(), "questionList", list);
    }

    /** A reflection needs words or photos; the first one for a task earns a reward. */
    private Object saveWork(Req r, JsonObject work) {
        JsonObject in = r.obj();
        String content = str(in, "dynamicContent");
        String attachIds = str(in, "attachIds");
        if ((content == null || content.isEmpty()) && (attachIds == null || attachIds.isEmpty())) throw new ApiError(400, "请输入读后感");
        boolean first = work == null;
        if (first) {
            work = o("id", "work-" + (table("taskWorks").size() + 1), "userId", str(r.user(), "userId"));
            table("taskWorks").add(work);
        }
        for (String key : in.keySet()) {
            if (!key.equals("id")) work.add(key, in.get(key));
        }
        if (!first) return null;
        return o("ifChoose", false, "message", "发布成功", "scion", 2, "xp", 5);
    }
}
