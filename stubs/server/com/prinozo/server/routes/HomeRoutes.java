package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinozo.server.ApiError;
import com.prinozo.server.Request;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server: the endpoints of the home tab: the departments a user follows
 * and the current one, the daily to-dos a department sets (statistics, a day's list, done reports,
 * survey links, education reads, exercise video durations), the monthly health report, banners,
 * interest tags and the recommended posts (ArticleRoutes' posts), and whether the user's smart ring has data.
 */
public class HomeRoutes implements Routes {
    private static final int PAGE_SIZE = 10;

    /** The home tab's data on the server. */
    public static class HomeData {
        /** Departments per user id, as WorkRoomInfo / TodoKeshiInfo; the current one per user id. */
        public final Map<Integer, List<JsonObject>> depts = new LinkedHashMap<>();
        public final Map<Integer, Integer> currentWorkroom = new LinkedHashMap<>();
        /** To-do tasks per user id (TodoTaskInfo). */
        public final Map<Integer, List<JsonObject>> tasks = new LinkedHashMap<>();
        public int nextTaskId = 1;
        /** Survey links by a task's "extra": {surveyUrl, title}. */
        public final Map<String, JsonObject> surveys = new LinkedHashMap<>();
        /** The monthly report per user id (HealthReportInfo). */
        public final Map<Integer, JsonObject> reports = new LinkedHashMap<>();
        /** The AI weight management promotion shown to users without to-dos. */
        public JsonObject promotion;
        public final List<JsonObject> banners = new ArrayList<>();
        public final List<JsonObject> tags = new ArrayList<>();
        /** The interest tags each user saved; absent until the user chose. */
        public final Map<Integer, Set<Integer>> chosenTags = new LinkedHashMap<>();
        /** Smart ring records per user id, newest last. */
        public final Map<Integer, List<JsonObject>> ring = new LinkedHashMap<>();
    }

    public static HomeData data(State state) {
        return state.part(HomeData.class, HomeData::new);
    }

    /** The user of the phone joins a department of a hospital; the first one is the current one. */
    public static JsonObject joinDept(State state, String phone, int hospId, String hospName, int deptId, String deptName) {
        State.User user = state.userOrRegister(phone);
        HomeData data = data(state);
        synchronized (data) {
            List<JsonObject> depts = data.depts.computeIfAbsent(user.id, k -> new ArrayList<>());
            JsonObject dept = new JsonObject();
            dept.addProperty("hosp_id", hospId);
            dept.addProperty("hosp_name", hospName);
            dept.addProperty("dept_id", deptId);
            dept.addProperty("workroom_id", 1000 + deptId);
            dept.addProperty("dept_name", deptName);
            dept.addProperty("menu", 0);
            depts.add(dept);
            data.currentWorkroom.putIfAbsent(user.id, 1000 + deptId);
            state.record("user " + user.id + " joined " + hospName + "·" + deptName);
            return dept;
        }
    }

    /**
     * A department sets the user a to-do on a day (yyyy-MM-dd); fields are TodoTaskInfo's
     * (title, content, jump, extra, exerciseGuidance, healthEducations ...). Returns the task.
     */
    public static JsonObject addTask(State state, String phone, int deptId, String date, int taskType, String title, JsonObject fields) {
        State.User user = state.userOrRegister(phone);
        HomeData data = data(state);
        synchronized (data) {
            JsonObject task = fields == null ? new JsonObject() : fields.deepCopy();
            task.addProperty("id", data.nextTaskId++);
            task.addProperty("userId", user.id);
            task.addProperty("deptId", deptId);
            task.addProperty("taskDate", date);
            task.addProperty("taskType", taskType);
            task.addProperty("title", title);
            task.addProperty("status", 0);
            data.tasks.computeIfAbsent(user.id, k -> new ArrayList<>()).add(task);
            return task;
        }
    }

    public static void addSurvey(State state, String extra, String url, String title) {
        JsonObject survey = new JsonObject();
        survey.addProperty("surveyUrl", url);
        survey.addProperty("title", title);
        HomeData data = data(state);
        synchronized (data) {
            data.surveys.put(extra, survey);
        }
    }

    /** The monthly report of the user is ready. */
    public static void publishReport(State state, String phone, String title, String remindText, String jumpUrl) {
        State.User user = state.userOrRegister(phone);
        JsonObject report = new JsonObject();
        report.addProperty("title", title);
        report.addProperty("remindText", remindText);
        report.addProperty("jumpUrl", jumpUrl);
        report.addProperty("hasReport", true);
        HomeData data = data(state);
        synchronized (data) {
            data.reports.put(user.id, report);
        }
        state.record("report for user " + user.id + ": " + title);
    }

    public static void addBanner(State state, String pic, JsonElement jump) {
        JsonObject banner = new JsonObject();
        banner.addProperty("pic", pic);
        banner.add("jump", jump);
        HomeData data = data(state);
        synchronized (data) {
            data.banners.add(banner);
        }
    }

    public static void addTag(State state, int id, String name) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", id);
        tag.addProperty("name", name);
        HomeData data = data(state);
        synchronized (data) {
            data.tags.add(tag);
        }
    }

    /** The user's smart ring uploaded a record (steps, heart rate ...). */
    public static void addRingRecord(State state, String phone, JsonObject record) {
        State.User user = state.userOrRegister(phone);
        HomeData data = data(state);
        synchronized (data) {
            data.ring.computeIfAbsent(user.id, k -> new ArrayList<>()).add(record);
        }
    }

    @Override
    public void register(StandInServer server) {
        // the user's departments and the current one.
        server.api("POST", "/patient/workroom/dept/list/v1.0", r -> {
            HomeData data = data(server.state());
            synchronized (data) {
                List<JsonObject> depts = data.depts.getOrDefault(r.user().id, new ArrayList<>());
                String wanted = r.param("workroom_id");
                Integer current = data.currentWorkroom.get(r.user().id);
                JsonObject chosen = null;
                JsonArray list = new JsonArray();
                for (JsonObject dept : depts) {
                    int workroom = dept.get("workroom_id").getAsInt();
                    JsonObject item = dept.deepCopy();
                    item.addProperty("is_choose", current != null && current == workroom);
                    list.add(item);
                    if (String.valueOf(workroom).equals(wanted) || (chosen == null && current != null && current == workroom)) {
                        chosen = item;
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("list", list);
                answer.add("defaultWorkroomDept", chosen);
                answer.addProperty("menu", 0);
                return answer;
            }
        });
        server.api("POST", "/patient/workroom/dept/current/save/v1.0", r -> {
            int workroom = r.intParam("workroom_id", 0);
            HomeData data = data(server.state());
            synchronized (data) {
                JsonObject dept = dept(data, r.user().id, "workroom_id", workroom);
                data.currentWorkroom.put(r.user().id, workroom);
                server.state().record("user " + r.user().id + " current department " + dept.get("dept_name").getAsString()
                        + " (" + r.param("scene") + ")");
            }
            return null;
        });
        server.api("POST", "/patient/user/health/report/remind/v1.0", r -> {
            HomeData data = data(server.state());
            synchronized (data) {
                JsonObject report = data.reports.get(r.user().id);
                if (report != null) {
                    return report;
                }
            }
            JsonObject none = new JsonObject();
            none.addProperty("hasReport", false);
            return none;
        });

        // the to-dos.
        server.api("POST", "/patient/health/todo/task/statistics/v1.0", r -> statistics(server.state(), r.user().id));
        server.api("POST", "/patient/health/todo/task/date/list/v1.1", r -> {
            int deptId = r.intParam("deptId", 0);
            String date = r.required("date");
            HomeData data = data(server.state());
            JsonArray list = new JsonArray();
            synchronized (data) {
                for (JsonObject task : data.tasks.getOrDefault(r.user().id, new ArrayList<>())) {
                    if (task.get("deptId").getAsInt() == deptId && date.equals(task.get("taskDate").getAsString())) {
                        list.add(task);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        server.api("POST", "/patient/health/todo/task/status/report/v1.0", r -> {
            int id = r.intParam("id", 0);
            HomeData data = data(server.state());
            synchronized (data) {
                JsonObject task = task(data, r.user().id, id);
                task.addProperty("status", r.intParam("status", 1));
                task.addProperty("finishTime", new SimpleDateFormat("HH:mm").format(new Date(server.state().now())));
                server.state().record("todo " + id + " done: " + task.get("title").getAsString());
            }
            return null;
        });
        server.api("POST", "/patient/health/todo/task/redirect_survey_url/v1.0", r -> {
            HomeData data = data(server.state());
            synchronized (data) {
                JsonObject survey = data.surveys.get(r.required("extra"));
                if (survey != null) {
                    return survey;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("errorMsg", "问卷已失效");
            return answer;
        });
        server.api("POST", "/patient/health/todo/task/health/education/read/report/v1.0", r -> {
            int taskId = r.intParam("taskId", 0);
            int contentId = r.intParam("contentId", 0);
            HomeData data = data(server.state());
            synchronized (data) {
                JsonObject task = task(data, r.user().id, taskId);
                boolean found = false;
                if (task.has("healthEducations")) {
                    for (JsonElement e : task.getAsJsonArray("healthEducations")) {
                        if (e.getAsJsonObject().get("id").getAsInt() == contentId) {
                            e.getAsJsonObject().addProperty("status", 1);
                            found = true;
                        }
                    }
                }
                if (!found) {
                    throw new ApiError(10004, "内容不存在");
                }
                server.state().record("todo " + taskId + " read " + contentId);
            }
            return null;
        });

        // the watched time of an exercise video.
        server.api("POST", "/patient/measure/exercise/video_duration/save/v1.0", r -> {
            String bizId = r.required("biz_id");
            int watched = r.intParam("scan_duration", 0);
            int length = r.intParam("video_duration", 0);
            HomeData data = data(server.state());
            synchronized (data) {
                for (JsonObject task : data.tasks.getOrDefault(r.user().id, new ArrayList<>())) {
                    if (task.has("exerciseGuidance")) {
                        for (JsonElement e : task.getAsJsonArray("exerciseGuidance")) {
                            JsonObject guide = e.getAsJsonObject();
                            if (guide.has("bizId") && bizId.equals(guide.get("bizId").getAsString())) {
                                guide.addProperty("scanDuration", watched);
                            }
                        }
                    }
                }
            }
            server.state().record("exercise " + bizId + " watched " + watched + "s of " + length + "s");
            return null;
        });
        server.legacy("GET", "/api/v2/wechat/zhg_data/exist", r -> {
            HomeData data = data(server.state());
            JsonObject answer = new JsonObject();
            synchronized (data) {
                answer.addProperty("is_exist", !data.ring.getOrDefault(r.user().id, new ArrayList<>()).isEmpty());
            }
            return answer;
        });
        server.legacy("GET", "/api/v2/wechat/zhg_data/last/detail", r -> {
            HomeData data = data(server.state());
            synchronized (data) {
                List<JsonObject> records = data.ring.getOrDefault(r.user().id, new ArrayList<>());
                return records.isEmpty() ? null : records.get(records.size() - 1);
            }
        });

        // banners, interest tags and the recommended posts.
        server.api("POST", "/patient/banner/list/v1.0", r -> {
            HomeData data = data(server.state());
            JsonObject answer = new JsonObject();
            synchronized (data) {
                JsonArray list = new JsonArray();
                data.banners.forEach(list::add);
                answer.add("list", list);
            }
            return answer;
        });
        server.api("POST", "/patient/interest/tag/init/v1.0", r -> {
            HomeData data = data(server.state());
            JsonObject answer = new JsonObject();
            synchronized (data) {
                Set<Integer> chosen = data.chosenTags.get(r.user().id);
                JsonArray list = new JsonArray();
                for (JsonObject tag : data.tags) {
                    JsonObject item = tag.deepCopy();
                    item.addProperty("selected", chosen != null && chosen.contains(tag.get("id").getAsInt()));
                    list.add(item);
                }
                answer.addProperty("needInit", chosen == null && !data.tags.isEmpty());
                answer.add("list", list);
            }
            return answer;
        });
        server.api("POST", "/patient/interest/tag/save/v1.0", r -> {
            String raw = r.param("tagIds");
            if (raw == null) {
                throw new ApiError(10001, "缺少参数 tagIds");
            }
            Set<Integer> chosen = new LinkedHashSet<>();
            HomeData data = data(server.state());
            synchronized (data) {
                for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
                    int id = e.getAsInt();
                    if (data.tags.stream().noneMatch(t -> t.get("id").getAsInt() == id)) {
                        throw new ApiError(10004, "标签不存在");
                    }
                    chosen.add(id);
                }
                data.chosenTags.put(r.user().id, chosen);
            }
            server.state().record("user " + r.user().id + " interest tags " + chosen);
            return null;
        });
        // The article store's posts, newest first, with their likes and the user's.
        server.api("POST", "/patient/post/recommend/list/v1.0", r -> {
            int page = Math.max(1, r.intParam("page", 1));
            JsonObject posts = ArticleRoutes.feed(server, r, post -> true);
            JsonObject answer = new JsonObject();
            answer.add("list", posts.get("data"));
            answer.addProperty("hasMore", page * PAGE_SIZE < posts.get("total").getAsInt());
            answer.addProperty("anchorTime", r.param("anchorTime") != null ? r.param("anchorTime")
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(server.state().now())));
            answer.addProperty("cityId", r.intParam("cityId", 0));
            return answer;
        });
    }

    /**
     * status -1: no department sets to-dos (the promotion may show instead); 0: none today;
     * 1: all done; 2: some left (unfinished). list: the departments; selectedDept: the current.
     */
    static JsonObject statistics(State state, int userId) {
        HomeData data = data(state);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(state.now()));
        JsonObject answer = new JsonObject();
        synchronized (data) {
            List<JsonObject> depts = data.depts.getOrDefault(userId, new ArrayList<>());
            if (depts.isEmpty()) {
                answer.addProperty("status", -1);
                answer.add("aiWeightHealthManagementPromotion", data.promotion);
                return answer;
            }
            Integer current = data.currentWorkroom.get(userId);
            JsonObject selected = depts.get(0);
            JsonArray list = new JsonArray();
            for (JsonObject dept : depts) {
                list.add(dept);
                if (current != null && current == dept.get("workroom_id").getAsInt()) {
                    selected = dept;
                }
            }
            int total = 0;
            int unfinished = 0;
            for (JsonObject task : data.tasks.getOrDefault(userId, new ArrayList<>())) {
                if (task.get("deptId").getAsInt() == selected.get("dept_id").getAsInt() && today.equals(task.get("taskDate").getAsString())) {
                    total++;
                    if (task.get("status").getAsInt() != 1) {
                        unfinished++;
                    }
                }
            }
            answer.addProperty("status", total == 0 ? 0 : unfinished == 0 ? 1 : 2);
            answer.addProperty("unfinished", unfinished);
            answer.add("list", list);
            answer.add("selectedDept", selected);
        }
        return answer;
    }

    private static JsonObject task(HomeData data, int userId, int id) {
        for (JsonObject task : data.tasks.getOrDefault(userId, new ArrayList<>())) {
            if (task.get("id").getAsInt() == id) {
                return task;
            }
        }
        throw new ApiError(10004, "待办不存在");
    }

    private static JsonObject dept(HomeData data, int userId, String key, int value) {
        for (JsonObject dept : data.depts.getOrDefault(userId, new ArrayList<>())) {
            if (dept.get(key).getAsInt() == value) {
                return dept;
            }
        }
        throw new ApiError(10004, "科室不存在");
    }
}
