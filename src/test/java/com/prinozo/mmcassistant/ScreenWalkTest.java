/*
 * Walks the app's first start, every main tab and the measurement chooser by simulated finger
 * taps, asserting the screen reached after each step. Every tap goes through the three-argument
 * touch. It waits for idle and then walks the whole window with checkControls. Next it requires
 * the target to be shown and fully on screen, and then sends a down and an up event at its centre
 * through the root. The place method measures every rectangle relative to the root's own window
 * position, so dialog decor views and activity decor views are checked alike.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prinozo.mmcassistant.activity.home.celiang.ChooseCeliangItemActivity;
import com.prinozo.mmcassistant.activity.splash.SplashActivity;
import com.prinozo.mmcassistant.util.NoDoubleClick;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.routes.HomeRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way in by touch on a phone of 360 by 740 dp: the first start (agreement, guide, login by SMS
 * code), each tab of the main screen, and the home tab's choice of the measurement to follow. Every
 * control touched, and every control that the reached screens show, must be more than 0 px, lie on
 * the screen and take the touch at its centre.
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void firstStartTabsAndAChoiceByTouch() {
        StartDriver d = new StartDriver();
        // The test phone is joined to a department in the server state before the app is launched.
        HomeRoutes.joinDept(d.server.state(), StartDriver.PHONE, 7, "人民医院", 21, "内分泌科");
        SplashActivity splash = d.launch(StartDriver.launcher());
        View agreement = d.dialog(splash, "StartAgreeDialog").getDialog().getWindow().getDecorView();
        touch(agreement, R.id.textview_ok);
        Activity guide = d.next(splash);
        touch(guide, R.id.btn_next);

        Activity login = d.next(guide);
        touch(login, R.id.edittext_phone);
        d.type(login, R.id.edittext_phone, StartDriver.PHONE);
        touch(login, R.id.textview_verify);
        // The code reaches the server asynchronously after the verify tap, so the test waits until
        // the state holds one before typing it.
        StartDriver.waitFor(() -> d.server.state().smsCode(StartDriver.PHONE) != null);
        d.type(login, R.id.edittext_verifycode, d.server.state().smsCode(StartDriver.PHONE));
        touch(login, R.id.textview_login);
        Activity main = d.next(login);

        // The tabs and the expected pager pages are paired by index. The home tab comes last so
        // that page 0 is showing when the big card is tapped.
        int[] tabs = {R.id.ll_xiaoxi, R.id.ll_keshi, R.id.ll_guanchang, R.id.ll_wode, R.id.ll_shouye};
        int[] pages = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            touch(main, tabs[i]);
            assertEquals(pages[i], ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
        }

        touch(main, R.id.ll_choose_big_card);
        Activity choose = d.next(main);
        assertTrue(choose instanceof ChooseCeliangItemActivity);
        RecyclerView tiles = choose.findViewById(R.id.recyclerview);
        // Only the first row's item_layout is tapped, and it is located through the row itself
        // because every row carries that id.
        touch(choose.getWindow().getDecorView(), tiles.getChildAt(0).findViewById(R.id.item_layout));
        assertTrue(((TextView) choose.findViewById(R.id.tv_hint)).getText().toString().startsWith("你选择关注"));
        touch(choose, R.id.button_save);
        // Saving a choice finishes the chooser.
        assertTrue(choose.isFinishing());
    }

    private static void touch(Activity activity, int id) {
        touch(activity.getWindow().getDecorView(), activity.findViewById(id));
    }

    private static void touch(View root, int id) {
        touch(root, root.findViewById(id));
    }

    /** Checks the window's controls, then touches the view at its centre as a finger does. */
    private static void touch(View root, View view) {
        // Waiting for idle first lets layout settle, so the checks see final positions.
        StartDriver.idle();
        checkControls(root, root, false);
        Rect place = place(view, root);
        assertTrue(name(view) + " is not on the screen", view.isShown() && onScreen(place, root));
        NoDoubleClick.recordLastClickTime();
        // Down and up share one timestamp, a zero-length press that still counts as a tap.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // For example, a place of (10,20)-(110,60) gives a touch at (60,40).
            MotionEvent event = MotionEvent.obtain(now, now, action, place.exactCenterX(), place.exactCenterY(), 0);
            // Dispatching from the root makes hit-testing decide which view gets the event, so a
            // covering view would take the tap instead of the target.
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // A second idle lets the click handlers and any screen change run before the next step.
        StartDriver.idle();
    }

    /** Each shown control of the window that code listens to is more than 0 px and, outside scrolling views, on the screen. */
    private static void checkControls(View root, View view, boolean scrolled) {
        // Views that are not shown are skipped together with their whole subtree.
        if (!view.isShown()) {
            return;
        }
        Rect place = place(view, root);
        // With a root 720 px wide, a pager page whose left edge is at 720 fails this test, and
        // none of its children is checked.
        if (place.left >= root.getWidth() || place.right <= 0) {
            return; // a page of a pager beside the one shown
        }
        // Controls inside a scrolling ancestor may lie partly off screen, so they need only a
        // non-zero size. All other controls must be fully on screen.
        if ((view.hasOnClickListeners() || view instanceof EditText)
                && (scrolled ? place.width() == 0 || place.height() == 0 : !onScreen(place, root))) {
            throw new AssertionError(name(view) + " is 0 px or off the screen: " + place.toShortString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Once any ancestor scrolls, the flag stays true for everything below it.
                checkControls(root, group.getChildAt(i), scrolled || scrolls(view));
            }
        }
    }

    private static boolean scrolls(View view) {
        return view instanceof ScrollView || view instanceof NestedScrollView || view instanceof AbsListView
                || view instanceof RecyclerView && !(view.getParent() instanceof ViewPager2);
    }

    private static boolean onScreen(Rect place, View root) {
        // Width and height must both be above zero, while edges may lie exactly on the root's
        // bounds.
        return place.width() > 0 && place.height() > 0 && place.left >= 0 && place.top >= 0
                && place.right <= root.getWidth() && place.bottom <= root.getHeight();
    }

    private static Rect place(View view, View root) {
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        int left = at[0] - rootAt[0];
        int top = at[1] - rootAt[1];
        // A view at (40,300) in the window under a root at (0,50) gets top 250.
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    private static String name(View view) {
        // A view without an id is named by its toString.
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }
}
