/*
 * Builds a TitlebarView on a plain activity. It checks that the right text shows only once it is
 * set, that both clicks go to the listener while one is set, and that the back icon finishes the
 * activity once the listener is cleared.
 */
package com.prinozo.mmcassistant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The title bar: back closes the screen unless the screen listens; the right text calls rightClick. */
@RunWith(RobolectricTestRunner.class)
public class TitlebarViewTest {

    @Test
    public void backAndRightText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitlebarView bar = new TitlebarView(activity);
        TextView right = bar.findViewById(R.id.tv_right);
        assertEquals(View.GONE, right.getVisibility());
        bar.setRightText("分享");
        assertEquals(View.VISIBLE, right.getVisibility());

        StringBuilder clicks = new StringBuilder();
        bar.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                clicks.append("left ");
            }

            @Override
            public void rightClick() {
                clicks.append("right ");
            }
        });
        bar.iv_left.performClick();
        right.performClick();
        assertEquals("left right ", clicks.toString());
        // With a listener set, the back click went to leftClick and the activity was not finished.
        assertFalse(activity.isFinishing());

        // Clearing the listener with null makes the back icon finish the activity instead.
        bar.setOnViewClick(null);
        bar.iv_left.performClick();
        assertTrue(activity.isFinishing());
    }
}
