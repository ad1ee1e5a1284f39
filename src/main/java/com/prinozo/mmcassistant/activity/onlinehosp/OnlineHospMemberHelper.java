/*
 * Shows the membership section of the clinic page in one of three states. init caches views from
 * the shared root and must run before update. update reads bannerStatus: a null info or status 0
 * hides the section, status 1 shows a banner image, and any other value shows a membership card
 * with its expiry date. Both visible states open the member-service H5 page in WebViewActivity.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.onlinehosp.network.ClinicInfoResponse;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

public class OnlineHospMemberHelper {

    private ViewGroup mRoot;
    private ViewGroup mMemberContainer;
    private ImageView mIvBannerImage; // 横幅图片
    private TextView mTvMemberTime;
    private TextView mTvGotouse;
    private FragmentActivity mActivity;

    public OnlineHospMemberHelper() {

    }

    public void init(FragmentActivity activity, View rootView) {
        mActivity = activity;
        mRoot = (ViewGroup) rootView.findViewById(R.id.fl_member_root);
        mIvBannerImage = (ImageView) rootView.findViewById(R.id.iv_banner_image);
        mMemberContainer = (ViewGroup) rootView.findViewById(R.id.fl_member_content);
        mTvMemberTime = (TextView) rootView.findViewById(R.id.tv_member_time);
        mTvGotouse = (TextView) rootView.findViewById(R.id.tv_member_goto_use);

    }

    /**
     * Click listeners are set again on every call, so they always use the latest membershipInfo
     * and doc id. Hidden parts are switched off in each branch, so moving from banner to card, or
     * back, leaves only one of them visible.
     */
    public void update(ClinicInfoResponse.MembershipInfo membershipInfo, int mDocid) {
        if (membershipInfo == null || membershipInfo.bannerStatus == 0) {
            mRoot.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRoot, View.GONE);
        } else {
            mRoot.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRoot, View.VISIBLE);
            if (membershipInfo.bannerStatus == 1) { // 横幅图片
                mMemberContainer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mMemberContainer, View.GONE);
                mIvBannerImage.setVisibility(View.VISIBLE);
                // The banner URL passes through PhotoUrlUtil.verifyUrl before Glide loads it, and
                // the load is tied to the root view's context.
                String url = PhotoUrlUtil.verifyUrl(membershipInfo.membershipBanner);

                Glide.with(mRoot.getContext()).load(url).into(mIvBannerImage);

                mIvBannerImage.setOnClickListener(new View.OnClickListener() { // 需带上当前医生docid
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        // The banner link uses the doctor's id rather than an order; for doc id 12
                        // the path is
                        // "/vip/patient/detail?docId=12&source=online_clinic_member_service".
                        WebViewActivity.jump(mActivity, ServerUrl.getH5Url("/vip/patient/detail?docId=" + mDocid + "&source=online_clinic_member_service"), "会员服务", false);
                    }
                });
            } else { // 会员卡
                mMemberContainer.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mMemberContainer, View.VISIBLE);
                mIvBannerImage.setVisibility(View.GONE);
                // endDate is printed exactly as received after the "valid until" label.
                mTvMemberTime.setText("有效期至：" + membershipInfo.endDate);
                mTvGotouse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        // The "go to use" text and the whole card (next listener) open the same
                        // page, keyed by the card's orderNo appended as is.
                        WebViewActivity.jump(mActivity, ServerUrl.getH5Url("/vip/patient/detail?orderNo=" + membershipInfo.orderNo), "会员服务", false);
                    }
                });
                mMemberContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        WebViewActivity.jump(mActivity, ServerUrl.getH5Url("/vip/patient/detail?orderNo=" + membershipInfo.orderNo), "会员服务", false);
                    }
                });
            }
        }
    }

}
