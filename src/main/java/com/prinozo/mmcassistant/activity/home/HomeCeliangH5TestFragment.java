/*
 * Hosts a measurement web page in a CeliangH5TestWebView that talks to the page through a
 * CeliangWebviewJs bridge. The fragment listens on the default EventBus from view creation until
 * it is destroyed. It pushes the card layout and data into the page when load-complete or
 * order-update events arrive, and reloads the whole page on a home update event. The bridge's
 * mIsLoadComplete flag decides whether onResume resubmits data, and loadPage clears that flag
 * before each reload.
 */
package com.prinozo.mmcassistant.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.mmcassistant.activity.H5PageNestedScrollFragment;
import com.prinozo.mmcassistant.activity.home.celiang.CeliangH5TestWebView;
import com.prinozo.mmcassistant.activity.home.celiang.CeliangWebviewJs;
import com.prinozo.mmcassistant.model.event.HomeCeliangUpdateEvent;
import com.prinozo.mmcassistant.model.event.MeasureLoadCompleteEvent;
import com.prinozo.mmcassistant.model.event.UpdateCeliangOrderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCeliangH5TestFragment extends H5PageNestedScrollFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void createWebView() {
        // The handlers and onResume cast these fields to the subclass types, so both fields must
        // be created here.
        mWebView = new CeliangH5TestWebView(getContext());
        mDSWebviewJs = new CeliangWebviewJs(getActivity(), mWebView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is resubmitted only after the page has reported a complete load, so a page that is
        // still loading is left alone.
        if (((CeliangWebviewJs)mDSWebviewJs).mIsLoadComplete) {
            ((CeliangH5TestWebView) mWebView).submitData();
        }
    }

    @Override
    public void loadPage() {
        // Clearing the flag first stops onResume from submitting into the page while the reload is
        // still in progress.
        if (mDSWebviewJs != null) {
            ((CeliangWebviewJs)mDSWebviewJs).mIsLoadComplete = false;
        }
        super.loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageUrl() {
        return "";
    }

    /**
     * Runs on the main thread because WebView calls must be made there, and the layout is pushed
     * before the data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeasureLoadCompleteEvent resp){
        ((CeliangH5TestWebView)mWebView).submitCardLayout();
        ((CeliangH5TestWebView)mWebView).submitData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateCeliangOrderEvent resp){
        ((CeliangH5TestWebView)mWebView).submitCardLayout();
        ((CeliangH5TestWebView)mWebView).submitData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeCeliangUpdateEvent resp){
        // This event rebuilds the page from scratch rather than resubmitting into the current
        // page.
        loadPage();
    }
}
