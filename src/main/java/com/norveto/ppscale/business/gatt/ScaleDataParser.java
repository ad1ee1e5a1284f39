/*
 * Turns scale notifications, given as hex strings, into callbacks on the registered listeners, and
 * decodes the type-length records in history advertisements. onReceiveData picks a handler by the
 * frame's leading bytes. Frames that span a transfer are first queued by collectFrame or
 * collectBytes, then decoded in one pass when an F200 or FB00 end frame arrives. Impedance frames
 * (BF, DF) and weight frames (CE, CF) all fill one shared in-progress bodyModel, so impedance sent
 * before a CF lock is carried into the locked result. One singleton holds all this state, so
 * resetHistoryBuffers must run before a transfer: historyHex starts null and the end-frame
 * handlers append to it without a null check.
 */
package com.norveto.ppscale.business.gatt;

import com.dornenex.bluetooth.library.beacon.BeaconItem;
import com.dornenex.bluetooth.library.utils.ByteUtils;
import com.google.gson.Gson;
import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.PPUnitType;
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface;
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener;
import com.norveto.ppscale.business.ble.listener.PPDeviceLogInterface;
import com.norveto.ppscale.business.ble.listener.PPDeviceSetInfoInterface;
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface;
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface;
import com.norveto.ppscale.business.ota.OnOTAStateListener;
import com.norveto.ppscale.business.protocol.ProtocolConstants;
import com.norveto.ppscale.business.protocol.ScaleDataUtil;
import com.norveto.ppscale.business.torre.HistoryFieldParser;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.DateUtil;
import com.norveto.ppscale.util.FileUtilCallBack;
import com.norveto.ppscale.util.FileUtilsKotlin;
import com.norveto.ppscale.vo.PPWifiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi称 数据解析
 */
public class ScaleDataParser {
    /**
     * Used as the log prefix in the CE and CF weight parsers.
     */
    private static final String TAG = "a";
    private PPDataChangeListener dataChangeListener;//数据变化监听
    /**
     * Receives the acknowledgements and state reports that handleImpedanceAck decodes.
     */
    PPTorreDeviceModeChangeInterface modeChangeListener;
    private PPHistoryDataInterface historyDataListener;//历史测量数据监听
    private PPDeviceSetInfoInterface deviceSetInfoListener;
    private PPConfigWifiInfoInterface wifiConfigListener;
    private PPDeviceLogInterface deviceLogListener;
    private static volatile ScaleDataParser instance;
    /**
     * This field and lastReceiveTime are shared by parseCEData, parseCFData and collectFrame. A
     * frame seen by any of the three can therefore suppress an identical frame in another if it
     * arrives within 2.5 seconds.
     */
    private String lastReceivedData = ""; //上一条接收数据  用来过滤相同数据
    private long lastReceiveTime = 0; //上一条接收数据的时间
    private OnOTAStateListener otaStateListener;
    //多个数据帧
    private List<String> pendingFrames = new ArrayList<>();
    /**
     * Networks decoded by handleWifiList. New entries are appended on each decode; only
     * clearWifiList empties the list.
     */
    private List<PPWifiModel> wifiList = new ArrayList<>();  //保存wifi名称列表
    /**
     * Shared buffer for the concatenated payload of history, Wi-Fi list and device log transfers.
     * It stays null until resetHistoryBuffers or appendLogData creates it.
     */
    private StringBuffer historyHex;
    /**
     * Used to round-trip bodyModel through JSON, which gives lock listeners a separate copy of the
     * mutable model.
     */
    public Gson gson = new Gson();
    /**
     * Holds SSID text built up from successive 0A frames. A frame with index 0 restarts it.
     */
    private String ssidBuffer = "";
    /**
     * Holds password text built up from successive 0B frames, reset the same way as ssidBuffer.
     */
    private String passwordBuffer = "";
    /**
     * The measurement in progress, created lazily by the impedance and weight parsers. Only a CF
     * lock frame sets it back to null; CE frames keep reusing it.
     */
    PPBodyBaseModel bodyModel = null;

    /**
     * Read from the log-control start frame and used as the divisor in the log progress figure.
     */
    private long logStartTime;
    /**
     * Scale address passed to the log file writer; set by setDeviceLogListener.
     */
    String address;

    /**
     * Private so that getInstance is the only way to create the parser.
     */
    private ScaleDataParser() {
    }

    /**
     * Reads one record at startIndex: the first byte is its type, the next its length, then the
     * value bytes. For example, bytes 01 02 AA BB at index 0 give type 1, len 2 and value AA BB.
     * It returns null when there is no room for a header or a value, or when the length is not
     * positive.
     */
    public static BeaconItem parseBeaconItem(byte[] scanRecord, int startIndex) {
        // At least two bytes are needed for the type and length.
        if (scanRecord.length - startIndex < 2) {
            return null;
        }

        byte payloadLength = scanRecord[startIndex + 1];

        // The length is a signed byte, so a stored value of 0x80 or above reads as negative and
        // ends parsing here, just as 0 does.
        if (payloadLength <= 0) {
            return null;
        }

        byte dataType = scanRecord[startIndex];

        // The value must start inside the array; a record ending right after its header is treated
        // as the end of data.
        if (startIndex + 2 >= scanRecord.length) {
            return null;
        }

        BeaconItem item = new BeaconItem();

        int valueStartPosition = startIndex + 2;
        // The end index is computed as the last value byte: start + len - 1.
        int valueEndPosition = valueStartPosition + payloadLength - 1;

        // A value that runs past the array is clipped to the bytes present. len still keeps the
        // declared length, so the caller's next start lands past the end and its loop stops.
        if (valueEndPosition >= scanRecord.length) {
            valueEndPosition = scanRecord.length - 1;

        }

        // Masking reads the type as unsigned (0 to 255), so the switch in parseSyncHistory can
        // match it as an int.
        item.type = dataType & 0xFF;
        item.len = payloadLength;
        item.bytes = ByteUtils.getBytes(scanRecord, valueStartPosition, valueEndPosition);

        return item;
    }

    /**
     * Double-checked locking: the volatile field makes the second null check inside the lock see a
     * fully built instance.
     */
    public static ScaleDataParser getInstance() {
        if (instance == null) {
            synchronized (ScaleDataParser.class) {
                if (instance == null) {
                    instance = new ScaleDataParser();
                }
            }
        }
        return instance;
    }


    /**
     * 解析出beacon子数据项列表
     */
    public static List<BeaconItem> parseBeaconItems(byte[] scanRecord) {
        List<BeaconItem> beaconItems = new ArrayList<BeaconItem>();
        int startPosition = 0;

        BeaconItem beaconItem = null;
        while (startPosition < scanRecord.length) {
            beaconItem = parseBeaconItem(scanRecord, startPosition);
            if (beaconItem == null) {
                break;
            }

            beaconItems.add(beaconItem);
            startPosition += beaconItem.len + 2;

        }

        return beaconItems;
    }


    /**
     * Rebuilds history records from the queued frames. Each record is 100 hex chars: weight in 2
     * bytes, low byte first; a clock in 7 bytes; heart rate in 1 byte; then five 4-byte impedance
     * codes at 20 kHz and five at 100 kHz. Each record goes to the history listener, and
     * monitorHistoryEnd follows even when no frames are queued.
     */
    private void handleHistoryData(PPDeviceModel deviceModel) {
        if (!pendingFrames.isEmpty()) {
            //先拼接所有的历史数据
            for (String item : pendingFrames) {
                // Skips a 12-char (6-byte) header and takes the next 100 chars, which is one
                // record per frame. A frame shorter than 112 chars makes substring throw.
                historyHex.append(item.substring(12, 112));
            }
            Logger.d("calculateHistory:" + historyHex.toString());
            // 按照每 100 个字符拆分
            List<String> targetF2 = new ArrayList<>();
            int start = 0;
            int end = 100;
            // Slices the buffer into 100-char records. A final chunk shorter than 100 chars is
            // still taken, and decoding it would run past its end.
            while (start < historyHex.length()) {
                if (end > historyHex.length()) {
                    end = historyHex.length();
                }
                targetF2.add(historyHex.substring(start, end));
                start = end;
                end = start + 100;
            }
            //拆解每组数据
            if (!targetF2.isEmpty()) {
                for (String calculateHistory : targetF2) {
                    Logger.d("calculateHistory 历史数据拆包后 data:" + calculateHistory);
                    PPBodyBaseModel bodyModel7 = new PPBodyBaseModel();
                    int i = 0;
                    //重量 低字节在前
                    String weightLow = calculateHistory.substring(i, i += 2);
                    // Reverses the two weight bytes: hex 34 12 gives the string 1234 before
                    // conversion.
                    String weight_str = calculateHistory.substring(i, i += 2) + weightLow;
                    int weight_I = ByteUtil.hexToTen(weight_str);
                    //时间戳
                    String finalClock = ScaleDataUtil.parseClock(calculateHistory, i);
                    // The clock occupies chars 4 to 18, so heart rate is read at char 18 and the
                    // first impedance code at char 20.
                    i += 14; //跳过时间戳
                    //心率
                    int heartRate = ByteUtil.hexToTen(calculateHistory.substring(i, i += 2));

                    //阻抗
                    String EightElectrodeL1R1 = calculateHistory.substring(i, i += 8);
                    String EightElectrodeL1R2 = calculateHistory.substring(i, i += 8);
                    String EightElectrodeL1R3 = calculateHistory.substring(i, i += 8);
                    String EightElectrodeL1R4 = calculateHistory.substring(i, i += 8);
                    String EightElectrodeL1R5 = calculateHistory.substring(i, i += 8);
                    //20Khz
                    long l1R1Code20kHZ = HistoryFieldParser.hexToLong(EightElectrodeL1R1);
                    long l1R2Code20kHZ = HistoryFieldParser.hexToLong(EightElectrodeL1R2);
                    long l1R3Code20kHZ = HistoryFieldParser.hexToLong(EightElectrodeL1R3);
                    long l1R4Code20kHZ = HistoryFieldParser.hexToLong(EightElectrodeL1R4);
                    long l1R5Code20kHZ = HistoryFieldParser.hexToLong(EightElectrodeL1R5);

                    // The 100 kHz group fills chars 60 to 100, in the same limb order.
                    String EightElectrodeL2R1 = calculateHistory.substring(i, i += 8);
                    String EightElectrodeL2R2 = calculateHistory.substring(i, i += 8);
                    String EightElectrodeL2R3 = calculateHistory.substring(i, i += 8);
                    String EightElectrodeL2R4 = calculateHistory.substring(i, i += 8);
                    String EightElectrodeL2R5 = calculateHistory.substring(i, i += 8);
                    //100Khz
                    long l2R1Code100kHZ = HistoryFieldParser.hexToLong(EightElectrodeL2R1);
                    long l2R2Code100kHZ = HistoryFieldParser.hexToLong(EightElectrodeL2R2);
                    long l2R3Code100kHZ = HistoryFieldParser.hexToLong(EightElectrodeL2R3);
                    long l2R4Code100kHZ = HistoryFieldParser.hexToLong(EightElectrodeL2R4);
                    long l2R5Code100kHZ = HistoryFieldParser.hexToLong(EightElectrodeL2R5);

                    bodyModel7.weight = weight_I;
                    bodyModel7.heartRate = heartRate;

                    bodyModel7.z20KhzRightArmEnCode = l1R1Code20kHZ;
                    bodyModel7.z20KhzLeftArmEnCode = l1R2Code20kHZ;
                    bodyModel7.z20KhzTrunkEnCode = l1R3Code20kHZ;
                    bodyModel7.z20KhzRightLegEnCode = l1R4Code20kHZ;
                    bodyModel7.z20KhzLeftLegEnCode = l1R5Code20kHZ;

                    bodyModel7.z100KhzRightArmEnCode = l2R1Code100kHZ;
                    bodyModel7.z100KhzLeftArmEnCode = l2R2Code100kHZ;
                    bodyModel7.z100KhzTrunkEnCode = l2R3Code100kHZ;
                    bodyModel7.z100KhzRightLegEnCode = l2R4Code100kHZ;
                    bodyModel7.z100KhzLeftLegEnCode = l2R5Code100kHZ;

                    // Device, date and delivery are set only when a listener exists.
                    if (historyDataListener != null) {
                        bodyModel7.deviceModel = deviceModel;
                        bodyModel7.dateStr = finalClock;
                        long timeStamp = DateUtil.stringToLong(finalClock);
                        // Records whose clock converts to a time no later than
                        // MIN_HISTORY_TIMESTAMP are logged and dropped, not delivered.
                        if (timeStamp > ProtocolConstants.MIN_HISTORY_TIMESTAMP) {
                            Logger.e("History data weight:" + bodyModel7.weight + " timeStamp:" + timeStamp + " finalClock = " + finalClock);
                            historyDataListener.monitorHistoryData(bodyModel7, finalClock);
                        } else {
                            Logger.e("History data 数据异常:" + timeStamp + " finalClock = " + finalClock);
                        }
                    }
                }
            }

        }
        // Sent after all records, or alone when nothing was queued, so the listener always learns
        // the transfer is over.
        if (historyDataListener != null) {
            historyDataListener.monitorHistoryEnd(deviceModel);
        }
    }

    /**
     * Matches four fixed acknowledgement frames case-insensitively, plus an FDA0 state report. In
     * each callback the first argument is 1 for an acknowledgement (value 0) and 2 for a report
     * that carries a state. The on and off acks for a switch produce identical callbacks.
     */
    private void handleImpedanceAck(String mReciveData) {
        //阻抗及心率开关回复
        if (modeChangeListener != null) {
            if (mReciveData.equalsIgnoreCase("55FD41BCAA")) {
                // 关闭阻抗 + 停止心率
                modeChangeListener.controlImpendanceCallBack(1, 0);
            } else if (mReciveData.equalsIgnoreCase("55FD38C5AA")) {
                //开启阻抗
                modeChangeListener.controlImpendanceCallBack(1, 0);
            } else if (mReciveData.equalsIgnoreCase("55FD44B9AA")) {
                // 开启 + 心率
                modeChangeListener.readHeartRateStateCallBack(1, 0);
            } else if (mReciveData.equalsIgnoreCase("55FD43BEAA")) {
                ///关闭心率
                modeChangeListener.readHeartRateStateCallBack(1, 0);
            } else if (mReciveData.startsWith("FDA0")){
                //上传是否开启了阻抗测量 及心率测量 （同样的 心率测量只在开启阻抗测量的情况下才有效）
                String impedanceMeasure = mReciveData.substring(4, 6);
                int impendanceState = ByteUtil.hexToTen(impedanceMeasure);
                modeChangeListener.controlImpendanceCallBack(2, impendanceState);

                String heartRateMeasure = mReciveData.substring(6, 8);
                int heartState = ByteUtil.hexToTen(heartRateMeasure);
                modeChangeListener.readHeartRateStateCallBack(2, heartState);
            }
        }
    }

    /**
     * A BF frame carries all five impedance codes for one frequency. Byte 1 equal to 00 selects 20
     * kHz and any other value selects 100 kHz. The 40 payload chars from char 4 are split into
     * 8-char codes for right arm, left arm, trunk, right leg and left leg. The frame must hold at
     * least 44 chars.
     */
    private void parseImpedanceData(String mReciveData) {
        if (bodyModel == null) {
            bodyModel = new PPBodyBaseModel();
        }
        String field2 = mReciveData.substring(2, 4);
        String impedanceData = mReciveData.substring(4);
        Logger.d("impedanceData:" + impedanceData);
        if (field2.equals("00")) {
            bodyModel.z20KhzRightArmEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(0, 8));
            bodyModel.z20KhzLeftArmEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(8, 16));
            bodyModel.z20KhzTrunkEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(16, 24));
            bodyModel.z20KhzRightLegEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(24, 32));
            bodyModel.z20KhzLeftLegEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(32, 40));

        } else {
            bodyModel.z100KhzRightArmEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(0, 8));
            bodyModel.z100KhzLeftArmEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(8, 16));
            bodyModel.z100KhzTrunkEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(16, 24));
            bodyModel.z100KhzRightLegEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(24, 32));
            bodyModel.z100KhzLeftLegEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(32, 40));
        }
    }

    /**
     * A DF frame carries half of one frequency's codes. Byte 2 equal to 00 selects the upper body
     * (three codes: arms and trunk); otherwise it is the two legs. Byte 3 equal to 00 selects 20
     * kHz, otherwise 100 kHz. For example, bytes 00 then 01 write the three 100 kHz upper-body
     * codes from the payload that starts at char 8.
     */
    private void parseImpedanceSegment(String mReciveData) {
        if (bodyModel == null) {
            bodyModel = new PPBodyBaseModel();
        }
        String field2 = mReciveData.substring(4, 6);
        String field3 = mReciveData.substring(6, 8);
        String impedanceData = mReciveData.substring(8);
        Logger.d("impedanceData:" + impedanceData);
        if (field2.equals("00")) {
            if (field3.equals("00")) {
                bodyModel.z20KhzRightArmEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(0, 8));
                bodyModel.z20KhzLeftArmEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(8, 16));
                bodyModel.z20KhzTrunkEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(16, 24));

            } else {
                bodyModel.z100KhzRightArmEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(0, 8));
                bodyModel.z100KhzLeftArmEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(8, 16));
                bodyModel.z100KhzTrunkEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(16, 24));
            }
        } else {
            if (field3.equals("00")) {
                bodyModel.z20KhzRightLegEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(0, 8));
                bodyModel.z20KhzLeftLegEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(8, 16));
            } else {
                bodyModel.z100KhzRightLegEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(0, 8));
                bodyModel.z100KhzLeftLegEnCode = HistoryFieldParser.hexToLong(impedanceData.substring(8, 16));
            }
        }
    }

    /**
     * Handles CE weight frames. Byte 9 (chars 18–20) sets the meaning: 01 is a live reading, 02 is
     * overweight and 00 is a lock. Other codes update the model with no callback. Each accepted
     * frame resets impedance to 0.
     */
    private void parseCEData(String mReciveData, PPDeviceModel deviceModel) {
        //判断数据完全相同且2.5秒内，才是重复数据
        if(lastReceivedData.equals(mReciveData)&&System.currentTimeMillis() - lastReceiveTime < 2500){
            lastReceiveTime = System.currentTimeMillis();;//更新时间
            return;
        }
        Logger.d(TAG + " analyticalCE lastReciveData---------  " + lastReceivedData + " reciveData---------  " + mReciveData);
        lastReceivedData = mReciveData;
        lastReceiveTime = System.currentTimeMillis();
        if (bodyModel == null) {
            bodyModel = new PPBodyBaseModel();
        }
        ///解析单位
        PPUnitType unitType = ScaleDataUtil.parseUnit(mReciveData, deviceModel);
        int weightKgInt = ScaleDataUtil.parseWeight(mReciveData);
        String weightDataType = mReciveData.substring(18, 20);
        bodyModel.impedance = 0;//阻抗
        bodyModel.deviceModel = deviceModel;
        bodyModel.unit = unitType;
        bodyModel.weight = weightKgInt;
        if (weightDataType.equals("01")) {
            if (dataChangeListener != null) {
                dataChangeListener.monitorProcessData(bodyModel, deviceModel);
            }
        } else if (weightDataType.equals("02")) {
            if (dataChangeListener != null) {
                dataChangeListener.monitorOverWeight();
            }
        } else if (weightDataType.equals("00")) {
            Logger.d(ScaleDataParser.TAG + " ppScale_ weight scale lockData weightKgInt = " + weightKgInt);
            bodyModel.isHeartRating = false;
            // The JSON round trip hands the listener a separate object, so later frames that
            // change bodyModel do not alter a delivered lock result. On a conversion exception the
            // stack trace is printed and no lock callback fires.
            try {
                String bodyModelJson = gson.toJson(bodyModel);
                PPBodyBaseModel lockBodyModel = gson.fromJson(bodyModelJson, PPBodyBaseModel.class);
                if (dataChangeListener != null) {
                    dataChangeListener.monitorLockData(lockBodyModel, deviceModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes a Wi-Fi scan from the queued frames. After a 4-char header is dropped from each
     * frame, the payload is split at 00 bytes. Each entry is a 1-byte signal value, then 34 hex
     * chars converted to text and logged as the MAC, then the SSID bytes. The whole list goes to
     * the listener even when no frames were queued.
     */
    private void handleWifiList() {
        if (!pendingFrames.isEmpty()) {
            //先拼接所有的wifi列表数据
            for (String item : pendingFrames) {
                historyHex.append(item.substring(4));
            }
            Logger.d("calculateHistory:" + historyHex.toString());
            String wifiListHex = historyHex.toString();
            //wifi列表
            List<String> targetF2 = new ArrayList<>();
            // 记录上一条wifi数据的起始索引
            int prevIndex = 0;
            // 遍历输入字符串
            for (int i = 0; i < wifiListHex.length(); i+=2) {
                String tempStr = wifiListHex.substring(i, i + 2);
                if (tempStr.equals("00")) {
                    String wifiinfodata = wifiListHex.substring(prevIndex, i);
                    targetF2.add(wifiinfodata);
                    Logger.d("wifiListHex targetF2 item hex :" + wifiinfodata);
                    prevIndex = i +2;
                }
            }
            for (String item: targetF2) {
                // An entry must have at least 36 chars (signal plus MAC) or substring throws. For
                // example, C8 + 34 MAC chars + 4142 gives the signal from C8 and the SSID from
                // 4142.
                String sgin = item.substring(0, 2);
                String mac = item.substring(2, 36);
                String ssid = item.substring(36);
                int signval = ByteUtil.hexToTen(sgin);
                String macStr = ByteUtil.hexStringToString(mac);
                Logger.e("wifiListHex targetF2 ssidHex： "+ ssid);
                String ssidStr = ByteUtil.hexStringToString(ssid);
                PPWifiModel wifiModel = new PPWifiModel();
                wifiModel.setSign(signval);
                wifiModel.setSsid(ssidStr);
                Logger.d("wifiListHex targetF2 ssid： "+ ssidStr + " sign = " + signval + " mac:" + macStr);
                wifiList.add(wifiModel);
            }
        }
        if (wifiConfigListener != null) {
            wifiConfigListener.monitorWiFiListSuccess(wifiList);
        }
    }

    /**
     * Routes frames that arrive through onReceiveBytes. First byte 00 means log content and 01
     * means log control; anything else is ignored.
     */
    private void dispatchF2Data(String reciveData) {
        String field1 = reciveData.substring(0, 2);
        switch (field1) {
            case "00": //log
                Logger.v("protocoDataF2--------- reciveData---------  " + reciveData);
                appendLogData(reciveData);
                break;
            case "01": //log控制
                Logger.d("protocoDataF2--------- reciveData---------  " + reciveData);
                handleLogControl(reciveData);
                break;
            default:

                break;
        }
    }

    /**
     * Handles CF weight frames with the same 2.5 s duplicate filter as CE. Unlike CE, it keeps
     * impedance already stored by BF or DF frames. Type byte 9 means: 01 live, 02 overweight, 08
     * impedance measurement failed, 05 heart rate in progress, 06 nothing, 00 lock.
     */
    private void parseCFData(String mReciveData, PPDeviceModel deviceModel) {
        // 判断数据完全相同且2.5秒内，才是重复数据
        if(lastReceivedData.equals(mReciveData)&&System.currentTimeMillis() - lastReceiveTime < 2500){
            lastReceiveTime = System.currentTimeMillis();;//更新时间
            return;
        }
        Logger.d(TAG + " analyticalCF lastReciveData---------  " + lastReceivedData + " reciveData---------  " + mReciveData);
        lastReceivedData = mReciveData;
        lastReceiveTime = System.currentTimeMillis();
        if (bodyModel == null) {
            bodyModel = new PPBodyBaseModel();
        }
        ///解析单位
        PPUnitType unitType = ScaleDataUtil.parseUnit(mReciveData, deviceModel);
        int weightKgInt =  ScaleDataUtil.parseWeight(mReciveData);
        String weightDataType = mReciveData.substring(18, 20);
        bodyModel.deviceModel = deviceModel;
        bodyModel.unit = unitType;
        if (weightDataType.equals("01")) {
            bodyModel.weight = weightKgInt;
            if (dataChangeListener != null) {
                dataChangeListener.monitorProcessData(bodyModel, deviceModel);
            }
        } else if (weightDataType.equals("02")) {
            if (dataChangeListener != null) {
                dataChangeListener.monitorOverWeight();
            }
        } else if (weightDataType.equals("08")) {
            if (dataChangeListener != null) {
                dataChangeListener.onImpedanceFatting();
            }
        } else if (weightDataType.equals("05")){
            //心率正在测量中
            int mode = ByteUtil.hexToTen(mReciveData.substring(4, 6));
            if ((mode & 0x80) == 128) {
                bodyModel.isHeartRating = true;
                if (dataChangeListener != null) {
                    dataChangeListener.monitorLockData(bodyModel, deviceModel);
                }
            }
            bodyModel.weight = weightKgInt;
        } else if (weightDataType.equals("06")){
           // 心率不在测量状态中
        }else if (weightDataType.equals("00")) {
            // With both top bits set (0xC5 & 0xC0 = 0xC0), byte 1 is a heart rate and the stored
            // weight is left as it was. Otherwise, as with 0x85, which gives 0x80, the frame's
            // weight is stored.
            int mode = ByteUtil.hexToTen(mReciveData.substring(4, 6));
            if ((mode & 0xC0) == 192) {
                String heart = mReciveData.substring(2, 4);
                bodyModel.heartRate = ByteUtil.hexToTen(heart);
            } else {
                bodyModel.weight = weightKgInt;
            }
            bodyModel.isHeartRating = false;
            try {
                String bodyModelJson = gson.toJson(bodyModel);
                PPBodyBaseModel lockBodyModel = gson.fromJson(bodyModelJson, PPBodyBaseModel.class);
                if (dataChangeListener != null) {
                    dataChangeListener.monitorLockData(lockBodyModel, deviceModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the model after the copy means impedance and heart rate from this
            // measurement cannot leak into the next one.
            bodyModel = null;
        }
    }

    /**
     * Appends log content, without its 4-char header, only while ScaleBleClient is in the log work
     * mode; otherwise the frame is discarded. Progress is reported as (hex length / logStartTime)
     * / 2 × 100. For example, 1000 hex chars with logStartTime 1000 gives 0.5, reported as 50.
     */
    private void appendLogData(String reciveData) {
        if(historyHex == null){
            historyHex = new StringBuffer();
        }
        int workMode = ScaleBleClient.getInstance().workMode;
        if(workMode == HistoryFieldParser.LOG_WORK_MODE){
            if (historyHex != null) {
                String data = reciveData.substring(4);
                historyHex.append(data);
                if(deviceLogListener != null){
                    double pec = ((historyHex.length()*1.0/logStartTime)/2.00);
                    deviceLogListener.syncLoging((int) (pec*100));
                }
            }
        }

    }

    /**
     * Byte 2 selects the log step. 01 starts a log: 8 chars at char 6 become logStartTime and the
     * next 8 chars a check value, both echoed back through sendSetting. 03 ends it: the client
     * sends sendDeviceLogCommand, the buffered hex is converted to text, and the result is written
     * to a file named from the address and device.
     */
    private void handleLogControl(String reciveData){
        String field2 = reciveData.substring(4, 6);
        if(field2.equals("01")){
            String timeStamp = reciveData.substring(6, 14);
            logStartTime = HistoryFieldParser.hexToLong(timeStamp);
            String checknum = reciveData.substring(14, 22);
            ScaleBleClient.getInstance().sendSetting(timeStamp, checknum);
            if(deviceLogListener != null){
                deviceLogListener.syncLogStart();
            }
        }else if(field2.equals("03")){
            ScaleBleClient.getInstance().sendDeviceLogCommand();
            if (historyHex != null) {
                String logPorotocolString = ByteUtil.hexStringToString(historyHex.toString());
                // The string returned by the file writer is what syncLogEnd reports to the log
                // listener.
                FileUtilsKotlin.INSTANCE.createFileAndWrite(address, ScaleBleClient.getInstance().device.getDeviceName(), ScaleBleClient.getInstance().device.getDeviceMac(), logPorotocolString, new FileUtilCallBack() {
                    @Override
                    public void callBack(String s) {
                        if(deviceLogListener != null){
                            deviceLogListener.syncLogEnd(s);
                        }
                    }
                });
            }
        }
    }

    public void setWifiConfigListener(PPConfigWifiInfoInterface configWifiInfoInterface) {
        this.wifiConfigListener = configWifiInfoInterface;
    }

    public void setDataChangeListener(PPDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setDeviceSetInfoListener(PPDeviceSetInfoInterface deviceSetInfoInterface) {
        this.deviceSetInfoListener = deviceSetInfoInterface;
    }

    public void setHistoryDataListener(PPHistoryDataInterface historyDataListener) {
        this.historyDataListener = historyDataListener;
    }

    public void setModeChangeListener(PPTorreDeviceModeChangeInterface defaultModeChange) {
        this.modeChangeListener = defaultModeChange;
    }

    public void setOtaStateListener(OnOTAStateListener otaStateListener) {
        this.otaStateListener = otaStateListener;
    }


    /**
     * Tests the frame's leading bytes in order and hands the frame to the first match. Any frame
     * that matches nothing goes to ScaleBleClient's reviveDataHandle, if one is set.
     */
    public void onReceiveData(final String data, PPDeviceModel deviceModel) {
        if (data.startsWith("55")||data.startsWith("FDA0")) {
            handleImpedanceAck(data);
        } else if (data.startsWith("06")) {
            String hexStringToString = ByteUtil.hexStringToString(data.substring(2));
            if (wifiConfigListener != null) {
                wifiConfigListener.monitorConfigSn(hexStringToString, deviceModel);
            }
        } else if (data.startsWith("0A")) {
            // 0A frame layout: byte 1 is the piece count, byte 2 is the zero-based piece index,
            // byte 3 is skipped, and the text runs from char 8 up to the final byte, which is
            // excluded. For example, count 02 and index 01 give piece 2 of 2, so the SSID is
            // reported.
            String pieceHex = data.substring(8, data.length() - 2);
            String totalHex = data.substring(2, 4);
            String indexHex = data.substring(4, 6);
            int pieceNumber = ByteUtil.hexToTen(indexHex) + 1;
            int pieceCount = ByteUtil.hexToTen(totalHex);
            if (pieceNumber <= 1) {
                ssidBuffer = "";
            }
            // Empty pieces add nothing. The 0B branch has no such check and converts the piece as
            // it is.
            if (!pieceHex.isEmpty()) {
                String ssidPiece = ByteUtil.hexStringToString(pieceHex);
                ssidBuffer = ssidBuffer + ssidPiece;
            }
            Logger.d("读取到设备的 ssid:" + ssidBuffer);
            // Only the piece whose number equals the count triggers the callback. If pieces arrive
            // out of order or are missing, the assembled text is never reported.
            if (pieceCount == pieceNumber) {
                //是最后一个字段
                if (wifiConfigListener != null) {
                    wifiConfigListener.monitorConfigSsid(ssidBuffer, deviceModel);
                }
            }
        } else if (data.startsWith("0B")) {
            String pieceHex = data.substring(8, data.length() - 2);
            String totalHex = data.substring(2, 4);
            String indexHex = data.substring(4, 6);
            int pieceNumber = ByteUtil.hexToTen(indexHex) + 1;
            int pieceCount = ByteUtil.hexToTen(totalHex);
            if (pieceNumber <= 1) {
                passwordBuffer = "";
            }
            String passwordString = ByteUtil.hexStringToString(pieceHex);
            passwordBuffer = passwordBuffer + passwordString;
            if (pieceCount == pieceNumber) {
                //是最后一个字段
                if (wifiConfigListener != null) {
                    wifiConfigListener.monitorConfigPassword(passwordBuffer, deviceModel);
                }
            }

        } else if (data.startsWith("F501")) {
            // This reply is reported as an empty SSID.
            if (wifiConfigListener != null) {
                wifiConfigListener.monitorConfigSsid("", deviceModel);
            }
        } else if (data.startsWith("F700")) {
            if (wifiConfigListener != null) {
                wifiConfigListener.monitorModifyServerIpSuccess();
            }
        } else if (data.startsWith("F800")) {
            if (wifiConfigListener != null) {
                wifiConfigListener.monitorModifyServerDomainSuccess();
            }
        } else if (data.startsWith("F901")) {
            if (deviceSetInfoListener != null) {
                deviceSetInfoListener.monitorResetStateSuccess();
            }
        } else if (data.startsWith("F200")) {
            // End of a history transfer. Queued frames are decoded; otherwise only the end is
            // reported.
            if (!pendingFrames.isEmpty()) {
                //还有多条历史数据要处理
                handleHistoryData(deviceModel);
            } else if (historyDataListener != null) {
                historyDataListener.monitorHistoryEnd(deviceModel);
            }
        } else if (data.startsWith("FB00")) {
            // End of a Wi-Fi list transfer. FB01 and FB02 report failure codes 0 and 1.
            if (!pendingFrames.isEmpty()) {
                //还有多条wifi列表数据数据要处理
                handleWifiList();
            } else if (wifiConfigListener != null) {
                wifiConfigListener.monitorWiFiListSuccess(wifiList);
            }

        } else if (data.startsWith("FB01")) {
            if (wifiConfigListener != null) {
                wifiConfigListener.monitorWiFiListFail(0);
            }
        } else if (data.startsWith("FB02")) {
            if (wifiConfigListener != null) {
                wifiConfigListener.monitorWiFiListFail(1);
            }
        } else if (data.startsWith("EF00")) {
            // OTA replies: EF00 is success, and EF01, EF02 and EF03 map to failure codes 3, 2 and
            // 4.
            if (otaStateListener != null) {
                otaStateListener.onUpdateSucess();
            }
        } else if (data.startsWith("EF01")) {
            if (otaStateListener != null) {
                otaStateListener.onUpdateFail(3);
            }
        } else if (data.startsWith("EF02")) {
            if (otaStateListener != null) {
                //固件传输错误
                otaStateListener.onUpdateFail(2);
            }
        } else if (data.startsWith("EF03")) {
            if (otaStateListener != null) {
                otaStateListener.onUpdateFail(4);
            }
        } else if (data.startsWith("BF")) {
            parseImpedanceData(data);
        } else if (data.startsWith("DF")) {
            parseImpedanceSegment(data);
        } else if (data.startsWith("CF")) {
            parseCFData(data, deviceModel);
        } else if (data.startsWith("CE")) {
            parseCEData(data, deviceModel);
        } else {
            if (ScaleBleClient.getInstance().reviveDataHandle != null) {
                ScaleBleClient.getInstance().reviveDataHandle.onReciveDataHex(data);
            }
        }
    }

    /**
     * The address is kept for naming the log file written when a log ends.
     */
    public void setDeviceLogListener(String scaleAddress, PPDeviceLogInterface deviceLogListener) {
        this.address = scaleAddress;
        this.deviceLogListener = deviceLogListener;

    }

    /**
     * Decodes one history advertisement. The clock is read from hex char 6 and the records start
     * after a 10-byte header. Each record's type chooses the field: 1 is weight, low byte first;
     * 4–8 are the 20 kHz codes and 9–13 the 100 kHz codes, each in the order right arm, left arm,
     * trunk, right leg, left leg; 14 is heart rate. Other types are ignored, and fields with no
     * record keep their defaults.
     */
    public synchronized void parseSyncHistory(byte[] scanRecord, PPDeviceModel deviceModel) {
        String hex = ByteUtil.byteToString(scanRecord);
        //-截取时间戳
        String finalClock = ScaleDataUtil.parseClock(hex, 6);
        // The record needs at least 10 bytes; a shorter one gives a negative array size and
        // throws.
        byte[] newBytes = new byte[scanRecord.length - 10];
        System.arraycopy(scanRecord, 10, newBytes, 0, scanRecord.length - 10);
        List<BeaconItem> beaconItems = parseBeaconItems(newBytes);
        PPBodyBaseModel consumeHistoryModel = new PPBodyBaseModel();
        for (BeaconItem item : beaconItems) {
            String dataHex = ByteUtil.byteToString(item.bytes);
            Logger.d("type:"+item.type+" syncHistory item 8电极 dataHex : " + dataHex);
            switch (item.type){
                case 1: //weight 低字节在前
                    int i =0;
                    String weightLow = dataHex.substring(i, i+=2);
                    String weight_str = dataHex.substring(i, i+=2) + weightLow;
                    int weight_I = ByteUtil.hexToTen(weight_str);
                    consumeHistoryModel.weight = weight_I;
                    break;
                case 4:  //R1 20HZ
                    String EightElectrodeL1R1 = dataHex.substring(0, 8);
                    long l1R1Code20kHZ = HistoryFieldParser.hexToLong(EightElectrodeL1R1);
                    consumeHistoryModel.z20KhzRightArmEnCode = l1R1Code20kHZ;
                    break;
                case 5:  //R2 20HZ
                    String EightElectrodeL1R2 = dataHex.substring(0, 8);
                    long l1R2Code20kHZ = HistoryFieldParser.hexToLong(EightElectrodeL1R2);
                    consumeHistoryModel.z20KhzLeftArmEnCode = l1R2Code20kHZ;
                    break;
                case 6:   //L1
                    String EightElectrodeL1R3 = dataHex.substring(0, 8);
                    long l1R3Code20kHZ = HistoryFieldParser.hexToLong(EightElectrodeL1R3);
                    consumeHistoryModel.z20KhzTrunkEnCode = l1R3Code20kHZ;
                    break;
                case 7: // R4
                    String EightElectrodeL1R4 = dataHex.substring(0, 8);
                    long l1R4Code20kHZ = HistoryFieldParser.hexToLong(EightElectrodeL1R4);
                    consumeHistoryModel.z20KhzRightLegEnCode = l1R4Code20kHZ;
                    break;
                case 8: //R5
                    String EightElectrodeL1R5 = dataHex.substring(0, 8);
                    long l1R5Code20kHZ = HistoryFieldParser.hexToLong(EightElectrodeL1R5);
                    consumeHistoryModel.z20KhzLeftLegEnCode = l1R5Code20kHZ;
                    break;
                case 9:  //R1 100
                    String EightElectrodeL2R1 = dataHex.substring(0, 8);
                    long l2R1Code100kHZ = HistoryFieldParser.hexToLong(EightElectrodeL2R1);
                    consumeHistoryModel.z100KhzRightArmEnCode = l2R1Code100kHZ;
                    break;
                case 10:  //R2 100
                    String EightElectrodeL2R2 = dataHex.substring(0, 8);
                    long l2R2Code100kHZ = HistoryFieldParser.hexToLong(EightElectrodeL2R2);
                    consumeHistoryModel.z100KhzLeftArmEnCode = l2R2Code100kHZ;
                    break;
                case 11:  // L2  Trunk
                    String EightElectrodeL2R3 = dataHex.substring(0, 8);
                    long l2R3Code100kHZ = HistoryFieldParser.hexToLong(EightElectrodeL2R3);
                    consumeHistoryModel.z100KhzTrunkEnCode = l2R3Code100kHZ;
                    break;
                case 12:   // R4
                    String EightElectrodeL2R4 = dataHex.substring(0, 8);
                    long l2R4Code100kHZ = HistoryFieldParser.hexToLong(EightElectrodeL2R4);
                    consumeHistoryModel.z100KhzRightLegEnCode = l2R4Code100kHZ;
                    break;
                case 13: //R5
                    String EightElectrodeL2R5 = dataHex.substring(0, 8);
                    long l2R5Code100kHZ = HistoryFieldParser.hexToLong(EightElectrodeL2R5);
                    consumeHistoryModel.z100KhzLeftLegEnCode = l2R5Code100kHZ;
                    break;
                case 14: //heart
                    String hearthex = dataHex.substring(0, 2);
                    int hearthvalue = ByteUtil.hexToTen(hearthex);
                    consumeHistoryModel.heartRate = hearthvalue;
                    break;
            }
        }
        if (historyDataListener != null) {
            consumeHistoryModel.deviceModel = deviceModel;
            consumeHistoryModel.dateStr = finalClock;
            long timeStamp = DateUtil.stringToLong(finalClock);
            // Uses the same timestamp cut-off as the queued history path.
            if (timeStamp > ProtocolConstants.MIN_HISTORY_TIMESTAMP) {
                Logger.e("History data weight:" + consumeHistoryModel.weight + " timeStamp:" + timeStamp + " finalClock = " + finalClock);
                historyDataListener.monitorHistoryData(consumeHistoryModel, finalClock);
            } else {
                Logger.e("History data 数据异常:" + timeStamp + " finalClock = " + finalClock);
            }
        }
    }

    /**
     * Creates or empties historyHex and clears the frame queue. Call it before a history or Wi-Fi
     * list transfer so that leftover payload is not decoded again. The Wi-Fi list itself is
     * cleared separately by clearWifiList.
     */
    public void resetHistoryBuffers() {
        if(historyHex == null){
            historyHex = new StringBuffer();
        }else {
            //清除所有字符
            historyHex.delete(0, historyHex.length());
        }
        if(pendingFrames != null){
            pendingFrames.clear();
        }
    }

    /**
     * 收集多帧数据
     *
     * @param data        单帧数据
     * @param deviceModel 设备型号
     */
    public synchronized void collectFrame(final String data, PPDeviceModel deviceModel) {
        // 判断数据完全相同且2.5秒内，才是重复数据
        if (!lastReceivedData.equals(data) || System.currentTimeMillis() - lastReceiveTime > 2500) {
            // Queues the frame only if it differs from the last one or the last one is more than
            // 2500 ms old. A repeat at exactly 2500 ms is dropped here but would pass the CE and
            // CF filters. A dropped repeat does not refresh the time.
            lastReceiveTime = System.currentTimeMillis();//更新时间
            lastReceivedData = data;
            pendingFrames.add(data);

        }
    }

    /**
     * Queues every call with no duplicate filtering.
     */
    public synchronized void collectBytes(byte[] scanRecord, PPDeviceModel deviceModel) {
        String data = ByteUtil.byteToString(scanRecord);
        pendingFrames.add(data);

    }

    /**
     * Separate from resetHistoryBuffers; without it, handleWifiList appends to the entries from
     * earlier scans.
     */
    public void clearWifiList() {
        wifiList.clear();
    }

    /**
     * Byte notifications reach only the log handlers; dispatchF2Data ignores everything else.
     */
    public void onReceiveBytes(byte[] value, PPDeviceModel deviceModel) {
        String data = ByteUtil.byteToString(value);
        dispatchF2Data(data);
    }
}
