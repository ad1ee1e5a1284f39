package com.app.nfcsdk.interf;

import com.app.nfcsdk.bean.User;

/**
 * 解析二维码得到用户信息后，会回调此接口，并且返回二维码信息和解析的user对象，解析的工作由SDK完成
 */
public interface OnUserDataListener {

    /**
     *
     * @param infoData  二维码的数据，如果你的二维码信息非标准二维码或，需要后台来解析你的二维码信息时使用这个字段
     * @param user 解析好的user对象
     */
    void getUser(String infoData, User user);
}
