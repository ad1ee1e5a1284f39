/*
 * Lets web pages in a DSBridge web view call native app features. Each @JavascriptInterface method
 * reads the page's argument as a JSON string with Gson and may send a string back through the
 * CompletionHandler. An instance is tied to one host activity and to one of three web view types,
 * depending on which constructor built it. Only the DsWebView constructor also keeps the activity
 * as a WebViewActivity, so calls that depend on that activity do nothing otherwise. Camera,
 * storage and location features are gated by a PermissionHintDialog and PermissionX first. Some
 * calls park the handler on the host activity or in a static field so that a later screen can
 * complete it. onDestroy stops the location helper.
 */
package com.prinozo.mmcassistant.webview.js;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.growingio.android.sdk.collection.GrowingIO;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.activity.main.ScanHelper;
import com.prinozo.mmcassistant.activity.photoview.PhotoViewActivity;
import com.prinozo.mmcassistant.activity.scanner.ScannerH5Activity;
import com.prinozo.mmcassistant.activity.wenzhen.takephoto.ChoosePhotoActivity;
import com.prinozo.mmcassistant.activity.wenzhen.takephoto.TakePhotoActivity;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.HomeRecommendUpdateEvent;
import com.prinozo.mmcassistant.model.event.OnlineHospDataRefreshEvent;
import com.prinozo.mmcassistant.model.event.TodoDataRefreshEvent;
import com.prinozo.mmcassistant.model.event.TodoTaskChangeDateEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.GlideEngine;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ImageUtil;
import com.prinozo.mmcassistant.util.PermissionCheckUtil;
import com.prinozo.mmcassistant.util.PictureSelectorUtils;
import com.prinozo.mmcassistant.util.TencentMapHelper;
import com.prinozo.mmcassistant.util.ThreadPool;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.calendar.CalendarHelper;
import com.prinozo.mmcassistant.util.calendar.ReminderCalendarHelper;
import com.prinozo.mmcassistant.view.PermissionHintDialog;
import com.prinozo.mmcassistant.view.share.ShareData;
import com.prinozo.mmcassistant.view.share.ShareDialog;
import com.prinozo.mmcassistant.view.share.ShareImageDialog;
import com.prinozo.mmcassistant.webview.DsNestedScrollWebView;
import com.prinozo.mmcassistant.webview.DsWebView;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DSystemWebView;

public class DSWebviewJs {
    protected FragmentActivity mActivity;
    protected WebViewActivity mWebViewActivity;
    /**
     * Exactly one of these three web view fields is set, by whichever constructor ran. The share
     * completion callback tries them in this order to send its notification back to the page.
     */
    protected DsWebView mDsWebView;
    protected DsNestedScrollWebView mDsNestedScrollWebView;
    protected DSystemWebView mSystemWebView;

    /**
     * Owns the location session that getLocation uses. It is stopped in onDestroy, so an instance
     * must not be used for locating after that call.
     */
    private TencentMapHelper mTencentMapHelper = new TencentMapHelper();
    /**
     * Assigned from outside this class. scan silently does nothing while it is null.
     */
    public ScanHelper mScanHelper;

    public DSWebviewJs(FragmentActivity activity, DsWebView dsWebView) {
        mActivity = activity;
        mDsWebView = dsWebView;
        // mWebViewActivity is filled only here, and only when the activity really is a
        // WebViewActivity. With the other two constructors it stays null, which switches off
        // setShareAction, notify redirects, setTitleBarMenu, setMonthlyReportInfo and
        // questionnaireCompleted.
        if (activity instanceof WebViewActivity) {
            mWebViewActivity = (WebViewActivity) activity;
        }
    }

    /**
     * Unlike the DsWebView constructor, this one leaves mWebViewActivity null even when the
     * activity is a WebViewActivity.
     */
    public DSWebviewJs(FragmentActivity activity, DsNestedScrollWebView dsWebView) {
        mActivity = activity;
        mDsNestedScrollWebView = dsWebView;
    }

    public DSWebviewJs(FragmentActivity activity, DSystemWebView dsWebView) {
        mActivity = activity;
        mSystemWebView = dsWebView;
    }

    /**
     * Must be called when the host goes away, so that an ongoing location request from getLocation
     * is stopped.
     */
    public void onDestroy() {
        mTencentMapHelper.stop();
    }

    /**
     * Ignores msg and answers at once with the current user's ids, both tokens, weight and height
     * as one JSON object. The old token goes out under the field name accessToken and the new one
     * under newAccessToken. CurrentUserInfo.get().userInfo is read without a null check, so it
     * must be loaded before a page calls this.
     */
    @JavascriptInterface
    public void getUserInfo(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call getUserInfo");
        UserInfo userInfo = new UserInfo();
        userInfo.userId = CurrentUserInfo.get().userId;
        userInfo.newAccessToken = CurrentUserInfo.get().newAccessToken;
        userInfo.accessToken = CurrentUserInfo.get().oldAccessToken;
        userInfo.workRoomId = CurrentUserInfo.get().workRoomId;
        userInfo.deptId = CurrentUserInfo.get().deptId;
        // env is the constant 2 here and is not read from any setting.
        userInfo.env = 2;
        userInfo.weight = CurrentUserInfo.get().userInfo.weight;
        userInfo.height = CurrentUserInfo.get().userInfo.height;
        // tokens are not written to the log
        Log.d("DSWebViewJs", "Call getUserInfo userId:" + userInfo.userId);
        handler.complete(new Gson().toJson(userInfo));
    }

    /**
     * Expects msg to be a JSON string with an int "action", an object "data" and an optional
     * "userId". A missing action or data, a non-object data, or a msg that is not a String throws
     * inside the try, so the jump is skipped. The handler is never completed on any path. The raw
     * message string is passed along as well.
     */
    @JavascriptInterface
    public void jumpTo(Object msg, CompletionHandler<String> handler) {
        if (mWebViewActivity != null) {
            Log.d("DSWebViewJs", "Call jumpTo:" + msg + ",url:" + mWebViewActivity.mUrl);
        } else {
            Log.d("DSWebViewJs", "Call jumpTo:" + msg);
        }
        Gson gson = new Gson();
        try {
            JsonObject json = gson.fromJson((String) msg, JsonObject.class);
            int action = json.get("action").getAsInt();
            JsonObject data = json.get("data").getAsJsonObject();

            // An absent "userId" leaves userId null. A present value that is not a primitive makes
            // getAsString throw, and the catch then skips the jump entirely.
            JsonElement idValue = json.get("userId");
            String userId = null;
            if (idValue != null) {
                userId = idValue.getAsString();
            }
            JumpHandler.jump(mActivity, action, userId, data, (String) msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the gallery to pick images. It runs only when the host is a JsHostActivity; otherwise
     * the handler is never completed. The handler is stored on the host before the picker opens,
     * because the chosen images come back through the host's activity result under request code
     * 1050, not through this method.
     */
    @JavascriptInterface
    public void selectImage(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call selectImage:" + msg);

        Gson gson = new Gson();
        // The limit defaults to 9 and is replaced by "currentCount" as given, so
        // {"currentCount":3} allows three picks. upload instead subtracts the count from 9.
        int maxCount = 9;
        try {
            JsonObject json = gson.fromJson((String) msg, JsonObject.class);
            maxCount = json.get("currentCount").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The permission check only decides whether the hint dialog appears first. Its OK path and
        // the already-granted path make the same handler hand-off and picker call.
        if (mActivity instanceof JsHostActivity) {
            if (mActivity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // maxCount is reassigned above, so the anonymous callback needs this effectively
                // final copy.
                int finalMaxCount = maxCount;
                new PermissionHintDialog(6, new PermissionHintDialog.Callback() {
                    @Override
                    public void onOK() {
                        ((JsHostActivity) mActivity).setUploadImageHandler(handler);
                        PictureSelector.create(mActivity)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setMaxSelectNum(finalMaxCount)
                                .setSelectedData(new ArrayList<>())
                                .forResult(1050);
                    }

                    // Dismissing the hint leaves the handler uncompleted, so the page gets no
                    // answer.
                    @Override
                    public void onCancel() {

                    }
                }).showDialog(mActivity.getSupportFragmentManager());
            } else {
                ((JsHostActivity) mActivity).setUploadImageHandler(handler);
                PictureSelector.create(mActivity)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(maxCount)
                        .setSelectedData(new ArrayList<>())
                        .forResult(1050);
            }
        }
    }

    /**
     * Opens the camera for a single capture. Unlike the gallery calls, the result is handled by
     * the callback here: each photo is turned into a base64 string, and the handler is completed
     * with a JSON array of those strings.
     */
    @JavascriptInterface
    public void takeImage(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call selectImage:" + msg);
        if (mActivity instanceof JsHostActivity) {
            if (mActivity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                new PermissionHintDialog(10, new PermissionHintDialog.Callback() {
                    @Override
                    public void onOK() {
                        // In this dialog path, the handler is not stored on the host before the
                        // camera opens; the callback below completes it directly.
                        PictureSelector.create(mActivity)
                                .openCamera(SelectMimeType.ofImage())
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        JsonArray jsonArray = new JsonArray();
                                        String mediaPath;
                                        // For each item, the compressed path is tried first, then
                                        // the real path, then the original path, so the most
                                        // processed file available is used.
                                        for (int i = 0; i < result.size(); i++) {
                                            mediaPath = result.get(i).getCompressPath();
                                            if (TextUtils.isEmpty(mediaPath)) {
                                                mediaPath = result.get(i).getRealPath();
                                                if (TextUtils.isEmpty(mediaPath)) {
                                                    mediaPath = result.get(i).getOriginalPath();
                                                }
                                            }
                                            // If an item has none of the three paths, the whole
                                            // callback returns at this point. The handler is then
                                            // never completed, and strings already encoded are
                                            // dropped.
                                            if (TextUtils.isEmpty(mediaPath)) {
                                                return;
                                            }
                                            // 720 is passed to the compressor as given. An empty
                                            // result is skipped, so the array can hold fewer
                                            // entries than were captured.
                                            String base64 = ImageUtil.compressImageToBase64(mediaPath, 720);
                                            if (!TextUtils.isEmpty(base64)) {
                                                jsonArray.add(base64);
                                            }
                                        }
                                        handler.complete(new Gson().toJson(jsonArray));
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                }).showDialog(mActivity.getSupportFragmentManager());
            } else {
                ((JsHostActivity) mActivity).setUploadImageHandler(handler);
                // This branch also stores the handler on the host before opening the camera, but
                // the answer still comes from the callback below.
                PictureSelector.create(mActivity)
                        .openCamera(SelectMimeType.ofImage())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                JsonArray jsonArray = new JsonArray();
                                String mediaPath;
                                for (int i = 0; i < result.size(); i++) {
                                    mediaPath = result.get(i).getCompressPath();
                                    if (TextUtils.isEmpty(mediaPath)) {
                                        mediaPath = result.get(i).getRealPath();
                                        if (TextUtils.isEmpty(mediaPath)) {
                                            mediaPath = result.get(i).getOriginalPath();
                                        }
                                    }
                                    if (TextUtils.isEmpty(mediaPath)) {
                                        return;
                                    }
                                    String base64 = ImageUtil.compressImageToBase64(mediaPath, 720);
                                    if (!TextUtils.isEmpty(base64)) {
                                        jsonArray.add(base64);
                                    }
                                }
                                handler.complete(new Gson().toJson(jsonArray));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
    }

    /**
     * Works like selectImage but uses PictureSelectorUtils, and treats "currentCount" as the
     * number already held out of 9. For example, currentCount 4 gives 9 - 4 = 5 more picks. If
     * parsing fails the limit stays 9, and a count above 9 produces a negative limit that is
     * passed on unchanged.
     */
    @JavascriptInterface
    public void upload(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call upload:" + msg);

        Gson gson = new Gson();
        int maxCount = 9;
        try {
            JsonObject json = gson.fromJson((String) msg, JsonObject.class);
            maxCount = 9 - json.get("currentCount").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mActivity instanceof JsHostActivity) {
            if (mActivity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                int finalMaxCount = maxCount;
                new PermissionHintDialog(6, new PermissionHintDialog.Callback() {
                    @Override
                    public void onOK() {
                        ((JsHostActivity) mActivity).setUploadImageHandler(handler);
                        // Selected images return through the host's activity result, which is why
                        // the handler was stored just before this call.
                        PictureSelectorUtils.initPictureSelector(mActivity, false, finalMaxCount, new ArrayList<>());
                    }

                    @Override
                    public void onCancel() {

                    }
                }).showDialog(mActivity.getSupportFragmentManager());
            } else {
                ((JsHostActivity) mActivity).setUploadImageHandler(handler);
                PictureSelectorUtils.initPictureSelector(mActivity, false, maxCount, new ArrayList<>());
            }
        }
    }

    /**
     * Starts the scanner owned by mScanHelper. Bridge calls arrive off the main thread, so
     * clickScan is posted to the UI thread. The handler is never completed here.
     */
    @JavascriptInterface
    public void scan(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call scan:" + msg);
        if (mScanHelper != null) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mScanHelper.clickScan();
                }
            });
        }
    }

    /**
     * Scans a code and returns the result to the page. If camera permission is missing, the hint
     * dialog is shown first; cancelling it answers "0". Otherwise openScan both requests the
     * permission and starts the scanner.
     */
    @JavascriptInterface
    public void scanCode(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call scanCode:" + msg);
        if (mActivity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            new PermissionHintDialog(2, new PermissionHintDialog.Callback() {
                @Override
                public void onOK() {
                    openScan(handler);
                }

                @Override
                public void onCancel() {
                    handler.complete("0");
                }
            }).showDialog(mActivity.getSupportFragmentManager());
        } else {
            openScan(handler);
        }
    }

    /**
     * PermissionX asks for the camera permission again even when it is already granted, and
     * reports the outcome in onResult. A denial shows a toast asking the user to enable the camera
     * in settings, then answers "0". On success, the handler is placed in the static
     * ScannerH5Activity.sHandler before the activity starts, so the scanner can complete it. A
     * second call before the first finishes replaces the waiting handler.
     */
    public void openScan(CompletionHandler<String> handler) {
        PermissionX.init(mActivity).permissions(Manifest.permission.CAMERA).request(new RequestCallback() {
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (!allGranted) {
                    ToastUtil.show("请去设置中打开相机权限, 才能使用扫一扫");
                    handler.complete("0");
                } else {
                    ScannerH5Activity.sHandler = handler;
                    Intent intent = new Intent(mActivity, ScannerH5Activity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Ignores msg and answers with a fixed version, app id and app name serialized as JSON.
     */
    @JavascriptInterface
    public void getSystemInfo(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call getSystemInfo:" + msg);
        SystemInfo systemInfo = new SystemInfo();
        systemInfo.appVersion = "4.8.8";
        systemInfo.appId = "130001";
        systemInfo.appName = "android_guanjia";

        handler.complete(new Gson().toJson(systemInfo));
    }

    /**
     * Shows the native share sheet for the ShareData in msg. An empty or null msg parses to null
     * and returns without any reply. Malformed JSON makes fromJson throw out of the bridge call.
     * The dialog is built on the UI thread because bridge calls arrive on another thread.
     */
    @JavascriptInterface
    public void share(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call share:" + msg);
        ShareData shareData = new Gson().fromJson((String) msg, ShareData.class);
        if (shareData == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            new ShareDialog(shareData, new ShareDialog.OnShareListener() {
                @Override
                public void onShareClick(int type) {

                }

                @Override
                public void onShareComplete(int result, int type) {
                    Log.d("DSWebViewJs", "onShareComplete");
                    JsNotify jsNotify = new JsNotify();
                    jsNotify.type = 1;
                    if (mDsWebView != null) {
                        mDsWebView.callHandler("hq.notify", new Object[]{new Gson().toJson(jsNotify)});
                    } else if (mDsNestedScrollWebView != null) {
                        mDsNestedScrollWebView.callHandler("hq.notify", new Object[]{new Gson().toJson(jsNotify)});
                    } else if (mSystemWebView != null) {
                        mSystemWebView.callHandler("hq.notify", new Object[]{new Gson().toJson(jsNotify)});
                    }
                }
            }).showDialog(mActivity.getSupportFragmentManager());
        });
    }

    /**
     * Hands the share settings to the WebViewActivity so it can show its share button. Without
     * that activity, or when msg parses to null, nothing happens and no reply is sent.
     */
    @JavascriptInterface
    public void setShareAction(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call setShareAction:" + msg);
        WebViewActivity.ShareInfo shareInfo = new Gson().fromJson((String) msg, WebViewActivity.ShareInfo.class);
        if (shareInfo == null) {
            return;
        }
        if (mWebViewActivity != null) {
            mWebViewActivity.runOnUiThread(() -> {
                mWebViewActivity.showShareBtn(shareInfo);
            });
        }
    }

    /**
     * A native entry point, not exposed to the page, that turns a ShareInfo into ShareData. With
     * shareType 1, the type becomes 3 and the url is replaced by sharePicUrl for the image share
     * dialog. Any other shareType keeps type 1 and the page url, and opens ShareDialog without a
     * listener.
     */
    public void share(WebViewActivity.ShareInfo shareInfo) {
        ShareData shareData = new ShareData();
        shareData.title = shareInfo.title;
        shareData.description = shareInfo.description;
        shareData.url = shareInfo.url;
        shareData.thumb = shareInfo.thumb;
        shareData.type = 1;
        if (shareInfo.shareType == 1) {
            shareData.type = 3;
            shareData.url = shareInfo.sharePicUrl;
            mActivity.runOnUiThread(() -> {
                new ShareImageDialog(shareData)
                        .showDialog(mActivity.getSupportFragmentManager());
            });
        } else {
            mActivity.runOnUiThread(() -> {
                new ShareDialog(shareData, null).showDialog(mActivity.getSupportFragmentManager());
            });
        }
    }

    /**
     * An empty msg, or one without a non-empty "path", closes this activity. Otherwise it calls
     * the static WebViewActivity.dismissActivityAfter with that path, which works even when
     * mWebViewActivity is null. No reply is sent.
     */
    @JavascriptInterface
    public void goBack(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call goBack:" + msg);
        GobackPath path = new Gson().fromJson((String) msg, GobackPath.class);
        if (path == null || TextUtils.isEmpty(path.path)) {
            mActivity.finish();
        } else {
            WebViewActivity.dismissActivityAfter(path.path);
        }
    }

    /**
     * Saves the image at the "file" URL into the gallery. The reply is {"downloadResult":1} on
     * success and {"downloadResult":0} in every failure case: missing file, denied permission,
     * load failure or save failure.
     */
    @JavascriptInterface
    public void download(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call download:" + msg);
        DownloadFile file = new Gson().fromJson((String) msg, DownloadFile.class);
        if (file == null || TextUtils.isEmpty(file.file)) {
            DownloadResult downloadResult = new DownloadResult();
            downloadResult.downloadResult = 0;
            handler.complete(new Gson().toJson(downloadResult));
            return;
        }

        // The permission request and the Glide load are started from the UI thread.
        mActivity.runOnUiThread(() -> {
            String[] PERMISSIONS;
            // From Android Q onward only read access is requested. On older versions write access
            // is added, because saving to shared storage needs it there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PERMISSIONS = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
            } else {
                PERMISSIONS = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
            }

            PermissionX.init(mActivity)
                    .permissions(PERMISSIONS)
                    .request(new RequestCallback() {
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allGranted) {
                                // Glide downloads and decodes the URL into a Bitmap.
                                // onResourceReady or onLoadFailed then completes the handler
                                // exactly once.
                                Glide.with(mActivity)
                                        .asBitmap()
                                        .load(file.file)
                                        .into(new SimpleTarget<Bitmap>() {

                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                boolean success = ImageUtil.saveImageToGallery(mActivity, resource);
                                                if (success) {
                                                    DownloadResult downloadResult = new DownloadResult();
                                                    downloadResult.downloadResult = 1;
                                                    handler.complete(new Gson().toJson(downloadResult));
                                                } else {
                                                    DownloadResult downloadResult = new DownloadResult();
                                                    downloadResult.downloadResult = 0;
                                                    handler.complete(new Gson().toJson(downloadResult));
                                                }
                                            }

                                            @Override
                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                DownloadResult downloadResult = new DownloadResult();
                                                downloadResult.downloadResult = 0;
                                                handler.complete(new Gson().toJson(downloadResult));
                                            }
                                        });
                            } else {
                                // The toast tells the user that saving images needs storage
                                // permission.
                                ToastUtil.show("保存图片需要开启手机存储权限");
                                DownloadResult downloadResult = new DownloadResult();
                                downloadResult.downloadResult = 0;
                                handler.complete(new Gson().toJson(downloadResult));
                            }
                        }
                    });
        });
    }

    /**
     * Forwards a payment request from the page to the WeChat SDK. The app id used to create the
     * API comes from GlobalUrl.WXAPPID at index ENV_INDEX, while the PayReq fields are copied
     * verbatim from msg's "params". When WeChat is installed, jsPay and jsPay.params are read
     * without checks, so msg must contain them. The handler is never completed here.
     */
    @JavascriptInterface
    public void pay(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call pay:" + msg);
        JsPay jsPay = new Gson().fromJson((String) msg, JsPay.class);

        IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, GlobalUrl.WXAPPID[GlobalUrl.ENV_INDEX]);
        boolean isInstalled = msgApi.isWXAppInstalled();
        if (isInstalled) {
            PayReq req = new PayReq();
            req.appId = jsPay.params.appid;
            req.partnerId = jsPay.params.partnerid;
            req.prepayId = jsPay.params.prepayid;
            req.packageValue = jsPay.params.packagestr;
            req.nonceStr = jsPay.params.noncestr;
            req.timeStamp = jsPay.params.timestamp;
            req.sign = jsPay.params.sign;

            msgApi.sendReq(req);
        } else {
            ToastUtil.show("请安装微信");
        }
    }

    /**
     * Ignores msg and asks LoginUtil to fetch the user info again. No reply is sent to the page.
     */
    @JavascriptInterface
    public void updateUserInfo(Object msg, CompletionHandler<String> handler) {
        LoginUtil.getUserInfo(null, false);
    }

    /**
     * Sends an analytics event from the page. "event" is read outside the try, so a missing event
     * throws out of the call. A missing or non-object "params", or a failure while converting it,
     * falls back to logging the bare event name.
     */
    @JavascriptInterface
    public void report(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call report:" + msg);
        JsonObject json = new Gson().fromJson((String) msg, JsonObject.class);
        String event = json.get("event").getAsString();
        try {
            JsonObject params = json.get("params").getAsJsonObject();
            LogTracker.logH5(event, jsonToMap(params));
        } catch (Exception e) {
            LogTracker.log(event);
        }
    }

    /**
     * Sets one GrowingIO people variable from the "key" and "value" in msg. Empty input is ignored
     * and no reply is sent.
     */
    @JavascriptInterface
    public void reportGIOUserAttr(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call reportGIOUserAttr:" + msg);
        ReportGIOUserAttr reportGIOUserAttr = new Gson().fromJson((String) msg, ReportGIOUserAttr.class);
        if (reportGIOUserAttr != null) {
            GrowingIO.getInstance().setPeopleVariable(reportGIOUserAttr.key, reportGIOUserAttr.value);
        }
    }

    /**
     * Recursively converts a JsonObject into a map for the trackers. Nested objects become maps
     * and primitives become their string form. Arrays and JSON nulls stay as their JsonElement.
     * For example, {"a":1,"b":{"c":true},"d":[1]} becomes {a:"1", b:{c:"true"}, d:JsonArray}.
     */
    public static Map<String, Object> jsonToMap(JsonObject jsonObject) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (String key : jsonObject.keySet()) {
            Object valueObject = jsonObject.get(key);
            if (valueObject instanceof JsonObject) {
                valueObject = jsonToMap((JsonObject) valueObject);
            } else if (valueObject instanceof JsonPrimitive) {
                valueObject = ((JsonPrimitive) valueObject).getAsString();
            }
            map.put(key, valueObject);
        }
        return map;
    }

    /**
     * Replies with {"latitude","longitude"} as strings. A cached location on CurrentUserInfo is
     * returned at once. Otherwise permission checks and any dialog run on the UI thread before a
     * fresh one-shot fix is taken. Declining the hint dialog answers "0.0","0.0".
     */
    @JavascriptInterface
    public void getPosition(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call getPosition:" + msg);
        if (CurrentUserInfo.get().tencentLocation != null) {
            // Concatenating with "" turns each double into its Double.toString text, for example
            // 31.2304.
            sendPositionCallback(CurrentUserInfo.get().tencentLocation.getLatitude() + "", CurrentUserInfo.get().tencentLocation.getLongitude() + "", handler);
        } else {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TencentMapHelper.hasPermission(mActivity)) {
                        getLocation(handler);
                    } else {
                        // The hint dialog appears only when PermissionCheckUtil says so for coarse
                        // location. Otherwise getLocation goes straight to the system permission
                        // flow.
                        boolean mayShowHintDialog = PermissionCheckUtil.shouldShowHintDialog(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
                        if (mayShowHintDialog) {
                            new PermissionHintDialog(0, new PermissionHintDialog.Callback() {
                                @Override
                                public void onOK() {
                                    getLocation(handler);
                                }

                                @Override
                                public void onCancel() {
                                    sendPositionCallback("0.0", "0.0", handler);
                                }
                            }).showDialog(mActivity.getSupportFragmentManager());
                        } else {
                            getLocation(handler);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the key "utm_source" is answered, with {"utm_source","date"} read from MMKV; missing
     * entries become empty strings. Any other key, or no key, leaves the handler uncompleted. msg
     * must parse to a non-null object, because localData is dereferenced without a check.
     */
    @JavascriptInterface
    public void getLocalData(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call getLocalData:" + msg);
        LocalData localData = new Gson().fromJson((String) msg, LocalData.class);
        if (localData.key != null) {
            if (localData.key.equals("utm_source")) {
                UtmSourceObject object = new UtmSourceObject();
                object.utm_source = PrefMMKV.get().getString("utm_source", "");
                object.date = PrefMMKV.get().getString("utm_source_time", "");
                String result = new Gson().toJson(object);
                Log.d("DSWebViewJs", "Call getLocalData return:" + result);
                handler.complete(result);
            }
        }
    }

    /**
     * Each if below is checked on its own, and type is compared ignoring case. "refresh" with
     * value 1 or 2 posts one of two EventBus refresh events, and any other value does nothing.
     * "gioTag" re-reports tags. "userTagUpdate" asks for updated home recommendations. notify is
     * dereferenced without a check, so an empty msg throws. No reply is ever sent.
     */
    @JavascriptInterface
    public void notify(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call notify:" + msg);
        Notify notify = new Gson().fromJson((String) msg, Notify.class);

        if (notify.type != null && notify.type.equalsIgnoreCase("refresh") && notify.value == 1) {
            EventBus.getDefault().post(new OnlineHospDataRefreshEvent());
        }

        if (notify.type != null && notify.type.equalsIgnoreCase("refresh") && notify.value == 2) {
            EventBus.getDefault().post(new TodoDataRefreshEvent());
        }

        if (notify.type != null && notify.type.equalsIgnoreCase("gioTag")) {
            LoginUtil.reportGIOTags();
        }

        if (notify.type != null && notify.type.equalsIgnoreCase("userTagUpdate")) {
            EventBus.getDefault().post(new HomeRecommendUpdateEvent());
        }

        // A redirect needs a non-empty url and a WebViewActivity. mDirectGoback is set before the
        // new page loads. The title changes only if one was supplied.
        if (notify.type != null && notify.type.equalsIgnoreCase("redirect") && !TextUtils.isEmpty(notify.url) && mWebViewActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebViewActivity.mDirectGoback = true;
                    mWebViewActivity.loadUrl(notify.url);
                    if (!TextUtils.isEmpty(notify.title)) {
                        mWebViewActivity.setWebTitle(notify.title);
                    }
                }
            });
        }
    }

    /**
     * Serialized as the getPosition reply. Coordinates are kept as strings, so the "0.0" fallback
     * and real values share one format.
     */
    class Location {
        public String latitude;
        public String longitude;
    }

    /**
     * Parsed from goBack's msg; an absent path means "close this screen".
     */
    private static class GobackPath {
        public String path;
    }

    class LocalData {
        String key;
    }

    /**
     * The field names are the JSON keys the page receives from getLocalData.
     */
    class UtmSourceObject {
        String utm_source;
        String date;
    }

    /**
     * value is a primitive int, so a refresh notice without "value" reads as 0 and triggers
     * neither refresh event.
     */
    class Notify {
        String type;
        int value;
        String url;
        String title;
    }

    /**
     * Key and value for the GrowingIO people variable set by reportGIOUserAttr.
     */
    class ReportGIOUserAttr {
        public String key;
        public String value;
    }

    /**
     * checkPermission takes a granted callback and a denied callback. When granted, a single
     * location fix is requested. A non-null fix is cached in CurrentUserInfo, so later getPosition
     * calls answer without locating again. A null fix or a denial answers "0.0","0.0". Either way
     * the handler is completed once.
     */
    private void getLocation(CompletionHandler<String> handler) {
        mTencentMapHelper.checkPermission(mActivity, () -> {
            mTencentMapHelper.oneTimeLocation((location) -> {
                if (location != null) {
                    CurrentUserInfo.get().updateLocation(location);
                    sendPositionCallback(location.getLatitude() + "", location.getLongitude() + "", handler);
                } else {
                    sendPositionCallback("0.0", "0.0", handler);
                }
            });
        }, () -> {
            sendPositionCallback("0.0", "0.0", handler);
        });
    }

    /**
     * Builds the getPosition reply. For example, ("31.23","121.47") gives
     * {"latitude":"31.23","longitude":"121.47"}.
     */
    private void sendPositionCallback(String lat, String lon, CompletionHandler<String> handler) {
        Location location = new Location();
        location.latitude = lat;
        location.longitude = lon;
        Log.d("DSWebViewJs", "Call getPosition return:" + new Gson().toJson(location));
        handler.complete(new Gson().toJson(location));
    }

    /**
     * Parsed from download's msg; "file" is the image URL handed to Glide.
     */
    private static class DownloadFile {
        public String file;
    }

    /**
     * action is compared exactly against "add" and "delete". data carries the event title and its
     * start and end times as longs.
     */
    private static class SetCalendar {
        String action;
        SetCalendarData data;
    }

    private static class SetCalendarData {
        String title;
        long startTime;
        long endTime;
    }

    /**
     * Adds or removes a calendar event on the UI thread. On add, 5 and an empty string are passed
     * as given. Success answers "0" and failure "1", so "0" means it worked. Delete and unknown
     * actions send no reply. data must be present whenever action is add or delete, as it is read
     * without a check.
     */
    @JavascriptInterface
    public void setCalendar(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call setCalendar:" + msg);
        SetCalendar setCalendar = new Gson().fromJson((String) msg, SetCalendar.class);
        if (setCalendar.action != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (setCalendar.action.equals("add")) {
                        CalendarHelper.addEventToCalendar(mActivity, setCalendar.data.startTime, setCalendar.data.endTime, 5, setCalendar.data.title, "", new CalendarHelper.AddEventCallback() {
                            @Override
                            public void onSuccess() {
                                handler.complete("0");
                            }

                            @Override
                            public void onFailed() {
                                handler.complete("1");
                            }
                        });
                    } else if (setCalendar.action.equals("delete")) {
                        CalendarHelper.delEventToCalendar(mActivity, setCalendar.data.startTime, setCalendar.data.endTime, setCalendar.data.title, "");
                    }
                }
            });
        }
    }

    /**
     * The ints default to 0 when absent from msg, and are passed to TakePhotoActivity unchanged.
     */
    private static class TakePhotoData {
        int type;
        String date;
        int userId;
        int deptId;
    }

    /**
     * Opens TakePhotoActivity with the fields from msg, after the camera hint and permission steps
     * run on the UI thread. The handler is not used, and an empty msg does nothing.
     */
    @JavascriptInterface
    public void takephoto(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call takephoto:" + msg);
        TakePhotoData data = new Gson().fromJson((String) msg, TakePhotoData.class);
        if (data != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mActivity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        new PermissionHintDialog(10, new PermissionHintDialog.Callback() {
                            @Override
                            public void onOK() {
                                invokeTakePhoto(data);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).showDialog(mActivity.getSupportFragmentManager());
                    } else {
                        invokeTakePhoto(data);
                    }
                }
            });
        }
    }

    /**
     * Requests the camera permission through PermissionX. A denial only shows a toast. A grant
     * starts TakePhotoActivity with type, date, userId and deptId as extras under those same
     * names.
     */
    private void invokeTakePhoto(TakePhotoData data) {
        PermissionX.init(mActivity).permissions(Manifest.permission.CAMERA).request(new RequestCallback() {
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (!allGranted) {
                    ToastUtil.show("请去设置中打开相机权限");
                } else {
                    Intent intent = new Intent(mActivity, TakePhotoActivity.class);
                    intent.putExtra("type", data.type);
                    intent.putExtra("date", data.date);
                    intent.putExtra("userId", data.userId);
                    intent.putExtra("deptId", data.deptId);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens ChoosePhotoActivity after the same camera hint and permission flow used by takephoto.
     * Cancelling the hint leaves the handler uncompleted.
     */
    @JavascriptInterface
    public void choosephoto(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call choosePhoto:" + msg);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    new PermissionHintDialog(10, new PermissionHintDialog.Callback() {
                        @Override
                        public void onOK() {
                            invokeChoosePhoto(handler);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).showDialog(mActivity.getSupportFragmentManager());
                } else {
                    invokeChoosePhoto(handler);
                }
            }
        });
    }

    /**
     * On grant, the handler is stored on the host and the picker is started for result with
     * request code 10001, so the answer arrives through the host. The cast requires the host to be
     * a JsHostActivity, or it throws ClassCastException.
     */
    private void invokeChoosePhoto(CompletionHandler<String> handler) {
        PermissionX.init(mActivity).permissions(Manifest.permission.CAMERA).request(new RequestCallback() {
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (!allGranted) {
                    ToastUtil.show("请去设置中打开相机权限");
                } else {
                    ((JsHostActivity) mActivity).setUploadImageHandler(handler);
                    Intent intent = new Intent(mActivity, ChoosePhotoActivity.class);
                    mActivity.startActivityForResult(intent, 10001);
                }
            }
        });
    }

    /**
     * Parsed from chooseDate's msg; date is passed through as text.
     */
    private static class ChooseDate {
        String date;
    }

    @JavascriptInterface
    public void chooseDate(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call chooseDate:" + msg);

        ChooseDate chooseDate = new Gson().fromJson((String) msg, ChooseDate.class);
        TodoTaskChangeDateEvent event = new TodoTaskChangeDateEvent();
        event.date = chooseDate.date;
        EventBus.getDefault().post(event);
    }

    /**
     * jumpData is declared as Object, so Gson fills it with its generic map or list form for
     * setMenuBar.
     */
    private static class SetTitleBarMenu {
        String menuName;
        Object jumpData;
    }

    /**
     * Shows a title bar menu item on the WebViewActivity, on the UI thread. This needs both a
     * parsed msg and that activity; otherwise nothing happens.
     */
    @JavascriptInterface
    public void setTitleBarMenu(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call setTitleBarMenu:" + msg);

        SetTitleBarMenu titleBarMenu = new Gson().fromJson((String) msg, SetTitleBarMenu.class);
        if (titleBarMenu != null && mWebViewActivity != null) {
            mWebViewActivity.runOnUiThread(() -> {
                mWebViewActivity.setMenuBar(titleBarMenu.menuName, titleBarMenu.jumpData);
            });
        }
    }

    /**
     * Hands the parsed report to the WebViewActivity on the UI thread. It is skipped without that
     * activity or when msg is empty.
     */
    @JavascriptInterface
    public void setMonthlyReportInfo(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call setMonthlyReportInfo:" + msg);

        JsSubmitMonthReport report = new Gson().fromJson((String) msg, JsSubmitMonthReport.class);
        if (report != null && mWebViewActivity != null) {
            mWebViewActivity.runOnUiThread(() -> {
                mWebViewActivity.setMonthlyReport(report);
            });
        }
    }

    /**
     * action 0 adds, 1 deletes and 2 updates a reminder. repeatValue, hour and min are passed
     * unchanged to ReminderCalendarHelper.
     */
    private static class ReminderActionInfo {
        int action;
        int eventId;
        String title;
        int repeatValue;
        int hour;
        int min;
    }

    /**
     * Add and update answer "0" on success and "1" on failure. Delete and any other action send no
     * reply. data is read inside the UI runnable without a check, so an empty msg throws there
     * rather than in the bridge call.
     */
    @JavascriptInterface
    public void reminderAction(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call reminderAction:" + msg);
        ReminderActionInfo data = new Gson().fromJson((String) msg, ReminderActionInfo.class);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data.action == 0) {
                    ReminderCalendarHelper.add(mActivity, data.eventId, data.repeatValue, data.hour, data.min, data.title, new ReminderCalendarHelper.AddEventCallback() {
                        @Override
                        public void onSuccess() {
                            handler.complete("0");
                        }

                        @Override
                        public void onFailed() {
                            handler.complete("1");
                        }
                    });
                } else if (data.action == 1) {
                    ReminderCalendarHelper.del(mActivity, data.eventId);
                } else if (data.action == 2) {
                    ReminderCalendarHelper.update(mActivity, data.eventId, data.repeatValue, data.hour, data.min, data.title, new ReminderCalendarHelper.AddEventCallback() {
                        @Override
                        public void onSuccess() {
                            handler.complete("0");
                        }

                        @Override
                        public void onFailed() {
                            handler.complete("1");
                        }
                    });
                }
            }
        });
    }

    /**
     * index defaults to 0 when absent, so the viewer then opens at the first image.
     */
    private static class ShowImagesInfo {
        List<String> imageUrls;
        int index;
    }

    /**
     * Opens PhotoViewActivity at the given index over the URL list. data must be non-null, because
     * it is read on the UI thread without a check.
     */
    @JavascriptInterface
    public void showImages(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call showImages:" + msg);
        ShowImagesInfo data = new Gson().fromJson((String) msg, ShowImagesInfo.class);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhotoViewActivity.jump(mActivity, data.index, data.imageUrls);
            }
        });
    }

    /**
     * Reports a finished questionnaire for the WebViewActivity's IM group by posting {"groupId":
     * id}. It is skipped without that activity or with an empty group id. Both the response and
     * any error are ignored, and the page gets no reply.
     */
    @JavascriptInterface
    public void questionnaireCompleted(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call questionnaireCompleted:" + msg);

        if (mWebViewActivity != null && !TextUtils.isEmpty(mWebViewActivity.mImGroupId)) {
            JsonObject params = new JsonObject();
            params.addProperty("groupId", mWebViewActivity.mImGroupId);
            RetrofitServiceManager.getInstance().create(UserService.class)
                    .questionnaireCompleted(params)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(response -> {

                    }, throwable -> {

                    });
        }
    }

    /**
     * params is declared as Object so that any JSON value is accepted. It is serialized again
     * below before being read as an object.
     */
    private static class HttpRequestData {
        String path;
        String method;
        Object params;
    }

    /**
     * Relays an HTTP call from the page to the API host and answers with the raw response body, or
     * with "" on any failure. Only a method of exactly "GET" builds a query string; any other
     * value, including "get", sends a POST with the params as a JSON body.
     */
    @JavascriptInterface
    public void httpRequest(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call httpRequest:" + msg);

        try {
            HttpRequestData httpRequestData = new Gson().fromJson((String) msg, HttpRequestData.class);

            Map<String, String> params = new HashMap<>();
            String path = httpRequestData.path;

            boolean isGet = httpRequestData.method.equals("GET");
            // Untyped Gson parsing turns JSON numbers into Double by default, so {"y":3} is sent
            // as "3.0" once it is serialized again here.
            String paramsJson = httpRequestData.params == null ? "{}" : new Gson().toJson(httpRequestData.params);
            try {
                boolean isFirst = true;
                JsonObject requestParamsJson = JsonParser.parseString(paramsJson).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : requestParamsJson.entrySet()) {
                    String key = entry.getKey();
                    // getAsString throws for nested objects or arrays. That is caught below and
                    // answers "", so params must be a flat object of primitives.
                    String value = entry.getValue().getAsString();

                    if (isGet) {
                        // For example, path "/a" with {"x":"1 2","y":"b"} becomes "/a?x=1+2&y=b".
                        // URLEncoder turns the space into '+', and only the first pair gets '?'.
                        if (isFirst) {
                            path = path + "?" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
                            isFirst = false;
                        } else {
                            path = path + "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
                        }
                    } else {
                        params.put(key, value);
                    }
                }
            } catch (Exception e) {
                handler.complete("");
                return;
            }

            // The path is appended to the API host as given, with no separator added.
            String httpUrl = ServerUrl.getApiUrlHost() + path;
            // The request runs on the thread pool so that no network work happens on the bridge or
            // main thread. Each outcome completes the handler exactly once.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isGet) {
                            Log.d("DSWebViewJs", "Call httpRequest get request:" + httpUrl);
                            String res = DsHttpHelper.sendGet(httpUrl);
                            Log.d("DSWebViewJs", "Call httpRequest response:" + res);
                            handler.complete(res);
                        } else {
                            Log.d("DSWebViewJs", "Call httpRequest post request:" + httpUrl);
                            String res = DsHttpHelper.sendPost(httpUrl, new Gson().toJson(params));
                            Log.d("DSWebViewJs", "Call httpRequest response:" + res);
                            handler.complete(res);
                        }
                    } catch (Exception e) {
                        Log.d("DSWebViewJs", "Call httpRequest exception:" + e.getMessage());
                        handler.complete("");
                    }
                }
            });
        } catch (Exception e) {
            // Catches a null or non-string msg, a missing method and other setup errors, and
            // answers "" so the page still gets a reply.
            e.printStackTrace();
            handler.complete("");
        }
    }
}
