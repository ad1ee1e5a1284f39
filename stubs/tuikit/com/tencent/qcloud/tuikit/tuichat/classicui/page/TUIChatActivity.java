/*
 * Unlike TUIKit's chat screen, this one has no voice, image, emoji or file input and never pages
 * back through older messages; only text is typed and sent, and history is asked for once, when
 * the screen is made.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.ChatStatusLayout;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataHelper;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;

import java.util.List;

/**
 * Stand-in for TUIChat's chat screen (no registry serves TUIKit), in its plainest form: the name
 * of the doctor or the group, the app's status bar of the chat (ChatStatusLayout), the messages
 * (each through the holder registered for its kind) and a box to send a text. A one-to-one chat
 * starts the app's IMDataHelper on the doctor (consultation status, follow-up questions left); a
 * group chat shows the group's end, notice and weight plan from the app's server. What is read is
 * marked read.
 */
public class TUIChatActivity extends FragmentActivity {
    public static final String CHAT_ID = "chatId";
    public static final String CHAT_NAME = "chatName";
    public static final String IS_GROUP = "isGroup";
    public static final String BIZ_ID = "bizId";
    public static final String SHOW_INPUT = "showInput";

    private String mChatId;
    private boolean mIsGroup;
    private ChatStatusLayout mStatusLayout;
    private RecyclerView mListView;
    private final MessageAdapter mAdapter = new MessageAdapter();
    private boolean mGroupShown;

    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            boolean ours = mIsGroup ? mChatId.equals(msg.getGroupID()) : msg.getGroupID() == null && mChatId.equals(msg.getUserID());
            if (ours) {
                show(msg);
                markRead();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChatId = getIntent().getStringExtra(CHAT_ID);
        mIsGroup = getIntent().getBooleanExtra(IS_GROUP, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(CHAT_NAME));
        title.setTextSize(18);
        root.addView(title);
        mStatusLayout = new ChatStatusLayout(this);
        root.addView(mStatusLayout);
        mListView = new RecyclerView(this);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(this);
        EditText input = new EditText(this);
        input.setHint("发送消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> send(input));
        inputBar.addView(send);
        root.addView(inputBar);
        if (!getIntent().getBooleanExtra(SHOW_INPUT, true)) {
            inputBar.setVisibility(LinearLayout.GONE);
        }
        setContentView(root);

        if (mIsGroup) {
            IMDataHelper.setGroupAiRequestCallback(timeStamp -> loadGroupAIPlan());
            loadGroupInfo();
        } else {
            IMDataHelper.startNewChat(mChatId, getIntent().getIntExtra(BIZ_ID, 0), userId -> {
            });
            IMDataHelper.mMeId = V2TIMManager.getInstance().getLoginUser();
            mStatusLayout.c2cInit();
            IMDataHelper.addCallback(mStatusLayout);
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        V2TIMManager.getMessageManager().getHistoryMessageList(mIsGroup ? null : mChatId, mIsGroup ? mChatId : null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        TUIMessageBean last = null;
                        for (V2TIMMessage message : messages) {
                            last = TUIChatService.getMessageBean(message);
                            mAdapter.add(last);
                        }
                        shown(last);
                        markRead();
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    private void send(EditText input) {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        // The message joins the list only after the send succeeds, and a failed send leaves
        // nothing but the text still in the box. TUIKit's screen lists the message at once as
        // sending and marks it failed on error.
        V2TIMManager.getMessageManager().sendMessage(message, mIsGroup ? null : mChatId, mIsGroup ? mChatId : null,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        input.setText("");
                        show(sent);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    private void show(V2TIMMessage message) {
        TUIMessageBean bean = TUIChatService.getMessageBean(message);
        mAdapter.add(bean);
        shown(bean);
    }

    /** After messages were added: to the end of the list, and the consultation hears the count. */
    private void shown(TUIMessageBean last) {
        mListView.scrollToPosition(Math.max(mAdapter.getItemCount() - 1, 0));
        if (!mIsGroup) {
            IMDataHelper.messageUpdate(mAdapter.getItemCount(), last);
        }
    }

    private void markRead() {
        String conversationID = (mIsGroup ? "group_" : "c2c_") + mChatId;
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(conversationID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void loadGroupInfo() {
        JsonObject params = new JsonObject();
        params.addProperty("groupId", mChatId);
        RetrofitServiceManager.getInstance().create(IMService.class).getGroupInfo(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(info -> {
                    if (!mGroupShown) {
                        mGroupShown = true;
                        mStatusLayout.groupInit(info.name, info.expire, info.hasAnnouncement, mChatId);
                    }
                    if (info.autoGenerateAiWeightManagementPlan) {
                        loadGroupAIPlan();
                    }
                }, throwable -> {
                });
    }

    private void loadGroupAIPlan() {
        JsonObject params = new JsonObject();
        params.addProperty("groupId", mChatId);
        RetrofitServiceManager.getInstance().create(IMService.class).getAIPlanInfo(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(plan -> {
                    if (mGroupShown) {
                        mStatusLayout.updateGroupAIPlan(true, plan.initialWeight, plan.targetWeight, plan.totalWeightLoss,
                                plan.dayCount, plan.planH5Url);
                    }
                }, throwable -> {
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        if (mIsGroup) {
            IMDataHelper.setGroupAiRequestCallback(null);
        } else {
            IMDataHelper.destroy();
        }
    }
}
