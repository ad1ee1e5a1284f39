/*
 * Registers on EventBus while the fragment lives and reads its "page" argument when the view is
 * created. A live URL event for the matching page replaces mUrl and reloads. Every refresh event
 * reloads whatever URL is current.
 */
package com.prinozo.mmcassistant.activity.guangchang;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.mmcassistant.activity.H5PageNestedScrollFragment;
import com.prinozo.mmcassistant.model.event.LiveH5RefreshEvent;
import com.prinozo.mmcassistant.model.event.LiveUrlUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The square's live courses (H5). The "page" argument names it: a live URL sent for that page is
 * loaded in place of the current one.
 */
public class GuangchangClassH5Fragment extends H5PageNestedScrollFragment {
    private String mPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for the same fragment. EventBus throws if an already
        // registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPage = bundle.getString("page");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveUrlUpdateEvent event) {
        // A fragment with no "page" argument ignores every URL event.
        if (mPage == null || !mPage.equals(event.page)) {
            return;
        }
        mUrl = event.url;
        loadPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveH5RefreshEvent event) {
        // This event is not filtered by page, so every registered fragment reloads.
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
