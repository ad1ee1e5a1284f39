/*
 * Drives the login screens against a server whose state each test reads and edits directly,
 * checking both what the app shows and what the server recorded. Each test builds its own
 * StartDriver, prepares server and saved-preference state, then launches or builds an activity,
 * types into views by id, clicks, and follows the next started activity. A user's password or
 * written-off flag is set on the server before the screen acts, so the response path under test is
 * taken. The flag is read again afterwards to confirm that the app's request changed it.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.activity.login.ModifyPassActivity;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The saved login, one-tap login, SMS code and password login, a new password. */
@RunWith(StandInRunner.class)
public class LoginTest {

    @Test
    public void aSavedLoginOpensTheMainScreen_anExpiredOneAsksAgain() {
        // The first half launches after a saved login and expects the main screen, with the
        // current user's phone and id filled in and the IM account logged in the server journal;
        // the account name is "u" followed by the user id.
        StartDriver d = new StartDriver();
        d.loggedInBefore(StartDriver.PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        assertTrue(main instanceof MainActivity);
        int id = d.server.state().user(StartDriver.PHONE).id;
        assertEquals(StartDriver.PHONE, CurrentUserInfo.get().userInfo.cell);
        assertEquals(id, CurrentUserInfo.get().userId);
        assertTrue(d.server.state().journal().contains("IM account u" + id + " for user " + id));

        StartDriver d2 = new StartDriver();
        d2.loggedInBefore(StartDriver.PHONE);
        // A second driver repeats the setup but moves the server clock one millisecond past the
        // token lifetime (seconds scaled by 1000), so the saved login no longer counts and the
        // launch must fall back to the login screen.
        d2.server.state().advanceClock(State.TOKEN_SECONDS * 1000L + 1);
        assertTrue(d2.next(d2.launch(StartDriver.launcher())) instanceof LoginActivity);
    }

    @Test
    public void oneTapLogsInWithTheSimsNumber() {
        StartDriver d = new StartDriver();
        d.loggedInBefore(StartDriver.PHONE);
        // Clearing saved preferences drops the earlier login, so the launch must take the one-tap
        // path; the ready SIM state and the system property supply the number it logs in with.
        SPUtils.clear(App.sApp);
        shadowOf((TelephonyManager) App.sApp.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        System.setProperty("mmc.onekey.phone", "13900139000");
        try {
            Activity main = d.next(d.launch(StartDriver.launcher()));
            assertTrue(main instanceof MainActivity);
        } finally {
            // Cleared in finally so a failing assertion cannot leave the property set for later
            // tests in the same JVM.
            System.clearProperty("mmc.onekey.phone");
        }
        // After the one-tap login the server holds a user for that number, and its id must be the
        // one the app saved under user_id.
        State.User user = d.server.state().user("13900139000");
        assertEquals(user.id, (int) (Integer) SPUtils.get("user_id", 0));
    }

    @Test
    public void smsCodeAndPasswordLogins_aWrongCodeIsRefused_aWrittenOffAccountIsRecovered() {
        StartDriver d = new StartDriver();
        d.started();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        d.type(login, R.id.edittext_phone, StartDriver.PHONE);
        d.click(login, R.id.textview_verify);
        // The code is sent asynchronously, so the test waits until the server holds one for the
        // phone before typing.
        StartDriver.waitFor(() -> d.server.state().smsCode(StartDriver.PHONE) != null);
        // Picks a code that surely differs from the real one: if the server sent 000000 the wrong
        // code is 111111, otherwise it is 000000.
        d.type(login, R.id.edittext_verifycode, "000000".equals(d.server.state().smsCode(StartDriver.PHONE)) ? "111111" : "000000");
        d.click(login, R.id.textview_login);
        StartDriver.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no activity and stores no access token; the empty default passed
        // to SPUtils.get stands for an absent token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SPUtils.get("new_access_token", ""));
        d.type(login, R.id.edittext_verifycode, d.server.state().smsCode(StartDriver.PHONE));
        d.click(login, R.id.textview_login);
        assertTrue(d.next(login) instanceof MainActivity);
        assertFalse(((String) SPUtils.get("new_access_token", "")).isEmpty());

        State.User user = d.server.state().user(StartDriver.PHONE);
        // Giving the existing user a password on the server lets the password form, reached
        // through textview_switch, log in with it.
        user.password = "secret1";
        LoginActivity byPassword = Robolectric.buildActivity(LoginActivity.class).setup().get();
        d.type(byPassword, R.id.edittext_phone, StartDriver.PHONE);
        d.click(byPassword, R.id.textview_switch);
        d.type(byPassword, R.id.edittext_pass, "secret1");
        d.click(byPassword, R.id.textview_login);
        assertTrue(d.next(byPassword) instanceof MainActivity);

        // With the user marked written off, the SMS login is answered with the recover dialog;
        // agreeing must clear the flag on the server and reach the main screen.
        user.writtenOff = true;
        LoginActivity writtenOff = Robolectric.buildActivity(LoginActivity.class).setup().get();
        d.logInBySms(writtenOff, StartDriver.PHONE);
        d.click(d.dialog(writtenOff, "UserRecoverDialog"), R.id.textview_ok);
        assertTrue(d.next(writtenOff) instanceof MainActivity);
        assertFalse(user.writtenOff);
    }

    @Test
    public void aRotationWhileAskingToRecoverAWrittenOffAccountKeepsTheLogin() {
        StartDriver d = new StartDriver();
        d.started();
        // userOrRegister creates the user if absent, so the written-off flag can be set before any
        // login.
        State.User user = d.server.state().userOrRegister(StartDriver.PHONE);
        user.writtenOff = true;
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        d.logInBySms(controller.get(), StartDriver.PHONE);
        d.dialog(controller.get(), "UserRecoverDialog");
        // Recreating the activity while the recover dialog shows stands for a rotation; after
        // idling, a second tap on login must bring the dialog back with the typed phone and code
        // kept, and agreeing still recovers the account.
        controller.recreate();
        StartDriver.idle();
        LoginActivity login = controller.get();
        d.click(login, R.id.textview_login);
        d.click(d.dialog(login, "UserRecoverDialog"), R.id.textview_ok);
        assertTrue(d.next(login) instanceof MainActivity);
        assertFalse(user.writtenOff);
    }

    @Test
    public void aNewPasswordIsSetWithTheSmsCode() {
        StartDriver d = new StartDriver();
        // The user must exist before the screen asks for a code; the screen finishing is the sign
        // the server accepted the new password, which the toast and the stored password then
        // confirm.
        State.User user = d.server.state().userOrRegister(StartDriver.PHONE);
        d.started();
        ModifyPassActivity screen = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
        d.type(screen, R.id.edittext_phone, StartDriver.PHONE);
        d.click(screen, R.id.textview_verify);
        StartDriver.waitFor(() -> d.server.state().smsCode(StartDriver.PHONE) != null);
        d.type(screen, R.id.edittext_verifycode, d.server.state().smsCode(StartDriver.PHONE));
        d.type(screen, R.id.edittext_pass, "newpass8");
        d.click(screen, R.id.textview_login);
        StartDriver.waitFor(screen::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass8", user.password);
    }
}
