/*
 * Shows a clinic's special service packages as a vertical list of image banners, and hides the
 * whole section when there are none. init finds the views, wires the "more" link and installs the
 * adapter. update stores the doctor id, the name and the list, toggles the "more" link, sizes the
 * RecyclerView to fit every item and refreshes it. Each holder loads one image with Glide and
 * opens the package detail page on tap, reading the helper's doctor id at click time. init must
 * run before update, which uses the views and adapter that init sets.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.onlinehosp.network.ClinicInfoResponse;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.List;

public class OnlineHospSpecialServiceHelper {

    private RecyclerView mSpecialServiceRecyclerView;
    private View mGroupRootView;
    private List<ClinicInfoResponse.SpecialServiceInfo> mServiceInfoList;
    private RecyclerAdapater mAdapter;
    private int mDocId;
    private String mDocName;
    private TextView mMoreTv;
    private ImageView mMoreImage;

    public void init(View view) {
        mSpecialServiceRecyclerView = view.findViewById(R.id.recyclerview_special_class);
        mGroupRootView = view.findViewById(R.id.viewgroup_special_service);
        // The URL is built when the link is tapped, so it uses the doctor id and name from the
        // latest update.
        view.findViewById(R.id.tv_more_service).setOnClickListener(v -> {
            WebViewActivity.jump(view.getContext(), ServerUrl.getH5Url("/oc/servicePackage?docId=" + mDocId + "&docName=" + mDocName), "服务包列表", false);
        });
        mMoreTv = view.findViewById(R.id.tv_more_service);
        mMoreImage = view.findViewById(R.id.iv_more_service);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSpecialServiceRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerAdapater();
        mSpecialServiceRecyclerView.setAdapter(mAdapter);
    }

    public void update(List<ClinicInfoResponse.SpecialServiceInfo> serviceInfoList, int docId, String docName) {
        this.mDocId = docId;
        this.mDocName = docName;
        mServiceInfoList = serviceInfoList;
        // A null or empty list hides the section; in that branch the adapter is not told to
        // refresh.
        if (serviceInfoList != null && serviceInfoList.size() != 0) {
            // The "more" link appears only when there are three or more packages.
            if (mServiceInfoList.size() >= 3) {
                mMoreTv.setVisibility(View.VISIBLE);
                mMoreImage.setVisibility(View.VISIBLE);
            } else {
                mMoreImage.setVisibility(View.GONE);
                mMoreTv.setVisibility(View.GONE);
            }


            // The list gets a fixed height equal to the sum of its item heights, each being an
            // image at 321:116 plus 10dp; the width is the same screen-width-minus-54dp that the
            // holder gives its container.
            double width = UiUtils.getScreenWidth() - UiUtils.dip2px(54);
            double imageHeight = (width * 116) / 321;// 图片宽高比 321:116
            double itemHeight = imageHeight + UiUtils.dip2px(10);
            ViewGroup.LayoutParams params = mSpecialServiceRecyclerView.getLayoutParams();
            // Example: with a 1080px screen and dip2px(54)=162, dip2px(10)=30, dip2px(12)=36,
            // width is 918, image height about 331.7 and item height about 361.7, so three items
            // give (int)1085.2 = 1085, plus 36, for 1121px.
            params.height = (int) (itemHeight * mServiceInfoList.size()) + UiUtils.dip2px(12);
            mSpecialServiceRecyclerView.setLayoutParams(params);

            mGroupRootView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            mGroupRootView.setVisibility(View.GONE);
        }
    }

    class RecyclerAdapater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_hosp_special_service, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).update(mServiceInfoList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // The null check also guards onBindViewHolder, which is never called while the count
            // is zero.
            return mServiceInfoList == null ? 0 : mServiceInfoList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_image);
            // The container width is set to match the width used in the helper's height
            // calculation, so the computed list height lines up with the item layout.
            View fl = itemView.findViewById(R.id.fl_container);
            ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
            layoutParams.width = UiUtils.getScreenWidth() - UiUtils.dip2px(54);
            fl.setLayoutParams(layoutParams);
        }

        /**
         * This runs on every bind, so the click listener is replaced each time and captures this
         * position's info; mDocId is the outer helper's current value.
         */
        public void update(ClinicInfoResponse.SpecialServiceInfo info) {
            Glide.with(mImageView.getContext()).load(PhotoUrlUtil.verifyUrl(info.userServiceImg)).into(mImageView);
            mImageView.setOnClickListener(view -> {
                LogTracker.logCheckPack("clinic_home", mDocId, info.id, info.docOpenId);
                WebViewActivity.jump(mImageView.getContext(), ServerUrl.getH5Url("/shop/detail?id=" + info.id + "&scene=doctor&openPackageId=" + info.docOpenId), "服务包详情页", false);
            });
        }
    }
}
