/*
 * Each test starts from setUp, which turns on the shadow Bluetooth adapter, grants the scan,
 * connect and location permissions, initialises PPBluetoothKit with the scale_devices.json config,
 * and creates a StandInScale that stays off until a test switches it on. SDK callbacks are
 * collected into copy-on-write lists, and waitFor polls those lists while advancing the main
 * looper. That lets a test move step by step: search, stop the search, connect, wait until the
 * scale is listened to, register a data listener, send commands, then weigh. tearDown stops any
 * search and closes the scale whether or not the test used it.
 */
package com.norveto.ppscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.PPScaleDefine;
import com.dornenex.ppbase.vo.PPUserGender;
import com.dornenex.ppbase.vo.PPUserModel;
import com.dornenex.ppcalculate.PPBodyFatModel;
import com.dornenex.ppcalculate.vo.BodyFatErrorType;
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface;
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener;
import com.norveto.ppscale.business.gatt.ScaleDataParser;
import com.norveto.ppscale.business.state.PPBleSwitchState;
import com.norveto.ppscale.business.state.PPBleWorkState;
import com.norveto.ppscale.device.PeripheralIce.PPBlutoothPeripheralIceController;
import com.norveto.ppscale.device.PeripheralTorre.PPBlutoothPeripheralTorreController;
import com.norveto.ppscale.search.PPSearchManager;
import com.norveto.ppscale.vo.PPScaleSendState;
import com.prinozo.devices.StandInScale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The scale SDK as the eight-electrode measure screen drives it, against the stand-in scale: the
 * search finds the scale by the device config list, the Ice controller connects, syncs the clock and
 * hears a weighing of 70.5 kg with its impedances, whose body composition the calculation library
 * computes for the user; a scale out of range is never found; impedances out of range give an
 * error and the BMI only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleMeasureTest {

    /**
     * Five impedances per frequency, in tenths of an ohm, as the test's own comments read 3400 as
     * 340 ohm. The assertions read index 0 back as the right arm, index 2 as the trunk and index 4
     * as the left leg.
     */
    static final long[] Z20 = {3800, 3850, 260, 3100, 3150};
    static final long[] Z100 = {3400, 3450, 220, 2800, 2850};

    StandInScale scale;
    /**
     * Callbacks can add to these lists from other threads while waitFor reads them; copy-on-write
     * lists need no locking for that.
     */
    final List<PPBleWorkState> states = new CopyOnWriteArrayList<>();
    final List<PPDeviceModel> found = new CopyOnWriteArrayList<>();
    final List<PPBodyBaseModel> locked = new CopyOnWriteArrayList<>();
    final List<PPScaleSendState> sync = new CopyOnWriteArrayList<>();
    // keeps the locked readings
    final PPDataChangeListener lockListener = new PPDataChangeListener() {
        @Override
        public void monitorProcessData(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel) {
        }

        // The Torre test and the parser test both use this listener; only the locked reading is
        // kept.
        @Override
        public void monitorLockData(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel) {
            locked.add(bodyBaseModel);
        }
    };

    /**
     * Records every work state in arrival order; tests wait on Connected, Writable or
     * SearchTimeOut appearing in it.
     */
    final PPBleStateInterface stateListener = new PPBleStateInterface() {
        @Override
        public void monitorBluetoothWorkState(PPBleWorkState state, PPDeviceModel deviceModel) {
            states.add(state);
        }

        @Override
        public void monitorBluetoothSwitchState(PPBleSwitchState state) {
        }

        @Override
        public void monitorMtuChange(PPDeviceModel deviceModel) {
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The Bluetooth client is set to null before initSdk on every test.
        PPBluetoothKit.INSTANCE.setBluetoothClient(null);
        PPBluetoothKit.INSTANCE.initSdk(app, "", "", "scale_devices.json");
        // The third argument is false for this scale and true for the Torre scale built in its own
        // test.
        scale = new StandInScale("CF586BLE", "C0:11:22:33:44:55", false);
    }

    @After
    public void tearDown() {
        // Stops a search a test may have left running, so it cannot report into the next test's
        // lists.
        PPSearchManager.getInstance().stopSearch();
        scale.close();
    }

    @Test
    public void weighingOnTheEightElectrodeScaleGivesItsBodyComposition() {
        scale.switchOn(RuntimeEnvironment.getApplication());
        // The 300 s search timeout is far longer than waitFor's 10 s limit, so a missing scale
        // fails on waitFor, not on a search timeout.
        PPSearchManager.getInstance().startSearchDeviceList(300_000, (model, data) -> found.add(model), stateListener);
        waitFor(() -> !found.isEmpty(), "the search finds the scale");
        PPDeviceModel model = found.get(0);
        assertEquals(PPScaleDefine.PPDevicePeripheralType.PeripheralIce, model.devicePeripheralType);
        assertEquals(PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8, model.deviceCalcuteType);
        // The search is stopped once the first match is taken, so no more models are added during
        // the connect.
        PPSearchManager.getInstance().stopSearch();

        PPBlutoothPeripheralIceController controller = new PPBlutoothPeripheralIceController();
        controller.startConnect(model, stateListener);
        // The test waits both for the Connected state and for the scale to report it is listened
        // to, so the clock sync and the weighing are not sent before the notifications are set up.
        waitFor(() -> states.contains(PPBleWorkState.PPBleWorkStateConnected) && scale.listened(), "connected and listened to");
        controller.registDataChangeListener(new PPDataChangeListener() {
            @Override
            public void monitorProcessData(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel) {
            }

            @Override
            public void monitorLockData(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel) {
                locked.add(bodyBaseModel);
            }

            @Override
            public void monitorOverWeight() {
            }

            @Override
            public void monitorDataFail(PPBodyBaseModel bodyBaseModel, PPDeviceModel deviceModel) {
            }
        });
        // The data listener is registered before the weighing is sent, so the locked reading
        // cannot be missed. syncTime reports its send result into sync.
        controller.syncTime(sync::add);
        waitFor(() -> !sync.isEmpty(), "the clock is synced");
        assertEquals(PPScaleSendState.PP_SEND_SUCCESS, sync.get(0));
        assertTrue("the scale got the time command: " + scale.commands, !scale.commands.isEmpty());

        // The impedances come back unchanged: 3400 is Z100[0] and 3150 is Z20[4].
        scale.weigh(70.5, Z20, Z100);
        waitFor(() -> !locked.isEmpty(), "the locked weight");
        PPBodyBaseModel reading = locked.get(0);
        assertEquals(70.5f, reading.getPpWeightKg(), 0.001f);
        assertEquals(3400, reading.z100KhzRightArmEnCode);
        assertEquals(3150, reading.z20KhzLeftLegEnCode);

        // The reading carries no user until here; the body composition needs age, height and sex.
        reading.userModel = new PPUserModel.Builder().setAge(35).setHeight(175)
                .setSex(PPUserGender.PPUserGenderMale).setUserID("7").setMemberId("7").build();
        PPBodyFatModel fat = new PPBodyFatModel(reading);
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_NONE, fat.getErrorType());
        // BMI is 70.5 / 1.75², which is 70.5 / 3.0625 = 23.02.
        assertEquals(23.0f, fat.getPpBMI(), 0.05f);
        // Sun et al. from R = 340 + 22 + 280 ohm: fat 26.9 %, less the library's 3 points for a man
        // between 25 and 32 %
        assertEquals(23.9f, fat.getPpFat(), 0.15f);
        // Muscle and BMR are checked only against ranges, not exact values.
        assertTrue(fat.getPpMuscleKg() > 45 && fat.getPpMuscleKg() < 52);
        assertTrue(fat.getPpBMR() > 1400 && fat.getPpBMR() < 1600);
        assertNotNull(fat.getPpBodyType());
        controller.disConnect();
    }

    @Test
    public void theTorreScaleMeasuresOnItsOwnService() {
        // This test uses its own scale and closes it in finally; the one from setUp stays off.
        StandInScale torre = new StandInScale("CF636BLE", "C0:11:22:33:44:77", true);
        try {
            torre.switchOn(RuntimeEnvironment.getApplication());
            PPSearchManager.getInstance().startSearchDeviceList(300_000, (model, data) -> found.add(model), stateListener);
            waitFor(() -> !found.isEmpty(), "the search finds the scale");
            PPSearchManager.getInstance().stopSearch();
            PPDeviceModel model = found.get(0);
            assertEquals(PPScaleDefine.PPDevicePeripheralType.PeripheralTorre, model.devicePeripheralType);

            PPBlutoothPeripheralTorreController controller = new PPBlutoothPeripheralTorreController();
            controller.startConnect(model, stateListener);
            // Here the test waits for Writable rather than Connected before sending anything;
            // calculateVersion is only checked after that point.
            waitFor(() -> states.contains(PPBleWorkState.PPBleWorkStateWritable) && torre.listened(), "connected and listened to");
            assertEquals("8.0.1", model.calculateVersion);
            controller.getTorreDeviceManager().registDataChangeListener(lockListener);
            controller.getTorreDeviceManager().syncTime(sync::add);
            // Both the time command and the start command report into sync, so two entries mean
            // both were sent. The scale's command log is then checked in that order.
            controller.getTorreDeviceManager().startMeasure(sync::add);
            waitFor(() -> sync.size() == 2, "the clock is set and the measurement started");
            assertTrue(torre.commands.toString(), torre.commands.get(0).startsWith("3E04") && torre.commands.get(1).equals("3F0101"));

            torre.weigh(70.5, Z20, Z100);
            waitFor(() -> !locked.isEmpty(), "the locked weight");
            assertEquals(70.5f, locked.get(0).getPpWeightKg(), 0.001f);
            // The trunk at 100 kHz is Z100[2] and the right arm at 20 kHz is Z20[0].
            assertEquals(220, locked.get(0).z100KhzTrunkEnCode);
            assertEquals(3800, locked.get(0).z20KhzRightArmEnCode);
            controller.disConnect();
        } finally {
            torre.close();
        }
    }

    @Test
    public void impedancesOutOfRangeGiveAnErrorAndTheBmiOnly() {
        // Built by hand with no Bluetooth, so the calculation is tested alone.
        PPDeviceModel model = new PPDeviceModel("C0:11:22:33:44:55", "CF586BLE");
        model.deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8;
        PPBodyBaseModel reading = new PPBodyBaseModel();
        // 7050 gives 70.5 kg here, the same weight as the weighing test, so the BMI is again 23.0.
        reading.weight = 7050;
        reading.deviceModel = model;
        reading.z20KhzRightArmEnCode = 3800;
        reading.z100KhzRightArmEnCode = 3400;
        // a trunk of 900 ohm: no one stands on the scale with bare feet
        reading.z20KhzTrunkEnCode = reading.z100KhzTrunkEnCode = 9000;
        reading.userModel = new PPUserModel.Builder().setAge(35).setHeight(175)
                .setSex(PPUserGender.PPUserGenderFemale).build();
        // Only the right arm and trunk are set; the other impedances keep their defaults. The
        // error still leaves the BMI set while fat stays 0.
        PPBodyFatModel fat = new PPBodyFatModel(reading);
        assertTrue(fat.getErrorType() != BodyFatErrorType.PP_ERROR_TYPE_NONE);
        assertEquals(23.0f, fat.getPpBMI(), 0.05f);
        assertEquals(0f, fat.getPpFat(), 0f);
    }

    @Test
    public void aFourElectrodeScaleUsesTheTwoLegsImpedance() {
        PPDeviceModel model = new PPDeviceModel("C0:11:22:33:44:66", "CF398BLE");
        // Alternate rather than Alternate8, so the single impedance field is used instead of the
        // per-limb ones.
        model.deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate;
        PPBodyBaseModel reading = new PPBodyBaseModel();
        reading.weight = 7050;
        reading.deviceModel = model;
        // 5000 is 500 ohm in the tenths used throughout.
        reading.impedance = 5000;
        reading.userModel = new PPUserModel.Builder().setAge(35).setHeight(175)
                .setSex(PPUserGender.PPUserGenderMale).build();
        PPBodyFatModel fat = new PPBodyFatModel(reading);
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_NONE, fat.getErrorType());
        assertEquals(23.0f, fat.getPpBMI(), 0.05f);
        // 500 ohm between the feet: fat 18.5 % by Sun et al., less the library's 1 point for a man
        // between 14 and 21 %
        assertEquals(17.5f, fat.getPpFat(), 0.15f);
    }

    @Test
    public void aScaleThatIsOffIsNotFound() {
        // The scale from setUp is never switched on. With a 2 s timeout and waitFor advancing the
        // looper 50 ms per round, the timeout state arrives after about 40 rounds.
        PPSearchManager.getInstance().startSearchDeviceList(2_000, (model, data) -> found.add(model), stateListener);
        waitFor(() -> states.contains(PPBleWorkState.PPBleWorkSearchTimeOut), "the search runs out");
        assertTrue(found.isEmpty());
    }

    @Test
    public void aLockedFrameTheScaleRepeatsIsOneReading() {
        // ScaleDataParser is a single shared instance, so its listener is set on it directly, with
        // no device or connection involved.
        ScaleDataParser.getInstance().setDataChangeListener(lockListener);
        // 62.3 kg locked, sent twice at once
        ScaleDataParser.getInstance().onReceiveData("CF00005618000000000081", null);
        // The same frame fed again straight after must not produce a second locked reading.
        ScaleDataParser.getInstance().onReceiveData("CF00005618000000000081", null);
        assertEquals(1, locked.size());
        assertEquals(62.3f, locked.get(0).getPpWeightKg(), 0.001f);
    }

    /**
     * The deadline is 10 s of real time. Each round first checks the condition, so one already
     * true returns at once without idling. Otherwise it advances the main looper's clock by 50 ms
     * to run due tasks and timeouts, then sleeps 10 ms so other threads can deliver callbacks. An
     * interrupt is turned into a test failure.
     */
    static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
