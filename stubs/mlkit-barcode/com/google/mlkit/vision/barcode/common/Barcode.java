package com.google.mlkit.vision.barcode.common;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ML Kit's barcode (see com.google.mlkit.vision.barcode.BarcodeScanning): the text a
 * code holds and whether it is a URL.
 */
public class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_QR_CODE = 256;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;

    private final String rawValue;

    public Barcode(Result result) {
        rawValue = result.getText();
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getValueType() {
        return rawValue.matches("(?i)^https?://.*") ? TYPE_URL : TYPE_TEXT;
    }

    /** The ZXing formats of ML Kit's format flags. */
    public static List<BarcodeFormat> zxingFormats(int formats) {
        List<BarcodeFormat> list = new ArrayList<>();
        if (formats == FORMAT_ALL_FORMATS || (formats & FORMAT_QR_CODE) != 0) {
            list.add(BarcodeFormat.QR_CODE);
        }
        if (formats == FORMAT_ALL_FORMATS || (formats & FORMAT_CODE_128) != 0) {
            list.add(BarcodeFormat.CODE_128);
        }
        if (formats == FORMAT_ALL_FORMATS || (formats & FORMAT_CODE_39) != 0) {
            list.add(BarcodeFormat.CODE_39);
        }
        return list;
    }
}
