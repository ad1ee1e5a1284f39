/*
 * Holds the asset URL of the temperature page as a shared constant.
 */
package com.app.nfcsdkclient.constant;

public class Constant {
    //测温页面地址
    public static final String HTML_URL = "file:///android_asset/nfc.html";
}
