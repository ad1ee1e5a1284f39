/*
 * Drives the app's H5 screens under Robolectric the way a page script would: it calls the bridge
 * object's "call" method by reflection and reads the reply from the JavaScript the app evaluates
 * back. Each test starts from a logged-in app whose server state the assertions read. A page opens
 * either in WebViewActivity (open) or in H5PageNestedScrollFragment on a bare host (fragmentPage).
 * send posts a numbered callback name with the argument, answer waits for the script that invokes
 * that callback and unwraps its first argument, and ask joins the two. Screens the bridge starts
 * are built from the recorded intent by started, and gallery results are fed back through picked
 * and pick.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.prinozo.mmcassistant.activity.H5PageNestedScrollFragment;
import com.prinozo.mmcassistant.activity.legacyplayer.FullScreenActivity;
import com.prinozo.mmcassistant.activity.legacyplayer.PortraitVideoActivity;
import com.prinozo.mmcassistant.activity.map.MapActivity;
import com.prinozo.mmcassistant.activity.photoview.PhotoViewActivity;
import com.prinozo.mmcassistant.activity.wenzhen.takephoto.TakePhotoActivity;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.view.share.WechatShareUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.State;
import com.prinozo.server.routes.WebRoutes;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The H5 pages and their bridge, the shop's pay, the meal photo check-in, the
 * photo viewer and the video screens, the map. The pages' scripts call the bridge through its
 * "_dsbridge" interface; so do these tests, with the same messages.
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {
    /**
     * Rebuilt before each test; its server holds the state (users, files, orders, check-ins,
     * journal) that the assertions read.
     */
    private StartDriver d;
    private State.User user;
    /**
     * Source of callback names: send pre-increments it, so a test's calls are named "cb1", "cb2"
     * and so on, and answer can tell one reply from another. It starts at zero with each test
     * instance.
     */
    private int callbacks;

    @Before
    public void loggedIn() throws Exception {
        d = new StartDriver();
        d.loggedInBefore(StartDriver.PHONE);
        d.started();
        // Read after the driver has started, so the id compared with getUserInfo's reply is the
        // server's own record for the phone number.
        user = d.server.state().user(StartDriver.PHONE);
        WebViewActivity.dismissAll();
        PhoneProviders.install();
        // Granted up front for the camera, gallery and calendar steps the tests drive.
        shadowOf(App.sApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registers one back-facing camera under id "0" with the shadow CameraManager, which
        // otherwise lists none, for the camera screen opened by takephoto.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(App.sApp.getSystemService(CameraManager.class)).addCamera("0", back);
        galleryAgain();
    }

    /** PictureSelector ignores an opening within 600 ms of the last by SystemClock, which each test starts anew. */
    private static void galleryAgain() throws Exception {
        // Moves DoubleUtils' static lastClickTime far into the past. Half of Long.MIN_VALUE leaves
        // room for a subtraction from the current time: now minus it is about now + 4.6e18, still
        // below Long.MAX_VALUE, whereas Long.MIN_VALUE itself would overflow to a negative gap.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    private static WebViewActivity open(String path, String title) {
        // Uses the same intent factory the app uses for a titled page with a right button, so the
        // loaded URL is exactly ServerUrl.getH5Url(path).
        Intent intent = WebViewActivity.jumpWithRightBtn(App.sApp, ServerUrl.getH5Url(path), title);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Lets queued work run after setup (create, start, resume) before a test sends to the
        // page.
        StartDriver.idle();
        return web;
    }

    /**
     * Depth-first search of the view tree for the first com.tencent.smtt.sdk.WebView, returning
     * the android.webkit.WebView that its getView() yields; null when none is found.
     */
    private static android.webkit.WebView page(View root) {
        if (root instanceof com.tencent.smtt.sdk.WebView) {
            return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) root).getView();
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not the wrapper
        // ends its branch at once with null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            android.webkit.WebView found = page(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page's dsBridge.call('zzapp.' + method, arg, cb); returns the callback's name. */
    private String send(View root, String method, String arg) throws Exception {
        // The bridge object is found by its JavaScript name. setAccessible lets the invoke go
        // through even when its class is not public.
        Object bridge = shadowOf(page(root)).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String cb = "cb" + (++callbacks);
        // Builds the JSON a page would send: the argument under "data" and the callback name under
        // "_dscbstub". A null arg leaves "data" out, because JSONObject.put with null removes the
        // key. getUserInfo relies on this.
        call.invoke(bridge, "zzapp." + method, new JSONObject().put("data", arg).put("_dscbstub", cb).toString());
        StartDriver.idle();
        return cb;
    }

    /** What the app hands to the callback of the page's call. */
    private String answer(View root, String cb) throws Exception {
        // The app replies by evaluating "window.cbN&&window.cbN.apply(null,[...])". The head is
        // stripped along with the closing parenthesis, and element 0 of the remaining array is the
        // answer. For example, "window.cb3&&window.cb3.apply(null,[\"0\"])" yields "0".
        String head = "window." + cb + "&&window." + cb + ".apply(null,";
        // Only the last evaluated script is looked at, so a later evaluation can hide the reply;
        // read the answer before the next send.
        StartDriver.waitFor(() -> String.valueOf(shadowOf(page(root)).getLastEvaluatedJavascript()).startsWith(head));
        String js = shadowOf(page(root)).getLastEvaluatedJavascript();
        return new JSONArray(js.substring(head.length(), js.length() - 1)).get(0).toString();
    }

    /**
     * For calls that reply without a user step in between. upload instead sends first, feeds the
     * picker, then calls answer with the saved name.
     */
    private String ask(View root, String method, String arg) throws Exception {
        return answer(root, send(root, method, arg));
    }

    private static View root(Activity activity) {
        // The decor view also covers pages that sit in a fragment, not only WebViewActivity's own
        // layout.
        return activity.getWindow().getDecorView();
    }

    /** An H5 page in H5PageNestedScrollFragment, hosted by a plain activity, not WebViewActivity. */
    private static FragmentActivity fragmentPage(String path) {
        // A plain FragmentActivity hosts the fragment in android.R.id.content. commitNow makes its
        // view, and so the page, exist before the method returns. The fragment reads its URL from
        // the "url" argument.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        H5PageNestedScrollFragment page = new H5PageNestedScrollFragment();
        Bundle args = new Bundle();
        args.putString("url", ServerUrl.getH5Url(path));
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        StartDriver.idle();
        return host;
    }

    /** The page adds an hour's calendar event: it hears "0", and the calendar holds the event. */
    private void setsReminder(View root, String title, long start) throws Exception {
        // endTime is start plus 3,600,000 ms, one hour later. The reply "0" means the event was
        // added.
        assertEquals("0", ask(root, "setCalendar",
                "{\"action\":\"add\",\"data\":{\"title\":\"" + title + "\",\"startTime\":" + start + ",\"endTime\":" + (start + 3600000) + "}}"));
        // Matches on the exact title and dtstart, so a missing event or a second identical one
        // both fail the count of one.
        try (Cursor events = App.sApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                "title = ? AND dtstart = ?", new String[]{title, String.valueOf(start)}, null)) {
            assertEquals(1, events.getCount());
        }
    }

    private static byte[] png(int width, int height) {
        // A solid, opaque bitmap encoded as PNG gives real image bytes of a known size. The upload
        // test reads width 40 back from the server's reply.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A file in the phone's gallery, as the picker hands it back. */
    private static Intent picked(String name, byte[] bytes) throws Exception {
        // Writes any bytes under the given name in the cache dir and types them image/png
        // regardless, so a test can also hand over a file that does not decode.
        File file = new File(App.sApp.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        LocalMedia media = LocalMedia.generateLocalMedia(file.getPath(), "image/png");
        media.setRealPath(file.getPath());
        // putIntentResult builds the same result intent the picker would return with this one
        // item.
        return PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media)));
    }

    private static void pick(Activity activity, Intent picked) {
        // Takes the next activity the screen started for a result, which must be the picker, and
        // answers it with RESULT_OK and the picked data.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        StartDriver.idle();
    }

    private static Activity started(Activity from) {
        // Pops the next started intent and builds that activity for real, so bridge calls that
        // open screens can be followed. A component class that cannot be loaded becomes an
        // IllegalStateException.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            StartDriver.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aPageGetsTheUser_uploadsAPicture_setsAReminder_setsItsMenu_andGoesBack() throws Exception {
        WebViewActivity web = open("/record/upload", "我的资料");
        assertEquals(ServerUrl.getH5Url("/record/upload"), shadowOf(page(root(web))).getLastLoadedUrl());
        d.screen("web-page", web);

        // The null argument sends no "data" at all.
        JSONObject info = new JSONObject(ask(root(web), "getUserInfo", null));
        assertEquals(user.id, info.getInt("userId"));
        // Two tokens come back: newAccessToken must resolve to a new-style session and accessToken
        // to an old-style one, both for the logged-in user.
        assertEquals(user, d.server.state().sessionOfNewToken(info.getString("newAccessToken")).user);
        assertEquals(user, d.server.state().sessionOfOldToken(info.getString("accessToken")).user);

        // No reply is awaited; the effect is checked on the title bar's tv_menu_bar, which must
        // show and carry the menu name.
        send(root(web), "setTitleBarMenu", "{\"menuName\":\"全部资料\",\"jumpData\":{\"action\":0,\"data\":{\"url\":\"x\"}}}");
        TextView menu = web.findViewById(R.id.tv_menu_bar);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("全部资料", menu.getText().toString());

        // The reply only comes after the gallery result, so the callback name is kept and answered
        // after pick.
        String cb = send(root(web), "upload", "{\"currentCount\":0}");
        pick(web, picked("report.png", png(40, 30)));
        // The reply is an array of uploaded images. The first one has info.width 40 from the 40x30
        // PNG, a url under the server's /files/disease/ path, and an object key that the server's
        // file map holds.
        JSONObject image = new JSONArray(answer(root(web), cb)).getJSONObject(0);
        assertEquals(40, image.getJSONObject("info").getInt("width"));
        assertTrue(image.getString("url").startsWith(d.server.url() + "/files/disease/"));
        assertTrue(WebRoutes.data(d.server.state()).files.containsKey(image.getString("object")));

        long start = 1767225600000L;
        setsReminder(root(web), "复查", start);

        // goBack with no path finishes the current screen.
        send(root(web), "goBack", "{}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void theShopPageOrdersThroughTheServer_andPayGoesToWeChat() throws Exception {
        FragmentActivity host = fragmentPage("/shop/indexNew");

        // The server's JSON body comes back as the answer. Code 0 with data carrying orderId and
        // payParams is a created order.
        JSONObject created = new JSONObject(ask(root(host), "httpRequest",
                "{\"path\":\"/patient/shop/order/create/v1.0\",\"method\":\"POST\",\"params\":{\"packageId\":1}}"));
        assertEquals(0, created.getInt("code"));
        JSONObject order = created.getJSONObject("data");
        JSONObject detail = new JSONObject(ask(root(host), "httpRequest",
                "{\"path\":\"/patient/shop/order/detail/v1.0\",\"method\":\"GET\",\"params\":{\"orderId\":\"" + order.getString("orderId") + "\"}}"));
        // The detail call passes orderId as a GET param; the order must report amount 19900.
        assertEquals(19900, detail.getJSONObject("data").getInt("amount"));

        // pay takes the order's payParams under "params". With WeChat absent, pay ends at the
        // toast and the server's order keeps status "unpaid".
        send(root(host), "pay", new JSONObject().put("params", order.getJSONObject("payParams")).toString());
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // The order map's value is turned to text and parsed again, so the check reads its JSON
        // form.
        assertEquals("unpaid", new JSONObject(String.valueOf(WebRoutes.data(d.server.state()).orders.get(order.getString("orderId"))))
                .getString("status"));
    }

    @Test
    public void aPageOutsideTheWebScreenSetsAReminder_andAsksWithoutParams() throws Exception {
        // Same reminder path as on the web screen, but here the bridge belongs to the fragment and
        // its host is not WebViewActivity.
        FragmentActivity host = fragmentPage("/record/upload");

        long start = 1767225600000L;
        setsReminder(root(host), "复诊", start);
        // The request has no "params" key at all and must still come back with code 0.
        JSONObject types = new JSONObject(ask(root(host), "httpRequest",
                "{\"path\":\"/patient/measure/exercise/type/v1.0\",\"method\":\"GET\"}"));
        assertEquals(0, types.getInt("code"));
    }

    @Test
    public void aMealPhotoFromTheGalleryIsUploadedAndCheckedIn() throws Exception {
        String query = "?userId=" + user.id + "&deptId=3&date=2026-03-01&type=1";
        WebViewActivity web = open("/cookbook/addNew" + query, "饮食打卡");
        // takephoto replies nothing at once; it starts the camera screen, which started then
        // builds from the recorded intent.
        send(root(web), "takephoto", "{\"type\":1,\"date\":\"2026-03-01\",\"userId\":" + user.id + ",\"deptId\":3}");
        Activity camera = started(web);
        assertTrue(camera instanceof TakePhotoActivity);
        d.screen("take-photo", camera);

        // Tapping viewgroup_pic opens the gallery picker from the camera screen. After the picked
        // 64x48 PNG is uploaded and checked in, the screen finishes and shows the success toast.
        d.click(camera, R.id.viewgroup_pic);
        pick(camera, picked("meal.png", png(64, 48)));
        StartDriver.waitFor(camera::isFinishing);
        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
        // The recorded check-in carries the user id and date given to takephoto, and one file URL
        // for the one picture.
        JSONObject checkin = new JSONObject(String.valueOf(WebRoutes.data(d.server.state()).checkins.get(0)));
        assertEquals(user.id, checkin.getInt("userId"));
        assertEquals("2026-03-01", checkin.getString("date"));
        assertEquals(1, checkin.getJSONArray("fileUrls").length());
    }

    @Test
    public void thePhotoViewerShowsTheImagesAndSavesOne_aVideoPlaysAndGoesFullScreen() throws Exception {
        // putFile returns a path, so the server URL is prefixed to make the image address.
        String first = d.server.url() + WebRoutes.putFile(d.server.state(), "pics/one.png", png(30, 30));
        String second = d.server.url() + WebRoutes.putFile(d.server.state(), "pics/two.png", png(20, 20));
        WebViewActivity web = open("/record/upload", "我的资料");
        // index 1 opens on the second of two images, so the indicator reads "2/2". Moving the
        // pager to item 0 without animation turns it to "1/2".
        send(root(web), "showImages", "{\"imageUrls\":[\"" + first + "\",\"" + second + "\"],\"index\":1}");
        Activity viewer = started(web);
        assertTrue(viewer instanceof PhotoViewActivity);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_indicator)).getText().toString());
        ((ViewPager2) viewer.findViewById(R.id.vpPhoto)).setCurrentItem(0, false);
        StartDriver.idle();
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tv_indicator)).getText().toString());
        // fl_download saves the image on show; the wait ends when the save's toast appears.
        d.click(viewer, R.id.fl_download);
        StartDriver.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        d.screen("photo-view", viewer);

        // Four bytes that are not a playable video. The checks only ask that the player left
        // STATE_IDLE and that the server journal records the file as served.
        String video = d.server.url() + WebRoutes.putFile(d.server.state(), "video/class.mp4", new byte[]{0, 0, 0, 24});
        // jumpTo with action 2 and page "video" opens PortraitVideoActivity with params.playUrl.
        send(root(web), "jumpTo", "{\"action\":2,\"data\":{\"page\":\"video\",\"params\":{\"playUrl\":\"" + video + "\"}}}");
        Activity portrait = started(web);
        assertTrue(portrait instanceof PortraitVideoActivity);
        assertTrue(((VideoView) portrait.findViewById(R.id.player)).getCurrentPlayState() != VideoView.STATE_IDLE);

        // Built directly with the "url" extra rather than through a bridge call.
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class,
                new Intent(App.sApp, FullScreenActivity.class).putExtra("url", video)).setup().get();
        StartDriver.idle();
        // The player is the first child of the content view and must be in full-screen state.
        assertTrue(((VideoView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0)).isFullScreen());
        StartDriver.waitFor(() -> d.server.state().journal().contains("served video/class.mp4"));
    }

    @Test
    public void aHospitalPageOpensTheMapWithAMarkerThere() throws Exception {
        WebViewActivity web = open("/hospital/map?name=%E5%B8%82%E4%B8%80%E5%8C%BB%E9%99%A2&latitude=31.23&longitude=121.47", "市一医院");
        // The map page's params pass latitude and longitude as strings; the marker checked below
        // must carry them as doubles, along with the name as its title.
        send(root(web), "jumpTo", "{\"action\":2,\"data\":{\"page\":\"map\",\"params\":"
                + "{\"latitude\":\"31.23\",\"longitude\":\"121.47\",\"name\":\"市一医院\"}}}");
        Activity map = started(web);
        assertTrue(map instanceof MapActivity);
        d.screen("map", map);
        // The first marker on the map is the one placed from jumpTo, and its info window must
        // already show.
        Marker marker = ((MapView) map.findViewById(R.id.map)).getMap().getMarkers().get(0);
        assertEquals(31.23, marker.getPosition().latitude, 1e-9);
        assertEquals(121.47, marker.getPosition().longitude, 1e-9);
        assertEquals("市一医院", marker.getTitle());
        assertTrue(marker.isInfoWindowShown());
    }

    @Test
    public void httpRequestAnswersEmptyForBadParamsOrAFailedRequest_andPassesTheServersRefusal() throws Exception {
        WebViewActivity web = open("/shop/indexNew", "健康商城");
        // params given as a number instead of an object makes the answer the empty string.
        assertEquals("", ask(root(web), "httpRequest", "{\"path\":\"/patient/shop/order/create/v1.0\",\"method\":\"POST\",\"params\":5}"));
        // An unknown path gives the same empty answer.
        assertEquals("", ask(root(web), "httpRequest", "{\"path\":\"/patient/no/such/v1.0\",\"method\":\"GET\",\"params\":{}}"));
        // A refusal is passed through whole: packageId 99 gets code 10003 from the server and no
        // order is stored.
        JSONObject refused = new JSONObject(ask(root(web), "httpRequest",
                "{\"path\":\"/patient/shop/order/create/v1.0\",\"method\":\"POST\",\"params\":{\"packageId\":99}}"));
        assertEquals(10003, refused.getInt("code"));
        assertTrue(WebRoutes.data(d.server.state()).orders.isEmpty());
    }

    @Test
    public void picturesThatAreNoPictures_thePageStillGetsItsAnswer_andNoMealIsCheckedIn() throws Exception {
        // UTF-8 text under a .png name, so it reaches the decoders as if it were an image.
        byte[] notAPicture = "not a picture".getBytes("UTF-8");
        WebViewActivity web = open("/record/upload", "我的资料");
        // A currentCount of 8 is sent. A file that does not decode still gets an answer, the empty
        // array "[]".
        String cb = send(root(web), "upload", "{\"currentCount\":8}");
        pick(web, picked("notes.png", notAPicture));
        assertEquals("[]", answer(root(web), cb));

        // Reset again, since the picker opens a second time within the same test.
        galleryAgain();
        // Built directly with type, date and userId extras. A failed upload must leave it open and
        // the server's check-ins empty.
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, new Intent(App.sApp, TakePhotoActivity.class)
                .putExtra("type", 1).putExtra("date", "2026-03-01").putExtra("userId", user.id)).setup().get();
        d.click(camera, R.id.viewgroup_pic);
        pick(camera, picked("blank.png", notAPicture));
        StartDriver.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(camera.isFinishing());
        assertTrue(WebRoutes.data(d.server.state()).checkins.isEmpty());
    }

    @Test
    public void aPagesShareWithASquareThumbIsSentToWeChatWithItsThumb() throws Exception {
        // WeChat, installed: what the share hands it
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // Replaces WechatShareUtil's static mWxApi with a dynamic proxy of IWXAPI. sendReq calls
        // are recorded; methods returning boolean answer true, int answers 0, and all others
        // return null.
        Field api = WechatShareUtil.class.getDeclaredField("mWxApi");
        api.setAccessible(true);
        api.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> {
            if (m.getName().equals("sendReq")) {
                sent.add((SendMessageToWX.Req) args[0]);
            }
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? (Object) 0 : null;
        }));
        try {
            // A 150x150 square PNG served by the server as the share's thumb.
            String thumb = d.server.url() + WebRoutes.putFile(d.server.state(), "thumb.png", png(150, 150));
            WebViewActivity web = open("/record/upload", "我的资料");
            send(root(web), "share", new JSONObject().put("type", 1).put("title", "我的资料")
                    .put("url", ServerUrl.getH5Url("/record/upload")).put("thumb", thumb).toString());
            // The share sheet is the dialog tagged "ShareDialog"; tv_weixin picks WeChat.
            d.click(d.dialog(web, "ShareDialog"), R.id.tv_weixin);
            // Waits for the page to be notified by a script containing "hq.notify". By then
            // exactly one request must have gone out, and it must carry thumbData.
            StartDriver.waitFor(() -> String.valueOf(shadowOf(page(root(web))).getLastEvaluatedJavascript()).contains("hq.notify"));

            assertEquals(1, sent.size());
            assertTrue(sent.get(0).message.thumbData.length > 0);
        } finally {
            // Puts the static back to null so later tests see no WeChat API.
            api.set(null, null);
        }
    }

    @Test
    public void aTurnOfThePhoneWhileAPagesShareSheetShows_itClosesAndThePageGoesOn() throws Exception {
        // The controller is kept so that recreate can run the configuration change on this same
        // activity.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.jumpWithRightBtn(App.sApp, ServerUrl.getH5Url("/record/upload"), "我的资料")).setup();
        StartDriver.idle();
        send(root(web.get()), "share", new JSONObject().put("type", 1).put("title", "我的资料")
                .put("url", ServerUrl.getH5Url("/record/upload")).toString());
        d.dialog(web.get(), "ShareDialog");

        // After recreate, no "ShareDialog" fragment may come back, and the page's title text must
        // still show.
        web.recreate();
        StartDriver.idle();
        assertNull(web.get().getSupportFragmentManager().findFragmentByTag("ShareDialog"));
        assertTrue(StartDriver.texts(web.get()).contains("我的资料"));
    }

    @Test
    public void goBackWithAPathClosesThatPageAndThoseOpenedAfterIt() throws Exception {
        // Three pages are opened in order. goBack with the second page's path must finish the
        // second and third and leave the first running.
        WebViewActivity first = open("/record/upload", "我的资料");
        WebViewActivity second = open("/shop/indexNew", "健康商城");
        WebViewActivity third = open("/shop/detail?id=1", "服务包详情页");
        send(root(third), "goBack", "{\"path\":\"/shop/indexNew\"}");
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(third.isFinishing());
    }
}
