/*
 * Wraps one Android GATT service and builds a BLECharacteristic for each of its characteristics
 * when constructed. Those in turn wrap their descriptors, so one constructor call yields the whole
 * attribute tree for the service. getBleCharacteristics returns all of them or only those matching
 * given UUIDs, and BLEServiceChecker walks this tree when checking for required attributes.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.session.BleLogger;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 *
 * BluetoothGattServiceのラッパークラス
 *
 */
public class BLEService {


    /**
     * Null is accepted, in which case the characteristic list stays empty, but getUuid will throw.
     */
    public final BluetoothGattService gattService;

    public final ArrayList<BLECharacteristic> characteristics;         // Characteristicのインスタンス一覧

    public final String descriptionLabel;                              // 表示用名称


    /**
     * コンストラクタ
     * @param bluetoothGattService 属性管理対象のインスタンス
     */
    public BLEService(BluetoothGattService bluetoothGattService) {
        String uuid = bluetoothGattService == null ? "null" : String.valueOf(bluetoothGattService.getUuid());
        BleLogger.logInfo("BLEService", DebugLog.eLogKind.M, uuid);
        this.descriptionLabel = "BLEService(" + uuid + ")";
        this.gattService = bluetoothGattService;
        this.characteristics = new ArrayList<BLECharacteristic>();

        if (bluetoothGattService != null) {
            // Characteristic一覧の生成
            List<BluetoothGattCharacteristic> list = bluetoothGattService.getCharacteristics();
            for (BluetoothGattCharacteristic c : list) {
                // A null entry is logged but still wrapped; BLECharacteristic accepts null and
                // labels it "null".
                if (c == null) {
                    BleLogger.logWarning("BLEService", DebugLog.eLogKind.M, "characteristic is null.");
                }
                characteristics.add(new BLECharacteristic(c, this));
            }
        }
        characteristics.size();
    }

    /**
     * Characteristicのインスタンスを返します。
     * @param uuidsDesired null:全量、配列設定あり:配列内のインスタンスに限定
     * @return BLECharacteristicインスタンス
     * @see BLECharacteristic
     */
    public BLECharacteristic[] getBleCharacteristics(UUID[] uuidsDesired) {

        // 戻り値用の一時コレクション
        ArrayList<BLECharacteristic> result = new ArrayList<BLECharacteristic>();

        BLECharacteristic[] ret = new BLECharacteristic[0];

        // Null or an empty array returns every characteristic in a new array, so callers cannot
        // alter the list through the result.
        if (uuidsDesired == null || uuidsDesired.length == 0) {
            // 無効な指定の場合は全量返却
            ret = new BLECharacteristic[characteristics.size()];
            int index = 0;
            for (BLECharacteristic c : characteristics) {
                ret[index++] = c;
            }
            return ret;

        } else {

            // UUID配下特定のインスタンスのみ絞り格納
            for (UUID uuid : uuidsDesired) {
                // Case-insensitive match on UUID text. The order follows uuidsDesired, and a
                // repeated UUID yields its characteristics again.
                for (BLECharacteristic c : characteristics) {
                    if (uuid.toString().equalsIgnoreCase(c.getUuid())) {
                        result.add(c);
                    }
                }
            }
        }

        // 型変換(ArrayList→Array)を行って出力
        ret = result.toArray(ret);
        return ret;
    }

    /**
     * Service毎のUUIDを返します。
     * @return UUID
     */
    public String getUuid() {
        // Requires a non-null gattService; BLEServiceChecker builds its keys from this text.
        return gattService.getUuid().toString();
    }


}
