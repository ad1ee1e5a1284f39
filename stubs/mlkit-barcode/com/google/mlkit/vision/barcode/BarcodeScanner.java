/*
 * Every call is queued on one shared background thread, and its task gives at most one code (the
 * one ZXing's single decode finds) or an empty list, whereas ML Kit reports every barcode it
 * detects in the image.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for ML Kit's barcode scanner (see BarcodeScanning): finds a code of the chosen formats
 * in the image with ZXing, on a background thread; the task answers the list of codes found,
 * empty when there is none.
 */
public class BarcodeScanner {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final BarcodeScannerOptions options;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    public Task<List<Barcode>> process(InputImage image) {
        return Tasks.call(EXECUTOR, () -> {
            Bitmap bitmap = image.getBitmapInternal();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Barcode.zxingFormats(options.formats));
            hints.put(DecodeHintType.TRY_HARDER, true);
            MultiFormatReader reader = new MultiFormatReader();
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), hints);
                return new ArrayList<>(Collections.singletonList(new Barcode(result)));
            } catch (NotFoundException e) {
                return new ArrayList<>();
            }
        });
    }
}
