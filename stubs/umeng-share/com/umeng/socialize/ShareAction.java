package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng share (com.umeng.socialize; no registry serves it). Nothing leaves the
 * device: a share is recorded (platform and media, read back with shared()) and reported to the
 * listener as started, then done. open() shows a plain list of the display platforms in place of
 * the share board; picking one shares to it.
 */
public class ShareAction {

    private static final List<String> SHARED = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        shareTo(platform);
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> shareTo(displayList[which]))
                .show();
    }

    private void shareTo(SHARE_MEDIA target) {
        if (listener != null) {
            listener.onStart(target);
        }
        record("share " + target + " " + media);
        if (listener != null) {
            listener.onResult(target);
        }
    }

    static synchronized void record(String call) {
        SHARED.add(call);
    }

    public static synchronized List<String> shared() {
        return new ArrayList<>(SHARED);
    }
}
