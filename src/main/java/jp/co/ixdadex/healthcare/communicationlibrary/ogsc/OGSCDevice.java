package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet1;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet2;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnConnectStateChangeCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetCommunicateLogCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataResumeCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnSetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnSetNotificationSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnStreamingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnTaskCommandCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/*
 * OGSCの外部公開APIクラス（Java用）.
 */
public interface OGSCDevice {

	/**
	 * 機器とのBLE通信の開始（UserInfoを指定しない場合）.
	 *
	 * @param deviceType		機器タイプ
	 * @param setting			接続設定
	 * @param status 			OGSC状態変更コールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo connect(int deviceType, int setting, OGSCOnConnectStateChangeCallback status);
	/**
	 * 機器とのBLE通信の開始（UserInfoを指定しない場合）.
	 * 
	 * @param deviceType		機器タイプ
	 * @param setting			接続設定
	 * @param status 			OGSC状態変更コールバック
	 * @param callback 			OGSC通信ログ受信コールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo connect(int deviceType, int setting, OGSCOnConnectStateChangeCallback status,
                      OGSCOnGetCommunicateLogCallback callback);
	/**
	 * 機器とのBLE通信の開始（ユーザIDを指定する場合）.
	 * 
	 * @param deviceType		機器タイプ
	 * @param userId			接続に使用するユーザID
	 * @param setting			接続設定
	 * @param status 			OGSC状態変更コールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo connect(int deviceType, final byte[] userId, int setting, OGSCOnConnectStateChangeCallback status);
	/**
	 * 機器とのBLE通信の開始（ユーザIDを指定する場合）.
	 * 
	 * @param deviceType		機器タイプ
	 * @param userId 			接続に使用するユーザID
	 * @param setting			接続設定
	 * @param status 			OGSC状態変更コールバック
	 * @param callback 			OGSC通信ログ受信コールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo connect(int deviceType, final byte[] userId, int setting, OGSCOnConnectStateChangeCallback status,
                      OGSCOnGetCommunicateLogCallback callback);
	/**
	 * 機器とのBLE接続の開始（UserInfoを指定しない場合）<br>
	 * 機種依存のスペック情報を格納するためのパラメータセットを指定します<br>
	 *
	 * @param deviceType 		機器タイプ
	 * @param setting			接続設定
	 * @param status 			OGSC状態変更コールバック
	 * @param callback 			OGSC通信ログ受信コールバック
	 * @param postParameter1 	EquipmentParameterSet1にスペックを格納
	 * @param postParameter2 	EquipmentParameterSet2にスペックを格納
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo connect(int deviceType, int setting, OGSCOnConnectStateChangeCallback status,
                      OGSCOnGetCommunicateLogCallback callback, OGSCEquipmentParameterSet1 postParameter1,
                      OGSCEquipmentParameterSet2 postParameter2);
	/**
	 * 機器とのBLE接続の開始（ユーザIDを指定する場合）<br>
	 * 機種依存のスペック情報を格納するためのパラメータセットを指定します<br>
	 *
	 * @param deviceType		機器タイプ
	 * @param userId 			接続に使用するユーザID
	 * @param setting			接続設定
	 * @param status 			OGSC状態変更コールバック
	 * @param callback 			OGSC通信ログ受信コールバック
	 * @param postParameter1 	EquipmentParameterSet1にスペックを格納
	 * @param postParameter2 	EquipmentParameterSet2にスペックを格納
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo connect(int deviceType, final byte[] userId, int setting, OGSCOnConnectStateChangeCallback status,
                      OGSCOnGetCommunicateLogCallback callback, OGSCEquipmentParameterSet1 postParameter1,
                      OGSCEquipmentParameterSet2 postParameter2);

	/**
	 * 機器通信のキャンセル
	 *
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo connectCancel();
	/**
	 * 機器通信のキャンセル
	 *
	 * @param cancelConnectionFlag 	接続キャンセルの指定
	 * @return   				エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo connectCancel(boolean cancelConnectionFlag);

	/**
	 * タスクコマンドの送信.
	 *
	 * @param command			コマンド
	 * @param callback         返信コールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo sendTaskCommand(byte[] command, OGSCOnTaskCommandCallback callback);

	/**
	 * デバイス状態の取得.
	 *
	 * @return 					デバイス状態
	 */
	int getDeviceState();

	/**
	 * 機器設定(IoT)の取得.
	 *
	 * @param settingIds    	機器の設定項目種別
	 * @param callback 			IoT設定取得のコールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getDeviceSetting(ArrayList<Integer> settingIds, OGSCOnGetDeviceSettingCallback callback);
	/**
	 * 機器設定(IoT)の取得 (オーバーロード).
	 *
	 * @param callback
	 * 			IoT設定取得のコールバック
	 * @return エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getDeviceSetting(OGSCOnGetDeviceSettingCallback callback);
	/**
	 * 機器設定(IoT)の設定.
	 *
	 * @param settingIds 		機器の設定項目種別
	 * @param deviceSettings 	設定する機器の設定値 option
	 * @param callback 			IoT設定のコールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo setDeviceSetting(ArrayList<Integer> settingIds,
                               Bundle deviceSettings, OGSCOnSetDeviceSettingCallback callback);

	/**
	 * 通知設定(IoT)の設定.
	 *
	 * @param notifyConditions 	通知設定情報
	 * @param callback 			通知設定のコールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo setNotificationSetting(ArrayList<OGSCNotificationSetting> notifyConditions,
                                     OGSCOnSetNotificationSettingCallback callback);

	/**
	 * 連続計測測定値受信コールバックの設定
	 *
	 * @param callback 			連続計測測定値受信のコールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo setStreamingCallback(OGSCOnStreamingCallback callback);

	/**
	 * Bluetoothパラメータの設定
	 *
	 * @param requestData 		bluetoothパラメータ
	 * @return					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo setDeviceParameter(Bundle requestData);

	/**
	 * 製品型番の取得
	 *
	 * @param callback         製品型番取得のコールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getProductIndex(OGSCOnGetProductIndexCallback callback);

	/**
	 * データ取得（再開情報のリストを指定）<br>
	 *
	 * @param userId 			取得対象のユーザーID
	 * @param resumeList 		再開情報のリスト
	 * @param callback 			データ取得コールバッククラス
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getVitalData(int userId, ArrayList<OGSCResume> resumeList,
                           OGSCOnGetVitalDataResumeCallback callback);
	/**
	 * データ取得（再開情報を指定）<br>
	 *
	 * @param userId  			取得対象のユーザーID
	 * @param resume 			再開情報
	 * @param callback 			データ取得コールバッククラス
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getVitalData(int userId, OGSCResume resume, OGSCOnGetVitalDataResumeCallback callback);

	/**
	 * データ取得<br>
	 *
	 * @param dateTypes 		測定データ種別
	 * @param deviceInfo 		機器情報option
	 * @param receive 			データ取得のコールバック
	 * @param complete 			データ取得完了のコールバック
	 * @param dataMask 			getVitalDataCompletedの返答待機機能
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getVitalData(ArrayList<Integer> dateTypes,
                           Bundle deviceInfo, OGSCOnGetVitalDataCallback receive,
                           OGSCOnGetVitalDataCompletedCallback complete, Boolean dataMask);
	/**
	 * データ取得（オーバーロード）<br>
	 *
	 * @param dateTypes 		測定データ種別
	 * @param deviceInfo 		機器情報option
	 * @param receive 			データ取得のコールバック
	 * @param complete 			データ取得完了のコールバック
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getVitalData(ArrayList<Integer> dateTypes,
                           Bundle deviceInfo, OGSCOnGetVitalDataCallback receive,
                           OGSCOnGetVitalDataCompletedCallback complete);
	/**
	 * データ取得完了結果の通知<br>
	 * 
	 * @param notifications 	各測定データの処理結果通知
	 * @param oclTimeSetting 	時刻設定
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getVitalDataCompleted(Bundle notifications,final OCLTimeSetting oclTimeSetting);

	/**
	 *オーバーロード用
	 *
	 * @param notifications 	各測定データの処理結果通知
	 * @param oclTimeSetting 	時刻設定
	 * @param commandAck        コマンドACKタイムアウト有効/無効設定(falseで無効)
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getVitalDataCompleted(Bundle notifications,final OCLTimeSetting oclTimeSetting,boolean commandAck);

	/**
	 * 
	 * @param notifications 	各測定データの処理結果通知
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getVitalDataCompleted(Bundle notifications);
	/**
	 * 
	 * @param notifications 	各測定データの処理結果通知
	 * @param commandAck        コマンドACKタイムアウト有効/無効設定(falseで無効)
	 * @return 					エラー情報：エラーがない場合、NONE_ERRORを返します
	 */
	ErrorInfo getVitalDataCompleted(Bundle notifications, boolean commandAck);
	/**
	 * キャッシュ機器が接続を維持しているかの問いあわせ
	 *
	 * @return 					接続を維持していれば true、維持していなければ false
	 */
	Boolean isKeepConnectionDevice();
}
