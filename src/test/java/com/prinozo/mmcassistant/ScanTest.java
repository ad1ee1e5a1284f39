/*
 * Tests the scanner screens through both ways a code arrives: a PNG of a QR code handed back as a
 * gallery result, and a result pushed straight into the camera view's BarcodeCallback. Department,
 * doctor and card codes are first published on the server's State, then scanned from the scanner
 * that the my tab opens; the tests check toasts, the server's records and which screen comes next.
 * The last test drives ScannerH5Activity, whose static sHandler gets the first code read, or 0
 * when the user leaves without one.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.prinozo.mmcassistant.activity.scanner.ScannerActivity;
import com.prinozo.mmcassistant.activity.scanner.ScannerH5Activity;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.State;
import com.prinozo.server.routes.ArticleRoutes;
import com.prinozo.server.routes.HomeRoutes;
import com.prinozo.server.routes.KeshiRoutes;
import com.prinozo.server.routes.WodeRoutes;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Scanning: a picture from the gallery or the camera's code joins a department, redeems a card. */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /**
     * A picture of the QR code of the text, as the gallery hands it back; under 200 pixels the
     * scanner reads it unscaled, so the code's length does not decide whether it is read.
     */
    private static Intent picture(String text) throws Exception {
        // 190 keeps the picture under the 200 pixels named above; QRCodeWriter scales the code's
        // modules to fill this size.
        int size = 190;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // Opaque black for a set module, opaque white otherwise; matrix.get and setPixel
                // both take x before y, so the picture is not transposed.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // Named after the text's hash so different texts in one run get their own files.
        File file = new File(App.sApp.getCacheDir(), "qr-" + Math.abs(text.hashCode()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the data URI is set, as a gallery pick hands it back.
        return new Intent().setData(Uri.fromFile(file));
    }

    /** The scanner that the my tab's scan button opens. */
    private static ScannerActivity scanner(Activity main) {
        WodeTabTest.wode(main).findViewById(R.id.viewgroup_scan).performClick();
        // The scan button starts the scanner for a result, so the intent is taken from the main
        // screen's queue and the scanner is built by hand with it.
        StartDriver.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        StartDriver.idle();
        return scanner;
    }

    /** The camera reads the text. */
    private static void camera(Activity scanner, String text) {
        DecoratedBarcodeView view = scanner.findViewById(R.id.zxing_barcode_scanner);
        // Reads the BarcodeView's private callback field by reflection and calls it with a result
        // of the text as a QR code, with no camera frame involved.
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        StartDriver.idle();
    }

    @Test
    public void aDepartmentsCodeInAPictureJoinsIt_andTheMainScreenShowsTheDepartment() throws Exception {
        StartDriver d = new StartDriver();
        State s = d.server.state();
        KeshiRoutes.Workroom room = KeshiRoutes.addDepartment(s, "第一人民医院", "内分泌科", false);
        // The code text the server hands out for this room; the picture below encodes it.
        String code = WodeRoutes.publishDepartment(d.server, room);
        Activity main = WodeTabTest.wodeTab(d);
        State.User user = s.user(StartDriver.PHONE);

        ScannerActivity scanner = scanner(main);
        d.screen("scanner", scanner);
        d.click(scanner, R.id.viewgroup_pic);
        // The picture button must ask for ACTION_PICK, answered next with RESULT_OK and the
        // picture's URI.
        Intent gallery = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(scanner).receiveResult(gallery, Activity.RESULT_OK, picture(code));
        StartDriver.waitFor(scanner::isFinishing);

        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // The server's Gson stands outside the sandbox: its objects are read as text.
        Object dept = HomeRoutes.data(s).depts.get(user.id).get(0);
        assertTrue(dept.toString().contains("\"dept_name\":\"内分泌科\""));
        // After joining, the main pager sits on page 2, where the department must appear.
        assertEquals(2, ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
        WodeTabTest.waitText(main.getWindow().getDecorView(), "内分泌科");

        // A picture whose code the server does not know, and one without a code.
        scanner = scanner(main);
        d.click(scanner, R.id.viewgroup_pic);
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                picture("https://example.invalid/unknown"));
        StartDriver.waitFor(() -> "没有识别到有效信息".equals(ShadowToast.getTextOfLatestToast()));
        // An unreadable or unknown code keeps the scanner open for another try, and the user's
        // departments stay at one.
        assertTrue(!scanner.isFinishing());
        assertEquals(1, HomeRoutes.data(s).depts.get(user.id).size());

        // A doctor's code follows him: the main screen opens his page, which shows it.
        ArticleRoutes.Doctor doctor = ArticleRoutes.addDoctor(s, "王医生", room);
        scanner = scanner(main);
        // Drains the screens started earlier so that the next started screen is one the doctor's
        // code leads to.
        while (shadowOf(scanner).getNextStartedActivity() != null) {
            // the screens started before
        }
        camera(scanner, WodeRoutes.publishDoctor(d.server, doctor.id, doctor.name, room.hosp_name, room.dept_name));
        // Two screens on from the scanner comes the doctor's page, which must show the follow.
        WodeTabTest.waitText(d.next(d.next(scanner)).getWindow().getDecorView(), "已关注");
    }

    @Test
    public void aCardsCodeIsQueriedAndRedeemedOnce_anUnknownCodeIsNotRecognised() throws Exception {
        StartDriver d = new StartDriver();
        // The code text of a card for the package named here.
        String card = WodeRoutes.publishCard(d.server, "糖尿病管理服务包");
        Activity main = WodeTabTest.wodeTab(d);
        State.User user = d.server.state().user(StartDriver.PHONE);

        ScannerActivity scanner = scanner(main);
        camera(scanner, card);
        Activity result = d.next(scanner);
        WodeTabTest.waitText(result.getWindow().getDecorView(), "糖尿病管理服务包");
        // Before any order exists, the card's screen offers to redeem it.
        assertTrue(StartDriver.texts(result).contains("确认兑换"));
        d.screen("card", result);
        d.click(result, R.id.button_join);
        StartDriver.waitFor(result::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // One order for this user after redeeming.
        assertEquals(1, WodeRoutes.data(d.server.state()).orders.get(user.id).size());

        scanner = scanner(main);
        camera(scanner, card);
        Activity twice = d.next(scanner);
        d.click(twice, R.id.button_join);
        // Redeeming the same card again shows SpScanHintDialog with the already-redeemed text
        // instead of finishing, and the order count stays 1.
        DialogFragment hint = d.dialog((FragmentActivity) twice, "SpScanHintDialog");
        assertTrue(StartDriver.texts(KeshiTabTest.window(hint)).contains("该卡券已兑换，请勿重复兑换"));
        assertEquals(1, WodeRoutes.data(d.server.state()).orders.get(user.id).size());

        scanner = scanner(main);
        while (shadowOf(scanner).getNextStartedActivity() != null) {
            // the screens started before
        }
        // A text the server does not know: a toast, and no screen is started.
        camera(scanner, "hello");
        StartDriver.waitFor(() -> "没有识别到有效信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void aPagesScanGetsTheCodeOnce_leavingAnswersNothingFound() {
        StringBuilder answers = new StringBuilder();
        // sHandler is static, so it is set before each activity is built; every answer is appended
        // with a trailing semicolon.
        ScannerH5Activity.sHandler = value -> answers.append(value).append(';');
        ScannerH5Activity first = Robolectric.buildActivity(ScannerH5Activity.class).setup().get();
        camera(first, "MMC-12345");
        // A second read on the same screen must give no second answer, and the first read finishes
        // the screen.
        camera(first, "MMC-67890");
        assertTrue(first.isFinishing());

        ScannerH5Activity.sHandler = value -> answers.append(value).append(';');
        ScannerH5Activity second = Robolectric.buildActivity(ScannerH5Activity.class).setup().get();
        // Leaving by back with nothing read answers 0.
        second.findViewById(R.id.viewgroup_back).performClick();
        // First code then 0, and nothing else: the second read and the first screen's finish added
        // no answer.
        assertEquals("MMC-12345;0;", answers.toString());
    }
}
