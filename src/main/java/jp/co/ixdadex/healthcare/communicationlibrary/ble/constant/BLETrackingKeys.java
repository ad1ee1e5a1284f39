/*
 * String keys for BLE tracking records, grouped into nested classes. In each class, CATEGORY names
 * a section and the other constants name fields within it. The same key string recurs across
 * sections, for example "errorCode" in result and in trials.error, and "connectMs" in time and in
 * trials.time, so a key is only unambiguous together with its category. The nested trials class
 * holds a per-attempt group with its own notify, api, device, error and time subsections.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.constant;

/**
 * BLEトラッキングのキー値.
 */
public class BLETrackingKeys {

    /**
     * カテゴリ値.
     */
    public static final String CATEGORY = "ble";

    /**
     * トラッキングのバージョン.<br/>
     */
    public static final String VERSION = "version";

    /**
     * 起動時間.
     */
    public static final String BOOT_MS = "bootMs";

    /**
     * A top-level key, like VERSION and BOOT_MS, that belongs to no nested category.
     */
    public static final String CONNECT_CNT = "connectCnt";

    /**
     * General parameters.
     */
    public static class param {
        /**
         * カテゴリ値.
         */
        public static final String CATEGORY = "param";
        /**
         * This category defines only two generic field names, "key" and "value".
         */
        public static final String KEY = "key";
        public static final String VALUE = "value";
    }

    /**
     * ペリフェラル.
     */
    public static class peripheral {
        /**
         * カテゴリ値.<br/>
         */
        public static final String CATEGORY = "peripheral";
        public static final String DEVICE_NAME = "deviceName";
        public static final String HASH = "hash";
        public static final String RSSI = "rssi";
        public static final String BOND_STATE = "bondState";
        public static final String CONNECTION_STATE = "connectionState";
        public static final String FIRMWARE_REVISION = "firmwareRevision";
        public static final String SOFTWARE_REVISION = "softwareRevision";
    }

    /**
     * 通信結果.
     */
    public static class result {
        /**
         * STATUS, ERROR_STATE and ERROR_CODE are separate keys. ERROR_CODE has the same string as
         * trials.error.ERROR_CODE.
         */
        public static final String CATEGORY = "result";
        public static final String CONNECT_MODE = "connectMode";
        public static final String TRIAL_COUNT = "trialCount";
        public static final String ADVERTISE_COUNT = "advertise";
        public static final String STATUS = "status";
        public static final String GATT_RE_RETRY = "gattRetry";
        public static final String ERROR_STATE = "errorState";
        /**
         * エラーコード.
         */
        public static final String ERROR_CODE = "errorCode";
        /**
         * Gattのステータスコード.<br/>
         */
        public static final String GATT_STATUS_CODE = "gattStatusCode";
    }

    /**
     * 接続にかかる時間系.
     */
    public static class time {
        /**
         * Both this class and trials.time use CATEGORY "time", and CONNECT_MS has the same string
         * as trials.time.TRIALS_TIME_CONNECT_MS, so only the enclosing section tells them apart.
         */
        public static final String CATEGORY = "time";
        /**
         * 接続中の時間.
         */
        public static final String CONNECTING_MS = "connectingMs";
        /**
         * 接続の時間.
         */
        public static final String CONNECT_MS = "connectMs";
        /**
         * 合計時間.
         */
        public static final String TOTAL_MS = "totalMs";
        /**
         * 切断中の時間.
         */
        public static final String DISCONNECTING_MS = "disconnectingMs";
        /**
         * タイムスタンプ.<br/>
         */
        public static final String TIME_STAMP = "timestamp";
    }

    /**
     * trials: Event group.
     */
    public static class trials {
        /**
         * Inside trials, the simple name time resolves to the nested trials.time and not to the
         * outer time class.
         */
        public static final String CATEGORY = "trials";
        public static final String TRIALS_ID = "id";

        /**
         * 通知イベント.
         */
        public static class notify {
            /**
             * Renaming a constant leaves its string unchanged. Editing a value changes the key
             * that every user of the constant receives.
             */
            public static final String CATEGORY = "notify";
            public static final String BOND_STATE_NONE = "bondStateNone";
            public static final String ACL_CONNECTED = "aclConnected";
            public static final String BONDING = "bonding";
            public static final String BONDED = "bonded";
            public static final String PAIRING_REQUEST = "pairingRequest";
            public static final String ACL_DISCONNECTED = "aclDisconnected";
            public static final String ADVATISE = "advatise";
        }

        /**
         * API呼び出しのイベント.<br/>
         */
        public static class api {
            /**
             * Bluetooth API call names used as event keys. SET_PIN and SET_PASSKEY are separate
             * keys.
             */
            public static final String CATEGORY = "api";
            public static final String CONNECT_GATT = "connectGatt";
            public static final String SETPAIRING_CONFIRMATION = "setPairingConfirmation";
            public static final String DISCONNECT = "disconnect";
            public static final String CREATE_BOND = "createBond";
            /**
             * PIN_CODE.
             */
            public static final String SET_PIN = "setPin";
            /**
             * PASS_KEY.
             */
            public static final String SET_PASSKEY = "setPasskey";
            public static final String CANCEL_BOND = "cancelBond";
            public static final String REMOVE_BOND = "removeBond";
        }

        /**
         * デバイス数.<br/>
         */
        public static class device {
            public static final String CATEGORY = "device";
            /**
             * ペアリング済みの数.<br/>
             */
            public static final String PAIRED_NUM = "pairedNum";
            /**
             * 接続済みの数.<br/>
             */
            public static final String CONNECTEDNUM = "connectedNum";
        }

        /**
         * エラー.<br/>
         */
        public static class error {
            /**
             * GATT_STATUS_CODES is "gattStatusCodes", which differs from result.GATT_STATUS_CODE
             * ("gattStatusCode"), so the two sections use different key strings.
             */
            public static final String CATEGORY = "error";
            public static final String ERROR_CODE = "errorCode";
            public static final String GATT_STATUS_CODES = "gattStatusCodes";
            public static final String STATE = "state";
        }

        /**
         * trialごとの時間.
         */
        public static class time {
            /**
             * Code outside trials must qualify this class as trials.time to reach it instead of
             * the outer time class.
             */
            public static final String CATEGORY = "time";
            /**
             * 接続の時間.<br/>
             */
            public static final String TRIALS_TIME_CONNECT_MS = "connectMs";
            /**
             * サービス検出の時間.
             */
            public static final String TRIALS_TIME_DISCOVER_SERVICES_MS = "discoverServicesMs";
        }
    }
}
