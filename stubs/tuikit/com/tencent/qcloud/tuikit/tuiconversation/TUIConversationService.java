package com.tencent.qcloud.tuikit.tuiconversation;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUILogin;

/**
 * Stand-in for TUIConversation's service (no registry serves TUIKit): the application's context.
 */
public class TUIConversationService {
    public static Context getAppContext() {
        return TUILogin.getAppContext();
    }
}
