package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.server.ApiError;
import com.prinozo.server.Request;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in server: the endpoints of the my tab: the profile (name, sex, birthday, ID
 * number, avatar), a new phone number, the reminder switches, the URLs of the record pages, the SMS
 * check before the reports, and the QR codes that the scanner reads (departments and doctors to
 * join, service-package cards to redeem) with what joining and redeeming leave, and the feedback
 * screen's kinds of feedback and the feedback kept with its pictures. The departments
 * are KeshiRoutes'; one joined by a scan is the user's as KeshiRoutes.join makes it. A department
 * may ask its care survey and agreements first, which the pages the scan opens fill and sign.
 */
public class WodeRoutes implements Routes {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_NUMBER = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final String[] REMINDERS = {"measure", "medication", "mealPlan", "docSay", "autoPush",
            "commentInteractions", "mmcReservation"};

    /** The my tab's data on the server. */
    public static class WodeData {
        /** Uploaded avatars by path. */
        public final Map<String, byte[]> photos = new LinkedHashMap<>();
        /** Reminder switches per user id. */
        public final Map<Integer, JsonObject> reminders = new LinkedHashMap<>();
        /** The QR codes by their content; each has a scan_id and what it stands for. */
        public final Map<String, JsonObject> codes = new LinkedHashMap<>();
        /** The scan ids each user has joined. */
        public final Map<Integer, Set<Integer>> joined = new LinkedHashMap<>();
        /** The code each user scanned last: the agreements are asked by its scene. */
        public final Map<Integer, JsonObject> lastScan = new LinkedHashMap<>();
        /** Per user id: the departments (workroom ids) whose care survey is filled, the agreements signed. */
        public final Map<Integer, Set<Integer>> surveyed = new LinkedHashMap<>();
        public final Map<Integer, Set<Integer>> granted = new LinkedHashMap<>();
        /** Service-package cards by qrcode_id. */
        public final Map<String, JsonObject> cards = new LinkedHashMap<>();
        /** Orders of redeemed cards per user id. */
        public final Map<Integer, List<JsonObject>> orders = new LinkedHashMap<>();
        /** Feedback per user id (FeedBack.ListBeanX), newest first. */
        public final Map<Integer, List<JsonObject>> feedback = new LinkedHashMap<>();
        public int nextId = 1;
    }

    public static WodeData data(State state) {
        return state.part(WodeData.class, WodeData::new);
    }

    /** Prints a department's QR code: the content it holds, which a scan sends to the server. */
    public static String publishDepartment(StandInServer server, KeshiRoutes.Workroom room) {
        WodeData data = data(server.state());
        synchronized (data) {
            int scanId = data.nextId++;
            JsonObject info = new JsonObject();
            info.addProperty("hosp_id", room.hosp_id);
            info.addProperty("hosp_name", room.hosp_name);
            info.addProperty("dept_id", room.dept_id);
            info.addProperty("dept_name", room.dept_name);
            info.addProperty("hosp_logo", "");
            info.addProperty("location_addr", "");
            JsonObject code = scanCode(scanId, "dept_workroom", "dept");
            code.addProperty("dept_id", room.dept_id);
            code.addProperty("workroom_id", room.workroom_id);
            code.addProperty("dept_workroom_id", room.workroom_id);
            code.add("workroomInfo", info);
            String content = server.url() + "/h5/scan/binding?scanId=" + scanId;
            data.codes.put(content, code);
            server.state().record("QR code " + scanId + " of " + room.hosp_name + "·" + room.dept_name);
            return content;
        }
    }

    /** Prints a doctor's QR code. */
    public static String publishDoctor(StandInServer server, int docId, String name, String hospName, String deptName) {
        WodeData data = data(server.state());
        synchronized (data) {
            int scanId = data.nextId++;
            JsonObject doc = new JsonObject();
            doc.addProperty("name", name);
            doc.addProperty("hosp_name", hospName);
            doc.addProperty("dept_name", deptName);
            doc.addProperty("job_rank", "主任医师");
            doc.addProperty("avatar", "");
            doc.addProperty("is_auth", 1);
            JsonObject code = scanCode(scanId, "personal", "doctor");
            code.addProperty("doc_id", docId);
            code.add("docInfo", doc);
            String content = server.url() + "/h5/scan/binding?scanId=" + scanId;
            data.codes.put(content, code);
            server.state().record("QR code " + scanId + " of doctor " + name);
            return content;
        }
    }

    /** Prints a service-package card: the content of its QR code. */
    public static String publishCard(StandInServer server, String packageName) {
        WodeData data = data(server.state());
        synchronized (data) {
            int id = data.nextId++;
            JsonObject card = new JsonObject();
            card.addProperty("id", id);
            card.addProperty("redeem_code", String.format("SP%06d", id));
            card.addProperty("redeem_pwd", Integer.toString(100000 + id * 7919 % 900000));
            card.addProperty("service_package_name", packageName);
            card.addProperty("token", "t" + Integer.toHexString(id * 40503));
            String qrcodeId = "q" + id;
            data.cards.put(qrcodeId, card);
            server.state().record("card " + card.get("redeem_code").getAsString() + " of " + packageName);
            return server.url() + "/h5/docWorkRoom/servicePackageExchange?qrcode_id=" + qrcodeId
                    + "&token=" + card.get("token").getAsString();
        }
    }

    private static JsonObject scanCode(int scanId, String businessTag, String scene) {
        JsonObject code = new JsonObject();
        code.addProperty("scan_id", scanId);
        code.addProperty("business_tag", businessTag);
        code.addProperty("scene", scene);
        code.addProperty("scan_openid", "");
        code.addProperty("project_id", 0);
        return code;
    }

    @Override
    public void register(StandInServer server) {
        // the profile.
        server.legacy("POST", "/api/auth/user/info/extend", r -> {
            State.User user = r.user();
            String name = r.required("name");
            int sex = r.intParam("sex", -1);
            String birthday = r.required("birthday");
            if (sex != 0 && sex != 1) {
                throw new ApiError(10001, "性别不正确");
            }
            checkBirthday(server.state(), birthday);
            user.name = name;
            user.sex = sex;
            user.birthday = birthday;
            server.state().record("profile of user " + user.id + ": " + name + ", " + (sex == 0 ? "男" : "女") + ", " + birthday);
            return new JsonObject();
        });
        server.legacy("POST", "/api/v4/user/photo", r -> {
            Request.Part part = r.part("photo");
            if (part == null || part.bytes.length == 0) {
                throw new ApiError(10001, "缺少参数 photo");
            }
            byte[] photo = part.bytes;
            State.User user = r.user();
            WodeData data = data(server.state());
            String path;
            synchronized (data) {
                path = "/photos/" + user.id + "-" + data.nextId++ + ".jpg";
                data.photos.put(path, photo);
            }
            user.photo = r.origin() + path;
            server.state().record("avatar of user " + user.id + ": " + path + " (" + photo.length + " bytes)");
            JsonObject answer = new JsonObject();
            answer.addProperty("photo_url", user.photo);
            return answer;
        });
        server.rawPrefix("GET", "/photos/", r -> {
            byte[] photo = data(server.state()).photos.get(r.path);
            return photo == null ? new StandInServer.Reply(404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8))
                    : new StandInServer.Reply(200, "image/jpeg", photo);
        });
        server.api("POST", "/patient/user/information/info/set/v1.0", r -> {
            State.User user = r.user();
            String idNumber = r.required("sfzid");
            if (!ID_NUMBER.matcher(idNumber).matches()) {
                throw new ApiError(10008, "身份证号格式不正确");
            }
            user.idNumber = idNumber.toUpperCase();
            server.state().record("ID number of user " + user.id + ": " + user.idNumber);
            return new JsonObject();
        });

        // a new phone number.
        server.api("POST", "/patient/user/check/mobile/exists/v1.0", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("exists", server.state().user(phone(r, "mobile")) != null);
            return answer;
        });
        server.legacy("POST", "/api/auth/cell/update", r -> {
            String phone = phone(r, "new_cell");
            checkCode(server.state(), phone, r.param("verify_code"));
            server.state().changePhone(r.user(), phone);
            server.state().useSmsCode(phone);
            return new JsonObject();
        });

        // the SMS check before the reports, the record pages.
        server.legacy("POST", "/api/v1/auth/verify_code", r -> {
            String phone = phone(r, "cell");
            if (!phone.equals(r.user().phone)) {
                throw new ApiError(10002, "手机号与账号不符");
            }
            checkCode(server.state(), phone, r.param("verify_code"));
            server.state().useSmsCode(phone);
            return new JsonObject();
        });
        server.api("POST", "/patient/user/report/medical/url/v1.0", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", r.origin() + "/h5/medical/record?hospId=" + r.intParam("hosp_id", 0)
                    + "&deptId=" + r.intParam("dept_id", 0) + "&userId=" + r.user().id);
            return answer;
        });
        server.api("GET", "/patient/user/drug/url/get/v1.0", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", r.origin() + "/h5/my/drug?userId=" + r.user().id);
            return answer;
        });

        // the reminder switches, all on for a new user.
        server.api("POST", "/patient/user/reminder/settings/info/v1.0", r -> reminders(server.state(), r.user()).deepCopy());
        server.api("POST", "/patient/user/reminder/settings/update/v1.0", r -> {
            JsonObject settings = reminders(server.state(), r.user());
            synchronized (data(server.state())) {
                for (String name : REMINDERS) {
                    settings.addProperty(name, r.intParam(name, settings.get(name).getAsInt()) == 0 ? 0 : 1);
                }
            }
            server.state().record("reminders of user " + r.user().id + ": " + settings);
            return new JsonObject();
        });

        // what a scan finds, and joining it.
        server.api("POST", "/patient/config/qrcode/scan/v1.0", r -> {
            WodeData data = data(server.state());
            JsonObject code = data.codes.get(r.required("content"));
            if (code == null) {
                throw new ApiError(20001, "无法识别的二维码");
            }
            KeshiRoutes.Workroom room = room(server.state(), code);
            JsonObject answer = code.deepCopy();
            answer.addProperty("isCareSurveyProject", room != null && room.careSurvey);
            synchronized (data) {
                data.lastScan.put(r.user().id, code);
            }
            return answer;
        });
        // The department's care survey shows until the user has filled it (on its page, below).
        server.api("POST", "/patient/login/care/survey/show/status/v1.0", r -> {
            JsonObject code = code(server.state(), r.intParam("scan_id", 0));
            KeshiRoutes.Workroom room = room(server.state(), code);
            WodeData data = data(server.state());
            JsonObject answer = new JsonObject();
            synchronized (data) {
                boolean show = room != null && room.careSurvey
                        && !data.surveyed.getOrDefault(r.user().id, Set.of()).contains(room.workroom_id);
                answer.addProperty("is_show", show);
                if (show) {
                    JsonObject project = new JsonObject();
                    project.addProperty("scan_id", code.get("scan_id").getAsString());
                    project.addProperty("scene", code.get("scene").getAsString());
                    project.addProperty("project_id", code.get("project_id").getAsInt());
                    project.addProperty("hospital_id", room.hosp_id);
                    project.addProperty("department_id", room.dept_id);
                    project.addProperty("room_id", room.workroom_id);
                    project.addProperty("doc_id", 0);
                    project.addProperty("is_grant", data.granted.getOrDefault(r.user().id, Set.of()).containsAll(room.agreements) ? 1 : 0);
                    answer.add("project_info", project);
                }
            }
            return answer;
        });
        // The agreements of the department just scanned (of this scene), each signed by the user or not.
        server.api("POST", "/patient/patient/agreement/list/v1.0", r -> {
            WodeData data = data(server.state());
            JsonArray list = new JsonArray();
            synchronized (data) {
                JsonObject scan = data.lastScan.get(r.user().id);
                KeshiRoutes.Workroom room = scan != null && scan.get("scene").getAsString().equals(r.param("scene"))
                        ? room(server.state(), scan) : null;
                for (int id : room == null ? List.<Integer>of() : room.agreements) {
                    JsonObject agreement = new JsonObject();
                    agreement.addProperty("agreement_version_id", id);
                    agreement.addProperty("is_grant", data.granted.getOrDefault(r.user().id, Set.of()).contains(id) ? 1 : 0);
                    list.add(agreement);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        // The pages that the scan opens for them: the survey is filled, the agreements signed, then the code joined.
        server.api("POST", "/patient/login/care/survey/submit/v1.0", r -> {
            KeshiRoutes.Workroom room = room(server.state(), code(server.state(), r.intParam("scan_id", 0)));
            if (room == null || !room.careSurvey) {
                throw new ApiError(20001, "无法识别的二维码");
            }
            WodeData data = data(server.state());
            synchronized (data) {
                data.surveyed.computeIfAbsent(r.user().id, k -> new LinkedHashSet<>()).add(room.workroom_id);
            }
            server.state().record("care survey of " + room.dept_name + " filled by user " + r.user().id);
            return new JsonObject();
        });
        server.api("POST", "/patient/patient/agreement/grant/v1.0", r -> {
            WodeData data = data(server.state());
            synchronized (data) {
                for (String id : r.required("id").split(",")) {
                    data.granted.computeIfAbsent(r.user().id, k -> new LinkedHashSet<>()).add(Integer.parseInt(id.trim()));
                }
            }
            server.state().record("agreements " + r.param("id") + " signed by user " + r.user().id);
            return new JsonObject();
        });
        String join = "function join(s,w){call('httpRequest',{path:'/patient/login/user/workroom/bind/v1.0',method:'POST',"
                + "params:{scan_id:s,workroom_id:w}})}var q=new URLSearchParams(location.search);";
        server.raw("GET", "/h5/addWorkroom/infoG", r -> KeshiRoutes.page("完善信息", "<button onclick='send()'>提交</button>",
                join + "function send(){call('httpRequest',{path:'/patient/login/care/survey/submit/v1.0',method:'POST',"
                        + "params:{scan_id:q.get('scanId')}},function(){join(q.get('scanId'),q.get('roomId'))})}"));
        server.raw("GET", "/h5/addWorkroom/agreement", r -> KeshiRoutes.page("协议签署", "<button onclick='send()'>同意并加入</button>",
                join + "function send(){call('httpRequest',{path:'/patient/patient/agreement/grant/v1.0',method:'POST',"
                        + "params:{id:q.get('id')}},function(){join(q.get('scanId'),q.get('workroomId'))})}"));
        server.api("POST", "/patient/login/user/workroom/isbind/v1.0", r -> {
            int scanId = code(server.state(), r.intParam("scan_id", 0)).get("scan_id").getAsInt();
            WodeData data = data(server.state());
            JsonObject answer = new JsonObject();
            synchronized (data) {
                answer.addProperty("is_bind", data.joined.getOrDefault(r.user().id, Set.of()).contains(scanId));
            }
            return answer;
        });
        server.api("POST", "/patient/login/user/workroom/bind/v1.0", r -> {
            JsonObject code = code(server.state(), r.intParam("scan_id", 0));
            WodeData data = data(server.state());
            boolean added;
            synchronized (data) {
                added = data.joined.computeIfAbsent(r.user().id, k -> new LinkedHashSet<>()).add(code.get("scan_id").getAsInt());
            }
            if (added && code.has("workroom_id")) {
                KeshiRoutes.join(server.state(), r.user().phone,
                        KeshiRoutes.data(server.state()).workrooms.get(code.get("workroom_id").getAsInt()));
            }
            return new JsonObject();
        });
        // Following a doctor by his code: the follows that his page and the square read.
        server.api("POST", "/patient/online/clinic/default/save/v1.0", r -> {
            int docId = r.intParam("docId", 0);
            ArticleRoutes.ArticleData articles = ArticleRoutes.data(server.state());
            synchronized (articles) {
                if (!articles.doctors.containsKey(docId)) {
                    throw new ApiError(40003, "医生不存在");
                }
                articles.follows.computeIfAbsent(r.user().id, k -> new LinkedHashSet<>()).add(docId);
            }
            server.state().record("user " + r.user().id + " follows doctor " + docId);
            return new JsonObject();
        });
        server.api("POST", "/patient/scan/qrcode/after/v1.0", r -> {
            server.state().record("user " + r.user().id + " scanned " + r.param("qrcode_id"));
            return new JsonObject();
        });
        server.api("POST", "/patient/user/servicepackage/redeem/query/v1.0", r -> {
            JsonObject card = data(server.state()).cards.get(r.required("qrcode_id"));
            if (card == null || !card.get("token").getAsString().equals(r.param("token"))) {
                throw new ApiError(10010, "卡券不存在");
            }
            JsonObject answer = card.deepCopy();
            answer.remove("token");
            answer.remove("used_by");
            return answer;
        });
        server.api("POST", "/patient/user/servicepackage/redeem/exchange/v1.0", r -> {
            String redeemCode = r.required("redeem_code");
            WodeData data = data(server.state());
            synchronized (data) {
                for (JsonObject card : data.cards.values()) {
                    if (card.get("redeem_code").getAsString().equals(redeemCode)
                            && card.get("redeem_pwd").getAsString().equals(r.param("redeem_pwd"))) {
                        if (card.has("used_by")) {
                            throw new ApiError(10005, "该卡券已兑换，请勿重复兑换");
                        }
                        card.addProperty("used_by", r.user().id);
                        JsonObject order = new JsonObject();
                        order.addProperty("order_id", data.nextId++);
                        order.addProperty("service_package_name", card.get("service_package_name").getAsString());
                        data.orders.computeIfAbsent(r.user().id, k -> new ArrayList<>()).add(order);
                        server.state().record("user " + r.user().id + " redeemed " + redeemCode + ": order "
                                + order.get("order_id").getAsInt());
                        return order;
                    }
                }
            }
            throw new ApiError(10010, "卡券不存在");
        });

        // The feedback screen (a jump to "feedback"): kinds, pictures, the feedback.
        server.legacy("GET", "/api/basic/v1/feedback/factors", r -> {
            JsonArray factors = new JsonArray();
            String[] kinds = {"功能异常", "体验问题", "新功能建议", "其他"};
            for (int i = 0; i < kinds.length; i++) {
                JsonObject factor = new JsonObject();
                factor.addProperty("type", i + 1);
                factor.addProperty("type_desc", kinds[i]);
                factor.addProperty("is", false);
                factors.add(factor);
            }
            JsonObject answer = new JsonObject();
            answer.add("factors", factors);
            return answer;
        });
        server.legacy("POST", "/api/v4/common/photo", r -> {
            List<String> urls = new ArrayList<>();
            WodeData data = data(server.state());
            for (int i = 0; r.part("photo[" + i + "]") != null; i++) {
                String path;
                synchronized (data) {
                    path = "/photos/feedback-" + data.nextId++ + ".jpg";
                    data.photos.put(path, r.part("photo[" + i + "]").bytes);
                }
                urls.add(r.origin() + path);
            }
            if (urls.isEmpty()) {
                throw new ApiError(10001, "缺少参数 photo");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("img_url", String.join(",", urls));
            return answer;
        });
        server.legacy("POST", "/api/basic/v1/feedback/store", r -> {
            String content = r.required("content");
            if (r.intParam("type", -1) < 1) {
                throw new ApiError(10001, "请选择反馈类型");
            }
            JsonObject item = new JsonObject();
            JsonArray images = new JsonArray();
            String urls = r.param("img_url");
            for (String url : urls == null || urls.isEmpty() ? new String[0] : urls.split(",")) {
                JsonObject image = new JsonObject();
                image.addProperty("url", url);
                image.addProperty("url_thumb", url);
                images.add(image);
            }
            WodeData data = data(server.state());
            synchronized (data) {
                item.addProperty("id", String.valueOf(data.nextId++));
                item.addProperty("content", content);
                item.addProperty("type", r.intParam("type", 0));
                item.addProperty("create_at", java.time.Instant.ofEpochMilli(server.state().now()).toString().substring(0, 10));
                item.add("img", images);
                item.add("_list", new JsonArray());
                data.feedback.computeIfAbsent(r.user().id, k -> new ArrayList<>()).add(0, item);
            }
            server.state().record("feedback of user " + r.user().id + ": " + content);
            return new JsonObject();
        });
        server.legacy("GET", "/api/basic/v1/feedback/list", r -> {
            JsonArray list = new JsonArray();
            WodeData data = data(server.state());
            synchronized (data) {
                data.feedback.getOrDefault(r.user().id, List.of()).forEach(item -> list.add(item.deepCopy()));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
    }

    private static JsonObject code(State state, int scanId) {
        WodeData data = data(state);
        synchronized (data) {
            for (JsonObject code : data.codes.values()) {
                if (code.get("scan_id").getAsInt() == scanId) {
                    return code;
                }
            }
        }
        throw new ApiError(20001, "无法识别的二维码");
    }

    /** The department of a scanned code; null for a doctor's. */
    private static KeshiRoutes.Workroom room(State state, JsonObject code) {
        return code == null || !code.has("workroom_id") ? null
                : KeshiRoutes.data(state).workrooms.get(code.get("workroom_id").getAsInt());
    }

    private static JsonObject reminders(State state, State.User user) {
        WodeData data = data(state);
        synchronized (data) {
            return data.reminders.computeIfAbsent(user.id, id -> {
                JsonObject settings = new JsonObject();
                settings.addProperty("id", id);
                for (String name : REMINDERS) {
                    settings.addProperty(name, 1);
                }
                return settings;
            });
        }
    }

    private static void checkBirthday(State state, String birthday) {
        try {
            LocalDate date = LocalDate.parse(birthday);
            if (date.getYear() < 1900 || date.isAfter(LocalDate.ofEpochDay(state.now() / 86400000L))) {
                throw new ApiError(10011, "出生日期不正确");
            }
        } catch (DateTimeParseException e) {
            throw new ApiError(10011, "出生日期不正确");
        }
    }

    private static String phone(Request r, String name) {
        String phone = r.required(name);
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
}
