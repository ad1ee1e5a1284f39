/*
 * Returns a device object for a sender, chosen by profile number and reused per device address
 * through a cache. For a supported profile it looks up the cache entry for the sender's address
 * and reuses it only when it is the class for that profile; otherwise it builds a new one. The
 * result is then stored under the address, replacing any entry of another class. The method is
 * synchronized, so the lookup, the choice and the store happen as one step for concurrent callers.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.BloodPressureSession;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.GlucoseRecordReader;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.PulseOximeterReadingStateMachine;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.WlpDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.WeakReferenceCache;

/**
 * OGSCDeviceを作成するクラス
 *
 */
public class OGSCDeviceCreator {

    public static final int PROFILE_WLP = 0;
    public static final int PROFILE_GLP = 1;
    public static final int PROFILE_BLP = 2;
    /**
     * PROFILE_ECG has no case below, so passing 3 returns null like any other unsupported value.
     */
    public static final int PROFILE_ECG = 3;
    public static final int PROFILE_PLXP = 5;

    /**
     * Keyed by the sender's device address and constructed with the argument 20.
     */
    public static final WeakReferenceCache<String, OGSCDevice> deviceCache = new WeakReferenceCache<>(20);

    /**
     * OGSCDevice作成.
     *
     * @param deviceProfile OGSCデバイスのプロファイル、PROFILE_WLP(0), PROFILE_GLP(1), PROFILE_BLP(2), PROFILE_PLXP(5) を指定
     * @param dataSender 実際に通信をおこなう
     * @return OGSC規格で作成されたオブジェクト
     */
    public static synchronized OGSCDevice createDevice(int deviceProfile, OHQDevice dataSender) {
        // A null sender returns null before any cache access; callers must also expect null for an
        // unsupported profile.
        if (dataSender == null) {
            DebugLog.w("[OGSC]", "OGSCDeviceCreator", DebugLog.eLogKind.M, "illegal argument");
            return null;
        }

        OGSCDevice device;
        switch (deviceProfile) {
            // instanceof is false for a null lookup too, so a cache miss creates a new object.
            // Example: the same address asked for first with PROFILE_GLP and then PROFILE_BLP
            // finds a GlucoseRecordReader, which fails the BloodPressureSession check in that
            // case, so a new session is built.
            case PROFILE_WLP:
                // WLP(0)
                device = OGSCDeviceCreator.deviceCache.get(dataSender.getDeviceAddress());
                if (!(device instanceof WlpDevice)) {
                    DebugLog.i("[OGSC]", "OGSCDeviceCreator", DebugLog.eLogKind.M, "Create OGSCWlpDevice.");
                    device = new WlpDevice(dataSender);
                }
                break;
            case PROFILE_GLP:
                // 血糖計(1)
                device = OGSCDeviceCreator.deviceCache.get(dataSender.getDeviceAddress());
                if (!(device instanceof GlucoseRecordReader)) {
                    DebugLog.i("[OGSC]", "OGSCDeviceCreator", DebugLog.eLogKind.M, "Create OGSCGlpDevice.");
                    device = new GlucoseRecordReader(dataSender);
                }
                break;
            case PROFILE_BLP:
                // 血圧計(2)
                device = OGSCDeviceCreator.deviceCache.get(dataSender.getDeviceAddress());
                if (!(device instanceof BloodPressureSession)) {
                    DebugLog.i("[OGSC]", "OGSCDeviceCreator", DebugLog.eLogKind.M, "Create OGSCBlpDevice.");
                    device = new BloodPressureSession(dataSender);
                }
                break;
            case PROFILE_PLXP:
                // パルスオキシメータ(5)
                device = OGSCDeviceCreator.deviceCache.get(dataSender.getDeviceAddress());
                if (!(device instanceof PulseOximeterReadingStateMachine)) {
                    DebugLog.i("[OGSC]", "OGSCDeviceCreator", DebugLog.eLogKind.M, "Create OGSCPlxpDevice.");
                    device = new PulseOximeterReadingStateMachine(dataSender);
                }
                break;
            default:
                // 心電計等予期せぬデバイス
                DebugLog.w("[OGSC]", "OGSCDeviceCreator", DebugLog.eLogKind.M, "profile(",
                        deviceProfile, ") is not exist.");
                return null;
        }
        // Stored even on a cache hit, which puts the same object back under the same key.
        OGSCDeviceCreator.deviceCache.put(dataSender.getDeviceAddress(), device);
        return device;
    }
}
