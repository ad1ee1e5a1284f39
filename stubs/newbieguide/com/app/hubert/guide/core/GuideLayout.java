// Stand-in for NewbieGuide: the dimmed layer of one guide page with the highlighted views cut out
// of it.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

class GuideLayout extends FrameLayout {
    private static final int DIM = 0xB2000000;
    private final GuidePage page;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setClickable(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(DIM);
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            // Each highlight is cut as a rounded rectangle whatever its shape, while NewbieGuide
            // also cuts circles and ovals by the highlight's shape.
            canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clear);
        }
    }
}
