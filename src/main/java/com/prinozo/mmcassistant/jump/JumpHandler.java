/*
 * Routes a jump instruction, given as a map or as parsed JSON, to a web page, a WeChat mini
 * program or an in-app screen. The map overload turns the map back into JSON with Gson and pulls
 * out action, data and the optional userId. It hands these, with the whole JSON text, to the typed
 * overload. That overload drops instructions meant for another user, then decodes data into
 * H5Jump, MiniAppJump or JumpPage by action and starts the matching screen. Private helpers parse
 * string ids and coordinates, or fetch an article first. Exceptions are caught and printed or
 * swallowed, so a malformed instruction stops where it fails instead of reaching the caller.
 */
package com.prinozo.mmcassistant.jump;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prinozo.mmcassistant.activity.FeedBack2Activity;
import com.prinozo.mmcassistant.activity.article.ArticleDetailActivity;
import com.prinozo.mmcassistant.activity.device.DeviceManagerActivity;
import com.prinozo.mmcassistant.activity.device.DynamicBgDeviceManagerActivity;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.activity.im.IMJump;
import com.prinozo.mmcassistant.activity.im.ImInviteFriendActivity;
import com.prinozo.mmcassistant.activity.legacyplayer.PortraitVideoActivity;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.activity.map.MapActivity;
import com.prinozo.mmcassistant.activity.measure.main.CeliangFragment;
import com.prinozo.mmcassistant.activity.yuyuedengji.YuyuedengjiActivity;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.article.ArticleService;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.startup.StartupConfigHolder;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.webview.SystemPolyvWebActivity;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.Map;

public class JumpHandler {


    public static void jump(FragmentActivity activity, Object jsonObj) {
        // Only Map inputs are handled; any other object is ignored without a message.
        if(jsonObj instanceof Map) {
            Gson gson = new Gson();
            String json = gson.toJson(jsonObj);
            JsonObject jumpJson = JsonParser.parseString(json).getAsJsonObject();
            int action;
            JsonObject data;
            try {
                // A missing "action" makes get return null and the getAsInt call throw, and a
                // "data" that is not a JSON object also throws; both land in the catch below, so
                // nothing is dispatched.
                JsonElement actionElement = jumpJson.get("action");
                action = actionElement.getAsInt();
                data = jumpJson.get("data").getAsJsonObject();
                // userId is optional; when absent, null is passed on, which the typed overload
                // treats as addressed to whoever is logged in.
                JsonElement userIdElement = jumpJson.get("userId");
                String userId = userIdElement != null ? userIdElement.getAsString() : null;
                // The full instruction text is forwarded as well, because the tab pages pass it
                // unchanged to MainActivity.
                jump(activity, action, userId, data, jumpJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 0: jump to web
     * 1: jump to miniapp
     * 2: jump to page
     */
    public static void jump(FragmentActivity activity, int action, String userId, JsonObject data, String objJsonString) {
        // The current user's id is turned into a string before comparing, so a numeric id 42
        // matches the text "42"; an instruction for any other user returns without effect.
        if(userId != null && !userId.equals(CurrentUserInfo.get().userId + "")) {
            return;
        }

        if(action == 0) {
            try {
                Gson gson = new Gson();
                H5Jump h5Jump = gson.fromJson(data, H5Jump.class);
                if(!TextUtils.isEmpty(h5Jump.url)) {
                    // clearPrev wins over closeCurrent: when both are true, all web views are
                    // dismissed and closeCurrent is not consulted.
                    if(h5Jump.clearPrev) {
                        WebViewActivity.dismissAll();
                    } else {
                        if(h5Jump.closeCurrent) {
                            WebViewActivity.dismissTop();
                        }
                    }
                    // singleTask also closes any open web view already showing this url, so the
                    // page opened next is the only copy.
                    if(h5Jump.singleTask) {
                        WebViewActivity.dismissActivity(h5Jump.url);
                    }
                    String polyvHost;
                    // Falls back to the built-in host when the startup config has not been loaded
                    // or has no host set.
                    if(StartupConfigHolder.sInstance == null || TextUtils.isEmpty(StartupConfigHolder.sInstance.polyvHost)) {
                        polyvHost = "plvideo.net";
                    } else {
                        polyvHost = StartupConfigHolder.sInstance.polyvHost;
                    }
                    // This is a substring test on the whole url, so the host appearing anywhere,
                    // even in a query parameter, routes to the Polyv screen. That screen gets only
                    // url and title; fullScreen and toast apply only to WebViewActivity.
                    if(h5Jump.url.contains(polyvHost)) {
                        Intent intent = new Intent();
                        intent.setClass(activity, SystemPolyvWebActivity.class);
                        intent.putExtra("url", h5Jump.url);
                        intent.putExtra("title", h5Jump.title);
                        activity.startActivity(intent);
                    } else {
                        WebViewActivity.jump(activity, h5Jump.url, h5Jump.title,
                                h5Jump.fullScreen, h5Jump.toast);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(action == 1) {
            try {
                Gson gson = new Gson();
                MiniAppJump miniAppJump = gson.fromJson(data, MiniAppJump.class);
                // clearPrev is applied before the username check, so web views are closed even
                // when no mini program is launched.
                if(miniAppJump.clearPrev) {
                    WebViewActivity.dismissAll();
                }
                if(!TextUtils.isEmpty(miniAppJump.username)) {
                    // The WeChat app id is chosen from GlobalUrl.WXAPPID by the current
                    // environment index.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, GlobalUrl.WXAPPID[GlobalUrl.ENV_INDEX]);
                    // Without WeChat installed the request is never sent and a toast is shown
                    // instead.
                    if(api.isWXAppInstalled()) {
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = miniAppJump.username;
                        req.path = miniAppJump.path;
                        req.miniprogramType = miniAppJump.miniProgramType;
                        api.sendReq(req);
                    } else {
                        ToastUtil.show("请安装微信");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(action == 2) {
            try {
                Gson gson = new Gson();
                // A missing "page" makes the equalsIgnoreCase calls throw, which the catch
                // absorbs. So does a missing params object for any page that reads params.
                JumpPage jumpPage = gson.fromJson(data, JumpPage.class);
                if(jumpPage.clearPrev) {
                    WebViewActivity.dismissAll();
                }
                // Page names are matched ignoring case. The five tab pages all go to MainActivity
                // with the whole instruction text rather than with decoded fields.
                if(jumpPage.page.equalsIgnoreCase("home")) {
                    MainActivity.jump(activity, objJsonString);
                } else if(jumpPage.page.equalsIgnoreCase("message")) {
                    MainActivity.jump(activity, objJsonString);
                } else if(jumpPage.page.equalsIgnoreCase("workroom")) {
                    MainActivity.jump(activity, objJsonString);
                } else if(jumpPage.page.equalsIgnoreCase("square")) {
                    MainActivity.jump(activity, objJsonString);
                } else if(jumpPage.page.equalsIgnoreCase("my")) {
                    MainActivity.jump(activity, objJsonString);
                } else if(jumpPage.page.equalsIgnoreCase("map")) {
                    jumpMap(activity, jumpPage);
                } else if(jumpPage.page.equalsIgnoreCase("im")) {
                    IMJump.jump(activity, jumpPage.params.docId, jumpPage.params.docAccount,
                        jumpPage.params.clear, jumpPage.params.orderId);
                } else if(jumpPage.page.equalsIgnoreCase("doctor")) {
                    jumpDoctor(activity, jumpPage);
                } else if(jumpPage.page.equalsIgnoreCase("post")) {
                    jumpPost(activity, jumpPage);
                } else if(jumpPage.page.equalsIgnoreCase("measure")) {
                    // item and measure_date are passed as received, without checks.
                    CeliangFragment.jumpTo(activity, jumpPage.params.item, jumpPage.params.measure_date);
                } else if(jumpPage.page.equalsIgnoreCase("reserv")) {
                    YuyuedengjiActivity.jump(activity);
                } else if(jumpPage.page.equalsIgnoreCase("video")) {
                    Intent intent = new Intent(activity, PortraitVideoActivity.class);
                    intent.putExtra("url", jumpPage.params.playUrl);
                    activity.startActivity(intent);
                } else if(jumpPage.page.equalsIgnoreCase("login")) {
                    LoginUtil.login(activity);
                } else if(jumpPage.page.equalsIgnoreCase("measureItem")) {
                    // Only these item keys are accepted; any other key shows the
                    // unsupported-device toast.
                    if(jumpPage.params.item.equals("bp") || jumpPage.params.item.equals("bg") ||
                        jumpPage.params.item.equals("spo") || jumpPage.params.item.equals("ne") ||
                        jumpPage.params.item.equals("wheez") || jumpPage.params.item.equals("wh") ||
                        jumpPage.params.item.equals("drink")) {
                        // Items in this list open the measure screen directly, without checking a
                        // device model.
                        if(jumpPage.params.item.equals("ne") ||
                            jumpPage.params.item.equals("wheez") ||
                            jumpPage.params.item.equals("dynamicBg") ||
                            jumpPage.params.item.equals("wh") ||
                            jumpPage.params.item.equals("drink")) {
                            CeliangFragment.jumpTo(activity, jumpPage.params.item, jumpPage.params.measure_date);
                        } else {
                            DeviceConfig deviceConfig = DeviceConfig.getInstance();
                            // For item "bp", a modelNo found as a substring of the configured bp
                            // device name opens the measure screen. Otherwise the device manager
                            // opens with that model preselected. A null modelNo throws here and is
                            // caught.
                            if(jumpPage.params.item.equals("bp") && deviceConfig.getBpDeviceName().contains(jumpPage.params.modelNo)) {
                                CeliangFragment.jumpTo(activity, jumpPage.params.item, jumpPage.params.measure_date);
                            } else if(jumpPage.params.item.equals("bg") && deviceConfig.getBsDeviceName().contains(jumpPage.params.modelNo)) {
                                CeliangFragment.jumpTo(activity, jumpPage.params.item, jumpPage.params.measure_date);
                            } else {
                                // "spo" always arrives here, since it is neither bp nor bg, and
                                // opens the device manager with deviceType 2.
                                jumpToMeasureDevice(activity, jumpPage.params.item, jumpPage.params.modelNo);
                            }
                        }
                    } else {
                        ToastUtil.show("暂不支持该设备");
                    }
                } else if(jumpPage.page.equalsIgnoreCase("measureDeviceList")) {
                    // Only "dynamicBg" opens a screen for this page; other items do nothing.
                    if(jumpPage.params.item.equals("dynamicBg")) {
                        Intent intent = new Intent(activity, DynamicBgDeviceManagerActivity.class);
                        activity.startActivity(intent);
                    }
                } else if(jumpPage.page.equalsIgnoreCase("imService")) {
                    // pageType is forwarded unchanged to the IM service entry.
                    IMJump.jumpToImService(activity, jumpPage.params.pageType);
                } else if(jumpPage.page.equalsIgnoreCase("feedback")) {
                    activity.startActivity(new Intent(activity, FeedBack2Activity.class));
                } else if(jumpPage.page.equalsIgnoreCase("imInviteRelative")) {
                    ImInviteFriendActivity.jump(activity, jumpPage.params.imGroupId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Latitude and longitude arrive as strings. A missing or unparsable value throws, the
     * exception is swallowed, and the map is not opened.
     */
    private static void jumpMap(Context activity, JumpPage jumpPage) {
        try {
            MapActivity.jump(activity,
                Double.parseDouble(jumpPage.params.latitude),
                Double.parseDouble(jumpPage.params.longitude),
                jumpPage.params.name);
        } catch (Exception e) {
        }
    }

    private static void jumpDoctor(Context activity, JumpPage jumpPage) {
        try {
            // docId arrives as a string, for example "123" becomes 123. Text that is not a number,
            // or a missing value, means no doctor page is opened.
            int docId = Integer.parseInt(jumpPage.params.docId);
            DoctorMainActivity.jump(activity, docId);
        } catch (Exception e) {
        }
    }

    private static void jumpPost(Context activity, JumpPage jumpPage) {
        int postId;
        try {
            // An unparsable or missing postId returns before any network request is made.
            postId = Integer.parseInt(jumpPage.params.postId);
        } catch (Exception e) {
            return;
        }
        // The request body carries the id under "post_id", for example {"post_id": 57} for postId
        // 57.
        JsonObject mainData = new JsonObject();
        mainData.addProperty("post_id", postId);
        // The article is fetched first and the detail screen opens only after a successful
        // response. Threading follows SchedulerProvider.applySchedulers.
        RetrofitServiceManager.getInstance().create(ArticleService.class)
            .getDetailArticle(mainData)
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(responseResult -> {
                // Tags the article with "h5jump" before opening, so the detail screen receives
                // this origin through logPage.
                responseResult.data.logPage = "h5jump";
                ArticleDetailActivity.jump(activity, responseResult.data, true);
            }, e -> ToastUtil.show("文章打开失败"));
    }

    /**
     * Maps the item key to the deviceType extra: bp gives 0, bg gives 1, and spo, pef or ne give
     * 2. Any other key starts nothing. name is sent as selectDevice so the manager can preselect
     * that device.
     */
    private static void jumpToMeasureDevice(Context context, String key, String name) {
        if(key.equals("bp")) {
            Intent intent = new Intent(context, DeviceManagerActivity.class);
            intent.putExtra("deviceType", 0);
            intent.putExtra("selectDevice", name);
            context.startActivity(intent);
        } else if(key.equals("bg")) {
            Intent intent = new Intent(context, DeviceManagerActivity.class);
            intent.putExtra("deviceType", 1);
            intent.putExtra("selectDevice", name);
            context.startActivity(intent);
        } else if(key.equals("spo") || key.equals("pef") || key.equals("ne")) {
            Intent intent = new Intent(context, DeviceManagerActivity.class);
            intent.putExtra("deviceType", 2);
            intent.putExtra("selectDevice", name);
            context.startActivity(intent);
        }
    }
}
