/*
 * Static text helpers with no shared state. They give timestamps of the current moment, turn null
 * into empty text, URL-encode values, colour every match of a substring in a span builder, and
 * read the channel name from the manifest's meta-data.
 */
package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small text helpers.
 */
public class StringsUtil {

    /** Today in the given pattern, e.g. "yyyy-MM-dd". */
    public static String formatYYMMDD(String pattern) {
        // A new formatter is built on each call, so callers on different threads never share one.
        // Locale.CHINA fixes the language of any month or day names the pattern asks for.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Today, "2024-06-22". */
    public static String formatYYMMDD() {
        return formatYYMMDD("yyyy-MM-dd");
    }

    /** Now to the second, "2024-06-22 08:30:05". */
    public static String formatYYMMDD2() {
        return formatYYMMDD("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Null becomes the empty string. Any other value, including whitespace, is returned unchanged.
     */
    public static String getStringOrEmpty(String s) {
        return s == null ? "" : s;
    }

    /** UTF-8 form encoding for a query value; null gives "". */
    public static String urlEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // This is form encoding, so a space becomes "+" and "a&b" becomes "a%26b".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** The text with every occurrence of sub in the given colour. */
    public static SpannableStringBuilder colorSubstring(String text, String sub, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // An empty sub returns the text uncoloured. Without this check, indexOf("") would match at
        // every step, because i + 0 never moves forward.
        if (sub == null || sub.isEmpty()) {
            return builder;
        }
        // Matches do not overlap, because each search starts at the end of the previous match. So
        // "aa" in "aaa" is coloured once, over 0..2.
        for (int i = text.indexOf(sub); i >= 0; i = text.indexOf(sub, i + sub.length())) {
            // Each match needs its own span object. EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge of a match uncoloured.
            builder.setSpan(new ForegroundColorSpan(color), i, i + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** The distribution channel from the manifest's UMENG_CHANNEL meta-data, "" without one. */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Both checks are needed: an app with no meta-data has a null bundle, and a missing
            // key gives null. String.valueOf also turns a numeric value into text.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // This is reached when the key is absent or the package lookup fails.
        return "";
    }
}
