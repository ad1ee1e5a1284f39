/*
 * Tests the department tab by seeding departments, articles, live clinics and appointment slots
 * into the server state, then tapping through the screens by their visible texts. withText,
 * waitText and tap are a small find-and-tap kit that KnowledgeTest reuses. tap climbs from the
 * label to the nearest ancestor that listens for clicks, as a touch would reach it. departments
 * builds the two-department fixture shared by most tests, and bookingScreen chains keshiTab into
 * the booking screen. Each test makes its own StartDriver.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinozo.mmcassistant.activity.keshi.KeshiZhiboActivity;
import com.prinozo.mmcassistant.activity.yuyuedengji.YuyuedengjiActivity;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.webview.SystemPolyvWebActivity;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.State;
import com.prinozo.server.routes.ArticleRoutes;
import com.prinozo.server.routes.KeshiRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The department tab: the department and switching, its live clinics, booking. */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeshiTabTest {
    private static final String PHONE = StartDriver.PHONE;

    /** The first view under root that shows the text (or contains it). */
    static View withText(View root, String text) {
        // Only shown TextViews count, so a label hidden in another tab or page is passed over.
        // contains is used, so a fragment such as "余\n3" matches inside a longer text. The search
        // is pre-order, so the first match in layout order wins.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches again after the wait, so the view returned is the one present once the looper has
     * idled.
     */
    static View waitText(View root, String text) {
        StartDriver.waitFor(() -> withText(root, text) != null);
        return withText(root, text);
    }

    /** Taps the text as a user does: the nearest view that takes clicks gets it. */
    static void tap(View root, String text) {
        View view = waitText(root, text);
        // Climbs until a view has a click listener or the parent is no longer a View (the top of
        // the window); with no listener anywhere, the top view gets the click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        StartDriver.idle();
    }

    /**
     * A dialog's views live in its own window, not under the activity's decor view, so dialog
     * checks search from here.
     */
    static View window(DialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** A user in two departments; the first, current one with its labels, banner, doctor and news. */
    private static KeshiRoutes.Workroom[] departments(StartDriver d) {
        // Only the first department gets a business label, an exam project, a banner whose action
        // jumps to the booking page, and a doctor with news; the second stays bare so a switch to
        // it can show the label gone.
        State s = d.server.state();
        KeshiRoutes.Workroom first = KeshiRoutes.addDepartment(s, "第一人民医院", "内分泌科", false);
        KeshiRoutes.Workroom second = KeshiRoutes.addDepartment(s, "中心医院", "心内科", false);
        KeshiRoutes.join(s, PHONE, first);
        KeshiRoutes.join(s, PHONE, second);
        KeshiRoutes.addBusiness(s, first, "糖尿病管理");
        KeshiRoutes.setExamProject(s, first, "眼底检查", d.server.url() + "/h5/exam");
        KeshiRoutes.addBanner(s, first, d.server.url() + "/files/banner.png",
                JsonParser.parseString("{\"action\":2,\"data\":{\"page\":\"reserv\"}}").getAsJsonObject());
        ArticleRoutes.Doctor doctor = ArticleRoutes.addDoctor(s, "王医生", first);
        // Setting workroomId ties the article to the first department, so it shows in that tab's
        // news.
        ArticleRoutes.publish(s, doctor.id, "内分泌科本周义诊通知").workroomId = first.workroom_id;
        return new KeshiRoutes.Workroom[]{first, second};
    }

    private static Activity keshiTab(StartDriver d) {
        d.loggedInBefore(PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        d.click(main, R.id.ll_keshi);
        return main;
    }

    /** The booking screen, from 预约登记 of the department tab, with the calendar permitted. */
    private static Activity bookingScreen(StartDriver d) {
        // The calendar permissions are granted before the screen opens, so booking is not held up
        // by a permission request.
        shadowOf(App.sApp).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity main = keshiTab(d);
        // The department tab's own entry (the message tab holds one of the same name).
        View tab = waitText(main.getWindow().getDecorView(), "内分泌科·网上社区");
        // Climbs from the department header to the nearest ancestor that also holds "预约登记", so the
        // tap lands on this tab's entry and not the message tab's one.
        while (withText(tab, "预约登记") == null) {
            tab = (View) tab.getParent();
        }
        tap(tab, "预约登记");
        return d.next(main);
    }

    @Test
    public void theTabShowsTheCurrentDepartment_switchingSavesAndShowsTheOther() throws Exception {
        StartDriver d = new StartDriver();
        KeshiRoutes.Workroom[] rooms = departments(d);
        Activity main = keshiTab(d);
        View root = main.getWindow().getDecorView();
        waitText(root, "内分泌科·网上社区");
        waitText(root, "内分泌科本周义诊通知");
        assertTrue(StartDriver.texts(root).containsAll(java.util.List.of("第一人民医院", "糖尿病管理", "眼底检查", "预约登记")));
        d.screen("keshi", main);

        // The page "我的科室" (/my/workroom) switches through the bridge's jump.
        JsonObject data = JsonParser.parseString("{\"page\":\"workroom\",\"params\":{\"workroomId\":"
                + rooms[1].workroom_id + "}}").getAsJsonObject();
        // Action 2 to the "workroom" page with the second department's id; the raw JSON string is
        // passed as the jump's last argument.
        JumpHandler.jump((FragmentActivity) main, 2, null, data, "{\"action\":2,\"data\":" + data + "}");
        // The switch opens a new main screen, which must show the second department.
        Activity again = d.next(main);
        waitText(again.getWindow().getDecorView(), "心内科·网上社区");
        assertTrue(StartDriver.texts(again).contains("中心医院"));
        // The business label belongs to the first department only, so it must be gone after the
        // switch.
        assertFalse(StartDriver.texts(again).contains("糖尿病管理"));
        // The choice is saved on the server, which journals the new current department.
        StartDriver.waitFor(() -> d.server.state().journal().stream().anyMatch(e -> e.contains("current department 心内科")));
    }

    @Test
    public void theLiveMenuListsTheDepartmentsClinics_aLiveOneOpensItsRoom() {
        StartDriver d = new StartDriver();
        KeshiRoutes.Workroom[] rooms = departments(d);
        ArticleRoutes.Doctor doctor = ArticleRoutes.addDoctor(d.server.state(), "李医生", rooms[0]);
        // Only this clinic belongs to the current department; the one added next is in the second
        // department and must not be listed.
        ArticleRoutes.Clinic live = ArticleRoutes.openClinic(d.server.state(), doctor, "控糖直播间", d.server.state().now(), true);
        ArticleRoutes.openClinic(d.server.state(), ArticleRoutes.addDoctor(d.server.state(), "赵医生", rooms[1]),
                "心内科诊室", d.server.state().now(), true);
        Activity main = keshiTab(d);
        tap(main.getWindow().getDecorView(), "科室直播");
        Activity zhibo = d.next(main);
        assertTrue(zhibo instanceof KeshiZhiboActivity);
        View root = zhibo.getWindow().getDecorView();
        waitText(root, "控糖直播间");
        assertTrue(withText(root, "心内科诊室") == null);

        tap(root, "进入诊室");
        Intent room = shadowOf(zhibo).getNextStartedActivity();
        assertEquals(SystemPolyvWebActivity.class.getName(), room.getComponent().getClassName());
        // The live room is a web page whose URL carries the clinic's id.
        assertEquals(d.server.url() + "/h5/oc/live?id=" + live.id, room.getStringExtra("url"));
    }

    @Test
    public void bookingATimeIsKept_aFullOneCantBeChosenAndIsRefused() {
        StartDriver d = new StartDriver();
        State s = d.server.state();
        KeshiRoutes.Workroom room = departments(d)[0];
        // "common" opens plain time-slot booking; the MMC test uses "mmc", which adds a choice of
        // doctor.
        KeshiRoutes.openAppointments(s, room, "糖尿病门诊", "common");
        // Day 1 gets three slots with 1, 1 and 2 places. Another user takes the only place of the
        // first one, so the day shows 0 + 1 + 2 = 3 left, as "余\n3".
        KeshiRoutes.Slot full = KeshiRoutes.addSlot(s, room, 1, "08:00", "09:00", 1);
        KeshiRoutes.Slot last = KeshiRoutes.addSlot(s, room, 1, "09:00", "10:00", 1);
        KeshiRoutes.addSlot(s, room, 1, "10:00", "11:00", 2);
        KeshiRoutes.book(s, "13900139000", full);
        Activity booking = bookingScreen(d);
        assertTrue(booking instanceof YuyuedengjiActivity);
        View root = booking.getWindow().getDecorView();
        waitText(root, "糖尿病门诊");
        tap(root, "余\n3");

        // The full time can't be chosen; the last place of another goes to someone else meanwhile.
        DialogFragment times = d.dialog((FragmentActivity) booking, "YuyueConfirmDialog");
        assertTrue(StartDriver.texts(window(times)).contains("约满"));
        // A full slot can't be selected, so the confirm that follows finds no time chosen.
        tap(window(times), "08:00-09:00");
        tap(window(times), "确认预约");
        assertEquals("您还没有选择时间段", ShadowToast.getTextOfLatestToast());
        tap(window(times), "09:00-10:00");
        // A second user takes the last place of the selected slot after it was chosen and before
        // the confirm, so the server refuses the booking.
        KeshiRoutes.book(s, "13700137000", last);
        tap(window(times), "确认预约");
        StartDriver.waitFor(() -> "该时段已约满，请选择其他时段".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(KeshiRoutes.bookings(s, PHONE).isEmpty());

        // The refused time leaves the day's count as it was; a booking lowers it on the screen.
        tap(root, "余\n3");
        times = d.dialog((FragmentActivity) booking, "YuyueConfirmDialog");
        tap(window(times), "10:00-11:00");
        tap(window(times), "确认预约");
        d.dialog((FragmentActivity) booking, "YuyueFinishDialog");
        assertEquals(1, KeshiRoutes.bookings(s, PHONE).size());
        assertEquals("10:00-11:00", KeshiRoutes.bookings(s, PHONE).get(0).get("time").getAsString());
        // After the 10:00 booking the screen lowers its own count by one, from 3 to 2.
        assertTrue(withText(root, "余\n2") != null);

        // 我的预约: the page of the bookings.
        d.click(booking, R.id.tv_my_order);
        Intent list = shadowOf(booking).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(d.server.url() + "/h5/my/order", list.getStringExtra("H5_URL"));
    }

    @Test
    public void anMmcBookingWithADoctorEndsInItsConfirmation() {
        StartDriver d = new StartDriver();
        State s = d.server.state();
        // true makes this an MMC department, which books with a doctor's schedule.
        KeshiRoutes.Workroom room = KeshiRoutes.addDepartment(s, "第一人民医院", "内分泌科", true);
        KeshiRoutes.join(s, PHONE, room);
        KeshiRoutes.openAppointments(s, room, "MMC门诊", "mmc");
        // A schedule for doctor 501 on day 1 with 2 places, so the day shows "余\n2".
        KeshiRoutes.addSchedule(s, room, 501, "李医生", 1, "09:30", "10:00", 2);
        Activity booking = bookingScreen(d);
        tap(booking.getWindow().getDecorView(), "余\n2");
        DialogFragment times = d.dialog((FragmentActivity) booking, "YuyueDocConfirmDialog");
        tap(window(times), "李医生");
        tap(window(times), "09:30-10:00");
        // The doctor and the time must both be chosen before button_ok books the slot and brings
        // up the finish dialog.
        d.click(times, R.id.button_ok);
        DialogFragment done = d.dialog((FragmentActivity) booking, "YuyueFinishDialog");
        assertTrue(StartDriver.texts(window(done)).contains("预约成功"));
        assertEquals(1, KeshiRoutes.bookings(s, PHONE).size());
    }
}
