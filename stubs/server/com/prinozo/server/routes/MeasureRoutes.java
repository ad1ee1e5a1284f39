package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinozo.server.ApiError;
import com.prinozo.server.Request;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server: the measurements: blood pressure, blood sugar, height
 * and weight, body fat by hand, waist and hip, blood lipids, water, wheezes, nebulised medication,
 * SpO2, peak flow with its predicted value, exercise and steps, each saved per user, judged
 * against the usual ranges and listed newest first; and the two CGM platforms: Wenlian (stomed),
 * whose authorisation page hands out a code the app sends back, and Sisensing, whose device a run
 * binds with its readings.
 */
public class MeasureRoutes implements Routes {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** A user's authorisation on one CGM platform. */
    public static class Cgm {
        public boolean bound;
        public boolean authorised;
        /** Sisensing: the device and its glucose readings (mmol/L) of the last day. */
        public String deviceId = "";
        public final List<Double> readings = new ArrayList<>();
        public String updatedAt = "";
    }

    /** The measurements' data on the server. */
    public static class MeasureData {
        /** Records per user id and kind, in the order saved; each has "id" and "measure_at". */
        public final Map<Integer, Map<String, List<JsonObject>>> records = new LinkedHashMap<>();
        public int nextId = 1;
        /** CGM platforms per user id, by "stomed" and "sisensing". */
        public final Map<Integer, Map<String, Cgm>> cgm = new LinkedHashMap<>();
        /** Wenlian: the user of each page the app was sent to (state), and of each code handed out. */
        public final Map<String, Integer> stomedStates = new LinkedHashMap<>();
        public final Map<String, Integer> stomedCodes = new LinkedHashMap<>();
    }

    private final SecureRandom random = new SecureRandom();

    public static MeasureData data(State state) {
        return state.part(MeasureData.class, MeasureData::new);
    }

    /** The user's records of a kind ("bp", "bg", "bmi", "bodyfat", "waist_hip", "bloodfat", ...), newest first. */
    public static List<JsonObject> records(State state, int userId, String kind) {
        MeasureData data = data(state);
        synchronized (data) {
            List<JsonObject> list = new ArrayList<>(data.records.getOrDefault(userId, new LinkedHashMap<>()).getOrDefault(kind, new ArrayList<>()));
            list.sort(Comparator.comparing((JsonObject o) -> o.get("measure_at").getAsString()).reversed()
                    .thenComparing(o -> -o.get("id").getAsInt()));
            return list;
        }
    }

    /** The user of the phone has bound a Sisensing sensor that has sent these readings. */
    public static void bindSisensing(State state, String phone, String deviceId, double... readings) {
        State.User user = state.userOrRegister(phone);
        MeasureData data = data(state);
        synchronized (data) {
            Cgm cgm = cgm(data, user.id, "sisensing");
            cgm.bound = true;
            cgm.authorised = true;
            cgm.deviceId = deviceId;
            cgm.readings.clear();
            for (double reading : readings) {
                cgm.readings.add(reading);
            }
            cgm.updatedAt = format(new Date(state.now()));
        }
        state.record("user " + user.id + " bound Sisensing sensor " + deviceId);
    }

    private static Cgm cgm(MeasureData data, int userId, String platform) {
        return data.cgm.computeIfAbsent(userId, k -> new LinkedHashMap<>()).computeIfAbsent(platform, k -> new Cgm());
    }

    @Override
    public void register(StandInServer server) {
        // blood pressure (also what a cuff uploads).
        server.api("POST", "/patient/measure/bp/upload/v1.0", r -> {
            JsonElement readings = r.json.get("measure_data");
            if (readings == null || !readings.isJsonArray() || readings.getAsJsonArray().size() == 0) {
                throw new ApiError(10001, "缺少参数 measure_data");
            }
            JsonArray ids = new JsonArray();
            for (JsonElement element : readings.getAsJsonArray()) {
                if (!element.isJsonObject()) {
                    throw new ApiError(10001, "参数 measure_data 有误");
                }
                JsonObject in = element.getAsJsonObject();
                int sbp = intIn(in, "sbp", 30, 300);
                int dbp = intIn(in, "dbp", 30, 300);
                int pulse = intIn(in, "pulse", 20, 250);
                JsonObject record = new JsonObject();
                record.addProperty("sbp", sbp);
                record.addProperty("dbp", dbp);
                record.addProperty("pulse", pulse);
                record.addProperty("equipment_no", string(in, "equipment_no"));
                record.addProperty("measure_type", string(in, "measure_type"));
                record.addProperty("ihb_flg", in.has("ihb_flg") ? in.get("ihb_flg").getAsInt() : 0);
                record.addProperty("af_flg", in.has("af_flg") ? in.get("af_flg").getAsInt() : 0);
                // Systolic 90..139 and diastolic 60..89 are normal.
                JsonArray abnormal = new JsonArray();
                if (sbp >= 140 || sbp < 90) {
                    abnormal.add(abnormal("sbp", sbp >= 140 ? 1 : 2, sbp >= 140 ? "收缩压偏高" : "收缩压偏低"));
                }
                if (dbp >= 90 || dbp < 60) {
                    abnormal.add(abnormal("dbp", dbp >= 90 ? 1 : 2, dbp >= 90 ? "舒张压偏高" : "舒张压偏低"));
                }
                ids.add(save(server, r, "bp", measureAt(in.has("measure_at") ? in.get("measure_at").getAsString() : null, server), record, abnormal));
            }
            JsonObject answer = new JsonObject();
            answer.add("saas_bp_ids", ids);
            return answer;
        });
        server.api("POST", "/patient/measure/bp/list/v1.0", r -> list(server, r, "bp", record -> {
            JsonObject item = grouped(record);
            item.addProperty("sbp", record.get("sbp").getAsInt());
            item.addProperty("dbp", record.get("dbp").getAsInt());
            item.addProperty("pulse", record.get("pulse").getAsInt());
            JsonArray infos = new JsonArray();
            for (JsonElement info : record.getAsJsonArray("abnormal_info")) {
                JsonObject bpInfo = info.getAsJsonObject().deepCopy();
                bpInfo.addProperty("status_display_group", bpInfo.get("status_display").getAsString());
                infos.add(bpInfo);
            }
            item.add("abnormal_info", infos);
            return item;
        }));

        // blood sugar: the targets of each dining status, the readings.
        server.api("GET", "/patient/measure/bg/normal/info/v1.0", r -> {
            JsonArray infos = new JsonArray();
            for (int status = 1; status <= 8; status++) {
                JsonObject info = new JsonObject();
                info.addProperty("dining_status", status);
                info.addProperty("normal_info", status == 1 ? "4.4~7.0mmol/L" : "4.4~10.0mmol/L");
                infos.add(info);
            }
            JsonObject answer = new JsonObject();
            answer.add("normalInfos", infos);
            return answer;
        });
        server.api("POST", "/patient/measure/bg/save/v1.0", r -> {
            double bg = number(r, "bg", 1.1, 33.3);
            int dining = (int) number(r, "dining_status", 1, 8);
            JsonObject record = new JsonObject();
            record.addProperty("bg", r.param("bg"));
            record.addProperty("dining_status", dining);
            record.addProperty("equipment_no", nonNull(r.param("equipment_no")));
            record.addProperty("measure_type", nonNull(r.param("measure_type")));
            double high = dining == 1 ? 7.0 : 10.0;
            JsonArray abnormal = new JsonArray();
            if (bg >= high) {
                abnormal.add(abnormal("bg", 1, "血糖偏高"));
            } else if (bg < 4.4) {
                abnormal.add(abnormal("bg", 2, "血糖偏低"));
            }
            int id = save(server, r, "bg", measureAt(r.param("measure_at"), server), record, abnormal);
            JsonObject answer = new JsonObject();
            answer.addProperty("z_bg_id", id);
            answer.addProperty("record_id", id);
            return answer;
        });
        server.api("POST", "/patient/measure/bg/list/v1.0", r -> list(server, r, "bg", record -> {
            JsonObject item = grouped(record);
            item.addProperty("bg", record.get("bg").getAsString());
            item.addProperty("dining_status", record.get("dining_status").getAsInt());
            return item;
        }));

        // height and weight.
        server.api("POST", "/patient/measure/heightweight/save/v1.0", r -> {
            double height = number(r, "height", 50, 250);
            double weight = number(r, "weight", 10, 500);
            JsonObject record = new JsonObject();
            record.addProperty("height", r.param("height"));
            record.addProperty("weight", r.param("weight"));
            double bmi = weight / (height / 100) / (height / 100);
            record.addProperty("bmi", String.format(Locale.ROOT, "%.1f", bmi));
            JsonArray abnormal = new JsonArray();
            if (bmi >= 24) {
                abnormal.add(abnormal("bmi", 1, "BMI偏高"));
            } else if (bmi < 18.5) {
                abnormal.add(abnormal("bmi", 2, "BMI偏低"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", save(server, r, "bmi", measureAt(r.param("measure_at"), server), record, abnormal));
            return answer;
        });
        server.api("POST", "/patient/measure/bmi/list/v1.0", r -> list(server, r, "bmi", record -> {
            JsonObject item = grouped(record);
            item.addProperty("height", record.get("height").getAsString());
            item.addProperty("weight", record.get("weight").getAsString());
            item.addProperty("bmi", record.get("bmi").getAsString());
            return item;
        }));

        // Body fat typed in by hand (and the sport plan's height and weight).
        server.api("POST", "/patient/measure/body/fat/save/v1.0", r -> {
            double height = number(r, "height", 0, 250);
            double weight = number(r, "weight", 0, 500);
            JsonObject record = new JsonObject();
            record.addProperty("ppHeightCm", trim(height));
            record.addProperty("ppWeightKg", trim(weight));
            record.addProperty("ppFat", r.param("fat_rate") == null ? "" : trim(number(r, "fat_rate", 0, 100)));
            record.addProperty("ppMusclePercentage", r.param("muscle_rate") == null ? "" : trim(number(r, "muscle_rate", 0, 100)));
            JsonObject answer = new JsonObject();
            answer.addProperty("detection_id", save(server, r, "bodyfat", measureAt(r.param("measure_at"), server), record, new JsonArray()));
            return answer;
        });
        server.api("GET", "/patient/measure/body/fat/weight/last/detail/v1.0", r -> lastBodyFat(server, r));
        server.api("POST", "/patient/measure/body/fat/last/detail/v1.0", r -> {
            JsonObject answer = new JsonObject();
            answer.add("data", server.toJson(lastBodyFat(server, r)));
            return answer;
        });

        // waist and hip (the app's path ends in a blank, which the server drops).
        server.api("POST", "/patient/measure/waist_hip/save/v1.0", r -> {
            double waist = number(r, "waist_circumference", 30, 200);
            double hip = number(r, "hip_circumference", 30, 200);
            String whr = String.format(Locale.ROOT, "%.2f", waist / hip);
            JsonObject record = new JsonObject();
            record.addProperty("waistline", r.param("waist_circumference"));
            record.addProperty("hips", r.param("hip_circumference"));
            record.addProperty("whr", whr);
            JsonArray abnormal = new JsonArray();
            if (waist >= 90) {
                abnormal.add(abnormalHip("waistline", 1, "腰围偏大"));
            }
            if (waist / hip >= 0.9) {
                abnormal.add(abnormalHip("whr", 1, "腰臀比偏高"));
            }
            String measureAt = measureAt(r.param("measure_at"), server);
            int id = save(server, r, "waist_hip", measureAt, record, abnormal);
            JsonObject detail = record.deepCopy();
            detail.addProperty("id", id);
            detail.addProperty("record_id", id);
            detail.addProperty("patient_id", r.user().id);
            detail.addProperty("measure_at", measureAt);
            detail.addProperty("abnormal", abnormal.size() > 0 ? 1 : 0);
            detail.add("abnormal_info", abnormal);
            JsonObject answer = new JsonObject();
            answer.add("detail", detail);
            answer.addProperty("rid", id);
            return answer;
        });
        server.api("POST", "/patient/measure/waist_hip/last/detail/v1.0", r -> {
            List<JsonObject> list = records(server.state(), r.user().id, "waist_hip");
            if (list.isEmpty()) {
                return null;
            }
            JsonObject record = list.get(0);
            JsonObject item = grouped(record);
            for (String key : new String[]{"waistline", "hips", "whr"}) {
                item.add(key, record.get(key));
            }
            return item;
        });

        // blood lipids: at least one of the five values.
        server.api("POST", "/patient/measure/bloodfat/save/v1.0", r -> {
            String[][] lipids = {{"tc", "CHOL", "总胆固醇"}, {"tg", "TG-B", "甘油三酯"}, {"ldl_c", "ULDL", "低密度脂蛋白胆固醇"},
                    {"hdl_c", "UHDL", "高密度脂蛋白胆固醇"}, {"un_hdl_c", "non-HDL-C", "非高密度脂蛋白胆固醇"}};
            double[] highs = {5.2, 1.7, 3.4, Double.MAX_VALUE, 4.1};
            JsonObject record = new JsonObject();
            JsonArray abnormal = new JsonArray();
            boolean any = false;
            for (int i = 0; i < lipids.length; i++) {
                String text = r.param(lipids[i][0]);
                record.addProperty(lipids[i][0], nonNull(text));
                if (text == null || text.isEmpty()) {
                    continue;
                }
                any = true;
                double value = number(r, lipids[i][0], 0, 50);
                JsonObject info = abnormal(lipids[i][1], 0, "正常");
                if (value >= highs[i]) {
                    info = abnormal(lipids[i][1], 1, "偏高");
                } else if (i == 3 && value < 1.0) {
                    info = abnormal(lipids[i][1], 2, "偏低");
                }
                abnormal.add(info);
            }
            if (!any) {
                throw new ApiError(10001, "请至少填写一项数据");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", save(server, r, "bloodfat", measureAt(r.param("measure_at"), server), record, abnormal));
            return answer;
        });
        server.api("POST", "/patient/measure/bloodfat/list/v2.0", r -> {
            JsonObject answer = list(server, r, "bloodfat", record -> {
                JsonObject item = record.deepCopy();
                item.remove("id");
                return item;
            });
            answer.add("list", answer.remove("measure_data"));
            return answer;
        });

        // water.
        server.api("POST", "/patient/measure/water/intake/save/v1.0", r -> {
            JsonObject record = new JsonObject();
            record.addProperty("water_intake", (int) number(r, "water_intake", 1, 5000));
            JsonObject answer = new JsonObject();
            answer.addProperty("id", save(server, r, "water", measureAt(r.param("measure_at"), server), record, new JsonArray()));
            return answer;
        });
        server.api("POST", "/patient/measure/water/patient/record/list/v1.0", r -> list(server, r, "water", record -> {
            JsonObject item = new JsonObject();
            item.add("water_intake", record.get("water_intake"));
            item.add("measure_at", record.get("measure_at"));
            return item;
        }));

        // wheezes and nebulised medication.
        server.api("POST", "/patient/measure/wheezes/save/v1.0", r -> {
            int wheeze = (int) number(r, "has_wheeze", 0, 1);
            JsonObject record = new JsonObject();
            record.addProperty("result", String.valueOf(wheeze));
            JsonArray abnormal = new JsonArray();
            if (wheeze == 1) {
                abnormal.add(abnormal("wheezes", 1, "有哮鸣音"));
            }
            save(server, r, "wheezes", measureAt(r.param("measure_at"), server), record, abnormal);
            return null;
        });
        server.api("POST", "/patient/measure/wheezes/list/v1.0", r -> list(server, r, "wheezes", record -> {
            JsonObject item = record.deepCopy();
            item.add("measuretimestamp", item.remove("measure_at"));
            return item;
        }));
        server.api("POST", "/patient/measure/nebu/save/v1.0", r -> {
            JsonObject record = new JsonObject();
            record.addProperty("duration_seconds", (int) number(r, "duration_seconds", 1, 86400));
            save(server, r, "nebu", measureAt(r.param("measure_at"), server), record, new JsonArray());
            return null;
        });
        server.api("POST", "/patient/measure/nebu/list/v1.0", r -> {
            // Grouped by day, newest day first, each day's newest first.
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject record : records(server.state(), r.user().id, "nebu")) {
                String at = record.get("measure_at").getAsString();
                JsonObject item = new JsonObject();
                item.addProperty("measure_at", at);
                item.addProperty("nebuTime", record.get("duration_seconds").getAsString());
                days.computeIfAbsent(at.substring(0, 10), k -> new JsonArray()).add(item);
            }
            JsonArray list = new JsonArray();
            days.forEach((day, items) -> {
                JsonObject group = new JsonObject();
                group.addProperty("date", day);
                group.add("list", items);
                list.add(group);
            });
            JsonObject answer = new JsonObject();
            answer.add("measure_data", page(r, list));
            return answer;
        });

        // SpO2, peak flow, exercise and steps.
        server.api("POST", "/patient/measure/spo2/save/v1.0", r -> {
            int spo2 = (int) number(r, "spo2", 50, 100);
            JsonObject record = new JsonObject();
            record.addProperty("spo2", spo2);
            record.addProperty("pulse", r.param("pulse") == null ? 0 : (int) number(r, "pulse", 20, 250));
            record.addProperty("equipment_no", nonNull(r.param("equipment_no")));
            JsonArray abnormal = new JsonArray();
            if (spo2 < 95) {
                abnormal.add(abnormal("spo2", 2, "血氧偏低"));
            }
            int id = save(server, r, "spo2", measureAt(r.param("measure_at"), server), record, abnormal);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            answer.addProperty("status", abnormal.size() > 0 ? 1 : 0);
            answer.addProperty("status_text", abnormal.size() > 0 ? "需要关注" : "正常水平");
            return answer;
        });
        server.api("POST", "/patient/measure/spo2/list/v1.0", r -> list(server, r, "spo2", record -> {
            JsonObject item = record.deepCopy();
            item.remove("id");
            return item;
        }));
        server.api("GET", "/patient/measure/pef/patient/info/v1.0", r -> {
            State.User user = r.user();
            JsonObject info = new JsonObject();
            List<JsonObject> bmi = records(server.state(), user.id, "bmi");
            info.addProperty("height", bmi.isEmpty() ? user.height : bmi.get(0).get("height").getAsString());
            info.addProperty("weight", bmi.isEmpty() ? user.weight : bmi.get(0).get("weight").getAsString());
            info.addProperty("age", age(user.birthday, server.state().now()));
            info.addProperty("sex", user.sex);
            return info;
        });
        server.api("POST", "/patient/measure/pef/reference/v1.0", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("reference_value", reference(r));
            return answer;
        });
        server.api("POST", "/patient/measure/pef/save/v1.0", r -> {
            int pef = (int) number(r, "pef", 50, 900);
            int reference = (int) number(r, "reference_value", 0, 1000);
            String measureAt = measureAt(r.param("measure_at"), server);
            JsonObject record = new JsonObject();
            record.addProperty("pef", String.valueOf(pef));
            record.addProperty("reference_value", reference);
            int percent = reference > 0 ? Math.round(pef * 100f / reference) : 0;
            record.addProperty("pef_pefpred", reference > 0 ? percent + "%" : "");
            // The status by the share of the predicted value: 80% and more good, 60% and more
            // caution, below that poor.
            int status = reference == 0 || percent >= 80 ? 0 : percent >= 60 ? 1 : 2;
            String[] texts = {"状态良好", "需要注意", "状态较差"};
            JsonArray abnormal = new JsonArray();
            if (status > 0) {
                abnormal.add(abnormal("pef", 2, texts[status]));
            }
            int id = save(server, r, "pef", measureAt, record, abnormal);
            // The day's variation: (highest - lowest) / mean of the two, of that day's readings.
            int max = pef, min = pef;
            for (JsonObject same : records(server.state(), r.user().id, "pef")) {
                if (same.get("measure_at").getAsString().startsWith(measureAt.substring(0, 10))) {
                    max = Math.max(max, same.get("pef").getAsInt());
                    min = Math.min(min, same.get("pef").getAsInt());
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            answer.addProperty("status", status);
            answer.addProperty("status_text", texts[status]);
            answer.addProperty("daily_percent", reference > 0 ? percent + "%" : "");
            answer.addProperty("daily_vary_rate", max == min ? "" : Math.round((max - min) * 200f / (max + min)) + "%");
            return answer;
        });
        server.api("POST", "/patient/measure/pef/list/v1.0", r -> list(server, r, "pef", record -> {
            JsonObject item = record.deepCopy();
            item.remove("id");
            return item;
        }));
        server.api("GET", "/patient/measure/exercise/type/v1.0", r -> {
            String[][] types = {{"exercise_walking", "步行", "step", "步"}, {"exercise_running", "跑步", "minute", "分钟"},
                    {"exercise_cycling", "骑行", "minute", "分钟"}, {"exercise_swimming", "游泳", "minute", "分钟"}};
            JsonArray list = new JsonArray();
            for (String[] type : types) {
                JsonObject unit = new JsonObject();
                unit.addProperty("option_unit", type[2]);
                unit.addProperty("option_unit_name", type[3]);
                JsonArray units = new JsonArray();
                units.add(unit);
                JsonObject info = new JsonObject();
                info.addProperty("code", type[0]);
                info.addProperty("name", type[1]);
                info.add("option_unit_arr", units);
                list.add(info);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", list);
            return answer;
        });
        server.api("POST", "/patient/measure/exercise/save/v1.0", r -> {
            String key = r.required("exercise_key");
            JsonObject record = new JsonObject();
            record.addProperty("exercise_key", key);
            record.addProperty("exercise_value", (int) number(r, "exercise_value", 1, 100000));
            record.addProperty("exercise_unit", nonNull(r.param("exercise_unit")));
            for (String optional : new String[]{"heart_rate_peak", "exercise_heart_rate_peak", "feeling", "biz_id"}) {
                record.addProperty(optional, nonNull(r.param(optional)));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("detection_id", save(server, r, "exercise", measureAt(r.param("measure_at"), server), record, new JsonArray()));
            answer.addProperty("exerice_type", key);
            return answer;
        });
        server.api("POST", "/patient/measure/exercise/last/detail/v1.0", r -> {
            // The newest record of each exercise type.
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject record : records(server.state(), r.user().id, "exercise")) {
                last.putIfAbsent(record.get("exercise_key").getAsString(), record);
            }
            JsonArray list = new JsonArray();
            for (JsonObject record : last.values()) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"exercise_key", "exercise_value", "exercise_unit", "measure_at"}) {
                    item.add(key, record.get(key));
                }
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", list);
            return answer;
        });
        server.api("POST", "/patient/measure/motion/list/v1.0", r -> {
            // Steps walked per day, newest day first.
            Map<String, Integer> days = new LinkedHashMap<>();
            for (JsonObject record : records(server.state(), r.user().id, "exercise")) {
                if ("exercise_walking".equals(record.get("exercise_key").getAsString())) {
                    days.merge(record.get("measure_at").getAsString().substring(0, 10), record.get("exercise_value").getAsInt(), Integer::sum);
                }
            }
            JsonArray list = new JsonArray();
            days.forEach((day, steps) -> {
                JsonObject item = new JsonObject();
                item.addProperty("motion_at", day);
                item.addProperty("step", steps);
                list.add(item);
            });
            JsonObject answer = new JsonObject();
            answer.add("motion_data", page(r, list));
            return answer;
        });

        // CGM.
        server.api("POST", "/patient/cgm/platform/auth/info/v1.0", r -> {
            MeasureData data = data(server.state());
            JsonObject answer = new JsonObject();
            synchronized (data) {
                for (String platform : new String[]{"stomed", "sisensing"}) {
                    Cgm cgm = cgm(data, r.user().id, platform);
                    JsonObject info = new JsonObject();
                    info.addProperty("is_bind_device", cgm.bound);
                    info.addProperty("is_auth", cgm.authorised);
                    info.addProperty("latest_device_status", cgm.bound ? "使用中" : "未绑定");
                    if ("stomed".equals(platform) && !cgm.authorised) {
                        String state = token();
                        data.stomedStates.put(state, r.user().id);
                        info.addProperty("auth_url", r.origin() + "/stomed/authorize?state=" + state);
                    } else {
                        info.addProperty("auth_url", "");
                    }
                    answer.add(platform, info);
                }
            }
            return answer;
        });
        // The Wenlian platform's page: agreeing goes on to the address with the code.
        server.raw("GET", "/stomed/authorize", r -> {
            MeasureData data = data(server.state());
            String state = r.param("state");
            synchronized (data) {
                Integer userId = data.stomedStates.get(state);
                if (userId == null) {
                    return StandInServer.Reply.html("<html><body>授权链接已失效</body></html>");
                }
                String code = token();
                data.stomedCodes.put(code, userId);
                return StandInServer.Reply.html("<html><head><title>稳联CGM授权</title></head><body>"
                        + "<p>是否允许获取您的动态血糖数据？</p><a id=\"agree\" href=\"" + r.origin()
                        + "/stomed/callback?code=" + code + "&state=" + state + "\">同意授权</a></body></html>");
            }
        });
        server.raw("GET", "/stomed/callback", r -> StandInServer.Reply.html("<html><body>授权完成</body></html>"));
        server.api("POST", "/patient/cgm/stomed/platform/auth/v1.0", r -> {
            MeasureData data = data(server.state());
            synchronized (data) {
                Integer userId = data.stomedCodes.remove(r.required("code"));
                if (userId == null || userId != r.user().id) {
                    throw new ApiError(20001, "授权码无效");
                }
                Cgm cgm = cgm(data, userId, "stomed");
                cgm.authorised = true;
                cgm.bound = true;
            }
            server.state().record("user " + r.user().id + " authorised Wenlian CGM");
            return new JsonObject();
        });
        server.api("POST", "/patient/sisensing/latest/data/v1.0", r -> {
            MeasureData data = data(server.state());
            synchronized (data) {
                Cgm cgm = cgm(data, r.user().id, "sisensing");
                if (!cgm.authorised) {
                    throw new ApiError(20002, "未授权硅基动感");
                }
                double max = cgm.readings.stream().mapToDouble(Double::doubleValue).max().orElse(0);
                double min = cgm.readings.stream().mapToDouble(Double::doubleValue).min().orElse(0);
                long inRange = cgm.readings.stream().filter(v -> v >= 3.9 && v <= 10.0).count();
                JsonObject tir = new JsonObject();
                tir.addProperty("value", cgm.readings.isEmpty() ? "0" : String.valueOf(Math.round(inRange * 100.0 / cgm.readings.size())));
                tir.addProperty("unit", "%");
                tir.addProperty("updated_at", cgm.updatedAt);
                JsonObject range = new JsonObject();
                range.addProperty("min", 3.9);
                range.addProperty("max", 10.0);
                JsonArray abnormal = new JsonArray();
                if (max > 10.0) {
                    abnormal.add(abnormal("max_bg", 1, "偏高"));
                }
                if (!cgm.readings.isEmpty() && min < 3.9) {
                    abnormal.add(abnormal("min_bg", 2, "偏低"));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("update_time", cgm.updatedAt);
                answer.addProperty("device_id", cgm.deviceId);
                answer.addProperty("max_bg", String.valueOf(max));
                answer.addProperty("min_bg", String.valueOf(min));
                answer.add("tir_data", tir);
                answer.add("normal_range", range);
                answer.add("abnormal_info", abnormal);
                return answer;
            }
        });
    }

    /** Keeps a record of the logged-in user; its id. */
    private static int save(StandInServer server, Request r, String kind, String measureAt, JsonObject record, JsonArray abnormal) {
        if (parse(measureAt).getTime() > server.state().now() + 60_000) {
            throw new ApiError(10002, "测量时间不能大于当前时间");
        }
        MeasureData data = data(server.state());
        int id;
        synchronized (data) {
            id = data.nextId++;
            record.addProperty("id", id);
            record.addProperty("measure_at", measureAt);
            record.addProperty("abnormal", abnormal.size() > 0 && hasDeflection(abnormal) ? 1 : 0);
            record.add("abnormal_info", abnormal);
            data.records.computeIfAbsent(r.user().id, k -> new LinkedHashMap<>())
                    .computeIfAbsent(kind, k -> new ArrayList<>()).add(record);
        }
        server.state().record("user " + r.user().id + " saved " + kind + " " + id + " at " + measureAt);
        return id;
    }

    private static boolean hasDeflection(JsonArray abnormal) {
        for (JsonElement info : abnormal) {
            if (info.getAsJsonObject().get("deflection").getAsInt() != 0) {
                return true;
            }
        }
        return false;
    }

    private interface Item {
        JsonObject of(JsonObject record);
    }

    /** {measure_data: [...]}, newest first, one page of page_no/page_size (or page/size). */
    private static JsonObject list(StandInServer server, Request r, String kind, Item item) {
        JsonArray all = new JsonArray();
        for (JsonObject record : records(server.state(), r.user().id, kind)) {
            all.add(item.of(record));
        }
        JsonObject answer = new JsonObject();
        answer.add("measure_data", page(r, all));
        return answer;
    }

    private static JsonArray page(Request r, JsonArray all) {
        int page = Math.max(1, r.intParam("page_no", r.intParam("page", 1)));
        int size = r.intParam("page_size", r.intParam("size", r.intParam("pageSize", 20)));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The day ("yyyy/MM/dd") and time of day ("HH:mm") the cards show, with the judgement. */
    private static JsonObject grouped(JsonObject record) {
        String at = record.get("measure_at").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("group_date", at.substring(0, 10).replace('-', '/'));
        item.addProperty("time", at.substring(11, 16));
        item.add("abnormal", record.get("abnormal"));
        item.add("abnormal_info", record.get("abnormal_info"));
        return item;
    }

    private static JsonObject lastBodyFat(StandInServer server, Request r) {
        List<JsonObject> list = records(server.state(), r.user().id, "bodyfat");
        if (list.isEmpty()) {
            return null;
        }
        JsonObject info = list.get(0).deepCopy();
        info.addProperty("ppFat_unit", "%");
        info.addProperty("ppMusclePercentage_unit", "%");
        info.addProperty("ppWeightKg_unit", "kg");
        return info;
    }

    /**
     * The predicted peak flow (L/min) from height (cm), age and sex (0 male, 1 female), by the
     * linear adult formulas 5.48*h(m)+1.58-0.041*age (male) and 3.72*h(m)+2.24-0.03*age (female),
     * in L/s times 60.
     */
    private static int reference(Request r) {
        double height = number(r, "height", 50, 250) / 100;
        int age = (int) number(r, "age", 1, 150);
        double litresPerSecond = "1".equals(r.param("sex"))
                ? 3.72 * height + 2.24 - 0.03 * age
                : 5.48 * height + 1.58 - 0.041 * age;
        return (int) Math.round(Math.max(0, litresPerSecond) * 60);
    }

    private static int age(String birthday, long now) {
        try {
            Date born = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(birthday);
            return (int) ((now - born.getTime()) / (365.25 * 24 * 3600 * 1000));
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject abnormal(String code, int deflection, String display) {
        JsonObject info = new JsonObject();
        info.addProperty("code", code);
        info.addProperty("deflection", deflection);
        info.addProperty("abnormal_status", deflection == 0 ? 0 : 1);
        info.addProperty("status_display", display);
        return info;
    }

    private static JsonObject abnormalHip(String code, int deflection, String display) {
        JsonObject info = abnormal(code, deflection, display);
        info.addProperty("status_display_group", display);
        return info;
    }

    /** A number parameter within min..max, else error 10001. */
    private static double number(Request r, String name, double min, double max) {
        String text = r.required(name);
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ApiError(10001, "参数 " + name + " 不是数字");
        }
        if (value < min || value > max) {
            throw new ApiError(10001, "参数 " + name + " 超出范围");
        }
        return value;
    }

    private static int intIn(JsonObject in, String name, int min, int max) {
        JsonElement element = in.get(name);
        if (element == null || element.isJsonNull()) {
            throw new ApiError(10001, "缺少参数 " + name);
        }
        int value;
        try {
            value = element.getAsInt();
        } catch (RuntimeException e) {
            throw new ApiError(10001, "参数 " + name + " 不是数字");
        }
        if (value < min || value > max) {
            throw new ApiError(10001, "参数 " + name + " 超出范围");
        }
        return value;
    }

    /** The measure time given ("yyyy-MM-dd HH:mm:ss"), or now when none is. */
    private static String measureAt(String given, StandInServer server) {
        if (given == null || given.isEmpty()) {
            return format(new Date(server.state().now()));
        }
        parse(given);
        return given;
    }

    private static Date parse(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.ROOT);
            format.setLenient(false);
            return format.parse(time);
        } catch (ParseException e) {
            throw new ApiError(10001, "参数 measure_at 格式有误");
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat(TIME, Locale.ROOT).format(date);
    }

    private static String string(JsonObject in, String name) {
        JsonElement element = in.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private static String trim(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private String token() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
