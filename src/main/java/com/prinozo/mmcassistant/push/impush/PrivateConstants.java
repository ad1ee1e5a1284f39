package com.prinozo.mmcassistant.push.impush;

/**
 * 存放推送平台的相关参数, 华为是从 agconnect-services.json 配置文件读取 appid
 * @see AGConnectServicesConfig
 */
public class PrivateConstants {
    /**
     * Per-vendor push settings; all fields except the Honor ID stay zero or null until
     * initOutlinePush runs.
     */
    public static long HW_PUSH_BUZID; //华为推送证书ID
    public static long XM_PUSH_BUZID; //小米推送证书ID
    public static String XM_PUSH_APPID; //小米 appid
    public static String XM_PUSH_APPKEY;  //小米 appkey
    public static long VIVO_PUSH_BUZID; //vivo推送证书ID
    public static String VIVO_PUSH_APPID; //vivo appid
    public static String VIVO_PUSH_APPKEY; //vivo appkey
    public static long OPPO_PUSH_BUZID; //oppo推送证书ID
    public static String OPPO_PUSH_APPID; //oppo appid
    public static String OPPO_PUSH_APPKEY; //oppo appkey
    public static String OPPO_PUSH_APPSECRET; //oppo appsecret
    public static String HW_PUSH_APPID; //华为appid
    public static String MZ_PUSH_APPID; //魅族appid
    public static String MZ_PUSH_APPKEY; //魅族appkey
    public static long MZ_PUSH_BUZID; //魅族推送证书ID
    public static long GOOGLE_FCM_PUSH_BUZID; //fcm推送证书ID

    /**
     * The Honor ID is the only one set at declaration, so it is the same in every environment.
     */
    public static long HONOR_PUSH_BUZID = 34795; //荣耀的推送证书ID

    /**
     * Must run before PushSetting.init, which reads these fields to register with each vendor.
     */
    public static void initOutlinePush(String env) {
        switch (env) {
            // Only dev, stg and pro settings exist; each case sets the Xiaomi, vivo and oppo
            // values and the Huawei ID.
            case "dev":
                HW_PUSH_BUZID = 22833; //华为推送证书ID
                XM_PUSH_BUZID = 22832; //小米推送证书ID
                XM_PUSH_APPID = "XM_PUSH_APPID_PLACEHOLDER"; //小米 appid
                XM_PUSH_APPKEY = "XM_PUSH_APPKEY_PLACEHOLDER";  //小米 appkey
                VIVO_PUSH_BUZID = 22835; //vivo推送证书ID
                VIVO_PUSH_APPID = "VIVO_PUSH_APPID_DEV_PLACEHOLDER"; //vivo appid
                VIVO_PUSH_APPKEY = "VIVO_PUSH_APPKEY_DEV_PLACEHOLDER"; //vivo appkey
                OPPO_PUSH_BUZID = 22836; //oppo推送证书ID
                OPPO_PUSH_APPID = "OPPO_PUSH_APPID_DEV_PLACEHOLDER"; //oppo appid
                OPPO_PUSH_APPKEY = "OPPO_PUSH_APPKEY_DEV_PLACEHOLDER"; //oppo appkey
                OPPO_PUSH_APPSECRET = "OPPO_PUSH_APPSECRET_DEV_PLACEHOLDER"; //oppo appsecret
                break;
            case "stg":
                HW_PUSH_BUZID = 34776; //华为推送证书ID
                XM_PUSH_BUZID = 34775; //小米推送证书ID
                XM_PUSH_APPID = "XM_PUSH_APPID_PLACEHOLDER"; //小米 appid
                XM_PUSH_APPKEY = "XM_PUSH_APPKEY_PLACEHOLDER";  //小米 appkey
                VIVO_PUSH_BUZID = 34783; //vivo推送证书ID
                VIVO_PUSH_APPID = "VIVO_PUSH_APPID_STG_PLACEHOLDER"; //vivo appid
                VIVO_PUSH_APPKEY = "VIVO_PUSH_APPKEY_STG_PLACEHOLDER"; //vivo appkey
                OPPO_PUSH_BUZID = 34777; //oppo推送证书ID
                OPPO_PUSH_APPID = "OPPO_PUSH_APPID_STG_PLACEHOLDER"; //oppo appid
                OPPO_PUSH_APPKEY = "OPPO_PUSH_APPKEY_STG_PLACEHOLDER"; //oppo appkey
                OPPO_PUSH_APPSECRET = "OPPO_PUSH_APPSECRET_STG_PLACEHOLDER"; //oppo appsecret
                break;
            // Any unknown env string also gets the pro values, so a typo silently selects
            // production.
            case "pro":
            default:
                HW_PUSH_BUZID = 22838; //华为推送证书ID
                XM_PUSH_BUZID = 22837; //小米推送证书ID
                XM_PUSH_APPID = "XM_PUSH_APPID_PLACEHOLDER"; //小米 appid
                XM_PUSH_APPKEY = "XM_PUSH_APPKEY_PLACEHOLDER";  //小米 appkey
                VIVO_PUSH_BUZID = 22840; //vivo推送证书ID
                VIVO_PUSH_APPID = "VIVO_PUSH_APPID_PRO_PLACEHOLDER"; //vivo appid
                VIVO_PUSH_APPKEY = "VIVO_PUSH_APPKEY_PRO_PLACEHOLDER"; //vivo appkey
                OPPO_PUSH_BUZID = 22841; //oppo推送证书ID
                OPPO_PUSH_APPID = "OPPO_PUSH_APPID_PRO_PLACEHOLDER"; //oppo appid
                OPPO_PUSH_APPKEY = "OPPO_PUSH_APPKEY_PRO_PLACEHOLDER"; //oppo appkey
                OPPO_PUSH_APPSECRET = "OPPO_PUSH_APPSECRET_PRO_PLACEHOLDER"; //oppo appsecret
                break;
        }
    }
}
