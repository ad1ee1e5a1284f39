package com.app.nfcsdk.interf;

import android.content.Context;

/**
 * Callbacks for one NFC tag read: readTag first, then tagStatus around the connect and close, then
 * hexadecimalResult and readData. nfcError replaces whatever steps remain when a read step throws.
 */
public interface OnNfcDataListener {
    /**
     * 读到Tag返回的数据
     * @param id id号
     * @param techList tag支持的技术列表
     * @param atqa atqa
     * @param sak tag的sak
     * @param maxTransceiveLength tag的最大传输长度
     */
    void readTag(final byte[] id, final String techList, final byte[] atqa, final short sak, final int maxTransceiveLength);

    /**
     * 读到的数据
     * @param status 状态
     * @param temperature 温度
     * @param currentTimeMillis 读取时间
     * @param context 上下文
     */
    void readData(String status, double temperature, long currentTimeMillis, Context context);

    /**
     * tag的连接状态
     * @param connected true：已连接 false：未连接
     */
    void tagStatus(boolean connected);

    /**
     * nfc的错误信息
     * @param error 错误信息
     */
    void nfcError(String error);

    /**
     * 16进制字符
     * @param result 十六进制字符串
     */
    void hexadecimalResult(String result);
}
