/*
 * Drives the temperature screen under Robolectric, from the hub tile or from an NFC thermometer's
 * intent, and checks what the server stored and what the app shows. Every test calls start()
 * first, because open(), saved() and the NFC intents all rely on main and user being set. submit()
 * taps save and returns the result page URL that opens afterwards. saved() reads the server's
 * records for this user back as JSON, so the assertions check stored field values rather than the
 * app's own objects.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prinozo.devices.StandInThermometer;
import com.prinozo.mmcassistant.activity.measure.ManualTiwenMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.main.CeliangDataHelper;
import com.prinozo.mmcassistant.activity.measure.main.CeliangFragment;
import com.prinozo.mmcassistant.activity.measure.main.ItemDataUpdater;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.State;
import com.prinozo.server.routes.TiwenRoutes;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Body temperature typed by hand or read from the NFC thermometer. */
@RunWith(StandInRunner.class)
public class TemperatureTest {
    /**
     * The driver that owns the server. start() and saved() both read its state, so every test must
     * use this one instance.
     */
    private final StartDriver d = new StartDriver();
    private FragmentActivity main;
    private State.User user;

    /** A user logged in before, on the main screen of a phone whose NFC is on. */
    private void start() {
        // Seeds a user who logged in before. The launch below then lands on the main screen
        // instead of the login screen.
        d.loggedInBefore(StartDriver.PHONE);
        main = (FragmentActivity) d.next(d.launch(StartDriver.launcher()));
        user = d.server.state().user(StartDriver.PHONE);
        // Declares the NFC feature before NfcAdapter.getDefaultAdapter runs on the next line. That
        // lookup then finds an adapter whose shadow can be switched on.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(true);
    }

    /** The measurement hub's temperature tile. */
    private ActivityController<ManualTiwenMeasureActivity> open() {
        // Robolectric only records the intent the tile starts. The screen is then built from that
        // intent, and setup() takes it through create, start and resume before idle() lets its
        // loading finish.
        CeliangFragment.onClickGrid(main, CeliangFragment.TIWEN_TAG, "");
        ActivityController<ManualTiwenMeasureActivity> screen =
                Robolectric.buildActivity(ManualTiwenMeasureActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StartDriver.idle();
        return screen;
    }

    /** Saves what the screen shows; the H5 page it opens then. */
    private static String submit(Activity screen) {
        // Saving is asynchronous, so the wait below polls until the screen has started its next
        // activity. The H5_URL extra of that intent is returned.
        screen.findViewById(R.id.tv_submit).performClick();
        StartDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getStringExtra("H5_URL");
    }

    private static String shown(Activity screen) {
        // Reads the temperature field's current text exactly as displayed, for comparison with the
        // stored value.
        return ((EditText) screen.findViewById(R.id.editTemperature)).getText().toString();
    }

    /** What the server kept (its JSON read back as text: the server's classes stand outside the sandbox). */
    private List<JsonObject> saved() {
        // Each stored record becomes a JsonObject read by field name. An empty list means nothing
        // was saved for this user.
        return new Gson().fromJson(String.valueOf(TiwenRoutes.records(d.server.state(), user.id)),
                new TypeToken<List<JsonObject>>() { }.getType());
    }

    @Test
    public void typedByHand_isSavedAndShownOnTheCard() {
        start();
        Activity screen = open().get();
        // Typing 36.84 is expected to leave 36.8 in the field, because the field keeps one decimal
        // place. The saved value below matches what is shown, not what was typed.
        d.type(screen, R.id.editTemperature, "36.84");
        assertEquals("36.8", shown(screen));
        String result = submit(screen);
        JsonObject record = saved().get(0);
        assertEquals("36.8", record.get("temperature").getAsString());
        // A typed entry is saved with measure_method "2"; the thermometer test expects "1" for the
        // same field.
        assertEquals("2", record.get("measure_method").getAsString());
        assertEquals("腋温", record.get("body_temperature_part_name").getAsString());
        // The result page URL must end with the new record's id, which ties the page that opens to
        // the record just saved.
        assertTrue(result.endsWith("/measure/tw/result?id=" + record.get("id").getAsInt()));

        // A one-element array lets the anonymous callback hand its result out, since the local it
        // writes must be effectively final.
        ItemDataUpdater.CommonData[] card = new ItemDataUpdater.CommonData[1];
        CeliangDataHelper.requestTiwen(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                card[0] = (ItemDataUpdater.CommonData) dataObject;
            }

            // Errors are ignored. A failure leaves card[0] null, so the wait below never succeeds.
            @Override
            public void onError(String errMsg) {
            }
        });
        StartDriver.waitFor(() -> card[0] != null);
        assertEquals("36.8", card[0].result);
        assertEquals("正常", card[0].desc);
    }

    @Test
    public void thermometersTag_startsTheScreenWithItsLatestReading_whichIsSaved() {
        start();
        // The tag holds two readings, 36.6 then 38.2. touch() returns the intent the tag
        // dispatches, and the test checks that it targets the temperature screen.
        Intent discovered = StandInThermometer.patch().measure(36.6).measure(38.2).touch(main);
        assertEquals(ManualTiwenMeasureActivity.class.getName(), discovered.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ManualTiwenMeasureActivity.class, discovered).setup().get();
        // Runs the main looper a simulated second so delayed work reading the tag completes before
        // the field is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StartDriver.idle();
        // Only the latest reading, 38.2, is shown and later saved; the earlier 36.6 is dropped.
        assertEquals("38.2", shown(screen));
        assertEquals("已成功读取体温数据", ShadowToast.getTextOfLatestToast());

        submit(screen);
        JsonObject record = saved().get(0);
        assertEquals("38.2", record.get("temperature").getAsString());
        assertEquals("1", record.get("measure_method").getAsString());
        // 38.2 is expected to come back flagged, with a status in the first entry of
        // abnormal_info.
        assertEquals("偏高", record.getAsJsonArray("abnormal_info").get(0).getAsJsonObject().get("status_display").getAsString());
    }

    @Test
    public void thermometersTag_isReadOnAPhoneThatWritesADecimalComma() {
        start();
        Locale phone = Locale.getDefault();
        // The German default locale writes decimals with a comma, so 37.4 formats as "37,4". The
        // tag must still be read as a number and the success toast shown.
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent discovered = StandInThermometer.patch().measure(37.4).touch(main);
            Robolectric.buildActivity(ManualTiwenMeasureActivity.class, discovered).setup();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            StartDriver.idle();
            assertEquals("已成功读取体温数据", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so later tests in the same JVM run with the phone's locale even
            // if an assertion fails.
            Locale.setDefault(phone);
        }
    }

    @Test
    public void aTagThatIsNotAThermometers_isRefused() {
        start();
        ActivityController<ManualTiwenMeasureActivity> screen = open();
        // A tag that is not a thermometer, dispatched to the screen that is already open and
        // delivered through newIntent, as an NFC dispatch to a running activity would be.
        Intent dispatched = StandInThermometer.card().touch(screen.get());
        screen.newIntent(dispatched);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StartDriver.idle();
        assertEquals("请将NFC标签靠近手机感应区域，保持稳定，不要移动。", ShadowToast.getTextOfLatestToast());
        // A refused tag leaves the field empty and stores nothing.
        assertEquals("", shown(screen.get()));
        assertTrue(saved().isEmpty());
    }
}
