// Stands in for the app's backend: putting one book on top of the shelf and answering with its synced records.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.BackendServer.Req;
import stub.server.BackendServer.Route;

import static stub.server.BackendServer.child;
import static stub.server.BackendServer.num;
import static stub.server.BackendServer.o;
import static stub.server.BackendServer.str;

/**
 * The audio player adds its book with an order number (BookOrderItem): the book is stored as singleBookSync stores
 * it, and the reply holds the user's shelf usn and that book's shelf entry, progress, notes, marks and digests.
 */
class ShelfBookHandler {
    private static final String APP = "/rest/sxreaderapp";

    ShelfBookHandler(BackendServer s) {
        s.route("POST", APP + "/bookShelf/AnnotationInfoByBookId", r -> {
            for (Route route : s.routes) {
                if (route.method().equals("POST") && route.pattern().matcher(APP + "/singleBookSync").matches()) route.action().run(r);
            }
            String bookId = str(r.obj(), "bookId");
            JsonObject sync = child(r.user(), "sync");
            JsonObject domain = o("userUsn", o("usn", num(child(r.user(), "usn"), "myBookUsn")));
            String[][] kinds = {{"myBook", "bookShelfList", "basicBookId"}, {"bookReadProgress", "bookReadProgressList", "bookId"},
                    {"bookNote", "bookNoteList", "bookId"}, {"bookMark", "bookMarkList", "bookId"}, {"bookDigest", "bookDigestList", "bookId"}};
            for (String[] kind : kinds) {
                JsonArray list = new JsonArray();
                for (JsonElement e : child(sync, kind[0]).entrySet().stream().map(java.util.Map.Entry::getValue).toList()) {
                    if (bookId.equals(str(e.getAsJsonObject(), kind[2]))) list.add(e);
                }
                domain.add(kind[1], list);
            }
            return o("domain", domain);
        });
    }
}
