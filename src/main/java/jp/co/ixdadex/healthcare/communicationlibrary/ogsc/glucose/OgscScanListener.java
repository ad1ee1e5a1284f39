/*
 * Handles scan results for one registered device by reading error indexes and counts for up to two
 * users from each advertisement's "MSD" bytes and saving them through RegisteredDeviceStore.
 * onScan posts the work to OGSCManager.callbackHandler and guards it with scanInProgress, so
 * results arriving while one is queued or being handled are dropped. handleScanResult clears the
 * flag on both its success and its error path. It compares new indexes with the stored ones,
 * writes back the changes, and reports changes to a nonzero index through
 * OGSCManager.managerCallback.onMonitoringDeviceStatusChange.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose;

import android.os.Bundle;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCManager;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQDevice;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnScanListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

public class OgscScanListener implements OHQOnScanListener {
    /**
     * Names the preferences that stored error indexes are read from and written to for every
     * handled result.
     */
    public final String deviceId;
    /**
     * Set true when a result is posted and set false once handleScanResult finishes; while it is
     * true, incoming results are ignored.
     */
    public boolean scanInProgress;

    public OgscScanListener(String deviceId) {
        this.deviceId = deviceId;
        this.scanInProgress = false;
    }

    @Override
    public void onScan(OHQDevice device, int transferNo, Bundle advData, ErrorInfo error) {
        if (!this.scanInProgress) {
            this.scanInProgress = true;
            // The flag is raised before posting, so results that arrive before the handler even
            // runs are dropped too.
            OGSCManager.callbackHandler.post(() -> handleScanResult(error, device, advData, deviceId));
        } else {
            // A previous scan result is still being handled; this one is ignored.
            if (device != null) {
                device.getDeviceAddress();
            }
        }
    }

    private void handleScanResult(ErrorInfo error, OHQDevice device, Bundle advData, String deviceID) {
        if (error.isSuccess() && device != null) {
            Bundle errorData = new Bundle();
            byte[] mSD = null;
            // If advData lacks the nested "parseDatas" bundle or its "MSD" array, mSD stays null
            // and errorData stays empty, which later reads as -1 for both users.
            if (advData != null) {
                Bundle parseDatas = advData.getBundle("parseDatas");
                if (parseDatas != null) {
                    mSD = parseDatas.getByteArray("MSD");
                }
            }

            // Data shorter than four bytes skips parsing entirely.
            if (mSD != null && mSD.length > 3) {
                try {
                    byte[] company = Arrays.copyOfRange(mSD, 0, 2);
                    // Data is parsed only when its first two bytes, read as little-endian unsigned
                    // 16-bit, equal 526 and its third byte is 6; anything else leaves errorData
                    // empty.
                    if (DataConvert.byteToUint16(company, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN) == 526 && mSD[2] == 6) {
                        int nErrorUser1;
                        int nErrorNumberUser1;
                        int nErrorUser2;
                        int nErrorNumberUser2;
                        // The total length picks the layout: 9 bytes gives one user (count at byte
                        // 7, index at byte 8), and 14 bytes gives two users (bytes 10 and 11, then
                        // 12 and 13). Any other length sets all four values to -1. Counts are read
                        // as signed bytes and indexes as unsigned, so an index byte of 0xFF
                        // becomes 255, never -1.
                        if (mSD.length == 9) {
                            nErrorNumberUser1 = mSD[7];
                            nErrorUser1 = DataConvert.byteToUint8(mSD[8]);
                            nErrorNumberUser2 = -1;
                            nErrorUser2 = -1;
                        } else if (mSD.length == 14) {
                            nErrorNumberUser1 = mSD[10];
                            nErrorUser1 = DataConvert.byteToUint8(mSD[11]);
                            nErrorNumberUser2 = mSD[12];
                            nErrorUser2 = DataConvert.byteToUint8(mSD[13]);
                        } else {
                            nErrorUser1 = -1;
                            nErrorUser2 = -1;
                            nErrorNumberUser1 = -1;
                            nErrorNumberUser2 = -1;
                        }

                        // -1 marks a user as absent, so that user adds no keys to errorData.
                        if (nErrorUser1 != -1) {
                            errorData.putInt("error_index_number_user1", nErrorUser1);
                            errorData.putInt("numberOfErrorUser1", nErrorNumberUser1);
                        }

                        if (nErrorUser2 != -1) {
                            errorData.putInt("error_index_number_user2", nErrorUser2);
                            errorData.putInt("numberOfErrorUser2", nErrorNumberUser2);
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException e) {
                    // Any parsing failure throws away partial results, so both users fall back to
                    // -1.
                    errorData.clear();
                }
            }

            Bundle monitorData = new Bundle();
            Bundle errorNumberOfData = new Bundle();
            // -1 in both stored keys means nothing has been stored for this device yet.
            int nOldErrorUser1 = RegisteredDeviceStore.getStoredInt(deviceID, "error_index_number_user1", -1);
            int nOldErrorUser2 = RegisteredDeviceStore.getStoredInt(deviceID, "error_index_number_user2", -1);
            int nNewErrorUser1 = errorData.getInt("error_index_number_user1", -1);
            int nNewErrorUser2 = errorData.getInt("error_index_number_user2", -1);
            // On the first reading, any new index is stored for both users, and a user who was not
            // reported keeps -1. No callback is raised here, so this reading only sets the
            // baseline. Example: stored -1/-1 and new 3/-1 stores 3 and -1.
            if (nOldErrorUser1 == -1 && nOldErrorUser2 == -1) {
                if (nNewErrorUser1 != -1 || nNewErrorUser2 != -1) {
                    monitorData.putInt("error_index_number_user1", nNewErrorUser1);
                    monitorData.putInt("error_index_number_user2", nNewErrorUser2);
                }
            } else {
                // Later scans store a user's index only when it changed and is not -1, and a
                // change to 1 or more also reports that user's count. Example: with 3 stored, a
                // new 4 is stored and reports numberOfErrorUser1; a new 0 is stored with no
                // report; a new -1 is ignored and 3 stays.
                if (nOldErrorUser1 != nNewErrorUser1 && nNewErrorUser1 >= 0) {
                    monitorData.putInt("error_index_number_user1", nNewErrorUser1);
                    if (nNewErrorUser1 >= 1) {
                        errorNumberOfData.putInt("numberOfErrorUser1", errorData.getInt("numberOfErrorUser1", 0));
                    }
                }

                if (nOldErrorUser2 != nNewErrorUser2 && nNewErrorUser2 >= 0) {
                    monitorData.putInt("error_index_number_user2", nNewErrorUser2);
                    if (nNewErrorUser2 >= 1) {
                        errorNumberOfData.putInt("numberOfErrorUser2", errorData.getInt("numberOfErrorUser2", 0));
                    }
                }
            }

            // Only changed keys are written, so a user whose index did not change keeps the value
            // already stored.
            if (monitorData.size() > 0) {
                RegisteredDeviceStore.storeDeviceInformation(deviceID, monitorData);
            }

            if (errorNumberOfData.size() > 0) {
                // The callback runs while holding the OGSCManager class lock.
                synchronized (OGSCManager.class) {
                    OGSCManager.managerCallback.onMonitoringDeviceStatusChange(deviceID, errorNumberOfData);
                }
            }

            this.scanInProgress = false;
        } else {
            // A failed scan or a null device is only logged; nothing is stored or reported.
            DebugLog.w("[OGSC]", "OGSCManager", DebugLog.eLogKind.M, "scan error:", error.getErrorCode());
            this.scanInProgress = false;
        }
    }
}
