/*
 * Fills a live-course card with its name, start time and an action button whose label and
 * behaviour depend on the course's status text. A missing course, an empty status or an unknown
 * status hides the card. For upcoming courses, the button switches between reserving and
 * cancelling through server calls. It keeps the local reservation flag and channel id between
 * calls, and after each success it redraws the button and posts a refresh event. Live, replay and
 * ended courses instead open the watch page, with a tracking log, when a watch URL exists. init
 * must be called before update.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.onlinehosp.network.ClinicInfoResponse;
import com.prinozo.mmcassistant.activity.onlinehosp.network.OnlineHospService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.LiveH5RefreshEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OnlineHospClassHelper {
    private View mGroupRootView;
    private TextView mTvClassName;
    private TextView mTvClassInfo;
    private TextView mTvEnter;
    /**
     * 0 means not reserved and any other value means reserved; it is seeded from isReservation and
     * flipped only after a server call succeeds.
     */
    private int mLocalReserveStatus = 0;
    /**
     * Stored in a field because the reservation listener reads it when tapped, so it always uses
     * the channel from the latest update.
     */
    private String mChannelId;

    public void init(View rootView) {
        mGroupRootView = rootView.findViewById(R.id.viewgroup_class);
        mTvClassName = rootView.findViewById(R.id.tv_class_name);
        mTvClassInfo = rootView.findViewById(R.id.tv_class_info);
        mTvEnter = rootView.findViewById(R.id.tv_enter);
    }

    public void update(ClinicInfoResponse.LiveCourse liveCourse) {
        if (liveCourse == null) {
            mGroupRootView.setVisibility(View.GONE);
            return;
        }

        mChannelId = liveCourse.channelId;
        mTvClassName.setText(liveCourse.name);
        // Checking the length first keeps substring(5) from throwing on short strings; any other
        // length, or null, is shown unchanged.
        if (liveCourse.startTime != null && liveCourse.startTime.length() == 19) {
            // Drop the year and use slashes: "MM/dd HH:mm:ss"
            String startTimeStr = liveCourse.startTime.replace("-", "/").substring(5);
            mTvClassInfo.setText(startTimeStr);
        } else {
            mTvClassInfo.setText(liveCourse.startTime);
        }

        // The name and time are already set at this point, but the card is hidden, so they stay
        // out of view.
        if (TextUtils.isEmpty(liveCourse.watchStatusText)) {
            mGroupRootView.setVisibility(View.GONE);
            return;
        }
        // Only these two waiting states get the reserve/cancel button; the three cases below get
        // fixed labels and open the watch page.
        if (liveCourse.watchStatusText.equals("未开始") ||
                liveCourse.watchStatusText.equals("等待中")) {
            mLocalReserveStatus = liveCourse.isReservation;
            updateButton();
        } else if (liveCourse.watchStatusText.equals("直播中")) {
            mTvEnter.setText("立即观看");
            if (!TextUtils.isEmpty(liveCourse.watchUrl)) {
                mTvEnter.setOnClickListener(v -> gotoClass(liveCourse));
            }
        } else if (liveCourse.watchStatusText.equals("回放中")) {
            mTvEnter.setText("精彩回放");
            if (!TextUtils.isEmpty(liveCourse.watchUrl)) {
                mTvEnter.setOnClickListener(v -> gotoClass(liveCourse));
            }
        } else if (liveCourse.watchStatusText.equals("已结束")) {
            mTvEnter.setText("直播结束");
            if (!TextUtils.isEmpty(liveCourse.watchUrl)) {
                mTvEnter.setOnClickListener(v -> gotoClass(liveCourse));
            }
        } else {
            mGroupRootView.setVisibility(View.GONE);
            return;
        }

        // When a watch URL exists, the whole card opens it whatever the status, including for
        // courses that have not started.
        mGroupRootView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(liveCourse.watchUrl)) {
            mGroupRootView.setOnClickListener(v -> gotoClass(liveCourse));
        }
    }

    /**
     * Logs the click under the clinic home page with the course's channel id, then opens the watch
     * URL using the button's context.
     */
    private void gotoClass(ClinicInfoResponse.LiveCourse liveCourse) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("page", "clinic_home");
        dataMap.put("position", "manbingketeng");
        dataMap.put("cont_type", "manbingketeng");
        dataMap.put("cont_id", liveCourse.channelId);
        LogTracker.log("cont_click", dataMap);

        WebViewActivity.jump(mTvEnter.getContext(), liveCourse.watchUrl, "慢病课堂", false);
    }

    /**
     * Sets the label from the current flag and attaches a new listener; the listener checks the
     * flag at tap time to choose between the reserve request and the cancel request.
     */
    private void updateButton() {
        if (mLocalReserveStatus == 0) {
            mTvEnter.setText("立即预约");
        } else {
            mTvEnter.setText("已预约");
        }
        mTvEnter.setOnClickListener(v -> {
            if (mLocalReserveStatus == 0) {
                JsonObject json = new JsonObject();
                json.addProperty("userId", CurrentUserInfo.get().userId);
                json.addProperty("channelId", mChannelId);
                RetrofitServiceManager.getInstance()
                        .create(OnlineHospService.class)
                        .liveReserve(json)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(emptyResponse -> {
                            // The flag is changed before updateButton runs again so the label
                            // switches to the reserved text; the event lets other subscribers
                            // reload, and a failed request leaves the flag and label as they were.
                            mLocalReserveStatus = 1;
                            ThreadUtils.postOnUiThread(() -> updateButton());
                            ToastUtil.show("预约成功");
                            EventBus.getDefault().post(new LiveH5RefreshEvent());
                        }, throwable -> {

                        });
            } else {
                JsonObject json = new JsonObject();
                json.addProperty("userId", CurrentUserInfo.get().userId);
                json.addProperty("channelId", mChannelId);
                RetrofitServiceManager.getInstance()
                        .create(OnlineHospService.class)
                        .liveCancel(json)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(emptyResponse -> {
                            // Mirrors the reserve path: setting the flag to 0 makes the redraw
                            // show the reserve label and the next tap send a reserve request.
                            mLocalReserveStatus = 0;
                            ThreadUtils.postOnUiThread(() -> updateButton());
                            ToastUtil.show("取消预约成功");
                            EventBus.getDefault().post(new LiveH5RefreshEvent());
                        }, throwable -> {

                        });
            }
        });
    }
}
