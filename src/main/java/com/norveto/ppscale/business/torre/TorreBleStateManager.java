/*
 * Decodes the frames a Torre-family scale notifies and fans them out to the listeners set on this
 * singleton. Which handler runs depends on the characteristic: F1 gets the switch answers, F2 the
 * user and history transfers, and any other characteristic the measurement frames. F2 transfers
 * arrive in pieces that are collected in stringBuffer until a status other than 01 closes them,
 * and only then are they parsed. TorreDelegate supplies the characteristic UUIDs and the user
 * model, holds the body model shared across measurement frames, and sends the follow-up commands;
 * deviceModel is whatever device the latest frame came with.
 */
package com.norveto.ppscale.business.torre;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.PPScaleHelper;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.PPUserModel;
import com.google.gson.Gson;
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface;
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener;
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface;
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface;
import com.norveto.ppscale.business.ble.listener.PPUserInfoInterface;
import com.norveto.ppscale.business.borre.BorreHelper;
import com.norveto.ppscale.business.protocol.ProtocolConstants;
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener;
import com.norveto.ppscale.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads what a Torre-family scale sends and tells the listeners. Every frame starts with a
 * command byte, a length byte and a status byte:
 * <ul>
 * <li>F1 (settings): 41 impedance switch, 42 heart-rate switch (status: the state).</li>
 * <li>F2 (users and history): 05 user info, 0A seven-day weights (status 01 ready for the data,
 * 02 stored); 06 user list, 09 a user's history, 0B all history, 04 history of the older scales
 * (status 01 a piece of data follows, 02 the end).</li>
 * <li>F3 (measurement): 01 a weighing, status 00 settling, 01 locked, 02 overweight, 03 measuring
 * impedance, 04 failed, 05 measuring the heart rate; then weight (2 bytes), heart rate, unit and
 * impedance (4 bytes). 02 the eight-electrode impedances, status 00 at 20 kHz, 01 at 100 kHz:
 * right arm, left arm, trunk, right leg, left leg, 4 bytes each.</li>
 * </ul>
 * A stored reading is its time (4 bytes), weight (2), heart rate, then the impedance type and
 * impedance (4) and the 100 kHz impedance (4) and 4 spare bytes; for the eight-electrode scales a
 * spare byte and the ten impedances instead.
 */
public class TorreBleStateManager {
    /**
     * Volatile, so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile TorreBleStateManager instance;

    /**
     * Replaced by every incoming frame and then used by the parsers and passed to the listeners.
     */
    protected PPDeviceModel deviceModel;
    /**
     * One buffer serves the 06, 09, 0B and 04 transfers, so only one of them may be in progress at
     * a time.
     */
    protected StringBuffer stringBuffer = new StringBuffer();
    protected PPTorreDeviceModeChangeInterface modeChangeInterface;
    public PPUserInfoInterface userInfoInterface;
    public PPHistoryDataInterface historyDataInterface;
    public OnDFUStateListener torreDFUListener;
    public PPBleStateInterface bleStateInterface;
    protected PPDataChangeListener dataChangeListener;

    /**
     * Locks only on the first call; after that the volatile read returns the existing instance.
     */
    public static TorreBleStateManager getInstance() {
        if (instance == null) {
            synchronized (TorreBleStateManager.class) {
                if (instance == null) instance = new TorreBleStateManager();
            }
        }
        return instance;
    }

    public TorreDelegate getDelegate() {
        return TorreDelegate.getInstance();
    }

    public void setBleStateInterface(PPBleStateInterface bleStateInterface) {
        this.bleStateInterface = bleStateInterface;
    }

    public PPTorreDeviceModeChangeInterface getTorreDeviceModeChangeInterface() {
        return modeChangeInterface;
    }

    public void setTorreDeviceModeChangeInterface(PPTorreDeviceModeChangeInterface modeChangeInterface) {
        this.modeChangeInterface = modeChangeInterface;
    }

    public OnDFUStateListener getTorreDFUListener() {
        return torreDFUListener;
    }

    public void setTorreDFUListener(OnDFUStateListener torreDFUListener) {
        this.torreDFUListener = torreDFUListener;
    }

    public void setDataChangeListener(PPDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setHistoryDataInterface(PPHistoryDataInterface historyDataInterface) {
        this.historyDataInterface = historyDataInterface;
    }

    public void clearStringBuffer() {
        stringBuffer.setLength(0);
    }

    /** A frame of the characteristic: F1, F2 or else F3. */
    public void analyticalData(String hex, PPDeviceModel device, UUID character) {
        deviceModel = device;
        // Six hex characters are the minimum frame: the command, length and status bytes that
        // every handler reads.
        if (hex == null || hex.length() < 6) {
            Logger.e("Torre frame too short: " + hex);
            return;
        }
        TorreDelegate delegate = getDelegate();
        // A frame on any other characteristic, or with a null one, is treated as an F3 measurement
        // frame.
        if (character != null && character.equals(delegate.characterUUID1)) {
            protocoDataF1(hex);
        } else if (character != null && character.equals(delegate.characterUUID2)) {
            protocoDataF2(hex);
        } else {
            protocoDataF3(hex);
        }
    }

    /** The scale's answer to a firmware packet: 0x0B, status, index of the packet (2 bytes). */
    public void analyticalDFUData(byte[] value, PPDeviceModel device, UUID character) {
        deviceModel = device;
        // Four bytes are needed: the command, the status and the two-byte packet index.
        if (value == null || value.length < 4) return;
        int status = value[1] & 0xFF;
        // The index is little-endian, so bytes 0B 00 2C 01 give index 0x012C, which is 300, with
        // status 0.
        int index = (value[2] & 0xFF) | (value[3] & 0xFF) << 8;
        getDelegate().onDfuAck(index, status, torreDFUListener);
    }

    protected void protocoDataF1(String data) {
        String cmd = data.substring(0, 2);
        // The state is the status byte; the answer is always reported with type 2, which the
        // listener reads as a read.
        int state = ByteUtil.hexToTen(data.substring(4, 6));
        // Without a mode listener the frame is only logged.
        if (modeChangeInterface == null) {
            Logger.d("Torre F1 " + data);
        } else if (cmd.equals("41")) {
            modeChangeInterface.controlImpendanceCallBack(2, state);
        } else if (cmd.equals("42")) {
            modeChangeInterface.readHeartRateStateCallBack(2, state);
        } else {
            Logger.d("Torre F1 not handled: " + data);
        }
    }

    protected void protocoDataF2(String data) {
        String cmd = data.substring(0, 2);
        // The payload is everything after the three header bytes; the length byte is not checked.
        String status = data.substring(4, 6);
        String payload = data.substring(6);
        switch (cmd) {
            case "05":
                // Status 01 means the scale is ready, so the delegate sends the user; any other
                // status is taken as stored and reported as success.
                if (status.equals("01")) getDelegate().syncUserInfo();
                else if (userInfoInterface != null) userInfoInterface.syncUserInfoSuccess();
                break;
            case "0A":
                if (status.equals("01")) getDelegate().syncUserSevenWeightInfoCF608();
                else if (userInfoInterface != null) userInfoInterface.syncUserInfoSuccess();
                break;
            case "06":
                // Status 01 adds a piece to the buffer. Any other status ends the list, which is
                // parsed from the buffer first and only then cleared.
                if (status.equals("01")) stringBuffer.append(payload);
                else {
                    reciveUserInfoListEnd();
                    clearStringBuffer();
                }
                break;
            case "09":
                if (status.equals("01")) stringBuffer.append(payload);
                else {
                    // The text is taken out and the buffer cleared before parsing, because
                    // onUserHistorySync works on its argument, not on the buffer.
                    String history = stringBuffer.toString();
                    clearStringBuffer();
                    onUserHistorySync(history);
                    if (historyDataInterface != null) historyDataInterface.monitorHistoryEnd(deviceModel);
                }
                break;
            case "0B":
                if (status.equals("01")) stringBuffer.append(payload);
                else {
                    // onAllHistorySync reads the buffer directly, so it must run before the buffer
                    // is cleared.
                    onAllHistorySync();
                    clearStringBuffer();
                    if (historyDataInterface != null) historyDataInterface.monitorHistoryEnd(deviceModel);
                }
                break;
            case "04":
                if (status.equals("01")) stringBuffer.append(payload);
                else {
                    onReceiveHistory04();
                    clearStringBuffer();
                }
                break;
            default:
                Logger.d("Torre F2 not handled: " + data);
        }
    }

    protected void protocoDataF3(String data) {
        TorreDelegate delegate = getDelegate();
        // The model lives on the delegate and is reused across frames, so impedances set by 02
        // frames stay on it until a later locked reading is copied.
        PPBodyBaseModel model = delegate.bodyBaseModel;
        if (model == null) model = delegate.bodyBaseModel = new PPBodyBaseModel();
        model.deviceModel = deviceModel;
        model.userModel = delegate.userModel;
        String cmd = data.substring(0, 2);
        String status = data.substring(4, 6);
        // 46 hex characters are the three header bytes plus five 4-byte impedances; a shorter 02
        // frame falls through to the check below and is only logged.
        if (cmd.equals("02") && data.length() >= 46) {
            String z = data.substring(6);
            long[] v = new long[5];
            // Each impedance is eight hex characters, read little-endian.
            for (int i = 0; i < 5; i++) v[i] = HistoryFieldParser.hexToLong(z.substring(i * 8, i * 8 + 8));
            // Status 00 fills the 20 kHz fields, and any other status fills the 100 kHz fields.
            if (status.equals("00")) {
                model.z20KhzRightArmEnCode = v[0];
                model.z20KhzLeftArmEnCode = v[1];
                model.z20KhzTrunkEnCode = v[2];
                model.z20KhzRightLegEnCode = v[3];
                model.z20KhzLeftLegEnCode = v[4];
            } else {
                model.z100KhzRightArmEnCode = v[0];
                model.z100KhzLeftArmEnCode = v[1];
                model.z100KhzTrunkEnCode = v[2];
                model.z100KhzRightLegEnCode = v[3];
                model.z100KhzLeftLegEnCode = v[4];
            }
            // No callback is made here; the impedances reach the listener inside the next locked
            // copy.
            return;
        }
        // A weighing needs 11 bytes: the header, 2 of weight, 1 of heart rate, 1 of unit and 4 of
        // impedance.
        if (!cmd.equals("01") || data.length() < 22) {
            Logger.d("Torre F3 not handled: " + data);
            return;
        }
        model.weight = BorreHelper.getWeightKgInt(data.substring(6, 10));
        model.heartRate = BorreHelper.getHeartRate(data.substring(10, 12));
        model.unit = BorreHelper.getPpUnitType(data);
        model.impedance = BorreHelper.getImpedance(data.substring(14, 22));
        PPDataChangeListener listener = dataChangeListener;
        if (listener == null) return;
        switch (status) {
            case "00":
                // While the weight settles, the shared model itself is passed rather than a copy.
                listener.monitorProcessData(model, deviceModel);
                break;
            case "01":
                // Reset because the shared model may still hold true from an earlier 05 frame.
                model.isHeartRating = false;
                listener.monitorLockData(copy(model), deviceModel);
                break;
            case "02":
                listener.monitorOverWeight();
                break;
            case "03":
                listener.onImpedanceFatting();
                break;
            case "04":
                listener.monitorDataFail(model, deviceModel);
                break;
            case "05":
                model.isHeartRating = true;
                listener.monitorLockData(copy(model), deviceModel);
                break;
            default:
                Logger.d("Torre F3 state not handled: " + data);
        }
    }

    /** A locked reading is handed on as a copy, so later frames don't change it. */
    private static PPBodyBaseModel copy(PPBodyBaseModel model) {
        // A JSON round trip builds new objects throughout, so the copy's nested device and user
        // models are not the shared ones.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(model), PPBodyBaseModel.class);
    }

    /** The users the scale keeps: each is a user id and a member id block (64 bytes each). */
    protected void reciveUserInfoListEnd() {
        String hex = stringBuffer.toString();
        // Each user is 128 bytes, or 256 hex characters, split into halves for the user id and the
        // member id. A trailing partial block is ignored, and an empty buffer gives an empty list
        // that is still confirmed and reported.
        int block = HistoryFieldParser.ALL_BYTES_NUMBER_MEMBERID * 2;
        List<PPUserModel> users = new ArrayList<>();
        for (int i = 0; i + block <= hex.length(); i += block) {
            PPUserModel.Builder builder = new PPUserModel.Builder();
            builder.setUserID(ByteUtil.hexStringToString(hex.substring(i, i + block / 2)));
            builder.setMemberId(ByteUtil.hexStringToString(hex.substring(i + block / 2, i + block)));
            users.add(builder.build());
        }
        getDelegate().getUserListConfirmEnd();
        if (userInfoInterface != null) userInfoInterface.getUserListByPPBuserModelSuccess(users);
    }

    /** A user's stored readings: the member id, then the readings. */
    protected void onUserHistorySync(String historyData) {
        if (historyData == null) return;
        // The member id takes the first 64 bytes, which is 128 hex characters; anything shorter
        // yields no readings.
        int idLength = HistoryFieldParser.HISTORY_MEMBER_ID_BYTE_LENGTH * 2;
        if (historyData.length() < idLength) return;
        String memberId = ByteUtil.hexStringToString(historyData.substring(0, idLength));
        // A reading is 48 bytes (96 hex characters) on an eight-electrode scale and 20 bytes (40
        // hex characters) otherwise; 4 time + 2 weight + 1 heart rate + 1 type + 4 + 4 impedance +
        // 4 spare gives the 20.
        int itemLength = deviceModel != null && deviceModel.deviceCalcuteType != null
                && PPScaleHelper.isCalcute8(deviceModel.deviceCalcuteType.getType()) ? 96 : 40;
        // Readings follow the member id back to back, and a trailing partial reading is ignored.
        for (int i = idLength; i + itemLength <= historyData.length(); i += itemLength) {
            historyItem(memberId, historyData.substring(i, i + itemLength));
        }
    }

    /** All stored readings, of every user: each a member id and a reading. */
    protected void onAllHistorySync() {
        String hex = stringBuffer.toString();
        int idLength = HistoryFieldParser.HISTORY_MEMBER_ID_BYTE_LENGTH * 2;
        int itemLength = deviceModel != null && deviceModel.deviceCalcuteType != null
                && PPScaleHelper.isCalcute8(deviceModel.deviceCalcuteType.getType()) ? 96 : 40;
        // Each record is a 128-character member id followed by a reading, so the step is 168
        // characters, or 224 on an eight-electrode scale.
        for (int i = 0; i + idLength + itemLength <= hex.length(); i += idLength + itemLength) {
            historyItem(ByteUtil.hexStringToString(hex.substring(i, i + idLength)),
                    hex.substring(i + idLength, i + idLength + itemLength));
        }
    }

    /** The older scales' history has ended: the scale is told it may forget it. */
    protected void onReceiveHistory04() {
        getDelegate().sendSyncHistoryEnd();
        if (historyDataInterface != null) historyDataInterface.monitorHistoryEnd(deviceModel);
    }

    protected void historyItem(String memberId, String itemStrHex) {
        String head = itemStrHex.substring(0, 8);
        // A reading stamped before MIN_HISTORY_FLAG is skipped with no callback.
        if (HistoryFieldParser.parseHeadFlag(head) < ProtocolConstants.MIN_HISTORY_FLAG) return;
        // The member id of this reading is written onto the user model the delegate returns.
        PPUserModel user = getDelegate().getSyncHistoryUserModel();
        user.memberID = memberId;
        PPBodyBaseModel model = new PPBodyBaseModel();
        model.deviceModel = deviceModel;
        model.userModel = user;
        model.weight = HistoryFieldParser.parseWeight(itemStrHex.substring(8, 12));
        model.heartRate = HistoryFieldParser.parseHeartRate(itemStrHex.substring(12, 14));
        // Only a 96-character reading holds the ten impedances, 20 kHz then 100 kHz, starting
        // after the spare byte at character 16.
        if (itemStrHex.length() >= 96) {
            long[] z = new long[10];
            for (int i = 0; i < 10; i++) z[i] = HistoryFieldParser.hexToLong(itemStrHex.substring(16 + i * 8, 24 + i * 8));
            model.z20KhzRightArmEnCode = z[0];
            model.z20KhzLeftArmEnCode = z[1];
            model.z20KhzTrunkEnCode = z[2];
            model.z20KhzRightLegEnCode = z[3];
            model.z20KhzLeftLegEnCode = z[4];
            model.z100KhzRightArmEnCode = z[5];
            model.z100KhzLeftArmEnCode = z[6];
            model.z100KhzTrunkEnCode = z[7];
            model.z100KhzRightLegEnCode = z[8];
            model.z100KhzLeftLegEnCode = z[9];
        } else if (itemStrHex.substring(14, 16).equals("01")) {
            model.impedance = HistoryFieldParser.parseImpedance(itemStrHex.substring(16, 24));
            model.ppImpedance100EnCode = HistoryFieldParser.parseImpedance(itemStrHex.substring(24, 32));
        }
        // The date comes from the same four-byte head that passed the age check.
        String dateTime = HistoryFieldParser.parseHistoryType(head);
        model.dateStr = dateTime;
        if (historyDataInterface != null) historyDataInterface.monitorHistoryData(model, dateTime);
    }
}
