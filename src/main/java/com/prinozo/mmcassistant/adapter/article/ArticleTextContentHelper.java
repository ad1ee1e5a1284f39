/*
 * Shows an article's body text with clickable links and handles taps on those links itself.
 * bindArticle turns the text into a Spannable through LinkTextHelper. It then installs a touch
 * listener that maps each touch to a character offset and fires the ClickableSpan found there.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.article.LinkTextHelper;
import com.prinozo.mmcassistant.network.article.Article;

public class ArticleTextContentHelper {

    public TextView mTextViewContent;

    public void init(View view) {
        mTextViewContent = view.findViewById(R.id.textview_content);
        mTextViewContent.setClickable(true);
    }

    public void bindArticle(Article article) {
        mTextViewContent.setText(article.text);

        // Empty or null text sets an empty string and installs no new touch listener, so any
        // listener set by an earlier bind stays attached.
        if (!TextUtils.isEmpty(article.text)) {
            Spannable spannable = LinkTextHelper.findAndLinkUrlsManually(mTextViewContent.getContext(), article.text);

            mTextViewContent.setOnTouchListener(new TouchTextView(spannable));
            mTextViewContent.setText(spannable);
        } else {

            mTextViewContent.setText("");
        }
    }

    /**
     * Holds the spannable it was built with, so a new one is needed whenever the text changes, as
     * bindArticle does.
     */
    static class TouchTextView implements View.OnTouchListener {
        Spannable spannable;

        public TouchTextView(Spannable spannable) {
            this.spannable = spannable;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            final int action = event.getAction();
            if (!(v instanceof TextView)) {
                return false;
            }
            TextView widget = (TextView) v;
            // Only down and up are handled; moves and cancels return false and fall through to the
            // TextView.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                // Converts the touch to layout coordinates by subtracting the total padding and
                // adding the scroll. A tap at x 50 with 10 px left padding and no scroll lands at
                // x 40. getOffsetForHorizontal turns that into a character offset on the line
                // under y.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link =
                        spannable.getSpans(off, off, ClickableSpan.class);

                // On a link, down selects the span's range and up runs its onClick; both consume
                // the event. A touch off any link clears the selection and is not consumed.
                if (link.length != 0 ) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(spannable,
                                spannable.getSpanStart(link[0]),
                                spannable.getSpanEnd(link[0]));
                    }
                    return true;
                } else {
                    Selection.removeSelection(spannable);
                }
            }
            return false;
        }
    }
}
