package com.prinozo.server.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinozo.server.ApiError;
import com.prinozo.server.Request;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Stand-in server: the endpoints of the in-app web pages and their bridge:
 * the image uploads of the bridge and of the meal photos, with the files served back; the meal
 * check-in; the monthly report's reading time and the finished questionnaires; the service
 * package shop, whose orders carry the WeChat pay parameters and stay unpaid (no payment is ever
 * confirmed here); and the H5 pages of these jobs, plain HTML whose script calls the bridge.
 */
public class WebRoutes implements Routes {
    /** The WeChat merchant of the shop: the app id its orders are paid to, and its signing key. */
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    public static final String WX_PARTNER_ID = "1900000109";

    /** What the web pages saved, per server. */
    public static class WebData {
        /** Uploaded files by name ("disease/<md5>.png"), served at /files/<name>. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** The meal check-ins: userId, type, date, deptId, fileUrls. */
        public final List<JsonObject> checkins = new ArrayList<>();
        /** The monthly report events: what the page told, with the seconds spent on it. */
        public final List<JsonObject> reportEvents = new ArrayList<>();
        /** The IM groups whose questionnaire was completed. */
        public final List<String> surveys = new ArrayList<>();
        /** The service packages for sale: id -> {id, name, price (fen)}. */
        public final Map<Integer, JsonObject> packages = new LinkedHashMap<>();
        /** The shop's orders by id. */
        public final Map<String, JsonObject> orders = new LinkedHashMap<>();
        final String merchantKey;
        int nextOrder = 1;

        WebData() {
            addPackage(1, "血糖管理服务包", 19900);
            addPackage(2, "血压管理服务包", 9900);
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            merchantKey = hex(key);
        }

        private void addPackage(int id, String name, int price) {
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("name", name);
            p.addProperty("price", price);
            packages.put(id, p);
        }
    }

    public static WebData data(State state) {
        return state.part(WebData.class, WebData::new);
    }

    /** A file that the run provides (a video, a picture), served at the returned path. */
    public static String putFile(State state, String name, byte[] bytes) {
        WebData data = data(state);
        synchronized (data) {
            data.files.put(name, bytes);
        }
        return "/files/" + name;
    }

    @Override
    public void register(StandInServer server) {
        // the bridge's upload; the meal photos (ViseHttp multipart, part "file").
        server.raw("POST", "/patient/workroom/performance/upload/disease/v1.0", r -> upload(server, r, "disease"));
        server.raw("POST", "/patient/food/custom/image/upload/v1.0", r -> upload(server, r, "food"));
        server.rawPrefix("GET", "/files/", r -> {
            WebData data = data(server.state());
            String name = r.path.substring("/files/".length());
            byte[] bytes;
            synchronized (data) {
                bytes = data.files.get(name);
            }
            if (bytes == null) {
                return new StandInServer.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            server.state().record("served " + name);
            return new StandInServer.Reply(200, contentType(r.path), bytes);
        });

        // the meal check-in with the uploaded photos.
        server.api("POST", "/patient/coze/diet/checkin/submit/v1.0", r -> {
            JsonElement urls = r.json.get("fileUrls");
            if (urls == null || !urls.isJsonArray() || urls.getAsJsonArray().size() == 0) {
                throw new ApiError(10001, "请上传照片");
            }
            WebData data = data(server.state());
            synchronized (data) {
                for (JsonElement url : urls.getAsJsonArray()) {
                    String u = url.getAsString();
                    int at = u.indexOf("/files/");
                    if (at < 0 || !data.files.containsKey(u.substring(at + 7))) {
                        throw new ApiError(10002, "照片不存在");
                    }
                }
                JsonObject checkin = new JsonObject();
                checkin.addProperty("userId", r.user().id);
                checkin.addProperty("type", r.intParam("type", 0));
                checkin.addProperty("date", r.required("date"));
                checkin.addProperty("deptId", r.intParam("deptId", 0));
                checkin.add("fileUrls", urls);
                data.checkins.add(checkin);
            }
            server.state().record("meal check-in of user " + r.user().id + " on " + r.param("date") + ": " + urls);
            return new JsonObject();
        });

        // what the pages report through the web screen.
        server.api("POST", "/patient/user/health/monthly/report/event/v1.0", r -> {
            JsonObject event = r.json.deepCopy();
            event.addProperty("user", r.user().id);
            WebData data = data(server.state());
            synchronized (data) {
                data.reportEvents.add(event);
            }
            server.state().record("monthly report " + r.param("reportId") + " read by user " + r.user().id
                    + " for " + r.param("staySeconds") + " s");
            return new JsonObject();
        });
        server.api("POST", "/patient/survey/complete/notify/v1.0", r -> {
            String group = r.required("groupId");
            WebData data = data(server.state());
            synchronized (data) {
                data.surveys.add(group);
            }
            server.state().record("questionnaire completed in group " + group);
            return new JsonObject();
        });

        // the shop's orders (the shop page reaches them through the bridge's httpRequest).
        server.api("POST", "/patient/shop/order/create/v1.0", r -> {
            int packageId = r.intParam("packageId", 0);
            WebData data = data(server.state());
            JsonObject order = new JsonObject();
            synchronized (data) {
                JsonObject p = data.packages.get(packageId);
                if (p == null) {
                    throw new ApiError(10003, "服务包不存在");
                }
                String orderId = String.format("SP%06d", data.nextOrder++);
                order.addProperty("orderId", orderId);
                order.addProperty("userId", r.user().id);
                order.addProperty("packageId", packageId);
                order.addProperty("name", p.get("name").getAsString());
                order.addProperty("amount", p.get("price").getAsInt());
                order.addProperty("status", "unpaid");
                order.add("payParams", payParams(data, orderId, server.state().now()));
                data.orders.put(orderId, order);
            }
            server.state().record("order " + order.get("orderId").getAsString() + " of user " + r.user().id
                    + " for package " + packageId + ", unpaid");
            return order;
        });
        server.api("GET", "/patient/shop/order/detail/v1.0", r -> {
            WebData data = data(server.state());
            synchronized (data) {
                JsonObject order = data.orders.get(r.required("orderId"));
                if (order == null || order.get("userId").getAsInt() != r.user().id) {
                    throw new ApiError(10004, "订单不存在");
                }
                return order;
            }
        });

        // The H5 pages of these jobs.
        server.raw("GET", "/h5/shop/indexNew", r -> shopPage(server));
        server.raw("GET", "/h5/shop/detail", r -> shopPage(server));
        server.raw("GET", "/h5/cookbook/addNew", r -> mealPage(server, r));
        server.raw("GET", "/h5/record/upload", r -> page("我的资料",
                "<p id='user'></p><button onclick='add()'>上传图片</button><div id='images'></div>"
                        + "<button onclick='remind()'>复查提醒</button>",
                "call('setTitleBarMenu',{menuName:'全部资料',jumpData:{action:0,data:{url:location.href,title:'全部资料'}}});"
                        + "call('getUserInfo',null,function(v){var u=JSON.parse(v);document.getElementById('user').innerText='用户 '+u.userId});"
                        + "function add(){call('upload',{currentCount:0},function(v){JSON.parse(v).forEach(function(i){"
                        + "var img=document.createElement('img');img.src=i.url;document.getElementById('images').appendChild(img)})})}"
                        + "function remind(){var t=Date.now()+86400000;call('setCalendar',{action:'add',data:{title:'复查',startTime:t,endTime:t+3600000}})}"));
        server.raw("GET", "/h5/hospital/map", r -> page(r.query.getOrDefault("name", "医院"),
                "<button onclick='go()'>查看地图</button>",
                "function go(){var q=new URLSearchParams(location.search);call('jumpTo',{action:2,data:{page:'map',"
                        + "params:{latitude:q.get('latitude'),longitude:q.get('longitude'),name:q.get('name')}}})}"));
    }

    private static StandInServer.Reply upload(StandInServer server, Request r, String kind) throws Exception {
        String auth = r.header("Authorization");
        State.Session session = auth != null && auth.startsWith("Bearer ") ? server.state().sessionOfNewToken(auth.substring(7)) : null;
        JsonObject answer = new JsonObject();
        Request.Part file = r.part("file");
        BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file.bytes));
        if (session == null) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "登录已经过期，请重新登录");
        } else if (image == null) {
            answer.addProperty("code", 10002);
            answer.addProperty("msg", "请上传图片");
        } else {
            String md5 = hex(MessageDigest.getInstance("MD5").digest(file.bytes));
            String ext = file.fileName != null && file.fileName.contains(".")
                    ? file.fileName.substring(file.fileName.lastIndexOf('.') + 1).toLowerCase() : "jpg";
            String name = kind + "/" + md5 + "." + ext;
            putFile(server.state(), name, file.bytes);
            String url = r.origin() + "/files/" + name;
            JsonObject body = new JsonObject();
            if (kind.equals("food")) {
                body.addProperty("fileUrl", url);
            } else {
                JsonObject info = new JsonObject();
                info.addProperty("type", ext);
                info.addProperty("width", image.getWidth());
                info.addProperty("height", image.getHeight());
                info.addProperty("md5", md5);
                info.addProperty("size", file.bytes.length);
                body.add("info", info);
                body.addProperty("url", url);
                body.addProperty("object", name);
            }
            server.state().record("uploaded " + name + " (" + image.getWidth() + "x" + image.getHeight()
                    + ") by user " + session.user.id);
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("body", body);
        }
        return new StandInServer.Reply(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** WeChat's app pay parameters of an order, signed with the merchant key (MD5 of the sorted pairs). */
    private static JsonObject payParams(WebData data, String orderId, long now) throws Exception {
        Map<String, String> pairs = new TreeMap<>();
        pairs.put("appid", WX_APP_ID);
        pairs.put("partnerid", WX_PARTNER_ID);
        // The prepay id is made here as "wx" plus the MD5 of the order id and the current time, so
        // no payment can follow from it; in WeChat Pay's app flow, the prepay id comes from
        // WeChat's unified order API.
        pairs.put("prepayid", "wx" + hex(MessageDigest.getInstance("MD5").digest((orderId + now).getBytes(StandardCharsets.UTF_8))));
        pairs.put("package", "Sign=WXPay");
        byte[] nonce = new byte[8];
        new SecureRandom().nextBytes(nonce);
        pairs.put("noncestr", hex(nonce));
        pairs.put("timestamp", Long.toString(now / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            signed.append(pair.getKey()).append('=').append(pair.getValue()).append('&');
        }
        signed.append("key=").append(data.merchantKey);
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            params.addProperty(pair.getKey().equals("package") ? "packagestr" : pair.getKey(), pair.getValue());
        }
        params.addProperty("sign", hex(MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8))).toUpperCase());
        return params;
    }

    private static StandInServer.Reply shopPage(StandInServer server) {
        StringBuilder list = new StringBuilder();
        WebData data = data(server.state());
        synchronized (data) {
            for (JsonObject p : data.packages.values()) {
                list.append("<p>").append(p.get("name").getAsString()).append(" ￥").append(p.get("price").getAsInt() / 100.0)
                        .append(" <button onclick='buy(").append(p.get("id").getAsInt()).append(")'>购买</button></p>");
            }
        }
        return page("健康商城", list.toString(),
                "function buy(id){call('httpRequest',{path:'/patient/shop/order/create/v1.0',method:'POST',params:{packageId:id}},"
                        + "function(v){var a=JSON.parse(v);if(a.code==0)call('pay',{params:a.data.payParams})})}");
    }

    private static StandInServer.Reply mealPage(StandInServer server, Request r) {
        String date = r.query.getOrDefault("date", "");
        int userId = parse(r.query.get("userId"));
        StringBuilder list = new StringBuilder();
        WebData data = data(server.state());
        synchronized (data) {
            for (JsonObject c : data.checkins) {
                if (c.get("userId").getAsInt() == userId && c.get("date").getAsString().equals(date)) {
                    list.append("<p>已打卡 ").append(c.get("fileUrls").getAsJsonArray().size()).append(" 张</p>");
                }
            }
        }
        return page("饮食打卡", list + "<button onclick='take()'>拍照打卡</button>",
                "function take(){var q=new URLSearchParams(location.search);call('takephoto',{type:+q.get('type'),"
                        + "date:q.get('date'),userId:+q.get('userId'),deptId:+q.get('deptId')})}");
    }

    /** A page whose script reaches the app through the bridge: call(method, arg, callback). */
    private static StandInServer.Reply page(String title, String body, String script) {
        return StandInServer.Reply.html("<html><head><meta charset='utf-8'><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1>" + body + "<script>function call(m,a,cb){if(window.dsBridge)"
                + "dsBridge.call('zzapp.'+m,a==null?null:JSON.stringify(a),cb)}" + script + "</script></body></html>");
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".mp4")) {
            return "video/mp4";
        }
        return path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
