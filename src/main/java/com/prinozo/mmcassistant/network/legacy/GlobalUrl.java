package com.prinozo.mmcassistant.network.legacy;

/**
 * The per-environment tables of hosts and app keys, indexed by ENV_INDEX (0 development, 1 test,
 * 2 release). No address is part of the source: every host is read from the system property
 * "mmc.host" (for example "http://127.0.0.1:8080"), which the start command and the tests set to
 * the stand-in server. The keys of the outside services are placeholders.
 */
public class GlobalUrl {
    /**
     * This is read once, when the class loads, so setting mmc.host later changes no host. If it is
     * unset, every host is just a path such as "/".
     */
    private static final String HOST = System.getProperty("mmc.host", "");

    /**
     * This is not final: ServerUrl reads it at each call, so changing it switches every host at
     * once. A Retrofit client already built keeps its base URL until init runs again. Keep the
     * value within 0 to 2.
     */
    public static int ENV_INDEX = 2;

    /** The old API (paths such as "V2/Motion/List"); ends with "/". */
    public static final String[] SERVICE_URLS = {HOST + "/", HOST + "/", HOST + "/"};
    /** The API of the "/api/..." paths; ends with "/". */
    public static final String[] NEW_SERVICE_URLS = {HOST + "/", HOST + "/", HOST + "/"};
    /** The H5 site; the paths given to it start with "/". */
    public static final String[] H5_HOSTS = {HOST + "/h5", HOST + "/h5", HOST + "/h5"};
    public static final String[] OLD_H5_HOSTS = {HOST + "/oldh5", HOST + "/oldh5", HOST + "/oldh5"};
    /** Where LogHttpRequest posts the analytics events. */
    public static final String[] LOG_HOSTS = {HOST + "/log", HOST + "/log", HOST + "/log"};

    public static final String[] BUGLY = {"BUGLY_APP_ID_PLACEHOLDER", "BUGLY_APP_ID_PLACEHOLDER", "BUGLY_APP_ID_PLACEHOLDER"};
    public static final String[] WXAPPID = {"WX_APP_ID_PLACEHOLDER", "WX_APP_ID_PLACEHOLDER", "WX_APP_ID_PLACEHOLDER"};
    public static final int[] IMAPPID = {0, 0, 0};

    /** Set from the H5 host dialog of the test builds; empty means H5_HOSTS. */
    public static String h5Host = "";
    /** Set from the same dialog: the page of the measurement tab; empty means the built-in one. */
    public static String h5CeliangHost = "";
}
