/*
 * Wraps one Android GATT characteristic together with its parent BLEService and a list of
 * BLEDescriptor wrappers built once in the constructor, giving the library a tree of service,
 * characteristic and descriptor objects with back references. UUID lookups, property bits and
 * value reads all go to the wrapped BluetoothGattCharacteristic, so every accessor except
 * getBleService and getBluetoothGattCharacteristic needs it to be non-null. The property constants
 * are single-bit masks to test against getProperties.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.session.BleLogger;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 *
 * BluetoothGattCharacteristicのラッパークラス
 *
 */
public class BLECharacteristic {


    /**
     * May be null: the constructor accepts null and then leaves descriptors empty, but
     * getProperties, getUuid and getValue dereference it.
     */
    public final BluetoothGattCharacteristic gattCharacteristic;              // Wrapされるインスタンス

    public final BLEService bleService;                                     // Serviceのインスタンス

    public final ArrayList<BLEDescriptor> descriptors;                      // Descriptorのインスタンス一覧

    public final String descriptionLabel;                                   // 表示用名称


    /**
     * Wrap対象を状態管理クラスに設定します。
     * @param bluetoothGattCharacteristic 状態管理対象のCharacteristicクラスのインスタンス
     */
    public BLECharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic, BLEService bleService) {
        // A null characteristic is shown as "null" in the log and in descriptionLabel instead of
        // failing here.
        String uuid
                = bluetoothGattCharacteristic == null ? "null" : String.valueOf(bluetoothGattCharacteristic.getUuid());
        BleLogger.logInfo("BLECharacteristic", DebugLog.eLogKind.M, uuid);
        this.descriptionLabel = "BLECharacteristic(" + uuid + ")";
        this.gattCharacteristic = bluetoothGattCharacteristic;
        this.bleService = bleService;
        // The list is created before the loop, so it is never null, even when there is nothing to
        // wrap.
        this.descriptors = new ArrayList<BLEDescriptor>();

        if (bluetoothGattCharacteristic != null) {
            // Descriptor一覧の生成
            List<BluetoothGattDescriptor> list = bluetoothGattCharacteristic.getDescriptors();
            for (BluetoothGattDescriptor d : list) {
                // Null entries are skipped because the BLEDescriptor constructor reads the
                // descriptor's UUID and would throw on null.
                if (d == null) {
                    // Descriptor情報が無効であれば処理を飛ばして次へ移る
                    BleLogger.logWarning("BLECharacteristic", DebugLog.eLogKind.M, "descriptor is null.");
                    continue;
                }
                // Each descriptor gets this object as its parent, which
                // BLEServiceChecker.addAttribute uses to walk back up to the service.
                descriptors.add(new BLEDescriptor(d, this));
            }
        }
        descriptors.size();
    }

    /**
     * 配下のDescriptorインスタンスを返します。
     * @param uuidsDesired 取得対象を限定する場合に使用（nullの場合はすべてを取得）
     * @return BLEDescriptorインスタンス
     */
    public BLEDescriptor[] getBleDescriptor(UUID[] uuidsDesired) {

        // 戻り値用の一時コレクション
        ArrayList<BLEDescriptor> result = new ArrayList<BLEDescriptor>();

        // Null and an empty array both mean no filter, and the result then holds every wrapped
        // descriptor in discovery order.
        if (uuidsDesired == null || uuidsDesired.length == 0) {

            // 全量を設定
            result = descriptors;

        } else {

            // UUID配下特定のインスタンスのみ絞り格納
            for (UUID uuid : uuidsDesired) {
                // Matching is a case-insensitive compare of UUID text. Results follow the order of
                // uuidsDesired, a UUID listed twice adds its descriptors twice, and a UUID with no
                // match adds nothing.
                for (BLEDescriptor d : descriptors) {
                    if (uuid.toString().equalsIgnoreCase(d.getUuid())) {
                        result.add(d);
                    }
                }
            }
        }

        // 型変換(ArrayList→Array)を行って出力
        BLEDescriptor[] ret = new BLEDescriptor[0];
        // toArray with a zero-length array allocates a new array, so callers can change the
        // returned array without touching the descriptors list.
        ret = result.toArray(ret);
        return ret;
    }

    /**
     * 親Serviceインスタンスを返します。
     * @return BLEServiceインスタンス
     */
    public BLEService getBleService() {
        return this.bleService;
    }

    /**
     * BluetoothGattCharacteristicを返します。
     * @return BluetoothGattCharacteristicのインスタンス
     */
    public BluetoothGattCharacteristic getBluetoothGattCharacteristic() {
        return this.gattCharacteristic;
    }

    /**
     * Propertiesを返します。
     * @return Properties値
     * @see BLECharacteristic#getProperties()
     */
    public int getProperties() {

        // プロパティ値の取得
        int prop = gattCharacteristic.getProperties();

        gattCharacteristic.getUuid();
        Integer.toHexString(prop);
        // Example: a value of 0x12 has READ (0x02) and NOTIFY (0x10) set, since 0x12 & 0x02 and
        // 0x12 & 0x10 are both non-zero.
        return prop;
    }

    /**
     * UUIDを返します。
     * @return UUID
     * @see java.util.UUID
     */
    public String getUuid() {
        return gattCharacteristic.getUuid().toString();
    }

    /**
     * 内部保持するデータを返します。
     * @return 内部保持するデータ
     * @see BLECharacteristic#getValue()
     */
    public byte[] getValue() {

        // 値の取得
        byte[] copiedVal = gattCharacteristic.getValue();

        // The value handed back is a clone, so a caller that edits it leaves the characteristic's
        // own array unchanged.
        DataConvert.byteToString(copiedVal);

        // nullの場合は、nullを返す（.clone()はヌルポ接触でエラーにする）
        return copiedVal == null ? null : copiedVal.clone();
    }

    /** Broadcast プロパティ値 */
    public static final int BLELIB_CHARACTERISTIC_PROPERTY_BROADCAST = 0x01;
    /** Read プロパティ値 */
    public static final int BLELIB_CHARACTERISTIC_PROPERTY_READ = 0x02;
    /** WriteNoResponse プロパティ値 */
    public static final int BLELIB_CHARACTERISTIC_PROPERTY_WRITE_NO_RESPONSE = 0x04;
    /** Write プロパティ値 */
    public static final int BLELIB_CHARACTERISTIC_PROPERTY_WRITE = 0x08;
    /** Notify プロパティ値 */
    public static final int BLELIB_CHARACTERISTIC_PROPERTY_NOTIFY = 0x10;
    /** Indicate プロパティ値 */
    public static final int BLELIB_CHARACTERISTIC_PROPERTY_INDICATE = 0x20;
    /** SignedWrite プロパティ値 */
    public static final int BLELIB_CHARACTERISTIC_PROPERTY_SIGNED_WRITE = 0x40;
    /** ExtendedProperties プロパティ値 */
    public static final int BLELIB_CHARACTERISTIC_PROPERTY_EXTENDED_PROPS = 0x80;
    /** Notify_Need_Encryption プロパティ値 */
    public static final int BLELIB_CHARACTERISTIC_PROPERTY_NOTIFY_ENCRIPTION_REQUIRED = 0x100;
    /** Indicate_Need_Encryption プロパティ値 */
    public static final int BLELIB_CHARACTERISTIC_PROPERTY_INDICATE_ENCRIPTION_REQUIRED = 0x200;


}
