/*
 * Shows or hides a rounded promotional image card based on the clinic info. init must run first,
 * because update uses the activity and views it stores. A missing promote or image URL hides the
 * card; otherwise the image loads and a tap opens the jump page.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.onlinehosp.network.ClinicInfoResponse;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.webview.WebViewActivity;

public class OnlineHospAiPromoteHelper {
    private ViewGroup mRoot;
    private ImageView mAdImageView;
    private FragmentActivity mActivity;

    public void init(FragmentActivity activity, View rootView) {
        mActivity = activity;
        mRoot = rootView.findViewById(R.id.fl_ai_promote);
        mAdImageView = rootView.findViewById(R.id.iv_ai_promote);
    }

    public void update(ClinicInfoResponse.AiPromote aiPromote) {
        if (aiPromote == null || TextUtils.isEmpty(aiPromote.imageUrl)) {
            mRoot.setVisibility(View.GONE);
            return;
        }
        mRoot.setVisibility(View.VISIBLE);
        // The image is center-cropped and then given 10dp rounded corners, which are converted to
        // pixels for the current screen density.
        Glide.with(mActivity)
                .load(aiPromote.imageUrl)
                .transform(new CenterCrop(), new RoundedCorners(UiUtils.dip2px(10f)))
                .placeholder(R.drawable.image_placeholder)
                .into(mAdImageView);
        // The listener holds the aiPromote from this call and is replaced on the next update; a
        // tap does nothing unless both jumpUrl and jumpTitle are non-empty.
        mRoot.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(aiPromote.jumpUrl) && !TextUtils.isEmpty(aiPromote.jumpTitle)) {
                WebViewActivity.jump(mActivity, aiPromote.jumpUrl, aiPromote.jumpTitle, false);
            }
        });
    }
}
