package com.umeng.umlink;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

/**
 * Stand-in for Umeng U-Link (com.umeng.umlink; no registry serves it). A deep link's path and
 * query parameters go to the listener. There is no U-Link server to match an install with the link
 * clicked before it: getInstallParams answers from the link that started the activity, if any.
 */
public class MobclickLink {

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null) {
            listener.onError("no link");
            return;
        }
        listener.onLink(uri.getPath(), params(uri));
    }

    public static void getInstallParams(Context context, UMLinkListener listener) {
        Uri uri = context instanceof Activity ? ((Activity) context).getIntent().getData() : null;
        if (uri == null) {
            listener.onError("no install link");
            return;
        }
        listener.onInstall(params(uri), uri);
    }

    private static HashMap<String, String> params(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
