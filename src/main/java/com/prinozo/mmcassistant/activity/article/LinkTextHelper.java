/*
 * Finds web-address-like substrings with a regex and wraps each in a clickable span drawn dark
 * blue and underlined; a click opens the matched text in WebViewActivity.
 */
package com.prinozo.mmcassistant.activity.article;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextHelper {
    /**
     * One or more labels each ending in a dot, then a letters-only last label, e.g. "example.com".
     */
    private static final String DOMAIN_NAME_STR = "(?:(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]+)";
    private static final String PROTOCOL = "(?:(?i:http|https)://)?";
    /**
     * An optional path or query that starts with "/" or "?" and then takes only the listed
     * characters, so a space ends the match.
     */
    private static final String PATH_AND_QUERY = "(?:[/\\?](?:(?:[a-zA-Z0-9-/%\\?@&=#~\\.\\+\\*_\\$]))*)?";
    final private static Pattern WEB_URL = Pattern.compile("(?:" + PROTOCOL  + DOMAIN_NAME_STR + PATH_AND_QUERY + ")");

    /**
     * Matches are found left to right without overlap, and each span covers exactly the matched
     * text; text must be non-null because its length is logged first.
     */
    public static SpannableString findAndLinkUrlsManually(Context context, String text) {
        Log.d("findAndLinkUrlsManually", text + " len is:" + text.length());
        SpannableString spannable = new SpannableString(text);

        Matcher matcher = WEB_URL.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String subStr = text.substring(start, end);

            MyURLSpan span = new MyURLSpan(context, subStr);
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static class MyURLSpan extends URLSpan {
        private Context mContext;

        public MyURLSpan(Context context, String url) {
            super(url);
            mContext = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(android.R.color.holo_blue_dark));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            Log.d("ViewComment", "Click url:" + getURL());
            // The matched text is passed unchanged, so a link written without a scheme opens
            // without one.
            WebViewActivity.jump(mContext, getURL(), "", false);
        }
    }
}
