package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first three lines, folded; a tap unfolds it all and another folds it.
 */
public class SpannableFoldTextView extends AppCompatTextView {
    private static final int FOLDED_LINES = 3;
    private boolean folded = true;

    public SpannableFoldTextView(Context context) {
        this(context, null);
    }

    public SpannableFoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        // Each tap switches between folded and unfolded.
        setOnClickListener(v -> {
            folded = !folded;
            // Integer.MAX_VALUE lifts the line limit.
            setMaxLines(folded ? FOLDED_LINES : Integer.MAX_VALUE);
        });
    }
}
