/*
 * Drives the app's measurement screens under Robolectric against the driver's server. Each test
 * logs a user in and opens a screen through JumpHandler or the measurement grid. It then types
 * into the screen's fields and submits. Afterwards it checks three things: the record the server
 * stored, the result page the screen starts next, and what CeliangDataHelper lists on the
 * measurement card. The fields main and user are set only by start, so every test calls it before
 * using them. Other tests cover validation toasts, a CGM device authorised through its web page,
 * and records screens asking again for a page that failed to load.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinozo.mmcassistant.activity.device.DynamicBgDeviceManagerActivity;
import com.prinozo.mmcassistant.activity.measure.BushuMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.DrinkMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.LiusufengzhiInputActivity;
import com.prinozo.mmcassistant.activity.measure.LiusufengzhiResultActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodSugarMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualTiwenMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualTizhiMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualWaistHipMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualWeightMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualWuhuayongyaoMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualXiaomingyinMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.XueyangMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.XueyangResultActivity;
import com.prinozo.mmcassistant.activity.measure.XuezhiInputActivity;
import com.prinozo.mmcassistant.activity.measure.main.CeliangDataHelper;
import com.prinozo.mmcassistant.activity.measure.main.CeliangFragment;
import com.prinozo.mmcassistant.activity.measure.main.ItemDataUpdater;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.ui.analysis.activity.HistoryActivity;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.prinozo.mmcassistant.webview.WenlianAuthWebViewActivity;
import com.prinozo.server.ApiError;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.State;
import com.prinozo.server.routes.MeasureRoutes;
import com.zjun.widget.RuleView;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Measurements by hand through the hub; CGM. */
@RunWith(StandInRunner.class)
public class MeasureTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and its own
     * server state.
     */
    private final StartDriver d = new StartDriver();
    /**
     * Set by start; jumps and grid clicks start their screens from this activity, and its shadow
     * records what was started.
     */
    private FragmentActivity main;
    /**
     * The server's own user object, so tests can change its profile fields in place and read its
     * id to query records.
     */
    private State.User user;

    /** A user logged in before; the app started on the main screen. */
    private void start() {
        // The login must exist before the launch so that the launch ends on the main screen, which
        // next returns and the cast expects as a FragmentActivity.
        d.loggedInBefore(StartDriver.PHONE);
        main = (FragmentActivity) d.next(d.launch(StartDriver.launcher()));
        // Looked up after the launch by the same phone number that was logged in.
        user = d.server.state().user(StartDriver.PHONE);
    }

    /** What JumpHandler's native page (from H5, IM cards, to-dos) starts for the page and item. */
    private Intent jump(String page, String item) {
        // Builds the jump payload {"page": page, "params": {"item": item}}, which is passed both
        // as an object and as its JSON string.
        JsonObject params = new JsonObject();
        params.addProperty("item", item);
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.add("params", params);
        JumpHandler.jump(main, 2, null, data, data.toString());
        // Idling lets the start be recorded before it is read; an item that no page handles starts
        // nothing, and the method then returns null.
        StartDriver.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The hub opens the item's screen. */
    private Activity open(String item) {
        // The same payload as jump with page "measure", but the started screen goes through the
        // driver's next, so tests get a live Activity to type into and click.
        JsonObject params = new JsonObject();
        params.addProperty("item", item);
        JsonObject data = new JsonObject();
        data.addProperty("page", "measure");
        data.add("params", params);
        JumpHandler.jump(main, 2, null, data, data.toString());
        return d.next(main);
    }

    /** The page the screen opens after it saved. */
    private static Intent opened(Activity screen) {
        // Saving goes through the server before the next page starts, so this polls; peek leaves
        // the intent in place and get then removes it, so each call consumes one start.
        StartDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Result pages that are web pages carry their address in the H5_URL extra; for a native
     * screen's intent this returns null.
     */
    private static String url(Intent intent) {
        return intent.getStringExtra("H5_URL");
    }

    /** The user's records of the kind that the server kept (their JSON read again in the test's class loader). */
    private List<JsonObject> saved(String kind) {
        List<JsonObject> records = new ArrayList<>();
        // The list is read as raw objects, and the code relies on each record's toString giving
        // its JSON so it can be parsed here.
        for (Object record : (List<?>) MeasureRoutes.records(d.server.state(), user.id, kind)) {
            records.add(JsonParser.parseString(record.toString()).getAsJsonObject());
        }
        return records;
    }

    /** What a CeliangDataHelper request gives the measurement card (the record listed). */
    private static Object listed(Consumer<CeliangDataHelper.Callback> request) {
        // A one-element array lets the anonymous callback hand a value to this method after the
        // wait.
        Object[] result = new Object[1];
        request.accept(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                result[0] = dataObject;
            }

            @Override
            public void onError(String errMsg) {
                // An error also ends the wait, but the caller's cast to a data class then throws
                // ClassCastException, so a failed request fails the test instead of hanging it.
                result[0] = "error";
            }
        });
        StartDriver.waitFor(() -> result[0] != null);
        return result[0];
    }

    /**
     * The latest toast of the whole test, so a check after a click only proves something if that
     * click showed a toast.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theHubOpensEachMeasurementsScreen() {
        start();
        // Items that the hub maps to native screens; bmi and tz share the body-fat screen.
        Map<String, Class<?>> screens = Map.ofEntries(
                Map.entry("bg", ManualBloodSugarMeasureActivity.class), Map.entry("bp", ManualBloodPressMeasureActivity.class),
                Map.entry("bmi", ManualTizhiMeasureActivity.class), Map.entry("tz", ManualTizhiMeasureActivity.class),
                Map.entry("bf", XuezhiInputActivity.class), Map.entry("spo", XueyangMeasureActivity.class),
                Map.entry("wheez", ManualXiaomingyinMeasureActivity.class), Map.entry("pef", LiusufengzhiInputActivity.class),
                Map.entry("ne", ManualWuhuayongyaoMeasureActivity.class), Map.entry("whr", ManualWaistHipMeasureActivity.class),
                Map.entry("step", BushuMeasureActivity.class), Map.entry("tw", ManualTiwenMeasureActivity.class),
                Map.entry("water", DrinkMeasureActivity.class));
        // The item is the assertion message, so a failure names the item that opened the wrong
        // screen.
        screens.forEach((item, screen) -> assertEquals(item, screen.getName(), jump("measure", item).getComponent().getClassName()));
        // cgm and other open web pages, checked only by the suffix of their H5_URL.
        assertTrue(url(jump("measure", "cgm")).endsWith("/h5/measure/trendXT"));
        assertTrue(url(jump("measure", "other")).endsWith("/h5/measure/more/record"));
        // An item with no page starts nothing, so jump returns null.
        assertEquals(null, jump("measure", "unknown"));
        // The weight screen has no jump item here; it is reached through the grid's weight tag
        // with an empty date.
        CeliangFragment.onClickGrid(main, CeliangFragment.TIZHONG_TAG, "");
        assertEquals(ManualWeightMeasureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bloodPressureByHand_isSavedAndListed() {
        start();
        Activity screen = open("bp");
        // The first row holds systolic, diastolic and pulse, as the stored sbp 128, pulse 70 and
        // card 128/82 show.
        d.type(screen, R.id.et_one_1, "128");
        d.type(screen, R.id.et_one_2, "82");
        d.type(screen, R.id.et_one_3, "70");
        d.click(screen, R.id.tv_submit);
        String result = url(opened(screen));
        JsonObject record = saved("bp").get(0);
        assertEquals(128, record.get("sbp").getAsInt());
        assertEquals(70, record.get("pulse").getAsInt());
        // The result page's id must equal the stored record's id, which ties the page to this
        // save.
        assertTrue(result.endsWith("/measure/xy/result?id=" + record.get("id").getAsInt()));
        ItemDataUpdater.XueyaData card = (ItemDataUpdater.XueyaData) listed(CeliangDataHelper::requestXueya);
        assertEquals("128/82", card.high + "/" + card.low);
        // The card shows high/low and the normal-status description for 128/82.
        assertEquals("正常", card.desc);
    }

    @Test
    public void bloodSugarHeightWeightWaistHipAndLipidsByHand() throws Exception {
        start();
        Activity sugar = open("bg");
        d.type(sugar, R.id.et_sugar_value, "6.2");
        d.click(sugar, R.id.btn_determine);
        String sugarResult = url(opened(sugar));
        JsonObject bg = saved("bg").get(0);
        // The value is stored as the typed text "6.2".
        assertEquals("6.2", bg.get("bg").getAsString());
        assertTrue(sugarResult.contains("/measure/xt/result?id=" + bg.get("id").getAsInt()));
        assertEquals("6.2", ((ItemDataUpdater.CommonData) listed(CeliangDataHelper::requestBloodSugar)).result);

        CeliangFragment.onClickGrid(main, CeliangFragment.TIZHONG_TAG, "");
        Activity weight = d.next(main);
        d.type(weight, R.id.edit, "172");
        d.type(weight, R.id.edit2, "70.5");
        d.click(weight, R.id.tv_submit);
        String weightResult = url(opened(weight));
        JsonObject bmi = saved("bmi").get(0);
        // BMI is 70.5 / 1.72² = 70.5 / 2.9584 ≈ 23.83, stored to one decimal as "23.8".
        assertEquals("23.8", bmi.get("bmi").getAsString());
        assertTrue(weightResult.endsWith("/measure/bmi/result?id=" + bmi.get("id").getAsInt()));

        Activity fat = open("tz");
        d.type(fat, R.id.editHeight, "172");
        d.type(fat, R.id.editTizhong, "70.5");
        d.click(fat, R.id.tv_submit);
        // The body-fat result is checked by fetching its page's HTML from the H5_URL address and
        // looking for the typed weight in it.
        try (InputStream in = new URL(url(opened(fat))).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("体重 70.5kg"));
        }

        // Opened here with the item "wh" rather than the "whr" used in the first test.
        Activity waistHip = open("wh");
        d.type(waistHip, R.id.edit, "82");
        d.type(waistHip, R.id.edit2, "96");
        d.click(waistHip, R.id.tv_submit);
        String waistHipResult = url(opened(waistHip));
        JsonObject wh = saved("waist_hip").get(0);
        // The ratio is 82 / 96 = 0.854…, stored to two decimals as "0.85".
        assertEquals("0.85", wh.get("whr").getAsString());
        assertTrue(waistHipResult.endsWith("/measure/yw/result?id=" + wh.get("id").getAsInt()));
        assertEquals("82", ((ItemDataUpdater.WaistHipData) listed(CeliangDataHelper::requestYaowei)).waist);

        Activity lipids = open("bf");
        d.type(lipids, R.id.et_zongdanguchun, "5.6");
        d.type(lipids, R.id.et_ganyousanzhi, "1.2");
        d.click(lipids, R.id.tv_submit);
        String lipidResult = url(opened(lipids));
        // Lipids are stored under the kind "bloodfat"; only total cholesterol and triglycerides
        // are typed.
        assertTrue(lipidResult.endsWith("/measure/xz/result?id=" + saved("bloodfat").get(0).get("id").getAsInt()));
        ItemDataUpdater.CommonData lipidCard = (ItemDataUpdater.CommonData) listed(CeliangDataHelper::requestXueZhi);
        assertEquals("5.6", lipidCard.result);
        // A total cholesterol of 5.6 is listed with the high-cholesterol description.
        assertEquals("总胆固醇偏高", lipidCard.desc);
    }

    @Test
    public void waterWheezeAndNebuliserAreSavedAndListed() {
        start();
        Activity water = open("drink");
        d.type(water, R.id.edit, "500");
        d.click(water, R.id.submit);
        // The water result is the workroom's measurement record page with the water tab active,
        // and 500 is stored as water_intake.
        assertTrue(url(opened(water)).contains("/docWorkRoom/measurementRecord?source=patientApp&active=water"));
        assertEquals(500, saved("water").get(0).get("water_intake").getAsInt());

        Activity wheeze = open("wheez");
        // Choosing yes is stored as result "1" and listed on the card as "Wheeze".
        d.click(wheeze, R.id.fl_yes);
        d.click(wheeze, R.id.tv_submit);
        assertTrue(url(opened(wheeze)).contains("active=wheezing_sound"));
        assertEquals("1", saved("wheezes").get(0).get("result").getAsString());
        assertEquals("Wheeze", ((ItemDataUpdater.CommonData) listed(CeliangDataHelper::requestXiaomingyin)).result);

        Activity nebu = open("ne");
        // The nebuliser time is typed in seconds and stored as duration_seconds 600.
        d.type(nebu, R.id.et_second, "600");
        d.click(nebu, R.id.tv_submit);
        // Only waited for so the save is done; the result page's address is not checked.
        opened(nebu);
        assertEquals(600, saved("nebu").get(0).get("duration_seconds").getAsInt());
        assertEquals("600", ((ItemDataUpdater.CommonData) listed(CeliangDataHelper::requestWuhuayongyao)).result);
    }

    @Test
    public void spo2PeakFlowAndSteps_openTheirResults() {
        start();
        Activity spo2 = open("spo");
        ((RuleView) spo2.findViewById(R.id.rv_xueyang_value)).setCurrentValue(93);
        assertEquals("93", ((TextView) spo2.findViewById(R.id.tv_value)).getText().toString());
        d.click(spo2, R.id.tv_submit);
        // The SpO2 result is a native screen that gets the value and its status text as extras;
        // for 93 that text is the needs-attention status.
        Intent result = opened(spo2);
        assertEquals(XueyangResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(93, result.getIntExtra("value", 0));
        assertEquals("需要关注", result.getStringExtra("statusText"));
        assertEquals(93, saved("spo2").get(0).get("spo2").getAsInt());

        // The profile is changed on the server before the screen opens, because the reference peak
        // flow shown in tv_ref_value depends on it; the wait below makes sure it has loaded before
        // typing.
        user.height = "172";
        user.sex = 0;
        user.birthday = "1980-01-01";
        Activity pef = open("pef");
        StartDriver.waitFor(() -> ((TextView) pef.findViewById(R.id.tv_ref_value)).getText().length() > 0);
        d.type(pef, R.id.et_value, "450");
        d.click(pef, R.id.tv_submit);
        Intent pefResult = opened(pef);
        assertEquals(LiusufengzhiResultActivity.class.getName(), pefResult.getComponent().getClassName());
        int reference = saved("pef").get(0).get("reference_value").getAsInt();
        // Only a lower bound is checked for this profile, plus the result screen getting the same
        // number; 450 against that reference gives the good-status text.
        assertTrue(reference > 400);
        assertEquals(reference, pefResult.getIntExtra("refvalue", 0));
        assertEquals("状态良好", pefResult.getStringExtra("statusText"));

        Activity steps = open("step");
        // The sport list loads first; submitting before the walking sport shows would fail, and
        // that sport is stored as exercise_walking.
        StartDriver.waitFor(() -> "步行".contentEquals(((TextView) steps.findViewById(R.id.tv_sport_name)).getText()));
        d.type(steps, R.id.edit, "8000");
        d.click(steps, R.id.btn_start);
        String stepResult = url(opened(steps));
        JsonObject walk = saved("exercise").get(0);
        assertEquals("exercise_walking", walk.get("exercise_key").getAsString());
        // The exercise result page takes the record as detectionId rather than id.
        assertTrue(stepResult.endsWith("/measure/exercise/result?detectionId=" + walk.get("id").getAsInt()));
    }

    @Test
    public void screensRefuseWhatTheirChecksRefuse_andSaveNothing() {
        start();
        Activity bp = open("bp");
        // With nothing typed, the toast asks for at least one group.
        d.click(bp, R.id.tv_submit);
        assertEquals("请至少填写一组血压数据", toast());
        // Only the second row's systolic value is filled, so the toast says row 2 is incomplete.
        d.type(bp, R.id.et_two_1, "128");
        d.click(bp, R.id.tv_submit);
        assertEquals("第2组数据没填完整", toast());
        // A diastolic of 130 above the systolic 128 gives the row-2 order toast.
        d.type(bp, R.id.et_two_2, "130");
        d.type(bp, R.id.et_two_3, "70");
        d.click(bp, R.id.tv_submit);
        assertEquals("第2组收缩压应大于舒张压", toast());
        // 300 replaces 128; 300 > 130 passes the order check, so the 30~255 range is what fails.
        d.type(bp, R.id.et_two_1, "300");
        d.click(bp, R.id.tv_submit);
        assertEquals("第2组收缩压可输入范围：30~255", toast());

        Activity sugar = open("bg");
        // An empty sugar value gives the not-filled toast, not the range toast.
        d.type(sugar, R.id.et_sugar_value, "");
        d.click(sugar, R.id.btn_determine);
        assertEquals("血糖值还没填写", toast());

        Activity water = open("drink");
        // 6000 is above the 5000 ml limit.
        d.type(water, R.id.edit, "6000");
        d.click(water, R.id.submit);
        assertEquals("饮水量不能大于5000ml", toast());

        Activity lipids = open("bf");
        d.click(lipids, R.id.tv_submit);
        assertEquals("请至少填写一项数据", toast());

        Activity pef = open("pef");
        // 30 is below the 50~900 range.
        d.type(pef, R.id.et_value, "30");
        d.click(pef, R.id.tv_submit);
        assertEquals("可输入流速峰值范围：50~900", toast());

        Activity steps = open("step");
        // Waits for the sport list first, so the refusal is for the missing amount and not for a
        // screen still loading.
        StartDriver.waitFor(() -> ((TextView) steps.findViewById(R.id.tv_sport_name)).getText().length() > 0);
        d.click(steps, R.id.btn_start);
        assertEquals("请填写运动量", toast());
        // None of the refusals above reached the server: no journal entry records a save.
        assertTrue(d.server.state().journal().stream().noneMatch(e -> e.contains(" saved ")));
    }

    @Test
    public void bloodSugarOfALonePoint_isRefusedAndNothingSaved() {
        start();
        Activity sugar = open("bg");
        // A lone "." fails with the range message rather than being parsed, and no bg record is
        // stored.
        d.type(sugar, R.id.et_sugar_value, ".");
        d.click(sugar, R.id.btn_determine);
        assertEquals("可输入血糖值范围：1.1~33.3", toast());
        assertTrue(saved("bg").isEmpty());
    }

    @Test
    public void bloodSugarOpenedForYesterday_isSavedOnYesterday() {
        start();
        // Yesterday in the default time zone: now minus 24 × 3600 × 1000 = 86,400,000 ms,
        // formatted yyyy-MM-dd.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        // The grid passes the date to the screen, and the stored measure_at must start with it.
        CeliangFragment.onClickGrid(main, CeliangFragment.XUETANG_TAG, yesterday);
        Activity sugar = d.next(main);
        d.type(sugar, R.id.et_sugar_value, "6.2");
        d.click(sugar, R.id.btn_determine);
        opened(sugar);
        String measureAt = saved("bg").get(0).get("measure_at").getAsString();
        assertTrue(measureAt, measureAt.startsWith(yesterday));
    }

    @Test
    public void cgmDevices_showTheirAuthorisation_andWenlianIsAuthorisedThroughItsPage() throws Exception {
        start();
        // Binds device SN-01 with readings 5.6, 8.2 and 11.3 to the user, and it shows as the
        // authorised row.
        MeasureRoutes.bindSisensing(d.server.state(), StartDriver.PHONE, "SN-01", 5.6, 8.2, 11.3);
        // build creates and resumes the device list from the jump's intent, because the shadow
        // only records the start.
        Activity devices = build(jump("measureDeviceList", "dynamicBg"));
        ViewGroup list = devices.findViewById(R.id.recyclerView);
        // Waits for both rows, with the second row's button text loaded, before reading either
        // label.
        StartDriver.waitFor(() -> list.getChildCount() == 2 && ((TextView) list.getChildAt(1).findViewById(R.id.btn)).getText().length() > 0);
        assertEquals("已授权", ((TextView) list.getChildAt(0).findViewById(R.id.btn)).getText().toString());
        assertEquals("去授权", ((TextView) list.getChildAt(1).findViewById(R.id.btn)).getText().toString());

        Thread.sleep(600);
        list.getChildAt(1).findViewById(R.id.btn).performClick();
        // Started for a result, so the auth page's RESULT_OK goes back to the device list.
        Intent auth = shadowOf(devices).getNextStartedActivityForResult().intent;
        assertEquals(WenlianAuthWebViewActivity.class.getName(), auth.getComponent().getClassName());
        String page;
        // The authorisation page's HTML is fetched from the url extra; its first href is the link
        // to agree.
        try (InputStream in = new URL(auth.getStringExtra("url")).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher agree = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(agree.find());
        WenlianAuthWebViewActivity authPage = (WenlianAuthWebViewActivity) build(auth);
        WebView webView = authPage.findViewById(R.id.webview);
        // The page HTML-escapes the link, so &amp; is turned back into & before it is handed to
        // the page's WebViewClient as a main-frame request; true means the client handled it
        // instead of the WebView loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(agree.group(1).replace("&amp;", "&"))));
        // Handling the link finishes the page with RESULT_OK and makes the server journal the
        // authorisation.
        StartDriver.waitFor(authPage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(authPage).getResultCode());
        assertTrue(d.server.state().journal().contains("user " + user.id + " authorised Wenlian CGM"));
        ItemDataUpdater.DongtaixuetangData cgm = (ItemDataUpdater.DongtaixuetangData) listed(CeliangDataHelper::requestCgmData);
        // The CGM card's high value matches 11.3, the largest of the bound readings.
        assertEquals("11.3", cgm.high);
    }

    @Test
    public void bloodPressureRecords_aPageThatFailedToLoadIsAskedForAgain() {
        // Blood pressure records are type 2 on the bp list route; each page reports last_page 3,
        // so more remain after page 2.
        assertEquals(List.of("1", "2", "2"), pagesAskedAroundAFailedPage(2, "/api/v4/bp/list", page -> "{\"pager\":{\"current_page\":" + page
                + ",\"last_page\":3},\"items\":[{\"date\":\"2024-05-0" + page + "\",\"list\":[{\"id\":\"" + page + "\",\"measure_at\":\"2024-05-0"
                + page + "\",\"measure_time\":\"08:00\",\"sbp\":\"120\",\"dbp\":\"80\",\"pulse\":\"70\",\"bp_status\":1,\"deviant\":{}}]}]}"));
    }

    @Test
    public void bloodSugarRecords_aPageThatFailedToLoadIsAskedForAgain() {
        // Blood sugar records are type 1 on the bg records route, answered as a bare array without
        // a pager.
        assertEquals(List.of("1", "2", "2"), pagesAskedAroundAFailedPage(1, "/api/v4/bg/records", page -> "[{\"date\":\"2024-05-0" + page
                + "\",\"items\":[{\"id\":\"" + page + "\",\"bg\":\"5.6\",\"measure_day\":\"2024-05-0" + page + "\",\"measure_at\":\"2024-05-0"
                + page + " 08:00:00\",\"measure_time\":\"08:00:00\",\"deviation_status\":1,\"deviant_bg\":{}}]}]"));
    }

    /**
     * The pages that the records screen of the type asks the route of the path for (which answers
     * a page as the function writes it): the first page, then the user pulls up at the end twice,
     * and the first of those pages fails to load.
     */
    private List<String> pagesAskedAroundAFailedPage(int type, String path, IntFunction<String> page) {
        start();
        // Copy-on-write, because the route handler adds to the list while the test's waits read
        // it.
        List<String> asked = new CopyOnWriteArrayList<>();
        d.server.legacy("GET", path, r -> {
            asked.add(r.param("page"));
            // The second request fails whatever page it asks for. The first load asks for 1, the
            // first pull asks for 2 and fails, and the second pull asks for 2 again and succeeds,
            // giving [1, 2, 2].
            if (asked.size() == 2) {
                throw new ApiError(500, "服务器繁忙");
            }
            // Every other request is answered with the function's text for its page number, parsed
            // as JSON.
            return JsonParser.parseString(page.apply(Integer.parseInt(r.param("page"))));
        });
        // The type extra selects which records the screen lists.
        Activity records = Robolectric.buildActivity(HistoryActivity.class, new Intent().putExtra("type", type)).setup().get();
        StartDriver.waitFor(() -> asked.size() == 1);
        // Lets the first page show before the pull, so the pull reaches the list's end.
        StartDriver.idle();
        pullUp(records);
        StartDriver.waitFor(() -> "服务器繁忙".equals(toast()));
        // Moves the paused main looper's clock on by one second after the failure toast, so tasks
        // delayed up to then run before the second pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pullUp(records);
        StartDriver.waitFor(() -> asked.size() == 3);
        return asked;
    }

    /** The user pulls the end of the screen's list up past its footer and lets go. */
    private static void pullUp(Activity screen) {
        View pull = screen.findViewById(R.id.refreshLayout);
        long now = SystemClock.uptimeMillis();
        // Each entry is an action and a y value: down at 1000, moves to 900 and then 0, up at 0,
        // which drags 1000 pixels upward at x 10.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}};
        for (int[] move : moves) {
            // All events share one down time and event time, with meta state 0.
            MotionEvent event = MotionEvent.obtain(now, now, move[0], 10, move[1], 0);
            pull.dispatchTouchEvent(event);
            // Returns the event to its pool after dispatch, since obtain takes it from there.
            event.recycle();
        }
        StartDriver.idle();
    }

    /** The screen of the intent, created and resumed. */
    private static Activity build(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StartDriver.idle();
        return activity;
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET for the URL, marked as a redirect with no gesture and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return true;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
