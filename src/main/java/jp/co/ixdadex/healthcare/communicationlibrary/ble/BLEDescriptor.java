/*
 * Wraps one Android GATT descriptor and records the BLECharacteristic it was found under, so code
 * holding a descriptor can reach its characteristic and, through that, its service. UUID text and
 * value reads are taken from the wrapped descriptor each time they are requested.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble;

import android.bluetooth.BluetoothGattDescriptor;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.session.BleLogger;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 *
 * BluetoothGattDescriptorのラッパークラス
 *
 */
public class BLEDescriptor {


    public final BluetoothGattDescriptor gattDescriptor;      // 保持対象のインスタンス

    public final BLECharacteristic bleCharacteristic;         // 親Characteristicのインスタンス

    public final String descriptionLabel;                     // 表示用名称


    /**
     * コンストラクタ
     */
    public BLEDescriptor(BluetoothGattDescriptor descriptor, BLECharacteristic bleCharacteristic) {
        // The descriptor must be non-null because its UUID is read here; BLECharacteristic filters
        // out null descriptors before calling.
        String uuid = String.valueOf(descriptor.getUuid());
        BleLogger.logInfo("BLEDescriptor", DebugLog.eLogKind.M, uuid);
        this.descriptionLabel = "BLEDescriptor(" + uuid + ")";
        this.gattDescriptor = descriptor;
        this.bleCharacteristic = bleCharacteristic;
    }

    /**
     * BluetoothGattDescriptorを返します。
     * @return BluetoothGattDescriptorのインスタンス
     */
    public BluetoothGattDescriptor getBluetoothGattDescriptor() {
        this.gattDescriptor.getUuid();

        return gattDescriptor;
    }

    /**
     * 親Characteristicインスタンスを返します。
     * @return BLECharacteristicインスタンス
     */
    public BLECharacteristic getBleCharacteristic() {
        this.gattDescriptor.getUuid();
        return bleCharacteristic;
    }

    /**
     * UUIDを返します。
     * @return UUID
     */
    public String getUuid() {
        this.gattDescriptor.getUuid();
        // The lowercase UUID.toString text is what BLECharacteristic filters on and what
        // BLEServiceChecker puts into its keys.
        return gattDescriptor.getUuid().toString();
    }

    /**
     * 内部保持するデータを返します。
     * @return 内部保持するデータ
     * @see BluetoothGattDescriptor#getValue()
     */
    public byte[] getValue() {
        // 値の取得
        this.gattDescriptor.getUuid();

        // A copy of this array is returned, so changes made by the caller do not reach the
        // descriptor's own bytes.
        byte[] copiedVal = gattDescriptor.getValue();

        this.gattDescriptor.getUuid();
        DataConvert.byteToString(copiedVal);

        // nullの場合は、nullを返す（.clone()はヌルポ接触でエラーにする）
        return copiedVal == null ? null : copiedVal.clone();

    }
}
