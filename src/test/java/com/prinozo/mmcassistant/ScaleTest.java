/*
 * Walks the app from launch to the eight-electrode measure screen for a logged-in user whose sex,
 * height and birthday are set on the server's state, then lets a StandInScale answer over
 * Bluetooth. In the success test the scale is switched on first; the test waits until it has been
 * listened to and the status line asks the user to step on, sends one weighing, then checks the
 * stored bodyfat record, the result page's URL and text, and that the screen finishes. The timeout
 * test never switches a scale on and advances the main looper by five minutes. tearDown closes the
 * scale after every test.
 */
package com.prinozo.mmcassistant;

import androidx.fragment.app.FragmentActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinozo.devices.StandInScale;
import com.prinozo.mmcassistant.activity.measure.FatMeasureActivity;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.State;
import com.prinozo.server.routes.MeasureRoutes;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Body composition from the BLE body-fat scale: from the body-fat tile's screen to the scale
 * list, the eight-electrode measure screen finds the stand-in scale, connects, hears a weighing of
 * 70.5 kg with its impedances, sends it to the server and opens the result; with no scale, the
 * search runs out and the screen says so.
 */
@RunWith(StandInRunner.class)
public class ScaleTest {
    /**
     * Impedances passed to scale.weigh; Z100's first value, 3400, comes back as the record's
     * z100KhzRightArmEnCode.
     */
    static final long[] Z20 = {3800, 3850, 260, 3100, 3150};
    static final long[] Z100 = {3400, 3450, 220, 2800, 2850};

    private final StartDriver d = new StartDriver();
    /**
     * This address is what the saved record must carry as equipment_sn.
     */
    private final StandInScale scale = new StandInScale("CF586BLE", "C0:11:22:33:44:55", false);
    /**
     * Set by measureScreen; the tests use its id to look up the records saved for this user.
     */
    private State.User user;

    /** A man of 175 cm born in 1990 logged in before; his eight-electrode measure screen. */
    private Activity measureScreen() {
        // the screens' sounds play as media of 0.1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The profile is set on the server before login; 70.5 kg at 175 cm gives BMI 70.5 / 1.75²
        // = 70.5 / 3.0625 ≈ 23.02, the 23.0 asserted below.
        user = d.server.state().userOrRegister(StartDriver.PHONE);
        user.sex = 0;
        user.height = "175";
        user.birthday = "1990-05-01";
        d.loggedInBefore(StartDriver.PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        // Bluetooth is enabled and the scan, connect, storage and location permissions are granted
        // before the jump opens the screens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(App.sApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        JsonObject params = new JsonObject();
        params.addProperty("item", "tz");
        JsonObject data = new JsonObject();
        data.addProperty("page", "measure");
        data.add("params", params);
        // Jumps as a page would, to the measure page with item tz; the result URL below carries
        // /measure/tz/ as well.
        JumpHandler.jump((FragmentActivity) main, 2, null, data, data.toString());
        Activity byHand = d.next(main);
        // From the by-hand screen to the scale list, whose second measure button must open
        // FatMeasureActivity.
        d.click(byHand, R.id.tv_auto_measure);
        Activity list = d.next(byHand);
        d.click(list, R.id.btn_measure2);
        Activity measure = d.next(list);
        assertEquals(FatMeasureActivity.class, measure.getClass());
        return measure;
    }

    @After
    public void tearDown() {
        scale.close();
    }

    @Test
    public void aWeighingOnTheScale_isSavedAndItsResultOpens() throws Exception {
        // The scale is on before the screen opens, so it is already there when the search starts.
        scale.switchOn(App.sApp);
        Activity measure = measureScreen();
        // Two waits in order: the scale has been listened to, then the status line reports the
        // time sync done and asks the user to step on.
        StartDriver.waitFor(scale::listened);
        StartDriver.waitFor(() -> state(measure).equals("时间同步成功，请站上体脂秤"));
        scale.weigh(70.5, Z20, Z100);
        // The weighing ends in a started screen; once it is queued, the upload has returned and
        // the status line shows success.
        StartDriver.waitFor(() -> shadowOf(measure).peekNextStartedActivity() != null);
        Intent result = shadowOf(measure).getNextStartedActivity();
        assertEquals("体脂数据上传成功", state(measure));

        // the server's records are of the class loader outside Robolectric's: read through their text
        List<?> saved = MeasureRoutes.records(d.server.state(), user.id, "bodyfat");
        // Exactly one bodyfat record: one weighing saves once.
        assertEquals(1, saved.size());
        JsonObject record = JsonParser.parseString(saved.get(0).toString()).getAsJsonObject();
        assertEquals(70.5, record.get("ppWeightKg").getAsDouble(), 0.001);
        assertEquals(23.0, record.get("ppBMI").getAsDouble(), 0.05);
        assertEquals("C0:11:22:33:44:55", record.get("equipment_sn").getAsString());
        assertEquals(3400, record.get("z100KhzRightArmEnCode").getAsLong());
        String url = result.getStringExtra("H5_URL");
        // The result URL must end with the saved record's id as detectionId; opening it fetches
        // the server's page for that record.
        assertTrue(url, url.endsWith("/measure/tz/result?detectionId=" + record.get("id").getAsInt()));
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("体重 70.5kg") && page.contains("BMI 23.0"));
        }
        // Once the result screen is started, the measure screen finishes.
        assertTrue(measure.isFinishing());
    }

    @Test
    public void withNoScale_theSearchRunsOutAndTheScreenSaysSo() {
        Activity measure = measureScreen();
        StartDriver.waitFor(() -> state(measure).equals("正在扫描设备..."));
        // Five minutes of main-looper time pass at once with no scale on, past the search's limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        StartDriver.idle();
        assertEquals("扫描超时，未发现8电极体脂秤", state(measure));
        // A search that runs out saves nothing.
        assertTrue(MeasureRoutes.records(d.server.state(), user.id, "bodyfat").isEmpty());
    }

    /**
     * The text of tv_state, the status line the tests wait on and compare.
     */
    private static String state(Activity measure) {
        return ((TextView) measure.findViewById(R.id.tv_state)).getText().toString();
    }
}
