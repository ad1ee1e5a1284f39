package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

/** Stand-in for Umeng U-Link (see MobclickLink): the link listener. */
public interface UMLinkListener {

    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String error);
}
