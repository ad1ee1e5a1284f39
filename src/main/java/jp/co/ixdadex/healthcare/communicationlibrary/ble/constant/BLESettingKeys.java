package jp.co.ixdadex.healthcare.communicationlibrary.ble.constant;

/**
 * A class that has constant values for BLE Collaboration Library settings key.
 *
 * BLE通信の設定値のキー値.
 */
public class BLESettingKeys {

    /**
     * Setting key parameter : PIN Code<br/>
     * "": No PinCode set.<br/>
     * other value: Set PinCode.<br/>
     * The format must be set to HEX character string.<br/>
     * <pre>
     * ex.)
     * 0 : "0000"
     * 1 : "0001"
     * 9 : "0009"
     * 10 : "000A"
     * 65535 : "FFFF"
     * </pre>
     */
    public static final String BLE_KEY_PIN_CODE = "blePinCode";

    /**
     * setting key parameter : wakelock request in scan
     * <br/>
     * スキャン中のウェイクロック要求.<br/>
     */
    public static final String BLE_KEY_WAKE_LOCK_FOR_SCAN = "bleWakeLockForScan";

    /**
     * setting key parameter : wakelock release timeout in scan.<br/>
     */
    public static final String BLE_KEY_WAKE_LOCK_FOR_SCAN_TIMEOUT = "bleWakeLockForScanTimeout";


    /**
     * setting key parameter : Scan run timeout.<br/>
     * (画面ON時)スキャン実行タイムアウトの時間.<br/>
     */
    public static final String BLE_KEY_SCAN_RUN_TIMEOUT = "bleScanRunTimeout";

    /**
     * setting key parameter : Scan run timeout (screen off)
     * <br/>
     * (画面OFF時)スキャン実行タイムアウトの時間.<br/>
     */
    public static final String BLE_KEY_SCAN_RUN_TIMEOUT_SCREEN_OFF = "bleScanRunTimeoutScreenOff";

    /**
     * setting key parameter : Scan polling interval.<br/>
     * スキャンポーリングの間隔.<br/>
     */
    public static final String BLE_KEY_SCAN_RUN_POLLING_INTERVAL = "bleScanRunPollingInterval";

    /**
     * setting key parameter : Scan reporting interval.<br/>
     * スキャンレポートの報告間隔.<br/>
     */
    public static final String BLE_KEY_SCAN_REPORT_INTERVAL = "bleScanReportInterval";

    /**
     * スキャンモード.
     */
    public static final String BLE_KEY_SCAN_MODE = "bleScanMode";

    /**
     * スキャン中断のタイムアウト値.<br/>
     */
    public static final String BLE_KEY_SCAN_BREAK_TIMEOUT = "bleScanBreakTimeout";

    /**
     * Bluetooth OSメッセージに関する設定値.<br/>
     */
    public static final String BLE_KEY_BLUETOOTH_MESSAGE = "bleOsMessageFromBluetooth";

    /**
     * セルフアドバタイズスキャンのフラグ.<br/>
     */
    public static final String BLE_KEY_SELF_ADV_SCAN = "bleSelfAdvScanFlag";

    /**
     * サーバー中断のタイムアウト値.
     */
    public static final String BLE_KEY_SERVER_BREAK_TIMEOUT = "bleServerBreakTimeout";

    /**
     * 重複接続の設定値.<br/>
     */
    public static final String BLE_KEY_DUPLICATION_CONNECTION = "bleDuplicateConnection";

    /**
     * 初回接続の待ち時間.<br/>
     */
    public static final String BLE_KEY_CONNECTION_WAIT_TIMEOUT = "bleFirstConnectionWaitTimeOut";

    /**
     * GATTのリフレッシュを呼ぶか否かのフラグ.<br/>
     */
    public static final String BLE_KEY_CALL_REFRESHGATT = "bleCallRefreshFlag";

    /**
     * Each deprecated alias holds the same string as its replacement, so a value written under
     * either name is read back under the other.
     */
    @Deprecated
    public static final String BLE_KEY_CALL_REFRESHGATT_DEFAULT = BLE_KEY_CALL_REFRESHGATT;

    /**
     * createBondを呼ぶか否かのフラグ.<br/>
     */
    public static final String BLE_KEY_CALL_CREATEBOND = "bleCallCreateBondFlag";

    /**
     * This alias resolves to the same key as BLE_KEY_CALL_CREATEBOND.
     */
    @Deprecated
    public static final String BLE_KEY_CALL_CREATEBOND_DEFAULT = BLE_KEY_CALL_CREATEBOND;

    /**
     * removeBondを呼ぶか否かのフラグ.<br/>
     */
    public static final String BLE_KEY_CALL_REMOVEBOND = "bleCallRemoveBondFlag";

    /**
     * This alias resolves to the same key as BLE_KEY_CALL_REMOVEBOND.
     */
    @Deprecated
    public static final String BLE_KEY_CALL_REMOVEBOND_DEFAULT = BLE_KEY_CALL_REMOVEBOND;

    /**
     * 接続上限数.
     */
    public static final String BLE_KEY_CONNECTION_LIMIT = "bleConnectionLimit";

    /**
     * GATT通信のタイムアウト値. <br/>
     */
    public static final String BLE_KEY_GATT_COMMUNICATION_TIMEOUT = "bleGattCommunicationTimeout";

    /**
     * GATT通信のリトライ間隔. <br/>
     */
    public static final String BLE_KEY_GATT_COMMUNICATION_RETRY_INTERVAL = "bleGattCommunicationRetryInterval";

    /**
     * Setting key parameter : Auto Pair
     */
    public static final String BLE_KEY_AUTO_PAIR = "bleAutoPairFlag";

    /**
     * This alias resolves to the same key as BLE_KEY_AUTO_PAIR.
     */
    @Deprecated
    public static final String BLE_KEY_AUTO_PAIR_DEFAULT = BLE_KEY_AUTO_PAIR;

    /**
     * Setting key parameter : Auto Set Pin Code
     * <br/>
     * Set whether to automatically set blePinCode on pairing.
     * <br/>
     */
    public static final String BLE_KEY_AUTO_SET_PIN = "bleAutoSetPinFlag";

    /**
     * This alias resolves to the same key as BLE_KEY_AUTO_SET_PIN.
     */
    @Deprecated
    public static final String BLE_KEY_AUTO_SET_PIN_DEFAULT = BLE_KEY_AUTO_SET_PIN;

    /**
     * Set pairConfirm only.<br/>
     */
    public static final String BLE_KEY_WAIT_PAIRCONFIRM = "bleWaitPairConfirmFlag";

    /**
     * Wait for bonded.<br/>
     */
    public static final String BLE_KEY_WAIT_BONDED = "bleWaitBondedFlag";

    /**
     * Enables Current-Time-Service server
     */
    public static final String BLE_KEY_CTS_SERVER_ENABLED = "bleCTSServerEnabled";

    /**
     * Enables CANS server
     */
    public static final String BLE_KEY_CANS_SERVER_ENABLED = "bleCANSServerEnabled";

    /**
     * Enable service tracking.
     */
    public static final String BLE_KEY_ENABLE_TRACKING = "bleEnableTracking";

    /**
     * Setting key parameter bleParallelConnectionLimit : Max parallel connection count<br/>
     * 設定項目 : 最大の同時接続数
     */
    @Deprecated
    public static final String BLE_KEY_PARALLEL_CONNECTION_LIMIT = "bleParallelConnectionLimit";

    /**
     * 接続ガードのタイムアウト値.
     */
    @Deprecated
    public static final String BLE_KEY_CONNECTION_GUARD_TO = "bleGardTimeOut";

    /**
     * 接続最適化のタイムアウト値.<br/>
     */
    public static final String BLE_KEY_CONNECTION_OPTIMIZE_TO = "bleConnectionOptimizationTimeOut";

    /**
     * 接続最適化タイムアウトのマージン.<br/>
     */
    public static final String BLE_KEY_CONNECTION_OPTIMIZE_TO_MARGIN = "bleConnectionOptimizationTimeOutMargin";

    /**
     * Setting key parameter : wake lock for connect.
     */
    public static final String BLE_KEY_WAKE_LOCK_FOR_CONNECT = "wakeLockForConnect";

    /**
     * Setting key parameter : wake lock timeout for connect.
     */
    public static final String BLE_KEY_WAKE_LOCK_FOR_CONNECT_TIMEOUT = "wakeLockForConnectTimeout";

    /**
     * サービス探索後のタイムアウト値.<br/>
     */
    public static final String BLE_KEY_AFTER_DISCOVER_SERVICES_TIMEOUT = "bleAfterDiscoverServicesTimeout";

    /**
     * サービス探索のタイムアウト値.<br/>
     */
    public static final String BLE_KEY_DISCOVER_SERVICE_TIMEOUT = "bleDiscoverServiceTimeout";

    /**
     * サービス探索のリトライ間隔.<br/>
     */
    public static final String BLE_KEY_DISCOVER_SERVICES_RETRY_INTERVAL = "bleDiscoverServicesRetryInterval";

    /**
     * OHQブロック通信の書き込み間隔.<br/>
     */
    @Deprecated
    public static final String BLE_KEY_OHQ_BLOCK_COM_WRITE_TIME_INTERVAL = "ohqBlockComWriteTimeInterval";

    /**
     * 通信準備のタイムアウト値.<br/>
     */
    public static final String BLE_KEY_COM_PREPARE_TIMEOUT = "bleCommunicationPreparationTimeOut";

    /**
     * GATT接続を待つ間隔.<br/>
     */
    public static final String BLE_KEY_WAIT_CONNECT_GATT_INTERVAL = "bleWaitConnectGattInterval";

    /**
     * 接続確認のタイムアウト値.<br/>
     */
    public static final String BLE_KEY_CONFIRMED_CONNECTED_TIMEOUT = "bleConfirmedConnectedTimeout";

    /**
     * システム通信のタイムアウト値.<br/>
     */
    public static final String BLE_KEY_SYSCOM_TIMEOUT = "bleSystemCommunicationTimeOut";

    /**
     * システム通信のリトライ回数.<br/>
     */
    public static final String BLE_KEY_SYSCOM_RETRY_COUNT = "bleSystemCommunicationRetryCount";

    /**
     * 不安定接続のタイムアウト値.<br/>
     */
    public static final String BLE_KEY_UNSTABLE_CONNECTION_TIMEOUT = "bleUnstableConnectionTimeout";

    /**
     * 不安定接続のリトライ回数.<br/>
     */
    public static final String BLE_KEY_UNSTABLE_RETRY_COUNT = "bleUnstableConnectionRetryCount";

    /**
     * createBond呼び出しの上限.
     */
    public static final String BLE_KEY_CALL_CREATEBOND_LIMIT = "bleCallCreateBondLimit";

    /**
     * createBond呼び出し上限のリトライ.
     */
    public static final String BLE_KEY_CALL_CREATEBOND_LIMIT_RETRY = "bleCallCreateBondLimitRetry";

    /**
     * createBondリトライのタイムアウト値.
     */
    public static final String BLE_KEY_CALL_CREATEBOND_RETRY_TIMEOUT = "bleCallCreateBondRetryTimeout";

    /**
     * ペア情報削除完了待ちのタイムアウト値.
     */
    public static final String BLE_KEY_DONE_REMOVEBOND_TIMEOUT = "bleDoneRemoveBondTimeout";

    /**
     * 切断完了待ちのタイムアウト時間.<br/>
     */
    public static final String BLE_KEY_DONE_DISCONNECT_TIMEOUT = "bleDoneDisconnectTimeout";

    /**
     * リトライ用の切断完了待ちのタイムアウト時間.
     */
    public static final String BLE_KEY_DONE_DISCONNECT_FOR_RETRY_TIMEOUT = "bleDoneDisconnectForRetryTimeout";

    /**
     * CloseGattのタイムアウト時間.<br/>
     */
    public static final String BLE_KEY_CLOSE_GATT_TIMEOUT = "bleCloseGattTimeout";

    /**
     * 切断のための強制ペア情報削除のタイムアウト時間.<br/>
     */
    public static final String BLE_KEY_FORCED_REMOVEBOND_FOR_DISCONNECT_TIMEOUT
            = "bleForcedRemovebondForDisconnectTimeout";

    /**
     * 設定の待ち時間[ms].
     */
    public static final String KEY_CONFIGURATION_WAIT_TIME = "keyConfigurationWaitMs";
}
