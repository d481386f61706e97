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
        s.route("GET", APP + "/getCompanyReadPlanContent", r -> s.db.get("withreadIntro"));
        s.route("GET", "/rest/sxreaderapp/company/getReadSpeedRule", r -> s.db.get("withreadSpeedRule"));
        s.route("GET", APP + "/defaultConfiguration/{bookId}", this::defaults);
        s.route("GET", APP + "/getCompanyReadInfo/{id}", r -> plan(r, r.path.get("id")));
        s.route("POST", APP + "/addCompanyReadNew", this::add);
        s.route("PUT", APP + "/editCompanyReadListNew", this::edit);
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

    /** The days left of a plan: none once it has ended; a paused plan keeps the days it had when paused. */
    private static void refresh(JsonObject p) {
        long now = num(p, "stopStatus") == 0 && p.has("suspendTime") ? p.get("suspendTime").getAsLong() : System.currentTimeMillis();
        long end = p.get("endTime").getAsLong();
        p.addProperty("remainDays", Math.max(0, (int) ((end - now + DAY - 1) / DAY)));
        long t = System.currentTimeMillis();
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

    /** One plan per checked class; it lasts one day for each pushRate checkpoints of the book. */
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
        for (JsonElement org : orgIds.getAsJsonArray()) {
            JsonObject c = s.find("taskClasses", "id", org.getAsString());
            JsonObject p = o("id", "crt-" + UUID.randomUUID().toString().substring(0, 8), "userId", userId,
                    "bookId", str(t, "bookId"), "bookName", str(book, "bookName"), "author", str(book, "author"),
                    "coverUrl", r.url("cover-" + str(t, "bookId") + ".png"), "pushRate", pushRate,
                    "pushTime", in.has("pushTime") ? in.get("pushTime").getAsLong() : 8 * 3600 * 1000L,
                    "sumWords", num(t, "sumWords"), "sumResource", num(t, "contentsNum"), "nowResource", 0,
                    "classId", org.getAsString(), "className", c == null ? null : str(c, "className"),
                    "classUserNum", c == null ? 0 : num(c, "classNum"), "anwsUserNum", 0, "sumDays", days,
                    "beginTime", begin, "endTime", begin + days * DAY, "stopStatus", 1,
                    "readSpeed", num(in, "readSpeed"), "readTimes", num(in, "readTimes"));
            refresh(p);
            plansTable().add(p);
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
}
