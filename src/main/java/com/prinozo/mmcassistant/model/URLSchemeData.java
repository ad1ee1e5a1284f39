/*
 * Static jump targets shared across the whole process; each write replaces the previous value for
 * every reader.
 */
package com.prinozo.mmcassistant.model;

public class URLSchemeData {
    public static String sJumpTo; // 需要跳转的
    public static String sJumpToList; // 需要跳转的 页签
    public static String sUrl; // 需要跳转的
    public static String sOrderNo; // 订单号，跳转到订单详情页面
    public static int sContentType; // 内容类型
    public static String sOpenBg;
}
