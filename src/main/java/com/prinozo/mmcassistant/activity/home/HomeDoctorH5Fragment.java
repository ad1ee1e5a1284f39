/*
 * Registers on EventBus while the fragment lives and reloads the page on each
 * HomeDoctorUpdateEvent. The URL is the ServerUrl H5 address with the /my/doctors path.
 */
package com.prinozo.mmcassistant.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.mmcassistant.activity.H5PageNestedScrollFragment;
import com.prinozo.mmcassistant.model.event.HomeDoctorUpdateEvent;
import com.prinozo.mmcassistant.network.ServerUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home tab "我的医生": the H5 page of the user's doctors, loaded again when the home tab
 * refreshes while it shows.
 */
public class HomeDoctorH5Fragment extends H5PageNestedScrollFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guards against registering twice when the view is created again, which EventBus would
        // reject by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageUrl() {
        // Built on each call, so the H5 base URL in effect at load time is used.
        return ServerUrl.getH5Url("/my/doctors");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeDoctorUpdateEvent event) {
        loadPage();
    }
}
