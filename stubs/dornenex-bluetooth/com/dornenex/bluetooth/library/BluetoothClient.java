package com.dornenex.bluetooth.library;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dornenex.bluetooth.library.connect.response.BleConnectResponse;
import com.dornenex.bluetooth.library.connect.response.BleConnectStatusListener;
import com.dornenex.bluetooth.library.connect.response.BleMtuResponse;
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse;
import com.dornenex.bluetooth.library.connect.response.BleReadResponse;
import com.dornenex.bluetooth.library.connect.response.BleWriteResponse;
import com.dornenex.bluetooth.library.model.BleGattCharacter;
import com.dornenex.bluetooth.library.model.BleGattProfile;
import com.dornenex.bluetooth.library.model.BleGattService;
import com.dornenex.bluetooth.library.search.SearchResponse;
import com.dornenex.bluetooth.library.search.SearchResult;
import com.dornenex.bluetooth.library.utils.BluetoothLog;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry), on Android's own
 * Bluetooth API: LE search, GATT connect and service discovery, then reads, writes, notifications
 * and MTU requests of each connected device, one at a time in the order asked (as GATT requires).
 * Every response comes on the main thread; code 0 is success, -1 failure.
 */
@SuppressLint("MissingPermission")
public class BluetoothClient {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long CONNECT_TIMEOUT_MS = 10_000;
    private static final long REQUEST_TIMEOUT_MS = 3_000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private ScanCallback scanCallback;
    private SearchResponse searchResponse;
    private final Runnable searchTimeout = () -> finishSearch(false);

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    // ---------------------------------------------------------------- search

    /** Searches for LE devices for durationMs; a search still running is canceled first. */
    public void search(long durationMs, SearchResponse response) {
        finishSearch(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        response.onSearchStarted();
        if (scanner == null) {
            response.onSearchStopped();
            return;
        }
        searchResponse = response;
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                main.post(() -> {
                    if (scanCallback == this && searchResponse != null) {
                        searchResponse.onDeviceFounded(toSearchResult(result));
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                BluetoothLog.d("scan failed " + errorCode);
                main.post(() -> {
                    if (scanCallback == this) finishSearch(false);
                });
            }
        };
        scanCallback = callback;
        main.postDelayed(searchTimeout, durationMs);
        try {
            scanner.startScan(callback);
        } catch (SecurityException e) {
            BluetoothLog.d("scan refused " + e);
            finishSearch(false);
        }
    }

    public void stopSearch() {
        finishSearch(true);
    }

    private void finishSearch(boolean canceled) {
        main.removeCallbacks(searchTimeout);
        ScanCallback callback = scanCallback;
        SearchResponse response = searchResponse;
        scanCallback = null;
        searchResponse = null;
        if (callback == null) return;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan(callback);
            }
        } catch (SecurityException | IllegalStateException e) {
            BluetoothLog.d("stop scan " + e);
        }
        if (response != null) {
            if (canceled) response.onSearchCanceled();
            else response.onSearchStopped();
        }
    }

    private static SearchResult toSearchResult(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
        if (name == null) {
            try {
                name = device.getName();
            } catch (SecurityException ignore) {
                // the name stays unknown
            }
        }
        byte[] record = result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes();
        return new SearchResult(device, name, result.getRssi(), record);
    }

    // ---------------------------------------------------------------- connection

    public void connect(String mac, BleConnectResponse response) {
        Link old = links.remove(mac);
        if (old != null) old.close();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            main.post(() -> response.onResponse(REQUEST_FAILED, null));
            return;
        }
        Link link = new Link(mac, response);
        links.put(mac, link);
        main.postDelayed(link.connectTimeout, CONNECT_TIMEOUT_MS);
        try {
            link.gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, link.callback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            link.connectFailed();
        }
    }

    public void disconnect(String mac) {
        Link link = links.remove(mac);
        if (link != null) {
            link.close();
            dispatchStatus(mac, BleConnectStatusListener.STATUS_DISCONNECTED);
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) statusListeners.put(mac, list = new ArrayList<>());
        if (!list.contains(listener)) list.add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) list.remove(listener);
    }

    private void dispatchStatus(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) return;
        for (BleConnectStatusListener l : new ArrayList<>(list)) {
            main.post(() -> l.onConnectStatusChanged(mac, status));
        }
    }

    /** Makes Android forget the services it keeps for the device, so the next connect discovers them anew. */
    public void refreshCache(String mac) {
        Link link = links.get(mac);
        if (link == null || link.gatt == null) return;
        try {
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            refresh.invoke(link.gatt);
        } catch (ReflectiveOperationException e) {
            BluetoothLog.d("refresh " + e);
        }
    }

    /** Drops the device's requests that have not started yet; they fail. */
    public void clearRequest(String mac, int type) {
        Link link = links.get(mac);
        if (link == null) return;
        while (!link.queue.isEmpty()) link.queue.poll().complete(REQUEST_FAILED, null);
    }

    // ---------------------------------------------------------------- requests

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        enqueue(mac, new Request(service, character) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                return gatt.readCharacteristic(c);
            }

            void done(int code, byte[] value) {
                response.onResponse(code, value);
            }
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        enqueue(mac, writeRequest(service, character, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, response));
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        enqueue(mac, writeRequest(service, character, value, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, response));
    }

    private Request writeRequest(UUID service, UUID character, byte[] value, int type, BleWriteResponse response) {
        return new Request(service, character) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                c.setWriteType(type);
                c.setValue(value);
                return gatt.writeCharacteristic(c);
            }

            void done(int code, byte[] v) {
                if (response != null) response.onResponse(code);
            }
        };
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        enqueue(mac, subscribe(mac, service, character, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, response));
    }

    public void indicate(String mac, UUID service, UUID character, BleNotifyResponse response) {
        enqueue(mac, subscribe(mac, service, character, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, response));
    }

    private Request subscribe(String mac, UUID service, UUID character, byte[] cccdValue, BleNotifyResponse response) {
        return new Request(service, character) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                Link link = links.get(mac);
                if (link == null || !gatt.setCharacteristicNotification(c, true)) return false;
                link.listeners.put(key(service, character), response);
                BluetoothGattDescriptor d = c.getDescriptor(CCCD);
                if (d == null) {
                    main.post(() -> link.finish(this, REQUEST_SUCCESS, null));
                    return true;
                }
                d.setValue(cccdValue);
                return gatt.writeDescriptor(d);
            }

            void done(int code, byte[] v) {
                response.onResponse(code);
            }
        };
    }

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        enqueue(mac, new Request(null, null) {
            boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                return gatt.requestMtu(mtu);
            }

            void done(int code, byte[] v) {
                response.onResponse(code, code == REQUEST_SUCCESS ? agreedMtu : null);
            }
        });
    }

    private void enqueue(String mac, Request request) {
        Link link = links.get(mac);
        if (link == null || !link.connected) {
            main.post(() -> request.done(REQUEST_FAILED, null));
            return;
        }
        link.queue.add(request);
        link.next();
    }

    private static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    /** One request of a device; start issues it and says whether Android took it. */
    private abstract class Request {
        final UUID service;
        final UUID character;
        int agreedMtu;

        Request(UUID service, UUID character) {
            this.service = service;
            this.character = character;
        }

        abstract boolean start(BluetoothGatt gatt, BluetoothGattCharacteristic c);

        abstract void done(int code, byte[] value);

        void complete(int code, byte[] value) {
            main.post(() -> done(code, value));
        }
    }

    /** The connection to one device: its GATT, the request running and those waiting. */
    private class Link {
        final String mac;
        final BleConnectResponse connectResponse;
        final ArrayDeque<Request> queue = new ArrayDeque<>();
        final Map<String, BleNotifyResponse> listeners = new HashMap<>();
        BluetoothGatt gatt;
        Request current;
        boolean connected;
        boolean closed;
        final Runnable connectTimeout = this::connectFailed;
        final Runnable requestTimeout = () -> {
            if (current != null) finish(current, REQUEST_FAILED, null);
        };

        Link(String mac, BleConnectResponse connectResponse) {
            this.mac = mac;
            this.connectResponse = connectResponse;
        }

        void connectFailed() {
            if (closed || connected) return;
            links.remove(mac);
            close();
            main.post(() -> connectResponse.onResponse(REQUEST_FAILED, null));
        }

        void next() {
            if (current != null || closed || queue.isEmpty()) return;
            Request request = queue.poll();
            current = request;
            BluetoothGattCharacteristic c = null;
            if (request.service != null) {
                BluetoothGattService s = gatt.getService(request.service);
                c = s == null ? null : s.getCharacteristic(request.character);
            }
            boolean issued = false;
            if (request.service == null || c != null) {
                main.postDelayed(requestTimeout, REQUEST_TIMEOUT_MS);
                try {
                    issued = request.start(gatt, c);
                } catch (SecurityException e) {
                    BluetoothLog.d("request refused " + e);
                }
            }
            if (!issued) finish(request, REQUEST_FAILED, null);
        }

        void finish(Request request, int code, byte[] value) {
            if (current != request) return;
            main.removeCallbacks(requestTimeout);
            current = null;
            request.complete(code, value);
            main.post(this::next);
        }

        void close() {
            closed = true;
            connected = false;
            main.removeCallbacks(connectTimeout);
            main.removeCallbacks(requestTimeout);
            if (current != null) current.complete(REQUEST_FAILED, null);
            current = null;
            while (!queue.isEmpty()) queue.poll().complete(REQUEST_FAILED, null);
            if (gatt != null) {
                try {
                    gatt.disconnect();
                    gatt.close();
                } catch (SecurityException ignore) {
                    // nothing more to release
                }
            }
        }

        final BluetoothGattCallback callback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                main.post(() -> {
                    if (closed) return;
                    if (gatt == null) gatt = g;
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (!connected && !g.discoverServices()) connectFailed();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        if (!connected) {
                            connectFailed();
                        } else {
                            links.remove(mac);
                            close();
                            dispatchStatus(mac, BleConnectStatusListener.STATUS_DISCONNECTED);
                        }
                    }
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                main.post(() -> {
                    if (closed || connected) return;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        connectFailed();
                        return;
                    }
                    main.removeCallbacks(connectTimeout);
                    connected = true;
                    List<BleGattService> services = new ArrayList<>();
                    for (BluetoothGattService s : g.getServices()) {
                        List<BleGattCharacter> characters = new ArrayList<>();
                        for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                            characters.add(new BleGattCharacter(c.getUuid(), c.getProperties()));
                        }
                        services.add(new BleGattService(s.getUuid(), characters));
                    }
                    connectResponse.onResponse(REQUEST_SUCCESS, new BleGattProfile(services));
                    dispatchStatus(mac, BleConnectStatusListener.STATUS_CONNECTED);
                });
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue() == null ? null : c.getValue().clone();
                main.post(() -> {
                    if (current != null) finish(current, status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, value);
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                main.post(() -> {
                    if (current != null) finish(current, status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, null);
                });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                main.post(() -> {
                    if (current != null) finish(current, status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, null);
                });
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                main.post(() -> {
                    if (current == null) return;
                    current.agreedMtu = mtu;
                    finish(current, status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, null);
                });
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
                UUID service = c.getService() == null ? null : c.getService().getUuid();
                main.post(() -> {
                    BleNotifyResponse listener = listeners.get(key(service, c.getUuid()));
                    if (!closed && listener != null) listener.onNotify(service, c.getUuid(), value);
                });
            }
        };
    }
}
