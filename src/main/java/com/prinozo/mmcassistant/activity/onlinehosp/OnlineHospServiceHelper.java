/*
 * Shows a clinic's consultation services as a single card in a vertical RecyclerView, with a price
 * line and a tap action for each of three service types. init sets up the list and its adapter
 * once. update stores the service list, the open flag and the doctor id on the helper, then asks
 * the adapter to rebind, which passes all three to the one ViewHolder. The holder first resets
 * every price row to the not-opened state, then fills in rows from matching entries and sets
 * per-row flags that its click listeners check when tapped. init must run before update, because
 * update calls the adapter that init creates.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.onlinehosp.network.ClinicInfoResponse;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineHospServiceHelper {

    /**
     * Null means no data has arrived yet, which yields zero items; an empty list still shows the
     * card, with every row left not opened.
     */
    private List<ClinicInfoResponse.ServiceInfo> mServices;
    private RecyclerView mRecyclerView;

    private RecyclerAdapter mAdapter;
    /**
     * True hides the waiting notice in the card, false shows it.
     */
    private boolean mOpenOnlineHosp;
    private int mDocId;
    private FragmentActivity mActivity;

    public void init(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview_service);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * All three values are replaced together and the whole adapter is rebound without diffing; the
     * list reference is kept as is, so later changes to it appear on the next bind.
     */
    public void update(List<ClinicInfoResponse.ServiceInfo> services, boolean openOnlineHosp, int docId) {
        this.mServices = services;
        this.mOpenOnlineHosp = openOnlineHosp;
        this.mDocId = docId;
        mAdapter.notifyDataSetChanged();
    }

    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // The card is one item that holds all services, so any non-null list, even an empty
            // one, produces exactly one row.
            return mServices == null ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_hosp_service, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).update(mServices, mOpenOnlineHosp , mDocId);
            }
        }
    }

    /**
     * Click listeners are attached once at creation and read the enable flags and mDocId at tap
     * time, so they follow whatever the latest update bound to this holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvWait;
        private TextView mTvWenzhenPrice;
        private TextView mTvYongyaoPrice;
        private TextView mTvBaogaoPrice;

        private boolean mWenzhenEnable = false;
        private boolean mYongyaoEnable = false;
        private boolean mBaogaoEnable = false;
        /**
         * This holder's own copy of the doctor id, shadowing the helper's field; the listeners
         * read this copy.
         */
        private int mDocId;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvWait = itemView.findViewById(R.id.tv_wait);
            mTvWenzhenPrice = itemView.findViewById(R.id.tv_wenzhen_price);
            mTvYongyaoPrice = itemView.findViewById(R.id.tv_yongyao_price);
            mTvBaogaoPrice = itemView.findViewById(R.id.tv_baogao_price);

            // The clinic-service entry has no enable check: every tap logs and opens the page for
            // the current doctor id.
            itemView.findViewById(R.id.ll_kaizhenfuwu).setOnClickListener(v -> {
                Map<String, Object> logInfo = new HashMap<>();
                logInfo.put("service_type", "online_clinic");
                LogTracker.log("click_clinic_service", logInfo);
                WebViewActivity.jump(itemView.getContext(), ServerUrl.getH5Url("/oc/service?docId=" + mDocId + "&source=online_clinic_open_clinic_live"), "在线诊室", false);
            });

            itemView.findViewById(R.id.ll_wenzhen).setOnClickListener(v -> {
                // A disabled row shows a toast instead of navigating, so tapping before any type-1
                // entry has been bound never opens the page.
                if (!mWenzhenEnable) {
                    ToastUtil.show("诊所未开通此服务");
                } else {
                    Map<String, Object> logInfo = new HashMap<>();
                    logInfo.put("service_type", "PT_consult");
                    LogTracker.log("click_clinic_service", logInfo);
                    WebViewActivity.jump(itemView.getContext(), ServerUrl.getH5Url("/oc/imageText?docId=" + mDocId), "图文问诊", false);
                }
            });

            itemView.findViewById(R.id.ll_yongyao).setOnClickListener(v -> {
                if (!mYongyaoEnable) {
                    ToastUtil.show("诊所未开通此服务");
                } else {
                    Map<String, Object> logInfo = new HashMap<>();
                    logInfo.put("service_type", "medical_consult");
                    LogTracker.log("click_clinic_service", logInfo);
                    WebViewActivity.jump(itemView.getContext(), ServerUrl.getH5Url("/oc/medicine?docId=" + mDocId), "用药咨询", false);
                }
            });

            itemView.findViewById(R.id.ll_baogao).setOnClickListener(v -> {
                if (!mBaogaoEnable) {
                    ToastUtil.show("诊所未开通此服务");
                } else {
                    Map<String, Object> logInfo = new HashMap<>();
                    logInfo.put("service_type", "report_consult");
                    LogTracker.log("click_clinic_service", logInfo);
                    WebViewActivity.jump(itemView.getContext(), ServerUrl.getH5Url("/oc/report?docId=" + mDocId), "报告解读", false);
                }
            });
        }

        /**
         * Stores the doctor id, shows or hides the waiting notice, resets all three rows and then
         * applies each entry of datas in list order.
         */
        public void update(List<ClinicInfoResponse.ServiceInfo> datas, boolean openOnlineHosp, int docId) {
            mDocId = docId;
            if (openOnlineHosp) {
                mTvWait.setVisibility(View.GONE);
            } else {
                mTvWait.setVisibility(View.VISIBLE);
            }

            // All rows are reset before the loop because holders are reused; without this, a
            // service type dropped from newer data would keep its old price, colour and
            // clickability.
            mTvWenzhenPrice.setText("未开通");
            mTvWenzhenPrice.setTextColor(Color.parseColor("#333333"));
            mWenzhenEnable = false;
            mTvYongyaoPrice.setText("未开通");
            mTvYongyaoPrice.setTextColor(Color.parseColor("#333333"));
            mYongyaoEnable = false;
            mTvBaogaoPrice.setText("未开通");
            mTvBaogaoPrice.setTextColor(Color.parseColor("#333333"));
            mBaogaoEnable = false;

            if (datas != null) {
                // Only serviceType 1, 2 and 3 map to rows and any other value is skipped; if a
                // type repeats, the last entry's price text wins.
                for (ClinicInfoResponse.ServiceInfo item : datas) {
                    if (item.serviceType == 1) {
                        // The integer price is divided by 100 and formatted without trailing
                        // zeros, up to eight decimals: discountPrice 1990 gives 19.9 and shows
                        // "¥19.9/次", while 2000 gives "20".
                        double price = (double) item.discountPrice / 100d;
                        String priceP = new DecimalFormat("#.########").format(price);
                        // When priceStart is set, a suffix is appended that marks the amount as a
                        // starting price.
                        if (item.priceStart) {
                            mTvWenzhenPrice.setText("¥" + priceP + "/次 起");
                        } else {
                            mTvWenzhenPrice.setText("¥" + priceP + "/次");
                        }
                        // A matched row switches to the highlight colour and becomes clickable.
                        mTvWenzhenPrice.setTextColor(Color.parseColor("#DA8A00"));
                        mWenzhenEnable = true;
                    } else if (item.serviceType == 2) {
                        double price = (double) item.discountPrice / 100d;
                        String priceP = new DecimalFormat("#.########").format(price);
                        if (item.priceStart) {
                            mTvYongyaoPrice.setText("¥" + priceP + "/次 起");
                        } else {
                            mTvYongyaoPrice.setText("¥" + priceP + "/次");
                        }
                        mTvYongyaoPrice.setTextColor(Color.parseColor("#DA8A00"));
                        mYongyaoEnable = true;
                    } else if (item.serviceType == 3) {
                        double price = (double) item.discountPrice / 100d;
                        String priceP = new DecimalFormat("#.########").format(price);
                        if (item.priceStart) {
                            mTvBaogaoPrice.setText("¥" + priceP + "/次 起");
                        } else {
                            mTvBaogaoPrice.setText("¥" + priceP + "/次");
                        }
                        mTvBaogaoPrice.setTextColor(Color.parseColor("#DA8A00"));
                        mBaogaoEnable = true;
                    }
                }
            }
        }
    }
}
