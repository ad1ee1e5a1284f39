/*
 * Callback through which NfcUtil.recordUserInfo hands over the comma-stripped scan text and the
 * parsed user.
 */
package com.app.nfcsdkclient.interf;

import com.app.nfcsdkclient.bean.UserBean;

public interface OnUserDataListener {
    void getUser(String parseResult, UserBean userInfo);
}
