package jp.co.ixdadex.healthcare.communicationlibrary.ble.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLECharacteristic;
import jp.co.ixdadex.healthcare.communicationlibrary.ble.BLEDescriptor;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Gattの通信の結果通知する為に必要となります
 *
 */
public interface BLEOnGattCommunicationCallback {
    /**
     * キャラクタリスティック通知設定結果通知
     *
     * @param characteristic    通知設定したキャラクタリスティック
     * @param result            結果情報：成功時エラーなし（NONE_ERROR）になります。
     */
    void onNotificationSet(BLECharacteristic characteristic, ErrorInfo result);

    /**
     * キャラクタリスティック書込結果通知
     *
     * @param characteristic    書込結果通知のキャラクタリスティック
     * @param result            結果情報：成功時エラーなし（NONE_ERROR）になります。
     */
    void onCharacteristicWrite(BLECharacteristic characteristic, ErrorInfo result);

    /**
     * キャラクタリスティック変更通知
     *
     * @param characteristic    通知対象のキャラクタリスティック
     * @param value             受信データ
     * @param result            結果情報：成功時エラーなし（NONE_ERROR）になります。
     */
    void onCharacteristicChanged(BLECharacteristic characteristic, byte[] value, ErrorInfo result);

    /**
     * ディスクリプタ書込結果通知
     *
     * @param descriptor        書込結果通知の対象のディスクリプタ
     * @param result            結果情報：成功時エラーなし（NONE_ERROR）になります。
     */
    void onDescriptorWrite(BLEDescriptor descriptor, ErrorInfo result);

    /**
     * ディスクリプタ変更通知
     *
     * @param descriptor        通知時に対象としたディスクリプタ
     * @param value             受信データ
     * @param result            結果情報：成功時エラーなし（NONE_ERROR）になります。
     */
    void onDescriptorChanged(BLEDescriptor descriptor, byte[] value, ErrorInfo result);

    /**
     * MTU変更結果通知
     */
    void onMtuChanged(int mtu, ErrorInfo result);
}
