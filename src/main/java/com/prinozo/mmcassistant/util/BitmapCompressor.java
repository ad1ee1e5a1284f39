/*
 * Shrinks a bitmap until its JPEG encoding fits in maxFileSize bytes and returns the bitmap
 * decoded from those bytes. It first lowers JPEG quality from 100 in steps of 10 down to 10. If
 * that is still too large, it scales the image down and starts over at quality 100 on the smaller
 * copy. It stops when the size fits or when scaling no longer changes the dimensions, and in that
 * case it returns the quality-10 result even though it is still over the limit.
 */
package com.prinozo.mmcassistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {

    public static Bitmap compressBitmap(Bitmap bitmap, int maxFileSize) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        if (byteArrayOutputStream.size() <= maxFileSize) {
            byte[] bitmapBytes = byteArrayOutputStream.toByteArray();
            return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        }
        // Tries qualities 90, 80, and so on down to 10, resetting the stream each time so only the
        // latest encoding is measured.
        while (byteArrayOutputStream.size() > maxFileSize && quality > 10) {
            byteArrayOutputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }
        if (byteArrayOutputStream.size() > maxFileSize) {
            Bitmap scaledBitmap = scaleBitmap(bitmap, maxFileSize);
            // Recursion stops when the scale leaves the size unchanged, e.g. an image already at
            // the 100-pixel floor.
            if (scaledBitmap.getWidth() != bitmap.getWidth() || scaledBitmap.getHeight() != bitmap.getHeight()) {
                byteArrayOutputStream.reset();
                return compressBitmap(scaledBitmap, maxFileSize);
            }
        }
        byte[] bitmapBytes = byteArrayOutputStream.toByteArray();
        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int maxFileSize) {
        int currentFileSize = getBitmapFileSize(bitmap);
        if (currentFileSize <= 0) {
            return bitmap;
        }
        // Size grows roughly with area, so the sides scale by a square root, with a 0.8 margin and
        // a floor of 0.1: max 100000 and 500000 at q80 give sqrt(0.16) = 0.4, so 1000x800 becomes
        // 400x320.
        double scaleFactor = Math.max(Math.sqrt((maxFileSize * 0.8D) / (double) currentFileSize), 0.1D);
        int newWidth = (int) (bitmap.getWidth() * scaleFactor);
        int newHeight = (int) (bitmap.getHeight() * scaleFactor);
        final int minWH = 100;
        // Neither side drops below 100 pixels, whatever the factor.
        newWidth = Math.max(newWidth, minWH);
        newHeight = Math.max(newHeight, minWH);
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    private static int getBitmapFileSize(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int quality = 80;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        return byteArrayOutputStream.size();
    }
}
