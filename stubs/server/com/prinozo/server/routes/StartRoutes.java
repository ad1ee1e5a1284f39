package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinozo.server.ApiError;
import com.prinozo.server.Request;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in server: the endpoints of the start: startup config and agreement pages,
 * version check and APK download, SMS code / password / one-tap login, password reset, written-off
 * accounts and their recovery, user info, IM user, push and device binding reports, the relatives'
 * invites of the main screen, the analytics log and the H5 pages.
 */
public class StartRoutes implements Routes {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** The one-tap stand-in's token: this prefix and the number of the SIM. */
    private static final String ONE_TAP_PREFIX = "stand-in-onekey:";

    /** The start's own data on the server. */
    public static class StartData {
        /** The startup config's showCustomerService: 1 hides the floating customer-service button. */
        public int showCustomerService;
        /** The newest app version published for download: version name, notes, forced. */
        public String publishedVersion;
        public String publishedMessage;
        public boolean publishedForced;
        /** Relatives' invites per user id, pending until agreed or refused. */
        public final Map<Integer, List<JsonObject>> invites = new LinkedHashMap<>();
        public int nextInviteId = 1;
        /** Steps per user id, as V2/Motion/List lists them (newest first). */
        public final Map<Integer, List<JsonObject>> motions = new LinkedHashMap<>();
        /** The IM accounts handed out: account -> user sig. */
        public final Map<String, String> imUsers = new LinkedHashMap<>();
        /** The analytics events posted to /log. */
        public final List<String> events = new ArrayList<>();
    }

    public static StartData data(State state) {
        return state.part(StartData.class, StartData::new);
    }

    /** Publishes a newer app version; the next version check offers it. */
    public static void publishVersion(State state, String version, String message, boolean forced) {
        StartData data = data(state);
        synchronized (data) {
            data.publishedVersion = version;
            data.publishedMessage = message;
            data.publishedForced = forced;
        }
        state.record("published app version " + version);
    }

    /** A relative invites the user of the phone into a care group (ImRoutes'); the main screen asks. */
    public static int invite(State state, String phone, String message, String groupId) {
        State.User user = state.userOrRegister(phone);
        StartData data = data(state);
        synchronized (data) {
            JsonObject invite = new JsonObject();
            int id = data.nextInviteId++;
            invite.addProperty("inviteId", id);
            invite.addProperty("message", message);
            invite.addProperty("status", "pending");
            invite.addProperty("groupId", groupId);
            data.invites.computeIfAbsent(user.id, k -> new ArrayList<>()).add(invite);
            state.record("invite " + id + " for user " + user.id + ": " + message);
            return id;
        }
    }

    @Override
    public void register(StandInServer server) {
        // the startup config, before any login.
        server.openApi("GET", "/patient/config/v1.0", r -> {
            JsonObject pact = new JsonObject();
            pact.addProperty("userAgreement", r.origin() + "/h5/agreement/user");
            pact.addProperty("privacyPolicy", r.origin() + "/h5/agreement/privacy");
            pact.addProperty("about", r.origin() + "/h5/agreement/about");
            pact.addProperty("popText", "欢迎使用！我们依据相关法律制定了《用户隐私政策》和《服务协议》，"
                    + "请您在点击同意之前仔细阅读并充分理解相关条款。我们会收集您的手机号码用于登录，"
                    + "收集您录入的健康数据用于向您展示和分析。");
            JsonObject video = new JsonObject();
            video.addProperty("url", r.origin() + "/media/home.mp4");
            video.addProperty("img", r.origin() + "/media/home.png");
            JsonObject config = new JsonObject();
            config.addProperty("polyvHost", r.origin() + "/polyv");
            config.add("pact", pact);
            config.add("homeVideo", video);
            config.addProperty("showCustomerService", data(server.state()).showCustomerService);
            return config;
        });

        // the version check and the APK.
        server.openLegacy("POST", "/api/auth/system/check_version", r -> {
            String current = appVersion(r);
            StartData data = data(server.state());
            JsonObject info = new JsonObject();
            synchronized (data) {
                boolean newer = data.publishedVersion != null && compareVersions(data.publishedVersion, current) > 0;
                info.addProperty("hasnew", newer ? 1 : 0);
                info.addProperty("lastversion", newer ? data.publishedVersion : current);
                info.addProperty("updatetype", newer && data.publishedForced ? 1 : 0);
                info.addProperty("message", newer ? data.publishedMessage : "");
                info.addProperty("url", newer ? r.origin() + "/download/" + data.publishedVersion + ".apk" : "");
            }
            return info;
        });
        server.rawPrefix("GET", "/download/", r -> {
            StartData data = data(server.state());
            String wanted = "/download/" + data.publishedVersion + ".apk";
            if (data.publishedVersion == null || !wanted.equals(r.path)) {
                return new StandInServer.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            server.state().record("downloaded " + r.path);
            byte[] apk = ("APK of version " + data.publishedVersion).getBytes(StandardCharsets.UTF_8);
            return new StandInServer.Reply(200, "application/vnd.android.package-archive", apk);
        });

        // SMS codes.
        server.openApi("POST", "/patient/login/captcha/decision/v1.0", r -> {
            phone(r);
            JsonObject decision = new JsonObject();
            decision.addProperty("needCaptcha", false);
            decision.addProperty("reason", "");
            decision.addProperty("captcha_key", "");
            return decision;
        });
        server.openApi("POST", "/patient/login/sms/code/get/v2.0", r -> {
            server.state().sendSmsCode(phone(r));
            return new JsonObject();
        });

        // logins.
        server.openApi("POST", "/patient/login/code/v1.0", r -> {
            String phone = phone(r);
            checkCode(server.state(), phone, r.param("verify_code"));
            State.User user = server.state().userOrRegister(phone);
            refuseWrittenOff(user);
            server.state().useSmsCode(phone);
            return loginResponse(server.state(), user, "SMS code");
        });
        server.openApi("POST", "/patient/login/auth/pwd/login/v1.0", r -> {
            State.User user = server.state().user(phone(r));
            String password = r.param("password");
            if (user == null || user.password == null || !user.password.equals(password)) {
                throw new ApiError(10003, "手机号或密码错误");
            }
            refuseWrittenOff(user);
            return loginResponse(server.state(), user, "password");
        });
        server.openApi("POST", "/patient/login/oneClick/v1.0", r -> {
            String token = r.required("token");
            if (!token.startsWith(ONE_TAP_PREFIX) || !PHONE.matcher(token.substring(ONE_TAP_PREFIX.length())).matches()) {
                throw new ApiError(10005, "一键登录失败，请使用其他方式登录");
            }
            State.User user = server.state().userOrRegister(token.substring(ONE_TAP_PREFIX.length()));
            refuseWrittenOff(user);
            return loginResponse(server.state(), user, "one tap");
        });
        server.openApi("POST", "/patient/login/recover/v1.0", r -> {
            String phone = phone(r);
            State.User user = server.state().user(phone);
            if (user == null || !user.writtenOff) {
                throw new ApiError(10004, "账号无需恢复");
            }
            String password = r.param("password");
            if (password != null && !password.isEmpty()) {
                if (!password.equals(user.password)) {
                    throw new ApiError(10003, "手机号或密码错误");
                }
            } else {
                checkCode(server.state(), phone, r.param("verify_code"));
            }
            user.writtenOff = false;
            server.state().record("recovered user " + user.id);
            return new JsonObject();
        });
        server.api("GET", "/patient/login/writtenoff/v1.0", r -> {
            State.User user = r.user();
            user.writtenOff = true;
            server.state().logout(user);
            server.state().record("wrote off user " + user.id);
            return new JsonObject();
        });

        // a new password with an SMS code.
        server.openApi("POST", "/patient/login/auth/pwd/forget/v1.0", r -> {
            String phone = phone(r);
            String password = r.required("new_pass");
            checkCode(server.state(), phone, r.param("verify_code"));
            State.User user = server.state().user(phone);
            if (user == null) {
                throw new ApiError(10004, "该手机号尚未注册");
            }
            server.state().useSmsCode(phone);
            user.password = password;
            server.state().record("new password of user " + user.id);
            return new JsonObject();
        });

        // the session.
        server.legacy("GET", "/api/auth/user/info", r -> userInfo(r.user(), server.state().now(), r.origin()));
        server.legacy("GET", "/V2/Motion/List", r -> {
            int limit = r.intParam("limit", 20);
            StartData data = data(server.state());
            JsonArray days = new JsonArray();
            synchronized (data) {
                List<JsonObject> steps = data.motions.getOrDefault(r.user().id, new ArrayList<>());
                for (JsonObject step : steps.subList(0, Math.min(limit, steps.size()))) {
                    JsonObject day = new JsonObject();
                    String measureAt = step.get("measure_at").getAsString();
                    day.addProperty("date", measureAt.substring(0, Math.min(10, measureAt.length())));
                    JsonArray records = new JsonArray();
                    records.add(step);
                    day.add("data", records);
                    days.add(day);
                }
            }
            JsonObject list = new JsonObject();
            list.add("data", days);
            return list;
        });
        server.api("POST", "/patient/im/user/create/v1.0", r -> {
            State.User user = r.user();
            String account = "u" + user.id;
            StartData data = data(server.state());
            String sig;
            synchronized (data) {
                sig = data.imUsers.get(account);
                if (sig == null) {
                    sig = "sig-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
                    data.imUsers.put(account, sig);
                    server.state().record("IM account " + account + " for user " + user.id);
                }
            }
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("user_id", String.valueOf(user.id));
            userInfo.addProperty("avatar", user.photo);
            JsonObject imInfo = new JsonObject();
            imInfo.addProperty("account", account);
            imInfo.addProperty("user_sig", sig);
            JsonObject response = new JsonObject();
            response.add("user_info", userInfo);
            response.add("im_info", imInfo);
            return response;
        });
        server.api("POST", "/patient/config/jpush/rid/bind/v1.0", r -> {
            server.state().record("push id of user " + r.user().id + ": " + r.param("registrationId"));
            return new JsonObject();
        });
        server.api("POST", "/patient/user/device/report/v1.0", r -> {
            server.state().record("devices of user " + r.user().id + ": " + r.json.get("devices"));
            return new JsonObject();
        });
        server.legacy("GET", "/api/health/v1/user/gio-tag", r -> {
            State.User user = r.user();
            JsonObject external = new JsonObject();
            external.addProperty("sex", user.sex);
            external.addProperty("registered", user.registeredAt);
            JsonObject tag = new JsonObject();
            tag.addProperty("user_id", user.id);
            tag.add("external", external);
            JsonObject answer = new JsonObject();
            answer.add("tag", tag);
            return answer;
        });

        // the relatives' invites.
        server.api("POST", "/patient/im/group/relative/remind/v1.0", r -> {
            StartData data = data(server.state());
            JsonArray pending = new JsonArray();
            synchronized (data) {
                for (JsonObject invite : data.invites.getOrDefault(r.user().id, new ArrayList<>())) {
                    if ("pending".equals(invite.get("status").getAsString())) {
                        JsonObject remind = new JsonObject();
                        remind.add("inviteId", invite.get("inviteId"));
                        remind.add("message", invite.get("message"));
                        pending.add(remind);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("data", pending);
            return answer;
        });
        server.api("POST", "/patient/im/group/relative/agree/v1.0", r -> answerInvite(server.state(), r, "agreed"));
        server.api("POST", "/patient/im/group/relative/refuse/v1.0", r -> answerInvite(server.state(), r, "refused"));

        // The analytics events (LogHttpRequest) and the H5 pages.
        server.raw("POST", "/log", r -> {
            StartData data = data(server.state());
            String event = new String(r.body, StandardCharsets.UTF_8);
            synchronized (data) {
                data.events.add(event);
            }
            return new StandInServer.Reply(200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        });
        server.rawPrefix("GET", "/h5/", r -> StandInServer.Reply.html("<html><head><title>" + r.path
                + "</title></head><body><h1>" + r.path + "</h1><p>" + r.query + "</p></body></html>"));
    }

    private static String phone(Request r) {
        String phone = r.required("cell");
        if (!PHONE.matcher(phone).matches()) {
            throw new ApiError(10002, "请输入正确的手机号");
        }
        return phone;
    }

    private static void checkCode(State state, String phone, String code) {
        if (!state.smsCodeValid(phone, code)) {
            throw new ApiError(10006, "验证码错误或已过期");
        }
    }

    private static void refuseWrittenOff(State.User user) {
        if (user.writtenOff) {
            throw new ApiError(201004, "该账号已注销");
        }
    }

    private static JsonObject loginResponse(State state, State.User user, String how) {
        State.Session session = state.login(user, how);
        JsonObject appUser = new JsonObject();
        appUser.addProperty("first_opened_at", user.registeredAt);
        appUser.addProperty("is_informed", user.informed);
        JsonObject auth = new JsonObject();
        auth.addProperty("access_token", session.newToken);
        auth.addProperty("token_type", "Bearer");
        auth.addProperty("expires_in", State.TOKEN_SECONDS);
        auth.addProperty("user_id", user.id);
        auth.add("app_user", appUser);
        JsonObject old = new JsonObject();
        old.addProperty("access_token", session.oldToken);
        JsonObject response = new JsonObject();
        response.add("auth", auth);
        response.add("jalravo_auth", old);
        return response;
    }

    private static JsonObject userInfo(State.User user, long now, String origin) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("cell", user.phone);
        info.addProperty("name", user.name);
        info.addProperty("sex", user.sex);
        info.addProperty("bday", user.birthday);
        info.addProperty("age", age(user.birthday, now));
        info.addProperty("photo", user.photo);
        info.addProperty("height", user.height);
        info.addProperty("weight", user.weight);
        info.addProperty("barcode", String.format("%012d", user.id));
        info.addProperty("sfzid", user.idNumber);
        JsonObject other = new JsonObject();
        other.addProperty("not_read_message", 0);
        // the calorie page of the H5 host; the app adds its own query ("?is_store=0")
        other.addProperty("calorie_url", origin + "/h5/calorie");
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        answer.add("extend", new JsonObject());
        answer.add("other", other);
        answer.add("vip", new JsonObject());
        answer.addProperty("dengbao_open", user.reportsBehindSms ? 1 : 0);
        answer.add("menus", new JsonArray());
        return answer;
    }

    /** Full years from the birthday ("yyyy-MM-dd") to now; 0 without one. */
    private static int age(String birthday, long now) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}") || birthday.startsWith("0000")) {
            return 0;
        }
        LocalDate today = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate();
        return Math.max(0, Period.between(LocalDate.parse(birthday), today).getYears());
    }

    private static Object answerInvite(State state, Request r, String answer) {
        int inviteId = r.intParam("inviteId", -1);
        StartData data = data(state);
        synchronized (data) {
            for (JsonObject invite : data.invites.getOrDefault(r.user().id, new ArrayList<>())) {
                if (invite.get("inviteId").getAsInt() == inviteId && "pending".equals(invite.get("status").getAsString())) {
                    if (answer.equals("agreed")) {
                        ImRoutes.joinGroup(state, invite.get("groupId").getAsString(), r.user());
                    }
                    invite.addProperty("status", answer);
                    state.record("invite " + inviteId + " " + answer + " by user " + r.user().id);
                    return new JsonObject();
                }
            }
        }
        throw new ApiError(10007, "邀请已失效");
    }

    /** The app's version from the X-ZZ-APP-INFO header, e.g. "4.8.8". */
    private static String appVersion(Request r) {
        String info = r.header("X-ZZ-APP-INFO");
        if (info != null) {
            try {
                return JsonParser.parseString(info).getAsJsonObject().get("zz_app_version").getAsString();
            } catch (RuntimeException ignored) {
                // no usable header: fall through
            }
        }
        throw new ApiError(10001, "缺少版本信息");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
