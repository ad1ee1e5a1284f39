/*
 * Holds the fixed string keys for stored app values: the agreement flag, user phone, host, token,
 * school, a password, the last location and its processing time, a measurement choice, the channel
 * source and its time, and when a tip was last dismissed.
 */
package com.prinozo.mmcassistant.preference;

/**
 * Each constant's value is the literal key string, so changing the value (not the name) changes
 * which stored entry readers and writers reach.
 */
public class PrefKeys {
    public static final String PREF_START_AGREE = "start_agree";     //记录是否同意协议
    public static final String USER_PHONE = "user_phone";     //记录用户手机号
    public static final String HTTP_HOST = "http_host";     //记录http_host地址
    public static final String USER_TOKEN = "user_token";     //记录用户Token
    public static final String LOG_LATITUDE = "log_latitude";     //记录用户最近一次的经纬度
    public static final String LOG_LONGITUDE = "log_longitude";
    public static final String LOG_PROVINCE = "log_province";             //记录用户最近一次的定位
    public static final String LOG_CITY = "log_city";
    public static final String LOG_DISTRICT = "log_district";
    public static final String LOG_PROCESS_TIME = "log_process_time";
    public static final String CELIANG_CHOOSE_BIG = "celiang_choose_big";
    public static final String USER_SCHOOL_ID = "user_school_id";
    public static final String USER_SCHOOL_NAME = "user_school_name";
    public static final String USER_INPUT_PASSWORD= "user_input_password";
    public  static final String PREF_UTM_SOURCE = "utm_source";     //记录渠道来源
    public static final String PREF_UTM_SOURCE_TIME = "utm_source_time";     //记录渠道来源时间

    //最后一次点击运动环小提示不再提示的时间
    public static final String EXERCISE_RING_TIP_NO_MORE = "exercise_ring_tip_no_more";
}
