package com.tencent.qcloud.tuikit.tuiconversation.classicui.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIChatActivity;
import com.tencent.qcloud.tuikit.tuiconversation.TUIConversationService;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

/**
 * Stand-in for the app's modified TUIConversation helper (no registry serves TUIKit): opens the
 * chat of a conversation, a user (with the consultation order it is about, bizId) or a group
 * (whether the user may write in it). The plain chat screen shows no avatars, verified marks or
 * roles, so those arguments go no further.
 */
public class TUIConversationUtils {
    public static void startChatActivity(ConversationInfo conversationInfo, String selfFaceUrl) {
        if (conversationInfo.isGroup()) {
            startGroupChatActivity(conversationInfo.getId(), conversationInfo.getTitle(), conversationInfo.userVip, selfFaceUrl,
                    conversationInfo.patientId, conversationInfo.deptId, conversationInfo.chatUserIds,
                    conversationInfo.chatUserFaceurls, conversationInfo.chatUserAuths, conversationInfo.chatUserRoles,
                    conversationInfo.showInput);
        } else {
            startChatActivity(conversationInfo.getId(), conversationInfo.getTitle(), conversationInfo.getIconPath(),
                    conversationInfo.showAuth, conversationInfo.userVip, selfFaceUrl, 0);
        }
    }

    public static void startChatActivity(String chatId, String chatName, String faceUrl, boolean isAuth, boolean isVip,
                                         String selfFaceUrl, int bizId) {
        start(new Intent().putExtra(TUIChatActivity.CHAT_ID, chatId).putExtra(TUIChatActivity.CHAT_NAME, chatName)
                .putExtra(TUIChatActivity.BIZ_ID, bizId));
    }

    public static void startGroupChatActivity(String groupId, String groupName, boolean isMemberService, String selfFaceUrl,
                                              int patientId, int deptId, List<String> memberIds, List<String> memberFaceUrls,
                                              List<Boolean> memberAuths, List<String> memberRoles, boolean showInput) {
        start(new Intent().putExtra(TUIChatActivity.CHAT_ID, groupId).putExtra(TUIChatActivity.CHAT_NAME, groupName)
                .putExtra(TUIChatActivity.IS_GROUP, true).putExtra(TUIChatActivity.SHOW_INPUT, showInput));
    }

    private static void start(Intent intent) {
        Context context = TUIConversationService.getAppContext();
        context.startActivity(intent.setClass(context, TUIChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
