/*
 * Drives the home tab end to end against an in-process server, checking each result through the
 * screen, the intents the app starts, saved preferences and the server's journal. Each test seeds
 * server state through the route helpers before `start` launches the app, then navigates with
 * clicks and waits. Views are found under fragments by their pager tags. Web pages are checked in
 * one of two ways: their bridge methods are called by reflection, or a page asset is run in Rhino,
 * with the app's evaluated scripts fed back into it by `pageShows`. Dates are the real current
 * day, so tasks are filed under `TODAY` and `TOMORROW`.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinozo.mmcassistant.activity.home.HomeFragment;
import com.prinozo.mmcassistant.activity.home.TodoListActivity;
import com.prinozo.mmcassistant.activity.home.celiang.ChooseCeliangItemActivity;
import com.prinozo.mmcassistant.activity.home.celiang.ReorderCeliangItemActivity;
import com.prinozo.mmcassistant.activity.home.todo.player.CustomVideoView;
import com.prinozo.mmcassistant.activity.home.todo.player.TodoSportVideoActivity;
import com.prinozo.mmcassistant.activity.measure.ChooseSportActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.State;
import com.prinozo.server.routes.ArticleRoutes;
import com.prinozo.server.routes.HomeRoutes;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/** The home tab: to-dos, recommended feed, monthly report, measurements, doctors, exercise. */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {
    private static final String PHONE = StartDriver.PHONE;
    /**
     * One day in milliseconds (86,400,000); `TOMORROW` adds it to the current time.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Both dates are formatted once, when the class loads, in the default time zone; the server
     * files tasks under these exact strings and the to-do list asks for them the same way.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + DAY));

    /**
     * Parses task and banner payloads written inline; `getAsJsonObject` throws if the text is not
     * a JSON object.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A user of a department, logged in before; the app started and showing the home tab. */
    private static Activity start(StartDriver d) {
        // Joins department 21, the department id every `addTask` call here uses. The server state
        // must be seeded before launch, because the home tab reads it as soon as it loads.
        HomeRoutes.joinDept(d.server.state(), PHONE, 7, "人民医院", 21, "内分泌科");
        d.loggedInBefore(PHONE);
        // Launches from the launcher intent and returns the activity reached after it, which
        // `home` expects to be a `FragmentActivity` holding the pager.
        return d.next(d.launch(StartDriver.launcher()));
    }

    private static HomeFragment home(Activity main) {
        FragmentActivity activity = (FragmentActivity) main;
        // ViewPager2's FragmentStateAdapter tags its pages "f" plus the item id, so "f0" is the
        // first page. The wait also needs the view, because `getView()` is null until the fragment
        // has been created.
        StartDriver.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof HomeFragment
                && activity.getSupportFragmentManager().findFragmentByTag("f0").getView() != null);
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    /** The home tab's sub-tab fragment (0 to-dos and feed, 1 measurements, 2 doctors). */
    private static Fragment subTab(HomeFragment home, int tab) {
        // Same pager-tag lookup as `home`, but in the home fragment's child manager, where the
        // sub-tabs live.
        StartDriver.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("f" + tab) != null
                && home.getChildFragmentManager().findFragmentByTag("f" + tab).getView() != null);
        return home.getChildFragmentManager().findFragmentByTag("f" + tab);
    }

    private static void click(View root, int id) {
        // Clicks without a delay, so it only suits views that are not debounced; the looper is
        // idled afterwards so the click's effects are visible to the next line.
        root.findViewById(id).performClick();
        StartDriver.idle();
    }

    /** A tap as a user makes it: more than half a second after the last (FastCheckUtil drops faster ones). */
    private static void tap(View view) throws InterruptedException {
        // 600 ms is more than the 500 ms window the debounce uses, so a tap right after an earlier
        // one is not dropped.
        Thread.sleep(600);
        view.performClick();
        StartDriver.idle();
    }

    private static Intent started(Activity from) {
        // `getNextStartedActivity` removes the intent it returns, so a second call to `started` on
        // the same activity waits for a new start rather than returning this one again.
        StartDriver.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The page side of the JS bridge: the page calls method (namespace.name) with data. */
    private static void pageCalls(android.webkit.WebView webView, String method, String data) throws Exception {
        // Bridge arguments travel as a JSON object whose "data" field holds the payload string.
        // Gson stores a null `data` as JSON null, which is how `reorderMeasureItem` is called
        // below.
        JsonObject args = new JsonObject();
        args.addProperty("data", data);
        new PageBridge(webView).call(method, args.toString());
        StartDriver.idle();
    }

    /** The page side of the bridge in Rhino: its calls reach the web view's interface, as the page's do. */
    public static final class PageBridge {
        private final android.webkit.WebView webView;

        PageBridge(android.webkit.WebView webView) {
            this.webView = webView;
        }

        public String call(String method, String args) throws Exception {
            // The page-side entry point is the object the app registered on the web view under
            // "_dsbridge". The shadow records it, and reflection with `setAccessible` reaches its
            // `call` method.
            Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
            Method call = bridge.getClass().getMethod("call", String.class, String.class);
            call.setAccessible(true);
            return (String) call.invoke(bridge, method, args);
        }
    }

    private static String asset(String name) throws Exception {
        try (InputStream in = App.sApp.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the web view's page (an asset) in Rhino as the web view would: the bridge's page side, the page's scripts in order, its onload. */
    private static Scriptable runPage(Context cx, android.webkit.WebView webView, String page) throws Exception {
        // Interpreted mode (-1) keeps Rhino from generating classes. With primitive wrapping off,
        // the Java strings that `PageBridge.call` returns reach scripts as JS strings rather than
        // wrapped Java objects, so the bridge script can parse and compare them.
        cx.setOptimizationLevel(-1);
        cx.getWrapFactory().setJavaPrimitiveWrap(false);
        Scriptable window = cx.initStandardObjects();
        // Calls that the page's script makes to `_dsbridge.call` reach `PageBridge.call` and from
        // there the app's interface.
        ScriptableObject.putProperty(window, "_dsbridge", Context.javaToJS(new PageBridge(webView), window));
        // A minimal DOM: `window` is the global scope, and `getElementById` returns the same
        // `body` object for any id, so whatever the page writes to `innerHTML` is read back from
        // `body` in `pageShows`.
        cx.evaluateString(window, "var window = this, body = {}, document = {getElementById: function () { return body; }};", page, 1, null);
        // The bridge library keeps its page-side script in a static `JS` field. It is read by
        // reflection and run before the page's own scripts so they find the bridge already
        // defined.
        Field bridgeJs = Class.forName("wendu.dsbridge.Bridge").getDeclaredField("JS");
        bridgeJs.setAccessible(true);
        cx.evaluateString(window, (String) bridgeJs.get(null), "dsbridge", 1, null);
        // Matches only bare `<script>` tags or ones with a single `src` attribute, lazily up to
        // the next closing tag. Group 1 names an asset to load; otherwise group 2 is the inline
        // body. The scripts run in document order.
        Matcher script = Pattern.compile("<script(?: src=\"([^\"]+)\")?>([\\s\\S]*?)</script>").matcher(asset(page));
        while (script.find()) {
            cx.evaluateString(window, script.group(1) != null ? asset(script.group(1)) : script.group(2), page, 1, null);
        }
        // No browser fires `onload` here, so it is called by hand once every script has run.
        cx.evaluateString(window, "window.onload()", page, 1, null);
        return window;
    }

    /** Runs the main looper a task at a time until the page shows the text; what the app evaluates on the web view runs on the page. */
    private static String pageShows(Context cx, Scriptable window, android.webkit.WebView webView, String text) throws Exception {
        // Compared by reference below: a new evaluation counts as new even when its text equals
        // the last one. Because the check runs once per looper task, only the last script
        // evaluated within a task is replayed.
        String evaluated = shadowOf(webView).getLastEvaluatedJavascript();
        // Fails the test after 20 seconds without the text.
        long end = System.currentTimeMillis() + 20000;
        BooleanSupplier shown = () -> Context.toString(cx.evaluateString(window, "body.innerHTML", "page", 1, null)).contains(text);
        while (!shown.getAsBoolean()) {
            assertTrue("timed out waiting for " + text, System.currentTimeMillis() < end);
            // An idle looper can still get work posted from background threads, such as network
            // replies, so the loop sleeps briefly instead of giving up.
            if (ShadowLooper.shadowMainLooper().isIdle()) {
                Thread.sleep(10);
            } else {
                ShadowLooper.shadowMainLooper().runOneTask();
            }
            if (shadowOf(webView).getLastEvaluatedJavascript() != evaluated) {
                evaluated = shadowOf(webView).getLastEvaluatedJavascript();
                // Replays the app's `evaluateJavascript` call on the Rhino page, which is how data
                // the app pushes reaches the page's markup.
                cx.evaluateString(window, evaluated, "app", 1, null);
            }
        }
        return Context.toString(cx.evaluateString(window, "body.innerHTML", "page", 1, null));
    }

    private static android.webkit.WebView webView(View view) {
        // The X5 wrapper is unwrapped to the view it holds, which is then cast to the platform web
        // view.
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) view).getView();
        }
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        // Depth-first search that returns the first web view found among the children, or null if
        // there is none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The address a web view (system or X5) was given. */
    private static String url(View view) {
        // A platform `WebView` is itself a `ViewGroup`, so it is excluded from the recursion and
        // answered by the last line. A group that does not hold a web view gives null.
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            return ((com.tencent.smtt.sdk.WebView) view).getUrl();
        }
        if (view instanceof ViewGroup && !(view instanceof android.webkit.WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = url(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        return view instanceof android.webkit.WebView ? ((android.webkit.WebView) view).getUrl() : null;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so the row must be laid out on screen. On failure,
        // the error lists every text in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + StartDriver.texts(list));
    }

    @Test
    public void todayTodos_doneIsReported_anotherDay_anItemOpensItsPage() throws Exception {
        StartDriver d = new StartDriver();
        State state = d.server.state();
        HomeRoutes.addTask(state, PHONE, 21, TODAY, 0, "测量空腹血糖", json("{\"clickRefresh\":true}"));
        HomeRoutes.addTask(state, PHONE, 21, TODAY, 1, "阅读饮食建议",
                json("{\"jump\":{\"action\":0,\"data\":{\"url\":\"" + d.server.url() + "/h5/diet\",\"title\":\"饮食建议\"}}}"));
        HomeRoutes.addTask(state, PHONE, 21, TOMORROW, 0, "复查血压", null);
        // A meal window of 00:00 to 23:59 keeps the check-in open at whatever time the test runs.
        HomeRoutes.addTask(state, PHONE, 21, TODAY, 19, "饮食打卡", json("{\"buttonText\":\"去打卡\",\"mealCheckin\":{\"targetKcal\":1800,"
                + "\"meals\":[{\"type\":1,\"start\":\"00:00\",\"end\":\"23:59\"}]}}"));
        Activity main = start(d);
        View home = home(main).getView();
        StartDriver.waitFor(() -> StartDriver.texts(home).contains("今天还有 3 个未完成任务，快去完成吧"));
        // No report has been published, so the monthly report notice stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.fl_yuebao_notification).getVisibility());

        click(home, R.id.ll_todo_root);
        Activity todo = d.next(main);
        assertTrue(todo instanceof TodoListActivity);
        RecyclerView list = todo.findViewById(R.id.recyclerview);
        StartDriver.waitFor(() -> StartDriver.texts(list).contains("阅读饮食建议"));
        assertFalse(StartDriver.texts(list).contains("复查血压"));
        d.screen("todo-list", todo);
        tap(row(list, "饮食打卡").findViewById(R.id.tv_action));
        assertTrue(started(todo).getStringExtra("H5_URL").contains("/cookbook/addNew?userId="));

        // A task with `clickRefresh` is reported done when tapped, and the list then moves it
        // below the task that is still open, which the index comparison checks.
        tap(row(list, "测量空腹血糖"));
        StartDriver.waitFor(() -> state.journal().contains("todo 1 done: 测量空腹血糖"));
        StartDriver.waitFor(() -> StartDriver.texts(list).indexOf("测量空腹血糖") > StartDriver.texts(list).indexOf("阅读饮食建议"));

        tap(row(list, "阅读饮食建议"));
        // A task's `jump` payload opens a web page at its own URL, unchanged.
        assertEquals(d.server.url() + "/h5/diet", started(todo).getStringExtra("H5_URL"));

        click(list, R.id.ll_todo_date);
        View calendar = d.dialog((FragmentActivity) todo, "ChooseTodoDateDialog").getDialog().findViewById(R.id.webView);
        // Plays the calendar page picking tomorrow; the list should then hold only tomorrow's
        // task.
        pageCalls(webView(calendar), "zzapp.chooseDate", "{\"date\":\"" + TOMORROW + "\"}");
        StartDriver.waitFor(() -> StartDriver.texts(list).contains("复查血压"));
        assertFalse(StartDriver.texts(list).contains("阅读饮食建议"));
    }

    @Test
    public void aRotationWhileChoosingTheTodoDepartment_theChoiceIsMadeAfter() throws Exception {
        StartDriver d = new StartDriver();
        HomeRoutes.joinDept(d.server.state(), PHONE, 8, "中心医院", 22, "心内科");
        Activity main = start(d);
        click(home(main).getView(), R.id.ll_todo_root);
        // Robolectric does not start the activity itself, so it is built from the intent the app
        // started. The controller allows `recreate`.
        ActivityController<TodoListActivity> todo = Robolectric.buildActivity(TodoListActivity.class, started(main)).setup();
        click(todo.get().getWindow().getDecorView(), R.id.fl_switch);
        d.dialog(todo.get(), "ChooseKeshiDialog");
        todo.recreate();
        StartDriver.idle();
        click(todo.get().getWindow().getDecorView(), R.id.fl_switch);
        RecyclerView rows = d.dialog(todo.get(), "ChooseKeshiDialog").getDialog().findViewById(R.id.recyclerview);
        tap(row(rows, "人民医院·内分泌科"));
        StartDriver.waitFor(() -> d.server.state().journal().stream().anyMatch(e -> e.endsWith("current department 内分泌科 (health_todo)")));
    }

    @Test
    public void aRotationWhileChoosingTheTodoDate_theDateIsChosenAfter() throws Exception {
        StartDriver d = new StartDriver();
        HomeRoutes.addTask(d.server.state(), PHONE, 21, TOMORROW, 0, "复查血压", null);
        Activity main = start(d);
        click(home(main).getView(), R.id.ll_todo_root);
        ActivityController<TodoListActivity> todo = Robolectric.buildActivity(TodoListActivity.class, started(main)).setup();
        StartDriver.waitFor(() -> todo.get().findViewById(R.id.ll_todo_date) != null);
        click(todo.get().getWindow().getDecorView(), R.id.ll_todo_date);
        d.dialog(todo.get(), "ChooseTodoDateDialog");
        todo.recreate();
        StartDriver.idle();
        StartDriver.waitFor(() -> todo.get().findViewById(R.id.ll_todo_date) != null);
        click(todo.get().getWindow().getDecorView(), R.id.ll_todo_date);
        View calendar = d.dialog(todo.get(), "ChooseTodoDateDialog").getDialog().findViewById(R.id.webView);
        pageCalls(webView(calendar), "zzapp.chooseDate", "{\"date\":\"" + TOMORROW + "\"}");
        StartDriver.waitFor(() -> StartDriver.texts(todo.get().findViewById(R.id.recyclerview)).contains("复查血压"));
    }

    @Test
    public void theMonthlyReportShowsWhenThereIsOne_andOpens() {
        StartDriver d = new StartDriver();
        // The notice shows the report's text, and a click opens its page with the published URL
        // and title.
        HomeRoutes.publishReport(d.server.state(), PHONE, "3月健康月报", "您的3月健康月报已生成", d.server.url() + "/h5/monthReport/result");
        Activity main = start(d);
        View home = home(main).getView();
        StartDriver.waitFor(() -> home.findViewById(R.id.fl_yuebao_notification).getVisibility() == View.VISIBLE);
        assertTrue(StartDriver.texts(home).contains("您的3月健康月报已生成"));
        click(home, R.id.fl_yuebao_notification);
        Intent page = started(main);
        assertEquals(d.server.url() + "/h5/monthReport/result", page.getStringExtra("H5_URL"));
        assertEquals("3月健康月报", page.getStringExtra("H5_TITLE"));
    }

    @Test
    public void bannersAndPostsLoad_interestTagsAreChosenAndSaved() {
        StartDriver d = new StartDriver();
        State state = d.server.state();
        // The banner's jump payload uses action 0, the same form as the diet task's `jump`.
        HomeRoutes.addBanner(state, d.server.url() + "/media/banner.png", json("{\"action\":0,\"data\":{\"url\":\"" + d.server.url() + "/h5/act\"}}"));
        HomeRoutes.addTag(state, 1, "糖尿病");
        HomeRoutes.addTag(state, 2, "高血压");
        ArticleRoutes.publish(state, 0, "控糖饮食的三个要点");
        // The published article must show in the recommended feed, along with the interest-tag
        // chooser while no tags are saved.
        View feed = subTab(home(start(d)), 0).getView();
        StartDriver.waitFor(() -> String.join("", StartDriver.texts(feed)).contains("控糖饮食的三个要点"));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ll_recommend_choose).getVisibility());
        click(feed, R.id.textview_like);
        // The like must reach the server before the tags are saved, since the feed reloads after
        // saving.
        StartDriver.waitFor(() -> state.journal().stream().anyMatch(e -> e.startsWith("like of post")));

        click(feed, R.id.tv_tanniaobing);
        click(feed, R.id.tv_confirm);
        // The journal records the saved tag ids; only tag 1 was chosen.
        StartDriver.waitFor(() -> state.journal().stream().anyMatch(e -> e.endsWith("interest tags [1]")));
        StartDriver.waitFor(() -> feed.findViewById(R.id.ll_recommend_choose).getVisibility() == View.GONE);
        // the reloaded feed keeps the like
        assertEquals("1", ((android.widget.TextView) feed.findViewById(R.id.textview_like)).getText().toString());
    }

    @Test
    public void postsOfTheNextPageShowUnderAnEmptyFirstPage() {
        StartDriver d = new StartDriver();
        View feed = subTab(home(start(d)), 0).getView();
        // "暂无内容" is the empty-feed text for the first, empty page.
        StartDriver.waitFor(() -> StartDriver.texts(feed).contains("暂无内容"));
        // The single article is published before the ten others, so it is the one the test expects
        // to load with the next page.
        ArticleRoutes.publish(d.server.state(), 0, "第二页的文章");
        for (int i = 0; i < 10; i++) {
            ArticleRoutes.publish(d.server.state(), 0, "第一页的文章");
        }
        com.scwang.smart.refresh.layout.api.RefreshLayout pull = feed.findViewById(R.id.refreshLayout);
        pull.setNoMoreData(false);  // the server says more follows the empty first page
        pull.autoLoadMore();
        StartDriver.waitFor(() -> String.join("", StartDriver.texts(feed)).contains("第二页的文章") && !StartDriver.texts(feed).contains("暂无内容"));
    }

    @Test
    public void theMeasurementPageAndItsBridge_theFollowedCardIsSaved() throws Exception {
        StartDriver d = new StartDriver();
        Activity main = start(d);
        HomeFragment home = home(main);
        click(home.getView(), R.id.ll_celiang);
        // Clicking the measurement entry switches to sub-tab 1, whose web view is expected to load
        // the bundled `index.html` asset.
        android.webkit.WebView page = webView(subTab(home, 1).getView());
        assertEquals("file:///android_asset/index.html", url(page));

        // The Rhino context is closed on leaving the block; `runPage` and `pageShows` need it to
        // stay entered while they run.
        try (Context cx = Context.enter()) {
            Scriptable window = runPage(cx, page, "index.html");
            // Returns the page markup once the blood pressure card has been drawn.
            String cards = pageShows(cx, window, page, "<b>血压</b>");
            // The data messages answer on their own time and may come after the layout: the layout is seen in the log.
            assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("zzapp.notifyMeasure"));
            assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("DSWebViewJs").stream()
                    .anyMatch(l -> l.msg.startsWith("submitCardLayout:{\"type\":100")));
            // a tap on the blood pressure card: its handler, as the page's own markup names it
            Matcher tap = Pattern.compile("onclick=\"([^\"]+)\"><b>血压</b>").matcher(cards);
            assertTrue(cards, tap.find());
            // Runs the card's own click handler, which should ask the app to open manual blood
            // pressure entry.
            cx.evaluateString(window, tap.group(1), "tap", 1, null);
            assertEquals(ManualBloodPressMeasureActivity.class.getName(), started(main).getComponent().getClassName());
        }
        // The page passes a path, and the app prefixes the server's `/h5` base to it.
        pageCalls(page, "zzapp.jumpToUrl", "{\"title\":\"血压记录\",\"url\":\"/measure/record?tag=2\"}");
        assertEquals(d.server.url() + "/h5/measure/record?tag=2", started(main).getStringExtra("H5_URL"));
        pageCalls(page, "zzapp.reorderMeasureItem", null);
        Activity reorder = d.next(main);
        assertTrue(reorder instanceof ReorderCeliangItemActivity);
        d.click(reorder, R.id.button_save);
        // Saving in the reorder page writes the grid as `|`-separated `id:value` pairs under a key
        // that includes the user id; only its first three entries are checked.
        assertTrue(PrefMMKV.get().getString("pref_celiang_grid_new" + CurrentUserInfo.get().userId, "").startsWith("0:2|1:2|2:2"));

        click(home.getView(), R.id.ll_choose_big_card);
        Activity choose = d.next(main);
        assertTrue(choose instanceof ChooseCeliangItemActivity);
        RecyclerView items = choose.findViewById(R.id.recyclerview);
        // Picks the second row; the saved choice read back below is 2.
        items.getChildAt(1).findViewById(R.id.item_layout).performClick();
        d.click(choose, R.id.button_save);
        assertEquals(2, PrefMMKV.get().getInt("celiang_choose_big" + CurrentUserInfo.get().userId, -1));
        StartDriver.waitFor(() -> StartDriver.texts(home.getView()).contains("更换"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void hiddenMeasurementCardsStayHiddenUnderTheirLabel() {
        StartDriver d = new StartDriver();
        start(d);
        String key = "pref_celiang_grid_new" + CurrentUserInfo.get().userId;
        // The assertions expect the last entry's card to sit under the hidden label and the
        // visible cards to keep the saved order. Saving without changes must write the same string
        // back.
        String saved = "0:1|2:2|1:2|3:2|4:2|6:2|7:2|8:2|9:2|10:2|11:2|12:2|13:2|14:2|15:0";
        PrefMMKV.get().putString(key, saved);
        d.started();
        Activity reorder = Robolectric.buildActivity(ReorderCeliangItemActivity.class).setup().get();
        StartDriver.idle();
        List<String> rows = StartDriver.texts(reorder.findViewById(R.id.drag_list_view));
        assertTrue(rows.toString(), rows.indexOf("记录饮食") > rows.indexOf("隐藏的模块"));
        assertTrue(rows.indexOf("血压") < rows.indexOf("动态血糖"));
        d.click(reorder, R.id.button_save);
        assertEquals(saved, PrefMMKV.get().getString(key, ""));

        // A two-entry layout: the hidden label must then be the list's last row, with no card
        // under it.
        PrefMMKV.get().putString(key, "0:1|2:9");
        reorder = Robolectric.buildActivity(ReorderCeliangItemActivity.class).setup().get();
        StartDriver.idle();
        rows = StartDriver.texts(reorder.findViewById(R.id.drag_list_view));
        assertEquals(rows.toString(), rows.size() - 1, rows.indexOf("隐藏的模块"));
    }

    @Test
    public void theDoctorsTabOpensItsPage() {
        StartDriver d = new StartDriver();
        HomeFragment home = home(start(d));
        click(home.getView(), R.id.ll_wodeyisheng);
        // Sub-tab 2 is a web view loading the server's doctors page.
        assertEquals(d.server.url() + "/h5/my/doctors", url(subTab(home, 2).getView()));
    }

    @Test
    public void theExerciseVideoPlays_itsWatchedTimeIsSaved_theSportPlanSavesHeightAndWeight() throws Exception {
        StartDriver d = new StartDriver();
        // A single exercise video, 300 seconds long, attached to today's task, whose button opens
        // the player.
        HomeRoutes.addTask(d.server.state(), PHONE, 21, TODAY, 23, "今日运动", json("{\"exerciseGuidance\":[{\"bizId\":\"ex-1\","
                + "\"videoTitle\":\"靠墙静蹲\",\"videoUrl\":\"" + d.server.url() + "/media/squat.mp4\",\"videoTime\":300,"
                + "\"hasVideo\":true,\"buttonText\":\"去运动\",\"exerciseCode\":\"squat\",\"measureDate\":\"" + TODAY + "\"}]}"));
        Activity main = start(d);
        View home = home(main).getView();
        StartDriver.waitFor(() -> StartDriver.texts(home).contains("今天还有 1 个未完成任务，快去完成吧"));
        click(home, R.id.ll_todo_root);
        Activity todo = d.next(main);
        RecyclerView list = todo.findViewById(R.id.recyclerview);
        StartDriver.waitFor(() -> StartDriver.texts(list).contains("靠墙静蹲"));
        // The video cards form a nested list inside the task row, and the first card is tapped.
        tap(((ViewGroup) row(list, "靠墙静蹲").findViewById(R.id.recyclerview)).getChildAt(0));
        Intent video = started(todo);
        assertEquals(d.server.url() + "/media/squat.mp4", video.getStringExtra("url"));

        ActivityController<TodoSportVideoActivity> player = Robolectric.buildActivity(TodoSportVideoActivity.class, video).setup();
        d.click(player.get(), R.id.tv_start);
        CustomVideoView view = player.get().findViewById(R.id.player);
        // No media actually plays, so the player is told rendering has started, which starts the
        // timing.
        view.onInfo(AbstractPlayer.MEDIA_INFO_RENDERING_START, 0);
        // Moves the main looper clock on 5 seconds so that some watched time accumulates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.get().findViewById(R.id.tv_finish).performClick();
        // Finishing and tearing the player down must report the watched seconds against the
        // 300-second length.
        player.pause().stop().destroy();
        StartDriver.waitFor(() -> d.server.state().journal().stream().anyMatch(e -> e.startsWith("exercise ex-1 watched ") && e.endsWith("s of 300s")));

        click(list, R.id.tv_exercise_more);
        Activity plan = d.next(todo);
        assertTrue(plan instanceof ChooseSportActivity);
        ((EditText) plan.findViewById(R.id.et_height)).setText("300");
        ((EditText) plan.findViewById(R.id.et_weight)).setText("70");
        d.click(plan, R.id.submit);
        assertFalse(plan.isFinishing());
        ((EditText) plan.findViewById(R.id.et_height)).setText("172");
        d.click(plan, R.id.submit);
        // The sports page URL carries empty task parameters and the entered weight, and the height
        // is saved to the current user.
        assertTrue(started(plan).getStringExtra("H5_URL").endsWith("/h5/sports/index?type=&date=&bizId=&videoDuration=&scanDuration=&weight=70"));
        assertEquals("172", CurrentUserInfo.get().userInfo.height);
    }
}
