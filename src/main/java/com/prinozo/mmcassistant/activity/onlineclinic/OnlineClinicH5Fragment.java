/*
 * Shows an H5 page in a nested-scroll fragment and swaps that page when a category event arrives
 * on the EventBus. Registration happens when the view is created and is removed when the fragment
 * is destroyed.
 */
package com.prinozo.mmcassistant.activity.onlineclinic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.mmcassistant.activity.H5PageNestedScrollFragment;
import com.prinozo.mmcassistant.network.ServerUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The replays of the online clinics (H5, from the "url" argument); a new department category
 * loads the replays of that category.
 */
public class OnlineClinicH5Fragment extends H5PageNestedScrollFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check is needed because onCreateView can run again on the same fragment instance,
        // and registering the same subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClinicCategoryChangeEvent event) {
        // Replaces the inherited URL, so a later reload keeps the new category; for example,
        // selectCategory 2 becomes the H5 path "/oc/playback?category=2".
        mUrl = ServerUrl.getH5Url("/oc/playback?category=" + event.selectCategory);
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
