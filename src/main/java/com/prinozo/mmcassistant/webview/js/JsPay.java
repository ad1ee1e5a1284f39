package com.prinozo.mmcassistant.webview.js;

/**
 * The page's pay call: the WeChat pay order that its server made, in the field names of the
 * WeChat pay parameters.
 */
public class JsPay {
    public Params params;

    public static class Params {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * Not spelled package, since package is a Java keyword and cannot name a field.
         */
        public String packagestr;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
