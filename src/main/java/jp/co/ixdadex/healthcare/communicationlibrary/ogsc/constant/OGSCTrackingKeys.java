/*
 * Holds the string keys for tracking records, grouped by container: top-level fields, cancel
 * factor data, and the nested param and monitor groups, each with its own CATEGORY.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

public class OGSCTrackingKeys {
    // For tracking container
    public static final String CATEGORY = "ogsc";
    public static final String DEVICE_NAME = "deviceName";
    public static final String TRANSFER_MODE = "transferMode";
    public static final String ERROR_CODE = "errorCode";
    public static final String VERSION = "version";

    // For cancel factor
    public static final String CANCEL = "cancel";

    // For extended information of cancel factor
    public static final String PARAM1 = "param1";
    public static final String PARAM2 = "param2";

    // For parameter container
    public static class param {
        /**
         * Shadows the outer CATEGORY: inside this class the plain name resolves to "param", so the
         * outer one must be written OGSCTrackingKeys.CATEGORY.
         */
        public static final String CATEGORY = "param";
        public static final String KEY = "key";
        public static final String VALUE = "value";
    }

    // For monitoring container
    public static class monitor {
        public static final String CATEGORY = "monitor";
        /**
         * Each error key has a Binary variant as a separate string.
         */
        public static final String CHECKSUM_ERROR = "checkSumError";
        public static final String PARITY_ERROR = "parityError";
        public static final String CHECKSUM_ERROR_BINARY = "checkSumErrorBinary";
        public static final String PARITY_ERROR_BINARY = "parityErrorBinary";
    }
}
