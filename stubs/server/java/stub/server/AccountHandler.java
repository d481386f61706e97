// Stands in for the app's backend: accounts (login, SMS codes, registration, profile, regions and schools, badges).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.BackendServer.ApiError;
import stub.server.BackendServer.Req;

import static stub.server.BackendServer.num;
import static stub.server.BackendServer.o;
import static stub.server.BackendServer.str;

/**
 * Users live in the seed's "users" table and change there. An SMS code is random, printed to stdout, valid
 * for five minutes and used up by the call that consumes it (login, registration, password reset).
 */
class AccountHandler {
    private static final String APP = "/rest/sxreaderapp";
    private static final long CODE_TTL = 5 * 60_000;

    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    /** mobile + "/" + verType -> {code, expires}. */
    private final Map<String, String[]> codes = new HashMap<>();

    AccountHandler(BackendServer s) {
        this.s = s;
        s.route("GET", APP + "/getPrivacyAgreements/{role}", this::agreements);
        s.route("POST", APP + "/login", this::login);
        s.route("POST", APP + "/smsVerificationOfqhyd", this::sendCode);
        s.route("POST", APP + "/verificationCode", this::checkCode);
        s.route("POST", APP + "/verificationCodeLogin", this::codeLogin);
        s.route("POST", APP + "/user/userRegister", this::register);
        s.route("PUT", APP + "/updateUserPassword", this::resetPassword);
        s.route("GET", APP + "/getUserRegisterOrgInfo", r -> orgInfo(r.user()));
        s.route("PUT", APP + "/updateUserRegisterOrgInfo", this::updateOrgInfo);
        s.route("PUT", APP + "/updateUserInfo", this::updateUserInfo);
        s.route("GET", APP + "/getUserProfile", r -> profile(r.user()));
        s.route("GET", APP + "/getCities", r -> regions(r.q("cityId")));
        s.route("GET", "/rest/admin/getCities", r -> new BackendServer.Raw(withCode(regions(r.q("cityId")))));
        s.route("GET", APP + "/getSchools", this::schools);
        s.route("GET", APP + "/getSubclassBookClassifications", r -> o("list", s.all("categories")));
        s.route("POST", APP + "/createUserGensByUserId", this::savePreferences);
        s.route("GET", "/rest/message/msgNum/{userId}", this::messageCount);
        s.route("GET", "/evaluation/api/evaluation/verifyEvaluationByDeviceNum", r -> evaluation(null));
        s.route("GET", "/evaluation/api/evaluation/verifyEvaluation", r -> evaluation(r.user));
        s.route("GET", APP + "/todayClockStatus", this::clockStatus);
        s.route("GET", APP + "/readingLogUploadConfig", r -> new BackendServer.Raw(
                o("statusCode", 200, "message", "success", "levels", s.db.get("readLogLevels"))));
    }

    private Object agreements(Req r) {
        JsonObject a = s.db.getAsJsonObject("agreements").getAsJsonObject(r.path.get("role"));
        if (a == null) throw new ApiError(400, "没有该角色的协议");
        return a;
    }

    private Object login(Req r) {
        String account = r.b("username", "account", "userName", "loginName", "mobile");
        JsonObject user = byAccount(account);
        if (user == null || !str(user, "password").equals(r.b("password"))) throw new ApiError(417, "账号或密码错误");
        return o("event", event(user));
    }

    private Object sendCode(Req r) {
        String mobile = r.b("mobile");
        String verType = r.b("verType");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(205401, "请输入合法的手机号");
        boolean known = byAccount(mobile) != null;
        if ("userRegister".equals(verType) && known) throw new ApiError(417, "该手机号已注册，请直接登录");
        if (!"userRegister".equals(verType) && !known) throw new ApiError(417, "该手机号未注册");
        String code = String.format("%04d", random.nextInt(10_000));
        codes.put(mobile + "/" + verType, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
        System.out.println("[server] SMS code for " + mobile + " (" + verType + "): " + code);
        return null;
    }

    /** Checks a code without using it up; the next step of the same job consumes it. */
    private Object checkCode(Req r) {
        verify(r.b("mobile"), r.b("verType"), r.b("smsCode"), false);
        JsonObject user = byAccount(r.b("mobile"));
        return user != null ? str(user, "username") : r.b("mobile");
    }

    private Object codeLogin(Req r) {
        String mobile = r.b("mobile");
        verify(mobile, "login", r.b("smsCode"), true);
        return o("event", event(byAccount(mobile)));
    }

    private Object register(Req r) {
        String mobile = r.b("mobile");
        if (byAccount(mobile) != null) throw new ApiError(418, "该手机号已注册");
        verify(mobile, "userRegister", r.b("smsCode"), true);
        String role = r.b("authority");
        JsonObject user = o("userId", "u" + System.currentTimeMillis(), "username", mobile, "mobile", mobile,
                "password", r.b("password"), "role", role != null ? role : "ROLE_Student", "fullname", "",
                "xd", 1, "enterTime", String.valueOf(LocalDate.now().getYear()));
        s.db.getAsJsonArray("users").add(user);
        return null;
    }

    private Object resetPassword(Req r) {
        String mobile = r.b("mobile");
        verify(mobile, "updatePassword", r.b("smsCode"), true);
        byAccount(mobile).addProperty("password", r.b("newPassword"));
        return null;
    }

    private Object updateOrgInfo(Req r) {
        JsonObject user = r.user();
        JsonObject b = r.obj();
        for (String[] f : new String[][]{{"provinceId", "provinceId"}, {"cityId", "cityId"}, {"countyId", "countyId"},
                {"schoolId", "schoolId"}, {"schoolName", "schoolName"}, {"gradeName", "gradeName"},
                {"className", "className"}, {"fullName", "fullname"}}) {
            if (str(b, f[0]) != null) user.addProperty(f[1], str(b, f[0]));
        }
        return null;
    }

    private Object updateUserInfo(Req r) {
        JsonObject b = r.obj();
        JsonObject user = str(b, "id") != null ? s.find("users", "userId", str(b, "id")) : r.user();
        if (user == null) throw new ApiError(400, "用户不存在");
        if (str(b, "newPassword") != null) {
            if (!str(user, "password").equals(str(b, "password"))) throw new ApiError(417, "原密码错误");
            user.addProperty("password", str(b, "newPassword"));
        }
        if (str(b, "gender") != null) user.addProperty("gender", gender(str(b, "gender")));
        for (String f : new String[]{"fullname", "schoolId", "username"}) {
            if (str(b, f) != null) user.addProperty(f, str(b, f));
        }
        return 1;
    }

    private Object regions(String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject region : s.all("regions")) {
            if (region.get("parentId").getAsString().equals(parentId)) list.add(o("id", str(region, "id"),
                    "name", str(region, "name"), "first", str(region, "first")));
        }
        return BackendServer.page(list, 1, Math.max(list.size(), 1));
    }

    private Object schools(Req r) {
        String condition = r.q("condition");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject school : s.all("schools")) {
            if (matches(school, "provinceId", r.q("province")) && matches(school, "cityId", r.q("city"))
                    && matches(school, "countyId", r.q("county"))
                    && (condition == null || str(school, "name").contains(condition))) {
                boolean existUser = s.find("users", "schoolId", str(school, "id")) != null;
                list.add(o("id", str(school, "id"), "name", str(school, "name"), "simpleName", str(school, "simpleName"),
                        "first", str(school, "first"), "existUser", existUser));
            }
        }
        list.sort(Comparator.comparing(x -> str(x, "first")));
        int pageSize = r.qi("pageSize", Math.max(list.size(), 1));
        return BackendServer.page(list, r.qi("indexPage", 1), pageSize);
    }

    private Object savePreferences(Req r) {
        JsonObject user = r.user();
        user.add("preferences", r.obj().get("classEvent"));
        return null;
    }

    private Object messageCount(Req r) {
        Map<String, Integer> n = new HashMap<>();
        for (JsonObject m : s.all("messages")) {
            if (str(m, "userId").equals(r.path.get("userId")) && !m.get("read").getAsBoolean()) n.merge(str(m, "type"), 1, Integer::sum);
        }
        int system = n.getOrDefault("system", 0), task = n.getOrDefault("task", 0), interaction = n.getOrDefault("interaction", 0);
        return o("systemMsgNum", system, "taskMsgNum", task, "interactionMsgNum", interaction,
                "totalMsgNum", system + task + interaction, "unOpenTaskNum", task);
    }

    /** The entry flags come from the seed; the quick evaluation entry is for students only. */
    private Object evaluation(JsonObject user) {
        JsonObject flags = s.db.getAsJsonObject("evaluation").deepCopy();
        if (user != null && !"ROLE_Student".equals(str(user, "role"))) flags.addProperty("quickEntryDisplay", false);
        return flags;
    }

    private Object clockStatus(Req r) {
        JsonArray days = r.user().has("clockDays") ? r.user().getAsJsonArray("clockDays") : new JsonArray();
        List<String> list = new ArrayList<>();
        days.forEach(d -> list.add(d.getAsString()));
        LocalDate day = LocalDate.now();
        boolean today = list.contains(day.toString());
        if (!today) day = day.minusDays(1);
        int run = 0;
        while (list.contains(day.toString())) {
            run++;
            day = day.minusDays(1);
        }
        return o("status", today ? 1 : 0, "continuityClockDay", run, "accumulativeClockDay", list.size());
    }

    // ---- helpers ----

    private JsonObject byAccount(String account) {
        JsonObject user = s.find("users", "username", account);
        return user != null ? user : s.find("users", "mobile", account);
    }

    private void verify(String mobile, String verType, String code, boolean consume) {
        String[] saved = codes.get(mobile + "/" + verType);
        if (saved == null || !saved[0].equals(code) || Long.parseLong(saved[1]) < System.currentTimeMillis()) {
            throw new ApiError(417, "请输入正确的验证码");
        }
        if (consume) codes.remove(mobile + "/" + verType);
    }

    /** The code sent to the mobile for the scene and not yet used, or null. */
    String code(String mobile, String verType) {
        String[] saved = codes.get(mobile + "/" + verType);
        return saved == null ? null : saved[0];
    }

    /** The app sends the sex as 男/女 (or a number); it is kept as 1 boy, 0 girl, as UserInfoBean.getGender reads it. */
    private static int gender(String value) {
        return "男".equals(value) ? 1 : "女".equals(value) ? 0 : (int) Double.parseDouble(value);
    }

    private static boolean matches(JsonObject o, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(str(o, key));
    }

    private static JsonObject withCode(Object page) {
        JsonObject o = ((JsonObject) page).deepCopy();
        o.addProperty("code", 200);
        return o;
    }

    /** The login reply's event: the user as the app's UserInfo reads it, with a fresh token. */
    private JsonObject event(JsonObject user) {
        JsonObject school = s.find("schools", "id", str(user, "schoolId"));
        boolean firstLanding = !user.has("lastLogin");
        user.addProperty("lastLogin", System.currentTimeMillis());
        String group = str(user, "gradeName") == null ? null : str(user, "gradeName") + str(user, "className");
        return o("userId", str(user, "userId"), "username", str(user, "username"), "fullname", str(user, "fullname"),
                "gender", num(user, "gender"), "token", s.login(user), "webAuthorities", List.of(str(user, "role")),
                "avatarUrl", avatar(user), "avatarBoxUrl", "", "currentDate", System.currentTimeMillis(),
                "enterTime", str(user, "enterTime"), "firstLanding", firstLanding, "isValid", 1,
                "schoolId", str(user, "schoolId"), "schoolName", schoolName(user),
                "schoolLogoUrl", school == null ? null : base() + "/files/school-" + str(school, "id") + ".png",
                "subject", str(user, "subject"), "userManagement", 5, "xd", num(user, "xd"),
                "groupId", group == null ? null : str(user, "schoolId") + "-" + group,
                "groups", group == null ? List.of() : List.of(o("groupId", str(user, "schoolId") + "-" + group, "groupName", group)));
    }

    /** A user bound to no school belongs to the reading platform itself. */
    private String schoolName(JsonObject user) {
        JsonObject school = s.find("schools", "id", str(user, "schoolId"));
        if (school != null) return str(school, "name");
        return str(user, "schoolName") != null ? str(user, "schoolName") : str(s.db, "platformSchoolName");
    }

    private JsonObject orgInfo(JsonObject user) {
        JsonObject school = s.find("schools", "id", str(user, "schoolId"));
        return o("userId", str(user, "userId"), "provinceId", str(user, "provinceId"), "cityId", str(user, "cityId"),
                "countyId", str(user, "countyId"), "fullName", str(user, "fullname"), "schoolId", str(user, "schoolId"),
                "schoolName", school != null ? str(school, "name") : str(user, "schoolName"),
                "gradeName", str(user, "gradeName"), "className", str(user, "className"));
    }

    private JsonObject profile(JsonObject user) {
        JsonObject p = orgInfo(user);
        p.addProperty("phone", str(user, "mobile"));
        p.addProperty("phoneNo", str(user, "mobile"));
        p.addProperty("gender", user.has("gender") ? String.valueOf(num(user, "gender")) : "");
        p.addProperty("userManagement", "5");
        p.addProperty("avatarUrl", avatar(user));
        p.addProperty("fullNameModify", true);
        return p;
    }

    private String avatar(JsonObject user) {
        return user.has("avatarUrl") ? str(user, "avatarUrl") : base() + "/files/avatar-" + str(user, "userId") + ".png";
    }

    private String base() {
        return "http://127.0.0.1:" + s.port();
    }
}
