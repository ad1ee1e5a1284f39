/*
 * Constant values shared by the blood-pressure feature: ID-card corner positions, the
 * SharedPreferences file name and its key strings, keys for stored device Bluetooth addresses and
 * a PIN, and card type codes. It also holds one non-final static, the current patient id. That id
 * starts as "100" and is shared by every class that reads or assigns it in the process.
 */
package com.prinozo.mmcassistant.activity.measure.bp.common;

/**
 * constant for this project.
 */
public class Constant {

    /**
     * The three corner values are plain floats, all below 1, so the code that uses them must read
     * them in the unit they were chosen for.
     */
    public static final float LOWER_RIGHT_CORNER_Y_COORDINATES = 0.88f; // 身份证右下角Y坐标
    public static final float UPPER_LEFT_CORNER_Y_COORDINATES = 0.05f;//身份证左上角Y坐标
    public static final float UPPER_LEFT_CORNER_X_COORDINATES = 0.1f;//身份证左上角X坐标

    // keys for SharedPreferences
    public static final String SHARED_PREFERENCE_NAME = "zzmedocr_sp";
    /**
     * The key strings below name entries inside the preference file above, so renaming one leaves
     * values stored under the old name unreachable.
     */
    public static final String SHARED_PREFERENCE_KEY_MODEL = "Module";
    public static final String CARD_TYPE_KEY = "cardType";
    public static final String USER_NAME = "user_name";
    public static final String PASSWORD = "password";
    public static final String SAVE_LOGIN_ID = "save_login_id";
    public static final String AUTO_LOGIN = "auto_login";

    //血压计是否开启
    public static final String BLUETOOTH_SWITCH_FLAG = "bluetooth_switch_flag";

    // 默认查询起始时间 起始时间
    public static final String CALENDAR_DEFAULT = "1970年6月15日";

    //设置
    public static final String SETTING_HAND = "setting_hand";
    /**
     * Setting keys, read and written by name; each string must stay unique among the keys in the
     * same preference file.
     */
    public static final String SETTING_CUFF_SIZE = "setting_cuff_size";
    public static final String SETTING_TEMPERATURE = "setting_temperature";
    public static final String SETTING_XINDIAN_FLAG = "setting_xindian_flag";  //是否开启心电

    //健康秤bd地址
    public static final String HEM_BD_ADDRESS = "hem_bd_address";
    //血压计OMRON_7361T BD地址对应bda
    public static final String HEM_7361T_BDA = "hem_7361T_bda";
    //血压计OMRON_BP73A3T BD地址对应bda
    public static final String HEM_BP73A3T_BDA = "hem_BP73A3T_bda";
    //血压计OMRON_HEM_9200T BD地址对应bda
    public static final String HEM_9200_BDA = "hem_9200_bda";
    //血压计OMRON_HEM_9200T PIN
    public static final String HEM_9200_PIN = "hem_9200_pin";
    //血压计96011T BD地址对应bda
    public static final String HEM_96011T_BDA = "hem_96011T_bda";

    /**
     * This key stores blood-pressure device info and is separate from HEM_BP_ADDRESS, which keeps
     * the address under its own key.
     */
    public static final String HEM_BP_INFO = "hem_bp_info";
    //血压计bd地址
    public static final String HEM_BP_ADDRESS = "hem_bp_info_address";

    //静态变量，当前用户ID
    public static String sPatientId = "100";

    //证件类型
    public static final int CARD_TYPE_ID = 1;
    /**
     * Card type codes 1 and 2 must stay distinct, because code that compares a stored card type
     * against them tells the two kinds apart only by value.
     */
    public static final int CARD_TYPE_SOCIAL_SECURITY = 2;
}
