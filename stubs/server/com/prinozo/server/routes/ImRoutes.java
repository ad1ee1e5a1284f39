package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.server.ApiError;
import com.prinozo.server.Request;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;
import com.tencent.imsdk.v2.IMCloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server: the endpoints of the chats: the doctors a user chats with (the
 * relations, the doctors' profiles and IM accounts), the care groups with their members, notice
 * and weight plan, the consultation in a doctor's chat (its status, the follow-up questions left,
 * stopping it, answering the doctor's finish and refund boxes), customer service, the user's
 * contact list, the invites of relatives into a care group and the message box's entries. The
 * IM accounts are "u" and the user id for users, "d" and the doctor id for doctors; group ids
 * start with "@", as the app expects.
 */
public class ImRoutes implements Routes {

    public static class Doctor {
        public int id;
        public String account;
        public String name;
        public String avatar = "";
        public int authV = 1;
        public boolean vip;
        public boolean customerService;
    }

    public static class Group {
        public String id;
        public String name;
        public String expire;
        public int deptId;
        public boolean hasAnnouncement = true;
        /** The weight plan of the group's AI weight management, or null. */
        public JsonObject plan;
        public final List<JsonObject> members = new ArrayList<>();
    }

    public static class Consultation {
        public int id;
        public int userId;
        public int docId;
        /** 3 consultation by text; 100 a service package. */
        public int consultType;
        /** 0 bought, not begun; 1 going on; 2 stopped. */
        public int status;
        public long startTime;
        public long endTime;
        public boolean surplusLimit;
        public int surplusNum;
    }

    /** The chats' data on the server. */
    public static class ImData {
        public final Map<Integer, Doctor> doctors = new LinkedHashMap<>();
        /** The doctors each user has a chat with, by user id. */
        public final Map<Integer, Set<Integer>> relations = new LinkedHashMap<>();
        public final Map<String, Group> groups = new LinkedHashMap<>();
        public final List<Consultation> consultations = new ArrayList<>();
        /** The message box's entries by user id. */
        public final Map<Integer, List<JsonObject>> messageBox = new LinkedHashMap<>();
        /** The doctor's messages (sequence-random) that the user has answered. */
        public final Set<String> answeredMessages = new LinkedHashSet<>();
        public int nextDoctorId = 501;
        public int nextGroupId = 1;
        public int nextConsultationId = 9001;
    }

    public static ImData data(State state) {
        return state.part(ImData.class, ImData::new);
    }

    /** A doctor (or the customer service) with an IM account; returns the doctor id. */
    public static int doctor(State state, String name, boolean customerService) {
        ImData data = data(state);
        synchronized (data) {
            Doctor doctor = new Doctor();
            doctor.id = data.nextDoctorId++;
            doctor.account = "d" + doctor.id;
            doctor.name = name;
            doctor.customerService = customerService;
            data.doctors.put(doctor.id, doctor);
            return doctor.id;
        }
    }

    /** A chat of the user of the phone with the doctor, as an earlier visit of the doctor's page left it. */
    public static void relation(State state, String phone, int docId) {
        State.User user = state.userOrRegister(phone);
        ImData data = data(state);
        synchronized (data) {
            data.relations.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).add(docId);
        }
    }

    /** A care group of the doctor with the user of the phone in it; returns the group id. */
    public static String group(State state, String name, String expire, int deptId, int docId, String phone) {
        State.User user = state.userOrRegister(phone);
        ImData data = data(state);
        synchronized (data) {
            Group group = new Group();
            group.id = "@TGS#" + data.nextGroupId++;
            group.name = name;
            group.expire = expire;
            group.deptId = deptId;
            Doctor doctor = data.doctors.get(docId);
            group.members.add(member(doctor.account, doctor.name, "doc", "主任医师", docId, 1, doctor.avatar));
            group.members.add(member("u" + user.id, user.name, "patient", "", user.id, 0, user.photo));
            data.groups.put(group.id, group);
            return group.id;
        }
    }

    /** A consultation of the user with the doctor: going on for the given seconds, with follow-ups left. */
    public static int consultation(State state, String phone, int docId, long seconds, int followUps) {
        State.User user = state.userOrRegister(phone);
        ImData data = data(state);
        synchronized (data) {
            Consultation c = new Consultation();
            c.id = data.nextConsultationId++;
            c.userId = user.id;
            c.docId = docId;
            c.consultType = 3;
            c.status = 1;
            c.startTime = state.now() / 1000;
            c.endTime = c.startTime + seconds;
            c.surplusLimit = followUps >= 0;
            c.surplusNum = Math.max(followUps, 0);
            data.consultations.add(c);
            state.record("consultation " + c.id + " of user " + user.id + " with doctor " + docId);
            return c.id;
        }
    }

    /** An entry of the user's message box (type as MessageInfo names them). */
    public static void messageBoxEntry(State state, String phone, int type, String title, String content, int unread) {
        State.User user = state.userOrRegister(phone);
        ImData data = data(state);
        synchronized (data) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", type);
            entry.addProperty("title", title);
            entry.addProperty("content", content);
            entry.addProperty("date", "2024-05-20 08:00:00");
            entry.addProperty("unReadNum", unread);
            data.messageBox.computeIfAbsent(user.id, k -> new ArrayList<>()).add(entry);
        }
    }

    /** The user joins the care group as a relative (an invite agreed): it is among the user's chats. */
    static void joinGroup(State state, String groupId, State.User user) {
        ImData data = data(state);
        synchronized (data) {
            Group group = data.groups.get(groupId);
            if (group == null) {
                throw new ApiError(20002, "群不存在");
            }
            group.members.add(member("u" + user.id, user.name, "relative", "", user.id, 0, user.photo));
        }
        IMCloud.addMember(groupId, "u" + user.id);
        state.record("user " + user.id + " joined group " + groupId);
    }

    private static JsonObject member(String account, String name, String role, String jobRank, int id, int auth, String photo) {
        JsonObject member = new JsonObject();
        member.addProperty("imAccount", account);
        member.addProperty("name", name);
        member.addProperty("role", role);
        member.addProperty("jobRank", jobRank);
        member.addProperty("id", id);
        member.addProperty("isAuth", auth);
        member.addProperty("photo", photo);
        return member;
    }

    @Override
    public void register(StandInServer server) {
        // the doctor's chat.
        server.api("POST", "/patient/im/relation/create/v1.0", r -> {
            ImData data = data(server.state());
            synchronized (data) {
                Doctor doctor = doctor(data, r.intParam("doc_id", 0));
                if (data.relations.computeIfAbsent(r.user().id, k -> new LinkedHashSet<>()).add(doctor.id)) {
                    server.state().record("chat of user " + r.user().id + " with doctor " + doctor.id);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("conversation_id", "c2c_" + doctor.account);
                answer.addProperty("doc_account", doctor.account);
                answer.addProperty("doc_id", String.valueOf(doctor.id));
                return answer;
            }
        });
        server.api("POST", "/patient/im/doc/detail/v1.0", r -> {
            ImData data = data(server.state());
            synchronized (data) {
                Doctor doctor = doctor(data, r.intParam("doc_id", 0));
                JsonObject answer = new JsonObject();
                answer.addProperty("name", doctor.name);
                answer.addProperty("doc_avatar", doctor.avatar);
                answer.addProperty("auth_v", doctor.authV);
                answer.addProperty("is_vip", doctor.vip);
                return answer;
            }
        });
        server.api("POST", "/patient/im/doc/id/byaccount/v1.0", r -> {
            String account = r.required("account");
            ImData data = data(server.state());
            synchronized (data) {
                for (Doctor doctor : data.doctors.values()) {
                    if (doctor.account.equals(account)) {
                        JsonObject answer = new JsonObject();
                        answer.addProperty("relation_key", doctor.customerService ? "customer_service" : "doctor");
                        answer.addProperty("relation_value", String.valueOf(doctor.id));
                        return answer;
                    }
                }
            }
            throw new ApiError(20001, "账号不存在");
        });
        server.api("POST", "/patient/im/visit/patient/performance/status/v1.0", r -> {
            int docId = r.intParam("doc_id", 0);
            int orderId = r.intParam("order_id", 0);
            long now = server.state().now() / 1000;
            ImData data = data(server.state());
            synchronized (data) {
                Doctor doctor = doctor(data, docId);
                JsonObject answer = new JsonObject();
                answer.addProperty("current_time", now);
                answer.addProperty("patient_id", r.user().id);
                answer.addProperty("is_customer_service", doctor.customerService);
                Consultation c = null;
                for (Consultation each : data.consultations) {
                    if (each.userId == r.user().id && each.docId == docId && (orderId == 0 || each.id == orderId)) {
                        c = each;
                    }
                }
                if (c != null && c.status == 1 && now >= c.endTime) {
                    c.status = 2;
                    server.state().record("consultation " + c.id + " ended");
                }
                if (doctor.customerService) {
                    answer.addProperty("consult_type", 1);
                } else if (c == null) {
                    // no consultation: chat only, a consultation can be bought
                    answer.addProperty("consult_type", 2);
                } else {
                    answer.addProperty("consulting_performance_id", c.id);
                    answer.addProperty("consult_type", c.status == 2 ? 6 : c.consultType);
                    answer.addProperty("status", c.status);
                    answer.addProperty("start_time", String.valueOf(c.startTime));
                    answer.addProperty("end_time", String.valueOf(c.endTime));
                    answer.addProperty("doc_un_reply_title_first", "医生将在24小时内回复");
                    answer.addProperty("doc_un_reply_title_last", "超时未回复将自动退款");
                }
                return answer;
            }
        });
        server.api("POST", "/patient/im/order/performance/surplus/num/v1.0", r -> {
            ImData data = data(server.state());
            synchronized (data) {
                return followUps(consultation(data, r));
            }
        });
        server.api("POST", "/patient/im/order/performance/surplus/num/consume/v1.0", r -> {
            ImData data = data(server.state());
            synchronized (data) {
                Consultation c = consultation(data, r);
                if (c.surplusLimit && c.surplusNum > 0 && c.status == 1) {
                    c.surplusNum--;
                    server.state().record("consultation " + c.id + ": follow-up asked, " + c.surplusNum + " left");
                }
                return followUps(c);
            }
        });
        server.api("POST", "/patient/im/order/performance/stop/manal/v1.0", r -> {
            ImData data = data(server.state());
            synchronized (data) {
                Consultation c = consultation(data, r);
                if (c.status != 2) {
                    c.status = 2;
                    server.state().record("consultation " + c.id + " stopped by user " + r.user().id);
                }
                return new JsonObject();
            }
        });
        server.api("POST", "/patient/im/order/performance/stop/v1.0", r -> {
            ImData data = data(server.state());
            synchronized (data) {
                Consultation c = consultation(data, r);
                String answer = r.required("status");
                answered(server.state(), data, r, "consultation " + c.id + ": the finish box answered " + answer);
                if (!"0".equals(answer)) {
                    c.status = 2;
                }
                return new JsonObject();
            }
        });
        server.api("POST", "/patient/im/order/performance/refund/v1.0", r -> {
            ImData data = data(server.state());
            synchronized (data) {
                Consultation c = consultation(data, r);
                answered(server.state(), data, r, "consultation " + c.id + ": refund of type " + r.required("refund_type"));
                c.status = 2;
                return new JsonObject();
            }
        });
        server.api("POST", "/patient/workroom/order/performance/stop/operation/v1.0", r -> {
            ImData data = data(server.state());
            JsonObject answer = new JsonObject();
            synchronized (data) {
                answer.addProperty("is_operate", data.answeredMessages.contains(r.param("msg_seq") + "-" + r.param("msg_random")) ? 1 : 0);
            }
            return answer;
        });

        // the care groups.
        server.api("POST", "/patient/im/group/info/v1.0", r -> {
            ImData data = data(server.state());
            synchronized (data) {
                Group group = group(data, r);
                JsonObject answer = new JsonObject();
                answer.addProperty("status", 1);
                answer.addProperty("bizType", "member_ser");
                answer.addProperty("name", group.name);
                answer.addProperty("expire", group.expire);
                answer.addProperty("faceUrl", "");
                answer.addProperty("hasAnnouncement", group.hasAnnouncement);
                answer.addProperty("tips", "");
                answer.addProperty("deptId", group.deptId);
                answer.addProperty("autoGenerateAiWeightManagementPlan", group.plan != null);
                return answer;
            }
        });
        server.api("POST", "/patient/im/group/members/v1.0", r -> {
            ImData data = data(server.state());
            synchronized (data) {
                JsonArray members = new JsonArray();
                group(data, r).members.forEach(members::add);
                JsonObject answer = new JsonObject();
                answer.add("data", members);
                return answer;
            }
        });
        server.api("POST", "/patient/im/group/weight/plan/info/v1.0", r -> {
            ImData data = data(server.state());
            synchronized (data) {
                Group group = group(data, r);
                if (group.plan == null) {
                    throw new ApiError(20003, "暂无减重方案");
                }
                return group.plan;
            }
        });

        // the message tab's contact list and entries.
        server.api("POST", "/patient/im/user/contact/list/v2.0", r -> {
            int size = r.intParam("size", 100);
            int page = r.intParam("page", 1);
            List<JsonObject> items = new ArrayList<>();
            ImData data = data(server.state());
            synchronized (data) {
                for (int docId : data.relations.getOrDefault(r.user().id, new LinkedHashSet<>())) {
                    Doctor doctor = data.doctors.get(docId);
                    items.add(contact("C2C", doctor.account, doctor.name, doctor.avatar, doctor.authV));
                }
                for (Group group : data.groups.values()) {
                    for (JsonObject member : group.members) {
                        if (("u" + r.user().id).equals(member.get("imAccount").getAsString())) {
                            items.add(contact("G2C", group.id, group.name, "", 0));
                        }
                    }
                }
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < items.size() && i < page * size; i++) {
                pageItems.add(items.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("items", pageItems);
            return answer;
        });
        server.api("POST", "/patient/message/type/list/v1.0", r -> {
            ImData data = data(server.state());
            JsonArray list = new JsonArray();
            synchronized (data) {
                data.messageBox.getOrDefault(r.user().id, new ArrayList<>()).forEach(list::add);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });

        // customer service.
        server.api("POST", "/patient/im/msg/customer/service/send/v1.0", r -> {
            ImData data = data(server.state());
            JsonObject answer = new JsonObject();
            synchronized (data) {
                for (Doctor doctor : data.doctors.values()) {
                    if (doctor.customerService) {
                        server.state().record("customer service for user " + r.user().id + " from screen " + r.param("type"));
                        answer.addProperty("docId", doctor.id);
                    }
                }
            }
            return answer;
        });

        // a relative invited into the user's care group.
        server.api("POST", "/patient/im/group/relative/invite/v1.0", r -> {
            String phone = r.required("phone");
            if (!phone.matches("^1[3-9]\\d{9}$")) {
                throw new ApiError(10002, "请输入正确的手机号");
            }
            if (phone.equals(r.user().phone)) {
                throw new ApiError(20004, "不能邀请自己");
            }
            ImData data = data(server.state());
            Group group;
            synchronized (data) {
                group = group(data, r);
            }
            String who = r.user().name.isEmpty() ? r.user().phone : r.user().name;
            StartRoutes.invite(server.state(), phone, who + "邀请您加入" + group.name, group.id);
            return new JsonObject();
        });
    }

    private static Doctor doctor(ImData data, int docId) {
        Doctor doctor = data.doctors.get(docId);
        if (doctor == null) {
            throw new ApiError(20001, "医生不存在");
        }
        return doctor;
    }

    private static Group group(ImData data, Request r) {
        Group group = data.groups.get(r.required("groupId"));
        if (group == null) {
            throw new ApiError(20002, "群不存在");
        }
        return group;
    }

    /** The user's consultation of the performance_id parameter. */
    private static Consultation consultation(ImData data, Request r) {
        int id = r.intParam("performance_id", 0);
        for (Consultation c : data.consultations) {
            if (c.id == id && c.userId == r.user().id) {
                return c;
            }
        }
        throw new ApiError(20005, "问诊不存在");
    }

    private static JsonObject followUps(Consultation c) {
        JsonObject answer = new JsonObject();
        answer.addProperty("is_surplus_limit", c.surplusLimit);
        answer.addProperty("surplus_num", c.surplusNum);
        return answer;
    }

    /** A doctor's message is answered once; the answer is kept. */
    private static void answered(State state, ImData data, Request r, String what) {
        if (!data.answeredMessages.add(r.param("msg_seq") + "-" + r.param("msg_random"))) {
            throw new ApiError(20006, "已处理");
        }
        state.record(what);
    }

    private static JsonObject contact(String type, String id, String name, String photo, int authV) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", id);
        profile.addProperty("name", name);
        profile.addProperty("photo", photo);
        profile.addProperty("auth_v", authV);
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("zzUserInfo", profile);
        item.addProperty("isPinned", false);
        item.addProperty("unreadCount", 0);
        item.addProperty("peerReadTime", 0);
        return item;
    }
}
