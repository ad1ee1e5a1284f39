package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/**
 * Stand-in for Tencent's map SDK (com.tencent.tencentmap.mapsdk). The served 4.3.9.9 draws its map
 * through a native library that does not run on the JVM. This view keeps the markers and the
 * camera target and draws them plainly: no map tiles, the camera target at the centre, each marker
 * as a red dot placed by Web Mercator at a fixed street-level zoom, its title above it once its
 * info window is shown.
 */
public class MapView extends View {

    private static final double WORLD_PX = 256 * Math.pow(2, 15);

    private final TencentMap map = new TencentMap(this::invalidate);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, unlike the real view, which pauses, resumes and frees its native
     * map in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE4));
        float density = getResources().getDisplayMetrics().density;
        LatLng centre = map.getCameraTarget();
        for (Marker marker : map.getMarkers()) {
            float x = (float) (getWidth() / 2.0 + x(marker.getPosition()) - x(centre));
            float y = (float) (getHeight() / 2.0 + y(marker.getPosition()) - y(centre));
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            canvas.drawCircle(x, y, 8 * density, paint);
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setTextSize(14 * density);
                float w = paint.measureText(marker.getTitle());
                float pad = 6 * density;
                float bottom = y - 12 * density;
                paint.setColor(Color.WHITE);
                canvas.drawRect(x - w / 2 - pad, bottom - 14 * density - 2 * pad, x + w / 2 + pad, bottom, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), x - w / 2, bottom - pad - 2 * density, paint);
            }
        }
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360 * WORLD_PX;
    }

    private static double y(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * WORLD_PX;
    }
}
