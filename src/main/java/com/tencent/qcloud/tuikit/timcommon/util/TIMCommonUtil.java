/*
 * Builds a conversation id by prefixing the chat id by type, so chat id 42 gives group_42 for a
 * group and c2c_42 otherwise.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

public class TIMCommonUtil {
    public static String getConversationIdByID(String chatID, boolean isGroup){
        return isGroup ? "group_"+chatID : "c2c_"+chatID;
    }
}
