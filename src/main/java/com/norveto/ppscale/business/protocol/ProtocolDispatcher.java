/*
 * Forwards protocol hex strings and listener registrations from one shared instance to a single
 * ProtocolConstants object that it owns, so every parse and listener goes through the same
 * handler. It also holds its own check for search data, made of a length test, a prefix test and
 * an XOR check-code test, which does not use the handler.
 */
package com.norveto.ppscale.business.protocol;

import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.PPUserModel;
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener;
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface;
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface;
import com.norveto.ppscale.util.ByteUtil;

/**
 * 协议分发器：统一对外入口
 */
public class ProtocolDispatcher {
    /**
     * Created once in the private constructor; each setter and dispatch method delegates to it, so
     * a listener set here applies to every later dispatch.
     */
    private final ProtocolConstants dataHandler;

    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ProtocolDispatcher instance;

    public static ProtocolDispatcher getInstance() {
        if (instance == null) {
            synchronized (ProtocolDispatcher.class) {
                if (instance == null) {
                    instance = new ProtocolDispatcher();
                }
            }
        }
        return instance;
    }

    private ProtocolDispatcher() {
        dataHandler = new ProtocolConstants();
    }

    /* ==================== 对外 setter ==================== */
    public void setDataChangeListener(PPDataChangeListener listener) {
        dataHandler.setDataChangeListener(listener);
    }

    public void setDeviceInfoListener(PPDeviceInfoInterface listener) {
        dataHandler.setDeviceInfoListener(listener);
    }

    public void setHistoryDataListener(PPHistoryDataInterface listener) {
        dataHandler.setHistoryDataListener(listener);
    }

    /* ==================== 对外统一解析入口 ==================== */
    public void dispatchSearchData(String hexData, PPDeviceModel deviceModel) {
        dataHandler.handleSearchData(hexData, deviceModel);
    }

    public void dispatchUserData(String hexData, PPUserModel user, PPDeviceModel deviceModel) {
        dataHandler.handleUserData(hexData, user, deviceModel);
    }

    /**
     * The input must be at least 11 bytes of upper-case hex, since the prefix test compares
     * against "CE" and "CF" and a lower-case string fails it. The eleventh byte (characters 20 and
     * 21) is the check code, which ByteUtil.isXorValue tests against the first ten bytes. Bytes
     * after the eleventh are ignored.
     */
    public boolean isSearchDataValid(String hex) {
        if (hex.length() < 22) return false;
        if (!(hex.startsWith("ce".toUpperCase()) || hex.startsWith("cf".toUpperCase()))) {
            return false;
        }
        String checkCode = hex.substring(20, 22);
        boolean isValid = ByteUtil.isXorValue(hex.substring(0, 20), checkCode);
        if (isValid) {
            Logger.d("analysisSearchfinalData ------- " + hex);
        }
        return isValid;
    }

    public void dispatchDeviceData(String data, PPDeviceModel deviceModel) {
        dataHandler.handleDeviceData(data, deviceModel);
    }
}
