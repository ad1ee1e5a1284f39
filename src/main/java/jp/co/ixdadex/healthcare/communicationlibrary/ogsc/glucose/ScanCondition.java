/*
 * Describes what a BLE scan should match: advertised name patterns, a single device address, and a
 * list of manufacturer-data filter Bundles, along with the transfer mode they were built for.
 * ScanConditionBuilder gathers a company id, product ids, a stored address and resume records.
 * build turns these into the arrays; the filter list depends on the transfer mode, and any mode
 * other than 0, 1 or 2 throws.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OGSCResume;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQBleManager;

public class ScanCondition {
    public final String[] deviceNames;
    public final String[] bdAddresses;
    public final Bundle[] bundles;
    public final int transferMode;

    /**
     * An empty name array becomes null and a null deviceID gives null addresses, so null rather
     * than an empty array means "no filter" for both. A non-null id becomes a one-element array.
     */
    public ScanCondition(String[] deviceNames, String deviceID, Bundle[] bundles, int transferMode) {
        if (deviceNames.length == 0) {
            this.deviceNames = null;
        } else {
            this.deviceNames = deviceNames;
        }
        if (deviceID == null) {
            this.bdAddresses = null;
        } else {
            this.bdAddresses = new String[]{deviceID};
        }
        this.bundles = bundles;
        this.transferMode = transferMode;
    }

    public static class ScanConditionBuilder {
        /**
         * -1 means no company; in that case no name patterns are made, whatever productIds holds.
         */
        public int companyId;
        public final ArrayList<Integer> productIds;
        public String bdAddress;
        public ArrayList<OGSCResume> resumes;


        public ScanConditionBuilder() {
            this.companyId = -1;
            this.productIds = new ArrayList<>();
            this.bdAddress = null;
            this.resumes = null;
        }

        public ScanConditionBuilder(int companyId) {
            this.companyId = -1;
            this.productIds = new ArrayList<>();
            this.bdAddress = null;
            this.resumes = null;
            this.companyId = companyId;
        }

        /**
         * Negative product ids are dropped and the rest are cut to 16 bits (for example, 70000 &
         * 0xffff = 4464), so each fits the four hex digits of its name pattern.
         */
        public ScanConditionBuilder(int companyId, ArrayList<Integer> productIds) {
            this.companyId = -1;
            this.productIds = new ArrayList<>();
            this.bdAddress = null;
            this.resumes = null;
            this.companyId = companyId;
            for (Integer productId : productIds) {
                if (productId >= 0) {
                    this.productIds.add(productId & 0xffff);
                }
            }

        }

        /**
         * Uses the address stored under "bdaddr" for this device; when none is stored or no
         * context is set, the device id itself becomes the address.
         */
        public ScanConditionBuilder(String deviceId) {
            this.companyId = -1;
            this.productIds = new ArrayList<>();
            this.bdAddress = null;
            this.resumes = null;
            this.bdAddress = RegisteredDeviceStore.getStoredString(deviceId, "bdaddr", deviceId);
            this.resumes = null;
        }

        public ScanConditionBuilder(String deviceId, ArrayList<OGSCResume> resumes) {
            this.companyId = -1;
            this.productIds = new ArrayList<>();
            this.bdAddress = null;
            this.resumes = null;
            this.bdAddress = RegisteredDeviceStore.getStoredString(deviceId, "bdaddr", deviceId);
            this.resumes = resumes;
        }

        public ScanCondition build(int transferMode) throws IllegalArgumentException {
            ArrayList<String> deviceNames = new ArrayList<>();
            if (this.companyId != -1) {
                if (this.productIds.isEmpty()) {
                    // Writes the company id as four uppercase hex digits, so 255 gives
                    // "BLE[sS]mart_00FF". Each product then adds its own four digits, so product 1
                    // gives "BLE[sS]mart_00FF0001". A company id above 0xFFFF is not masked and
                    // prints more than four digits.
                    deviceNames.add(String.format(Locale.US, "BLE[sS]mart_%04X", this.companyId));
                } else {
                    for (Integer productId : this.productIds) {
                        deviceNames.add(String.format(Locale.US, "BLE[sS]mart_%04X%04X", this.companyId, productId));
                    }
                }
            }

            ArrayList<Bundle> bundles = new ArrayList<>();
            OHQBleManager.MsdOrFilterBuilder filterBuilder = null;
            // Each resume that has a nextSequenceNo adds a not-equal filter for its user to one
            // shared builder, so all users end up in a single Bundle.
            if (this.resumes != null) {
                for (OGSCResume resume : this.resumes) {
                    int userNo = resume.getUserId();
                    Integer nextSequenceNo = (Integer) resume.getVitalData(userNo, "nextSequenceNo");
                    if (nextSequenceNo == null) {
                        continue;
                    }

                    // Sequence numbers wrap around, skipping 0
                    int sequenceNo = nextSequenceNo - 1;
                    // The last received number is nextSequenceNo minus one, and because numbering
                    // skips 0, a next value of 1 wraps back to 65535. Examples: next 5 gives 4;
                    // next 1 gives 0, which becomes 65535; next 0 gives -1 and adds no filter.
                    if (sequenceNo == 0) {
                        sequenceNo = 65535;
                    }
                    if (sequenceNo >= 0) {
                        if (filterBuilder == null) {
                            filterBuilder = new OHQBleManager.MsdOrFilterBuilder();
                        }

                        filterBuilder.notEqualSequenceNoFilter(userNo, sequenceNo);
                    }
                }
            }

            OHQBleManager.MsdOrFilterBuilder msdOrFilterBuilder;
            Boolean streamingMode;
            // Bundles are added in this order: the resume filter if there is one, then any
            // mode-specific one, and always a final streamingMode filter. Mode 0 adds a
            // pairingMode filter, mode 1 marks the resume filter with invalidTime and
            // forcedTransfer, and mode 2 sets streamingMode to true instead of false.
            switch (transferMode) {
                case 0:
                    if (filterBuilder != null) {
                        bundles.add(filterBuilder.build());
                    }

                    bundles.add(new OHQBleManager.MsdOrFilterBuilder().pairingMode(Boolean.TRUE).build());
                    msdOrFilterBuilder = new OHQBleManager.MsdOrFilterBuilder();
                    streamingMode = Boolean.FALSE;
                    break;
                case 1:
                    if (filterBuilder != null) {
                        filterBuilder.invalidTime(Boolean.TRUE);
                        filterBuilder.forcedTransfer(Boolean.TRUE);
                        bundles.add(filterBuilder.build());
                    }

                    msdOrFilterBuilder = new OHQBleManager.MsdOrFilterBuilder();
                    streamingMode = Boolean.FALSE;
                    break;
                case 2:
                    if (filterBuilder != null) {
                        bundles.add(filterBuilder.build());
                    }

                    msdOrFilterBuilder = new OHQBleManager.MsdOrFilterBuilder();
                    streamingMode = Boolean.TRUE;
                    break;
                default:
                    // Thrown before any ScanCondition exists, so an unknown mode produces no
                    // condition at all.
                    throw new IllegalArgumentException();
            }

            bundles.add(msdOrFilterBuilder.streamingMode(streamingMode).build());
            // When companyId is -1 the name list is empty, so the constructor turns it into null.
            return new ScanCondition(deviceNames.toArray(new String[deviceNames.size()]), this.bdAddress, bundles.toArray(new Bundle[bundles.size()]), transferMode);
        }
    }
}
