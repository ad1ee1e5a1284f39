/*
 * Keeps doctors, posts, comments, clinics, follows, data reports and the square's channels in one
 * ArticleData held in the shared State, and answers the registered POST routes from it as Gson
 * JSON. The static helpers build that data up, each under a lock on the ArticleData, and take ids
 * from its single nextId counter plus a fixed offset per kind. Every route locks the same
 * ArticleData and finds its items through post, comment or doctor, which throw an ApiError when
 * nothing matches. Lists are paged by feed, comments or clinics. Likes and follows are recorded to
 * the State only when they change a set, while new and deleted comments are always recorded.
 */
package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server: the doctors and what they publish. Doctors with
 * their teams, clinic times and service packages; posts in the square's channels, a department's
 * news or a doctor's page, with the likes, the comments and replies, and the authors' data
 * reports; the follows of each user; the online clinics and who booked them; the square's channels.
 */
public class ArticleRoutes implements Routes {
    /** The square's "I follow" channel: the posts of the doctors the user follows. */
    public static final String FOCUS_PAGE = "my_follow";

    public static class Doctor {
        public int id;
        public String name;
        public String avatar = "";
        public String job_rank = "主任医师";
        public int hosp_id;
        public String hosp_name;
        public int dept_id;
        public String dept_name;
        public String expert = "";
        public String summary = "";
        public int is_auth = 1;
        public transient List<String> hospLabels = new ArrayList<>();
        public transient List<Integer> team = new ArrayList<>();
        /** Online consultation: open, and its price in yuan. */
        public transient boolean consultOpen;
        public transient double price;
        /** [duration_type (1 morning, 2 afternoon), weekday 1..7] of the clinic times. */
        public transient List<int[]> clinicTimes = new ArrayList<>();
        public transient List<JsonObject> packages = new ArrayList<>();
    }

    public static class Post {
        public int id;
        /** The doctor who wrote it, 0 for the official account. */
        public int docId;
        public String channel;
        public int workroomId;
        public String text;
        public String dateTime;
        public List<String> images = new ArrayList<>();
        public JsonArray videos = new JsonArray();
        public boolean canLike = true;
        public final Set<Integer> likedBy = new LinkedHashSet<>();
    }

    public static class Comment {
        public int id;
        public int postId;
        /** The top-level comment of a reply's thread, 0 for a comment. */
        public int threadId;
        public int replyToId;
        public int userId;
        public String content;
        public String dateTime;
        public boolean deleted;
    }

    public static class Clinic {
        public int id;
        public String clinicName;
        public int docId;
        /** 0 free, 1 paid, 2 members only; price in cents. */
        public int type;
        public int price;
        public int maxNum = Integer.MAX_VALUE;
        public String startTime;
        public String endTime;
        public boolean live;
        /** The square's department category (1..4), 0 none. */
        public int category;
        public final Set<Integer> bookedBy = new LinkedHashSet<>();
    }

    public static class ArticleData {
        public final Map<Integer, Doctor> doctors = new LinkedHashMap<>();
        public final List<Post> posts = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public final List<Clinic> clinics = new ArrayList<>();
        public final Map<Integer, Set<Integer>> follows = new LinkedHashMap<>();
        /** "view"/"share"/"play" reports per doctor id. */
        public final Map<Integer, Map<String, Integer>> reports = new LinkedHashMap<>();
        public final JsonArray channels = new JsonArray();
        public String squareDefaultTab = "";
        int nextId = 1;
    }

    public static ArticleData data(State state) {
        return state.part(ArticleData.class, ArticleData::new);
    }

    /** A doctor of the department. */
    public static Doctor addDoctor(State state, String name, KeshiRoutes.Workroom room) {
        ArticleData data = data(state);
        synchronized (data) {
            Doctor doctor = new Doctor();
            doctor.id = 7000 + data.nextId++;
            doctor.name = name;
            doctor.hosp_id = room.hosp_id;
            doctor.hosp_name = room.hosp_name;
            doctor.dept_id = room.dept_id;
            doctor.dept_name = room.dept_name;
            data.doctors.put(doctor.id, doctor);
            return doctor;
        }
    }

    /** A service package of the doctor; prices in cents. */
    public static void addPackage(State state, Doctor doctor, String name, int price, int marketPrice) {
        ArticleData data = data(state);
        synchronized (data) {
            JsonObject pack = new JsonObject();
            pack.addProperty("package_id", 800 + data.nextId++);
            pack.addProperty("package_opened_id", 900 + data.nextId++);
            pack.addProperty("package_name", name);
            pack.addProperty("price", price);
            pack.addProperty("market_price", marketPrice);
            pack.addProperty("summary", "");
            pack.addProperty("head_img", "");
            doctor.packages.add(pack);
        }
    }

    /** A post of the doctor (0: the official account), published now. */
    public static Post publish(State state, int docId, String text) {
        ArticleData data = data(state);
        synchronized (data) {
            Post post = new Post();
            post.id = 100 + data.nextId++;
            post.docId = docId;
            post.text = text;
            post.dateTime = stamp(state.now());
            data.posts.add(post);
            return post;
        }
    }

    /** An online clinic of the doctor, from the given time for an hour; the user may book it. */
    public static Clinic openClinic(State state, Doctor doctor, String name, long start, boolean live) {
        ArticleData data = data(state);
        synchronized (data) {
            Clinic clinic = new Clinic();
            clinic.id = 600 + data.nextId++;
            clinic.clinicName = name;
            clinic.docId = doctor.id;
            clinic.startTime = stamp(start);
            clinic.endTime = stamp(start + 3600_000L);
            clinic.live = live;
            data.clinics.add(clinic);
            return clinic;
        }
    }

    /** A channel of the square (tab MY_FOCUS, PLATFORM, LIVE_COURSE, LIVE_CLINIC or SHOP). */
    public static void addChannel(State state, String tab, String privPage, String name, String... subPages) {
        ArticleData data = data(state);
        synchronized (data) {
            JsonObject channel = new JsonObject();
            channel.addProperty("tab", tab);
            channel.addProperty("privPage", privPage);
            channel.addProperty("name", name);
            JsonArray subs = new JsonArray();
            for (int i = 0; i + 1 < subPages.length; i += 2) {
                JsonObject sub = new JsonObject();
                sub.addProperty("privPage", subPages[i]);
                sub.addProperty("pageTitle", subPages[i + 1]);
                subs.add(sub);
            }
            channel.add("subChannels", subs);
            data.channels.add(channel);
        }
    }

    public static boolean follows(State state, String phone, Doctor doctor) {
        ArticleData data = data(state);
        synchronized (data) {
            return data.follows.getOrDefault(state.userOrRegister(phone).id, new LinkedHashSet<>()).contains(doctor.id);
        }
    }

    public static List<Comment> comments(State state, Post post) {
        ArticleData data = data(state);
        synchronized (data) {
            List<Comment> list = new ArrayList<>();
            for (Comment comment : data.comments) {
                if (comment.postId == post.id && !comment.deleted) {
                    list.add(comment);
                }
            }
            return list;
        }
    }

    static boolean deptHasLiveClinic(State state, int deptId) {
        ArticleData data = data(state);
        synchronized (data) {
            for (Clinic clinic : data.clinics) {
                if (clinic.live && data.doctors.get(clinic.docId).dept_id == deptId) {
                    return true;
                }
            }
            return false;
        }
    }

    static String stamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    @Override
    public void register(StandInServer server) {
        // the feeds; newest first, a page of "pageSize" (or "size") posts.
        server.api("POST", "/patient/post/channel/list/v1.0", r -> {
            String page = r.param("priv_page");
            return feed(server, r, post -> FOCUS_PAGE.equals(page)
                    ? following(server.state(), r.user().id).contains(post.docId) : page != null && page.equals(post.channel));
        });
        server.api("POST", "/patient/post/workroom/dept/list/v1.0", r -> {
            int room = r.intParam("workroom_id", 0);
            return feed(server, r, post -> post.workroomId == room);
        });
        server.api("POST", "/patient/post/doc/list/v1.0", r -> {
            int doc = r.intParam("doc_id", 0);
            return feed(server, r, post -> post.docId == doc);
        });
        server.api("POST", "/patient/post/health/list/v1.0", r -> {
            String tab = r.param("tab");
            return feed(server, r, post -> tab != null && tab.equals(post.channel));
        });

        // one post, likes, follows, comments, the authors' data.
        server.api("POST", "/patient/post/detail/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                JsonObject answer = new JsonObject();
                answer.add("data", article(data, post(data, r.intParam("post_id", 0)), r.user().id));
                return answer;
            }
        });
        server.api("POST", "/patient/post/like/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                Post post = post(data, r.intParam("post_id", 0));
                if (!post.canLike) {
                    throw new ApiError(40002, "文章设置为不可点赞");
                }
                like(server.state(), post, r.user(), r.intParam("status", 0));
                return new JsonObject();
            }
        });
        server.api("POST", "/patient/video/like/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                int videoId = r.intParam("video_id", 0);
                for (Post post : data.posts) {
                    for (JsonElement video : post.videos) {
                        if (video.getAsJsonObject().get("id").getAsInt() == videoId) {
                            like(server.state(), post, r.user(), r.intParam("status", 0));
                            return new JsonObject();
                        }
                    }
                }
                throw new ApiError(40001, "视频不存在");
            }
        });
        server.api("POST", "/patient/post/data/report/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                data.reports.computeIfAbsent(r.intParam("doc_id", 0), k -> new LinkedHashMap<>())
                        .merge(r.required("type"), 1, Integer::sum);
                return new JsonObject();
            }
        });
        server.api("POST", "/patient/workroom/eshop/member/follow/create/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                int docId = r.intParam("followed_user_id", 0);
                if (!data.doctors.containsKey(docId)) {
                    throw new ApiError(40003, "医生不存在");
                }
                Set<Integer> mine = data.follows.computeIfAbsent(r.user().id, k -> new LinkedHashSet<>());
                boolean follow = r.intParam("status", 0) == 1;
                if (follow ? mine.add(docId) : mine.remove(docId)) {
                    server.state().record((follow ? "follow" : "unfollow") + " of doctor " + docId + " by user " + r.user().id);
                }
                return new JsonObject();
            }
        });
        server.api("POST", "/patient/post/comment/list/v1.0", r -> comments(server, r, r.intParam("post_id", 0), 0));
        server.api("POST", "/patient/post/comment/reply/list/v1.0", r -> comments(server, r, 0, r.intParam("post_comment_id", 0)));
        server.api("POST", "/patient/post/comment/create/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                Post post = post(data, r.intParam("post_id", 0));
                String content = r.required("content").trim();
                if (content.isEmpty()) {
                    throw new ApiError(10001, "评论内容不能为空");
                }
                Comment comment = new Comment();
                comment.id = 3000 + data.nextId++;
                comment.postId = post.id;
                comment.userId = r.user().id;
                comment.content = content;
                comment.dateTime = stamp(server.state().now());
                int to = r.intParam("post_comment_id", 0);
                if (to != 0) {
                    Comment target = comment(data, to);
                    comment.replyToId = to;
                    comment.threadId = target.threadId == 0 ? target.id : target.threadId;
                }
                data.comments.add(comment);
                server.state().record("comment " + comment.id + " on post " + post.id + " by user " + comment.userId
                        + (to != 0 ? " replying to " + to : "") + ": " + content);
                JsonObject answer = new JsonObject();
                answer.addProperty("post_comment_id", comment.id);
                return answer;
            }
        });
        server.api("POST", "/patient/post/comment/delete/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                Comment comment = comment(data, r.intParam("post_comment_id", 0));
                if (comment.userId != r.user().id) {
                    throw new ApiError(40005, "只能删除自己的评论");
                }
                comment.deleted = true;
                server.state().record("deleted comment " + comment.id + " by user " + comment.userId);
                return new JsonObject();
            }
        });

        // the doctor's page.
        server.api("POST", "/patient/workroom/dept/doc/detail/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                Doctor doctor = doctor(data, r.intParam("doc_id", 0));
                JsonObject docInfo = server.gson.toJsonTree(doctor).getAsJsonObject();
                docInfo.addProperty("is_follow", following(server.state(), r.user().id).contains(doctor.id));
                JsonObject hosp = new JsonObject();
                hosp.addProperty("id", doctor.hosp_id);
                hosp.addProperty("name", doctor.hosp_name);
                hosp.add("labels", server.gson.toJsonTree(doctor.hospLabels));
                JsonObject ehosp = new JsonObject();
                ehosp.addProperty("is_open", doctor.consultOpen ? 1 : 0);
                ehosp.addProperty("price", doctor.price);
                ehosp.addProperty("discount_price", doctor.price);
                ehosp.addProperty("is_open_doc_team", !doctor.team.isEmpty());
                JsonArray times = new JsonArray();
                for (int[] time : doctor.clinicTimes) {
                    JsonObject clinicTime = new JsonObject();
                    clinicTime.addProperty("doc_id", doctor.id);
                    clinicTime.addProperty("duration_type", time[0]);
                    String[] days = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
                    for (int d = 0; d < 7; d++) {
                        clinicTime.addProperty(days[d], d + 1 == time[1] ? 1 : 0);
                    }
                    times.add(clinicTime);
                }
                JsonObject answer = new JsonObject();
                answer.add("doc_info", docInfo);
                answer.add("hosp_info", hosp);
                answer.add("ehosp_info", ehosp);
                answer.add("clinic_time", times);
                answer.addProperty("is_attend", following(server.state(), r.user().id).contains(doctor.id) ? 1 : 0);
                answer.addProperty("im_switch", false);
                return answer;
            }
        });
        server.api("POST", "/patient/workroom/workroom/team/member/list/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                JsonArray list = new JsonArray();
                Doctor doctor = doctor(data, r.intParam("doc_id", 0));
                for (int id : doctor.team) {
                    Doctor member = data.doctors.get(id);
                    JsonObject info = new JsonObject();
                    info.addProperty("doc_id", member.id);
                    info.addProperty("doc_name", member.name);
                    info.addProperty("photo", member.avatar);
                    info.addProperty("hosp_name", member.hosp_name);
                    info.addProperty("dept_name", member.dept_name);
                    info.addProperty("job_rank", member.job_rank);
                    info.addProperty("is_team_manager", id == doctor.id);
                    list.add(info);
                }
                JsonObject answer = new JsonObject();
                answer.add("list", list);
                return answer;
            }
        });
        server.api("POST", "/patient/workroom/eshop/doctor/service/package/list/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                JsonObject answer = new JsonObject();
                answer.add("list", server.gson.toJsonTree(doctor(data, r.intParam("doc_id", 0)).packages));
                return answer;
            }
        });

        // the online clinics, of the square's category or of a department.
        server.api("POST", "/patient/online/clinic/list/v1.0", r -> {
            int category = r.intParam("category", 0);
            return clinics(server, r, clinic -> category == 0 || clinic.category == category);
        });
        server.api("POST", "/patient/online/clinic/dept/list/v1.0", r -> {
            int deptId = r.intParam("deptId", 0);
            return clinics(server, r, clinic -> data(server.state()).doctors.get(clinic.docId).dept_id == deptId);
        });
        server.api("POST", "/patient/online/clinic/detail/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                for (Clinic clinic : data.clinics) {
                    if (clinic.id == r.intParam("id", 0)) {
                        return clinicInfo(server, data, clinic, r.user().id);
                    }
                }
                throw new ApiError(40004, "诊室不存在");
            }
        });

        // the square's channels.
        server.api("POST", "/patient/square/channels/v1.0", r -> {
            ArticleData data = data(server.state());
            synchronized (data) {
                JsonObject answer = new JsonObject();
                answer.add("indexChannels", data.channels.deepCopy());
                answer.addProperty("squareDefaultTab", data.squareDefaultTab);
                return answer;
            }
        });
    }

    private static Set<Integer> following(State state, int userId) {
        ArticleData data = data(state);
        synchronized (data) {
            return new LinkedHashSet<>(data.follows.getOrDefault(userId, new LinkedHashSet<>()));
        }
    }

    private static void like(State state, Post post, State.User user, int status) {
        if (status == 1 ? post.likedBy.add(user.id) : status == 2 && post.likedBy.remove(user.id)) {
            state.record((status == 1 ? "like" : "unlike") + " of post " + post.id + " by user " + user.id);
        }
    }

    private static Post post(ArticleData data, int id) {
        for (Post post : data.posts) {
            if (post.id == id) {
                return post;
            }
        }
        throw new ApiError(40001, "文章不存在");
    }

    private static Comment comment(ArticleData data, int id) {
        for (Comment comment : data.comments) {
            if (comment.id == id && !comment.deleted) {
                return comment;
            }
        }
        throw new ApiError(40001, "评论不存在");
    }

    private static Doctor doctor(ArticleData data, int id) {
        Doctor doctor = data.doctors.get(id);
        if (doctor == null) {
            throw new ApiError(40003, "医生不存在");
        }
        return doctor;
    }

    interface Filter<T> {
        boolean test(T item);
    }

    private static int pageSize(Request r) {
        return r.intParam("pageSize", r.intParam("size", 10));
    }

    static JsonObject feed(StandInServer server, Request r, Filter<Post> filter) {
        ArticleData data = data(server.state());
        synchronized (data) {
            List<Post> posts = new ArrayList<>();
            for (Post post : data.posts) {
                if (filter.test(post)) {
                    posts.add(0, post);
                }
            }
            int page = Math.max(1, r.intParam("page", 1));
            int size = pageSize(r);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(posts.size(), page * size); i++) {
                list.add(article(data, posts.get(i), r.user().id));
            }
            JsonObject answer = new JsonObject();
            answer.add("data", list);
            answer.addProperty("page", page);
            answer.addProperty("total", posts.size());
            return answer;
        }
    }

    /** The post as Article reads it, for the user. */
    private static JsonObject article(ArticleData data, Post post, int userId) {
        JsonObject article = new JsonObject();
        article.addProperty("post_id", post.id);
        JsonObject author = new JsonObject();
        Doctor doctor = data.doctors.get(post.docId);
        author.addProperty("user_id", post.docId);
        author.addProperty("user_model", doctor == null ? "operate" : "doctor");
        author.addProperty("name", doctor == null ? "官方" : doctor.name);
        author.addProperty("photo", doctor == null ? "" : doctor.avatar);
        author.addProperty("job_rank_name", doctor == null ? "" : doctor.job_rank);
        author.addProperty("hosp_name", doctor == null ? "" : doctor.hosp_name);
        author.addProperty("dept_name", doctor == null ? "" : doctor.dept_name);
        article.add("user_info", author);
        article.addProperty("text", post.text);
        article.addProperty("date_time", post.dateTime);
        JsonArray images = new JsonArray();
        post.images.forEach(images::add);
        article.add("images", images);
        article.add("thumb_images", images.deepCopy());
        article.add("videos", post.videos.deepCopy());
        int comments = 0;
        for (Comment comment : data.comments) {
            if (comment.postId == post.id && !comment.deleted) {
                comments++;
            }
        }
        article.addProperty("comment_num", comments);
        article.addProperty("like_num", post.likedBy.size());
        article.addProperty("is_like", post.likedBy.contains(userId));
        article.addProperty("can_like", post.canLike);
        boolean follow = data.follows.getOrDefault(userId, new LinkedHashSet<>()).contains(post.docId);
        article.addProperty("is_follow", follow);
        article.addProperty("can_follow", doctor != null);
        article.addProperty("is_open_consult", doctor != null && doctor.consultOpen);
        article.addProperty("contentType", 0);
        return article;
    }

    /** A page of the top-level comments of a post, or of the replies of a comment's thread. */
    private static JsonObject comments(StandInServer server, Request r, int postId, int threadId) {
        ArticleData data = data(server.state());
        synchronized (data) {
            List<Comment> list = new ArrayList<>();
            for (Comment comment : data.comments) {
                if (!comment.deleted && (threadId == 0 ? comment.postId == postId && comment.threadId == 0 : comment.threadId == threadId)) {
                    list.add(comment);
                }
            }
            int page = Math.max(1, r.intParam("page", 1));
            int size = r.intParam("size", 5);
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                Comment comment = list.get(i);
                State.User author = server.state().userById(comment.userId);
                JsonObject item = new JsonObject();
                item.addProperty("post_comment_id", comment.id);
                item.addProperty("post_id", comment.postId);
                item.addProperty("name", author.name.isEmpty() ? maskedPhone(author.phone) : author.name);
                item.addProperty("avatar", author.photo);
                item.addProperty("content", comment.content);
                item.addProperty("date_time", comment.dateTime);
                item.addProperty("is_own_comment", comment.userId == r.user().id);
                if (threadId == 0) {
                    int children = 0;
                    for (Comment reply : data.comments) {
                        if (reply.threadId == comment.id && !reply.deleted) {
                            children++;
                        }
                    }
                    item.addProperty("child_num", children);
                } else {
                    JsonObject replyTo = new JsonObject();
                    if (comment.replyToId != threadId) {
                        State.User to = server.state().userById(commentAnyway(data, comment.replyToId).userId);
                        replyTo.addProperty("name", to.name.isEmpty() ? maskedPhone(to.phone) : to.name);
                    }
                    item.add("reply_to_comment", replyTo);
                }
                items.add(item);
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("total", list.size());
            pagination.addProperty("page", page);
            pagination.addProperty("size", size);
            JsonObject answer = new JsonObject();
            answer.add("list", items);
            answer.add("pagination", pagination);
            return answer;
        }
    }

    private static Comment commentAnyway(ArticleData data, int id) {
        for (Comment comment : data.comments) {
            if (comment.id == id) {
                return comment;
            }
        }
        throw new ApiError(40001, "评论不存在");
    }

    private static String maskedPhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static JsonObject clinics(StandInServer server, Request r, Filter<Clinic> filter) {
        ArticleData data = data(server.state());
        synchronized (data) {
            List<Clinic> list = new ArrayList<>();
            for (Clinic clinic : data.clinics) {
                if (filter.test(clinic)) {
                    list.add(clinic);
                }
            }
            int page = Math.max(1, r.intParam("page", 1));
            int size = pageSize(r);
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                items.add(clinicInfo(server, data, list.get(i), r.user().id));
            }
            JsonObject answer = new JsonObject();
            answer.add("data", items);
            answer.addProperty("page", page);
            answer.addProperty("total", list.size());
            return answer;
        }
    }

    private static JsonObject clinicInfo(StandInServer server, ArticleData data, Clinic clinic, int userId) {
        Doctor doctor = data.doctors.get(clinic.docId);
        JsonObject info = new JsonObject();
        info.addProperty("id", clinic.id);
        info.addProperty("clinicName", clinic.clinicName);
        info.addProperty("type", clinic.type);
        info.addProperty("status", clinic.live ? 1 : 0);
        info.addProperty("price", clinic.price);
        info.addProperty("maxNum", clinic.maxNum);
        info.addProperty("members", clinic.bookedBy.size());
        info.addProperty("startTime", clinic.startTime);
        info.addProperty("endTime", clinic.endTime);
        info.addProperty("week", "周" + "一二三四五六日".charAt(
                java.time.LocalDate.parse(clinic.startTime.substring(0, 10)).getDayOfWeek().getValue() - 1));
        info.addProperty("isAppointment", clinic.bookedBy.contains(userId));
        info.addProperty("isUserMembershipValid", 0);
        info.addProperty("watchUrl", server.url() + "/h5/oc/live?id=" + clinic.id);
        info.addProperty("docId", doctor.id);
        info.addProperty("docName", doctor.name);
        info.addProperty("docAvatar", doctor.avatar);
        info.addProperty("docJobRank", doctor.job_rank);
        info.addProperty("docDeptName", doctor.dept_name);
        info.addProperty("docHospName", doctor.hosp_name);
        info.addProperty("isHospTopThree", doctor.hospLabels.contains("三甲") ? 1 : 0);
        return info;
    }
}
