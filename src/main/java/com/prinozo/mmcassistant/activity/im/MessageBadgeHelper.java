package com.prinozo.mmcassistant.activity.im;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.prinozo.mmcassistant.activity.im.network.MessageInfo;
import com.prinozo.mmcassistant.activity.im.network.MessageService;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;

/**
 * The badge of the message entry: the count of unread IM messages (99+ above 99) and, when there
 * are none, a dot for unread notifications of the message box. A single badge view shows when
 * there is either. The IM count follows IM's changes; requestMessage asks for both again.
 */
public class MessageBadgeHelper {
    private TextView mCountView;
    private View mDotView;
    private View mBadgeView;
    private long mUnreadCount;
    private boolean mHasNewMessage;

    private final V2TIMConversationListener mConversationListener = new V2TIMConversationListener() {
        @Override
        public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            mUnreadCount = totalUnreadCount;
            update();
        }
    };

    public void init(TextView countView, View dotView) {
        mCountView = countView;
        mDotView = dotView;
        V2TIMManager.getConversationManager().addConversationListener(mConversationListener);
        update();
    }

    public void init(View badgeView) {
        mBadgeView = badgeView;
        V2TIMManager.getConversationManager().addConversationListener(mConversationListener);
        update();
    }

    public void requestMessage() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                mUnreadCount = count;
                update();
            }

            @Override
            public void onError(int code, String desc) {
                // Not logged in to IM (yet): no IM count.
                mUnreadCount = 0;
                update();
            }
        });
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", CurrentUserInfo.get().userId);
        RetrofitServiceManager.getInstance().create(MessageService.class)
                .getMessage(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    boolean hasNewMessage = false;
                    if (response.list != null) {
                        for (MessageInfo info : response.list) {
                            hasNewMessage |= info.unReadNum > 0;
                        }
                    }
                    showDotView(hasNewMessage);
                }, throwable -> {
                });
    }

    public void showDotView(boolean hasNewMessage) {
        mHasNewMessage = hasNewMessage;
        update();
    }

    private void update() {
        if (mCountView != null) {
            mCountView.setText(mUnreadCount > 99 ? "99+" : String.valueOf(mUnreadCount));
            mCountView.setVisibility(mUnreadCount > 0 ? View.VISIBLE : View.GONE);
        }
        if (mDotView != null) {
            mDotView.setVisibility(mUnreadCount <= 0 && mHasNewMessage ? View.VISIBLE : View.GONE);
        }
        if (mBadgeView != null) {
            mBadgeView.setVisibility(mUnreadCount > 0 || mHasNewMessage ? View.VISIBLE : View.GONE);
        }
    }
}
