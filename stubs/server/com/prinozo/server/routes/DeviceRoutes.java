package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinozo.server.ApiError;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the measuring devices: which blood pressure monitors and blood
 * sugar meters the app offers to bind (the legacy auth config), and the guide video of each model
 * the binding screens show (the legacy device info, by device key name). Readings a cuff sends
 * are saved by MeasureRoutes (POST /patient/measure/bp/upload/v1.0); bound devices are reported
 * to StartRoutes (/patient/user/device/report/v1.0).
 */
public class DeviceRoutes implements Routes {

    /** The device settings of the server. */
    public static class DeviceData {
        /** Blood pressure monitors offered, by the names the device list knows. */
        public final List<String> bpEnabled = new ArrayList<>(Arrays.asList(
                "欧姆龙HEM-7361T", "欧姆龙HEM-9601T1", "欧姆龙BP77A1T", "欧姆龙HEM-9200T", "欧姆龙HEM-9200L",
                "欧姆龙HEM-9200K", "欧姆龙J761", "欧姆龙J750", "欧姆龙U32K"));
        /** Blood sugar meters offered ("欧姆龙HGM" stands for the three HGM models). */
        public final List<String> bgEnabled = new ArrayList<>(Arrays.asList("欧姆龙HGM", "MMC血糖仪", "欧姆龙631血糖仪"));
        /** The guide video of each device key name. */
        public final Map<String, String> guideVideos = new LinkedHashMap<>();

        DeviceData() {
            for (String key : new String[]{"bp_oumulong_9200L", "bp_oumulong_9200T", "bp_oumulong_9200K",
                    "bp_oumulong_J750", "bp_oumulong_J750L", "bp_oumulong_1026T2", "bp_oumulong_7361T",
                    "bp_oumulong_9601T1", "bp_oumulong_BP77A1T", "hw_oumulong_HBF219T", "hx_oumulong_HPO201T"}) {
                guideVideos.put(key, "https://video-cdn.example/guide/" + key + ".mp4");
            }
        }
    }

    public static DeviceData data(State state) {
        return state.part(DeviceData.class, DeviceData::new);
    }

    @Override
    public void register(StandInServer server) {
        server.legacy("GET", "/api/auth/config", r -> {
            DeviceData data = data(server.state());
            JsonObject answer = new JsonObject();
            synchronized (data) {
                JsonArray bp = new JsonArray();
                data.bpEnabled.forEach(bp::add);
                JsonArray bg = new JsonArray();
                data.bgEnabled.forEach(bg::add);
                answer.add("bp_enabled_list", bp);
                answer.add("bg_enabled_list", bg);
            }
            return answer;
        });
        server.legacy("GET", "/api/health/v1/device/info", r -> {
            String key = r.param("device_key_name");
            if (key == null || key.trim().isEmpty()) {
                throw new ApiError(10001, "缺少参数 device_key_name");
            }
            DeviceData data = data(server.state());
            String video;
            synchronized (data) {
                video = data.guideVideos.get(key);
            }
            if (video == null) {
                throw new ApiError(10002, "设备不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("device_key_name", key);
            info.addProperty("guide_video_url", video);
            JsonObject answer = new JsonObject();
            answer.add("device_info", info);
            return answer;
        });
    }
}
