// Stands in for the app's backend: home page, book, audiobook and course reads, the files they name, and payment.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import stub.server.BackendServer.ApiError;
import stub.server.BackendServer.FileBody;
import stub.server.BackendServer.Raw;
import stub.server.BackendServer.Req;

import static stub.server.BackendServer.o;
import static stub.server.BackendServer.page;
import static stub.server.BackendServer.str;

/**
 * Reads come from the seed's books, audiobooks, courses and book lists. Files under /files/ are the seed's
 * "files" entries (a text, or a tone of some seconds as WAV); any other .png name is drawn as a plain cover.
 * Payment makes an order and leaves it unpaid: no payment provider stands behind this server.
 */
class BookHandler {
    private static final String APP = "/rest/sxreaderapp";

    private final BackendServer s;
    /** orderNo -> order. */
    private final Map<String, JsonObject> orders = new HashMap<>();

    BookHandler(BackendServer s) {
        this.s = s;
        s.route("GET", APP + "/getHomePageInfos", this::homePage);
        s.route("GET", APP + "/getSchoolmateHotBooks", this::hotBooks);
        s.route("GET", APP + "/getAllBooks", this::newestBooks);
        s.route("GET", APP + "/getAudioListensNoReadNum", this::audioBooks);
        s.route("GET", APP + "/getCourseList", this::courses);
        s.route("GET", APP + "/getCourseDetail/{courseId}", this::course);
        s.route("GET", APP + "/getBrilliantBookLists", this::bookLists);
        s.route("GET", APP + "/getBookUrl/{type}/{id}", this::bookUrl);
        s.route("GET", APP + "/getAudioListenById/{audioListenId}", this::audioBook);
        s.route("POST", APP + "/saveBookAudioListenProgress", this::saveAudioProgress);
        s.route("GET", "/files/{name}", this::file);
        s.route("POST", "/sxpay/alipay/appPay", r -> pay(r, 1));
        s.route("POST", "/sxpay/wxPay/appPay", r -> pay(r, 2));
        s.route("POST", "/sxpay/wxPay/teacher/appPay", r -> pay(r, 2));
        s.route("GET", "/sxpay/getTradeDetails/{outTradeNo}", this::tradeDetails);
    }

    private Object homePage(Req r) {
        List<JsonObject> readings = s.all("dailyReadings");
        JsonObject daily = readings.get(LocalDate.now().getDayOfYear() % readings.size()).deepCopy();
        daily.addProperty("currentTime", System.currentTimeMillis());
        String school = r.user == null ? null : str(r.user, "schoolId");
        JsonArray dynamics = new JsonArray();
        for (JsonObject d : s.all("dynamics")) {
            JsonObject author = s.find("users", "userId", str(d, "userId"));
            if (school != null && !school.equals(str(author, "schoolId"))) continue;
            JsonObject schoolRow = s.find("schools", "id", str(author, "schoolId"));
            JsonObject out = d.deepCopy();
            out.remove("userId");
            out.add("user", o("id", str(author, "userId"), "fullName", str(author, "fullname"),
                    "className", str(author, "gradeName") + str(author, "className"),
                    "schoolName", str(schoolRow, "name"), "avatarUrl", r.url("avatar-" + str(author, "userId") + ".png")));
            dynamics.add(out);
        }
        JsonArray banners = new JsonArray();
        for (JsonObject b : s.all("banners")) {
            JsonObject out = b.deepCopy();
            out.addProperty("attachId", r.url(str(b, "attachId")));
            banners.add(out);
        }
        return o("dailyReading", daily, "bannerList", banners, "greatStudentDynamic", dynamics);
    }

    /** Books most often on the shelves of the user's schoolmates, then the most read. */
    private Object hotBooks(Req r) {
        String school = r.user == null ? null : str(r.user, "schoolId");
        Map<String, Integer> onShelves = new HashMap<>();
        for (JsonObject user : s.all("users")) {
            if (school != null && !school.equals(str(user, "schoolId")) || !user.has("sync")) continue;
            JsonObject shelf = BackendServer.child(user.getAsJsonObject("sync"), "myBook");
            for (String bookId : shelf.keySet()) {
                if (shelf.getAsJsonObject(bookId).get("status").getAsInt() == 1) onShelves.merge(bookId, 1, Integer::sum);
            }
        }
        List<JsonObject> books = s.all("books");
        books.sort(Comparator.comparing((JsonObject b) -> onShelves.getOrDefault(str(b, "id"), 0))
                .thenComparing(b -> b.get("reads").getAsInt()).reversed());
        return page(briefs(r, books), r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    private Object newestBooks(Req r) {
        List<JsonObject> books = s.all("books");
        books.sort(Comparator.comparing((JsonObject b) -> str(b, "publishTime")).reversed());
        return page(briefs(r, books), r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    private Object audioBooks(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject audio : s.all("audiobooks")) {
            JsonObject book = s.find("books", "id", str(audio, "bookId"));
            list.add(o("id", str(book, "id"), "bookName", str(book, "bookName"), "author", str(book, "author"),
                    "coverUrl", r.url("cover-" + str(book, "id") + ".png"), "audioListenId", str(audio, "audioListenId")));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    private Object courses(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.all("courses")) {
            list.add(o("id", str(c, "id"), "name", str(c, "name"), "courseAbstract", str(c, "courseAbstract"),
                    "coverUrl", r.url("cover-" + str(c, "id") + ".png")));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    private Object course(Req r) {
        JsonObject c = s.find("courses", "id", r.path.get("courseId"));
        if (c == null) throw new ApiError(400, "课程不存在");
        return o("id", str(c, "id"), "name", str(c, "name"), "teacher", str(c, "teacher"),
                "publishTime", c.get("publishTime").getAsLong(), "courseAbstract", str(c, "courseAbstract"),
                "coverUrl", r.url("cover-" + str(c, "id") + ".png"), "videoUrl", r.url(str(c, "file")));
    }

    private Object bookLists(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : s.all("bookLists")) {
            list.add(o("id", str(l, "id"), "title", str(l, "title"), "attachId", r.url("cover-" + str(l, "id") + ".png")));
        }
        return page(list, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }

    /** The key is the ISBN for type 1, the file URL for type 2 and the book id for types 3 to 5. */
    private Object bookUrl(Req r) {
        String key = r.path.get("id");
        String field = switch (r.path.get("type")) {
            case "1" -> "isbn";
            case "2" -> "file";
            default -> "id";
        };
        for (JsonObject b : s.all("books")) {
            if (key.equals(str(b, field)) || field.equals("file") && key.equals(r.url(str(b, "file")))) {
                return o("basicBookId", str(b, "id"), "bookUrl", r.url(str(b, "file")),
                        "coverUrl", r.url("cover-" + str(b, "id") + ".png"));
            }
        }
        throw new ApiError(400, "没有找到这本书的文件");
    }

    private Object audioBook(Req r) {
        String id = r.path.get("audioListenId");
        JsonObject audio = s.find("audiobooks", "audioListenId", id);
        if (audio == null) audio = s.find("audiobooks", "bookId", id);
        if (audio == null) throw new ApiError(400, "听书不存在");
        JsonObject book = s.find("books", "id", str(audio, "bookId"));
        String audioId = str(audio, "audioListenId");
        JsonArray chapters = new JsonArray();
        for (JsonElement e : audio.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            chapters.add(o("contentId", str(c, "contentId"), "contentsDetail", str(c, "contentsDetail"),
                    "audioListenUrl", r.url(str(c, "file")), "audioListenUrlTime", c.get("seconds").getAsLong() * 1000));
        }
        JsonObject saved = r.user == null ? null : BackendServer.child(r.user, "audioProgress").getAsJsonObject(audioId);
        JsonObject current = chapters.get(0).getAsJsonObject();
        for (JsonElement c : chapters) {
            if (saved != null && str(c.getAsJsonObject(), "contentId").equals(str(saved, "currentContentId"))) current = c.getAsJsonObject();
        }
        JsonObject onShelf = r.user == null || !r.user.has("sync") ? null
                : BackendServer.child(r.user.getAsJsonObject("sync"), "myBook").getAsJsonObject(audioId);
        return o("audioListenId", audioId, "bookId", str(book, "id"), "bookName", str(book, "bookName"),
                "coverUrl", r.url("cover-" + str(book, "id") + ".png"), "chapterCnt", chapters.size(), "listenUrlList", chapters,
                "currentContentId", str(current, "contentId"), "currentContentsDetail", str(current, "contentsDetail"),
                "currentAudioListenUrl", str(current, "audioListenUrl"), "audioListenUrlTime", current.get("audioListenUrlTime"),
                "currentAudioTime", saved == null ? 0 : BackendServer.num(saved, "currentAudioTime"),
                "bookshelf", onShelf != null && onShelf.get("status").getAsInt() == 1);
    }

    private Object saveAudioProgress(Req r) {
        JsonObject b = r.obj();
        BackendServer.child(r.user(), "audioProgress").add(str(b, "audioListenId"), b);
        return null;
    }

    private Object file(Req r) throws Exception {
        String name = r.path.get("name");
        JsonObject f = s.db.getAsJsonObject("files").getAsJsonObject(name);
        if (f != null && f.has("text")) return new FileBody("text/plain; charset=utf-8", str(f, "text").getBytes(StandardCharsets.UTF_8));
        if (f != null && f.has("toneSeconds")) return new FileBody("audio/wav", tone(f.get("toneSeconds").getAsInt()));
        if (!name.endsWith(".png")) throw new ApiError(404, "文件不存在");
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 160; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new FileBody("image/png", out.toByteArray());
    }

    /** 8 kHz 16-bit mono WAV of a 440 Hz tone. */
    private static byte[] tone(int seconds) {
        int samples = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / 8000) * 8000));
        return b.array();
    }

    /** Makes an unpaid order from the app's Order (its items' prices and quantities). */
    private Object pay(Req r, int payType) {
        JsonObject b = r.obj();
        double total = 0;
        for (JsonElement e : b.has("items") ? b.getAsJsonArray("items") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            total += item.get("price").getAsDouble() * Math.max(1, BackendServer.num(item, "quantity"));
        }
        String orderNo = "T" + System.currentTimeMillis();
        orders.put(orderNo, o("id", orderNo, "orderNo", orderNo, "userId", r.user == null ? null : str(r.user, "userId"),
                "items", b.get("items"), "totalSalePrice", String.format("%.2f", total),
                "createTime", System.currentTimeMillis() / 1000, "payType", payType, "state", 0));
        if (payType == 1) {
            return o("orderId", orderNo, "amount", total, "type", payType,
                    "orderString", "out_trade_no=" + orderNo + "&total_amount=" + String.format("%.2f", total));
        }
        return o("orderId", orderNo, "payload", o("appId", str(s.db, "wxAppId"), "partnerId", "stub",
                "prepayId", orderNo, "nonceStr", Long.toHexString(System.nanoTime()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay", "sign", ""));
    }

    /** Answers both readers of this path: Retrofit's OrderResponse (data) and PaymentFlow's detail. */
    private Object tradeDetails(Req r) {
        JsonObject order = orders.get(r.path.get("outTradeNo"));
        if (order == null) throw new ApiError(400, "订单不存在");
        JsonObject reply = BackendServer.envelope(200, "订单未支付", order);
        reply.add("detail", o("tradeNo", str(order, "orderNo"), "orderId", str(order, "orderNo"), "status", "NOTPAY",
                "state", order.get("state").getAsInt()));
        return new Raw(reply);
    }

    private List<JsonObject> briefs(Req r, List<JsonObject> books) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : books) {
            list.add(o("id", str(b, "id"), "bookName", str(b, "bookName"), "author", str(b, "author"),
                    "coverUrl", r.url("cover-" + str(b, "id") + ".png")));
        }
        return list;
    }
}
