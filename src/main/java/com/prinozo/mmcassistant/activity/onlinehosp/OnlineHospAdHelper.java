/*
 * Sets up two fixed promotional tiles inside a banner container, loading each image fresh from the
 * network and wiring each tile to log a click event with the doctor id and then open a web page.
 * The first tile asks the server for a login URL before opening it, while the second builds a shop
 * URL from the doctor id. Each tile has its own close button, and the whole container is removed
 * from layout once both tiles are hidden.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.onlinehosp.network.OnlineHospService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class OnlineHospAdHelper {
    private ViewGroup mRoot;

    public void init(FragmentActivity activity, View rootView, int docId) {
        mRoot = rootView.findViewById(R.id.ll_ad_banner);
        ViewGroup adArea1 = rootView.findViewById(R.id.fl_ad_1);
        ViewGroup adArea2 = rootView.findViewById(R.id.fl_ad_2);
        ImageView imageView1 = rootView.findViewById(R.id.iv_ad_image_1);
        ImageView imageView2 = rootView.findViewById(R.id.iv_ad_image_2);

        // Turning off both the memory and disk caches means every init downloads the image again
        // instead of reusing a stored copy.
        Glide.with(activity).load("https://cdn.example/new-patient/adv_buy_med.png")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.image_placeholder)
                .into(imageView1);
        Glide.with(activity).load("https://cdn.example/new-patient/adv_nec_health.png")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.image_placeholder)
                .into(imageView2);

        adArea1.setOnClickListener(v -> {
            Map<String, Object> data = new HashMap<>();
            data.put("service_type", "purchase_medicine_onlinehosp");
            data.put("doc_id", docId);
            LogTracker.log("click_clinic_service", data);

            // A new request is made on each tap, so the login URL is never kept between clicks.
            RetrofitServiceManager.getInstance().create(OnlineHospService.class).getDingdangAddr()
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(loginAddrResponse -> {
                        // An empty URL or a failed request leaves the screen unchanged, because
                        // the error handler does nothing.
                        if (!TextUtils.isEmpty(loginAddrResponse.loginUrl)) {
                            WebViewActivity.jump(activity, loginAddrResponse.loginUrl, "在线购药", false, "【在线购药】由叮当快药为您提供服务");
                        }
                    }, throwable -> {

                    });
        });

        adArea2.setOnClickListener(v -> {
            Map<String, Object> data = new HashMap<>();
            data.put("service_type", "healthy_goods");
            data.put("doc_id", docId);
            LogTracker.log("click_clinic_service", data);
            // The doctor id goes into the query string before getH5Url resolves the path; for
            // docId 42 the path becomes "/shop/indexNew?docId=42".
            WebViewActivity.jump(activity, ServerUrl.getH5Url("/shop/indexNew?docId=" + docId), "健康生活必备", false);
        });

        rootView.findViewById(R.id.fl_ad_close_1).setOnClickListener(v -> {
            // INVISIBLE rather than GONE keeps the other tile in place; only these close handlers
            // change tile visibility, so the INVISIBLE check on the other tile is enough to know
            // both are closed.
            adArea1.setVisibility(View.INVISIBLE);
            if (adArea2.getVisibility() == View.INVISIBLE) {
                mRoot.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.fl_ad_close_2).setOnClickListener(v -> {
            adArea2.setVisibility(View.INVISIBLE);
            if (adArea1.getVisibility() == View.INVISIBLE) {
                mRoot.setVisibility(View.GONE);
            }
        });
    }
}
