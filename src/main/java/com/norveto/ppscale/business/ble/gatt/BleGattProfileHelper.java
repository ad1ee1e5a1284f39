/*
 * Turns a GATT profile found on connect into callbacks that name the characteristics each scale
 * family uses, keeping no state of its own. A Torre callback gets F1, then F2, then F3 from the
 * first FFB0 service. A GattCharacteristicCallback gets the device information service's
 * characteristics as soon as that service is met, and the write, notify, log and battery
 * characteristics only after the whole profile has been scanned. A BleGattProfileFliterInterface
 * is called as each characteristic is met, and FFF0 characteristics are picked by their property
 * bits rather than by UUID. The remaining public methods forward unchanged to one of these three.
 */
package com.norveto.ppscale.business.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dornenex.bluetooth.library.model.BleGattCharacter;
import com.dornenex.bluetooth.library.model.BleGattProfile;
import com.dornenex.bluetooth.library.model.BleGattService;
import com.dornenex.ppbase.util.Logger;
import com.norveto.ppscale.business.gatt.GattCharacteristicCallback;
import com.norveto.ppscale.business.torre.TorreGattCallback;
import com.norveto.ppscale.device.BleGattProfileFliterInterface;

import java.util.UUID;

/**
 * Finds the scale's characteristics in the services a connect discovered and hands them to the
 * controller. The scales use these services: FFF0 (FFF1 notifies the data, FFF2 takes the
 * commands, FFF4 carries the log and the authentication), FFB0 of the Torre family (FFB1 F1,
 * FFB2 F2, FFB3 F3), and the standard battery (180F/2A19) and device information (180A) services.
 */
public class BleGattProfileHelper {
    public static final UUID SERVICE_SCALE = uuid16(0xFFF0);
    public static final UUID CHARACTER_NOTIFY = uuid16(0xFFF1);
    public static final UUID CHARACTER_WRITE = uuid16(0xFFF2);
    public static final UUID CHARACTER_LOG = uuid16(0xFFF4);
    public static final UUID SERVICE_TORRE = uuid16(0xFFB0);
    public static final UUID CHARACTER_F1 = uuid16(0xFFB1);
    public static final UUID CHARACTER_F2 = uuid16(0xFFB2);
    public static final UUID CHARACTER_F3 = uuid16(0xFFB3);
    public static final UUID SERVICE_BATTERY = uuid16(0x180F);
    public static final UUID CHARACTER_BATTERY = uuid16(0x2A19);
    public static final UUID SERVICE_DEVICE_INFO = uuid16(0x180A);

    /**
     * Puts a 16-bit assigned number into the Bluetooth base UUID with lower-case hex, so 0xFFF0
     * gives 0000fff0-0000-1000-8000-00805f9b34fb; UUID.equals compares values, so the case of the
     * text does not matter when matching discovered UUIDs.
     */
    public static UUID uuid16(int uuid) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", uuid));
    }

    /** A Torre-family scale: F1, F2 then F3. */
    public static void parseGattProfile(BleGattProfile profile, TorreGattCallback callback) {
        if (profile == null || callback == null) return;
        // The characteristics are walked three times so every F1 callback comes before any F2 and
        // every F2 before any F3, whatever order the service lists them in.
        for (BleGattService service : profile.getServices()) {
            if (!SERVICE_TORRE.equals(service.getUUID())) continue;
            for (BleGattCharacter c : service.getCharacters()) {
                if (CHARACTER_F1.equals(c.getUuid())) callback.targetF1(service.getUUID(), c.getUuid(), c.getProperty());
            }
            for (BleGattCharacter c : service.getCharacters()) {
                if (CHARACTER_F2.equals(c.getUuid())) callback.targetF2(service.getUUID(), c.getUuid(), c.getProperty());
            }
            for (BleGattCharacter c : service.getCharacters()) {
                if (CHARACTER_F3.equals(c.getUuid())) callback.targetF3(service.getUUID(), c.getUuid(), c.getProperty());
            }
            // Only the first FFB0 service is used; the log line below is reached only when the
            // profile has no such service, which includes a profile with no services at all.
            return;
        }
        Logger.e("no Torre service");
    }

    /**
     * This method and the next are other names for the Torre parse and add nothing to it.
     */
    public static void handleProfile(BleGattProfile profile, TorreGattCallback callback) {
        parseGattProfile(profile, callback);
    }

    public static void filterTorreProfile(BleGattProfile profile, TorreGattCallback callback) {
        parseGattProfile(profile, callback);
    }

    /** A scale of the FFF0 service read through ScaleBleClient: information, write, notify, log, battery. */
    public static void parseGattProfile(BleGattProfile profile, GattCharacteristicCallback callback) {
        if (profile == null || callback == null) return;
        // Each variable keeps the last matching characteristic, and one left null means that
        // callback is never made.
        UUID write = null, notify = null, log = null, battery = null;
        for (BleGattService service : profile.getServices()) {
            if (SERVICE_DEVICE_INFO.equals(service.getUUID())) {
                // The information characteristics are handed over while the scan is still running,
                // so they arrive before any of the four callbacks at the end.
                callback.setCharacteristics(service.getUUID(), service.getCharacters());
            }
            for (BleGattCharacter c : service.getCharacters()) {
                if (SERVICE_SCALE.equals(service.getUUID())) {
                    if (CHARACTER_WRITE.equals(c.getUuid())) write = c.getUuid();
                    if (CHARACTER_NOTIFY.equals(c.getUuid())) notify = c.getUuid();
                    if (CHARACTER_LOG.equals(c.getUuid())) log = c.getUuid();
                } else if (SERVICE_BATTERY.equals(service.getUUID()) && CHARACTER_BATTERY.equals(c.getUuid())) {
                    battery = c.getUuid();
                }
            }
        }
        // Reported after the scan in a fixed order: write, notify, log, then battery. The service
        // UUIDs passed are the constants, which equal the discovered ones because they matched.
        if (write != null) callback.onWriteReady(SERVICE_SCALE, write);
        if (notify != null) callback.listenNotify(SERVICE_SCALE, notify);
        if (log != null) callback.listenReadLog(SERVICE_SCALE, log);
        if (battery != null) callback.listenBattery(SERVICE_BATTERY, battery);
    }

    /** A scale of the FFF0 service with its own controller: information, write, notify, battery. */
    public static void filter(BleGattProfile profile, BleGattProfileFliterInterface callback) {
        if (profile == null || callback == null) return;
        // Unlike the parse above, callbacks here fire in the order the services and
        // characteristics were discovered.
        for (BleGattService service : profile.getServices()) {
            UUID s = service.getUUID();
            if (SERVICE_DEVICE_INFO.equals(s)) {
                callback.targetDeviceInfo(s, service.getCharacters());
                // The information service's characteristics are handed over whole and not checked
                // for write, notify or battery.
                continue;
            }
            for (BleGattCharacter c : service.getCharacters()) {
                // Chosen by property rather than UUID, so one FFF0 characteristic that can both be
                // written and notify triggers both targetWrite and targetNotify, and several
                // writable ones trigger several targetWrite calls.
                if (SERVICE_SCALE.equals(s) && (c.getProperty() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    callback.targetWrite(s, c.getUuid());
                }
                if (SERVICE_SCALE.equals(s) && (c.getProperty() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    callback.targetNotify(s, c.getUuid());
                }
                // The battery level is chosen by UUID alone, without checking its properties.
                if (SERVICE_BATTERY.equals(s) && CHARACTER_BATTERY.equals(c.getUuid())) {
                    callback.batteryRead(s, c.getUuid());
                }
            }
        }
    }

    /**
     * This method and the two after it only forward to filter.
     */
    public static void filterBleGattProfile(BleGattProfile profile, BleGattProfileFliterInterface callback) {
        filter(profile, callback);
    }

    public static void filterProfile(BleGattProfile profile, BleGattProfileFliterInterface callback) {
        filter(profile, callback);
    }

    public static void handle(BleGattProfile profile, BleGattProfileFliterInterface callback) {
        filter(profile, callback);
    }
}
