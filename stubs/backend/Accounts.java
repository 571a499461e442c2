// Part of the backend replacement (see BackendServer): the account paths. Users (SMS-code
// registration, phone and password login, WeChat sign-in stand-in), chat tokens and profiles
// (plus /im/connect, where the IM client stand-in in stubs/io/rong resolves a token),
// relatives, followed doctors, collected news, feedback, certification requests and the QR card.
// The seed's users and its doctors (who sign in with their phone and seed password) are accounts
// too; new users get the next free tuser_id from 1 up.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.num;
import static backend.BackendServer.rows;
import static backend.BackendServer.str;

class Accounts {

    static class User {
        int id;
        String phone = "";
        String password = "";
        String nickname = "";
        String img = "";
        String openid = "";
        String province = "";
        String city = "";
        int sex;
        /** 2 once certified as clinical doctor (is_doctor) or genetic counsellor (is_ask); else 1. */
        int isDoctor = 1;
        int isAsk = 1;
        String chatToken;
        final List<Relative> relatives = new ArrayList<>();
        /** Followed doctor's tuser_id to the follow's focus_id, in follow order. */
        final Map<Integer, Integer> follows = new LinkedHashMap<>();
        /** Collected news ids, oldest first. */
        final List<Integer> collections = new ArrayList<>();
        final List<JsonObject> certifications = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();
    }

    static class Relative {
        int id;
        int relationId;
        String relationName = "";
        String name = "";
        /** "1" male, "2" female. */
        String sex = "";
        String birthday = "";
        String tel = "";
        String paperNo = "";
        String occupationId = "";
    }

    private final BackendServer s;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /** Phone to the code that reg_user or goods_cart_up will accept once. */
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** WeChat stand-in: access token to the openid it was issued for. */
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 1;
    private int nextRelativeId = 1;
    private int nextFocusId = 1;

    Accounts(BackendServer s) {
        this.s = s;
        for (JsonObject row : rows(s.seed, "users")) {
            User u = new User();
            u.id = num(row, "tuser_id");
            u.phone = str(row, "user_tel");
            u.password = str(row, "passwd");
            u.nickname = str(row, "nickname");
            u.img = str(row, "headimgurl");
            u.sex = num(row, "sex");
            u.province = str(row, "province");
            u.city = str(row, "city");
            users.put(u.id, u);
        }
        for (JsonObject d : s.catalogue.doctors()) {
            User u = new User();
            u.id = num(d, "tuser_id");
            u.phone = str(d, "user_tel");
            u.password = str(d, "passwd");
            u.nickname = str(d, "user_name");
            u.img = str(d, "user_img");
            u.sex = num(d, "paper_sex");
            u.isDoctor = num(d, "is_doctor");
            u.isAsk = num(d, "is_ask");
            users.put(u.id, u);
        }
        for (JsonObject row : rows(s.seed, "relatives")) {
            User u = users.get(num(row, "tuser_id"));
            Relative r = new Relative();
            r.id = nextRelativeId++;
            r.relationId = num(row, "relatives_id");
            r.relationName = str(s.catalogue.relation(r.relationId), "relatives_name");
            r.name = str(row, "user_name");
            r.sex = str(row, "paper_sex");
            r.birthday = str(row, "birthday");
            r.tel = str(row, "user_tel");
            u.relatives.add(r);
        }
        JsonArray list = new JsonArray();
        JsonElement none = JsonNull.INSTANCE;

        s.api("/api/Apiyun/mobile_var_code", list, r -> sendCode(str(r.body, "user_tel")));
        s.api("/api/Apiyun/reg_user", none, r -> register(r.body));
        s.api("/api/Apiyun/login_user", none, r -> login(str(r.body, "user_tel"), str(r.body, "passwd")));
        s.api("/api/apichat/app_getopenid", none, r -> wxToken(str(r.body, "code")));
        s.api("/api/apichat/app_reg_userinfo", none, r -> wxUserInfo(str(r.body, "token"), str(r.body, "openid")));
        s.api("/api/apichat/reg_userinfo", none, r -> wxRegister(r.body));
        s.api("/api/apichat/user_info_by_id", none, r -> chatInfo(user(r.body)));
        s.bare("/api/Apirongcloud/getToken", r -> chatToken(num(r.body, "userid")));
        s.bare("/im/connect", r -> connect(str(r.body, "token")));
        s.api("/api/Apiyun/my_relatives_list", list, r -> relatives(user(r.body)));
        s.api("/api/Apiyun/my_relatives_add", list, r -> addRelative(user(r.body), r.body));
        s.api("/api/Apiyun/my_relatives_del", list, r -> deleteRelative(user(r.body), str(r.body, "tuser_relatives_id")));
        s.api("/api/Apiyun/up_focus", list, r -> follow(user(r.body), num(r.body, "t_id")));
        s.api("/api/Apiyun/del_focus", list, r -> unfollow(user(r.body), num(r.body, "t_id")));
        s.api("/api/Apiyun/my_focus", list, r -> followed(user(r.body)));
        s.api("/api/Apiyun/up_collection", list, r -> collect(user(r.body), num(r.body, "t_id")));
        s.api("/api/Apiyun/my_collection", list, r -> collection(user(r.body)));
        s.api("/api/Apiyun/up_feedback", list, r -> feedback(user(r.body), r.body));
        s.api("/api/Apiyun/user_upgrade", list, r -> certify(user(r.body), r.body));
        s.api("/api/Apiyun/my_qrcode", none, r -> {
            User u = user(r.body);
            return s.obj("tuser_id", u.id, "qrcode_url", "/files/qrcode/" + u.id + ".png");
        });
    }

    // ---- used by the other route classes

    /** The user named by the body's tuser_id; a missing one is an error. */
    User user(JsonObject body) {
        User u = users.get(num(body, "tuser_id"));
        if (u == null) {
            throw new BackendServer.ApiError("用户不存在");
        }
        return u;
    }

    User user(int id) {
        return users.get(id);
    }

    Relative relative(User u, String id) {
        for (Relative r : u.relatives) {
            if (String.valueOf(r.id).equals(id)) {
                return r;
            }
        }
        throw new BackendServer.ApiError("亲属不存在");
    }

    /** Checks the SMS code sent to this phone and uses it up; a wrong one is an error. */
    void useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(pendingCodes.get(phone))) {
            throw new BackendServer.ApiError("验证码错误");
        }
        pendingCodes.remove(phone);
    }

    String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    boolean follows(int userId, int doctorId) {
        User u = users.get(userId);
        return u != null && u.follows.containsKey(doctorId);
    }

    // ---- sign-up and sign-in

    private List<String> sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.ApiError("手机号格式有误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return new ArrayList<>();
    }

    private JsonObject register(JsonObject body) {
        String phone = str(body, "user_tel");
        if (phone.isEmpty()) {
            throw new BackendServer.ApiError("请输入手机号");
        }
        if (str(body, "passwd").isEmpty()) {
            throw new BackendServer.ApiError("请输入密码");
        }
        if (byPhone(phone) != null) {
            throw new BackendServer.ApiError("该手机号已注册");
        }
        useCode(phone, str(body, "var_code"));
        User u = newUser();
        u.phone = phone;
        u.password = str(body, "passwd");
        u.nickname = str(body, "user_name").isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : str(body, "user_name");
        u.img = str(body, "user_img").isEmpty() ? u.img : str(body, "user_img");
        u.sex = num(body, "sex");
        return regInfo(u);
    }

    private JsonObject login(String phone, String password) {
        User u = byPhone(phone);
        if (u == null) {
            throw new BackendServer.ApiError("用户不存在");
        }
        if (!u.password.equals(password) || password.isEmpty()) {
            throw new BackendServer.ApiError("密码错误");
        }
        return regInfo(u);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User byOpenid(String openid) {
        for (User u : users.values()) {
            if (u.openid.equals(openid)) {
                return u;
            }
        }
        return null;
    }

    private User newUser() {
        while (users.containsKey(nextUserId)) {
            nextUserId++;
        }
        User u = new User();
        u.id = nextUserId++;
        u.img = "/files/avatar/" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    private JsonObject regInfo(User u) {
        return s.obj("tuser_id", u.id, "tuser_name", u.nickname, "header_img", u.img);
    }

    /** app_getopenid: a code stands for a WeChat account, whose openid is "wx_" + code. */
    private JsonObject wxToken(String code) {
        if (code.isEmpty()) {
            throw new BackendServer.ApiError("授权码为空");
        }
        String openid = "wx_" + code;
        String token = hex(32);
        wxTokens.put(token, openid);
        return s.obj("access_token", token, "expires_in", 7200, "refresh_token", hex(32), "openid", openid,
                "scope", "snsapi_userinfo", "unionid", "union_" + code);
    }

    /** app_reg_userinfo: the account for an issued token and openid, created on first sign-in. */
    private JsonObject wxUserInfo(String token, String openid) {
        if (openid.isEmpty() || !openid.equals(wxTokens.get(token))) {
            throw new BackendServer.ApiError("授权已失效，请重新登录");
        }
        User u = byOpenid(openid);
        if (u == null) {
            u = newUser();
            u.openid = openid;
            String tag = openid.replaceFirst("^wx_", "");
            u.nickname = "微信用户" + tag.substring(Math.max(0, tag.length() - 4));
        }
        return wxModel(u);
    }

    /** reg_userinfo: stores a WeChat profile, creating the account for its openid if needed. */
    private JsonObject wxRegister(JsonObject body) {
        String openid = str(body, "openid");
        if (openid.isEmpty()) {
            throw new BackendServer.ApiError("openid 为空");
        }
        User u = byOpenid(openid);
        if (u == null) {
            u = newUser();
            u.openid = openid;
        }
        u.nickname = str(body, "nickname").isEmpty() ? u.nickname : str(body, "nickname");
        u.img = str(body, "headimgurl").isEmpty() ? u.img : str(body, "headimgurl");
        u.province = str(body, "province").isEmpty() ? u.province : str(body, "province");
        u.city = str(body, "city").isEmpty() ? u.city : str(body, "city");
        u.sex = num(body, "sex") == 0 ? u.sex : num(body, "sex");
        return s.obj("tuser_id", u.id, "openid", u.openid);
    }

    private JsonObject wxModel(User u) {
        return s.obj("tuser_id", u.id, "is_doctor", u.isDoctor, "is_ask", u.isAsk, "openid", u.openid,
                "nickname", u.nickname, "sex", u.sex, "province", u.province, "city", u.city, "headimgurl", u.img);
    }

    // ---- chat

    private JsonObject chatInfo(User u) {
        return s.obj("tuser_id", u.id, "nickname", u.nickname, "headimgurl", u.img);
    }

    /** getToken (bare TokenInfo): one token per user, the same on every call. */
    private JsonObject chatToken(int userId) {
        User u = users.get(userId);
        if (u == null) {
            return s.obj("code", 404, "userId", userId, "token", "");
        }
        if (u.chatToken == null) {
            u.chatToken = "chat_" + u.id + "_" + hex(16);
        }
        return s.obj("code", 200, "userId", u.id, "token", u.chatToken);
    }

    /**
     * /im/connect (not an Api.java path): the in-memory IM client in stubs/io/rong asks here who
     * owns a chat token. Answers code 200 and the user id, or code 404.
     */
    private JsonObject connect(String token) {
        for (User u : users.values()) {
            if (u.chatToken != null && u.chatToken.equals(token)) {
                return s.obj("code", 200, "userId", String.valueOf(u.id));
            }
        }
        return s.obj("code", 404);
    }

    // ---- relatives

    private List<JsonObject> relatives(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Relative r : u.relatives) {
            list.add(s.obj("tuser_relatives_id", String.valueOf(r.id), "paper_sex", r.sex, "birthday", r.birthday,
                    "user_tel", r.tel, "relatives_name", r.relationName, "user_name", r.name));
        }
        return list;
    }

    private List<String> addRelative(User u, JsonObject body) {
        JsonObject relation = s.catalogue.relation(num(body, "relatives_id"));
        if (str(body, "user_name").isEmpty()) {
            throw new BackendServer.ApiError("请填写姓名");
        }
        if (relation == null) {
            throw new BackendServer.ApiError("请选择关系");
        }
        int sex = num(body, "user_sex");
        if (sex != 1 && sex != 2) {
            throw new BackendServer.ApiError("请选择性别");
        }
        Relative r = new Relative();
        r.id = nextRelativeId++;
        r.relationId = num(relation, "relatives_id");
        r.relationName = str(relation, "relatives_name");
        r.name = str(body, "user_name");
        r.sex = String.valueOf(sex);
        r.birthday = str(body, "birthday");
        r.tel = "0".equals(str(body, "user_tel")) ? "" : str(body, "user_tel");
        r.paperNo = str(body, "paper_no");
        r.occupationId = str(body, "occupation_id");
        u.relatives.add(r);
        return new ArrayList<>();
    }

    private List<String> deleteRelative(User u, String id) {
        u.relatives.remove(relative(u, id));
        return new ArrayList<>();
    }

    // ---- follows, collections, feedback, certification

    private List<String> follow(User u, int doctorId) {
        if (s.catalogue.doctor(doctorId) == null) {
            throw new BackendServer.ApiError("医生不存在");
        }
        if (u.follows.containsKey(doctorId)) {
            throw new BackendServer.ApiError("已关注");
        }
        u.follows.put(doctorId, nextFocusId++);
        return new ArrayList<>();
    }

    private List<String> unfollow(User u, int doctorId) {
        if (u.follows.remove(doctorId) == null) {
            throw new BackendServer.ApiError("未关注该医生");
        }
        return new ArrayList<>();
    }

    private List<JsonObject> followed(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> f : u.follows.entrySet()) {
            JsonObject d = s.catalogue.doctorJson(s.catalogue.doctor(f.getKey()), u.id);
            list.add(s.obj("focus_id", f.getValue(), "tuser_id", u.id, "doctor_id", f.getKey(),
                    "is_ask", num(d, "is_ask"), "is_doctor", str(d, "is_doctor"), "user_name", str(d, "user_name"),
                    "user_img", str(d, "user_img"), "offices_name", str(d, "offices_name"),
                    "institution_name", str(d, "institution_name")));
        }
        return list;
    }

    private List<String> collect(User u, int newsId) {
        JsonObject n = s.catalogue.news(newsId);
        if (n == null) {
            throw new BackendServer.ApiError("资讯不存在");
        }
        if (u.collections.contains(newsId)) {
            throw new BackendServer.ApiError("已收藏");
        }
        u.collections.add(newsId);
        s.catalogue.collected(n);
        return new ArrayList<>();
    }

    /** my_collection: the collected news, latest first. */
    private List<JsonObject> collection(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = u.collections.size() - 1; i >= 0; i--) {
            list.add(s.catalogue.news(u.collections.get(i)));
        }
        return list;
    }

    private List<String> feedback(User u, JsonObject body) {
        JsonArray images = body.has("content_img") && body.get("content_img").isJsonArray()
                ? body.getAsJsonArray("content_img") : new JsonArray();
        if (str(body, "content").isEmpty() && images.size() == 0) {
            throw new BackendServer.ApiError("请填写反馈内容");
        }
        u.feedback.add(s.obj("content", str(body, "content"), "content_img", images, "time", BackendServer.now()));
        System.out.println("Feedback from user " + u.id + ": " + str(body, "content") + " " + images);
        return new ArrayList<>();
    }

    /** user_upgrade: records the request on the user, in review (state 0); nothing reviews it. */
    private List<String> certify(User u, JsonObject body) {
        int type = num(body, "type");
        if (type != 1 && type != 2) {
            throw new BackendServer.ApiError("认证类型有误");
        }
        if (str(body, "user_name").isEmpty()) {
            throw new BackendServer.ApiError("请填写姓名");
        }
        if (s.catalogue.institution(num(body, "institution_id")) == null) {
            throw new BackendServer.ApiError("请选择机构");
        }
        JsonObject office = s.catalogue.office(num(body, "offices_id"));
        if (office == null || num(office, "institution_id") != num(body, "institution_id")) {
            throw new BackendServer.ApiError("请选择科室");
        }
        if (s.catalogue.level(num(body, "level_id")) == null) {
            throw new BackendServer.ApiError("请选择职称");
        }
        JsonObject request = body.deepCopy();
        request.addProperty("state", 0);
        request.addProperty("time", BackendServer.now());
        u.certifications.add(request);
        return new ArrayList<>();
    }

    private String hex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }
}
