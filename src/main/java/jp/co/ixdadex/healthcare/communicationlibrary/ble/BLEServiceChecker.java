/*
 * Keeps a set of required GATT attributes as text keys of the form [service/characteristic] or
 * [service/characteristic/descriptor], and check reports whether a discovered list of BLEService
 * trees contains every one of them. Keys are added through addAttribute, which builds them with
 * buildKey and stores them via saveAttribute. With the context constructor, the list is also
 * persisted in SharedPreferences under the given key and reloaded on construction. The empty
 * constructor keeps it in memory only, and clear empties both.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLEUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 *
 * BLE通信に必須となるService/Characteristic/Descriptorを管理するクラス
 *
 * <pre>
 * 各Service配下に不足要素がないかを確認するインスタンスです。
 * 呼び出し側にてDescriptor等を管理しておき、
 * BLEService配下との突き合わせを行います。
 * </pre>
 *
 */
public class BLEServiceChecker {

    /** 不足要素を書き出す変数 */
    public final List<String> attributes;
    public final String logTag;

    /**
     * Both stay null with the empty constructor, which makes saveAttribute and clear skip
     * persistence.
     */
    public SharedPreferences preferences = null;
    public String prefKey = null;

    /**
     * コンストラクタ(SharedPreferenceを扱う場合)
     * @param context コンテキスト
     * @param key 接続先の端末に付与された名称
     */
    public BLEServiceChecker(Context context, String key) {
        logTag = "BLEServiceChecker(" + key + ")";

        // android共通部への保存を設定
        preferences = context.getSharedPreferences("BLEServiceChecker", Context.MODE_PRIVATE);
        prefKey = key;

        // 保存済の値を取り出し、現時点のフィールドへ参照を保持する
        String sValue = preferences.getString(key, "");
        attributes = new ArrayList<String>();

        // The stored text is the list joined by ", " (see saveAttribute), so splitting on ", "
        // restores the entries. UUID text contains no comma, so keys survive the round trip. A
        // missing entry reads as empty and leaves the list empty.
        if (!(sValue.isEmpty())) {
            String[] array = sValue.split(", ");

            // 配列を格納
            attributes.addAll(Arrays.asList(array));
        }
    }

    /**
     * 空コンストラクタ
     */
    public BLEServiceChecker() {
        logTag = "BLEServiceChecker";
        attributes = new ArrayList<String>();
    }

    /**
     * UUIDをまとめたStringへ変換し返します。
     * @param serviceUuid ServiceのUUID
     * @param characteristicUuid CharacteristicsのUUID
     * @return BLE属性のグループとなるString
     */
    public final String buildKey(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
        // Without a service or characteristic UUID no key can be built, and addAttribute(UUID,
        // UUID, UUID) treats null as nothing to add. A null descriptor UUID gives the two-part
        // characteristic key.
        if (serviceUuid == null || characteristicUuid == null) {
            return null;
        }

        String keyItem;

        if (descriptorUuid == null) {
            keyItem = "[" + serviceUuid + "/" + characteristicUuid + "]";
        } else {
            keyItem = "[" + serviceUuid + "/" + characteristicUuid + "/" + descriptorUuid + "]";
        }
        return keyItem;
    }

    /**
     * @param service BLEServiceインスタンス
     * @param characteristic BLECharacteristicsインスタンス
     * @return BLE属性のグループとなるString
     */
    public final String buildKey(BLEService service, BLECharacteristic characteristic) {
        // Keys from these overloads must match the UUID overload's text exactly, because check
        // removes by equals. All of them use UUID.toString, which gives lowercase hex.
        return  "[" + service.getUuid() + "/" + characteristic.getUuid() + "]";
    }

    /**
     * @param service BLEServiceインスタンス
     * @param characteristic BLECharacteristicsインスタンス
     * @param descriptor BLEDescriptor
     * @return BLE属性のグループとなるString
     */
    public final String buildKey(BLEService service, BLECharacteristic characteristic, BLEDescriptor descriptor) {
        return  "[" + service.getUuid() + "/" + characteristic.getUuid() + "/" + descriptor.getUuid() + "]";
    }

    /**
     * 不足要素を保存します。
     * @param attribute 属性をまとめて連結した文字列
     */
    public final void saveAttribute(String attribute) {
        // Duplicates are ignored, so each key appears once and a single remove per key in check is
        // enough.
        if (attributes.contains(attribute)) {
            // 保存済であれば何もせず終了する
            return;
        }

        // 内部変数への追加
        attributes.add(attribute);

        if ((preferences != null) && (prefKey != null)) {
            // SharedPreferencesを扱う内容は、ここで完結させる

            // 保存対象を配列表下からカンマ区切りの文字列へ変換する
            String s = Arrays.toString(attributes.toArray());

            // 前後の角カッコを除去する
            s = s.substring(1, s.length() - 1);

            // 変更確定
            SharedPreferences.Editor editor = preferences.edit();

            // Example: entries [s/c] and [s/c/d] give Arrays.toString text "[[s/c], [s/c/d]]".
            // Dropping the outer brackets stores "[s/c], [s/c/d]", which the constructor splits
            // back into the two keys.
            editor.putString(prefKey, s);

            // 非同期で保存する
            editor.apply();
        }
    }

    /**
     * 特定の属性を追加します。
     * @param descriptor Descriptor(記述子のインスタンス)
     */
    public void addAttribute(BLEDescriptor descriptor) {
        if (descriptor == null) {
            DebugLog.w("[BLE]", logTag, DebugLog.eLogKind.M, "descriptor is null");
            return;
        }
        // Walks the back references from descriptor to characteristic to service to build the
        // three-part key.
        BLECharacteristic characteristic = descriptor.getBleCharacteristic();
        saveAttribute(buildKey(characteristic.getBleService(), characteristic, descriptor));
    }

    /**
     * 特定の属性を追加します。
     * @param characteristic Characteristic(特性値のインスタンス)
     */
    public void addAttribute(BLECharacteristic characteristic) {
        if (characteristic == null) {
            DebugLog.w("[BLE]", logTag, DebugLog.eLogKind.M, "Characteristic is null");
            return;
        }
        // Builds the two-part key, which check removes when the characteristic exists, whatever
        // descriptors it has.
        saveAttribute(buildKey(characteristic.getBleService(), characteristic));
   }

    /**
     * 特定の属性を追加します。
     * @param serviceUuid 紐づきたいServiceのUUID
     * @param characteristicUuid 紐づきたいCharacteristicのUUID
     */
    public void addAttribute(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
        String attribute = buildKey(serviceUuid, characteristicUuid, descriptorUuid);
        if (attribute == null) {
            return;
        }
        saveAttribute(attribute);
    }

    /**
     * 保持している不足要素一覧と指定の値を突き合わせ、
     *   不足要素（saveAttributeで保存されているアイテム）が空かどうかを判定します。
     * @param serviceList チェック対象全体となるServiceの一覧
     * @return true:不足なし false:不足あり
     */
    public boolean check(List<BLEService> serviceList) {
        // With no services nothing can be matched, so false is returned even if no attributes are
        // required.
        if (serviceList == null || serviceList.size() == 0) {
            DebugLog.w("[BLE]", logTag, DebugLog.eLogKind.M, "serviceList is nil");
            return false;
        }

        // 不足要素の一時コレクション（不足していないものを除外しながら貯める）
        List<String> shortage = new ArrayList<String>(attributes);
        BLECharacteristic[] characteristics;

        // Works on a copy so the stored requirements are untouched. Each key found in the tree is
        // removed, and whatever remains is missing.
        for (BLEService service : serviceList) {
            // すべてのキャラクタリスティックを検査
            characteristics = service.getBleCharacteristics(null);
            for (BLECharacteristic chara : characteristics) {
                // キャラクタリスティック配下のデスクリプタを不足一覧から削除
                for (BLEDescriptor desc : chara.getBleDescriptor(null)) {
                    shortage.remove(buildKey(service, chara, desc));
                }
                // キャラクタリスティック自体を不足一覧から削除
                shortage.remove(buildKey(service, chara));
            }

            // 短縮UUIDのServiceは正規のService UUIDとしても照合する
            if (service.getUuid().equalsIgnoreCase(BLEUuids.Service.IXDADEX_WELLNESS_LINK_SHORT.toString())) {
                // A service with the short wellness-link UUID also satisfies keys saved under the
                // full wellness-link service UUID, built from the same characteristic and
                // descriptor UUIDs. Passing null as the descriptor gives the two-part key.
                for (BLECharacteristic chara : characteristics) {
                    for (BLEDescriptor desc : chara.getBleDescriptor(null)) {
                        shortage.remove(buildKey(BLEUuids.Service.IXDADEX_WELLNESS_LINK, UUID.fromString(chara.getUuid()), UUID.fromString(desc.getUuid())));
                    }
                    shortage.remove(buildKey(BLEUuids.Service.IXDADEX_WELLNESS_LINK, UUID.fromString(chara.getUuid()), null));
                }
            }
        }
        // 不足要素ログ
        DebugLog.i("[BLE]", logTag, DebugLog.eLogKind.M, "Shortage:" + shortage);
        // Example: if [A/x] and [A/x/d] are required and service A's characteristic x has no
        // descriptor d, [A/x/d] remains and false is returned.
        shortage.size();

        // 不足状態を返却
        return shortage.isEmpty();
    }

    /**
     * 不足要素保存情報を一律で削除する
     *   SharedPreferencesに保存した値も削除する
     */
    public void clear() {
        // The in-memory list is emptied at once, while apply writes the removal of the stored
        // entry asynchronously.
        attributes.clear();
        if ((preferences != null) && (prefKey != null)) {
            // SharedPreferencesを扱う内容は、ここで完結させる

            // 変更確定
            SharedPreferences.Editor editor = preferences.edit();

            editor.remove(prefKey);

            // 非同期で保存する
            editor.apply();
        }
    }
}
