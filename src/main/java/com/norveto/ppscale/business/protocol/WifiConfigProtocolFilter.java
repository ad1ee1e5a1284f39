/*
 * Sorts each packet from a scale by its leading hex bytes and turns it into listener callbacks for
 * the serial number, the SSID and password rebuilt from indexed packets, config failure codes,
 * server changes, reset and OTA states. Anything it does not match goes to ProtocolDispatcher. A
 * domain reply that spans several packets is rebuilt by a small state machine: an F501 header
 * opens a 1000 ms window, later packets are appended while that window is open, and
 * reportDomainIfWhole closes it once the expected length is reached. Most callbacks are posted to
 * the main thread, and reset returns the machine to idle.
 */
package com.norveto.ppscale.business.protocol;

import android.os.Handler;
import android.os.Looper;

import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiAppleStateMenu;
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface;
import com.norveto.ppscale.business.ble.listener.BleDataStateInterface;
import com.norveto.ppscale.business.ble.listener.PPDeviceSetInfoInterface;
import com.norveto.ppscale.business.ota.OnOTAStateListener;
import com.norveto.ppscale.util.ByteUtil;

public class WifiConfigProtocolFilter {
    private static volatile WifiConfigProtocolFilter instance;

    private PPConfigWifiInfoInterface wifiConfigListener;
    private PPDeviceSetInfoInterface deviceSetInfoListener;
    private OnOTAStateListener otaStateListener;
    private BleDataStateInterface bleDataStateListener;

    /**
     * Bound to the main looper so posted callbacks run on the UI thread, whichever thread delivers
     * the packet; each runnable checks its listener when it runs, not when it is posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WifiConfigProtocolFilter() {
    }

    public static WifiConfigProtocolFilter getInstance() {
        if (instance == null) {
            synchronized (WifiConfigProtocolFilter.class) {
                if (instance == null) {
                    instance = new WifiConfigProtocolFilter();
                }
            }
        }
        return instance;
    }

    public void setWifiConfigListener(PPConfigWifiInfoInterface listener) {
        this.wifiConfigListener = listener;
    }

    public void setDeviceSetInfoListener(PPDeviceSetInfoInterface listener) {
        this.deviceSetInfoListener = listener;
    }

    public void setOTAStateListener(OnOTAStateListener listener) {
        this.otaStateListener = listener;
    }


    /**
     * Hold decoded text across indexed 0A and 0B packets; a packet with index 0 clears its buffer,
     * and the packet whose index plus one equals the count reports the buffer.
     */
    private String ssidBuffer = "";
    private String passwordBuffer = "";

    /**
     * -1 means idle, 0 means collecting domain fragments, and 1 means the domain has been
     * reported; only 0 lets continuation packets be appended.
     */
    private int state = -1;
    /**
     * Time of the last F501 header; continuation packets are accepted only within 1000 ms of it.
     */
    private long startTime = -1;
    /**
     * Domain reply hex gathered so far, together with the full hex length it must reach, which is
     * the header plus the payload.
     */
    private String wifiDomainHex = "";
    private int wifiDomainHexLen = 0;

    public void filterProtocolData(byte[] originData, final PPDeviceModel deviceModel) {
        if (deviceModel == null) return;

        // The data must hold at least one byte, or the substring below throws.
        String hex = ByteUtil.byteToString(originData);

        final String head = hex.substring(0, 2);
        // 分包状态机 优先级高
        if (!head.equalsIgnoreCase("cf") && !head.equalsIgnoreCase("ce")
                && startTime > 0 && (System.currentTimeMillis() - startTime) < 1000 && state == 0) {
            // This branch is tested first, so while a domain reply is open a fragment whose first
            // byte happens to be 06, 0A or another command code is appended instead of routed. CE
            // and CF packets always skip it, and once 1000 ms pass or state leaves 0, packets fall
            // through to the normal routing.
            wifiDomainHex += hex;

            Logger.d("protocoConfigWifiFilter reciveData:" + hex + " wifiDomainHex:" + wifiDomainHex);

            reportDomainIfWhole();
        } else if (hex.startsWith("06")) {
            if (bleDataStateListener != null) {
                // A serial-number reply ends the retry of the config request; the rest of the
                // packet is then decoded as text into the serial number.
                bleDataStateListener.stopRetryConfig();
            }

            final String sn = ByteUtil.hexStringToString(hex.substring(2));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wifiConfigListener != null) {
                        wifiConfigListener.monitorConfigSn(sn, deviceModel);
                    }
                }
            });
        } else if (hex.startsWith("0A")) {
            // Byte 1 is the packet count, byte 2 the zero-based index, byte 3 is skipped, and the
            // payload runs from byte 4 up to but not including the last byte. The packet needs at
            // least 5 bytes or this substring throws. Example: count 02 with index 00 clears and
            // starts the buffer; the next packet, with index 01, gives currentIndex 2, which
            // equals the count, so the joined SSID is posted.
            String value = hex.substring(8, hex.length() - 2);

            String len = hex.substring(2, 4);
            String currentIndexHex = hex.substring(4, 6);
            int indexInt = ByteUtil.hexToTen(currentIndexHex);

            int lenInt = ByteUtil.hexToTen(len);

            int currentIndex = indexInt + 1;

            if (currentIndex <= 1) {
                ssidBuffer = "";
            }

            // An empty payload adds nothing but still counts toward the index, so a single empty
            // packet reports an empty SSID.
            if (!value.isEmpty()) {
                ssidBuffer += ByteUtil.hexStringToString(value);
            }

            if (lenInt == currentIndex && wifiConfigListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads ssidBuffer when the runnable runs, not when it was posted.
                        wifiConfigListener.monitorConfigSsid(ssidBuffer, deviceModel);
                    }
                });
            }
        } else if (hex.startsWith("0B")) {
            String value = hex.substring(8, hex.length() - 2);
            String len = hex.substring(2, 4);
            int lenInt = ByteUtil.hexToTen(len);

            String currentIndexHex = hex.substring(4, 6);

            int indexInt = ByteUtil.hexToTen(currentIndexHex);
            int currentIndex = indexInt + 1;
            if (currentIndex <= 1) {
                passwordBuffer = "";
            }
            // Same layout as the SSID packet, except that the payload is decoded even when it is
            // empty.
            passwordBuffer += ByteUtil.hexStringToString(value);

            if (lenInt == currentIndex && wifiConfigListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        wifiConfigListener.monitorConfigPassword(passwordBuffer, deviceModel);
                    }
                });
            }
        } else if (hex.startsWith("0C")) {
            // The status is the last byte. Values of 10 or more have 10 subtracted, so 13 maps
            // like 3 (registration failure), and unlisted codes, including 2, become
            // CONFIG_STATE_OTHER_FAIL.
            String stateStr = hex.substring(hex.length() - 2);

            int stateInt = ByteUtil.hexToTen(stateStr);

            if (wifiConfigListener != null) {
                if(stateInt >= 10){
                    stateInt -= 10;
                }
                PPConfigWifiAppleStateMenu configState;

                switch (stateInt) {
                    case 1:
                        configState = PPConfigWifiAppleStateMenu.CONFIG_STATE_LOW_BATTERY_LEVEL;
                        break;
                    case 3:
                        configState = PPConfigWifiAppleStateMenu.CONFIG_STATE_REGIST_FAIL;
                        break;
                    case 4:
                        configState = PPConfigWifiAppleStateMenu.CONFIG_STATE_GET_CONFIG_FAIL;
                        break;
                    case 5:
                        configState = PPConfigWifiAppleStateMenu.CONFIG_STATE_ROUTER_FAIL;
                        break;
                    case 6:
                        configState = PPConfigWifiAppleStateMenu.CONFIG_STATE_PASSWORD_ERR;
                        break;
                    default:
                        configState = PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL;
                        break;
                }
                // Called directly rather than posted, so it runs on the thread that delivered the
                // packet.
                wifiConfigListener.monitorConfigFail(configState);
            }
        } else if (hex.startsWith("F501")) {
            if (hex.length() > 6) {
                // Byte 2 is the domain length in bytes, and the expected total is that length
                // times two hex characters plus the 8-character header. Example: 0x0A gives 10*2+8
                // = 28 characters, so a 20-character first packet waits for an 8-character
                // continuation.
                String lenStr = hex.substring(4, 6);

                int lenInt = ByteUtil.hexToTen(lenStr);
                wifiDomainHexLen = lenInt * 2 + 8;
                wifiDomainHex = hex;

                // Opens the collection window; a header packet that already holds the whole domain
                // is reported at once.
                startTime = System.currentTimeMillis();
                state = 0;

                Logger.d("protocoConfigWifiFilter wifiDomainHex:" + wifiDomainHex + " wifiDomainHexLen:" + wifiDomainHexLen);
                reportDomainIfWhole();
            } else {
                // A header of three bytes or fewer carries no length and is reported as an empty
                // SSID.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (wifiConfigListener != null) {
                            wifiConfigListener.monitorConfigSsid("", deviceModel);
                        }
                    }
                });
            }
        } else if (hex.startsWith("F700")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wifiConfigListener != null) {
                        wifiConfigListener.monitorModifyServerIpSuccess();
                    }
                }
            });
        } else if (hex.startsWith("F800")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wifiConfigListener != null) {
                        wifiConfigListener.monitorModifyServerDomainSuccess();
                    }
                }
            });
        } else if (hex.startsWith("F900") || hex.startsWith("F901")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (deviceSetInfoListener != null) {
                        deviceSetInfoListener.monitorResetStateSuccess();
                    }
                }
            });
        } else if (hex.startsWith("EF00")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (otaStateListener != null) {
                        otaStateListener.onStartUpdate();
                    }
                }
            });
        } else if (hex.startsWith("EF01")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (otaStateListener != null) {
                        // The OTA failure code depends on the reply: EF01 gives 3, EF02 gives 2
                        // and EF03 gives 4.
                        otaStateListener.onUpdateFail(3);
                    }
                }
            });
        } else if (hex.startsWith("EF02")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (otaStateListener != null) {
                        otaStateListener.onUpdateFail(2);
                    }
                }
            });
        } else if (hex.startsWith("EF03")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (otaStateListener != null) {
                        otaStateListener.onUpdateFail(4);
                    }
                }
            });
        } else {
            // CE and CF packets, any other unmatched packet, and domain fragments that arrive
            // after the window all go to the shared dispatcher.
            ProtocolDispatcher.getInstance().dispatchDeviceData(hex, deviceModel);
        }
    }


    /**
     * Reports the domain once the reply reassembled so far holds all of it.
     */
    private void reportDomainIfWhole() {
        // The length must match exactly; fragments that overshoot it never match, so collection
        // goes on until the 1000 ms window lapses.
        if (wifiDomainHex.length() == wifiDomainHexLen) {
            // Setting state to 1 stops the continuation branch; the 8-character header is dropped
            // and the rest is decoded as the domain.
            state = 1;
            final String domain = ByteUtil.hexStringToString(wifiDomainHex.substring(8));
            wifiDomainHex = "";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wifiConfigListener != null) {
                        wifiConfigListener.getDeviceDomainSuccess(domain);
                    }
                }
            });
        }
    }

    /**
     * Returns the domain state machine to idle, so no packet counts as a continuation until the
     * next F501 header; the SSID and password buffers and the listeners are left unchanged.
     */
    public void reset() {
        state = -1;
        startTime = -1;
        wifiDomainHex = "";
        wifiDomainHexLen = 0;
    }
}
