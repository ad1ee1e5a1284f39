/*
 * Covers what happens between launch and login: the privacy agreement on the splash screen, the
 * guide pages and the update offer. Each test makes a StartDriver, launches the splash screen and
 * reads or writes the PrefMMKV flags start_agree, GuideShow and StartupImageVersion that decide
 * which screen follows. Tests set these flags and call restartProcess to begin from a chosen
 * state. JPush's registration id shows whether the SDKs were started: empty before agreeing,
 * filled after.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.jpush.android.api.JPushInterface;

import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.activity.splash.GuideActivity;
import com.prinozo.mmcassistant.activity.splash.GuideStartActivity;
import com.prinozo.mmcassistant.activity.splash.SplashActivity;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.webview.SystemWebActivity;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.routes.StartRoutes;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Privacy agreement, guide pages, app update. */
@RunWith(StandInRunner.class)
public class StartTest {

    @Test
    public void agreeingStartsTheSdksAndTheGuide_decliningCloses() {
        StartDriver d = new StartDriver();
        SplashActivity splash = d.launch(StartDriver.launcher());
        DialogFragment agree = d.dialog(splash, "StartAgreeDialog");
        assertTrue(String.join("", StartDriver.texts(agree.getDialog().getWindow().getDecorView())).contains("我们会收集您的手机号码"));
        // Before agreeing, the push SDK has no registration id.
        assertEquals("", JPushInterface.getRegistrationID(App.sApp));
        TextView protocol = agree.getDialog().findViewById(R.id.textview_protocol);
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.getText().length(), ClickableSpan.class);
        // The first clickable span of the protocol text opens the privacy policy, built here from
        // the started intent.
        links[0].onClick(protocol);
        Intent policy = shadowOf(splash).getNextStartedActivity();
        SystemWebActivity page = Robolectric.buildActivity(SystemWebActivity.class, policy).setup().get();
        assertEquals(d.server.url() + "/h5/agreement/privacy", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(StartDriver.texts(page).contains("用户隐私政策"));
        // Agreeing stores start_agree, starts the SDKs and moves on to the guide.
        d.click(agree, R.id.textview_ok);
        assertTrue(PrefMMKV.get().getBoolean("start_agree", false));
        assertFalse(JPushInterface.getRegistrationID(App.sApp).isEmpty());
        assertTrue(d.next(splash) instanceof GuideActivity);

        StartDriver d2 = new StartDriver();
        // start_agree is cleared so the second start shows the dialog again, this time to decline.
        PrefMMKV.get().putBoolean("start_agree", false);
        SplashActivity splash2 = d2.launch(StartDriver.launcher());
        d2.click(d2.dialog(splash2, "StartAgreeDialog"), R.id.textview_cancel);
        assertTrue(splash2.isFinishing());
        assertFalse(PrefMMKV.get().getBoolean("start_agree", false));
        // Declining finishes the splash screen, starts no screen and leaves start_agree false.
        assertNull(shadowOf(splash2).getNextStartedActivity());
    }

    @Test
    public void theAgreementOutlivesATurnOfThePhone() {
        StartDriver d = new StartDriver();
        // Built through a controller so the splash screen can be recreated with the dialog
        // showing.
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class, StartDriver.launcher()).setup();
        StartDriver.idle();
        d.dialog(screen.get(), "StartAgreeDialog");
        screen.recreate();
        StartDriver.idle();
        SplashActivity splash = screen.get();
        // The dialog is looked up again after recreation; agreeing on it still leads to the guide.
        d.click(d.dialog(splash, "StartAgreeDialog"), R.id.textview_ok);
        assertTrue(PrefMMKV.get().getBoolean("start_agree", false));
        assertTrue(d.next(splash) instanceof GuideActivity);
    }

    @Test
    public void firstStartShowsTheGuide_aNewImageVersionShowsItsPages() {
        StartDriver d = new StartDriver();
        SplashActivity splash = d.launch(StartDriver.launcher());
        d.click(d.dialog(splash, "StartAgreeDialog"), R.id.textview_ok);
        Activity guide = d.next(splash);
        // The guide has 5 pages; having shown them sets GuideShow and StartupImageVersion 1.
        assertEquals(5, ((ViewPager2) guide.findViewById(R.id.viewpager)).getAdapter().getItemCount());
        assertTrue(PrefMMKV.get().getBoolean("GuideShow", false));
        assertEquals(1, PrefMMKV.get().getInt("StartupImageVersion", -1));
        d.click(guide, R.id.btn_next);
        assertTrue(d.next(guide) instanceof LoginActivity);

        // Version 0 is below 1, so after a restart the splash opens GuideStartActivity with its 5
        // pages and the version goes back to 1.
        PrefMMKV.get().putInt("StartupImageVersion", 0);
        d.restartProcess();
        SplashActivity again = d.launch(StartDriver.launcher());
        Activity pages = d.next(again);
        assertTrue(pages instanceof GuideStartActivity);
        assertEquals(5, ((ViewPager2) pages.findViewById(R.id.viewpager)).getAdapter().getItemCount());
        assertEquals(1, PrefMMKV.get().getInt("StartupImageVersion", -1));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled_laterGoesOn() throws Exception {
        StartDriver d = new StartDriver();
        PrefMMKV.get().putBoolean("start_agree", true);
        PrefMMKV.get().putBoolean("GuideShow", true);
        PrefMMKV.get().putInt("StartupImageVersion", 1);
        // Agreed, guide shown and image version current, so the start goes straight to the update
        // check.
        d.restartProcess();
        // Published before launch so the splash is offered 4.9.0.
        StartRoutes.publishVersion(d.server.state(), "4.9.0", "修复了已知问题", false);

        SplashActivity splash = d.launch(StartDriver.launcher());
        DialogFragment upgrade = d.dialog(splash, "UpgradeDialog");
        assertTrue(StartDriver.texts(upgrade.getDialog().getWindow().getDecorView()).contains("修复了已知问题"));
        // OK downloads the APK and starts an ACTION_VIEW install intent from the application
        // context.
        d.click(upgrade, R.id.textview_ok);
        StartDriver.waitFor(() -> shadowOf(App.sApp).peekNextStartedActivity() != null);
        Intent install = shadowOf(App.sApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download lands under download/ in the external cache dir, or in the internal cache
        // when there is none.
        File apk = new File(App.sApp.getExternalCacheDir() != null ? App.sApp.getExternalCacheDir() : App.sApp.getCacheDir(), "download/4.9.0.apk");
        assertEquals("APK of version 4.9.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        SplashActivity again = d.launch(StartDriver.launcher());
        // Later on the offer goes on to the login screen.
        d.click(d.dialog(again, "UpgradeDialog"), R.id.textview_cancel);
        assertTrue(d.next(again) instanceof LoginActivity);
    }
}
