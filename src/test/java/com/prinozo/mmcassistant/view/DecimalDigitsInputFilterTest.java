/*
 * Drives an EditText that holds a DecimalDigitsInputFilter(1) through appends, a delete and an
 * insert, to check what text the filter lets in.
 */
package com.prinozo.mmcassistant.view;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blood glucose field takes one digit after the point. */
@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsInputFilterTest {

    @Test
    public void keepsOneDecimalDigit() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        field.getText().append("5.6");
        assertEquals("5.6", field.getText().toString());
        // A second digit after the point and a letter are both refused, so the text stays 5.6.
        field.getText().append("7");
        assertEquals("5.6", field.getText().toString());
        field.getText().append("a");
        assertEquals("5.6", field.getText().toString());
        // Deleting from index 2 to 3 removes the 6, so an 8 fits again. Digits before the point
        // are not limited, so inserting 1 at index 0 gives 15.8.
        field.getText().delete(2, 3);
        field.getText().append("8");
        assertEquals("5.8", field.getText().toString());
        field.getText().insert(0, "1");
        assertEquals("15.8", field.getText().toString());
    }
}
