/*
 * Callbacks that NfcUtil.readNfcIntentData fires while reading a tag: tag details, connection
 * state, raw hex, parsed reading, or error text.
 */
package com.app.nfcsdkclient.interf;

import android.content.Context;

public interface OnNfcDataListener {
    void readTag(byte[] id, String techList, byte[] atqa, short sak, int maxTransceiveLength);
    void tagStatus(boolean isConnect);
    void hexadecimalResult(String hexResult);
    void readData(String isHaveData, double temperature, long time, Context context);
    void nfcError(String error);

}
