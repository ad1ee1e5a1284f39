/*
 * Tests the my tab of the main screen and the screens it leads to, against the server state held
 * by a fresh StartDriver in each test. wodeTab() logs in, launches the main screen and taps the
 * tab, and wode() finds the WodeFragment's view. open(), page(), waitToast() and waitText()
 * advance the looper until the next screen, web URL, toast or text appears. Each test changes
 * something through the UI, then checks the server's user record, its stored data or its journal,
 * and what the app shows. Some checks run after d.restartProcess(), to prove a change persisted
 * past a restart.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.activity.wode.BarCodeDialog;
import com.prinozo.mmcassistant.activity.wode.ReminderSettingActivity;
import com.prinozo.mmcassistant.activity.wode.WodeFragment;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.State;
import com.prinozo.server.routes.WodeRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The my tab: profile and barcode, phone, log out and cancel, agreements,
 * reminders, records, share; and the feedback screen that a jump to "feedback" opens.
 */
@RunWith(StandInRunner.class)
public class WodeTabTest {
    /**
     * Every test's user logs in with this number, so its user record on the server is found by it.
     */
    private static final String PHONE = StartDriver.PHONE;

    /** The logged-in user on the my tab of the main screen. */
    static Activity wodeTab(StartDriver d) {
        // The user must exist as logged in before the launch, so the launcher lands on the main
        // screen. Camera and storage permissions are granted for the avatar picker.
        d.loggedInBefore(PHONE);
        shadowOf(App.sApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        d.click(main, R.id.ll_wode);
        return main;
    }

    static View wode(Activity main) {
        // Looks through the main screen's fragments for the WodeFragment and returns its view. If
        // the tab was never added, the test fails at once.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WodeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    /** Taps the view and returns the screen it opens. */
    static Activity open(StartDriver d, Activity from, View view) {
        // Taps, lets pending work run, then returns the screen the tap started, built by the
        // driver.
        view.performClick();
        StartDriver.idle();
        return d.next(from);
    }

    /** The URL of the web page the activity opened last. */
    private static String page(Activity from) {
        // Waits because some taps start their page only after asynchronous work. Taking the intent
        // also removes it, so the next call sees the following page.
        StartDriver.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getStringExtra("H5_URL");
    }

    private static void waitToast(String text) {
        StartDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the text, letting frames pass: lists and grids make their rows when laid out. */
    static View waitText(View root, String text) {
        // Each poll advances the main looper by 16 ms, about one frame at 60 Hz. Rows of lists and
        // grids are created only as layout passes run.
        StartDriver.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            return KeshiTabTest.withText(root, text) != null;
        });
        return KeshiTabTest.withText(root, text);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the bitmap's pixels, width times height, into a luminance source. The reader then
        // tries every format it knows and throws if it finds no code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /**
     * Collects NumberPickers depth first in layout order. For the date dialog, that gives year,
     * month and day as indexes 0, 1 and 2.
     */
    private static List<NumberPicker> wheels(View root) {
        List<NumberPicker> wheels = new ArrayList<>();
        if (root instanceof NumberPicker) {
            wheels.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                wheels.addAll(wheels(((ViewGroup) root).getChildAt(i)));
            }
        }
        return wheels;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTabShowsTheProfileAndBarcode_editsAndANewAvatarAreSavedAndShown() throws Exception {
        StartDriver d = new StartDriver();
        Activity main = wodeTab(d);
        State.User user = d.server.state().user(PHONE);
        // The barcode is the user id zero-padded to 12 digits; id 42 would give "000000000042".
        String barcode = String.format("%012d", user.id);
        View wode = wode(main);
        // Waits for the display name a new user is given. The profile loads asynchronously, so the
        // barcode text is read only after the tab has filled in.
        waitText(wode, "健康用户8000");
        assertTrue(StartDriver.texts(wode).contains("NO." + barcode));
        d.screen("wode", main);

        wode.findViewById(R.id.fl_barcode).performClick();
        StartDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BarCodeDialog);
        ImageView code = dialog.findViewById(R.id.iv_1);
        // The code image is drawn asynchronously, so the test waits for a drawable before decoding
        // it.
        StartDriver.waitFor(() -> code.getDrawable() != null);
        assertEquals(barcode, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        dialog.dismiss();

        Activity edit = open(d, main, wode.findViewById(R.id.image_edit));
        d.type(edit, R.id.et_name, "李华");
        d.click(edit, R.id.ll_sex);
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // setValue does not notify a NumberPicker's listeners. The private setValueInternal is
        // called with notify set to true, so the dialog learns of the choice as if the wheel were
        // scrolled. Value 1 is later saved as sex 1.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, sex.findViewById(R.id.wheelView), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 1), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        sex.findViewById(R.id.confirm).performClick();
        d.click(edit, R.id.ll_bday);
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> ymd = wheels(date.getWindow().getDecorView());
        ymd.get(0).setValue(1985);
        ymd.get(1).setValue(6);
        ymd.get(2).setValue(15);
        // Year 1985, month 6 and day 15 are set on the three wheels. Confirming is expected to
        // save the birthday as "1985-06-15".
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartDriver.idle();
        EditText id = edit.findViewById(R.id.et_id);
        id.requestFocus();
        // Typed with a lowercase final x; the wait below expects the server to store it uppercase.
        id.setText("11010519850615123x");
        d.click(edit, R.id.btn_save);
        // The save is asynchronous, so the test waits until both the name and the ID number have
        // reached the server's user record.
        StartDriver.waitFor(() -> "李华".equals(user.name) && "11010519850615123X".equals(user.idNumber));
        assertEquals(1, user.sex);
        assertEquals("1985-06-15", user.birthday);
        waitToast("信息修改成功");

        // Drains every earlier intent started for a result, so after the avatar tap the next one
        // returned is the picker's.
        while (shadowOf(edit).getNextStartedActivityForResult() != null) {
            // the screens started for a result before
        }
        // The picker takes no tap within 600 ms of its last (from 0: boot); this clock began near 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        d.click(edit, R.id.ll_avatar);
        File picture = new File(App.sApp.getCacheDir(), "me.png");
        Bitmap face = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xFF1565C0);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = LocalMedia.generateLocalMedia(picture.getPath(), "image/png");
        media.setRealPath(picture.getPath());
        // The picker intent appears both among the screens started for a result and among all
        // started screens. Both queues are consumed, so later reads start clean.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).getNextStartedActivity(); // the picker, among the started screens too
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        StartDriver.waitFor(() -> !user.photo.isEmpty());
        // The user's photo is a full URL. Removing the server prefix gives the key under which the
        // uploaded bytes are stored, and they must equal the file exactly.
        String path = user.photo.substring(d.server.url().length());
        assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), WodeRoutes.data(d.server.state()).photos.get(path));
        // The avatar kept in SPUtils is the server URL with http: changed to https:, and it may be
        // written after the upload, hence the wait.
        StartDriver.waitFor(() -> user.photo.replace("http:", "https:").equals(SPUtils.get("avatar", "")));

        // After a restart the tab is rebuilt from the server, so the new name and the age appear
        // again. The age comes from DateUtils.getYearDiff, so the expected text does not depend on
        // the day the test runs.
        d.restartProcess();
        main = d.next(d.launch(StartDriver.launcher()));
        d.click(main, R.id.ll_wode);
        waitText(wode(main), "李华");
        assertTrue(StartDriver.texts(wode(main)).contains(DateUtils.getYearDiff("1985-06-15") + "岁"));
    }

    @Test
    public void noChangeOrAnEmptyNameIsNotSent_aBadIdNumberIsRefused() {
        StartDriver d = new StartDriver();
        // Name, sex and birthday are set on the server before login, so the edit form opens filled
        // with those values.
        State.User user = d.server.state().userOrRegister(PHONE);
        user.name = "王芳";
        user.sex = 1;
        user.birthday = "1970-01-02";
        Activity main = wodeTab(d);
        waitText(wode(main), "王芳");
        Activity edit = open(d, main, wode(main).findViewById(R.id.image_edit));
        assertTrue(StartDriver.texts(edit).containsAll(List.of("王芳", "女", "1970-01-02")));
        // Saving an unchanged form only shows a toast, and saving an empty name is refused the
        // same way.
        d.click(edit, R.id.btn_save);
        assertEquals("未做任何修改", ShadowToast.getTextOfLatestToast());
        d.type(edit, R.id.et_name, "");
        d.click(edit, R.id.btn_save);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        d.type(edit, R.id.et_name, "王芳");
        EditText id = edit.findViewById(R.id.et_id);
        id.requestFocus();
        // An ID number of the wrong form is refused: the user's idNumber stays empty. No journal
        // entry starting "profile of user" exists, so none of the three saves reached the server.
        id.setText("12345");
        d.click(edit, R.id.btn_save);
        waitToast("身份证号格式不正确");
        assertEquals("", user.idNumber);
        assertTrue(d.server.state().journal().stream().noneMatch(e -> e.startsWith("profile of user")));
    }

    @Test
    public void aNewPhoneIsSavedWithItsSmsCode_aNumberInUseOrAWrongCodeIsRefused() {
        StartDriver d = new StartDriver();
        Activity main = wodeTab(d);
        State.User user = d.server.state().user(PHONE);
        // Registering a second number makes it one already in use.
        d.server.state().userOrRegister("13900139000");
        Activity settings = open(d, main, wode(main).findViewById(R.id.viewgroup_xitongshezhi));
        Activity account = open(d, settings, settings.findViewById(R.id.ll_account));
        assertTrue(StartDriver.texts(account).contains("你的登录账号：138****8000"));
        Activity change = open(d, account, account.findViewById(R.id.textview_changephone));

        // Asking for a code for a number in use opens the CheckPhoneExistDialog instead, and no
        // SMS code is issued for it.
        d.type(change, R.id.edittext_phone, "13900139000");
        d.click(change, R.id.textview_verify);
        d.dialog((FragmentActivity) change, "CheckPhoneExistDialog");
        assertNull(d.server.state().smsCode("13900139000"));

        d.type(change, R.id.edittext_phone, "13700137000");
        d.click(change, R.id.textview_verify);
        StartDriver.waitFor(() -> d.server.state().smsCode("13700137000") != null);
        String code = d.server.state().smsCode("13700137000");
        // Picks a code that is surely wrong: "111111" if the real code happens to be "000000",
        // otherwise "000000".
        d.type(change, R.id.edittext_verifycode, code.equals("000000") ? "111111" : "000000");
        d.click(change, R.id.textview_submit);
        waitToast("验证码错误或已过期");
        // A wrong code leaves the user's phone unchanged.
        assertEquals(PHONE, user.phone);

        d.type(change, R.id.edittext_verifycode, code);
        d.click(change, R.id.textview_submit);
        // With the right code the screen finishes. The server moves the user to the new number,
        // nobody is left on the old one, and the app's cached user info shows the new number.
        StartDriver.waitFor(change::isFinishing);
        assertEquals("13700137000", user.phone);
        assertNull(d.server.state().user(PHONE));
        assertEquals("13700137000", CurrentUserInfo.get().userInfo.cell);
    }

    @Test
    public void settingsOpenTheConfiguredAgreementsAndAbout_loggingOutEndsTheLogin() {
        StartDriver d = new StartDriver();
        Activity main = wodeTab(d);
        Activity settings = open(d, main, wode(main).findViewById(R.id.viewgroup_xitongshezhi));
        d.click(settings, R.id.ll_user_agree);
        // Each entry opens a web page at its own path on the server.
        assertEquals(d.server.url() + "/h5/agreement/user", page(settings));
        d.click(settings, R.id.ll_privacy);
        assertEquals(d.server.url() + "/h5/agreement/privacy", page(settings));
        d.click(settings, R.id.ll_about);
        assertEquals(d.server.url() + "/h5/agreement/about", page(settings));

        d.click(settings, R.id.btn_logout);
        // The defaults differ from the expected values, so these checks pass only if logout
        // actually wrote an empty token and false; a missing key fails them.
        assertEquals("", SPUtils.get("new_access_token", "?"));
        assertEquals(false, SPUtils.get("is_login", true));
        d.restartProcess();
        assertTrue(d.next(d.launch(StartDriver.launcher())) instanceof LoginActivity);
    }

    @Test
    public void cancellingTheAccountWritesItOff_andTheNextStartAsksForLogin() {
        StartDriver d = new StartDriver();
        Activity main = wodeTab(d);
        State.User user = d.server.state().user(PHONE);
        Activity settings = open(d, main, wode(main).findViewById(R.id.viewgroup_xitongshezhi));
        Activity account = open(d, settings, settings.findViewById(R.id.ll_account));
        Activity cancel = open(d, account, account.findViewById(R.id.textview_logout));
        // The cancel screen loads its page from the old H5 host selected by ENV_INDEX.
        assertEquals(GlobalUrl.OLD_H5_HOSTS[GlobalUrl.ENV_INDEX] + "/app/log_off.html",
                shadowOf((android.webkit.WebView) cancel.findViewById(R.id.webView)).getLastLoadedUrl());
        d.click(cancel, R.id.btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartDriver.waitFor(() -> user.writtenOff);
        d.restartProcess();
        assertTrue(d.next(d.launch(StartDriver.launcher())) instanceof LoginActivity);
    }

    @Test
    public void reminderSwitchesAreSavedOnLeaving_andShownAgain() {
        StartDriver d = new StartDriver();
        Activity main = wodeTab(d);
        State.User user = d.server.state().user(PHONE);
        wode(main).findViewById(R.id.viewgroup_tixingshezhi).performClick();
        // The intent is kept so the screen can be built a second time with it, as if reopened.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ReminderSettingActivity> screen = Robolectric.buildActivity(ReminderSettingActivity.class, intent).setup();
        ImageView measure = screen.get().findViewById(R.id.iv_celiang);
        // The switches match the server only after loading ends and the progress view is gone.
        StartDriver.waitFor(() -> screen.get().findViewById(R.id.dialog_progress_loading).getVisibility() == View.GONE);
        assertEquals(R.drawable.reminder_on_icon, shadowOf(measure.getDrawable()).getCreatedFromResId());
        // Turns the measure and comment switches off. The medication switch is left on.
        measure.performClick();
        screen.get().findViewById(R.id.iv_pinglun).performClick();
        assertEquals(R.drawable.reminder_off_icon, shadowOf(measure.getDrawable()).getCreatedFromResId());
        // Nothing is sent while toggling. Leaving the screen sends the switches, which the journal
        // then records with measure 0, commentInteractions 0 and medication 1.
        screen.pause().stop().destroy();
        StartDriver.waitFor(() -> d.server.state().journal().stream().anyMatch(e -> e.startsWith("reminders of user " + user.id)));
        assertTrue(d.server.state().journal().stream().anyMatch(e -> e.contains("\"measure\":0") && e.contains("\"commentInteractions\":0")
                && e.contains("\"medication\":1")));

        // A new screen with the same intent loads the saved switches back from the server.
        ReminderSettingActivity again = Robolectric.buildActivity(ReminderSettingActivity.class, intent).setup().get();
        StartDriver.waitFor(() -> again.findViewById(R.id.dialog_progress_loading).getVisibility() == View.GONE);
        assertEquals(R.drawable.reminder_off_icon, shadowOf(((ImageView) again.findViewById(R.id.iv_celiang)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.reminder_on_icon, shadowOf(((ImageView) again.findViewById(R.id.iv_yongyao)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recordPagesOpenWithTheLogin_reportsNeedTheSmsCode_shareOpensTheShareDialog() {
        StartDriver d = new StartDriver();
        State.User user = d.server.state().userOrRegister(PHONE);
        // Set before login, so opening the reports below requires an SMS code first.
        user.reportsBehindSms = true;
        Activity main = wodeTab(d);
        waitText(wode(main), "健康用户8000");

        wode(main).findViewById(R.id.viewgroup_jiankangxinxi).performClick();
        String health = page(main);
        // The token sits between "token=" (6 characters, hence the + 6) and "&source". It must be
        // a new token of this user.
        String token = health.substring(health.indexOf("token=") + 6, health.indexOf("&source"));
        assertTrue(health.startsWith(GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/ihecMiniwechat/healthInfo?"));
        assertEquals(user, d.server.state().sessionOfNewToken(token).user);
        wode(main).findViewById(R.id.viewgroup_wodeyongyao).performClick();
        assertEquals(d.server.url() + "/h5/my/drug?userId=" + user.id, page(main));
        wode(main).findViewById(R.id.viewgroup_rekajisuan).performClick();
        assertEquals(d.server.url() + "/h5/calorie?is_store=0", page(main));
        wode(main).findViewById(R.id.viewgroup_wodewenzhen).performClick();
        assertEquals(ServerUrl.getH5Url("/my/consultation?scene=my"), page(main));

        wode(main).findViewById(R.id.viewgroup_wodebaogao).performClick();
        // The SMS dialog shows the user's phone. Sending a code, entering it and confirming then
        // opens the report page.
        DialogFragment sms = d.dialog((FragmentActivity) main, "SmsVerificationDialog");
        assertTrue(StartDriver.texts(KeshiTabTest.window(sms)).contains(PHONE));
        d.click(sms, R.id.textview_send_code);
        StartDriver.waitFor(() -> d.server.state().smsCode(PHONE) != null);
        ((EditText) sms.getDialog().findViewById(R.id.edittext_code)).setText(d.server.state().smsCode(PHONE));
        d.click(sms, R.id.textview_confirm);
        assertEquals(ServerUrl.getH5Url("/inspect_report/index?scene=my"), page(main));

        wode(main).findViewById(R.id.viewgroup_fenxianggeipengyou).performClick();
        DialogFragment share = d.dialog((FragmentActivity) main, "ShareDialog");
        assertTrue(StartDriver.texts(KeshiTabTest.window(share)).containsAll(List.of("微信好友", "朋友圈")));
        // With WeChat not installed, sharing ends in a toast.
        d.click(share, R.id.tv_weixin);
        waitToast("微信未安装，分享失败");
    }

    @Test
    public void feedbackNeedsItsKind_isSentAndListed() {
        StartDriver d = new StartDriver();
        Activity main = wodeTab(d);
        JsonObject data = JsonParser.parseString("{\"page\":\"feedback\"}").getAsJsonObject();
        // A jump with action 2 and page "feedback" opens the feedback form, as a page's jumpTo
        // with the same data would.
        JumpHandler.jump((FragmentActivity) main, 2, null, data, "{\"action\":2,\"data\":" + data + "}");
        Activity form = d.next(main);
        d.type(form, R.id.edit, "血压记录保存后看不到");
        // Submitting without picking a kind sends nothing to the server.
        d.click(form, R.id.btn);
        assertTrue(d.server.state().journal().stream().noneMatch(e -> e.startsWith("feedback of user")));
        waitText(form.getWindow().getDecorView(), "体验问题");
        // After a kind is chosen by its text, submitting stores the feedback and opens the list.
        // The first entry kept for the user carries type 2, and the list shows the text.
        KeshiTabTest.tap(form.getWindow().getDecorView(), "体验问题");
        d.click(form, R.id.btn);
        Activity list = d.next(form);
        State.User user = d.server.state().user(PHONE);
        Object kept = WodeRoutes.data(d.server.state()).feedback.get(user.id).get(0);
        assertTrue(kept.toString().contains("\"type\":2"));
        waitText(list.getWindow().getDecorView(), "血压记录保存后看不到");
    }
}
