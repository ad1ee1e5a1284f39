/*
 * Drives the whole app through StartDriver d, which launches screens, clicks, follows started
 * activities and reads its server's state. Bluetooth work goes to StandInCuff devices. The tests
 * cover binding a HEM-7361T from My devices, the measure screens of the HEM-7361T and HEM-9601T1
 * (arrival, deletion, submission, history links), when the sync service starts, reconnecting, and
 * upgrading an old readings database. Every StandInCuff made through cuff() and the sync service
 * built by measureScreen are kept in fields so tearDown can release them.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalravo.ble.manager.JalraVoBLEDeviceManager;
import com.prinozo.devices.StandInCuff;
import com.prinozo.mmcassistant.activity.measure.AutoBp7361TMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.AutoBp9601MeasureActivity;
import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBBloodPressureUtil;
import com.prinozo.mmcassistant.activity.measure.bp.db.DataBaseUtil;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBMedicineInfoUtil;
import com.prinozo.mmcassistant.activity.measure.bp.service.DataHem7361TSyncService;
import com.prinozo.mmcassistant.activity.measure.main.CeliangFragment;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.routes.MeasureRoutes;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDeviceCreator;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQBleManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My devices: a cuff found by a scan bound and listed; its readings on the measure screen. */
@RunWith(StandInRunner.class)
public class BpCuffTest {
    /**
     * 32 hex digits; bound() stores them as user 1's hash on the phone and turns them into the 16
     * bytes the cuff holds for that user.
     */
    private static final String HASH = "00112233445566778899aabbccddeeff";
    /**
     * JUnit makes a new instance for each test method, so each test has its own driver and server
     * state.
     */
    private final StartDriver d = new StartDriver();
    private final List<StandInCuff> cuffs = new ArrayList<>();
    /**
     * Set only by measureScreen; it stays null in tests that never start the sync service.
     */
    private ServiceController<DataHem7361TSyncService> sync;

    @After
    public void tearDown() {
        if (sync != null) {
            sync.destroy();
        }
        // Closes every cuff made by cuff(), whether or not the test switched it on.
        cuffs.forEach(StandInCuff::close);
    }

    /** Bluetooth on and allowed; a HEM-7361T cuff that holds two readings of user 1, of the day and the next. */
    private StandInCuff cuff(int day) throws Exception {
        // Enables the adapter, the LE feature and the runtime permissions, so the app's checks
        // pass before any scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(App.sApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(App.sApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // made once per process, as on a phone; each test has its own application
        for (Class<?> type : new Class<?>[]{OHQBleManager.class, JalraVoBLEDeviceManager.class,
                DBBloodPressureUtil.class, DBMedicineInfoUtil.class}) {
            for (Field f : type.getDeclaredFields()) {
                // Clears each static field whose type is its own class, so the next getInstance
                // builds a fresh instance on this test's application instead of reusing one bound
                // to an earlier test's. Static fields of any other type are left as they are.
                if (f.getType() == type && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // and the sessions kept per address, which hold the manager's devices
        OGSCDeviceCreator.deviceCache.weakRefs.clear();
        OGSCDeviceCreator.deviceCache.strongCache.evictAll();
        StandInCuff cuff = new StandInCuff("BLEsmart_0000035828FFB2007361", "28:FF:B2:00:73:61", "HEM-7361T-SH");
        // Two readings for user 1: 128/82/70 at 08:05 on the given day and 135/88/75 at 07:40 on
        // the next. The later assertions look for these values.
        cuff.measure(1, new StandInCuff.Reading(128, 82, 70, at(day, 8, 5)));
        cuff.measure(1, new StandInCuff.Reading(135, 88, 75, at(day + 1, 7, 40)));
        cuffs.add(cuff);
        return cuff;
    }

    private static Calendar at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the same arguments always give the
        // same instant.
        c.clear();
        c.set(2026, Calendar.DECEMBER, day, hour, minute, 0);
        return c;
    }

    /** The button of the device's row in the device list. */
    private static TextView button(View list, String device) {
        // waitText waits for the row's label; its parent is the row, and the row's btn is the
        // button being checked.
        return ((View) KeshiTabTest.waitText(list, device).getParent()).findViewById(R.id.btn);
    }

    @Test
    public void myDevices_bindsTheCuffFoundByAScanAndListsItAsBound() throws Exception {
        StandInCuff cuff = cuff(13);
        Activity main = WodeTabTest.wodeTab(d);
        cuff.switchOn(App.sApp);
        Activity myDevices = WodeTabTest.open(d, main, WodeTabTest.wode(main).findViewById(R.id.viewgroup_wodeshebei));
        d.click(myDevices, R.id.text2);
        Activity monitors = d.next(myDevices);
        View list = monitors.findViewById(R.id.recyclerView);
        // Before binding, the row's button carries the bind label.
        assertEquals("去绑定", button(list, "欧姆龙HEM-7361T").getText().toString());

        button(list, "欧姆龙HEM-7361T").performClick();
        Activity slot = d.next(monitors);
        d.click(slot, R.id.btn_confirm);
        Activity bind = d.next(slot);
        // the guide opens after a second; its button starts the scan
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.csb3).performClick();
        StartDriver.waitFor(() -> bind.findViewById(R.id.tv_success).getVisibility() == View.VISIBLE);
        assertEquals("欧姆龙HEM-7361T", DeviceConfig.getInstance().getBpDeviceName());
        SharedPreferences sp = App.sApp.getSharedPreferences("zzmedocr_sp", Context.MODE_PRIVATE);
        assertEquals(cuff.address, sp.getString("hem_bp_info_address", ""));
        // These are the same keys and values bound() writes, so later tests reach this bound state
        // without scanning.
        assertEquals("1", sp.getString("chose_num", ""));
        // Waits until the server journal records a request carrying the device name in a JSON
        // list.
        StartDriver.waitFor(() -> d.server.state().journal().stream().anyMatch(e -> e.contains("[\"欧姆龙HEM-7361T\"]")));

        // the list again: the bound cuff can be unbound, another monitor only after that
        d.click(myDevices, R.id.text2);
        View again = d.next(myDevices).findViewById(R.id.recyclerView);
        assertEquals("解绑", button(again, "欧姆龙HEM-7361T").getText().toString());
        // The HEM-9601T1 still offers binding while the HEM-7361T is bound.
        assertEquals("去绑定", button(again, "欧姆龙HEM-9601T1").getText().toString());
    }

    /** The HEM-9601T1's screen, opened from the measurement hub's blood pressure tile (its cuff stays off). */
    private AutoBp9601MeasureActivity screen9601() throws Exception {
        cuff(13);
        // With this name the blood pressure tile opens the HEM-9601T1 screen. cuff(13) is called
        // only for its resets and permissions; that cuff is never switched on.
        DeviceConfig.getInstance().setBpDeviceName("欧姆龙HEM-9601T1");
        d.loggedInBefore(StartDriver.PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        CeliangFragment.onClickGrid((androidx.fragment.app.FragmentActivity) main, CeliangFragment.XUEYA_TAG, "");
        return (AutoBp9601MeasureActivity) d.next(main);
    }

    /** Readings as the cuff's listener hands them to the screen: the systolics given, over 80 and pulse 70. */
    private static void arrive(int... systolics) {
        ArrayList<BloodPressureBean> readings = new ArrayList<>();
        for (int sbp : systolics) {
            // Each reading gets its own day from sbp - 100, for example 128 gives day 28 and 135
            // gives day 35, which the lenient Calendar rolls into the next month. Diastolic 80,
            // pulse 70 and the UN_UPLOAD state are the same for all.
            readings.add(new BloodPressureBean("1", at(sbp - 100, 8, 0).getTime(), sbp, 80, 70, 0, 0, 0, BloodPressureBean.UN_UPLOAD, 0));
        }
        // Posts on the default EventBus as the cuff's listener would; StartDriver.idle then lets
        // the delivery run.
        EventBus.getDefault().post(readings);
        StartDriver.idle();
    }

    @Test
    public void cuff9601Screen_readingsDeletedThereStayGoneWhenMoreArrive() throws Exception {
        AutoBp9601MeasureActivity screen = screen9601();
        arrive(128, 135);
        d.click(screen, R.id.tv_delete_all);
        d.click(screen, R.id.tv_select_all);
        // With every row selected, deleting and confirming in DeleteBpItemDialog removes 128 and
        // 135.
        d.click(screen, R.id.tv_delete);
        d.click(d.dialog(screen, "DeleteBpItemDialog"), R.id.textview_ok);
        arrive(140);
        // Only 140 is counted, so the deleted readings were not brought back by the new arrival.
        assertEquals("已同步1条数据", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void cuff9601Screen_sixtyOneReadingsSubmittedTogetherAreAllSaved() throws Exception {
        AutoBp9601MeasureActivity screen = screen9601();
        // from whatever second the submit starts at, 61 readings run past :59
        arrive(IntStream.rangeClosed(100, 160).toArray());
        d.click(screen, R.id.tv_submit);
        StartDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Every one of the 61 must reach the server as a bp record of the logged-in user.
        assertEquals(61, MeasureRoutes.records(d.server.state(), d.server.state().user(StartDriver.PHONE).id, "bp").size());
    }

    @Test
    public void cuff9601Screen_historyOpensTheRecordsAndReminderTheReminders() throws Exception {
        AutoBp9601MeasureActivity screen = screen9601();
        d.click(screen, R.id.tv_history);
        // Each button starts an H5 activity whose H5_TITLE names the page it opens.
        assertEquals("测量数据记录", shadowOf(screen).getNextStartedActivity().getStringExtra("H5_TITLE"));
        d.click(screen, R.id.tv_reminder);
        assertEquals("提醒事项", shadowOf(screen).getNextStartedActivity().getStringExtra("H5_TITLE"));
    }

    /** As the binding left the phone: the cuff's name, address and user, the user's hash that the cuff knows. */
    private void bound(StandInCuff cuff) {
        DeviceConfig.getInstance().setBpDeviceName("欧姆龙HEM-7361T");
        // commit writes synchronously, so the values are in place before the screen reads them.
        App.sApp.getSharedPreferences("zzmedocr_sp", Context.MODE_PRIVATE).edit().putString("hem_bp_info", "欧姆龙HEM-7361T")
                .putString("hem_bp_info_address", cuff.address).putString("chose_num", "1").commit();
        App.sApp.getSharedPreferences("ixdadex_user_hash", Context.MODE_PRIVATE).edit().putString("user_hash_1", HASH).commit();
        byte[] hash = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Each pair of hex digits becomes one byte, so the 32 characters give 16 bytes.
            hash[i] = (byte) Integer.parseInt(HASH.substring(2 * i, 2 * i + 2), 16);
        }
        // The cuff's user 1 slot holds the same bytes the phone keeps as user_hash_1, so the two
        // sides match.
        cuff.registeredUsers[1] = hash;
    }

    /** The measurement hub's blood pressure tile: the cuff's screen, which starts its sync service 4 s later. */
    private AutoBp7361TMeasureActivity measureScreen() {
        d.loggedInBefore(StartDriver.PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        CeliangFragment.onClickGrid((androidx.fragment.app.FragmentActivity) main, CeliangFragment.XUEYA_TAG, "");
        AutoBp7361TMeasureActivity screen = (AutoBp7361TMeasureActivity) d.next(main);
        // Moves the clock four seconds so the delayed start fires. Robolectric only records a
        // started service, so the test builds it from the recorded intent and runs create and
        // startCommand itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent sync = shadowOf(App.sApp).getAllStartedServices().stream().filter(i -> i.getComponent() != null
                && DataHem7361TSyncService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        this.sync = Robolectric.buildService(DataHem7361TSyncService.class, sync).create().startCommand(0, 1);
        return screen;
    }

    @Test
    public void measureScreen_leftWithinFourSecondsStartsNoSyncService() throws Exception {
        d.loggedInBefore(StartDriver.PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        CeliangFragment.onClickGrid((androidx.fragment.app.FragmentActivity) main, CeliangFragment.XUEYA_TAG, "");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The screen goes all the way to destroy before the four seconds pass; afterwards no start
        // of the sync service may have been recorded.
        Robolectric.buildActivity(AutoBp7361TMeasureActivity.class, intent).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shadowOf(App.sApp).getAllStartedServices().stream().noneMatch(i -> i.getComponent() != null
                && DataHem7361TSyncService.class.getName().equals(i.getComponent().getClassName())));
    }

    @Test
    public void measureScreen_receivesTheTwoReadingsStoresListsAndUploadsThem() throws Exception {
        StandInCuff cuff = cuff(13);
        bound(cuff);
        cuff.switchOn(App.sApp);
        AutoBp7361TMeasureActivity screen = measureScreen();
        StartDriver.waitFor(() -> StartDriver.texts(screen).contains("已同步2条数据"));
        assertTrue(StartDriver.texts(screen).containsAll(List.of("135", "88", "75", "128", "82", "70")));
        DBBloodPressureUtil ocr = DBBloodPressureUtil.getInstance(App.sApp);
        // Both readings must also be in the local database, not only on screen.
        StartDriver.waitFor(() -> ocr.isBpDataExists(128, 82, 70) && ocr.isBpDataExists(135, 88, 75));

        d.click(screen, R.id.tv_submit);
        StartDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String result = shadowOf(screen).getNextStartedActivity().getStringExtra("H5_URL");
        List<JsonObject> saved = MeasureRoutes.records(d.server.state(), d.server.state().user(StartDriver.PHONE).id, "bp");
        assertEquals(List.of("128/82/70", "135/88/75"), saved.stream().map(r -> r.get("sbp").getAsInt() + "/"
                + r.get("dbp").getAsInt() + "/" + r.get("pulse").getAsInt()).sorted().collect(Collectors.toList()));
        // The result URL ends in two numeric ids joined by a comma, one for each uploaded reading.
        assertTrue(result, result.matches(".*/measure/xy/result\\?id=\\d+,\\d+"));
    }

    @Test
    public void measureScreen_aDeletedReadingStaysGoneWhenTheNextOneArrives() throws Exception {
        StandInCuff cuff = cuff(13);
        bound(cuff);
        cuff.switchOn(App.sApp);
        AutoBp7361TMeasureActivity screen = measureScreen();
        StartDriver.waitFor(() -> StartDriver.texts(screen).contains("已同步2条数据"));
        d.click(screen, R.id.tv_delete_all);
        // Selects only the row showing 135, so 128 remains.
        KeshiTabTest.tap(screen.findViewById(R.id.recyclerView), "135");
        d.click(screen, R.id.tv_delete);
        d.click(d.dialog(screen, "DeleteBpItemDialog"), R.id.textview_ok);
        assertEquals("已同步1条数据", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());

        cuff.measure(1, new StandInCuff.Reading(140, 90, 80, at(15, 9, 0)));
        // dropLink cuts the connection so the app has to reconnect before it can fetch the new
        // 140/90/80 reading.
        cuff.dropLink();
        StartDriver.waitFor(() -> StartDriver.texts(screen).contains("140"));
        // Two rows means 128 and the new 140; the deleted 135 did not come back with the resync.
        assertEquals("已同步2条数据", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aCuffThatIsOffGivesNothing_aLostLinkIsTakenUpAgainOnItsNextAdvertisement() throws Exception {
        // Readings fall on days 10 and 11, and the cuff stays off until further down.
        StandInCuff cuff = cuff(10);
        bound(cuff);
        AutoBp7361TMeasureActivity screen = measureScreen();
        StartDriver.idle();
        d.click(screen, R.id.tv_submit);
        // Submitting with no data is refused with a toast, and the loading view stays visible.
        assertEquals("请等待完整数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingdata).getVisibility());

        // While answering is false, the cuff advertises but does not reply; the wait ends once its
        // log holds an entry starting with "silent".
        cuff.answering = false;
        cuff.switchOn(App.sApp);
        StartDriver.waitFor(() -> cuff.log.stream().anyMatch(e -> e.startsWith("silent")));
        cuff.answering = true;
        cuff.dropLink();
        StartDriver.waitFor(() -> StartDriver.texts(screen).contains("已同步2条数据"));
        // Exactly two connections: the silent one and the one taken up again after dropLink.
        assertEquals(2, cuff.log.stream().filter("connected"::equals).count());
    }

    @Test
    public void aVersion2ReadingsDatabase_isUpgradedAndKeepsItsPatient() {
        // the one the app's start made is replaced by the file of an old install
        App.sApp.deleteDatabase("ocr.db");
        // The old PATIENT table has no CAL_NO or BP_UPDATE_TIME column; the upgrade must add them.
        SQLiteDatabase old = App.sApp.openOrCreateDatabase("ocr.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE PATIENT(_ID TEXT PRIMARY KEY, USERNAME VARCHAR(32) NOT NULL, NAME VARCHAR(32) NOT NULL,"
                + " GENDER INTEGER, BIRTHDAY VARCHAR(32), CARD_ID VARCHAR(20), IF_IN INTEGER, IF_OUT INTEGER)");
        old.execSQL(DataBaseUtil.CREATE_BP_INFO);
        old.execSQL("INSERT INTO PATIENT VALUES ('7', 'u1', 'Wang', 1, '1960-01-01', 'C7', 0, 0)");
        // setVersion writes user_version, so DataBaseUtil's helper sees version 2 and runs its
        // upgrade on first open.
        old.setVersion(2);
        old.close();
        DataBaseUtil ocr = new DataBaseUtil(App.sApp);
        try (Cursor c = ocr.getReadableDatabase().rawQuery("SELECT NAME, CAL_NO, BP_UPDATE_TIME FROM PATIENT WHERE _ID = '7'", null)) {
            assertTrue(c.moveToFirst());
            // After the upgrade, CAL_NO holds the old CARD_ID value C7, and BP_UPDATE_TIME reads
            // 0.
            assertEquals("Wang/C7/0", c.getString(0) + "/" + c.getString(1) + "/" + c.getString(2));
        } finally {
            ocr.close();
            // Deleted in finally so that no later test opens this old-schema file.
            App.sApp.deleteDatabase("ocr.db");
        }
    }
}
