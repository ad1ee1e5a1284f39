package com.prinozo.libcommon.network;

import java.util.Map;

/**
 * The common library's network settings: the API and H5 hosts and the headers its requests carry,
 * set by the Application.
 */
public class CommonNetUtil {
    private static String baseUrl;
    private static String baseH5Url;
    private static Map<String, String> headMap;

    /**
     * Null until the Application sets it.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void setBaseH5Url(String url) {
        baseH5Url = url;
    }

    public static void setHeadMap(Map<String, String> map) {
        // The map is kept as given, so later changes by the caller show in the headers.
        headMap = map;
    }
}
