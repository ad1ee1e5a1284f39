package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The root of a page with a ConversationInputPanel: it hears the soft keyboard for the panel and
 * the page.
 */
public class InputAwareLayout extends KeyboardAwareLinearLayout {

    public InputAwareLayout(Context context) {
        super(context);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
