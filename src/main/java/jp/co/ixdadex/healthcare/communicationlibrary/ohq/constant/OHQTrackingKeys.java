package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

/**
 * OHQ tracking constants, contains keys for tracking.
 */
public class OHQTrackingKeys {
    /** Tracker category */
    public static final String CATEGORY = "ohq";

    /** Tracker key, version */
    public static final String VERSION = "version";

    /** Tracker key, WL interference count  */
    public static final String INTERFERENCE_CNT = "interferenceCnt";

    /**
     * This nested class acts as a namespace. Its CATEGORY value "peripheral" is separate from the
     * outer "ohq" category, so its keys are grouped under their own category.
     */
    public static class peripheral {

        /** Tracker category */
        public static final String CATEGORY = "peripheral";

        /** Tracker key, count of action UUID */
        public static final String CNT_ACTION_UUID = "cntActionUuid";

        /** Tracker key, count of ACL connections */
        public static final String CNT_ACL_CONNECTED = "cntAclConnected";
    }

    /**
     * The keys for WL command traffic counters are grouped under the "wlCommand" category. Each
     * key string here is unique only within this category.
     */
    public static class wlCommand {

        /** Tracker category */
        public static final String CATEGORY = "wlCommand";

        /** Tracker key, Number of requests */
        public static final String REQUEST_CNT = "requestCnt";

        /** Tracker key, Number of responses */
        public static final String RESPONSE_CNT = "responseCnt";

        /** Tracker key, Count of timeouts */
        public static final String TIMEOUT_CNT = "timeoutCnt";

        /** Tracker key, Count of loss of response */
        public static final String RSP_LOSS_CNT = "rspLossCnt";

        /** Tracker key, Number of cases in which the format of the response is not valid */
        public static final String WL_RESPONSE_BROKEN_CNT = "wlResponseBrokenCnt";

        /** Tracker key, MTU size */
        public static final String MTU = "mtu";
    }

    /**
     * The "param" category records a parameter's name and value as a pair, under the KEY and VALUE
     * keys.
     */
    public static class param {

        /** Tracker category */
        public static final String CATEGORY = "param";

        /** Tracker key, parameter key */
        public static final String KEY = "key";

        /** Tracker key, parameter value */
        public static final String VALUE = "value";
    }
}
