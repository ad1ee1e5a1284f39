package com.prinozo.server.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The devices' endpoints of the stand-in server (J15, J49): the offered models and the guide videos. */
public class DeviceRoutesTest {

    static JsonObject get(StandInServer server, String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (token != null) {
            c.setRequestProperty("Access-Token", token);
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void offeredModelsAndGuideVideos() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        State.Session session = server.state().login(server.state().userOrRegister("13800000049"), "sms");

        JsonObject expired = get(server, "/api/auth/config", "not-a-token");
        assertEquals(403, expired.get("status").getAsInt());

        JsonObject config = get(server, "/api/auth/config", session.oldToken);
        assertEquals(0, config.get("status").getAsInt());
        assertEquals(1, config.get("code").getAsInt());
        assertTrue(config.getAsJsonObject("data").getAsJsonArray("bp_enabled_list").toString().contains("欧姆龙HEM-7361T"));
        assertTrue(config.getAsJsonObject("data").getAsJsonArray("bg_enabled_list").toString().contains("MMC血糖仪"));

        DeviceRoutes.data(server.state()).bpEnabled.remove("欧姆龙HEM-7361T");
        JsonObject fewer = get(server, "/api/auth/config", session.oldToken);
        assertTrue(!fewer.getAsJsonObject("data").getAsJsonArray("bp_enabled_list").toString().contains("欧姆龙HEM-7361T"));

        JsonObject video = get(server, "/api/health/v1/device/info?device_key_name=bp_oumulong_9200T", session.oldToken);
        assertEquals("https://video-cdn.example/guide/bp_oumulong_9200T.mp4",
                video.getAsJsonObject("data").getAsJsonObject("device_info").get("guide_video_url").getAsString());
        JsonObject unknown = get(server, "/api/health/v1/device/info?device_key_name=nothing", session.oldToken);
        assertEquals(10002, unknown.get("code").getAsInt());
    }
}
