/*
 * Checks the main screen's bottom tabs and how it handles an incoming family-group invite:
 * agreeing, refusing after a back press, and surviving recreation with the answer dialog gone. It
 * also checks where a push notification, a web link or a chat push lands. Each test seeds the
 * server, logs the user in and launches the app through `StartDriver`. Results are read from the
 * pager's current item, the dialogs shown and the server's journal.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.routes.ImRoutes;
import com.prinozo.server.routes.StartRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The main screen's tabs and the relatives' invites, push notifications and links. */
@RunWith(StandInRunner.class)
public class MainScreenTest {

    /**
     * The selected tab is the ViewPager2's current item index.
     */
    private static int tab(Activity main) {
        return ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem();
    }

    /** A user logged in before, whom 张三 has invited to the family group of 王医生. */
    private static StartDriver invitedToAFamilyGroup() {
        StartDriver d = new StartDriver();
        d.loggedInBefore(StartDriver.PHONE);
        String group = ImRoutes.group(d.server.state(), "家庭群", "2030-12-31", 21,
                ImRoutes.doctor(d.server.state(), "王医生", false), "13900139000");
        StartRoutes.invite(d.server.state(), StartDriver.PHONE, "张三邀请您加入家庭群", group);
        return d;
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void tabsSwitch_anInviteIsAskedAndTheAnswerSaved() {
        StartDriver d = invitedToAFamilyGroup();
        Activity main = d.next(d.launch(StartDriver.launcher()));
        DialogFragment notice = d.dialog((FragmentActivity) main, "ImInviteFriendNoticeDialog");
        assertTrue(StartDriver.texts(notice.getDialog().getWindow().getDecorView()).contains("张三邀请您加入家庭群"));
        d.click(notice, R.id.button_agree);
        d.dialog((FragmentActivity) main, "ImInviteFriendSuccessDialog");
        // Agreeing is recorded by the server before the success dialog is checked off.
        assertTrue(d.server.state().journal().stream().anyMatch(e -> e.startsWith("invite 1 agreed")));

        assertEquals(0, tab(main));
        // Bottom-bar items map to pager pages: `ll_keshi` to 2 and `ll_wode` to 4. The selected
        // item's icon is marked selected.
        d.click(main, R.id.ll_keshi);
        assertEquals(2, tab(main));
        assertTrue(main.findViewById(R.id.iv_keshi).isSelected());
        d.click(main, R.id.ll_wode);
        assertEquals(4, tab(main));
        // the group of the agreed invite is among the chats
        d.click(main, R.id.ll_xiaoxi);
        StartDriver.waitFor(() -> StartDriver.texts(main).contains("家庭群"));
    }

    @Test
    public void backOnTheSecondAskOfAnInvite_itIsStillAnswered() {
        StartDriver d = invitedToAFamilyGroup();
        Activity main = d.next(d.launch(StartDriver.launcher()));
        d.click(d.dialog((FragmentActivity) main, "ImInviteFriendNoticeDialog"), R.id.button_deny);
        DialogFragment again = d.dialog((FragmentActivity) main, "ImInviteFriendAgainDialog");
        // A back press on the second ask must not end the flow: the dialog is still there to
        // answer, and the refusal still reaches the server.
        again.getDialog().onBackPressed();
        StartDriver.idle();
        d.click(again, R.id.button_deny);
        StartDriver.waitFor(() -> d.server.state().journal().stream().anyMatch(e -> e.startsWith("invite 1 refused")));
    }

    @Test
    public void aTurnOfThePhoneWhileAJoinedInviteShows_theMainScreenGoesOn() {
        StartDriver d = invitedToAFamilyGroup();
        // location allowed before, so the home tab asks for no permission
        shadowOf(App.sApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        d.started();
        // Built directly rather than through the launcher so that the controller can recreate it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        d.click(d.dialog(main.get(), "ImInviteFriendNoticeDialog"), R.id.button_agree);
        d.dialog(main.get(), "ImInviteFriendSuccessDialog");
        main.recreate();
        StartDriver.idle();
        // After recreation, the success dialog is not shown again, and the tabs still work.
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("ImInviteFriendSuccessDialog"));
        d.click(main.get(), R.id.ll_wode);
        assertEquals(4, tab(main.get()));
    }

    @Test
    public void aPushOrALinkOpensItsTab_anImPushItsChat() {
        StartDriver d = new StartDriver();
        d.loggedInBefore(StartDriver.PHONE);
        // A notification payload with action 2 and page "my" must open tab 4.
        Intent push = StartDriver.launcher().putExtra("JMessageExtra",
                "{\"n_extras\":{\"action\":2,\"data\":{\"page\":\"my\"},\"message\":{\"type\":\"1\",\"subType\":\"2\"}}}");
        assertEquals(4, tab(d.next(d.launch(push))));

        // Each launch runs in a fresh process, so one intent's routing does not carry over to the
        // next.
        d.restartProcess();
        String jump = "{\"action\":2,\"data\":{\"page\":\"square\",\"params\":{\"squareTab\":\"\"}}}";
        // A web link carries the same jump JSON, URL-encoded in `jumpTo`. Page "square" opens tab
        // 3.
        Intent link = StartDriver.launcher().setData(Uri.parse(d.server.url() + "/h5/common/jump?jumpTo=" + Uri.encode(jump)));
        assertEquals(3, tab(d.next(d.launch(link))));

        d.restartProcess();
        // A chat push's sender is passed on to the main activity's intent as `imSender`.
        Intent imPush = StartDriver.launcher().putExtra("ext", "{\"entity\":{\"sender\":\"doctor42\",\"chatType\":1}}");
        Activity main = d.next(d.launch(imPush));
        assertTrue(main instanceof MainActivity);
        assertEquals("doctor42", main.getIntent().getStringExtra("imSender"));
    }
}
