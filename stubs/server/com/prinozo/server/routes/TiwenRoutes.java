package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.server.ApiError;
import com.prinozo.server.Request;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server: body temperature, typed by hand or read from the NFC thermometer: each
 * reading saved per user with its body part and how it was taken, judged against the normal range
 * of that part, and the latest one for the measurement card.
 */
public class TiwenRoutes implements Routes {
    /** The body parts by body_temperature_part (1..5): name, lowest and highest normal ℃. */
    private static final String[] PARTS = {"腋温", "口温", "肛温", "耳温", "额温"};
    private static final double[][] NORMAL = {{36.0, 37.0}, {36.3, 37.2}, {36.5, 37.7}, {36.3, 37.3}, {36.3, 37.3}};

    /** The temperatures on the server: per user id, in the order saved. */
    public static class TiwenData {
        public final Map<Integer, List<JsonObject>> records = new LinkedHashMap<>();
        int nextId = 1;
    }

    public static TiwenData data(State state) {
        return state.part(TiwenData.class, TiwenData::new);
    }

    /** The user's temperatures, in the order saved. */
    public static List<JsonObject> records(State state, int userId) {
        TiwenData data = data(state);
        synchronized (data) {
            return new ArrayList<>(data.records.getOrDefault(userId, new ArrayList<>()));
        }
    }

    @Override
    public void register(StandInServer server) {
        server.api("POST", "/patient/measure/tw/save/v1.0", r -> {
            double temperature = temperature(r);
            int part = r.intParam("body_temperature_part", 0);
            if (part < 1 || part > PARTS.length) {
                throw new ApiError(10001, "参数 body_temperature_part 有误");
            }
            String measureAt = r.required("measure_at");
            if (parse(measureAt) > server.state().now() + 60_000) {
                throw new ApiError(10002, "测量时间不能大于当前时间");
            }
            String method = r.required("measure_method");
            if (!method.equals("1") && !method.equals("2")) {
                throw new ApiError(10001, "参数 measure_method 有误");
            }
            JsonObject record = new JsonObject();
            record.addProperty("user_id", r.user().id);
            record.addProperty("temperature", String.valueOf(temperature));
            record.addProperty("body_temperature_part", String.valueOf(part));
            record.addProperty("body_temperature_part_name", PARTS[part - 1]);
            record.addProperty("measure_method", method);
            record.addProperty("source", r.param("source"));
            record.addProperty("measure_at", measureAt);
            JsonArray abnormal = new JsonArray();
            double[] normal = NORMAL[part - 1];
            if (temperature > normal[1] || temperature < normal[0]) {
                boolean high = temperature > normal[1];
                JsonObject info = new JsonObject();
                info.addProperty("code", "temperature");
                info.addProperty("deflection", high ? 1 : 2);
                info.addProperty("abnormal_status", 1);
                info.addProperty("status_display", high ? "偏高" : "偏低");
                abnormal.add(info);
            }
            record.addProperty("abnormal", abnormal.size() > 0 ? 1 : 0);
            record.add("abnormal_info", abnormal);
            TiwenData data = data(server.state());
            int id;
            synchronized (data) {
                id = data.nextId++;
                record.addProperty("id", id);
                data.records.computeIfAbsent(r.user().id, k -> new ArrayList<>()).add(record);
            }
            server.state().record("user " + r.user().id + " saved temperature " + id + " " + temperature + " at " + measureAt);
            JsonObject answer = new JsonObject();
            answer.addProperty("rid", id);
            return answer;
        });

        // The latest by measure time (the later saved of equal times); null when there is none.
        server.api("POST", "/patient/measure/tw/last/detail/v1.0", r -> {
            JsonObject latest = null;
            for (JsonObject record : records(server.state(), r.user().id)) {
                if (latest == null || record.get("measure_at").getAsString().compareTo(latest.get("measure_at").getAsString()) >= 0) {
                    latest = record;
                }
            }
            if (latest == null) {
                return null;
            }
            JsonObject detail = latest.deepCopy();
            String at = latest.get("measure_at").getAsString();
            detail.addProperty("measure_at", at.substring(0, 16));
            detail.addProperty("measure_type_name", latest.get("body_temperature_part_name").getAsString());
            detail.addProperty("group_date", at.substring(0, 10).replace('-', '/'));
            detail.addProperty("time", at.substring(11, 16));
            return detail;
        });
    }

    private static double temperature(Request r) {
        String text = r.required("temperature");
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ApiError(10001, "参数 temperature 不是数字");
        }
        if (value < 30 || value > 45) {
            throw new ApiError(10001, "参数 temperature 超出范围");
        }
        return value;
    }

    private static long parse(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
            format.setLenient(false);
            return format.parse(time).getTime();
        } catch (ParseException e) {
            throw new ApiError(10001, "参数 measure_at 格式有误");
        }
    }
}
