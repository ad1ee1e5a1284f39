/*
 * Keeps only a text label of the image (bitmap size, resource id or URL) for the share record, and
 * nothing reads compressStyle.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for Umeng share (see com.umeng.socialize.ShareAction): an image to share. */
public class UMImage extends BaseMediaObject {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    private final String source;

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap == null ? "no bitmap" : "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    public UMImage(Context context, int resId) {
        this.source = "res " + resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    @Override
    public String toString() {
        return "image " + source;
    }
}
