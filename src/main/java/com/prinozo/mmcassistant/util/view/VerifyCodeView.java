/*
 * Takes digits only and at most six characters, through the numeric input type and a length
 * filter.
 */
package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field of the SMS verification code: six digits.
 */
public class VerifyCodeView extends AppCompatEditText {

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filter set before, such as one from a maxLength attribute.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
