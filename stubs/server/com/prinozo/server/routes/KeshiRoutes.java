package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.server.ApiError;
import com.prinozo.server.Request;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the department tab and the appointments. Departments (workrooms)
 * with their banners, business labels and custom project (the departments each user belongs to
 * and the current one are HomeRoutes'); the appointment projects of a department with their days
 * and time slots of a number of places, the MMC schedules of a hospital's doctors, and the
 * bookings made.
 */
public class KeshiRoutes implements Routes {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * A department of a hospital and what it offers; who belongs to it and the current one are
     * HomeRoutes' (its workroom id is 1000 + the department id there).
     */
    public static class Workroom {
        public int workroom_id;
        public int dept_id;
        public int hosp_id;
        public String hosp_name;
        public String dept_name;
        public boolean mmc;
        transient List<JsonObject> banners = new ArrayList<>();
        transient List<JsonObject> businesses = new ArrayList<>();
        transient String examName;
        transient String examUrl;
        /** Where the hospital is: its province and city. */
        transient String province;
        transient String city;
        /** The appointment project of the department (business_tag "common" or "mmc"), if open. */
        transient String bookingName;
        transient String bookingTag;
        /** What joining by its QR code asks first: the care survey, the agreements (version ids) to sign. */
        transient boolean careSurvey;
        transient List<Integer> agreements = new ArrayList<>();
    }

    /** Places of one time on one day: a common project's slot, or an MMC doctor's schedule. */
    public static class Slot {
        public int id;
        public int workroomId;
        public String date;
        public String start;
        public String end;
        public int places;
        public int docId;
        public String docName;
        public final List<Integer> bookedBy = new ArrayList<>();
    }

    public static class KeshiData {
        public final Map<Integer, Workroom> workrooms = new LinkedHashMap<>();
        public final List<Slot> slots = new ArrayList<>();
        /** The bookings kept, per user id: date, time, place and project. */
        public final Map<Integer, List<JsonObject>> bookings = new LinkedHashMap<>();
        int nextId = 1;
    }

    public static KeshiData data(State state) {
        return state.part(KeshiData.class, KeshiData::new);
    }

    /** A department of a hospital; its id, department id and hospital id are new numbers. */
    public static Workroom addDepartment(State state, String hospital, String department, boolean mmc) {
        KeshiData data = data(state);
        synchronized (data) {
            Workroom room = new Workroom();
            room.dept_id = 200 + data.nextId++;
            room.workroom_id = 1000 + room.dept_id;
            room.hosp_name = hospital;
            room.hosp_id = hospitalId(data, hospital);
            room.dept_name = department;
            room.mmc = mmc;
            data.workrooms.put(room.workroom_id, room);
            return room;
        }
    }

    private static int hospitalId(KeshiData data, String hospital) {
        for (Workroom room : data.workrooms.values()) {
            if (room.hosp_name.equals(hospital)) {
                return room.hosp_id;
            }
        }
        return 300 + data.nextId++;
    }

    /** The user of the phone belongs to the department (as after scanning its code). */
    public static void join(State state, String phone, Workroom room) {
        JsonObject dept = HomeRoutes.joinDept(state, phone, room.hosp_id, room.hosp_name, room.dept_id, room.dept_name);
        synchronized (HomeRoutes.data(state)) {
            dept.addProperty("mmc", room.mmc);
        }
    }

    /** A banner of the department that opens the jump (the app's jump JSON) when tapped. */
    public static void addBanner(State state, Workroom room, String image, JsonObject jump) {
        KeshiData data = data(state);
        synchronized (data) {
            JsonObject banner = new JsonObject();
            banner.addProperty("id", data.nextId++);
            banner.addProperty("image", image);
            banner.addProperty("type", 1);
            banner.addProperty("jumpType", 1);
            banner.add("jumpActionData", jump);
            room.banners.add(banner);
        }
    }

    /** A business label of the department, e.g. "糖尿病管理". */
    public static void addBusiness(State state, Workroom room, String name) {
        JsonObject business = new JsonObject();
        business.addProperty("businessName", name);
        business.addProperty("fontColor", "#FC9547");
        business.addProperty("backgroundColor", "#FFF3E9");
        synchronized (data(state)) {
            room.businesses.add(business);
        }
    }

    /** The department's own examination project, shown in place of "检查介绍". */
    public static void setExamProject(State state, Workroom room, String name, String url) {
        synchronized (data(state)) {
            room.examName = name;
            room.examUrl = url;
        }
    }

    /** Opens appointments of the department: "common" days and slots, or "mmc" doctors' schedules. */
    public static void openAppointments(State state, Workroom room, String name, String tag) {
        synchronized (data(state)) {
            room.bookingName = name;
            room.bookingTag = tag;
        }
    }

    /** Joining the department by its QR code asks the care survey (until filled) and the agreements to sign. */
    public static void setJoiningTerms(State state, Workroom room, boolean careSurvey, Integer... agreements) {
        synchronized (data(state)) {
            room.careSurvey = careSurvey;
            room.agreements = new ArrayList<>(List.of(agreements));
        }
    }

    /** The hospital of the department is in the city; MMC centres are found by city. */
    public static void locate(State state, Workroom room, String province, String city) {
        synchronized (data(state)) {
            room.province = province;
            room.city = city;
        }
    }

    /** A slot of the department's appointments, days from the server's today. */
    public static Slot addSlot(State state, Workroom room, int daysFromToday, String start, String end, int places) {
        KeshiData data = data(state);
        synchronized (data) {
            Slot slot = new Slot();
            slot.id = 500 + data.nextId++;
            slot.workroomId = room.workroom_id;
            slot.date = today(state).plusDays(daysFromToday).toString();
            slot.start = start;
            slot.end = end;
            slot.places = places;
            data.slots.add(slot);
            return slot;
        }
    }

    /** An MMC schedule of a doctor of the department. */
    public static Slot addSchedule(State state, Workroom room, int docId, String docName, int daysFromToday,
                                   String start, String end, int places) {
        Slot slot = addSlot(state, room, daysFromToday, start, end, places);
        synchronized (data(state)) {
            slot.docId = docId;
            slot.docName = docName;
        }
        return slot;
    }

    /** The user of the phone books a place of the slot (as another user of the app would). */
    public static void book(State state, String phone, Slot slot) {
        KeshiData data = data(state);
        synchronized (data) {
            book(state, data, slot, state.userOrRegister(phone));
        }
    }

    public static List<JsonObject> bookings(State state, String phone) {
        KeshiData data = data(state);
        synchronized (data) {
            return new ArrayList<>(data.bookings.getOrDefault(state.userOrRegister(phone).id, new ArrayList<>()));
        }
    }

    static LocalDate today(State state) {
        return Instant.ofEpochMilli(state.now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @Override
    public void register(StandInServer server) {
        // the current department's aggregation (its list and switching are HomeRoutes').
        server.api("POST", "/patient/workroom/dept/aggregation/v1.0", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                int deptId = r.intParam("deptId", 0);
                Workroom room = null;
                for (Workroom w : data.workrooms.values()) {
                    if (w.dept_id == deptId) {
                        room = w;
                    }
                }
                if (room == null) {
                    throw new ApiError(20001, "科室不存在");
                }
                JsonObject banners = new JsonObject();
                banners.add("list", server.gson.toJsonTree(room.banners));
                JsonObject businesses = new JsonObject();
                businesses.add("list", server.gson.toJsonTree(room.businesses));
                JsonObject info = new JsonObject();
                info.add("onlineCommunityAdSettingsList", banners);
                info.add("imGroupRelativeReminds", new JsonArray());
                info.add("deptBusinessList", businesses);
                if (room.examName != null) {
                    JsonObject exam = new JsonObject();
                    exam.addProperty("customName", room.examName);
                    exam.addProperty("customUrl", room.examUrl);
                    info.add("deptCustomizeProjectIntro", exam);
                }
                info.addProperty("clinicLive", ArticleRoutes.deptHasLiveClinic(server.state(), deptId));
                return info;
            }
        });

        // the appointments of the user's department.
        server.api("POST", "/patient/reservate/opened/workrooms/v1.0", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                Workroom room = data.workrooms.get(r.intParam("dept_workroom_id", 0));
                JsonArray list = new JsonArray();
                if (room != null && room.bookingName != null) {
                    JsonObject open = new JsonObject();
                    open.addProperty("business_name", room.bookingName);
                    open.addProperty("business_tag", room.bookingTag);
                    open.addProperty("workroom_id", room.workroom_id);
                    list.add(open);
                }
                JsonObject answer = new JsonObject();
                answer.add("list", list);
                return answer;
            }
        });
        server.api("POST", "/patient/reservate/appointment/date/list/v1.0", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                int roomId = r.intParam("workroom_id", 0);
                Map<String, Integer> left = new LinkedHashMap<>();
                for (Slot slot : sortedSlots(data, roomId, null)) {
                    if (!LocalDate.parse(slot.date).isBefore(today(server.state()))) {
                        left.merge(slot.date, slot.places - slot.bookedBy.size(), Integer::sum);
                    }
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Integer> day : left.entrySet()) {
                    LocalDate date = LocalDate.parse(day.getKey());
                    JsonObject info = new JsonObject();
                    info.addProperty("date", day.getKey());
                    info.addProperty("week_day", WEEK[date.getDayOfWeek().getValue() - 1]);
                    info.addProperty("date_str", date.equals(today(server.state())) ? "今天" : "");
                    info.addProperty("surplus_num", day.getValue());
                    list.add(info);
                }
                JsonObject answer = new JsonObject();
                answer.add("list", list);
                return answer;
            }
        });
        server.api("POST", "/patient/reservate/appointment/date/time/list/v1.0", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                JsonArray list = new JsonArray();
                for (Slot slot : sortedSlots(data, r.intParam("workroom_id", 0), r.required("date"))) {
                    JsonObject time = new JsonObject();
                    time.addProperty("time_detail_id", slot.id);
                    time.addProperty("time_start", slot.start);
                    time.addProperty("time_end", slot.end);
                    time.addProperty("surplus_num", slot.places - slot.bookedBy.size());
                    list.add(time);
                }
                JsonObject answer = new JsonObject();
                answer.add("list", list);
                return answer;
            }
        });
        server.api("POST", "/patient/reservate/appointment/commit/v1.0", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                int slotId = r.intParam("time_detail_id", 0);
                for (Slot slot : data.slots) {
                    if (slot.id == slotId && slot.workroomId == r.intParam("workroom_id", 0)) {
                        book(server.state(), data, slot, r.user());
                        return new JsonObject();
                    }
                }
                throw new ApiError(30001, "预约时段不存在");
            }
        });
        server.api("POST", "/patient/reservate/mmc/self/schedule/list/v1.0", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                int hospId = r.intParam("hosp_id", 0);
                int deptId = r.intParam("dept_id", 0);
                Map<String, Map<Integer, List<Slot>>> days = new java.util.TreeMap<>();
                for (Slot slot : data.slots) {
                    Workroom room = data.workrooms.get(slot.workroomId);
                    if (slot.docId != 0 && room.hosp_id == hospId && room.dept_id == deptId
                            && !LocalDate.parse(slot.date).isBefore(today(server.state()))) {
                        days.computeIfAbsent(slot.date, k -> new LinkedHashMap<>())
                                .computeIfAbsent(slot.docId, k -> new ArrayList<>()).add(slot);
                    }
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Map<Integer, List<Slot>>> day : days.entrySet()) {
                    int dayLeft = 0;
                    JsonArray doctors = new JsonArray();
                    for (List<Slot> slots : day.getValue().values()) {
                        int docLeft = 0;
                        JsonArray schedules = new JsonArray();
                        for (Slot slot : slots) {
                            schedules.add(schedule(data.workrooms.get(slot.workroomId), slot));
                            docLeft += slot.places - slot.bookedBy.size();
                        }
                        JsonObject doctor = new JsonObject();
                        doctor.addProperty("doc_id", slots.get(0).docId);
                        doctor.addProperty("doc_name", slots.get(0).docName);
                        doctor.addProperty("reservationCount", docLeft);
                        doctor.add("schedules", schedules);
                        doctors.add(doctor);
                        dayLeft += docLeft;
                    }
                    JsonObject oneDay = new JsonObject();
                    oneDay.addProperty("date", day.getKey());
                    oneDay.addProperty("reservationCount", dayLeft);
                    oneDay.add("docSchedules", doctors);
                    list.add(oneDay);
                }
                JsonObject answer = new JsonObject();
                answer.add("list", list);
                return answer;
            }
        });
        server.api("POST", "/patient/reservate/save/v1.0", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                for (Slot slot : data.slots) {
                    Workroom room = data.workrooms.get(slot.workroomId);
                    if (slot.docId == r.intParam("doc_id", -1) && room.hosp_id == r.intParam("hosp_id", -1)
                            && slot.date.equals(r.param("reserve_date")) && seconds(slot.start).equals(r.param("time_from"))) {
                        book(server.state(), data, slot, r.user());
                        return new JsonObject();
                    }
                }
                throw new ApiError(30001, "预约时段不存在");
            }
        });
        // The MMC centres of other hospitals: the cities that have one, and a day's schedules of a city's.
        server.legacy("GET", "/api/v3/index", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                Map<String, JsonArray> provinces = new LinkedHashMap<>();
                Map<String, Integer> cities = new LinkedHashMap<>();
                for (Workroom room : data.workrooms.values()) {
                    if (room.mmc && room.city != null && !cities.containsKey(room.city)) {
                        cities.put(room.city, 900 + cities.size());
                        JsonObject city = new JsonObject();
                        city.addProperty("id", cities.get(room.city));
                        city.addProperty("name", room.city);
                        provinces.computeIfAbsent(room.province, k -> new JsonArray()).add(city);
                    }
                }
                JsonArray location = new JsonArray();
                for (Map.Entry<String, JsonArray> province : provinces.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", province.getKey());
                    item.addProperty("falg", false);
                    item.add("_child", province.getValue());
                    location.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.add("location", location);
                answer.addProperty("user_location_id", 0);
                answer.add("last_data", new JsonObject());
                return answer;
            }
        });
        server.api("POST", "/patient/reservate/mmc/other/schedule/list/v1.1", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                String date = r.required("start_at");
                List<JsonObject> hospitals = new ArrayList<>();
                for (Workroom room : data.workrooms.values()) {
                    if (!room.mmc || room.city == null || !room.city.equals(r.param("location_city"))) {
                        continue;
                    }
                    Map<Integer, List<Slot>> doctors = new LinkedHashMap<>();
                    for (Slot slot : data.slots) {
                        if (slot.workroomId == room.workroom_id && slot.docId != 0 && slot.date.equals(date)) {
                            doctors.computeIfAbsent(slot.docId, k -> new ArrayList<>()).add(slot);
                        }
                    }
                    JsonArray docSchedules = new JsonArray();
                    for (List<Slot> slots : doctors.values()) {
                        JsonObject doctor = new JsonObject();
                        doctor.addProperty("doc_id", slots.get(0).docId);
                        doctor.addProperty("doc_name", slots.get(0).docName);
                        int left = 0;
                        JsonArray schedules = new JsonArray();
                        for (Slot slot : slots) {
                            schedules.add(schedule(room, slot));
                            left += slot.places - slot.bookedBy.size();
                        }
                        doctor.addProperty("reservationCount", left);
                        doctor.add("schedules", schedules);
                        docSchedules.add(doctor);
                    }
                    JsonObject dept = new JsonObject();
                    dept.addProperty("dept_id", room.dept_id);
                    dept.addProperty("dept_name", room.dept_name);
                    dept.add("docSchedules", docSchedules);
                    JsonArray depts = new JsonArray();
                    depts.add(dept);
                    JsonObject hospital = new JsonObject();
                    hospital.addProperty("name", room.hosp_name);
                    hospital.addProperty("dept_name", room.dept_name);
                    hospital.addProperty("addr", room.province + room.city);
                    hospital.addProperty("hosp_level_name", "");
                    hospital.addProperty("logo", "");
                    JsonObject oneDay = new JsonObject();
                    oneDay.add("hospital", hospital);
                    oneDay.add("depts", depts);
                    hospitals.add(oneDay);
                }
                int page = Math.max(1, r.intParam("page_no", 1));
                int size = r.intParam("page_size", 10);
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(hospitals.size(), page * size); i++) {
                    list.add(hospitals.get(i));
                }
                JsonObject answer = new JsonObject();
                answer.add("list", list);
                return answer;
            }
        });
        // The bookings of the user, as the page "我的预约" (/my/order) lists them.
        server.api("POST", "/patient/reservate/my/list/v1.0", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                JsonObject answer = new JsonObject();
                answer.add("list", server.gson.toJsonTree(data.bookings.getOrDefault(r.user().id, new ArrayList<>())));
                return answer;
            }
        });
        // The H5 pages of the department tab: the members and the introduction of a department, the
        // user's departments to switch to (a jump to the department tab) and the user's bookings.
        server.raw("GET", "/h5/dept/member", r -> {
            StringBuilder body = new StringBuilder();
            ArticleRoutes.ArticleData content = ArticleRoutes.data(server.state());
            synchronized (content) {
                for (ArticleRoutes.Doctor doctor : content.doctors.values()) {
                    if (String.valueOf(doctor.dept_id).equals(r.query.get("deptId"))) {
                        body.append("<p><a href='javascript:call(\"jumpTo\",{action:2,data:{page:\"doctor\",params:{docId:\"")
                                .append(doctor.id).append("\"}}})'>").append(doctor.name).append(" ").append(doctor.job_rank)
                                .append("</a></p>");
                    }
                }
            }
            return page("科室成员", body.toString(), "");
        });
        server.raw("GET", "/h5/dept/intro", r -> {
            KeshiData data = data(server.state());
            synchronized (data) {
                for (Workroom room : data.workrooms.values()) {
                    if (String.valueOf(room.dept_id).equals(r.query.get("deptId"))) {
                        return page("科室简介", "<p>" + room.hosp_name + " " + room.dept_name + "</p>", "");
                    }
                }
            }
            return page("科室简介", "", "");
        });
        server.raw("GET", "/h5/my/workroom", r -> page("我的科室", "<div id='list'></div>",
                "call('httpRequest',{path:'/patient/workroom/dept/list/v1.0',method:'POST',params:{workroom_id:'null'}},"
                        + "function(v){var a=JSON.parse(v);(a.data.list||[]).forEach(function(d){var p=document.createElement('p');"
                        + "p.textContent=d.hosp_name+' '+d.dept_name;p.onclick=function(){call('jumpTo',{action:2,data:{page:'workroom',"
                        + "params:{workroomId:d.workroom_id}}})};document.getElementById('list').appendChild(p)})})"));
        server.raw("GET", "/h5/my/order", r -> page("我的预约", "<div id='list'></div>",
                "call('httpRequest',{path:'/patient/reservate/my/list/v1.0',method:'POST',params:{}},"
                        + "function(v){var a=JSON.parse(v);(a.data.list||[]).forEach(function(b){var p=document.createElement('p');"
                        + "p.textContent=b.date+' '+b.time+' '+b.hosp_name+' '+b.business_name;"
                        + "document.getElementById('list').appendChild(p)})})"));
    }

    /** A page whose script reaches the app through the bridge: call(method, arg, callback). */
    static StandInServer.Reply page(String title, String body, String script) {
        return StandInServer.Reply.html("<html><head><meta charset='utf-8'><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1>" + body + "<script>function call(m,a,cb){if(window.dsBridge)"
                + "dsBridge.call('zzapp.'+m,a==null?null:JSON.stringify(a),cb)}" + script + "</script></body></html>");
    }

    /** An MMC doctor's schedule, as MMCScheduleInfo reads it. */
    private static JsonObject schedule(Workroom room, Slot slot) {
        JsonObject schedule = new JsonObject();
        schedule.addProperty("id", slot.id);
        schedule.addProperty("hosp_id", room.hosp_id);
        schedule.addProperty("hosp_name", room.hosp_name);
        schedule.addProperty("dept_id", room.dept_id);
        schedule.addProperty("doc_id", slot.docId);
        schedule.addProperty("doc_name", slot.docName);
        schedule.addProperty("date", slot.date);
        schedule.addProperty("time_from", seconds(slot.start));
        schedule.addProperty("time_to", seconds(slot.end));
        schedule.addProperty("reservation_count", slot.places);
        schedule.addProperty("reservation_count_real", slot.bookedBy.size());
        return schedule;
    }

    /** A time of day as the MMC schedules give it, with seconds: "09:30" is "09:30:00". */
    private static String seconds(String time) {
        return LocalTime.parse(time).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    private static List<Slot> sortedSlots(KeshiData data, int workroomId, String date) {
        List<Slot> slots = new ArrayList<>();
        for (Slot slot : data.slots) {
            if (slot.workroomId == workroomId && slot.docId == 0 && (date == null || slot.date.equals(date))) {
                slots.add(slot);
            }
        }
        slots.sort((a, b) -> (a.date + a.start).compareTo(b.date + b.start));
        return slots;
    }

    /** A place of the slot for the user; a full slot, or one the user has already, is refused. */
    private static void book(State state, KeshiData data, Slot slot, State.User user) {
        if (slot.bookedBy.contains(user.id)) {
            throw new ApiError(30003, "您已预约该时段");
        }
        if (slot.bookedBy.size() >= slot.places) {
            throw new ApiError(30002, "该时段已约满，请选择其他时段");
        }
        slot.bookedBy.add(user.id);
        Workroom room = data.workrooms.get(slot.workroomId);
        JsonObject booking = new JsonObject();
        booking.addProperty("hosp_name", room.hosp_name);
        booking.addProperty("dept_name", room.dept_name);
        booking.addProperty("business_name", room.bookingName);
        booking.addProperty("doc_name", slot.docName == null ? "" : slot.docName);
        booking.addProperty("date", slot.date);
        booking.addProperty("time", slot.start + "-" + slot.end);
        data.bookings.computeIfAbsent(user.id, k -> new ArrayList<>()).add(booking);
        state.record("booking of user " + user.id + ": " + room.hosp_name + " " + room.dept_name + " "
                + slot.date + " " + slot.start + "-" + slot.end);
    }
}
