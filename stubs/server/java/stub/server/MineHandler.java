// Stands in for the app's backend: the Mine pages (profile and avatar, uploads, sign-in, experience and star coins,
// treasure box, wrong answers, purchased books, the star-coin gift store, feedback).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.BackendServer.ApiError;
import stub.server.BackendServer.FileBody;
import stub.server.BackendServer.Req;

import static stub.server.BackendServer.num;
import static stub.server.BackendServer.o;
import static stub.server.BackendServer.str;

/**
 * Each user's Mine data is an entry of the seed's "mineUsers" (made empty on first use): experience (xp), star
 * coins (scion), owned props, gifts and medals, claimed sign-in rewards and the gift-store address. Every coin
 * change is logged in "mineRewardLog". The level of some experience follows the table of the app's asset
 * AwardExp.json: level n needs 50·n·(n+1) in all, up to level 40. Uploaded files are kept in memory and served
 * under /uploads/.
 */
class MineHandler {
    private static final String APP = "/rest/sxreaderapp";
    private static final int TOP_LEVEL = 40;

    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    /** rel -> {name, href}, and name -> bytes of each uploaded file. */
    private final Map<String, String[]> links = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    MineHandler(BackendServer s) {
        this.s = s;
        s.route("GET", APP + "/getUserRewardByUserId", r -> grade(r.user()));
        s.route("GET", APP + "/getUserInfoByUserId", r -> info(r, r.user()));
        s.route("POST", "/rest/upload/values/{userId}", this::upload);
        s.route("POST", "/rest/upload/values/{userId}/{tableName}", this::upload);
        s.route("GET", "/uploads/{name}", this::uploaded);
        s.route("PUT", APP + "/updateUserAvatar", this::updateAvatar);
        s.route("GET", APP + "/clock", r -> clock(r.user()));
        s.route("POST", APP + "/clock", this::signIn);
        s.route("GET", APP + "/clock/rewardList", r -> o("list", clockRewards(r.user())));
        s.route("PUT", APP + "/clock/receiveReward", this::receiveReward);
        s.route("GET", APP + "/getUserScionsByUserId", this::coinLog);
        s.route("GET", APP + "/getMallUserDecorativeProps", this::props);
        s.route("POST", APP + "/wearMallDecorativeProp", this::wear);
        s.route("GET", APP + "/getMallUserElegantGifts", this::gifts);
        s.route("GET", APP + "/getUserMedalsByUserId/{userId}", this::medals);
        s.route("GET", APP + "/company/stu/checkpoints/userAnsErrorQuestionList", this::wrongAnswers);
        s.route("GET", "/sxpay/getUserOrders/{userId}", this::bookOrders);
        s.route("GET", "/sxpay/getOrderDetails/{orderId}", this::bookOrder);
        s.route("GET", APP + "/getMallElegantGiftsByRole", this::mallGifts);
        s.route("POST", APP + "/buybuyMallElegantGift", r -> buy(r, false));
        s.route("POST", APP + "/buyMallElegantGiftPublic", r -> buy(r, true));
        s.route("GET", APP + "/getUserBuyMallAddressInfo", r -> mine(r.user()).get("address"));
        s.route("GET", APP + "/getMyShoppingTrolley", r -> page(r, reversed(list(mine(r.user()), "mallOrders"))));
        s.route("POST", APP + "/addCustomerFeedback", this::feedback);
    }

    // ---- profile, avatar, uploads ----

    /** The student's profile: account fields, school binding and avatar. */
    private Object info(Req r, JsonObject user) {
        JsonObject school = s.find("schools", "id", str(user, "schoolId"));
        return o("userId", str(user, "userId"), "fullName", str(user, "fullname"), "phone", str(user, "mobile"),
                "gender", user.has("gender") ? String.valueOf(num(user, "gender")) : "", "schoolId", str(user, "schoolId"),
                "schoolName", school != null ? str(school, "name") : str(s.db, "platformSchoolName"),
                "gradeName", str(user, "gradeName"), "className", str(user, "className"),
                "provinceId", str(user, "provinceId"), "cityId", str(user, "cityId"), "countyId", str(user, "countyId"),
                "userManagement", school != null ? "B端用户" : "C端用户", "fullNameModify", school != null,
                "avatarUrl", user.has("avatarUrl") ? str(user, "avatarUrl") : r.url("avatar-" + str(user, "userId") + ".png"),
                "avatarBoxUrl", str(user, "avatarBoxUrl"));
    }

    /** Keeps each file part and answers one link per file: rel is its id, href where it can be fetched. */
    private Object upload(Req r) {
        JsonObject user = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (Object[] part : parts(r.raw)) {
            String rel = "att-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            String name = rel + "-" + ((String) part[0]).replaceAll("[^\\w.]", "_");
            uploads.put(name, (byte[]) part[1]);
            String href = r.base + "/uploads/" + name;
            links.put(rel, new String[]{name, href, str(user, "userId"), r.path.get("tableName")});
            out.add(o("rel", rel, "href", href));
        }
        if (out.isEmpty()) throw new ApiError(400, "没有上传的文件");
        return new BackendServer.Raw(BackendServer.GSON.toJsonTree(out));
    }

    private Object uploaded(Req r) {
        byte[] bytes = uploads.get(r.path.get("name"));
        if (bytes == null) throw new ApiError(404, "文件不存在");
        return new FileBody("image/jpeg", bytes);
    }

    private Object updateAvatar(Req r) {
        String[] link = links.get(r.b("url"));
        if (link == null) throw new ApiError(400, "头像文件不存在");
        r.user().addProperty("avatarUrl", link[1]);
        return null;
    }

    /** The file parts of a multipart body as {file name, bytes}; the boundary is the body's first line. */
    private static List<Object[]> parts(byte[] raw) {
        List<Object[]> parts = new ArrayList<>();
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) return parts;
        String delimiter = body.substring(0, eol);
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!m.find()) continue;
            String content = part.substring(head + 4, part.length() - 2);
            parts.add(new Object[]{m.group(1), content.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return parts;
    }

    // ---- experience, coins, sign-in ----

    private static int total(int level) {
        return 50 * level * (level + 1);
    }

    private Object grade(JsonObject user) {
        JsonObject m = mine(user);
        int xp = num(m, "xp"), grade = 0;
        while (grade < TOP_LEVEL && xp >= total(grade + 1)) grade++;
        return o("userId", str(user, "userId"), "grade", grade, "xp", xp, "scion", num(m, "scion"),
                "gainValue", xp - total(grade), "gradeValue", grade < TOP_LEVEL ? total(grade + 1) - total(grade) : 0);
    }

    private static List<String> days(JsonObject user) {
        List<String> list = new ArrayList<>();
        if (user.has("clockDays")) user.getAsJsonArray("clockDays").forEach(d -> list.add(d.getAsString()));
        return list;
    }

    /** Days signed this month, the run of days up to today (or yesterday), and whether today is signed (1). */
    private Object clock(JsonObject user) {
        List<String> days = days(user);
        LocalDate day = LocalDate.now();
        String month = day.toString().substring(0, 7);
        boolean today = days.contains(day.toString());
        if (!today) day = day.minusDays(1);
        int run = 0;
        while (days.contains(day.toString())) {
            run++;
            day = day.minusDays(1);
        }
        return o("status", today ? 1 : 0, "continuityClockDay", run,
                "accumulativeClockDay", days.stream().filter(d -> d.startsWith(month)).count());
    }

    private Object signIn(Req r) {
        JsonObject user = r.user();
        String today = LocalDate.now().toString();
        if (days(user).contains(today)) throw new ApiError(400, "今天已经签过到了");
        if (!user.has("clockDays")) user.add("clockDays", new JsonArray());
        user.getAsJsonArray("clockDays").add(today);
        reward(user, "签到奖励", "每日签到", 1, 0);
        return null;
    }

    /** The seed's month rewards for signing in: 2 taken this month, 1 reached, 0 not yet. */
    private List<JsonObject> clockRewards(JsonObject user) {
        String month = LocalDate.now().toString().substring(0, 7);
        long signed = days(user).stream().filter(d -> d.startsWith(month)).count();
        List<String> taken = strings(mine(user), "clockRewardsTaken");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.all("clockRewards")) {
            int status = taken.contains(month + "/" + str(c, "rewardConfigId")) ? 2 : signed >= num(c, "days") ? 1 : 0;
            list.add(o("rewardConfigId", str(c, "rewardConfigId"), "rewardCode", str(c, "rewardCode"),
                    "days", num(c, "days"), "scoin", num(c, "scoin"), "status", status));
        }
        return list;
    }

    private Object receiveReward(Req r) {
        JsonObject user = r.user();
        for (JsonObject c : clockRewards(user)) {
            if (!str(c, "rewardConfigId").equals(r.b("rewardConfigId"))) continue;
            if (num(c, "status") == 2) throw new ApiError(400, "该奖励已领取");
            if (num(c, "status") == 0) throw new ApiError(400, "签到天数未达标");
            list(mine(user), "clockRewardsTaken").add(LocalDate.now().toString().substring(0, 7) + "/" + str(c, "rewardConfigId"));
            reward(user, "签到奖励", "累计签到" + num(c, "days") + "天", num(c, "scoin"), 0);
            return null;
        }
        throw new ApiError(400, "奖励不存在");
    }

    /** Adds coins and experience to the user's account and logs the coins. */
    private void reward(JsonObject user, String type, String name, int scion, int xp) {
        JsonObject m = mine(user);
        m.addProperty("scion", num(m, "scion") + scion);
        m.addProperty("xp", num(m, "xp") + xp);
        if (scion != 0) {
            rows("mineRewardLog").add(o("userId", str(user, "userId"), "rewardType", type, "rewardName", name,
                    "scion", String.valueOf(scion), "createTime", System.currentTimeMillis(), "icon", "coin.png"));
        }
    }

    /** The user's coin changes, newest first. */
    private Object coinLog(Req r) {
        String userId = str(r.user(), "userId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : s.all("mineRewardLog")) {
            if (!userId.equals(str(e, "userId"))) continue;
            JsonObject row = e.deepCopy();
            row.addProperty("attachId", r.url(str(e, "icon")));
            list.add(0, row);
        }
        return page(r, list);
    }

    // ---- treasure box ----

    /** The props the user owns, with the catalogue's name, type, price and picture. */
    private Object props(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : list(mine(r.user()), "props")) {
            JsonObject own = e.getAsJsonObject(), prop = s.find("decorativeProps", "propId", str(own, "propId"));
            JsonObject row = prop.deepCopy();
            row.addProperty("url", r.url(str(prop, "picture")));
            row.addProperty("buyDate", own.get("buyDate").getAsLong());
            row.addProperty("wear", own.has("wear") && own.get("wear").getAsBoolean());
            list.add(row);
        }
        return page(r, list);
    }

    /** Wears a prop (taking off the other one of its type) or takes it off; the avatar or its frame follows. */
    private Object wear(Req r) {
        JsonObject user = r.user();
        JsonObject prop = s.find("decorativeProps", "propId", r.b("propId"));
        JsonObject own = null;
        for (JsonElement e : list(mine(user), "props")) {
            if (str(e.getAsJsonObject(), "propId").equals(r.b("propId"))) own = e.getAsJsonObject();
        }
        if (prop == null || own == null) throw new ApiError(400, "没有这个道具");
        boolean wear = r.obj().has("wear") && r.obj().get("wear").getAsBoolean();
        for (JsonElement e : list(mine(user), "props")) {
            JsonObject other = s.find("decorativeProps", "propId", str(e.getAsJsonObject(), "propId"));
            if (wear && str(other, "typeDescription").equals(str(prop, "typeDescription"))) e.getAsJsonObject().addProperty("wear", false);
        }
        own.addProperty("wear", wear);
        String field = "头像框".equals(str(prop, "typeDescription")) ? "avatarBoxUrl" : "avatarUrl";
        if (wear) {
            user.addProperty(field, r.url(str(prop, "picture")));
        } else {
            user.remove(field);
        }
        return null;
    }

    /** The gifts the user was given, with their pictures. */
    private Object gifts(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : list(mine(r.user()), "gifts")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("url", r.url(str(row, "picture")));
            list.add(row);
        }
        return page(r, list);
    }

    /** All medals with enable set for the earned ones ("allMedal"), or only the earned ones. */
    private Object medals(Req r) {
        JsonObject user = s.find("users", "userId", r.path.get("userId"));
        if (user == null) throw new ApiError(400, "用户不存在");
        List<String> earned = strings(mine(user), "medals");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject medal : s.all("medals")) {
            boolean enable = earned.contains(str(medal, "medalId"));
            if (!enable && !"allMedal".equals(r.q("status"))) continue;
            JsonObject row = medal.deepCopy();
            row.addProperty("attachId", r.url("medal-" + str(medal, "medalId") + ".png"));
            row.addProperty("enable", enable);
            list.add(row);
        }
        return page(r, list);
    }

    // ---- wrong answers, purchased books ----

    /** The user's wrong (and later corrected) answers, those whose question or book contains the condition. */
    private Object wrongAnswers(Req r) {
        String userId = str(r.user(), "userId"), condition = r.q("condition");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : s.all("wrongAnswers")) {
            if (userId.equals(str(q, "userId")) && (condition == null || str(q, "content").contains(condition)
                    || str(q, "bookName").contains(condition))) list.add(q);
        }
        return page(r, list);
    }

    private Object bookOrders(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : s.all("bookOrders")) {
            if (r.path.get("userId").equals(str(order, "userId"))) list.add(0, orderOf(r, order));
        }
        return page(r, list);
    }

    private Object bookOrder(Req r) {
        JsonObject order = s.find("bookOrders", "orderId", r.path.get("orderId"));
        if (order == null) throw new ApiError(400, "订单不存在");
        JsonObject data = orderOf(r, order);
        for (String f : new String[]{"payType", "email", "logNum", "logCompany"}) data.add(f, order.get(f));
        data.addProperty("date", num(order, "createTime"));
        return data;
    }

    private JsonObject orderOf(Req r, JsonObject order) {
        JsonObject book = s.find("books", "id", str(order, "bookId"));
        return o("orderId", str(order, "orderId"), "bookName", str(book, "bookName"), "author", str(book, "author"),
                "publisher", str(book, "publisher"), "price", str(book, "price"), "coverUrl", r.url("cover-" + str(book, "id") + ".png"));
    }

    // ---- star-coin gift store ----

    private Object mallGifts(Req r) {
        int category = r.qi("category", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject gift : s.all("mallGifts")) {
            if (num(gift, "category") != category || !strings(gift, "roles").contains(r.q("role"))) continue;
            JsonObject row = gift.deepCopy();
            row.addProperty("url", r.url("gift-" + str(gift, "giftId") + ".png"));
            list.add(row);
        }
        return page(r, list);
    }

    /** Pays a gift with star coins: the phone must be bound, the coins enough and the gift in stock. */
    private Object buy(Req r, boolean withAddress) {
        JsonObject user = r.user(), m = mine(user), b = r.obj();
        JsonObject gift = s.find("mallGifts", "giftId", str(b, "giftId"));
        if (gift == null) throw new ApiError(400, "商品不存在");
        String phone = str(b, "phoneNo");
        if (phone == null || phone.isEmpty()) throw new ApiError(400, "请先绑定手机号");
        if (num(m, "scion") < num(gift, "price")) throw new ApiError(400, "很遗憾，星币不足！");
        if (num(gift, "count") <= 0) throw new ApiError(400, "该商品已售空！");
        if (withAddress) {
            for (String f : new String[]{"userName", "userAddress", "provinceName", "cityName", "countyName"}) {
                if (str(b, f) == null || str(b, f).isEmpty()) throw new ApiError(400, "请填写完整的收货地址");
            }
            JsonObject address = o("id", "addr-" + str(user, "userId"), "userId", str(user, "userId"),
                    "cityAddress", str(b, "provinceName") + str(b, "cityName") + str(b, "countyName"));
            for (String f : new String[]{"userName", "phoneNo", "userAddress", "provinceId", "provinceName", "cityId",
                    "cityName", "countyId", "countyName"}) address.add(f, b.get(f));
            m.add("address", address);
        }
        gift.addProperty("count", num(gift, "count") - 1);
        reward(user, "兑换礼品", str(gift, "name"), -num(gift, "price"), 0);
        int type = num(gift, "type");
        list(m, "mallOrders").add(o("type", type, "giftName", str(gift, "name"), "coverUrl", r.url("gift-" + str(gift, "giftId") + ".png"),
                "price", num(gift, "price"), "phoneNo", phone, "addressId", withAddress ? "addr-" + str(user, "userId") : null,
                "exchangeCode", type == 3 ? Long.toString(random.nextLong() & Long.MAX_VALUE, 36).toUpperCase() : null,
                "status", type == 3 ? 1 : 0, "createTime", System.currentTimeMillis()));
        return null;
    }

    private Object feedback(Req r) {
        JsonObject b = r.obj();
        if (str(b, "content") == null || str(b, "content").isEmpty()) throw new ApiError(400, "反馈内容不能为空");
        List<String> attachments = new ArrayList<>();
        for (String rel : (str(b, "attachIds") == null ? "" : str(b, "attachIds")).split(",")) {
            if (rel.isEmpty()) continue;
            if (!links.containsKey(rel)) throw new ApiError(400, "附件不存在");
            attachments.add(links.get(rel)[1]);
        }
        rows("feedbacks").add(o("userId", str(r.user(), "userId"), "type", str(b, "type"), "content", str(b, "content"),
                "attachments", attachments, "createTime", System.currentTimeMillis()));
        return null;
    }

    // ---- helpers ----

    /** The user's entry in "mineUsers", made on first use. */
    private JsonObject mine(JsonObject user) {
        JsonObject m = s.find("mineUsers", "userId", str(user, "userId"));
        if (m == null) {
            m = o("userId", str(user, "userId"), "xp", 0, "scion", 0);
            rows("mineUsers").add(m);
        }
        return m;
    }

    private JsonArray rows(String table) {
        if (!s.db.has(table)) s.db.add(table, new JsonArray());
        return s.db.getAsJsonArray(table);
    }

    private static JsonArray list(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    private static List<String> strings(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        list(o, name).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static List<JsonObject> reversed(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        array.forEach(e -> out.add(0, e.getAsJsonObject()));
        return out;
    }

    private static JsonObject page(Req r, JsonArray array) {
        List<JsonObject> items = new ArrayList<>();
        array.forEach(e -> items.add(e.getAsJsonObject()));
        return page(r, items);
    }

    private static JsonObject page(Req r, List<JsonObject> items) {
        return BackendServer.page(items, r.qi("indexPage", 1), r.qi("pageSize", 10));
    }
}
