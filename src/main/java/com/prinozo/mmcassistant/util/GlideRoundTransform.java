/*
 * A Glide transformation that gives images rounded corners. It centre-crops the source to the
 * requested size, then paints it into a same-sized ARGB_8888 bitmap through a BitmapShader clipped
 * to a rounded rectangle. The radius is in px, from dp times the system density. The disk cache
 * key, equals and hashCode all come from the class name and radius, so Glide shares cached results
 * only between transforms with equal radii.
 */
package com.prinozo.mmcassistant.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 圆角图片
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Each instance keeps its own radius, which its cache key and equality name.
     */
    private float radius = 0f;

    public GlideRoundTransform() {
        // Defaults to a 4dp corner radius.
        this(4);
    }

    public GlideRoundTransform(int dp) {
        super();
        // Uses the system density, not an app context's: 4dp at density 3.0 gives a 12px radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the rounded rectangle match the output bounds exactly.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the same size when there is one, and allocates a new one when
        // the pool returns null.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP repeats edge pixels beyond the source, but the rectangle equals the source size,
        // so only the corners are left unpainted.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Must stay consistent with equals and hashCode; changing the inputs here invalidates
        // existing disk cache entries.
        messageDigest.update((getClass().getName() + radius).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform
                && Float.compare(radius, ((GlideRoundTransform) o).radius) == 0;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() * 31 + Float.floatToIntBits(radius);
    }
}
