/*
 * Hosts a web page named by the starting Intent and connects it to native screens, sharing and
 * mission rewards. initEventAndData reads the Intent extras, configures the WebView through
 * initSetting, adds login headers and loads the url. The WebViewClient callbacks and
 * onReceivedErrors switch between the page and the retry view binding.ll, using the shared
 * isConnectNet flag. When the window gains focus, certain titles or a url containing "cookbook"
 * start getShareState, whose reply turns on a share button, a task dialog or a success mark; each
 * share then posts getAward. Page scripts call the @JavascriptInterface methods through the object
 * registered as "android". A file chooser result goes back to the page through
 * mUploadCallbackAboveL in onActivityResult.
 */
package com.prinozo.mmcassistant.activity.legacyweb;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.activity.hospitaldata.PhotoSelectionActivity;
import com.prinozo.mmcassistant.activity.hospitaldata.ReportUploadActivity;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.activity.measure.AutoMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.CheckMeasureStateActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.databinding.ActivityWebBinding;
import com.prinozo.mmcassistant.model.CanShareInfoBean;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.model.OperateBean;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyACallBack;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.CompleteTaskDialogUtils;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.GlideSimpleLoader;
import com.prinozo.mmcassistant.util.ImageUtil;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ShareDialogUtils;
import com.prinozo.mmcassistant.util.StatusBarUtil;
import com.prinozo.mmcassistant.util.SugarOrPressExceptionDialogUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.mmcassistant.dialog.WebDialog;
import com.prinozo.mmcassistant.model.Imgsinfo;
import com.prinozo.mmcassistant.web.Abi64WebViewCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends ModelActivity<ActivityWebBinding> {
    /**
     * Article share popup, created on the first share tap and reused afterwards; its content view
     * is inflated again on every tap.
     */
    private PopupWindow window;
    /**
     * Set to false when the url is missing or a main-frame load fails, which shows the retry view;
     * a tap on binding.ll reloads only while it is false.
     */
    private boolean isConnectNet = true;//是否能连接网络，默认可以
    /**
     * Headers for every loadUrl call here; they hold the token and user id only when the stored
     * login flag is true, otherwise the map stays empty.
     */
    private Map extraHeaders;
    /**
     * Read only in article mode, together with thumb, and used as the description of the shared
     * web card.
     */
    private String desc;
    private String thumb;
    private String id;
    /**
     * Besides labelling the bar, it is compared with fixed strings to pick mission types, hide the
     * bar, block history navigation and handle load errors; onReceivedTitle may replace it.
     */
    private String title;
    private String url;
    private boolean isArticle;//是否是文章
    private String autherType;
    private String doc_id;
    private String hosp_id;
    /**
     * Built only when record_id is nonzero; showLargeImage calls it without a null check.
     */
    public ImageWatcherHelper iwHelper;
    /**
     * Defaults to 0 when the extra is absent; it is forwarded to PhotoSelectionActivity.
     */
    int record_id;
    private String date;
    /**
     * When true, the back press and the right view of the title bar follow the WebView history,
     * and page titles may replace the bar title.
     */
    private boolean isNeedBackListen;
    /**
     * Share info from the last getShareState reply that allowed sharing; the share click listeners
     * read this field at click time.
     */
    private CanShareInfoBean.DataBean dataBean;
    /**
     * Set once a reply allows sharing and never reset in this class.
     */
    private boolean canShare = false;//能否分享
    /**
     * Anchor for showControlWindow; it is assigned just before the task dialog is built, which is
     * the only path that opens that popup.
     */
    private TextView tvRight;
    /**
     * Mission type of the accepted share info; getAward prefers it over a type derived from title.
     */
    private String shareMissionType;//当前可分享任务类型


    @Override
    public int getContentView() {
        // Layout for this screen; the binding fields used below are views in it.
        return R.layout.activity_web;
    }

    @Override
    public void initEventAndData() {
        // The progress indicator stays up until onPageFinished or onReceivedErrors hides it.
        showProgress();
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so input fields in the
        // page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Settings, the script bridge and both clients must be in place before the first loadUrl
        // below.
        initSetting();
        Abi64WebViewCompat.obliterate();//绕过64位处理
        // All page parameters come from Intent extras; a missing String extra is null, and a
        // missing boolean is false.
        isArticle = getIntent().getBooleanExtra("isArticle", false);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        //处理分享
        if (isArticle) {
            //处理分享的图片内容
            thumb = getIntent().getStringExtra("thumb");
            desc = getIntent().getStringExtra("desc");
            // In article mode the right text of the bar becomes a share action that opens
            // showShareArticleDialog; otherwise the right click does nothing.
            binding.tbv.setRightText("\u5206\u4eab");
            binding.tbv.setRightTextColor(Color.parseColor("#FFEE7800"));
            binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
                @Override
                public void leftClick() {
                    canGoBack();
                }

                @Override
                public void rightClick() {
                    showShareArticleDialog();
                }
            });
        } else {
            binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
                @Override
                public void leftClick() {
                    canGoBack();
                }

                @Override
                public void rightClick() {
                }
            });

        }

        autherType = getIntent().getStringExtra("autherType");
        //医生的id
        doc_id = getIntent().getStringExtra("doc_id");
        hosp_id = getIntent().getStringExtra("hosp_id");
        // 0 means no image viewer is built below.
        record_id = getIntent().getIntExtra("record_id", 0);
        date = getIntent().getStringExtra("date");
        isNeedBackListen = getIntent().getBooleanExtra("isNeedBackListen", false);

        // A null title shows an empty bar, and one fixed title hides the bar entirely.
        binding.tbv.setTitle(title == null ? "" : title);
        if (title != null) {
            if (title.equals("\u65b0\u624b\u793c")) {
                binding.tbv.setVisibility(View.GONE);
            }
        }
        // The map is created before the url check, so the retry handler always has a non-null
        // header map.
        extraHeaders = new HashMap();
        if (record_id != 0) {
            boolean tintStatus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            int statusBarHeight = 0;
            if (!tintStatus) {
                //5.0以上的情况上才有透明状态栏，低版本使用这个库需要设置状态栏的高度等于状态栏高度
                statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            }
            iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                    .setTranslucentStatus(statusBarHeight)
                    .setErrorImageRes(R.drawable.error_picture);
        }

        // Without a url nothing is loaded; clearing isConnectNet makes showNoData show the retry
        // view instead of the WebView.
        if (url == null) {
            //页面内容为空
            isConnectNet = false;
            showNoData();
        } else {
            //页面有内容
            if ((boolean) SPUtils.get(WebActivity.this, "is_login", false)) {
                extraHeaders.put("Access-Token", SPUtils.get(WebActivity.this, "access_token", ""));
                extraHeaders.put("user_id", SPUtils.get(WebActivity.this, "user_id", ""));
            }

            if (dataBean != null) {
                if (isNeedBackListen) {
                    binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
                        @Override
                        public void leftClick() {
                            canGoBack();
                        }

                        @Override
                        public void rightClick() {
                            if (!binding.webView.canGoBack() && canShare) {
                                showShareDialog(dataBean);
                            } else {
                                finish();
                            }
                        }
                    });
                } else {
                    binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
                        @Override
                        public void leftClick() {
                            canGoBack();
                        }

                        @Override
                        public void rightClick() {
                            showShareDialog(dataBean);
                        }
                    });
                }
            }
            // Extra headers apply only to this request; links followed inside the page do not
            // carry them.
            binding.webView.loadUrl(url, extraHeaders);
            Log.e("pan", url);
        }
        // Clearing the flag before the reload lets onPageFinished bring the WebView back through
        // showNoData once the page loads.
        binding.ll.setOnClickListener(view -> {
            if (!isConnectNet) {
                isConnectNet = true;
                binding.webView.loadUrl(binding.webView.getUrl(), extraHeaders);
            }
        });
    }

    /**
     * Reports the share tap to GrowingIO with the article id, then slides up a bottom popup
     * offering the two WeChat targets and copying the link.
     */
    private void showShareArticleDialog() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("articleShareId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("ArticleToShareAction", jsonObject);
        if (window == null) {
            // 初始化
            window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 加载布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_share_article, null);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> window.dismiss());
        // 微信
        contentView.findViewById(R.id.ll_weixin).setOnClickListener(view -> {
            //创建图片对象
            UMImage image = new UMImage(WebActivity.this, thumb);
            //创建分享的url
            UMWeb web = new UMWeb(url);
            web.setThumb(image);                                    //分享的图标
            web.setTitle(title);                           //分享的标题
            web.setDescription(desc);            //分享的描述

            new ShareAction(WebActivity.this)
                    .setPlatform(SHARE_MEDIA.WEIXIN)   //选择分享的平台
                    .withMedia(web)              //分享的内容
                    .share();                     //分享
            window.dismiss();
        });

        //分享朋友圈
        contentView.findViewById(R.id.ll_circle).setOnClickListener(view -> {
            //创建图片对象
            UMImage image = new UMImage(WebActivity.this, thumb);
            UMWeb web = new UMWeb(url);      //创建点击分享的URL
            web.setThumb(image);
            web.setTitle(title);
            web.setDescription(desc);
            new ShareAction(WebActivity.this)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .share();
            window.dismiss();
        });
        //复制链接
        contentView.findViewById(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.getText();
                cmb.setText(url);
                ToastUtil.show("\u590d\u5236\u6210\u529f");
                window.dismiss();
            }
        });
        // 设置弹出窗体的View
        window.setContentView(contentView);
        // 设置弹出窗体的背景
        window.setBackgroundDrawable(new ColorDrawable());
        // 设置弹出窗体外部可点击
        window.setOutsideTouchable(true);
        // 设置弹出窗体可获取焦点、可点击
        window.setFocusable(true);
        window.setTouchable(true);
        window.showAtLocation(binding.rlRoot, Gravity.BOTTOM, 0, 0);
        // The dismiss listener sets full opacity again, undoing the backgroundAlpha(0.5f) applied
        // a few lines later.
        window.setOnDismissListener(() -> backgroundAlpha(1f));

        // Y moves from 1 to 0 parent heights, so the content slides up from below the screen
        // within 300 ms.
        TranslateAnimation enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        // 动画插值器
        enterAnimation.setInterpolator(new AccelerateInterpolator());
        // 动画时长300ms
        enterAnimation.setDuration(300);
        //修改背景的透明度
        backgroundAlpha(0.5f);
        contentView.startAnimation(enterAnimation);
    }

    /**
     * Asks the mission service whether mission_type can be shared. With status 0 and data present,
     * can_share turns the right text into a share button and stores dataBean, shareMissionType and
     * canShare. If positive share points are also offered, the task dialog is shown once;
     * otherwise, when isShowSubmitSuccess is true, iv_success flashes. The isFinishing check stops
     * view work after the activity has started closing.
     */
    private void getShareState(String mission_type, boolean isShowSubmitSuccess) {
        Map map = new HashMap();
        map.put("mission_type", mission_type);
        ViseHttp.GET("/api/mission/v1/user/mission/share/info")
                .addParams(map)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyACallBack<CanShareInfoBean>() {
                    @Override
                    public void onResponse(CanShareInfoBean data) {
                        if (data.getStatus() == 0) {
                            //请求成功
                            if (isFinishing()) {
                                return;
                            }
                            if (data.getData() != null) {
                                if (data.getData().isCan_share()) {
                                    binding.tbv.setRightText("\u5206\u4eab");
                                    // The lambda reads the dataBean field when clicked, so it sees
                                    // the value assigned on the next line.
                                    binding.tbv.findViewById(R.id.tv_right).setOnClickListener(v -> showShareDialog(dataBean));
                                    dataBean = data.getData();
                                    shareMissionType = mission_type;
                                    canShare = true;
                                }

                                if (data.getData().isCan_share() && data.getData().getShare_points() > 0) {
                                    // completeTaskDialogUtils is never cleared, and
                                    // onWindowFocusChanged requests only while it is null, so the
                                    // task dialog appears at most once per activity instance.
                                    if (completeTaskDialogUtils != null) {
                                        return;
                                    }
                                    tvRight = binding.tbv.findViewById(R.id.tv_right);
                                    // Points are shown as text with a plus sign, for example
                                    // share_points 5 becomes "+5".
                                    completeTaskDialogUtils = new CompleteTaskDialogUtils(WebActivity.this, R.layout.dialog_complete_task, new int[]{R.id.ll_tip, R.id.iv_close}, data.getData().getTitle(), "+" + data.getData().getShare_points(), "+" + data.getData().getMission_points());
                                    // ll_tip opens the share dialog; any other registered view,
                                    // which is iv_close, shows the points hint popup below
                                    // tvRight.
                                    completeTaskDialogUtils.setOnCenterItemClickListener((utils1, view) -> {
                                        if (view.getId() == R.id.ll_tip) {
                                            showShareDialog(data.getData());
                                        } else {
                                            //关闭弹窗
                                            showControlWindow(data.getData().getShare_points());
                                        }
                                    });
                                    completeTaskDialogUtils.show();
                                } else {
                                    // This flag is true only after a successful exception reason
                                    // submit; the mark is shown for 500 ms and then hidden.
                                    if (isShowSubmitSuccess) {
                                        ImageView ivSuccess = findViewById(R.id.iv_success);
                                        ivSuccess.setVisibility(View.VISIBLE);
                                        Handler handler = new Handler();
                                        handler.postDelayed(() -> {
                                            ivSuccess.setVisibility(View.GONE);
                                        }, 500);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * On a dialog click, inflates a separate copy of dialog_share, fills it with avatar, nickname,
     * titles, points and the current date, then renders cl_center to a bitmap and shares it as an
     * image. Both share buttons call getAward right after starting the share, whatever its
     * outcome; iv_close starts no share here.
     */
    private void showShareDialog(CanShareInfoBean.DataBean dataBean) {
        ShareDialogUtils shareDialog = new ShareDialogUtils(this, R.layout.dialog_share, new int[]{R.id.iv_close, R.id.tv_weixin, R.id.tv_friend}, dataBean);
        shareDialog.setOnCenterItemClickListener((utils1, view) -> {
            // 加载布局
            View contentView = View.inflate(WebActivity.this, R.layout.dialog_share, null);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ConstraintLayout cl = contentView.findViewById(R.id.cl_center);
            ImageView ivHead = contentView.findViewById(R.id.iv_head);
            Glide.with(WebActivity.this).load(dataBean.getHead_image_url()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.mine_header).into(ivHead);
            ((TextView) contentView.findViewById(R.id.tv_name)).setText(dataBean.getNickname());
            ((TextView) contentView.findViewById(R.id.tv_title)).setText(dataBean.getTitle());
            ((TextView) contentView.findViewById(R.id.tv_tip2)).setText(dataBean.getSub_title());
            ((TextView) contentView.findViewById(R.id.tv_value)).setText("+" + dataBean.getMission_points());
            ((TextView) contentView.findViewById(R.id.tv_date)).setText(DateUtils.getCurrentDate() + "/" + DateUtils.getWeek());
            switch (view.getId()) {
                case R.id.tv_weixin:
                    // The image is its own thumbnail, and SCALE compression shrinks it by scaling.
                    UMImage image = new UMImage(this, ImageUtil.view2Bitmap(cl));
                    image.setThumb(image);
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).share();
                    getAward();
                    break;
                case R.id.tv_friend:
                    UMImage image1 = new UMImage(this, ImageUtil.view2Bitmap(cl));
                    image1.compressStyle = UMImage.CompressStyle.SCALE;
                    image1.setThumb(image1);
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image1).share();
                    getAward();
                    break;
                default:
                    break;
            }
        });
        shareDialog.show();
    }

    private void getAward() {
        // The mission type is shareMissionType when known; otherwise one result title gives "41"
        // and every other title gives "42". The reply is checked for status but nothing follows.
        ViseHttp.POST("/api/mission/v1/user/mission/share/store").addParam("mission_type", shareMissionType != null ? shareMissionType : (title.equals("\u8840\u7cd6\u6d4b\u91cf\u7ed3\u679c") ? "41" : "42")).baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]).request(new MyACallBack<OperateBean>() {

            @Override
            public void onResponse(OperateBean data) {
                if (data.getStatus() == 0) {
                    //请求成功
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (url != null) {
                if (getIntent().getBooleanExtra("isException", false) && !TextUtils.isEmpty(title)
                        && sugarOrPressExceptionDialogUtils == null) {
                    showExceptionReason();
                } else {
                    if (title != null) {
                        if ((title.equals("\u8840\u7cd6\u6d4b\u91cf\u7ed3\u679c") || title.equals("\u8840\u538b\u6d4b\u91cf\u7ed3\u679c")) && completeTaskDialogUtils == null) {
                            getShareState(title.equals("\u8840\u7cd6\u6d4b\u91cf\u7ed3\u679c") ? "41" : "42", false);
                        }
                    }
                    if (url.contains("cookbook") && completeTaskDialogUtils == null) {
                        getShareState("32", false);
                    }
                    if (title != null) {
                        if (title.equals("\u4f53\u91cd\u4e0a\u4f20\u7ed3\u679c") && completeTaskDialogUtils == null) {
                            getShareState("43", false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Focusable popup showing the share points, for example "+5", anchored below tvRight and
     * closed by its iv_close.
     */
    private void showControlWindow(int shareValue) {
        // 加载布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_share_tip, null);
        // 初始化
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) contentView.findViewById(R.id.tv_value)).setText("+" + shareValue);
        contentView.findViewById(R.id.iv_close).setOnClickListener(view12 -> popupWindow.dismiss());
        // 设置弹出窗体的View
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(tvRight, 0, 0);
    }

    /**
     * isSugar is true when title contains a fixed substring, and it picks the dialog variant, the
     * toast text and the submitted type. The dialog is created once and shown again on later
     * calls.
     */
    private void showExceptionReason() {
        boolean isSugar = false;
        if (title.contains("\u8840\u7cd6")) {
            isSugar = true;
        }
        if (sugarOrPressExceptionDialogUtils == null) {
            sugarOrPressExceptionDialogUtils = new SugarOrPressExceptionDialogUtils(this, R.layout.dialog_supplement_sugar_exception_reason, new int[]{R.id.iv_close, R.id.tv_submit}, isSugar);
            // The lambda needs an effectively final copy, since isSugar is reassigned above.
            boolean finalIsSugar = isSugar;
            sugarOrPressExceptionDialogUtils.setOnCenterItemClickListener((dialog, view, exceptionMsg, reasonType, reason_correct) -> {
                switch (view.getId()) {
                    case R.id.iv_close:
                        dialog.dismiss();
                        break;
                    case R.id.tv_submit:
                        // Submitting requires a chosen reason type; without one only a toast
                        // appears and the dialog stays open.
                        if (TextUtils.isEmpty(reasonType)) {
                            ToastUtil.show(finalIsSugar ? "\u8bf7\u9009\u62e9\u8840\u7cd6\u5f02\u5e38\u8bf1\u56e0" : "\u8bf7\u9009\u62e9\u8840\u538b\u5f02\u5e38\u8bf1\u56e0");
                            return;
                        }
                        submitExceptionDesc(finalIsSugar, exceptionMsg, reasonType);
                        break;
                    default:
                        break;
                }
            });
        }
        sugarOrPressExceptionDialogUtils.show();
    }


    private CompleteTaskDialogUtils completeTaskDialogUtils;
    private SugarOrPressExceptionDialogUtils sugarOrPressExceptionDialogUtils;

    /**
     * Posts the reason type, the free text, type "1" for sugar or "2" otherwise, and the integer
     * "id" extra, which is 0 when absent. The progress indicator covers the request and is hidden
     * on both reply and error.
     */
    private void submitExceptionDesc(boolean isSugar, String exceptionDesc, String reasonType) {
        Map map = new HashMap();

        map.put("reason_type", reasonType);
        map.put("reason", exceptionDesc);
        map.put("type", isSugar ? "1" : "2");
        map.put("id", getIntent().getIntExtra("id", 0));
        showProgress();
        ViseHttp.POST("api/health/v1/bg_bp/reason")
                .addParams(map)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object data) {
                        hideProgress();
                        try {
                            // The reply is parsed from data.toString(); status 0 closes the dialog
                            // and, for the two result titles, asks for the share state again with
                            // the success mark enabled, while any other status shows the server's
                            // msg.
                            JSONObject jsonObject = new JSONObject(data.toString());
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                sugarOrPressExceptionDialogUtils.dismiss();
                                if (title != null) {
                                    if (title.equals("\u8840\u7cd6\u6d4b\u91cf\u7ed3\u679c") || title.equals("\u8840\u538b\u6d4b\u91cf\u7ed3\u679c")) {
                                        getShareState(title.equals("\u8840\u7cd6\u6d4b\u91cf\u7ed3\u679c") ? "41" : "42", true);
                                    }
                                }
                            } else {
                                ToastUtil.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        // On error only the progress indicator is hidden, so the dialog stays open
                        // for another attempt.
                        super.onMyError(code, msg);
                        hideProgress();
                    }
                });
    }

    private void showNoData() {
        // isConnectNet alone decides which of the WebView and the retry view is visible.
        if (isConnectNet) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.ll.setVisibility(View.GONE);
        } else {
            binding.webView.setVisibility(View.GONE);
            binding.ll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Applies the WebView settings, registers this activity as the script bridge, and installs the
     * chrome and view clients that drive titles, file choosing, progress and error handling.
     */
    private void initSetting() {
        //支持js
        WebSettings webSetting = binding.webView.getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setBuiltInZoomControls(false);//隐藏缩放按钮
        webSetting.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSetting.setDomStorageEnabled(true);//开启DOM模式
        // A fixed 100 percent text zoom keeps the system font size from rescaling page text.
        webSetting.setTextZoom(100);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);//启用缓存
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some plain HTTP content, such as images.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 添加Javascript接口(添加本类对象,并命名为android，前端在'window'增加'android'属性，即可调用本类方法)
        binding.webView.addJavascriptInterface(this, "android");
        binding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//适配：使HTML的排列更加紧密
        // 0 is fully transparent, so the activity background shows until the page paints.
        binding.webView.setBackgroundColor(0); // 设置背景色
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //如果不设置WebChromeClient，则js中的alert和confirm均无效
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String titles) {
                //过滤以http开头的标题
                if (title == null || (isNeedBackListen && !titles.startsWith("http"))) {
                    title = titles;
                    binding.tbv.setTitle(title);
                }

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true means this activity must answer the callback exactly once;
                // onActivityResult does that and then clears it.
                mUploadCallbackAboveL = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra("return-data", true);
                intent.setType("image/*");
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // FILECHOOSER_RESULTCODE is used as the request code, and onActivityResult matches
                // it.
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        };
        binding.webView.setWebChromeClient(wvcc);
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();

                if (isNeedBackListen) {
                    binding.tbv.setRightVisibility(view.canGoBack());
                }
                if (isConnectNet && binding.webView.getVisibility() == View.GONE) {
                    showNoData();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures switch to the error view; a failing image or script
                // inside the page is ignored.
                if (request.isForMainFrame()) {
                    onReceivedErrors(error.getErrorCode());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onReceivedErrors(errorCode);
            }
        });
    }


    /**
     * webView加载错误处理
     *
     * @param errorCode
     */
    private void onReceivedErrors(int errorCode) {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP and shows the offline text; -1 is ERROR_UNKNOWN
        // and keeps the page visible. For any other code the four upload result titles are treated
        // as a finished upload: a toast with the code appears and MainActivity starts. Other
        // titles get the generic error text. isConnectNet stays false in every branch, so a tap on
        // the retry view reloads.
        hideProgress();
        isConnectNet = false;
        showNoData();
        if (errorCode == -2) {
            binding.text.setText("\u7f51\u7edc\u5df2\u65ad\u5f00");
            binding.text1.setText("\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\uff0c\u70b9\u51fb\u7a7a\u767d\u5237\u65b0");
        } else if (errorCode == -1) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.ll.setVisibility(View.GONE);
        } else {
            if (title != null) {
                if (title.equals("\u8840\u7cd6\u6d4b\u91cf\u7ed3\u679c") || title.equals("\u8840\u538b\u6d4b\u91cf\u7ed3\u679c") || title.equals("\u4f53\u91cd\u4e0a\u4f20\u7ed3\u679c") || title.equals("\u8fd0\u52a8\u4e0a\u4f20\u7ed3\u679c")) {
                    binding.webView.setVisibility(View.VISIBLE);
                    binding.ll.setVisibility(View.GONE);
                    ToastUtil.show("\u6570\u636e\u4e0a\u4f20\u6210\u529f:" + errorCode);
                    startActivity(new Intent(this, MainActivity.class));
                    return;
                }
            }
            binding.text.setText("\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            binding.text1.setText("\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\uff0c\u70b9\u51fb\u7a7a\u767d\u5237\u65b0");
        }
    }

    /**
     * 处理返回键
     */
    private void canGoBack() {
        // Goes back in page history unless there is none or title equals one fixed string, in
        // which case the activity finishes; it calls equals on title, so title must be set.
        if (binding.webView.canGoBack() && !title.equals("\u76ee\u6807\u7ba1\u7406")) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // onKeyDown consumes the back key whenever the WebView has history, so a hardware back
        // press usually reaches this only when there is none.
        if (isNeedBackListen) {
            canGoBack();
        } else {
            super.onBackPressed();
        }
    }

    //全屏显示
    @JavascriptInterface
    public void fullScreenAction(final String path) {
        Log.e("1235", path);
        String url;
        url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + path + "&" + StaticUrls.getCommonParams(this);
        String finalUrl = url;
        runOnUiThread(() -> {
            WebDialog dialog = new WebDialog(WebActivity.this, finalUrl);
            dialog.show();
        });
    }

    /**
     * 跳转上传报告单
     *
     * @param id 包含报告id的json
     */
    @JavascriptInterface
    public void jumpUploadReport(final String id) {
        // Expects JSON with an integer "id"; malformed input only logs a stack trace. The screen
        // starts with request code 0x111, which onActivityResult here does not check.
        try {
            JSONObject jsonObject = new JSONObject(id);
            Intent intent = new Intent(this, ReportUploadActivity.class);
            intent.putExtra("id", jsonObject.getInt("id"));
            startActivityForResult(intent, 0x111);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到app弹窗任务列表
     */
    @JavascriptInterface
    public void jumpAppPopHealthmanager() {
        // This method and jumpAppOpenHealthmanager both open MainActivity with goSecondTab true;
        // they differ only in the name the page calls.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("goSecondTab", true);
        startActivity(intent);
    }

    /**
     * 跳转到app任务列表
     */
    @JavascriptInterface
    public void jumpAppOpenHealthmanager() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("goSecondTab", true);
        startActivity(intent);
    }

    /**
     * 关闭web新手礼包页
     */
    @JavascriptInterface
    public void closeNoobPackage() {
        finish();
    }

    /**
     * 从上传活动跳转到重新测量
     *
     * @param type 1血压 2血糖
     */
    @JavascriptInterface
    public void reMeasureAction(String type) {
        // "1" opens manual blood pressure entry when no pressure device name is stored and
        // automatic measuring when one is. "2" opens CheckMeasureStateActivity with type 1 when a
        // sugar device name is stored, otherwise 0. This page then finishes.
        Intent intent = new Intent();
        if (type.equals("1")) {
            if (TextUtils.isEmpty(DeviceConfig.getInstance().getBpDeviceName())) {
                intent.setClass(this, ManualBloodPressMeasureActivity.class);
            } else {
                intent.setClass(this, AutoMeasureActivity.class);
            }
        } else if (type.equals("2")) {
            intent.setClass(this, CheckMeasureStateActivity.class);
            intent.putExtra("type", TextUtils.isEmpty(DeviceConfig.getInstance().getBsDeviceName()) ? 0 : 1);
        }
        startActivity(intent);
        finish();
    }


    /**
     * 从病历记录跳转到拍照页
     */
    @JavascriptInterface
    public void historyRecordMakePhoto() {
        // Passes on the record_id and date this activity received, so the photo screen refers to
        // the same record.
        Intent intent = new Intent(this, PhotoSelectionActivity.class);
        intent.putExtra("record_id", record_id);
        intent.putExtra("date", date);
        startActivity(intent);
    }

    @JavascriptInterface
    public void showLargeImage(final String s) {
        Log.e("1234", s);
        Imgsinfo imgsinfo = new Gson().fromJson(s, Imgsinfo.class);
        List<Uri> list = new ArrayList<>();
        for (int i = 0; i < imgsinfo.getImgs().size(); i++) {
            list.add(Uri.parse(imgsinfo.getImgs().get(i)));
            Log.e("1234", list.toString());
        }
        Log.e("1234", "" + imgsinfo.getIndex());
        runOnUiThread(() -> iwHelper.show(list, imgsinfo.getIndex()));

    }

    /**
     * 登录失效
     */
    @JavascriptInterface
    public void loginInvalid() {
        // Shows a toast and hands over to LoginUtil.login; this page stays open.
        ToastUtil.show("\u767b\u5f55\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
        LoginUtil.login(this);
    }

    /**
     * 完成饮食记录时加分
     */
    @JavascriptInterface
    public void completeDietTask() {
        // Same mission type "32" that onWindowFocusChanged uses for cookbook urls.
        getShareState("32", false);
    }

    /**
     * 微信分享
     * @param json 接受的 H5 参数
     */
    @JavascriptInterface
    public void shareWeChat(String json) {
        // All three keys are required, because getString throws on a missing key and nothing is
        // shared then.
        Log.d("aaaaaa",json);
        //分享标题 描述 链接
        try {
            JSONObject jsonObject = new JSONObject(json);
            String shareTitle = jsonObject.getString("shareTitle");
            String shareDescr = jsonObject.getString("shareDescr");
            String shareUrl = jsonObject.getString("shareUrl");
            share(shareTitle, shareDescr, shareUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the share board with only the WeChat session and timeline, using the app logo as
     * thumbnail; results arrive at shareListener. The parameters hide the fields of the same
     * names.
     */
    private void share(String title,String descr,String url) {
        UMImage image = new UMImage(WebActivity.this, R.drawable.logo);
        //创建分享的url
        UMWeb web = new UMWeb(url);
        //分享的标题
        web.setTitle(title);
        web.setThumb(image);
        //分享的描述
        web.setDescription(descr);

        new ShareAction(WebActivity.this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)//回调监听器
                .open();
    }

    /**
     * Each share result, error or cancel is shown as a toast; the start event is ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), "\u6210\u529f\u4e86", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getApplicationContext(), "\u5931\u8d25" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), "\u53d6\u6d88 \u4e86", Toast.LENGTH_LONG).show();
        }
    };

    private static final int FILECHOOSER_RESULTCODE = 10001;
    /**
     * Raw type, holding the page's pending chooser callback until onActivityResult answers it.
     */
    private ValueCallback mUploadCallbackAboveL;

    //回调拿到的文件 进行上传
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // results stays null on cancel or empty data, which tells the WebView nothing was chosen.
        // ClipData gives one Uri per picked item, for example three picks give three Uris; a data
        // string, when present, replaces that array with a single Uri.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadCallbackAboveL) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // The callback is answered even with null and then cleared, so the page can open the
            // chooser again.
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks page history whenever possible, whatever isNeedBackListen or title
        // say; only without history does default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
            binding.webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
