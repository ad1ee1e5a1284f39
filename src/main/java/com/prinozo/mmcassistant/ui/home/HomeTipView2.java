/*
 * Shows a vertical, non-swipeable banner of home notices and turns a tap on a notice into
 * navigation chosen by its numeric type. setData writes a local image and title into each incoming
 * bean by type, refills the list the adapter reads, and notifies the adapter. A click on a page
 * passes through FastCheckUtil and then onPageClick, which reads that same list by position. Two
 * types open a popup with a large image whose save button requests storage permissions and
 * downloads the image. While the popup shows, the MainActivity window is dimmed through
 * backgroundAlpha, and it is restored when the popup is dismissed.
 */
package com.prinozo.mmcassistant.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.hubert.guide.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.youth.banner.Banner;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.ImageTitleAdapter;
import com.prinozo.mmcassistant.activity.LegacyBaseActivity;
import com.prinozo.mmcassistant.model.HomeMsgList;
import com.prinozo.mmcassistant.ui.analysis.activity.StepRecordActivity;
import com.prinozo.mmcassistant.ui.home.banner.bannerview.holder.ViewHolder;
import com.prinozo.mmcassistant.activity.measure.CheckMeasureStateActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.ui.home.messege.MessegeListActivity;
import com.prinozo.mmcassistant.activity.yuyuedengji.YuyuedengjiActivity;
import com.prinozo.mmcassistant.activity.FeedBack2Activity;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.DonwloadSaveImg;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeTipView2 extends LinearLayout {
    /**
     * Backing list handed to the adapter in init; setData clears and refills this same instance
     * rather than replacing it, so the adapter keeps seeing the current items and onPageClick
     * positions match the pages shown.
     */
    List<HomeMsgList.DataBean> bannerImages = new ArrayList<>();
    Banner banner1;
    ImageTitleAdapter imageTitleAdapter;
    private final static int REQUEST_CODE_SAVE_IMG = 10;
    /**
     * Created on the first alertWindow call and reused afterwards; each call replaces its content
     * view and its listeners.
     */
    private PopupWindow window;

    /**
     * Each constructor calls init, so the layout and adapter exist however the view is created, in
     * code or from XML.
     */
    public HomeTipView2(Context context) {
        super(context);
        init();
    }

    public HomeTipView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTipView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout is added under this view and the returned view is
        // this view itself, which is where banner1 is looked up.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tip_view, this, true);
        banner1 = view.findViewById(R.id.banner1);
        imageTitleAdapter = new ImageTitleAdapter(bannerImages);
        // Vertical orientation with user input disabled means pages change only through the banner
        // itself, not by swiping.
        banner1.setOrientation(Banner.VERTICAL)
                .setUserInputEnabled(false)
                .setAdapter(imageTitleAdapter);

        // onPageClick runs only when FastCheckUtil.isFastClick returns true; otherwise the tap is
        // dropped.
        imageTitleAdapter.setClicklistener(position -> {
            if (FastCheckUtil.isFastClick()) {
                onPageClick(position);
            }
        });


    }


    /**
     * The same two storage permissions that checkPermission passes to XXPermissions by name.
     */
    String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Shows url as an image in a full-screen popup over MainActivity, with close and save buttons.
     */
    private void alertWindow(String url) {
        if (window == null) {
            window = new PopupWindow(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Scans the whole list without breaking, so if several MainActivity instances are
        // registered the last one wins; it supplies both the anchor window and the window to dim.
        MainActivity activity = null;
        for (int i = 0; i < LegacyBaseActivity.activityList.size(); i++) {
            LegacyBaseActivity baseActivity = LegacyBaseActivity.activityList.get(i);
            if (baseActivity instanceof MainActivity) {
                activity = (MainActivity) baseActivity;
            }
        }
        View tipView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tip_window_item, null);
        ImageView iv_tip = tipView.findViewById(R.id.iv_tip);
        ViewGroup.LayoutParams params = iv_tip.getLayoutParams();
        // The image is five sixths of the screen width, e.g. a 1080 px wide screen gives 900 px;
        // the height stays as the layout defines it.
        params.width = ScreenUtils.getScreenWidth(getContext()) * 5 / 6;
        iv_tip.setLayoutParams(params);
        Glide.with(iv_tip).load(url).into(iv_tip);
        ImageView iv_close = tipView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        });
        CommonShapeButton csb_save = tipView.findViewById(R.id.csb_save);
        // Save closes the popup first, which also restores full alpha through the dismiss
        // listener, and then starts the permission request.
        csb_save.setOnClickListener(v -> {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
            checkPermission(url);

        });
        // Copied into an effectively final local because the lambda below can't capture activity,
        // which is reassigned in the loop.
        MainActivity finalActivity = activity;
        window.setOnDismissListener(() -> backgroundAlpha(finalActivity, 1f));
        window.setContentView(tipView);
        // A background drawable is set so that, with outside touch and focus enabled, a tap
        // outside the popup or the back key dismisses it.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // Shown centered over MainActivity's decor view, then that window's alpha drops to 0.5
        // until the dismiss listener sets it back to 1.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        backgroundAlpha(activity, 0.5f);

    }

    /**
     * Requests both storage permissions and downloads url through DonwloadSaveImg only when all of
     * them are granted.
     */
    private void checkPermission(String url) {
        XXPermissions.with(getContext())
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some of the permissions were granted; then
                        // nothing is downloaded.
                        if (all) {
                            DonwloadSaveImg.donwloadImg(getContext(), url);
                        }
                    }

                    // Denial is ignored: there is no download and nothing is shown.
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });

    }


    /**
     * Replaces the banner items with data, writing an image resource and a title into each bean by
     * its type; the caller's beans are modified in place, and data must not be null.
     */
    public void setData(List<HomeMsgList.DataBean> data) {
        bannerImages.clear();
        for (int i = 0; i < data.size(); i++) {
            HomeMsgList.DataBean dataBean = data.get(i);
            int type = dataBean.getType();
            // Types 2 to 9 each get their own image and fixed title, e.g. type 3 gets tip3 and the
            // appointment title; type 9 gets an empty title.
            switch (type) {
                case 2:
                    dataBean.setXBannerUrl(R.mipmap.tip2);
                    dataBean.setTitle("有医生提醒您");
                    break;
                case 3:
                    dataBean.setXBannerUrl(R.mipmap.tip3);
                    dataBean.setTitle("预约提醒");
                    break;
                case 4:
                    dataBean.setXBannerUrl(R.mipmap.tip4);
                    dataBean.setTitle("祝您生日快乐！");

                    break;
                case 5:
                    dataBean.setXBannerUrl(R.mipmap.tip5);
                    dataBean.setTitle("节日关怀");
                    break;
                case 6:
                    dataBean.setXBannerUrl(R.mipmap.tip6);
                    dataBean.setTitle("您的意见已反馈");
                    break;
                case 7:
                    dataBean.setXBannerUrl(R.mipmap.tip7);
                    dataBean.setTitle("不要忘了记录血糖哦");
                    break;
                case 8:
                    dataBean.setXBannerUrl(R.mipmap.tip8);
                    dataBean.setTitle("健康小知识");
                    break;
                case 9:
                    dataBean.setXBannerUrl(R.mipmap.tip9);
                    dataBean.setTitle("");
                    break;
                // Types 20 to 30 keep whatever XBannerUrl and title the bean already has;
                // NetViewHolder loads pic instead of the resource when adtitle is set.
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:

                case 28:
                case 29:
                case 30:
                    break;
                // Any other type, including 0, 1 and 10 to 19, falls back to tip1 and the system
                // message title.
                default:
                    dataBean.setXBannerUrl(R.mipmap.tip1);
                    dataBean.setTitle("系统消息");
                    break;
            }
            // Every bean is added whatever its type, so the banner has exactly one page per input
            // item.
            bannerImages.add(dataBean);
        }
        imageTitleAdapter.notifyDataSetChanged();

    }

    /**
     * Sets the alpha of the whole window of activity: 0.5 dims it while the popup shows, and 1
     * restores it; activity must not be null.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0 完全透明,1.0完全不透明即可
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Routes a tapped page by its type; position indexes bannerImages, the same list the adapter
     * displays.
     */
    public void onPageClick(int position) {
        HomeMsgList.DataBean dataBean = bannerImages.get(position);
        int type = dataBean.getType();
        Intent intent = null;
        switch (type) {
            // Types 2 and 25 both open the message list with id 2.
            case 2:
            case 25:
                intent = new Intent(getContext(), MessegeListActivity.class);
                intent.putExtra("id", "2");
                intent.putExtra("name", "健康消息");
                getContext().startActivity(intent);
                break;
            case 3:
                intent = new Intent(getContext(), MessegeListActivity.class);
                intent.putExtra("id", "3");
                intent.putExtra("name", "预约消息");
                getContext().startActivity(intent);
                break;
            // Types 4 and 8 show the bean's url as an image popup instead of opening a screen.
            case 4:
                alertWindow(dataBean.getUrl());
                break;
            case 5:
                intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", dataBean.getUrl());
                // When the content is an empty string, a fixed placeholder title is passed
                // instead.
                intent.putExtra("title", dataBean.getContent().equals("") ? "暂无内容简介" : dataBean.getContent());
                intent.putExtra("isNeedBackListen", true);
                getContext().startActivity(intent);
                break;
            case 6:
                intent = new Intent(getContext(), FeedBack2Activity.class);
                getContext().startActivity(intent);
                break;
            case 7:
            case 28:
                intent = new Intent(getContext(), CheckMeasureStateActivity.class);
                getContext().startActivity(intent);
                break;
            case 8:
                alertWindow(dataBean.getUrl());
                break;
            case 9:
                // Logged-in users get the url with the stored access token appended as a query
                // parameter, e.g. url u and token t give u?access-token=t; everyone else is sent
                // to LoginActivity.
                boolean isLogin2 = (boolean) SPUtils.get(getContext(), "is_login", false);
                if (isLogin2) {
                    String newUrl = dataBean.getUrl() + "?access-token=" + SPUtils.get(getContext(), "access_token", "");
                    intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", newUrl);
                    intent.putExtra("isNeedBackListen", true);
                    getContext().startActivity(intent);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            case 20:
                boolean isLogin = (boolean) SPUtils.get(getContext(), "is_login", false);
                if (isLogin) {
                    // Uses the bean's link field rather than getUrl.
                    String url = dataBean.link;
                    intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isNeedBackListen", true);
                    getContext().startActivity(intent);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            case 21:
                boolean loginStatus = (boolean) SPUtils.get(getContext(), "is_login", false);
                if (loginStatus) {
                    // Passes the stored avatar and user id; each defaults to an empty string when
                    // nothing is stored.
                    intent = new Intent(getContext(), YuyuedengjiActivity.class);
                    intent.putExtra("photo", (String) SPUtils.get(getContext(), "avatar", ""));
                    intent.putExtra("id", (String) SPUtils.get(getContext(), "user_id", ""));
                    getContext().startActivity(intent);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            // Types 22, 23 and 24 do nothing on tap.
            case 22:
                break;
            case 26:
                intent = new Intent(getContext(), MessegeListActivity.class);
                intent.putExtra("id", "4");
                intent.putExtra("name", "患教知识");
                getContext().startActivity(intent);

                break;
            case 23:
            case 24:
                break;
            case 29:
                getContext().startActivity(new Intent(getContext(), ManualBloodPressMeasureActivity.class));
                break;
            case 30:
                intent = new Intent(getContext(), StepRecordActivity.class);
                getContext().startActivity(intent);
                break;
            // Any unlisted type opens the message list with id 5, matching the fallback branch in
            // setData.
            default:
                 intent = new Intent(getContext(), MessegeListActivity.class);
                intent.putExtra("id", "5");
                intent.putExtra("name", "系统消息");
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Binds one notice to layout_home_tip_item: a remote pic when adtitle is set, otherwise the
     * local resource chosen by setData, plus the title and content.
     */
    public class NetViewHolder implements ViewHolder<HomeMsgList.DataBean> {

        @Override
        public int getLayoutId() {
            return R.layout.layout_home_tip_item;
        }

        @Override
        public void onBind(View view, HomeMsgList.DataBean dataBean, int position, int size) {

            ImageView iv_banner = view.findViewById(R.id.iv_banner);
            TextView tv_title = view.findViewById(R.id.tv_title);
            // The check is on adtitle, but the image loaded is pic.
            if (dataBean.adtitle != null) {
                Glide.with(getContext()).load(dataBean.pic).into(iv_banner);
            } else {
                iv_banner.setImageResource(dataBean.getXBannerUrl());
            }
            tv_title.setText(dataBean.getTitle());
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(dataBean.getContent());
        }

    }
}
