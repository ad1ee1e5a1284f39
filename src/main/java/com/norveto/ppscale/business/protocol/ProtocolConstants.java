/*
 * Decodes scale frames given as hex strings and hands the results to the three listeners set
 * beforehand. Measurement frames starting CE or CF go through handle, which fills a new
 * PPBodyBaseModel with ScaleDataUtil and chooses a callback by the data type byte. Device frames
 * go through handleDeviceData, which reads stored readings, the end of history and the power, and
 * passes any other frame on to handle. The only state kept between frames is lastLock, used to
 * drop a repeated locked result; a frame arriving while its listener is null is dropped.
 */
package com.norveto.ppscale.business.protocol;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.PPUserModel;
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener;
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface;
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.DateUtil;

import java.util.Date;

/**
 * Reads the data frames of the scales that advertise or notify 11-byte frames (see ScaleDataUtil),
 * and their device frames: C3 a stored reading (weight 2 bytes, impedance 4, time 4 as Unix
 * seconds, all low first), F200 the end of the stored readings, F3 the power in per cent.
 */
public class ProtocolConstants {
    /** Stored readings before 2020 are taken for noise: the earliest time, in seconds and in ms. */
    public static final long MIN_HISTORY_FLAG = 1577836800L;
    /**
     * The same earliest time in milliseconds, for code that works with Date or
     * System.currentTimeMillis values.
     */
    public static final long MIN_HISTORY_TIMESTAMP = MIN_HISTORY_FLAG * 1000;

    private PPDataChangeListener dataChangeListener;
    private PPDeviceInfoInterface deviceInfoListener;
    private PPHistoryDataInterface historyDataListener;
    /**
     * Starts empty so the first locked frame is reported, and is cleared by any frame that isn't
     * locked, so an identical locked frame after a new weighing is reported again.
     */
    private String lastLock = "";

    public void setDataChangeListener(PPDataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    public void setDeviceInfoListener(PPDeviceInfoInterface listener) {
        this.deviceInfoListener = listener;
    }

    public void setHistoryDataListener(PPHistoryDataInterface listener) {
        this.historyDataListener = listener;
    }

    public void handleSearchData(String hex, PPDeviceModel deviceModel) {
        handle(hex, null, deviceModel);
    }

    public void handleUserData(String hex, PPUserModel user, PPDeviceModel deviceModel) {
        handle(hex, user, deviceModel);
    }

    private void handle(String hex, PPUserModel user, PPDeviceModel deviceModel) {
        // 22 hex characters are the 11 bytes of a frame; the prefix test is case-sensitive, so a
        // frame in lower-case hex is rejected here.
        if (hex == null || hex.length() < 22 || !(hex.startsWith("CE") || hex.startsWith("CF"))) {
            Logger.d("not a data frame: " + hex);
            return;
        }
        // The data type is the tenth byte, characters 18 to 20.
        String type = hex.substring(18, 20);
        // Cleared even when no listener is set, because the reset happens before the listener is
        // checked.
        if (!type.equals("00")) lastLock = "";
        PPBodyBaseModel model = new PPBodyBaseModel();
        model.deviceModel = deviceModel;
        model.userModel = user;
        model.unit = ScaleDataUtil.parseUnit(hex, deviceModel);
        model.weight = ScaleDataUtil.parseWeight(hex);
        // A CE frame carries no impedance, so it is set to 0 instead of reading the bytes.
        model.impedance = hex.startsWith("CF") ? ScaleDataUtil.parseImpedance(hex) : 0;
        int mode = ByteUtil.hexToTen(hex.substring(4, 6));
        // The heart rate is taken only when both top mode bits are set: mode C1 gives 0xC1 & 0xC0
        // = 0xC0 and is read, while 81 gives 0x80 and leaves heartRate unset.
        if ((mode & 0xC0) == 0xC0) model.heartRate = ByteUtil.hexToTen(hex.substring(2, 4));
        PPDataChangeListener listener = dataChangeListener;
        if (listener == null) return;
        switch (type) {
            case "00":
                if (hex.equals(lastLock)) return; // the scale repeats its result
                lastLock = hex;
                listener.monitorLockData(model, deviceModel);
                break;
            case "01":
                listener.monitorProcessData(model, deviceModel);
                break;
            case "02":
                listener.monitorOverWeight();
                break;
            case "05":
                // A heart-rate result goes to the lock callback, marked by isHeartRating, and
                // bypasses the repeat check that type 00 uses.
                model.isHeartRating = true;
                listener.monitorLockData(model, deviceModel);
                break;
            case "08":
                listener.onImpedanceFatting();
                break;
            // Any other data type, known or not, is reported as a failed measurement.
            default:
                listener.monitorDataFail(model, deviceModel);
        }
    }

    public void handleDeviceData(String hex, PPDeviceModel deviceModel) {
        if (hex == null) return;
        // A stored reading needs 11 bytes: the C3 byte, 2 of weight, 4 of impedance and 4 of time.
        if (hex.startsWith("C3") && hex.length() >= 22) {
            PPBodyBaseModel model = new PPBodyBaseModel();
            model.deviceModel = deviceModel;
            // The bytes are swapped before converting, so "E803" becomes "03E8", which is 1000.
            model.weight = ByteUtil.hexToTen(ByteUtil.hexToLittleEndianMode(hex.substring(2, 6)));
            model.impedance = ByteUtil.hexToTenL(ByteUtil.hexToLittleEndianMode(hex.substring(6, 14)));
            long seconds = ByteUtil.hexToTenL(ByteUtil.hexToLittleEndianMode(hex.substring(14, 22)));
            // A reading older than MIN_HISTORY_FLAG is dropped without any callback.
            if (seconds < MIN_HISTORY_FLAG) return;
            model.dateStr = DateUtil.formatDatetime(new Date(seconds * 1000));
            if (historyDataListener != null) historyDataListener.monitorHistoryData(model, model.dateStr);
        } else if (hex.startsWith("F200")) {
            if (historyDataListener != null) historyDataListener.monitorHistoryEnd(deviceModel);
        } else if (hex.startsWith("F3") && hex.length() >= 4) {
            int power = ByteUtil.hexToTen(hex.substring(2, 4));
            if (deviceModel != null) deviceModel.setDevicePower(power);
            if (deviceInfoListener != null) deviceInfoListener.readDevicePower(power, 0);
        } else {
            // Every other frame is tried as a measurement frame, and handle drops it unless it
            // starts with CE or CF.
            handleSearchData(hex, deviceModel);
        }
    }
}
