package com.prinozo.mmcassistant;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.activity.splash.SplashActivity;
import com.prinozo.server.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B -q test -Dtest=StartProgram): the stand-in server, then the
 * app as a phone starts it (App, then SplashActivity from the launcher), through the first start
 * of a new user (agreement, guide, login by SMS code) to the main screen, and a second start that
 * finds the login again. Prints what each screen shows and writes target/screens/*.png.
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        StartDriver d = new StartDriver();
        // The server's address is the base that the app's requests go to.
        System.out.println("stand-in server at " + d.server.url());

        System.out.println("-- first start");
        SplashActivity splash = d.launch(StartDriver.launcher());
        DialogFragment agree = d.dialog(splash, "StartAgreeDialog");
        d.screen("splash", splash);
        // The agreement dialog has its own window, so its decor view is drawn apart from the
        // splash.
        d.screen("agreement", agree.getDialog().getWindow().getDecorView());
        d.click(agree, R.id.textview_ok);

        Activity guide = d.next(splash);
        d.screen("guide", guide);
        d.click(guide, R.id.btn_next);

        Activity login = d.next(guide);
        d.screen("login", login);
        d.logInBySms(login, StartDriver.PHONE);
        Activity main = d.next(login);
        if (!(main instanceof MainActivity)) {
            throw new AssertionError("landed on " + main);
        }
        d.screen("main", main);

        System.out.println("-- second start");
        // No new driver: the saved login and the server's state carry over to the second start.
        d.restartProcess();
        Activity splash2 = d.launch(StartDriver.launcher());
        // Agreement, guide and login are skipped; the splash goes straight to the main screen.
        Activity main2 = d.next(splash2);
        if (!(main2 instanceof MainActivity)) {
            throw new AssertionError("the second start landed on " + main2);
        }
        d.screen("main-again", main2);

        System.out.println("-- saved on the stand-in server");
        // What the server recorded during both starts.
        for (String entry : d.server.state().journal()) {
            System.out.println("  " + entry);
        }
    }
}
