package com.prinozo.mmcassistant.network;

import android.text.TextUtils;

import com.prinozo.mmcassistant.network.legacy.GlobalUrl;

/**
 * The hosts of the current API and H5 pages, for the environment GlobalUrl.ENV_INDEX selects.
 */
public class ServerUrl {

    /** The host of the "/patient/..." API; ends with "/". */
    public static String getApiUrlHost() {
        // ENV_INDEX must stay within 0 to 2, the length of every GlobalUrl table.
        return GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX];
    }

    /** An H5 page: the host set in the H5 host dialog if any, else the environment's, then path. */
    public static String getH5Url(String path) {
        // A null or empty h5Host falls back to the environment's host. The path should start with
        // "/", so "/a" gives host + "/a".
        String host = TextUtils.isEmpty(GlobalUrl.h5Host) ? GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] : GlobalUrl.h5Host;
        return host + path;
    }

    public static String getOldH5Url(String path) {
        return GlobalUrl.OLD_H5_HOSTS[GlobalUrl.ENV_INDEX] + path;
    }
}
