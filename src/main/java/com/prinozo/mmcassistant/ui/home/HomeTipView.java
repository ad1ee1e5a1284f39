/*
 * Custom LinearLayout that shows home-screen messages in a banner carousel, gives each message a
 * local icon and title by its numeric type, and uses the same type to route taps. A tap can open a
 * message list, a web page, a feedback or measurement screen, or a full-screen image popup. init
 * wires the banner's click and page-binding callbacks, but the carousel stays empty until setData
 * is called. In the popup path, tipBitmap is captured when save is tapped and written to the
 * gallery only if both storage permissions are granted. The popup dims MainActivity's window while
 * it shows and restores it on dismiss.
 */
package com.prinozo.mmcassistant.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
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
import com.stx.xhb.androidx.XBanner;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LegacyBaseActivity;
import com.prinozo.mmcassistant.model.HomeMsgList;
import com.prinozo.mmcassistant.activity.measure.CheckMeasureStateActivity;
import com.prinozo.mmcassistant.ui.home.messege.MessegeListActivity;
import com.prinozo.mmcassistant.activity.FeedBack2Activity;
import com.prinozo.mmcassistant.util.ImageUtil;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeTipView extends LinearLayout{

    private XBanner banner;
    /**
     * Backing list handed to the banner; setData clears and rebuilds it on every call, so it alone
     * decides what the carousel shows.
     */
    private List<HomeMsgList.DataBean> bannerImages = new ArrayList<>();
    /**
     * Created on the first popup and reused afterwards; each popup call replaces its content view
     * and dismiss listener.
     */
    private PopupWindow window;
    /**
     * Written by the popup's save button and read later by saveImage once the permission request
     * returns; null when the image had not loaded as a BitmapDrawable.
     */
    private Bitmap tipBitmap;
    private static final int REQUEST_CODE_SAVE_IMG = 10;
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public HomeTipView(Context context) {
        super(context);
        init();
    }
    public HomeTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public HomeTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * All three constructors come here. Inflating with attachToRoot true adds the layout's views
     * as children of this view, so the banner lookup searches those children.
     */
    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tip_view,this,true);
        banner = view.findViewById(R.id.banner);
        initBanner(banner);
    }
    private void initBanner(XBanner banner) {
        // The item is a DataBean from bannerImages, and its type picks the destination, matching
        // the icon chosen in setData. Types 4 and 8 both open the image popup with the item's url,
        // and any other unlisted type opens the message list with id 5.
        banner.setOnItemClickListener((banner1, item, view, position) -> {
            HomeMsgList.DataBean dataBean = (HomeMsgList.DataBean) item;
            Log.e("pan11", "+++++++"+dataBean.getType());

            switch (dataBean.getType()) {
                case 2:
                    Intent intent = new Intent(getContext(), MessegeListActivity.class);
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
                case 4:
                    alertWindow(dataBean.getUrl());
                    break;
                case 5:
                    intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", dataBean.getUrl());
                    // An empty content string is swapped for a fixed placeholder before being sent
                    // as the page title.
                    intent.putExtra("title",dataBean.getContent().equals("")?"暂无内容简介":dataBean.getContent());
                    getContext().startActivity(intent);
                    break;
                case 6:
                    getContext().startActivity(new Intent(getContext(), FeedBack2Activity.class));
                    break;
                case 7:
                    getContext().startActivity(new Intent(getContext(), CheckMeasureStateActivity.class));
                    break;
                case 8:
                    alertWindow(dataBean.getUrl());
                    break;
                case 9:
                    // Appends the stored access token as a query parameter; with no stored token
                    // the parameter value is left empty.
                    String url = dataBean.getUrl()+ "?access-token=" + SPUtils.get(getContext(), "access_token", "");
                    intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", url);
                    getContext().startActivity(intent);
                    break;
                default:
                    intent = new Intent(getContext(), MessegeListActivity.class);
                    intent.putExtra("id", "5");
                    intent.putExtra("name", "系统消息");
                    getContext().startActivity(intent);
                    Log.e("pan11", "+++++++");
                    break;
            }
        });
        // Binds each banner page. The image comes from the drawable resource id that setData
        // stored in the XBannerUrl field, not from a remote address, and the title and content
        // text come from the same bean.
        banner.loadImage((xBanner, model, view, position) -> {
            ImageView imageView = view.findViewById(R.id.iv_banner);
            HomeMsgList.DataBean dataBean = (HomeMsgList.DataBean) model;
            imageView.setImageResource(dataBean.getXBannerUrl());
            TextView tv1 = view.findViewById(R.id.tv_title);
            tv1.setText(dataBean.getTitle());
            TextView tv2 = view.findViewById(R.id.tv_content);
            tv2.setText(dataBean.getContent());
        });
    }
    /**
     * Shows the image at url in a full-screen popup anchored to MainActivity's decor view, with a
     * close button and a save button.
     */
    private void alertWindow(String url) {
        if(window == null) {
            window = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        //获取MainActivity
        MainActivity mActivity = null;
        // Scans the shared activity list for a MainActivity; if more than one is present, the last
        // one in the list is used.
        for(int i=0;i<LegacyBaseActivity.activityList.size();i++){
            LegacyBaseActivity activity = LegacyBaseActivity.activityList.get(i);
            if(activity instanceof MainActivity){
                mActivity = (MainActivity) activity;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_home_tip_window_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_tip);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Sets the image width to five sixths of the screen width; for example, a 1080 px wide
        // screen gives 1080*5/6 = 900 px.
        layoutParams.width = ScreenUtils.getScreenWidth(getContext())*5/6;
        imageView.setLayoutParams(layoutParams);
        // Glide loads the image asynchronously, so the save button reads whatever drawable has
        // loaded by the time it is tapped.
        Glide.with(imageView).load(url).into(imageView);

        ImageView cancel = (ImageView) view.findViewById(R.id.iv_close);
        cancel.setOnClickListener(v -> {
            if(window!=null&&window.isShowing()){
                window.dismiss();
            }
        });

        CommonShapeButton save = (CommonShapeButton) view.findViewById(R.id.csb_save);
        save.setOnClickListener(v -> {
            // Only a BitmapDrawable yields a bitmap. Any other drawable, or none at all, leaves
            // tipBitmap null, and saveImage then shows the failure toast.
            tipBitmap = imageView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;
            if(window!=null&&window.isShowing()){
                window.dismiss();
            }
            // The popup is dismissed before the permission request, so the dismiss listener has
            // already restored full opacity by then.
            checkPermission(url);
        });
        // The lambda below needs an effectively final copy of the activity found by the loop.
        MainActivity finalMActivity = mActivity;
        window.setOnDismissListener(() -> backgroundAlpha(finalMActivity, 1f));
        window.setContentView(view);
        // Setting a background drawable together with outside-touchable and focusable lets a touch
        // outside the popup, or the back key, dismiss it.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Dims MainActivity to half opacity while the popup shows; the dismiss listener sets it
        // back to 1.
        backgroundAlpha(mActivity, 0.5f);
    }
    /**
     * Requests both storage permissions and saves only when all of them are granted; a partial
     * grant or a denial does nothing.
     */
    private void checkPermission(String url) {
        XXPermissions.with(getContext())
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            saveImage();
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }
    /**
     * Shows the success toast only when a bitmap was captured and the gallery save returns true;
     * otherwise it shows the retry message.
     */
    private void saveImage() {
        Bitmap bitmap = tipBitmap;
        if(bitmap != null && ImageUtil.saveImageToGallery(getContext(),bitmap)){
            ToastUtil.getInstance().showToast("保存图片成功");
        }else{
            ToastUtil.getInstance().showToast("保存图片失败，请稍后重试");
        }
    }

    /**
     * Rebuilds the banner list from scratch. Each incoming bean is changed in place to carry an
     * icon resource and a title chosen by its type. Type 9 gets an empty title, and any unlisted
     * type gets the system-message icon and title.
     */
    public void setData(List<HomeMsgList.DataBean> data) {
        bannerImages.clear();
        for(int i=0;i<data.size();i++){
            HomeMsgList.DataBean dataBean = data.get(i);
            switch (dataBean.getType()) {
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
                default:
                    dataBean.setXBannerUrl(R.mipmap.tip1);
                    dataBean.setTitle("系统消息");
                    break;
            }
            bannerImages.add(dataBean);
        }

        // When exactly two items arrive, the same beans are decorated again and appended a second
        // time. Items A and B therefore become the four pages A, B, A, B, while lists of any other
        // size are added once.
        if (data.size() == 2) {
            for(int i=0;i<data.size();i++){
                HomeMsgList.DataBean dataBean = data.get(i);
                switch (dataBean.getType()) {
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
                    default:
                        dataBean.setXBannerUrl(R.mipmap.tip1);
                        dataBean.setTitle("系统消息");
                        break;
                }
                bannerImages.add(dataBean);
            }
        }
        // Auto-play is on only when there is more than one page, so a single item or an empty list
        // stays still.
        banner.setAutoPlayAble(bannerImages.size() > 1);
        banner.setIsClipChildrenMode(true);
        banner.setBannerData(R.layout.layout_home_tip_item,bannerImages);
        banner.setPointsIsVisible(false);
    }
    /**
     * Sets the alpha of the whole activity window and adds FLAG_DIM_BEHIND. Passing 1f restores
     * full opacity, but this method never clears the flag.
     */
    public void backgroundAlpha(Activity mActivity, float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
