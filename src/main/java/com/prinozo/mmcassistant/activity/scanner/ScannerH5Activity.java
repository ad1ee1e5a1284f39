package com.prinozo.mmcassistant.activity.scanner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.prinozo.mmcassistant.R;

import java.util.Arrays;

import wendu.dsbridge.CompletionHandler;

/**
 * The scanner of the web pages (JS scanCode): the first code the camera reads goes back to the
 * page through sHandler as text, and the screen closes; leaving without a code answers "0", as a
 * refused camera does.
 */
public class ScannerH5Activity extends AppCompatActivity {

    /** The page's call waiting for the code; set by the bridge before it starts this screen. */
    public static CompletionHandler<String> sHandler;

    private DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        // Only QR, Code 39 and Code 128 are decoded; other codes are never reported.
        barcodeScannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(
                Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39, BarcodeFormat.CODE_128)));
        // The starting intent's extras may set scanner options too.
        barcodeScannerView.initializeFromIntent(getIntent());
        barcodeScannerView.decodeContinuous(result -> {
            // Continuous decoding calls back for every read, so reads without text are skipped.
            if (!TextUtils.isEmpty(result.getText())) {
                // Answers with the code before finish, so finish's "0" then finds no handler.
                answer(result.getText());
                finish();
            }
        });

        findViewById(R.id.viewgroup_back).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });
    }

    /** Answers the page once; later codes and the close find no handler. */
    private static void answer(String value) {
        // Cleared before complete, so any later call, such as finish after a code, answers
        // nothing.
        CompletionHandler<String> handler = sHandler;
        sHandler = null;
        if (handler != null) {
            handler.complete(value);
        }
    }

    @Override
    public void finish() {
        // Every call to finish passes here, so leaving without a code answers "0".
        answer("0");
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while this screen is in front.
        barcodeScannerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeScannerView.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first; keys it does not take go to the default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
