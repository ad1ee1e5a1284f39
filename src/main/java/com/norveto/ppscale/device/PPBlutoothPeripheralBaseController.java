/*
 * Connects to one scale at a time and turns the Bluetooth client's callbacks into work states for
 * a PPBleStateInterface. A connect records the scale, the listener and the time; a registered
 * status listener reports the disconnect and then removes itself. The connect answer goes first to
 * onConnectResponse, which subclasses override to handle the services, and only then is Connected
 * reported. Scales that only advertise use startSearch instead, which forwards each matching
 * advertisement to onSearchResponse.
 */
package com.norveto.ppscale.device;

import com.dornenex.bluetooth.library.BluetoothClient;
import com.dornenex.bluetooth.library.connect.response.BleConnectStatusListener;
import com.dornenex.bluetooth.library.model.BleGattProfile;
import com.dornenex.bluetooth.library.search.SearchResponse;
import com.dornenex.bluetooth.library.search.SearchResult;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.norveto.ppscale.PPBluetoothKit;
import com.norveto.ppscale.business.ble.command.BleCommandSender;
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface;
import com.norveto.ppscale.business.state.PPBleWorkState;
import com.norveto.ppscale.search.PPSearchManager;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What every scale controller does: connect to the scale and report the course of the link
 * (connecting, connected once its services are handled, failed, disconnected), or, for the scales
 * that only advertise, listen to the scale's advertisements (onSearchResponse). A second connect to
 * the same scale within two seconds of the last is ignored.
 */
public class PPBlutoothPeripheralBaseController {
    /**
     * Window for ignoring a repeat connect to the same address; a disconnect or disConnect resets
     * the clock so it can start at once.
     */
    private static final long CONNECT_INTERVAL_MS = 2000;
    /**
     * 300000 ms: one search lasts five minutes unless stopSeach cancels it.
     */
    private static final long SEARCH_TIME_MS = 5 * 60 * 1000;

    protected String tag = getClass().getSimpleName();
    protected PPDeviceModel deviceModel;
    protected PPBleStateInterface bleStateInterface;
    protected long lastConnectTime;
    protected ExecutorService executorService = Executors.newSingleThreadExecutor();
    private String lastConnectMac;
    /**
     * True between startSearch and the stop or cancel callback; stopSeach reads it.
     */
    private boolean searching;

    private final BleConnectStatusListener statusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // Only the disconnect is handled here; connecting and connected are reported by
            // startConnect.
            if (status != STATUS_DISCONNECTED) return;
            BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
            if (client != null) client.unregisterConnectStatusListener(mac, this);
            // Clearing the time lets an immediate reconnect to the same scale through the interval
            // check.
            lastConnectTime = 0;
            if (bleStateInterface != null) {
                bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateDisconnected, deviceModel);
            }
        }
    };

    public PPDeviceModel getDeviceModel() {
        return deviceModel;
    }

    public void startConnect(PPDeviceModel deviceModel, PPBleStateInterface bleStateInterface) {
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        // A missing client means the kit was not initialised; either case is reported as
        // ConnectFailed, with deviceModel possibly null.
        if (deviceModel == null || client == null) {
            Logger.e(tag + " startConnect without " + (client == null ? "PPBluetoothKit.initSdk" : "a scale"));
            if (bleStateInterface != null) {
                bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel);
            }
            return;
        }
        long now = System.currentTimeMillis();
        // Connects at 10000 and 11500 ms to the same address: the second is ignored (1500 < 2000),
        // one at 12100 goes ahead, and a different address is never held back. An ignored call
        // keeps the previous listener.
        if (deviceModel.getDeviceMac().equals(lastConnectMac) && now - lastConnectTime < CONNECT_INTERVAL_MS) {
            Logger.d(tag + " startConnect again within the interval, ignored");
            return;
        }
        this.deviceModel = deviceModel;
        this.bleStateInterface = bleStateInterface;
        lastConnectTime = now;
        lastConnectMac = deviceModel.getDeviceMac();
        if (bleStateInterface != null) {
            bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnecting, deviceModel);
        }
        // Registered before the connect, so a disconnect during connecting is also reported.
        client.registerConnectStatusListener(deviceModel.getDeviceMac(), statusListener);
        client.connect(deviceModel.getDeviceMac(), (code, profile) -> {
            Logger.d(tag + " connect " + deviceModel.getDeviceMac() + " code " + code);
            // Subclasses handle the services in onConnectResponse before Connected is reported, so
            // listeners only hear Connected after that.
            onConnectResponse(code, profile);
            if (code == 0 && this.bleStateInterface != null) {
                this.bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnected, this.deviceModel);
            }
        });
    }

    /** The services of the connected scale (code 0), or a failed connect. */
    public void onConnectResponse(int code, BleGattProfile profile) {
        // The base reports only failure; a success with its profile is left to subclasses.
        if (code != 0 && bleStateInterface != null) {
            bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel);
        }
    }

    public void disConnect() {
        lastConnectTime = 0;
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (client != null && deviceModel != null) client.disconnect(deviceModel.getDeviceMac());
    }

    /** An advertisement of the scale (its manufacturer data, as hex); the advertising scales read it. */
    public void onSearchResponse(String data) {
        Logger.d(tag + " onSearchResponse " + data);
    }

    /**
     * Listens to the advertisements of the scale: each goes to onSearchResponse, and the first
     * tells the listener the scale can be connected.
     */
    public void startSearch(PPDeviceModel deviceModel, PPBleStateInterface bleStateInterface) {
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (client == null || deviceModel == null) return;
        this.deviceModel = deviceModel;
        this.bleStateInterface = bleStateInterface;
        searching = true;
        // Each search gets its own response object, so the heard flag starts false every time.
        client.search(SEARCH_TIME_MS, new SearchResponse() {
            private boolean heard;

            @Override
            public void onSearchStarted() {
                if (bleStateInterface != null) {
                    bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateSearching, deviceModel);
                }
            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                // Matches the address case-insensitively; results from other devices are dropped
                // before any state is reported.
                if (!deviceModel.getDeviceMac().equalsIgnoreCase(result.getAddress())) return;
                if (!heard && bleStateInterface != null) {
                    heard = true;
                    // CanBeConnected is reported once per search, on the first matching
                    // advertisement.
                    bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateCanBeConnected, deviceModel);
                }
                // An advertisement without manufacturer data still counts as heard but is not
                // forwarded.
                String data = PPSearchManager.manufacturerData(result.scanRecord);
                if (data != null) onSearchResponse(data);
            }

            @Override
            public void onSearchStopped() {
                searching = false;
                if (bleStateInterface != null) {
                    // A search that ends by itself is reported as a timeout; one stopped through
                    // stopSeach arrives as canceled.
                    bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkSearchTimeOut, deviceModel);
                }
            }

            @Override
            public void onSearchCanceled() {
                searching = false;
                if (bleStateInterface != null) {
                    bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleStateSearchCanceled, deviceModel);
                }
            }
        });
    }

    public void stopSeach() {
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        // Does nothing when no search of this controller is running.
        if (searching && client != null) client.stopSearch();
    }

    /** The sender of commands to the scale's given characteristic. */
    public BleCommandSender getBleSendManager(UUID service, UUID character) {
        // The sender from getInstance is given the client, the device and both UUIDs on every
        // call, before it is returned.
        BleCommandSender sender = BleCommandSender.getInstance();
        sender.setClient(PPBluetoothKit.INSTANCE.getBluetoothClient());
        sender.setDevice(deviceModel);
        sender.setServiceUuid(service);
        sender.setCharacteristicUuid(character);
        return sender;
    }
}
