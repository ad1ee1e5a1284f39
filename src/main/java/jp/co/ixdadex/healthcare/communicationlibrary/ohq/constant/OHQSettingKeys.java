package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

/**
 * OHQ setting constants, Contains key for OHQSettings.
 */
public class OHQSettingKeys {
    /** OHQ setting key, delay to start settings related communication. */
    public static final String USER_REGISTRATION_DELAY_TIME = "ohqUserRegistrationDelayTime";

    /** OHQ setting key, delay to start measurement related communication after user registration. */
    public static final String USER_AUTHENTICATION_DELAY_TIME = "ohqUserAuthenticationDelayTime";

    /** OHQ setting key, Check flag usage key  */
    public static final String USE_CHECK_FLAG = "ohqUseCheckFlag";

    /** OHQ setting key, set scan mode. */
    public static final String DEVICE_SCAN_MODE = "ohqDeviceScanMode";

    /** OHQ setting key, set mtu size. */
    public static final String MTU_SIZE = "ohqMtuSize";

    /** OHQ setting key, set screen off timeout */
    public static final String SHALLOW_SCREEN_OFF_TIMEOUT = "ohqShallowScreenOffTimeout";

    /** OHQ setting key, set waiting time to wakeup device */
    public static final String WAIT_WAKEUP_DEVICE_TIME = "ohqWaitWakeupDeviceTime";

    /** OHQ setting key, set WL command receiving timeout */
    public static final String WL_COMMAND_RECEIVING_TIMEOUT = "ohqWlCommandReceivingTimeout";
}
