// Stands in for the app's backend: the reader's shared passages, each kept with its book and served as a page.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

import stub.server.BackendServer.ApiError;
import stub.server.BackendServer.Req;

import static stub.server.BackendServer.o;
import static stub.server.BackendServer.str;

/**
 * The reader posts {bookName, author, content, userId, bookInfoId} and encodes the reply, the passage's page
 * address as a bare JSON string, in a QR code; the page shows the passage with its book.
 */
class ReaderShareHandler {
    private final BackendServer s;

    ReaderShareHandler(BackendServer s) {
        this.s = s;
        s.route("POST", "/ixdalio/eink/shareArticle", this::share);
        s.route("GET", "/ixdalio/eink/article/{id}", this::page);
    }

    private Object share(Req r) {
        // the reader sends its JSON as text/plain
        if (r.body == null && r.raw.length > 0) r.body = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
        String content = r.b("content");
        if (content == null) throw new ApiError(400, "分享内容为空");
        if (!s.db.has("sharedArticles")) s.db.add("sharedArticles", new JsonArray());
        String id = "a" + (s.table("sharedArticles").size() + 1);
        s.table("sharedArticles").add(o("id", id, "bookName", r.b("bookName"), "author", r.b("author"), "content", content,
                "userId", r.b("userId"), "bookInfoId", r.b("bookInfoId")));
        return new BackendServer.Raw(new JsonPrimitive(r.base + "/ixdalio/eink/article/" + id));
    }

    private Object page(Req r) {
        JsonObject a = s.find("sharedArticles", "id", r.path.get("id"));
        if (a == null) throw new ApiError(404, "no such article");
        String html = "<html><body><h3>" + str(a, "bookName") + " " + (str(a, "author") != null ? str(a, "author") : "")
                + "</h3><p>" + str(a, "content") + "</p></body></html>";
        return new BackendServer.FileBody("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
