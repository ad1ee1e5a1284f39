package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The root of a screen with an input panel: it closes the soft keyboard for the panel's
 * text field.
 */
public class InputAwareLayout extends KeyboardAwareLinearLayout {

    public InputAwareLayout(Context context) {
        super(context);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideSoftkey(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard of the field's window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Takes the focus off the field once the keyboard is closed.
        editText.clearFocus();
    }
}
