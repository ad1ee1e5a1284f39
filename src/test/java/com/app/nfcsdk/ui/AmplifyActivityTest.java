/*
 * Each test saves readings through the NfcUtil singleton and opens AmplifyActivity for one name.
 * It then takes the JavaScript object registered as MyBrowserAPI on the WebView in frame_layout
 * and calls its methods by reflection, as the page would. getData is checked for filtering by name
 * and by a window that starts at midnight two days ago, and for keeping one reading per four-hour
 * slot. The last test drives an NfcDialog countdown on a real timer thread.
 */
package com.app.nfcsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.app.nfcsdk.R;
import com.app.nfcsdk.bean.Temperature;
import com.app.nfcsdk.bean.User;
import com.app.nfcsdk.dialog.NfcDialog;
import com.app.nfcsdk.util.NfcUtil;
import com.app.nfcsdk.util.SPUtils;
import com.google.gson.Gson;
import com.prinozo.server.StandInRunner;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The chart screen gets the stored readings of its user through its page bridge. */
@RunWith(StandInRunner.class)
public class AmplifyActivityTest {

    /**
     * Only hour and minute are set; seconds and milliseconds stay those of now, which does not
     * move a reading into another four-hour slot. Type is always 1.
     */
    private static void save(String name, int daysAgo, int hour, int minute, double celsius) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, -daysAgo);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        Temperature temperature = new Temperature();
        temperature.setTime(at.getTimeInMillis());
        temperature.setName(name);
        temperature.setType(1);
        temperature.setTemperature(celsius);
        NfcUtil.getInstance(RuntimeEnvironment.getApplication()).saveTemperatureToLocal(temperature, () -> { });
    }

    /**
     * getMethod finds only public no-argument methods; setAccessible lets the call go through even
     * when the bridge's own class is not public.
     */
    private static String call(Object bridge, String method) throws Exception {
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        return (String) m.invoke(bridge);
    }

    /**
     * setup runs create, start and resume; idling the main looper then runs work they posted, such
     * as the page load.
     */
    static ActivityController<AmplifyActivity> openChart(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmplifyActivity.class).putExtra("name", name);
        ActivityController<AmplifyActivity> controller = Robolectric.buildActivity(AmplifyActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void theChartPageGetsTheLastReadingOfEachSlotOfItsUser() throws Exception {
        SPUtils.init(RuntimeEnvironment.getApplication(), "NFC");
        // Worked slot numbers: yesterday 13:00 is 24 + 13 = 37 hours after the window start, and
        // 37 / 4 = 9. Today 09:00 is 57 hours (slot 14) and 10:30 is 58.5 hours (also slot 14), so
        // the later 36.9 replaces 36.5. The other user's 38.0 reading is left out.
        save("张三", 1, 13, 0, 37.2);
        save("张三", 0, 9, 0, 36.5);
        save("张三", 0, 10, 30, 36.9);
        save("王五", 0, 9, 0, 38.0);

        ActivityController<AmplifyActivity> controller = openChart("张三");
        FrameLayout frame = controller.get().findViewById(R.id.frame_layout);
        WebView page = (WebView) frame.getChildAt(0);
        assertEquals("file:///android_asset/nfc_amplify.html", shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("MyBrowserAPI");

        // slots of 4 hours from midnight two days ago: yesterday 13:00 is slot 9, today 09:00 and 10:30 slot 14
        assertEquals("[[9.0,37.2,1.0],[14.0,36.9,1.0]]", call(bridge, "getData"));
        // Gson reads the JSON array as a List of its string labels.
        List<?> x = new Gson().fromJson(call(bridge, "getX"), List.class);
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DATE, -2);
        // 18 labels are three days of six four-hour slots; the first one is 04:00 of the first
        // day.
        assertEquals(18, x.size());
        assertEquals(new SimpleDateFormat("MM-dd").format(first.getTime()) + " 04:00", x.get(0));

        call(bridge, "finishActivity");
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void readingsFromBeforeTheTwoDaysAreNotCharted() throws Exception {
        SPUtils.init(RuntimeEnvironment.getApplication(), "NFC");
        // Five days ago is before the window, so only today's 09:00 reading (57 hours in, slot 14)
        // is charted.
        save("张三", 5, 8, 0, 38.5);
        save("张三", 0, 9, 0, 36.5);

        ActivityController<AmplifyActivity> controller = openChart("张三");
        FrameLayout frame = controller.get().findViewById(R.id.frame_layout);
        Object bridge = shadowOf((WebView) frame.getChildAt(0)).getJavascriptInterface("MyBrowserAPI");

        assertEquals("[[14.0,36.5,1.0]]", call(bridge, "getData"));
    }

    @Test
    public void switchingPatientStopsTheCountdownThatSavesForTheShownOne() throws Exception {
        User shown = new User();
        shown.setName("张三");
        User[] savedFor = new User[1];
        // The anonymous subclass empties getUserData and inputUserNoCallback so no lookup runs,
        // and it records the user that clickSaveCb would save for.
        NfcDialog dialog = new NfcDialog(openChart("张三").get(), shown, "", 36.8, System.currentTimeMillis()) {
            @Override
            public void getUserData() {
            }

            @Override
            public void inputUserNoCallback(String userNo) {
            }

            @Override
            public void clickSaveCb(Temperature temperature, User user) {
                savedFor[0] = user;
            }
        };
        dialog.show();
        // After this tap, the countdown must not end in a save.
        dialog.findViewById(R.id.unLogin_btn_view).performClick();

        // the countdown ticks on a timer thread, once a second from 10 down to 0
        Thread.sleep(11_500);
        // The sleep is real time because the timer thread is not driven by the looper; idling
        // afterwards runs anything the timer posted to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Both checks together show that no save fired and that the dialog was not closed by the
        // countdown's end.
        assertNull(savedFor[0]);
        assertTrue(dialog.isShowing());
    }
}
