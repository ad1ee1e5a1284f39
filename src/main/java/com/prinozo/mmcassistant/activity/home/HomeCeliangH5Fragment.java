/*
 * Shows the bundled asset page in a CeliangH5WebView with a CeliangWebviewJs bridge; both are
 * created by createWebView, and the casts below rely on those types. The bridge's mIsLoadComplete
 * flag is cleared before each load. onResume re-sends data only while the flag is set, so nothing
 * is pushed into a page that is still loading. The load-complete and order events push the card
 * layout and then the data; HomeCeliangUpdateEvent reloads the page.
 */
package com.prinozo.mmcassistant.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.mmcassistant.activity.H5SystemNestedScrollFragment;
import com.prinozo.mmcassistant.activity.home.celiang.CeliangH5WebView;
import com.prinozo.mmcassistant.activity.home.celiang.CeliangWebviewJs;
import com.prinozo.mmcassistant.model.event.HomeCeliangUpdateEvent;
import com.prinozo.mmcassistant.model.event.MeasureLoadCompleteEvent;
import com.prinozo.mmcassistant.model.event.UpdateCeliangOrderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home tab "我的测量": the built-in measurement page in the system web view. When the page
 * reports it has loaded, the card order and the latest measurements are pushed into it.
 */
public class HomeCeliangH5Fragment extends H5SystemNestedScrollFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment, and a second registration would throw
        // in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void createWebView() {
        mWebView = new CeliangH5WebView(getContext());
        mDSWebviewJs = new CeliangWebviewJs(getActivity(), mWebView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared by loadPage and set by the bridge once the page reports it has
        // loaded.
        if (((CeliangWebviewJs) mDSWebviewJs).mIsLoadComplete) {
            ((CeliangH5WebView) mWebView).submitData();
        }
    }

    @Override
    public void loadPage() {
        // The bridge is null until createWebView has run, so the flag is cleared only when a
        // bridge exists.
        if (mDSWebviewJs != null) {
            ((CeliangWebviewJs) mDSWebviewJs).mIsLoadComplete = false;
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
        return "file:///android_asset/index.html";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeasureLoadCompleteEvent resp) {
        ((CeliangH5WebView) mWebView).submitCardLayout();
        ((CeliangH5WebView) mWebView).submitData();
    }

    /**
     * Posted by ReorderCeliangItemActivity when a saved order changed. The layout goes first so
     * the data fills the new card order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateCeliangOrderEvent resp) {
        ((CeliangH5WebView) mWebView).submitCardLayout();
        ((CeliangH5WebView) mWebView).submitData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeCeliangUpdateEvent resp) {
        loadPage();
    }
}
