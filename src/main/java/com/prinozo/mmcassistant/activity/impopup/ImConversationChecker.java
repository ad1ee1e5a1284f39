package com.prinozo.mmcassistant.activity.impopup;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Asks IM for the count of unread messages and reports it when there are any.
 */
public class ImConversationChecker {

    public void checkMessage(Callback callback) {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                if (count != null && count > 0) {
                    callback.hasData(count.intValue());
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Not logged in to IM: nothing to report.
            }
        });
    }

    public interface Callback {
        void hasData(int count);
    }
}
