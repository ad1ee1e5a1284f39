/*
 * Holds the page URL that NfcWebview loads when not in amplify mode.
 */
package com.app.nfcsdk.constant;

public class Constant {

    public static final String HTML_URL = "file:///android_asset/nfc.html";
}
