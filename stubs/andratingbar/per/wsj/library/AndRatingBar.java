// Stand-in for AndRatingBar (per.wsj.library.AndRatingBar): a RatingBar (the code uses only the
// RatingBar members).
package per.wsj.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class AndRatingBar extends RatingBar {
    public AndRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The library's own star attributes go unread here; only RatingBar's apply.
     */
    public AndRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
