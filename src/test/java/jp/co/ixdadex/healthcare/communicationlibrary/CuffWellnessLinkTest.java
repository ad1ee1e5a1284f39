/*
 * Runs the BLE library's wellness link session and the standard blood-pressure binding against
 * StandInCuff devices under Robolectric. setUp enables the adapter, grants Bluetooth permissions,
 * clears OHQBleManager's singleton and unpacks the HEM-7361T-SH definition folder from the app's
 * assets. Each test fills a cuff with readings, switches it on, and runs one or more sessions
 * through transfer. transfer chains connect, getProductIndex, getDeviceSetting and getVitalData
 * inside each other's callbacks, recording every state change, reading and completion in a
 * Session. waitFor polls that Session while running the main looper, and the assertions compare it
 * with the cuff's log, registered users and unsent counts.
 */
package jp.co.ixdadex.healthcare.communicationlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.jalravo.ble.common.JalraVoBLEErrMsg;
import com.jalravo.ble.device.DeviceType;
import com.jalravo.ble.device.JalraVoBLEBPDevice;
import com.jalravo.ble.device.JalraVoBLEDevice;
import com.jalravo.ble.device.JalraVoBLEDeviceState;
import com.jalravo.ble.manager.JalraVoBLEDeviceManager;
import com.prinozo.devices.StandInCuff;
import com.prinozo.mmcassistant.activity.measure.bp.utils.UnzipAssets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLEErrorInfo;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OCLTimeSetting;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCDeviceCreator;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCConnectionMode;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCConnectionState;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.settings.JsonSettingsLoader;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQBleManager;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfoConst;
import jp.co.ixdadex.healthcare.matSystem.BigQueryREST;

/**
 * The BLE library's wellness link session (OGSCDeviceCreator / WlpDevice on OHQBleDevice) against
 * the stand-in cuff, as the app's cuff screens use it: the definition folder unpacked from the
 * app's assets, a user registered by its hash, the readings the cuff holds read and acknowledged;
 * a cuff that is off; a link lost during the transfer; and the 7361T's binding on the standard
 * Blood Pressure service (com.jalravo.ble) followed by its sync on the wellness link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CuffWellnessLinkTest {

    /**
     * The 16-byte user hash the sessions present by default. The first test registers it and then
     * authenticates with it; the refusal test finds a different hash in the slot.
     */
    static final byte[] USER_HASH = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88,
            (byte) 0x99, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF, 0x01};

    Application app;
    String definition;
    /**
     * Every cuff made through cuff(...), closed in tearDown and dumped by waitFor on timeout.
     */
    final List<StandInCuff> cuffs = new ArrayList<>();
    /**
     * Every session started through transfer, dumped by waitFor on timeout.
     */
    final List<Session> sessions = new ArrayList<>();

    /** What one session reported. */
    static class Session {
        /**
         * Each entry is {previous, state, connectMode}. The error at the same index in stateErrors
         * belongs to it, since both are added together.
         */
        final List<int[]> states = new CopyOnWriteArrayList<>();
        final List<ErrorInfo> stateErrors = new CopyOnWriteArrayList<>();
        final List<Bundle> readings = new CopyOnWriteArrayList<>();
        volatile String productIndex;
        volatile Bundle settings;
        /**
         * Stays null until getVitalData's completion runs, so a non-null value means the read
         * finished.
         */
        volatile Boolean completedWaiting;
        volatile ErrorInfo completedError;

        /**
         * Matches only the new state (index 1), not the previous one.
         */
        boolean reached(int state) {
            for (int[] s : states) {
                if (s[1] == state) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The error that came with the most recent state change, or null if none came yet.
         */
        ErrorInfo lastError() {
            return stateErrors.isEmpty() ? null : stateErrors.get(stateErrors.size() - 1);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Passing -Dcuff.log=true sends Robolectric's log output to stdout.
        if (Boolean.getBoolean("cuff.log")) {
            ShadowLog.stream = System.out;
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // the manager is made once per process; each test has its own application
        Field instance = OHQBleManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the field cleared, the next getInstance builds a fresh manager bound to this test's
        // application.
        instance.set(null, null);
        // The zip holds the definition folder that transfer passes to each session; the file count
        // guards against a partial unpack.
        UnzipAssets.unzipAssetsFolder(app, "HEM-7361T-SH.zip", app.getFilesDir().getPath());
        definition = app.getFilesDir().getPath() + "/HEM-7361T-SH";
        assertEquals("the definition folder holds 5 files, as DataHem7361TSyncService checks",
                5, new File(definition).listFiles().length);
    }

    @After
    public void tearDown() {
        for (StandInCuff cuff : cuffs) {
            cuff.close();
        }
    }

    /**
     * The cuff's name is "BLEsmart_00000358" followed by the address without colons. For example,
     * 28:FF:B2:00:73:61 gives "BLEsmart_0000035828FFB2007361", and the bonding test checks for
     * "_00000358" in it.
     */
    StandInCuff cuff(String address) {
        StandInCuff cuff = new StandInCuff("BLEsmart_00000358" + address.replace(":", ""), address, "HEM-7361T-SH");
        cuffs.add(cuff);
        return cuff;
    }

    static Calendar at(int year, int month, int day, int hour, int minute) {
        // clear() zeroes every field, including milliseconds, so two calls with the same arguments
        // give equal times. The month is 1-based here and 0-based for Calendar, so at(2026, 12,
        // 13, 8, 5) sets month 11 and reads back as startDate "20261213080500".
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c;
    }

    /**
     * Polls done every 10 ms, idling the main looper before each check so callbacks posted there
     * run. The bound is wall-clock time, so ShadowSystemClock moves do not shorten it.
     */
    void waitFor(String what, long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                // On timeout, throws with each cuff's log and, for each session, its states with
                // their errors, its reading count and its completion error.
                StringBuilder logs = new StringBuilder();
                for (StandInCuff cuff : cuffs) {
                    logs.append("\n  cuff ").append(cuff.address).append(": ").append(cuff.log);
                }
                for (Session session : sessions) {
                    logs.append("\n  session:");
                    for (int i = 0; i < session.states.size(); i++) {
                        logs.append(" ").append(Arrays.toString(session.states.get(i))).append(" ").append(session.stateErrors.get(i));
                    }
                    logs.append(" readings ").append(session.readings.size()).append(" completed ").append(session.completedError);
                }
                throw new AssertionError("waited " + ms + " ms for " + what + logs);
            }
            Thread.sleep(10);
        }
    }

    /**
     * The app's read chain: connect, then product index, device settings, the users' readings,
     * and (when the library waits for it) the acknowledgement with the phone's time.
     */
    Session transfer(OGSCDevice device, int mode, int user, boolean acknowledge) {
        // Same as the full form with USER_HASH.
        return transfer(device, mode, USER_HASH, user, acknowledge);
    }

    Session transfer(OGSCDevice device, int mode, byte[] hash, int user, boolean acknowledge) {
        Session s = new Session();
        sessions.add(s);
        Bundle parameters = new Bundle();
        // The definition folder path goes in under "wlpDefinitionFolderPath" and must be set
        // before connect.
        parameters.putString("wlpDefinitionFolderPath", definition);
        device.setDeviceParameter(parameters);
        // The 5 is the connection wait that the switched-off test advances the clock past. The
        // listener records each state change with its error before anything else happens.
        ErrorInfo started = device.connect(mode, hash, 5, (previous, state, connectMode, errorInfo) -> {
            s.states.add(new int[]{previous, state, connectMode});
            s.stateErrors.add(errorInfo);
            // Only reaching CONNECT starts the read chain; every other change is just recorded.
            if (state != OGSCConnectionState.CONNECT) {
                return;
            }
            // Each step starts inside the previous step's callback, so the order is fixed: product
            // index, then settings, then readings.
            device.getProductIndex((productIndex, e1) -> {
                s.productIndex = productIndex;
                device.getDeviceSetting((settings, e2) -> {
                    s.settings = settings;
                    // Asks for the one given user, with null as the second argument; each reading
                    // arrives as its own Bundle.
                    device.getVitalData(new ArrayList<>(Collections.singletonList(user)), null,
                            (vitalData, e3) -> s.readings.add(vitalData),
                            (result, timeSetting, wait, e4) -> {
                                // The completion records its error and whether the library waits
                                // for an acknowledgement. Only when it waits and acknowledge is
                                // true does getVitalDataCompleted go out, carrying the phone's
                                // current time. With acknowledge false the wait stays open, as the
                                // lost-link test needs.
                                s.completedError = e4;
                                s.completedWaiting = wait;
                                if (wait && acknowledge) {
                                    OCLTimeSetting now = new OCLTimeSetting();
                                    now.setSetTime(Calendar.getInstance());
                                    device.getVitalDataCompleted(result, now, true);
                                }
                                return 0;
                            });
                });
            });
        }, null, null, null);
        // connect answers at once with an ErrorInfo; a refusal there fails the test before any
        // waiting.
        assertTrue("connect accepted: " + started, started.isSuccess());
        return s;
    }

    /**
     * A reading Bundle holds one Bundle per user number, keyed by its text, and within it one
     * Bundle per item id, which carries "measurement". For example, value(first, 1, "0001") gives
     * 128 in the first test.
     */
    static long value(Bundle reading, int user, String id) {
        Bundle record = reading.getBundle(String.valueOf(user));
        assertNotNull("record of user " + user + " in " + reading, record);
        return record.getBundle(id).getLong("measurement");
    }

    @Test
    public void registersTheUserReadsTheTwoReadingsAndMarksThemSent() throws Exception {
        StandInCuff cuff = cuff("28:FF:B2:00:73:61");
        // Two readings for user 1; the second has irregularPulse set, which comes back as item
        // "0006" equal to 1.
        cuff.measure(1, new StandInCuff.Reading(128, 82, 70, at(2026, 12, 13, 8, 5)));
        StandInCuff.Reading second = new StandInCuff.Reading(135, 88, 75, at(2026, 12, 14, 7, 40));
        second.irregularPulse = true;
        cuff.measure(1, second);
        cuff.switchOn(app);

        OHQDevice ohq = OHQBleManager.getInstance(app).getOhqBleDevice(cuff.address);
        OGSCDevice device = OGSCDeviceCreator.createDevice(OGSCDeviceCreator.PROFILE_WLP, ohq);
        // REGISTRATION writes USER_HASH into the cuff's slot for user 1 before the readings are
        // read.
        Session s = transfer(device, OGSCConnectionMode.REGISTRATION, 1, true);
        // Both conditions are needed: the completion arrives before the cuff closes the link, and
        // the assertions below check both.
        waitFor("the transfer and the end of the link", 20000, () -> s.completedWaiting != null && s.reached(OGSCConnectionState.DISCONNECT));

        assertTrue(s.productIndex, s.productIndex.startsWith("HEM-7361T-SH"));
        assertNotNull(s.settings);
        assertEquals(Arrays.toString(cuff.log.toArray()), 2, s.readings.size());
        Bundle first = s.readings.get(0);
        assertEquals(128, value(first, 1, "0001"));
        assertEquals(82, value(first, 1, "0002"));
        assertEquals(70, value(first, 1, "0003"));
        assertEquals(0, value(first, 1, "0006"));
        assertEquals("20261213080500", first.getBundle("1").getString("startDate"));
        // totalNo counts the readings of this transfer and ordinalNo numbers them from 1, so the
        // two readings are 1 and 2 of 2.
        assertEquals(2, first.getBundle("1").getInt("totalNo"));
        assertEquals(1, first.getBundle("1").getInt("ordinalNo"));
        Bundle last = s.readings.get(1);
        assertEquals(135, value(last, 1, "0001"));
        assertEquals(88, value(last, 1, "0002"));
        assertEquals(75, value(last, 1, "0003"));
        assertEquals("irregular pulse", 1, value(last, 1, "0006"));
        assertEquals(2, last.getBundle("1").getInt("ordinalNo"));
        assertTrue(s.completedError.isSuccess());
        assertTrue("the library waits for the acknowledgement", s.completedWaiting);

        assertNotNull("the cuff knows the user now", cuff.registeredUsers[1]);
        assertEquals("the acknowledgement marks the readings sent", 0, cuff.unsent(1));
        assertTrue(cuff.log.toString(), cuff.log.contains("access end"));
        assertFalse(cuff.connected());
        // A link that the cuff closes after a finished transfer ends with a success error info.
        assertTrue("the link the cuff closes after the transfer ends normally: " + s.lastError(), s.lastError().isSuccess());

        // a later connection, by the hash only: nothing new, then a third reading
        waitFor("the cuff advertising again", 2000, () -> !cuff.connected());
        Session again = transfer(device, OGSCConnectionMode.AUTHENTICATION, 1, true);
        waitFor("the second transfer", 20000, () -> again.completedWaiting != null && again.reached(OGSCConnectionState.DISCONNECT));
        // AUTHENTICATION with the registered hash reads no readings, because the acknowledgement
        // marked both sent.
        assertEquals(0, again.readings.size());
        assertTrue(cuff.log.contains("user authenticated"));

        cuff.measure(1, new StandInCuff.Reading(121, 79, 66, at(2026, 12, 14, 20, 10)));
        // Only the reading taken after the last acknowledgement comes back, and it is marked sent
        // in turn.
        Session third = transfer(device, OGSCConnectionMode.AUTHENTICATION, 1, true);
        waitFor("the third transfer", 20000, () -> third.completedWaiting != null && third.reached(OGSCConnectionState.DISCONNECT));
        assertEquals(1, third.readings.size());
        assertEquals(121, value(third.readings.get(0), 1, "0001"));
        assertEquals(0, cuff.unsent(1));
    }

    @Test
    public void anUnknownUserIsRefused() throws Exception {
        StandInCuff cuff = cuff("28:FF:B2:00:73:62");
        // Slot 1 already holds a hash other than USER_HASH, so authentication must fail.
        cuff.registeredUsers[1] = new byte[16];
        cuff.measure(1, new StandInCuff.Reading(128, 82, 70, at(2026, 12, 13, 8, 5)));
        cuff.switchOn(app);
        OGSCDevice device = OGSCDeviceCreator.createDevice(OGSCDeviceCreator.PROFILE_WLP,
                OHQBleManager.getInstance(app).getOhqBleDevice(cuff.address));
        Session s = transfer(device, OGSCConnectionMode.AUTHENTICATION, 1, true);
        waitFor("the end of the link", 20000, () -> s.reached(OGSCConnectionState.DISCONNECT));
        // The chain never starts: CONNECT is not reached, and the last state error is a failure.
        assertFalse(s.reached(OGSCConnectionState.CONNECT));
        assertFalse(s.lastError().isSuccess());
        assertTrue(cuff.log.contains("unknown user refused"));
        assertEquals("nothing read, nothing marked sent", 1, cuff.unsent(1));
    }

    @Test
    public void aCuffThatIsOffEndsInATimeout() throws Exception {
        StandInCuff cuff = cuff("28:FF:B2:00:73:63");
        cuff.switchOn(app);
        // Switched on and then off, so the connection attempt meets a cuff that is off.
        cuff.switchOff();
        OGSCDevice device = OGSCDeviceCreator.createDevice(OGSCDeviceCreator.PROFILE_WLP,
                OHQBleManager.getInstance(app).getOhqBleDevice(cuff.address));
        Session s = transfer(device, OGSCConnectionMode.REGISTRATION, 1, true);
        waitFor("the connection attempt", 5000, () -> cuff.log.contains("connection attempt while off"));
        // Before the clock moves, the library is still waiting, so no DISCONNECT yet.
        assertFalse(s.reached(OGSCConnectionState.DISCONNECT));
        // the library waits 5 s (connect's setting) for the link
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        waitFor("the timeout", 5000, () -> s.reached(OGSCConnectionState.DISCONNECT));
        assertFalse(s.reached(OGSCConnectionState.CONNECT));
        assertFalse("reported as an error", s.lastError().isSuccess());
    }

    @Test
    public void aLinkLostDuringTheTransferIsReported() throws Exception {
        StandInCuff cuff = cuff("28:FF:B2:00:73:64");
        cuff.measure(1, new StandInCuff.Reading(128, 82, 70, at(2026, 12, 13, 8, 5)));
        cuff.switchOn(app);
        OGSCDevice device = OGSCDeviceCreator.createDevice(OGSCDeviceCreator.PROFILE_WLP,
                OHQBleManager.getInstance(app).getOhqBleDevice(cuff.address));
        cuff.answering = true;
        // acknowledge is false, so the library is left waiting for the acknowledgement when the
        // link drops.
        Session s = transfer(device, OGSCConnectionMode.REGISTRATION, 1, false);
        // A non-null completedWaiting means the readings have been delivered and the completion
        // has run.
        waitFor("the readings", 20000, () -> s.completedWaiting != null);
        // the phone has not acknowledged yet: the cuff goes out of range
        cuff.dropLink();
        waitFor("the end of the link", 5000, () -> s.reached(OGSCConnectionState.DISCONNECT));
        assertFalse("a lost link is an error", s.lastError().isSuccess());
        // Without getVitalDataCompleted, the cuff still counts its one reading as unsent.
        assertEquals("not acknowledged, the reading stays unsent", 1, cuff.unsent(1));
    }

    /** The library's error tracking, sent with a user agent and key where nothing answers. */
    @Test
    public void aTrackedErrorThatCannotBeSentIsKeptForALaterRun() throws Exception {
        // Tracking holds at most 5 entries for the project, dataset and table triple. The URL
        // template takes those three in its %s slots and points at port 1 on loopback, so each
        // send is refused.
        BLEErrorInfo error = new BLEErrorInfo(ErrorInfoConst.GATT_FAILURE, 0);
        error.setContext(app);
        error.setTankingMaxSize("project", "dataset", "table", 5);
        BLEErrorInfo.setTrackingURL(app, "http://127.0.0.1:1/%s/%s/%s");
        error.sendBigQuery("project", "dataset", "table", "agent", "key");
        // Success is the kept entry: the tank count for the same triple reaches 1.
        waitFor("the entry kept after the refused attempts", 5000,
                () -> BigQueryREST.getTankingNum(app, "project", "dataset", "table") == 1);
    }

    @Test
    public void anEmptySettingsFileOfTheDefinitionReadsAsEmpty() throws Exception {
        // Creates or truncates OtherInfo.json to zero bytes; loading the folder with 3 must then
        // give an empty result.
        new FileOutputStream(new File(definition, "OtherInfo.json")).close();
        assertTrue(new JsonSettingsLoader().loadFromFile(definition, 3).isEmpty());
    }

    /**
     * The 7361T as the app binds it (NewBpPlusBindActivity): found by the name prefix, bonded, its
     * readings indicated on the standard service; then synced as DataHem7361TSyncService does, on
     * the wellness link with the hash it finds (none was saved: zeros), which the cuff takes from a
     * bonded phone.
     */
    @Test
    public void bondsOnTheStandardServiceThenSyncsOnTheWellnessLink() throws Exception {
        StandInCuff cuff = cuff("28:FF:B2:00:73:65");
        // The same two readings as in the first test, read twice below: once on the standard
        // service and once on the wellness link.
        cuff.measure(1, new StandInCuff.Reading(128, 82, 70, at(2026, 12, 13, 8, 5)));
        StandInCuff.Reading second = new StandInCuff.Reading(135, 88, 75, at(2026, 12, 14, 7, 40));
        second.irregularPulse = true;
        cuff.measure(1, second);
        cuff.switchOn(app);
        // Declares Bluetooth LE support on the shadow package manager before the scan manager is
        // made.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Field manager = JalraVoBLEDeviceManager.class.getDeclaredField("bleDeviceManager");
        manager.setAccessible(true);
        // Clears the manager's static instance so getBLEDevManager builds one for this test's
        // application.
        manager.set(null, null);

        List<JalraVoBLEDevice> found = new CopyOnWriteArrayList<>();
        List<Object> events = new CopyOnWriteArrayList<>();
        List<com.prinozo.mmcassistant.util.ble.BPData> records = new CopyOnWriteArrayList<>();
        JalraVoBLEDeviceManager scanner = JalraVoBLEDeviceManager.getBLEDevManager(app);
        // Gives BLOOD_9200T the 7361T's name prefix, so a scan for BLOOD_9200T matches this cuff
        // by name. The change stays on the enum constant for the rest of the process.
        DeviceType.BLOOD_9200T.setPrefix(DeviceType.BLOOD_HEM7361T.getPrefix());
        scanner.scan(new JalraVoBLEDeviceManager.JalraVoBLEDeviceScanCB() {
            @Override
            public void onScanProgress(int progress) {
            }

            @Override
            public void onScanComplete(JalraVoBLEDevice device) {
                found.add(device);
            }

            @Override
            public void onFailure(JalraVoBLEErrMsg errMsg) {
                events.add(errMsg);
            }
        }, DeviceType.BLOOD_9200T, true);
        // The first match is used and the scan is stopped before connecting.
        waitFor("the cuff in the scan", 5000, () -> !found.isEmpty());
        scanner.stopScan();
        JalraVoBLEBPDevice bp = (JalraVoBLEBPDevice) found.get(0);
        assertTrue(bp.getBlueDevice().getName().contains("_00000358"));
        // Registered before connect, so the callback is in place for readings that arrive over the
        // link.
        bp.readData(new JalraVoBLEBPDevice.JalraVoBLEReadBPDataCB() {
            @Override
            public void onDataReadComplete(List<com.prinozo.mmcassistant.util.ble.BPData> list) {
                records.addAll(list);
            }

            @Override
            public void onFailure(JalraVoBLEErrMsg errMsg) {
                events.add(errMsg);
            }
        });
        bp.connect(new JalraVoBLEDevice.JalraVoBLEDeviceConnectionCB() {
            @Override
            public void onConnectionStateChange(JalraVoBLEDeviceState state) {
                events.add(state);
            }

            @Override
            public void onFailure(JalraVoBLEErrMsg errMsg) {
                events.add(errMsg);
            }
        });
        waitFor("the readings on the standard service", 15000, () -> !records.isEmpty());
        // The connect must leave the phone bonded with the cuff; the wellness link below depends
        // on that bond.
        assertEquals(BluetoothDevice.BOND_BONDED, bp.getBlueDevice().getBondState());
        assertTrue(events.toString(), events.contains(JalraVoBLEDeviceState.STATE_CONNECTED));
        assertEquals(2, records.size());
        assertEquals(128, records.get(0).systolic);
        assertEquals(82, records.get(0).diastolic);
        assertEquals(70, records.get(0).pulse);
        // measureUser is 1 and measureTime equals at(2026, 12, 13, 8, 5) in milliseconds, so
        // fields keep the cuff's user and time.
        assertEquals(1, records.get(0).measureUser);
        assertEquals(at(2026, 12, 13, 8, 5).getTimeInMillis(), records.get(0).measureTime);
        assertEquals(135, records.get(1).systolic);
        assertEquals(1, records.get(1).arrhythmiaFlg);
        // Reading on the standard service leaves both readings unsent on the cuff, so the wellness
        // link can still fetch them.
        assertEquals("the standard service marks nothing sent", 2, cuff.unsent(1));

        waitFor("the cuff advertising again", 2000, () -> !cuff.connected());
        OGSCDevice device = OGSCDeviceCreator.createDevice(OGSCDeviceCreator.PROFILE_WLP,
                OHQBleManager.getInstance(app).getOhqBleDevice(cuff.address));
        // A fresh 16-byte array instead of USER_HASH, which this cuff never registered. The cuff
        // must let the bonded phone in, read both readings and take the acknowledgement.
        Session sync = transfer(device, OGSCConnectionMode.AUTHENTICATION, new byte[16], 1, true);
        waitFor("the sync", 20000, () -> sync.completedWaiting != null && sync.reached(OGSCConnectionState.DISCONNECT));
        assertTrue(cuff.log.toString(), cuff.log.contains("bonded phone accepted"));
        assertEquals(2, sync.readings.size());
        assertEquals(135, value(sync.readings.get(1), 1, "0001"));
        assertEquals(0, cuff.unsent(1));
    }
}
