package com.prinozo.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for an eight-electrode BLE body-fat scale, on Robolectric's Bluetooth shadows. It
 * advertises its name (the device config list of the scale SDK knows the scale by it) while no
 * phone holds it, accepts a GATT connection, keeps the commands written to it ({@link #commands})
 * and, when someone stands on it ({@link #weigh}), notifies the settling weight, the five encoded
 * 20 kHz and 100 kHz impedances (right arm, left arm, trunk, right leg, left leg, four bytes low
 * first, tenths of an ohm) and the locked weight (hundredths of a kilogram, two bytes low first),
 * in the frames the SDK's parsers read:
 * <ul>
 * <li>an Ice scale: service FFF0, FFF1 notifies, FFF2 takes the commands; CF frames (CF, heart
 * rate, mode (unit kg), weight, impedance (4 bytes), type 01 settling or 00 locked, XOR of the
 * bytes before) and BF00 / BF01 for the impedances;</li>
 * <li>a Torre scale: service FFB0, FFB1 (F1, the commands, reads the calculation version), FFB2
 * (F2) and FFB3 (F3, the data); 01 frames (01, length, state 00 settling or 01 locked, weight,
 * heart rate, unit kg, impedance) and 02 frames (02, length, 00 for 20 kHz or 01 for 100 kHz,
 * the five impedances).</li>
 * </ul>
 */
public class StandInScale {

    public static final UUID SERVICE = uuid16(0xFFF0);
    public static final UUID NOTIFY = uuid16(0xFFF1);
    public static final UUID WRITE = uuid16(0xFFF2);
    public static final UUID CCCD = uuid16(0x2902);
    public static final UUID TORRE = uuid16(0xFFB0);
    public static final UUID F1 = uuid16(0xFFB1);
    public static final UUID F2 = uuid16(0xFFB2);
    public static final UUID F3 = uuid16(0xFFB3);

    public final String name;
    /** A Torre scale (else an Ice scale). */
    public final boolean torre;
    public final String address;
    /** The commands the phone wrote, as hex. */
    public final List<String> commands = new ArrayList<>();
    /** The frames the scale sent, as hex. */
    public final List<String> sent = new ArrayList<>();
    public volatile boolean on;

    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "StandInScale radio");
        t.setDaemon(true);
        return t;
    });
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "StandInScale timer");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService service;

    public StandInScale(String name, String address, boolean torre) {
        this.name = name;
        this.address = address;
        this.torre = torre;
    }

    private static UUID uuid16(int n) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", n));
    }

    /** Switches the scale on: it answers connections and advertises every 300 ms while free. */
    public synchronized void switchOn(Context context) {
        on = true;
        if (device == null) {
            adapter = ((BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            device = adapter.getRemoteDevice(address);
            shadowOf(device).setName(name);
            shadowOf(device).setGattConnectionInterceptor(this::onConnection);
            timer.scheduleWithFixedDelay(this::advertise, 0, 300, TimeUnit.MILLISECONDS);
        }
    }

    /** Whether a phone holds a link with the scale. */
    public boolean connected() {
        BluetoothGatt g = gatt;
        return g != null && shadowOf(g).isConnected();
    }

    /** Whether the phone listens to the data characteristic. */
    public boolean listened() {
        BluetoothGattService s = service;
        if (s == null || !connected()) {
            return false;
        }
        byte[] cccd = s.getCharacteristic(torre ? F3 : NOTIFY).getDescriptor(CCCD).getValue();
        return cccd != null && cccd.length > 0 && cccd[0] != 0;
    }

    private void advertise() {
        if (!on || connected()) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        byte[] mac = address.replace(":", "").getBytes(StandardCharsets.US_ASCII);
        out.write(mac.length + 3);
        out.write(0xFF);
        out.write(0xC0);
        out.write(0xC0);
        out.write(mac, 0, mac.length);
        byte[] advertisement = out.toByteArray();
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -55, 0);
        main.post(() -> {
            if (!on) {
                return;
            }
            ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
            // Scan settings are ignored here: every active scan whose filters match gets
            // onScanResult with CALLBACK_TYPE_ALL_MATCHES at once. Android instead sends batched
            // results to onBatchScanResults when the scan set a report delay, and reports only
            // first and lost matches when the scan asked for those.
            for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
                if (scan.scanCallback() != null && (scan.scanFilters() == null || scan.scanFilters().isEmpty()
                        || scan.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                callback.onLeScan(device, -55, advertisement);
            }
        });
    }

    private void onConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        this.gatt = gatt;
        final BluetoothGattCallback appCallback = shadow.getGattCallback();
        this.app = appCallback;
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        service = new BluetoothGattService(torre ? TORRE : SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (torre) {
            characteristic(F1, notify | write | BluetoothGattCharacteristic.PROPERTY_READ).setValue("8.0.1");
            characteristic(F2, notify | write);
            characteristic(F3, notify);
        } else {
            characteristic(NOTIFY, notify);
            characteristic(WRITE, write);
        }
        shadow.addDiscoverableService(service);
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            shadow.allowCharacteristicNotification(c);
        }
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                appCallback.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
                synchronized (StandInScale.this) {
                    commands.add(hex(value));
                }
                appCallback.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                appCallback.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                appCallback.onMtuChanged(g, mtu, status);
            }
        });
        if (on) {
            radio.execute(() -> shadow.notifyConnection(address));
        }
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    /**
     * Someone stands on the scale: weightKg, then the encoded impedances (tenths of an ohm) at
     * 20 kHz and at 100 kHz, each of right arm, left arm, trunk, right leg, left leg.
     */
    public void weigh(double weightKg, long[] z20, long[] z100) {
        int weight = (int) Math.round(weightKg * 100);
        if (torre) {
            radio.execute(() -> {
                notifyPhone(torreWeight(Math.max(0, weight - 130), 0x00));
                notifyPhone(torreWeight(weight, 0x00));
                notifyPhone(torreImpedances(0x00, z20));
                notifyPhone(torreImpedances(0x01, z100));
                notifyPhone(torreWeight(weight, 0x01));
            });
            return;
        }
        radio.execute(() -> {
            notifyPhone(cf(Math.max(0, weight - 130), 0x01));
            notifyPhone(cf(weight, 0x01));
            notifyPhone(impedances(0x00, z20));
            notifyPhone(impedances(0x01, z100));
            notifyPhone(cf(weight, 0x00));
        });
    }

    private static byte[] cf(int weight, int type) {
        byte[] f = new byte[11];
        f[0] = (byte) 0xCF;
        f[1] = 0;
        f[2] = 0;
        f[3] = (byte) (weight & 0xFF);
        f[4] = (byte) ((weight >> 8) & 0xFF);
        f[9] = (byte) type;
        for (int i = 0; i < 10; i++) {
            f[10] ^= f[i];
        }
        return f;
    }

    private static byte[] torreWeight(int weight, int state) {
        return new byte[]{0x01, 8, (byte) state, (byte) (weight & 0xFF), (byte) ((weight >> 8) & 0xFF), 0, 0, 0, 0, 0, 0};
    }

    private static byte[] torreImpedances(int frequency, long[] codes) {
        byte[] f = impedances(frequency, codes);
        byte[] t = new byte[23];
        t[0] = 0x02;
        t[1] = 21;
        System.arraycopy(f, 1, t, 2, 21);
        return t;
    }

    private static byte[] impedances(int frequency, long[] codes) {
        byte[] f = new byte[22];
        f[0] = (byte) 0xBF;
        f[1] = (byte) frequency;
        for (int i = 0; i < 5; i++) {
            for (int k = 0; k < 4; k++) {
                f[2 + i * 4 + k] = (byte) ((codes[i] >> (8 * k)) & 0xFF);
            }
        }
        return f;
    }

    private void notifyPhone(byte[] value) {
        BluetoothGatt g = gatt;
        if (g == null || !listened()) {
            return;
        }
        BluetoothGattCharacteristic c = service.getCharacteristic(torre ? F3 : NOTIFY);
        c.setValue(value);
        synchronized (this) {
            sent.add(hex(value));
        }
        app.onCharacteristicChanged(g, c, value);
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Switches the scale off: it stops advertising and ends an open link. */
    public void switchOff() {
        on = false;
        BluetoothGatt g = gatt;
        if (g != null && shadowOf(g).isConnected()) {
            radio.execute(() -> shadowOf(g).notifyDisconnection(address));
        }
    }

    /** Stops the scale's threads (end of a test). */
    public void close() {
        on = false;
        timer.shutdownNow();
        radio.shutdownNow();
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x));
        }
        return s.toString();
    }
}
