package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "no data" hint of a list, a centred grey text.
 */
public class HintNoDataView extends AppCompatTextView {

    public HintNoDataView(Context context) {
        this(context, null);
    }

    public HintNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hint text is centred in the view.
        setGravity(Gravity.CENTER);
        // Opaque grey: the alpha byte is ff.
        setTextColor(0xff999999);
    }
}
