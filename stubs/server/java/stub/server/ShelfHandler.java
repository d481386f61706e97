// Stands in for the app's backend: the shelf and the reader's synced records, each kept per user with a rising usn.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import stub.server.BackendServer.ApiError;
import stub.server.BackendServer.Req;

import static stub.server.BackendServer.child;
import static stub.server.BackendServer.num;
import static stub.server.BackendServer.o;
import static stub.server.BackendServer.str;

/**
 * Each user holds "sync": {kind: {key: record}} and "usn": {kindUsn: n}. Storing a record gives it the next usn
 * of its kind; a pull returns every record whose usn is above the one the app sent for that kind, with the
 * current maxima. The shelf (kind myBook) is keyed by book id; status 0 marks a book taken off.
 */
class ShelfHandler {
    private static final String APP = "/rest/sxreaderapp";
    /** kind, list name in the pull reply, usn name, key field. */
    private static final String[][] KINDS = {
            {"myBook", "myBookList", "myBookUsn", "basicBookId"},
            {"bookReadProgress", "bookReadProgressList", "bookReadProgressUsn", "bookId"},
            {"pdfReadProgress", "pdfReadProgressList", "pdfReadProgressUsn", "bookId"},
            {"bookNote", "bookNoteList", "bookNoteUsn", "uid"},
            {"bookMark", "bookMarkList", "bookMarkUsn", "uid"},
            {"bookDigest", "bookDigestList", "bookDigestUsn", "uid"}};
    /** Fields LitePal adds to the app's rows; a row id from the app must not come back to it. */
    private static final Set<String> LITEPAL = Set.of("baseObjId", "associatedModelsMapWithFK",
            "associatedModelsMapWithoutFK", "associatedModelsMapForJoinTable", "listToClearSelfFK",
            "listToClearAssociatedFK", "fieldsToSetToDefault", "isSync");

    private final BackendServer s;

    ShelfHandler(BackendServer s) {
        this.s = s;
        s.route("POST", APP + "/singleBookSync", r -> putBook(r, r.obj()));
        s.route("POST", APP + "/bookShelf", this::putBooks);
        s.route("PUT", APP + "/bookShelf", this::removeBooks);
        s.route("POST", APP + "/getBookInfoAndAudioListens", this::pull);
        for (String[] upload : new String[][]{{"bookReadProgress", "bookReadProgress"}, {"bookNotes", "bookNote"},
                {"bookMarks", "bookMark"}, {"bookDigests", "bookDigest"}}) {
            s.route("POST", APP + "/" + upload[0], r -> putAll(r, upload[1]));
        }
        s.route("POST", "/rest/sxreadereink/createUserReadTimes", this::addReadTime);
        s.route("GET", APP + "/weekReadingTime", this::weekReadTime);
        s.route("POST", "/rest/logFile", this::saveLog);
    }

    /** Takes a MyBook (bookId, myBookId, status, orderNo) or a BookCreateRequest (bookId, bookType, status). */
    private Object putBook(Req r, JsonObject b) {
        JsonObject user = r.user();
        String bookId = str(b, "bookId");
        JsonObject audio = s.find("audiobooks", "audioListenId", bookId);
        if (audio == null && s.find("books", "id", bookId) == null) throw new ApiError(400, "书籍不存在");
        JsonObject shelf = child(child(user, "sync"), "myBook");
        JsonObject old = shelf.getAsJsonObject(bookId);
        String myBookId = str(b, "myBookId");
        if (myBookId == null || myBookId.isEmpty()) myBookId = old != null ? str(old, "myBookId") : "mb" + System.nanoTime();
        int top = num(user, "shelfOrderNo");
        int orderNo = num(b, "orderNo") > 0 ? num(b, "orderNo") : top + 1;
        user.addProperty("shelfOrderNo", Math.max(top, orderNo));
        String origin = str(b, "originBookId");
        store(user, "myBook", o("basicBookId", bookId, "createUserId", str(user, "userId"), "myBookId", myBookId,
                "orderNo", orderNo, "status", b.has("status") ? num(b, "status") : 1, "type", audio != null ? 6 : 3,
                "originBookId", origin == null || origin.isEmpty() ? bookId : origin));
        return null;
    }

    private Object putBooks(Req r) {
        for (JsonElement e : r.body.getAsJsonArray()) putBook(r, e.getAsJsonObject());
        return usnReply(r.user(), "myBook");
    }

    private Object removeBooks(Req r) {
        JsonObject shelf = child(child(r.user(), "sync"), "myBook");
        for (String id : String.valueOf(r.b("ids")).split(",")) {
            JsonObject book = shelf.getAsJsonObject(id.trim());
            if (book == null) continue;
            book = book.deepCopy();
            book.addProperty("status", 0);
            store(r.user(), "myBook", book);
        }
        return null;
    }

    private Object putAll(Req r, String kind) {
        for (JsonElement e : r.body.getAsJsonArray()) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            LITEPAL.forEach(record::remove);
            record.addProperty("userId", str(r.user(), "userId"));
            store(r.user(), kind, record);
        }
        return usnReply(r.user(), kind);
    }

    private Object pull(Req r) {
        JsonObject user = r.user();
        JsonObject asked = r.obj();
        JsonObject domain = new JsonObject();
        JsonObject max = o("userId", str(user, "userId"));
        for (String[] kind : KINDS) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : child(child(user, "sync"), kind[0]).entrySet()) {
                JsonObject record = e.getValue().getAsJsonObject();
                if (num(record, "usn") > num(asked, kind[2])) list.add(kind[0].equals("myBook") ? shelfBean(r, record) : record);
            }
            domain.add(kind[1], list);
            max.addProperty(kind[2], num(child(user, "usn"), kind[2]));
        }
        domain.add("maxUsnInfoEvent", max);
        return o("domain", domain);
    }

    /** A shelf record joined with its book (or audiobook), as the app's BookShelfBean. */
    private JsonObject shelfBean(Req r, JsonObject record) {
        JsonObject out = record.deepCopy();
        JsonObject audio = s.find("audiobooks", "audioListenId", str(record, "basicBookId"));
        JsonObject book = s.find("books", "id", audio != null ? str(audio, "bookId") : str(record, "basicBookId"));
        for (String f : new String[]{"bookName", "author", "publisher", "contentAbstract", "isbn", "format", "price"}) {
            if (book.has(f)) out.add(f, book.get(f));
        }
        out.addProperty("coverUrl", r.url("cover-" + str(book, "id") + ".png"));
        if (audio == null) {
            out.addProperty("bookUrl", r.url(str(book, "file")));
            out.addProperty("fileName", str(book, "bookName") + "." + str(book, "format"));
        }
        return out;
    }

    private Object addReadTime(Req r) {
        JsonObject times = child(r.user(), "readTimes");
        String today = LocalDate.now().toString();
        times.addProperty(today, num(times, today) + num(r.obj(), "times"));
        return null;
    }

    /** The reading time sent since this week's Monday. */
    private Object weekReadTime(Req r) {
        JsonObject times = child(r.user(), "readTimes");
        long sum = 0;
        for (LocalDate d = LocalDate.now().with(DayOfWeek.MONDAY); !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
            sum += num(times, d.toString());
        }
        return o("times", sum);
    }

    /** Keeps the count and size of the behaviour-log zips a user sent. */
    private Object saveLog(Req r) {
        JsonObject logs = child(r.user != null ? r.user : s.db, "logs");
        logs.addProperty("uploads", num(logs, "uploads") + 1);
        logs.addProperty("bytes", num(logs, "bytes") + r.raw.length);
        System.out.println("[server] log upload of " + r.raw.length + " bytes");
        return null;
    }

    private void store(JsonObject user, String kind, JsonObject record) {
        JsonObject usn = child(user, "usn");
        String usnName = usnName(kind);
        int next = Math.max(num(usn, usnName), 1) + 1; // the app starts its counters at 1 (DBLocalUsn): records begin at 2
        usn.addProperty(usnName, next);
        record.addProperty("usn", next);
        String key = null;
        for (String[] k : KINDS) if (k[0].equals(kind)) key = str(record, k[3]);
        child(child(user, "sync"), kind).add(key != null ? key : kind + next, record);
    }

    private JsonObject usnReply(JsonObject user, String kind) {
        return o("usn", num(child(user, "usn"), usnName(kind)),
                "lastSyncBefore", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    private static String usnName(String kind) {
        for (String[] k : KINDS) if (k[0].equals(kind)) return k[2];
        throw new IllegalArgumentException(kind);
    }
}
