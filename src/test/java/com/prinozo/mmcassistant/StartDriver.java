package com.prinozo.mmcassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.activity.splash.SplashActivity;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.norveto.ppscale.PPBluetoothKit;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: drives the app as a user does (launch, wait for the next screen, read what it
 * shows) while the stand-in server answers, and writes screenshots. The app's requests run on
 * background threads and answer on the main looper, so every wait idles the main looper.
 */
public final class StartDriver {
    public static final String PHONE = "13800138000";

    /**
     * One server for all tests; each driver resets its state.
     */
    public final StandInServer server = StandInServer.shared();
    private int shot;

    /** A fresh server and an app process that has never started (Robolectric gives new data). */
    public StartDriver() {
        server.reset();
        // Undoes what an earlier test left in these singletons, as a fresh process starts. 0
        // undoes started()'s 1.
        DelaySdkInit.INSTANCE.setFirst(true);
        AppStatusManager.getInstance().setAppStatus(0);
        // the scale SDK's Bluetooth client of an earlier process
        PPBluetoothKit.INSTANCE.setBluetoothClient(null);
        // the customer-service button of an earlier process, which follows that process's App
        try {
            Field window = FloatingConsultWindow.class.getDeclaredField("instance");
            window.setAccessible(true);
            FloatingConsultWindow old = (FloatingConsultWindow) window.get(null);
            // Each test gets a new App. A window bound to an earlier App's context is replaced by
            // one for the current App.
            if (old != null && old.floatingView.getContext() != App.sApp) {
                window.set(null, null);
                FloatingConsultWindow.getInstance(App.sApp);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the process again, as Android does on the next launch: App.onCreate on the saved data. */
    public void restartProcess() {
        DelaySdkInit.INSTANCE.setFirst(true);
        AppStatusManager.getInstance().setAppStatus(0);
        // Runs onCreate again on the same App object; the saved preferences and the server's state
        // stay.
        App.sApp.onCreate();
    }

    /** As if the app had gone through its start (SplashActivity), for the screens opened directly. */
    public void started() {
        AppStatusManager.getInstance().setAppStatus(1);
    }

    /** Saves an agreed start and a login of the phone on the server, as a first start leaves them. */
    public void loggedInBefore(String phone) {
        State.User user = server.state().userOrRegister(phone);
        // The session's two tokens are saved under the two keys the app reads.
        State.Session session = server.state().login(user, "an earlier start");
        PrefMMKV.get().putBoolean("start_agree", true);
        PrefMMKV.get().putBoolean("GuideShow", true);
        PrefMMKV.get().putInt("StartupImageVersion", 1);
        SPUtils.put("user_id", user.id);
        SPUtils.put("new_access_token", session.newToken);
        SPUtils.put("access_token", session.oldToken);
        SPUtils.put("is_login", true);
        // Restarted so that App reads the saved login as it would on a later launch.
        restartProcess();
    }

    /** The launcher's intent, or one with the given data / extras. */
    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(App.sApp, SplashActivity.class.getName());
    }

    public SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        return splash;
    }

    /** The activity that the given one starts next, created and resumed. */
    public Activity next(Activity from) {
        // Peek first so the intent stays queued until it is there; waitFor fails after 20 seconds.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog fragment of the tag (its simple class name, as BaseDialog.showDialog tags it). */
    public DialogFragment dialog(FragmentActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // Idles after the fragment appears so that its dialog and views exist.
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        idle();
    }

    public void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Logs in on the login screen with the phone and the SMS code that the server sent. */
    public Activity logInBySms(Activity login, String phone) {
        type(login, com.prinozo.mmcassistant.R.id.edittext_phone, phone);
        click(login, com.prinozo.mmcassistant.R.id.textview_verify);
        waitFor(() -> server.state().smsCode(phone) != null);
        type(login, com.prinozo.mmcassistant.R.id.edittext_verifycode, server.state().smsCode(phone));
        click(login, com.prinozo.mmcassistant.R.id.textview_login);
        return login;
    }

    public static void idle() {
        // Ten rounds of 5 ms each, at least 50 ms: a reply posted by a background thread during
        // one round runs in the next.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            sleep(5);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        // 20 seconds, then the test fails rather than hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }

    /** The texts shown in the window (hints of empty fields in brackets). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                texts.add("[" + ((EditText) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints what the window shows and writes target/screens/NN-name.png. */
    public void screen(String name, View root) throws IOException {
        idle();
        System.out.println("== " + name + ": " + texts(root));
        // At least 1×1, because createBitmap throws on a zero size, as it would for a root that is
        // not laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Numbered per driver in the order taken, e.g. the third shot named login gives
        // 03-login.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void screen(String name, Activity activity) throws IOException {
        screen(name, activity.getWindow().getDecorView());
    }
}
