package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.devices.BodyCompositionFormula;
import com.prinozo.server.ApiError;
import com.prinozo.server.Request;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server: the body-fat scale. The app sends a weighing of a BLE scale with the
 * user's sex, age and height and the scale's encoded impedances (POST
 * /api/v2/wechat/body/fat/docking/save, legacy); the server computes the body composition from
 * them ({@link BodyCompositionFormula}, on the right side's 100 kHz impedances), keeps it as a
 * body-fat record of the user beside the ones typed in by hand (MeasureRoutes lists them) and
 * answers its detection_id, whose result page (/h5/measure/tz/result?detectionId=) shows it.
 */
public class ScaleRoutes implements Routes {

    private static final String[] IMPEDANCES = {"z20KhzRightArmEnCode", "z20KhzLeftArmEnCode", "z20KhzTrunkEnCode",
            "z20KhzRightLegEnCode", "z20KhzLeftLegEnCode", "z100KhzRightArmEnCode", "z100KhzLeftArmEnCode",
            "z100KhzTrunkEnCode", "z100KhzRightLegEnCode", "z100KhzLeftLegEnCode"};

    @Override
    public void register(StandInServer server) {
        server.legacy("POST", "/api/v2/wechat/body/fat/docking/save", r -> {
            double weight = number(r, "weightKg", 10, 200);
            double height = number(r, "height", 90, 220);
            int age = (int) number(r, "age", 6, 99);
            int sex = (int) number(r, "sex", 0, 1);
            JsonObject record = new JsonObject();
            for (String name : IMPEDANCES) {
                record.addProperty(name, (long) number(r, name, 0, Integer.MAX_VALUE));
            }
            BodyCompositionFormula f = new BodyCompositionFormula();
            // the app's profile: sex 0 is male
            f.male = sex == 0;
            f.age = age;
            f.heightCm = (float) height;
            f.weightKg = (float) weight;
            f.impedance = (record.get("z100KhzRightArmEnCode").getAsLong() + record.get("z100KhzTrunkEnCode").getAsLong()
                    + record.get("z100KhzRightLegEnCode").getAsLong()) / 10f;
            if (f.impedance <= 0) {
                throw new ApiError(10001, "阻抗数据有误");
            }
            f.compute();
            record.addProperty("ppHeightCm", String.valueOf(height));
            record.addProperty("ppWeightKg", String.valueOf(weight));
            record.addProperty("ppBMI", String.valueOf(f.bmi));
            record.addProperty("ppFat", String.valueOf(f.fatRate));
            record.addProperty("ppMusclePercentage", String.valueOf(f.muscleRate));
            record.addProperty("ppWaterPercentage", String.valueOf(f.waterRate));
            record.addProperty("ppBMR", String.valueOf(f.bmr));
            record.addProperty("heartRate", r.param("heartRate") == null ? "" : r.param("heartRate"));
            record.addProperty("equipment_sn", r.required("equipment_sn"));
            record.addProperty("equipment_no", r.required("equipment_no"));
            record.addProperty("source", r.param("source"));
            record.addProperty("measure_type", r.param("measure_type"));
            MeasureRoutes.MeasureData data = MeasureRoutes.data(server.state());
            int id;
            String measureAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(server.state().now()));
            synchronized (data) {
                id = data.nextId++;
                record.addProperty("id", id);
                record.addProperty("measure_at", measureAt);
                record.addProperty("abnormal", 0);
                record.add("abnormal_info", new JsonArray());
                data.records.computeIfAbsent(r.user().id, k -> new LinkedHashMap<>())
                        .computeIfAbsent("bodyfat", k -> new ArrayList<>()).add(record);
            }
            server.state().record("user " + r.user().id + " saved bodyfat " + id + " at " + measureAt + " from scale "
                    + record.get("equipment_sn").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("detection_id", id);
            return answer;
        });
        server.raw("GET", "/h5/measure/tz/result", r -> {
            JsonObject record = find(server, r.query.get("detectionId"));
            if (record == null) {
                return StandInServer.Reply.html("<html><head><meta charset='utf-8'><title>体脂测量结果</title></head>"
                        + "<body><p>没有这次测量</p></body></html>");
            }
            StringBuilder body = new StringBuilder();
            String[][] rows = {{"体重", "ppWeightKg", "kg"}, {"BMI", "ppBMI", ""}, {"体脂率", "ppFat", "%"},
                    {"肌肉率", "ppMusclePercentage", "%"}, {"水分", "ppWaterPercentage", "%"}, {"基础代谢", "ppBMR", "kcal"}};
            for (String[] row : rows) {
                // a record typed in by hand has no BMI, water or BMR: only what it has is shown
                if (!record.has(row[1]) || record.get(row[1]).getAsString().isEmpty()) {
                    continue;
                }
                body.append("<p>").append(row[0]).append(" ").append(record.get(row[1]).getAsString()).append(row[2]).append("</p>");
            }
            return StandInServer.Reply.html("<html><head><meta charset='utf-8'><title>体脂测量结果</title></head><body>"
                    + "<h1>体脂测量结果</h1><p>" + record.get("measure_at").getAsString() + "</p>" + body + "</body></html>");
        });
    }

    private static JsonObject find(StandInServer server, String id) {
        MeasureRoutes.MeasureData data = MeasureRoutes.data(server.state());
        synchronized (data) {
            for (Map<String, List<JsonObject>> kinds : data.records.values()) {
                for (JsonObject record : kinds.getOrDefault("bodyfat", new ArrayList<>())) {
                    if (record.get("id").getAsString().equals(id)) {
                        return record;
                    }
                }
            }
        }
        return null;
    }

    private static double number(Request r, String name, double min, double max) {
        double value;
        try {
            value = Double.parseDouble(r.required(name));
        } catch (NumberFormatException e) {
            throw new ApiError(10001, "参数 " + name + " 不是数字");
        }
        if (value < min || value > max) {
            throw new ApiError(10001, "参数 " + name + " 超出范围");
        }
        return value;
    }
}
