/*
 * Exercises the square tab against the driver's server. square seeds channels, a department, a
 * doctor with a service package and eight posts, then logs in, launches the app and opens the
 * square. Tests wait for texts, tap them through KeshiTabTest's helpers, and check both the
 * screens and what the server state recorded. find walks a view tree depth first, and page reads
 * the address of the web view on the square pager's current page. articleScreen opens an article
 * through an ActivityController so tests can recreate it and see which dialogs come back.
 */
package com.prinozo.mmcassistant;

import static com.prinozo.mmcassistant.KeshiTabTest.tap;
import static com.prinozo.mmcassistant.KeshiTabTest.waitText;
import static com.prinozo.mmcassistant.KeshiTabTest.window;
import static com.prinozo.mmcassistant.KeshiTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prinozo.mmcassistant.activity.article.ArticleDetailActivity;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.State;
import com.prinozo.server.routes.ArticleRoutes;
import com.prinozo.server.routes.KeshiRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The square: channels and feed, online clinics and live courses, the shop; an
 * article with likes, follows and comments; its doctor's page.
 */
@RunWith(StandInRunner.class)
public class SquareTest {
    /**
     * One phone for logging in and for server lookups such as follows.
     */
    private static final String PHONE = StartDriver.PHONE;

    /**
     * Set by square and read by the tests for follows, clinics and the doctor's page.
     */
    private ArticleRoutes.Doctor mDoctor;

    /** The square's channels, a doctor with a service package and posts in two sub channels. */
    private Activity square(StartDriver d) {
        State s = d.server.state();
        ArticleRoutes.addChannel(s, "MY_FOCUS", ArticleRoutes.FOCUS_PAGE, "关注");
        // The PLATFORM channel's sub channels are recommend and diabetes, which the posts below
        // are published to.
        ArticleRoutes.addChannel(s, "PLATFORM", "platform", "推荐", "recommend", "精选", "diabetes", "糖尿病");
        ArticleRoutes.addChannel(s, "LIVE_CLINIC", "clinic", "诊所");
        ArticleRoutes.addChannel(s, "LIVE_COURSE", "course", "直播");
        ArticleRoutes.addChannel(s, "SHOP", "shop", "商城");
        // Makes the square open on the PLATFORM feed.
        ArticleRoutes.data(s).squareDefaultTab = "PLATFORM";
        KeshiRoutes.Workroom room = KeshiRoutes.addDepartment(s, "第一人民医院", "内分泌科", false);
        mDoctor = ArticleRoutes.addDoctor(s, "王医生", room);
        ArticleRoutes.addPackage(s, mDoctor, "控糖管理包", 9900, 19900);
        // Seven recommend posts published in order 1 to 7; the feed shows 7 on its first page and
        // 1 only after loading more.
        for (int i = 1; i <= 7; i++) {
            ArticleRoutes.publish(s, mDoctor.id, "控糖小知识" + i).channel = "recommend";
        }
        // A single diabetes post, checked after switching to that sub channel.
        ArticleRoutes.publish(s, mDoctor.id, "糖尿病饮食要点").channel = "diabetes";
        // Everything is seeded before login and launch, so the square's first loads see it.
        d.loggedInBefore(PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        d.click(main, R.id.ll_guanchang);
        return main;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth first, the root included: returns the first shown view of the type, or null if
        // there is none.
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The address of the web page that the square's pager shows now (every tab's page is built). */
    private static String page(View tabs) {
        ViewPager2 pager = FragmentManager.findFragment(tabs).requireView().findViewById(R.id.viewPager);
        // A ViewPager2's first child is its inner RecyclerView; the holder at the current position
        // gives the page, and it is null if that page is not laid out.
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        com.tencent.smtt.sdk.WebView web = find(page, com.tencent.smtt.sdk.WebView.class);
        // A page without a web view yields null, which callers turn into "null" through
        // String.valueOf.
        return web == null ? null : web.getUrl();
    }

    @Test
    public void channelsAndFeedLoad_moreOnScrolling_clinicsByCategory_coursesAndShopPages() {
        StartDriver d = new StartDriver();
        Activity main = square(d);
        View root = main.getWindow().getDecorView();
        // Post 7 showing means the first page loaded; post 1 is absent because it is not on that
        // page.
        waitText(root, "控糖小知识7");
        assertTrue(StartDriver.texts(root).containsAll(java.util.List.of("关注", "推荐", "诊所", "直播", "精选", "糖尿病")));
        assertNull(withText(root, "控糖小知识1"));

        View row = withText(root, "控糖小知识6");  // the square's feed (the department tab lists its first post too)
        // Climbs from the row's text to the list that holds it.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView feed = (RecyclerView) row;
        // Scrolls to the end before loading more and again after, so the new rows are laid out and
        // post 1 can be found.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        StartDriver.idle();
        View pull = feed;
        while (!(pull instanceof com.scwang.smart.refresh.layout.api.RefreshLayout)) {
            pull = (View) pull.getParent();
        }
        ((com.scwang.smart.refresh.layout.api.RefreshLayout) pull).autoLoadMore();  // the user pulls up at the end
        StartDriver.idle();
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        waitText(root, "控糖小知识1");

        tap(root, "糖尿病");
        waitText(root, "糖尿病饮食要点");

        // the clinics of a category; the live courses' page.
        State s = d.server.state();
        // Clinics are added after the square showed, in categories 1 and 2, so the tab shows its
        // empty message until pulled down.
        ArticleRoutes.openClinic(s, mDoctor, "控糖义诊", s.now(), false).category = 1;
        ArticleRoutes.openClinic(s, mDoctor, "高血压义诊", s.now(), false).category = 2;
        tap(root, "诊所");
        View clinics = waitText(root, "暂无可预约的在线诊室");
        // Climbs from the empty message until an ancestor contains a shown SmartRefreshLayout.
        while (find(clinics, com.scwang.smart.refresh.layout.SmartRefreshLayout.class) == null) {
            clinics = (View) clinics.getParent();
        }
        find(clinics, com.scwang.smart.refresh.layout.SmartRefreshLayout.class).autoRefresh();  // the user pulls down
        StartDriver.idle();
        waitText(root, "控糖义诊");
        waitText(root, "高血压义诊");
        Fragment live = FragmentManager.findFragment(waitText(root, "全部科室"));
        tap(root, "全部科室");  // the live page shows the dialog in the square's pager, its parent
        DialogFragment categories = (DialogFragment) live.getParentFragmentManager().findFragmentByTag("ClinicCategoryDialog");
        // After this category is chosen, the first clinic disappears and only the second one stays
        // listed.
        tap(window(categories), "心脑血管");
        StartDriver.waitFor(() -> withText(root, "控糖义诊") == null);
        waitText(root, "高血压义诊");

        View tab = withText(root, "推荐");
        // The channel tabs list, found by climbing from the recommend tab's text.
        while (!(tab instanceof RecyclerView)) {
            tab = (View) tab.getParent();
        }
        RecyclerView tabs = (RecyclerView) tab;
        tap(root, "直播");
        StartDriver.waitFor(() -> String.valueOf(page(tabs)).endsWith("/h5/live/index?page=consul"));

        // the shop's page (its tab is an image, the last of the tabs).
        tabs.scrollToPosition(tabs.getAdapter().getItemCount() - 1);
        StartDriver.idle();
        // The shop tab has no text, so it is clicked by position after scrolling it into view.
        tabs.findViewHolderForAdapterPosition(tabs.getAdapter().getItemCount() - 1).itemView.performClick();
        StartDriver.idle();
        StartDriver.waitFor(() -> String.valueOf(page(tabs)).endsWith("/h5/shop/indexNew"));
    }

    @Test
    public void anArticleIsLikedFollowedAndCommented_itsDoctorsPageShowsThePackages() throws Exception {
        StartDriver d = new StartDriver();
        Activity main = square(d);
        State s = d.server.state();
        // Index 6 is the seventh post published, titled …7, the same one that is tapped.
        ArticleRoutes.Post post = ArticleRoutes.data(s).posts.get(6);
        tap(main.getWindow().getDecorView(), "控糖小知识7");
        Activity detail = d.next(main);
        assertTrue(detail instanceof ArticleDetailActivity);
        View root = detail.getWindow().getDecorView();
        waitText(root, "还没有评论，快来抢沙发吧");

        tap(root, "点赞");
        // Waits for the server to record the like; the count then shows "1".
        StartDriver.waitFor(() -> post.likedBy.size() == 1);
        assertEquals("1", ((android.widget.TextView) detail.findViewById(R.id.textview_like)).getText().toString());
        tap(root, "+ 关注");
        // The follow must reach the server before the button's text changes.
        StartDriver.waitFor(() -> ArticleRoutes.follows(s, PHONE, mDoctor));
        waitText(root, "已关注");

        tap(root, "写评论…");
        // The comment input is a dialog fragment, found by its tag.
        DialogFragment input = d.dialog((FragmentActivity) detail, "InputCommentDialog");
        ((EditText) window(input).findViewById(R.id.edittext_comment)).setText("讲得很清楚");
        tap(window(input), "发送");
        waitText(root, "讲得很清楚");
        // Exactly one comment is stored for the post.
        assertEquals(1, ArticleRoutes.comments(s, post).size());

        // The comment's menu; deleting empties the server's list, and the empty-comments message
        // returns.
        tap(root, "···");
        DialogFragment actions = d.dialog((FragmentActivity) detail, "CommentActionDialog");
        tap(window(actions), "删除");
        StartDriver.waitFor(() -> ArticleRoutes.comments(s, post).isEmpty());
        waitText(root, "还没有评论，快来抢沙发吧");
        d.screen("article", detail);

        // Tapping the avatar opens the doctor's page.
        detail.findViewById(R.id.imageview_doctor_avatar).performClick();
        Activity doctor = d.next(detail);
        assertTrue(doctor instanceof DoctorMainActivity);
        View page = doctor.getWindow().getDecorView();
        waitText(page, "服务包");
        // The package price 9900 shows as "99", and the follow made earlier shows as followed.
        assertTrue(StartDriver.texts(page).containsAll(java.util.List.of("王医生", "控糖管理包", "99", "已关注")));
        d.screen("doctor", doctor);
    }

    /** An article opened from the square, on a screen that a test can recreate. */
    private ActivityController<ArticleDetailActivity> articleScreen(StartDriver d) {
        Activity main = square(d);
        tap(main.getWindow().getDecorView(), "控糖小知识7");
        // The intent is taken from the shadow instead of going through the driver, so a controller
        // built from it can recreate the screen.
        StartDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<ArticleDetailActivity> detail =
                Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StartDriver.idle();
        // Waits until the comments have loaded, so tests start from a settled screen.
        waitText(detail.get().getWindow().getDecorView(), "还没有评论，快来抢沙发吧");
        return detail;
    }

    @Test
    public void theCommentBeingWrittenIsBackAfterTheArticleScreenIsRecreated() {
        StartDriver d = new StartDriver();
        ActivityController<ArticleDetailActivity> detail = articleScreen(d);
        tap(detail.get().getWindow().getDecorView(), "写评论…");
        d.dialog(detail.get(), "InputCommentDialog");

        // a turn of the phone: the dialog is made again from its saved state
        detail.recreate();
        StartDriver.idle();
        // The input dialog is made again from the screen's saved state.
        assertNotNull(detail.get().getSupportFragmentManager().findFragmentByTag("InputCommentDialog"));
    }

    @Test
    public void aTurnOfThePhoneWhileTheShareSheetShows_itClosesAndTheArticleGoesOn() {
        StartDriver d = new StartDriver();
        ActivityController<ArticleDetailActivity> detail = articleScreen(d);
        d.click(detail.get(), R.id.textview_share);
        d.dialog(detail.get(), "ArticleShareDialog");

        detail.recreate();
        StartDriver.idle();
        // The share sheet is not restored, while the article reloads and shows its comments again.
        assertNull(detail.get().getSupportFragmentManager().findFragmentByTag("ArticleShareDialog"));
        waitText(detail.get().getWindow().getDecorView(), "还没有评论，快来抢沙发吧");
    }
}
