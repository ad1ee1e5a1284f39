package com.prinozo.mmcassistant.activity.keshi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.mmcassistant.activity.H5PageNestedScrollFragment;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.KeshiMemberUpdateEvent;
import com.prinozo.mmcassistant.network.ServerUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 科室成员: the members of the current department (H5); reloaded when the department changes.
 */
public class KeshiChenyuanH5Fragment extends H5PageNestedScrollFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getPageUrl() {
        return ServerUrl.getH5Url("/dept/member?deptId=" + CurrentUserInfo.get().deptId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeshiMemberUpdateEvent event) {
        mUrl = getPageUrl();
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
