package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout;
import com.tencent.qcloud.tuikit.tuiconversation.interfaces.IConversationListAdapter;
import com.tencent.qcloud.tuikit.tuiconversation.model.ServerConversationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for TUIConversation's conversation list screen (no registry serves TUIKit): the IM
 * account's conversations, then those of the app server's contact list (ServerConversationProvider)
 * that IM doesn't hold, pinned ones first, then the newest; loaded again whenever IM tells of a
 * change. The list shows the kit's own adapter unless the app sets its own.
 */
public class TUIConversationFragment extends Fragment {
    public ConversationLayout mConversationLayout;
    private OnConversationAdapterListener mListener;
    private IConversationListAdapter mAdapter;
    private int mLoad;

    private final V2TIMConversationListener mImListener = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            // Each change reloads the whole list, IM and server alike, while TUIKit's own list
            // updates just the conversations that changed.
            loadConversation();
        }
    };

    public void setOnConversationAdapterListener(OnConversationAdapterListener listener) {
        mListener = listener;
        if (mConversationLayout != null) {
            mConversationLayout.getConversationList().getAdapter().setOnConversationAdapterListener(listener);
        }
    }

    /** The app's adapter for the list, in place of the kit's own. */
    public void setAdapter(IConversationListAdapter adapter) {
        mAdapter = adapter;
        if (mConversationLayout != null) {
            mConversationLayout.getConversationList().setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConversationLayout = new ConversationLayout(inflater.getContext());
        mConversationLayout.getConversationList().getAdapter().setOnConversationAdapterListener(mListener);
        if (mAdapter != null) {
            mConversationLayout.getConversationList().setAdapter(mAdapter);
        }
        V2TIMManager.getConversationManager().addConversationListener(mImListener);
        loadConversation();
        return mConversationLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        V2TIMManager.getConversationManager().removeConversationListener(mImListener);
        mConversationLayout = null;
    }

    public void loadConversation() {
        if (mConversationLayout == null) {
            return;
        }
        int load = ++mLoad;
        IConversationListAdapter adapter = mConversationLayout.getConversationList().getListAdapter();
        adapter.onLoadingStateChanged(true);
        List<ConversationInfo> list = new ArrayList<>();
        Runnable fromServer = () -> new ServerConversationProvider().loadConversation(serverList -> {
            if (load != mLoad || mConversationLayout == null) {
                return;
            }
            for (ConversationInfo info : serverList) {
                boolean known = false;
                for (ConversationInfo ours : list) {
                    known |= ours.getConversationId().equals(info.getConversationId());
                }
                if (!known) {
                    list.add(info);
                }
            }
            Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                    : Long.compare(b.getLastMessageTime(), a.getLastMessageTime()));
            adapter.onDataSourceChanged(list);
            adapter.onLoadingStateChanged(false);
        });
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversations) {
                for (V2TIMConversation conversation : conversations) {
                    list.add(toInfo(conversation));
                }
                fromServer.run();
            }

            @Override
            public void onError(int code, String desc) {
                fromServer.run();
            }
        });
    }

    private static ConversationInfo toInfo(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        info.setConversationId(conversation.getConversationID());
        info.setGroup(group);
        if (group) {
            // Every group gets the type "work" here, while TUIKit's conversation row takes the
            // group's type from IM.
            info.setGroupType("work");
        }
        info.setTitle(conversation.getShowName());
        if (!TextUtils.isEmpty(conversation.getFaceUrl())) {
            List<Object> icons = new ArrayList<>();
            icons.add(conversation.getFaceUrl());
            info.setIconUrlList(icons);
        }
        if (conversation.getLastMessage() != null) {
            info.setLastMessageDisplayText(TUIChatService.getMessageBean(conversation.getLastMessage()).onGetDisplayString());
            info.setLastMessageTime(conversation.getLastMessage().getTimestamp());
        }
        info.setUnRead(conversation.getUnreadCount());
        // No at-mention text and no pin state are read from IM here, so a conversation pinned in
        // IM sorts as unpinned; TUIKit's row fills both in.
        info.setAtInfoText("");
        return info;
    }
}
