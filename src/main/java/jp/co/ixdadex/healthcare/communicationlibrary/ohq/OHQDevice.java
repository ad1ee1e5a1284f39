package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.os.Bundle;

import java.util.Collection;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces.OHQOnDeviceStateChangeCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * インターフェースクラス：接続デバイス管理
 */
public interface OHQDevice {
    /**
     * インターフェース：デバイス接続
     *
     * @param connectType 接続の種類(Bluetooth接続/USB接続)
     * @param versionNumber バージョン情報
     * @param transmissionInterval 通信間隔
     * @return 結果
     */
    ErrorInfo connect(
            int connectType,
            int versionNumber,
            int transmissionInterval);

    /**
     * インターフェース：デバイス接続
     *
     * @param connectType 接続の種類(Bluetooth接続/USB接続)
     * @param device カスタムデータ(Bluetoothの場合はBluetoothDeviceのバイナリデータ、USBの場合は未定)
     * @param versionNumber バージョン情報
     * @param transmissionInterval 通信間隔
     * @return 結果
     */
    ErrorInfo connect(int connectType, byte[] device, int versionNumber, int transmissionInterval);

    /**
     * インターフェース：デバイス接続中断
     *
     * @param errorInfo エラー情報
     * @return 結果
     */
    ErrorInfo connectCancel(ErrorInfo errorInfo);


    /**
     * インターフェース：デバイス通信状態設定登録
     *
     * @param deviceStateChangeCallback 通信状態変更イベントリスナ
     */
    void setOnDeviceStateChangeCallback(OHQOnDeviceStateChangeCallback deviceStateChangeCallback);


    /**
     * インターフェース：デバイスパラメータ設定
     *
     * @param argument デバイスパラメータ
     * @return 結果
     */
    ErrorInfo setDeviceParameter(Bundle argument);

    /**
     * インターフェース：デバイスパラメータ取得
     *
     * @param requestParameter 要求するデバイスパラメータ
     * @return デバイスパラメータ
     */
    Bundle getDeviceParameter(Collection<String> requestParameter);


    /**
     * インターフェース：デバイスアドレス取得
     *
     * @return デバイスアドレス
     */
    String getDeviceAddress();

    /**
     * インターフェース：デバイス状態取得
     *
     * @return デバイス状態
     */
    int getDeviceState();


    /**
     * インターフェース：Weight Profile API取得
     *
     * @return WeightProfile
     */
    OHQWlpDevice getWlpApi();

    /**
     * インターフェース：Standard Profile API取得
     *
     * @return StandardProfile
     */
    OHQStpDevice getStpApi();

}
