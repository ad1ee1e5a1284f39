/*
 * Shows a hidden-when-empty section holding a vertical list of clinic entries, and decides for
 * each row which label, colors and click target it gets. init must run before update, because
 * update uses the views and adapter that init looks up and builds. update stores the list that
 * both the adapter and the rows read, shows or hides the section, and gives the list a fixed
 * height before refreshing it. Each row is routed by its reservation state, type, live status,
 * membership flag and capacity to one of three actions: open a reservation web page, open the live
 * clinic page, or open the membership page. Reservation attempts and live check-ins are logged
 * through LogTracker.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.shape.view.ShapeTextView;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.onlinehosp.network.ClinicInfoResponse;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.webview.SystemPolyvWebActivity;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineHospYuyueHelper {
    /**
     * Parent of the whole section; update switches it between VISIBLE and GONE so an empty list
     * leaves no blank area.
     */
    private View mGroupRootView;
    private RecyclerAdapter mAdapter;
    private RecyclerView mYuyueRecyclerView;
    /**
     * Shared with the adapter and rows by reference: getItemCount and onBindViewHolder read this
     * field directly, and it is replaced on every update call.
     */
    private List<ClinicInfoResponse.ClinicInfo> mClinicInfos;
    /**
     * Must be called once before update; otherwise update dereferences null views and a null
     * adapter.
     */
    public void init(View rootView) {
        mYuyueRecyclerView = rootView.findViewById(R.id.recyclerview_yuyue);
        mGroupRootView = rootView.findViewById(R.id.viewgroup_yuyue);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mYuyueRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerAdapter();
        mYuyueRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A null or empty list hides the section and does not notify the adapter; any other list is
     * shown and rebound.
     */
    public void update(List<ClinicInfoResponse.ClinicInfo> clinicInfos) {
        mClinicInfos = clinicInfos;
        if (clinicInfos != null && clinicInfos.size() != 0){
            mGroupRootView.setVisibility(View.VISIBLE);
            // Each visibility change here and in the rows is followed by a
            // VdsAgent.onSetViewVisibility call with the same value.
            VdsAgent.onSetViewVisibility(mGroupRootView, View.VISIBLE);
            ViewGroup.LayoutParams prams = mYuyueRecyclerView.getLayoutParams();
            // The list is given its full height, so it never scrolls on its own: 126 dp per entry,
            // e.g. 3 entries pass 378 to dip2px.
            prams.height = UiUtils.dip2px(126 * mClinicInfos.size());
            mYuyueRecyclerView.setLayoutParams(prams);
            mAdapter.notifyDataSetChanged();
        }else {
            mGroupRootView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mGroupRootView, View.GONE);
        }
    }


    /**
     * Raw-typed adapter that holds no data of its own and always binds from the outer
     * mClinicInfos.
     */
    class RecyclerAdapter extends RecyclerView.Adapter{

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_hosp_yuyue,parent,false);
            return new ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).update(mClinicInfos.get(position),position == mClinicInfos.size() -1);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the RecyclerView can lay out before the first
            // update.
            if (mClinicInfos == null )
                return 0;
            return mClinicInfos.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView mIvAvatar,mIvLivingAnim;
        private TextView mTvStatus,mTvName,mTvTime,mTvDoctorName;
        private ShapeTextView mTvEnter;
        private ViewGroup mVgLivingContainer;
        private View mLine;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvAvatar = itemView.findViewById(R.id.iv_doctor_avatar);
            mTvDoctorName = itemView.findViewById(R.id.tv_doctor_name);
            mTvEnter = itemView.findViewById(R.id.tv_enter);
            mLine = itemView.findViewById(R.id.view_line);
            mVgLivingContainer = itemView.findViewById(R.id.ll_living);
            mIvLivingAnim = itemView.findViewById(R.id.iv_living_anim);
        }

        /**
         * Binds one entry. A recycled row has every label, color and listener set on each pass,
         * except the live animation, which is only started and never stopped.
         */
        public void update(ClinicInfoResponse.ClinicInfo clinicInfo,boolean isLast) {
            mTvName.setText(clinicInfo.clinicName);
            mTvTime.setText(formatTime(clinicInfo));
            // Full when members reach maxNum, e.g. members 20 and maxNum 20; a maxNum of
            // Integer.MAX_VALUE overrides this and the row is never full.
            boolean isFull = false; // 是否是满员
            if ( clinicInfo.members >= clinicInfo.maxNum )
                isFull = true;
            if (clinicInfo.maxNum == Integer.MAX_VALUE)
                isFull = false;
            mTvDoctorName.setText(clinicInfo.docName);
            Glide.with(mTvStatus.getContext()).load(PhotoUrlUtil.verifyUrl(clinicInfo.docPhoto)).placeholder(R.drawable.doctor_default_avatar).into(mIvAvatar);
            // Row-click code: 0 opens the reservation page, 1 opens the live clinic, 2 opens
            // membership and -1 does nothing. It stays 0 unless a branch below changes it.
            int clickAction = 0;
            if (clinicInfo.status == 1) { // 直播中
                mVgLivingContainer.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mVgLivingContainer, View.VISIBLE);
                // The indicator's background must be an AnimationDrawable, or this cast throws.
                AnimationDrawable animationDrawable = (AnimationDrawable)mIvLivingAnim.getBackground();
                animationDrawable.start();
            } else {
                mVgLivingContainer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mVgLivingContainer, View.GONE);
            }
            // An existing reservation overrides type, membership and capacity: the row always
            // offers entry to the clinic.
            if (clinicInfo.appointment) { // 已预约
                mTvStatus.setText("已预约");
                mTvStatus.setTextColor(Color.parseColor("#999999"));
                mTvEnter.setText("进入诊室");
                mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
                mTvEnter.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    gotoOnlineClinic(clinicInfo);
                });
                clickAction = 1;
            } else {    // 未预约
                if (clinicInfo.type == 0 ) {     // 免费义诊
                    mTvStatus.setText("免费义诊");
                    mTvStatus.setTextColor(Color.parseColor("#DA8A00"));
                } else if (clinicInfo.type == 1 ) { // 付费诊室
                    // price is read as a count in the smallest unit, and the last two digits
                    // become the decimals. For example, 12345 shows ¥123.45, 50 shows ¥0.50 and 5
                    // shows ¥0.05.
                    String priceStr = clinicInfo.price+"";
                    if (priceStr.length() > 2) {
                        String yuan = priceStr.substring(0, priceStr.length() - 2);
                        String fen = priceStr.substring(priceStr.length() - 2);
                        mTvStatus.setText("¥" + yuan + "." + fen);
                    } else if (priceStr.length() == 2) {
                        mTvStatus.setText("¥0." + priceStr);
                    } else if (priceStr.length() == 1) {
                        mTvStatus.setText("¥0.0" + priceStr);
                    }
                    mTvStatus.setTextColor(Color.parseColor("#FE3C26"));
                } else if (clinicInfo.type == 2) {   // 会员专享
                    mTvStatus.setText("会员专享");
                    mTvStatus.setTextColor(Color.parseColor("#DA8A00"));
                }
                // A free clinic that is live can be entered directly without reserving.
                if (clinicInfo.type == 0 && clinicInfo.status==1) { // 免费义诊 直播中
                    mTvEnter.setText("进入诊室");
                    mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                    mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
                    mTvEnter.setOnClickListener(v->{
                        VdsAgent.lambdaOnClick(v);
                        gotoOnlineClinic(clinicInfo);
                    });
                    clickAction = 1;
                } else if (clinicInfo.type == 2 && clinicInfo.isUserMembershipValid == 0) { // 会员专享 未成为会员
                    mTvEnter.setText("购买会员");
                    mTvEnter.setTextColor(Color.parseColor("#825532"));
                    mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFD794")).intoBackground();
                    mTvEnter.setOnClickListener(v->{
                        VdsAgent.lambdaOnClick(v);
                        gotoMember(clinicInfo);
                    });
                    clickAction = 2;
                } else {
                    mTvEnter.setText("立即预约");
                    // When full, the button turns grey and its listener only reports the click,
                    // and clickAction -1 makes the row click do nothing too.
                    if ( isFull==true ) {
                        mTvEnter.setTextColor(Color.parseColor("#FFFFFF"));
                        mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#D3D3D3")).intoBackground();
                        mTvEnter.setOnClickListener(v->{
                            VdsAgent.lambdaOnClick(v);
                        });
                        clickAction = -1;
                    } else {
                        mTvEnter.setTextColor(Color.parseColor("#825532"));
                        mTvEnter.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFD794")).intoBackground();
                        mTvEnter.setOnClickListener(v->{
                            VdsAgent.lambdaOnClick(v);
                            gotoYuyue(clinicInfo);
                        });
                    }
                }
            }

            // Copied into a final local so the lambda can capture the action chosen above.
            final int clickAction2 = clickAction;
            // Tapping anywhere on the row repeats the button's action.
            itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if ( clickAction2 ==0 ) {
                    gotoYuyue(clinicInfo);
                } else if ( clickAction2 == 1 ) {
                    gotoOnlineClinic(clinicInfo);
                } else if ( clickAction2 == 2 ) {
                    gotoMember(clinicInfo);
                }
            });

            // A white divider on the last row makes it invisible against the list's end.
            if (isLast ) {
                mLine.setBackgroundColor(Color.WHITE);
            }else {
                mLine.setBackgroundColor(Color.parseColor("#E9E9E9"));
            }
        }

        /**
         * Logs the attempt, then opens the web order page built from the clinic id and doctor id.
         */
        private void gotoYuyue(ClinicInfoResponse.ClinicInfo clinicInfo) {
            logReserve(clinicInfo);
            WebViewActivity.jump(mTvEnter.getContext(),
                    ServerUrl.getH5Url("/oc/order?id="+clinicInfo.id+"&docId="+clinicInfo.docId+"&source=online_clinic_clinic_live"),
                    "预约在线诊室",
                    false);
        }

        /**
         * Opens the doctor's membership service page, keyed only by docId.
         */
        private void gotoMember(ClinicInfoResponse.ClinicInfo clinicInfo) {
            WebViewActivity.jump(mTvEnter.getContext(),
                    ServerUrl.getH5Url("/vip/patient/detail?docId="+clinicInfo.docId+"&source=online_clinic_clinic_live_member_service"),
                    "会员服务",
                    false);
        }

        /**
         * Does nothing when liveUrl is empty. Otherwise it opens the live page with the URL and
         * clinic name as extras.
         */
        private void gotoOnlineClinic(ClinicInfoResponse.ClinicInfo clinicInfo) {
            if (!TextUtils.isEmpty(clinicInfo.liveUrl)){
                Intent intent = new Intent();
                intent.setClass(mTvEnter.getContext(), SystemPolyvWebActivity.class);
                intent.putExtra("url",clinicInfo.liveUrl);
                intent.putExtra("title",clinicInfo.clinicName);
                mTvEnter.getContext().startActivity(intent);
                // The check-in event is logged only when the current time falls strictly between
                // startTime and endTime. If either time is null or fails to parse, the exception
                // is swallowed and only the log is skipped, because the page has already been
                // started.
                try {
                    // Parsed in the device's default time zone and locale.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date start = format.parse(clinicInfo.startTime);
                    Date end = format.parse(clinicInfo.endTime);
                    if (now.after(start) && now.before(end)) {
                        Map<String, Object> attrs = new HashMap<>();
                        attrs.put("uid", CurrentUserInfo.get().userId);
                        attrs.put("clinic_id", clinicInfo.id);
                        attrs.put("clinic_name", clinicInfo.clinicName);
                        attrs.put("uid", CurrentUserInfo.get().userId);
                        LogTracker.log("checkin_online_clinic", attrs);
                    }
                } catch (Exception e) {
                }

            }
        }

        /**
         * Both times must be exactly 19 characters, matching the yyyy-MM-dd HH:mm:ss layout, or
         * the result is an empty string. Month and day come from characters 5–7 and 8–10 of the
         * start, and the hour and minute from characters 11–16 of each time. The result is
         * MM/DD（week）HH:mm-HH:mm.
         */
        private String formatTime(ClinicInfoResponse.ClinicInfo clinicInfo) {
            if (clinicInfo.startTime != null && clinicInfo.startTime.length() == 19){
                if (clinicInfo.endTime != null && clinicInfo.endTime.length()==19) {
                    String month = clinicInfo.startTime.substring(5,7);
                    String day = clinicInfo.startTime.substring(8,10);
                    String startHourMinute = clinicInfo.startTime.substring(11,16);
                    String endHourMinute = clinicInfo.endTime.substring(11,16);
                    return month+"/"+day+"（"+clinicInfo.week+"）"+startHourMinute+"-"+endHourMinute;
                }
            }
            return "";
        }

        /**
         * Called only from gotoYuyue. It records the doctor name and raw price, with the page
         * always fixed to dochome.
         */
        private void logReserve(ClinicInfoResponse.ClinicInfo info) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("doc_name", info.docName);
            attrs.put("price", info.price);
            attrs.put("page", "dochome");
            LogTracker.log("reserv_clinic_try", attrs);
        }

    }

}
