package com.prinozo.mmcassistant.util;

import android.text.TextUtils;

import com.prinozo.mmcassistant.network.ServerUrl;

/**
 * Image addresses from the server come whole ("https://..."), without scheme ("//cdn/...") or as a
 * path on the API host ("/upload/a.jpg"); this makes each one a whole URL for Glide.
 */
public class PhotoUrlUtil {

    /** Null or empty stays as it is, so Glide shows the placeholder. */
    public static String verifyUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.startsWith("//")) {
            // A scheme-relative address always gets https, never http.
            return "https:" + url;
        }
        String host = ServerUrl.getApiUrlHost();
        // Host and path are joined with exactly one slash: "x/" with "/a.jpg" drops one, "x" with
        // "a.jpg" adds one, and both give "x/a.jpg".
        if (host.endsWith("/") && url.startsWith("/")) {
            return host + url.substring(1);
        }
        return host.endsWith("/") || url.startsWith("/") ? host + url : host + "/" + url;
    }
}
