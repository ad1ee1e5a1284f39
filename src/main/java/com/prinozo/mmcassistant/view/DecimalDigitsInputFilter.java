package com.prinozo.mmcassistant.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a number field take at most the given number of digits after the decimal point: with 1,
 * "5.6" can be typed but "5.67" can't.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int mDecimalDigits;

    public DecimalDigitsInputFilter(int decimalDigits) {
        mDecimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks the whole text as it would be after the edit, not just the typed characters.
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        // null keeps the edit and "" drops it. Empty text, ".", ".5" and "5." pass; a second point
        // or a minus sign does not.
        return result.matches("\\d*(\\.\\d{0," + mDecimalDigits + "})?") ? null : "";
    }
}
