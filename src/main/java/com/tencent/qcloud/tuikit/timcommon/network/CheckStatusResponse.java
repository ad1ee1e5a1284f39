/*
 * Holds the result of the status check that IMDataHelper keeps as sCurrentStatus. start_time and
 * end_time arrive as strings and are parsed as integers there. consult_type and status decide
 * whether Zhuiwen counts are fetched or spent.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class CheckStatusResponse {
    public int consulting_performance_id;
    public int is_alert;
    public String doc_un_reply_title_first; //尚未结束文字腔顶部
    public String doc_un_reply_title_last; //尚未结束文字腔顶部
    public String start_time;
    public String end_time;
    public int patient_id;
    public String validDate;
    public int consult_type;
    public int is_mmc;
    public int current_time;
    public int status;
    public boolean is_customer_service;
}
