/*
 * Holds the result of one transfer (device settings, device name, cancel flag, error code, parity
 * and checksum counters, and extra parameters) in public fields that callers fill in before
 * calling toBQRecord. toBQRecord copies these values into one BQRecord. The counters go into a
 * nested "monitor" record, and the extras go into a "param" array of key/value records. Most
 * values are also logged through DebugLog as they are written. The conversion also overwrites
 * errorCodeHex, so that field matches errorCode only after toBQRecord has run.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet1;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet2;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.matSystem.BQRecord;

/**
 * OGSC転送レコードクラス
 */
public class OgscTransferRecord{

    public static final String TAG = "k";
    public String version        = "08.02.004_006_006";
    public OGSCEquipmentParameterSet1 equipmentSet1 = null;
    public OGSCEquipmentParameterSet2 equipmentSet2 = null;
    public String deviceName = "";
    public boolean cancelled = false;
    public long errorCode    = 0L;
    /**
     * Rewritten from errorCode on every toBQRecord call; any value set here beforehand is
     * discarded.
     */
    public String errorCodeHex = "";
    public OgscMonitor monitor = new OgscMonitor();
    public String transferMode = "";
    /**
     * Optional; when present, every entry except the two keys removed in toBQRecord ends up in the
     * "param" field.
     */
    public Bundle extras   = null;

    /**
     * 実行モニタクラス
     */
    public static class OgscMonitor{
        /** パリティエラー */
        public long parityError = 0L;
        /** パリティエラー（2進数）*/
        public String parityErrorBinary = "";
        /** チェックサムエラー */
        public long checkSumError = 0L;
        /** チェックサムエラー（2進数）*/
        public ArrayList<String> checkSumErrorBinary = new ArrayList<String>();
    }

	/**
	 * 転送レコードをBQRecordに変換する。
	 *
	 * @return 変換後のBQRecord
	 *
	 */
	public BQRecord toBQRecord() {
	    BQRecord bqRecord = new BQRecord();

	    // BundleをBQRecordのリストに変換する。
        Bundle trialExtra = new Bundle();
	    if (null == extras){
	    } else {
            // The entries are copied into a fresh Bundle so the two removals below leave the
            // caller's extras untouched.
            trialExtra.putAll(extras);
            trialExtra.remove("ogscEquipmentDefinitionInfo");
            trialExtra.remove("ogscGACustomDimensionInfo");

	    }

        // "param" is written only when something remains, so null extras, or extras holding only
        // the two excluded keys, produce no "param" field at all.
        if (trialExtra.size() > 0) {
            // Each Bundle entry becomes one BQRecord whose field names are "key" and "value".
            ArrayList<BQRecord> modeRecordList = DataConvert.convertBundleToBQRecordList(trialExtra,
                    "key",
                    "value");

            Object[] modeArray = modeRecordList.toArray();
            List<Object> modeList = Arrays.asList(modeArray);
            // The list is turned into a typed BQRecord[] array, sized to the list, before being
            // stored.
            BQRecord[] modeRecordArray = modeList.toArray(new BQRecord[modeRecordList.size()]);
            bqRecord.putField(modeRecordArray, "param");
        }

        bqRecord.putField(version, "version");
	    DebugLog.s("[OGSC]", TAG, DebugLog.eLogKind.M, "ogsc.version is ", version, ".");

	    if (null != equipmentSet1) {
            // The enum is stored by ordinal, so reordering the constants of
            // OGSCEquipmentParameterSet1 changes the stored number; a null setting leaves "param1"
            // out.
            bqRecord.putField(equipmentSet1.ordinal(), "param1");
            DebugLog.s("[OGSC]", TAG, DebugLog.eLogKind.M, "ogsc.param1 is ", equipmentSet1.ordinal(), ".");
	    }

        if (null != equipmentSet2) {
            bqRecord.putField(equipmentSet2.ordinal(), "param2");
            DebugLog.s("[OGSC]", TAG, DebugLog.eLogKind.M, "ogsc.param2 is ", equipmentSet2.ordinal(), ".");
        }

        bqRecord.putField(deviceName, "deviceName");
        DebugLog.s("[OGSC]", TAG, DebugLog.eLogKind.M, "ogsc.deviceName is ", deviceName, ".");

        bqRecord.putField(cancelled, "cancel");
        DebugLog.s("[OGSC]", TAG, DebugLog.eLogKind.M, "ogsc.cancel is ", cancelled, ".");

        // 16桁の16進数
        errorCodeHex = (String.format("0x%016x", errorCode));
        // errorCode is written as 0x plus 16 zero-padded lowercase hex digits, e.g. 255 gives
        // "0x00000000000000ff"; a negative long prints as its two's complement, so -1 gives
        // "0xffffffffffffffff".
        bqRecord.putField(errorCodeHex, "errorCode");
        DebugLog.s("[OGSC]", TAG, DebugLog.eLogKind.M, "ogsc.errorCode is ", errorCodeHex, ".");

        // The counters go into a separate record nested under "monitor"; the two binary fields are
        // stored but not logged.
        BQRecord monitorRecord = new BQRecord();

        monitorRecord.putField(monitor.parityError, "parityError");
        DebugLog.s("[OGSC]", TAG, DebugLog.eLogKind.M, "ogsc.monitor.parityError is ", monitor.parityError, ".");

        monitorRecord.putField(monitor.parityErrorBinary, "parityErrorBinary");

        monitorRecord.putField(monitor.checkSumError, "checkSumError");
        DebugLog.s("[OGSC]", TAG, DebugLog.eLogKind.M, "ogsc.monitor.checkSumError is ", monitor.checkSumError, ".");

        // The list is copied into a String[] of the same size; an empty list yields a zero-length
        // array rather than a missing field.
        monitorRecord.putField(monitor.checkSumErrorBinary.toArray(new String[monitor.checkSumErrorBinary.size()]), "checkSumErrorBinary");

        bqRecord.putField(monitorRecord, "monitor");

        bqRecord.putField(transferMode, "transferMode");
        DebugLog.s("[OGSC]", TAG, DebugLog.eLogKind.M, "ogsc.transferMode is ", transferMode, ".");

        return bqRecord;
    }
}
