package com.prinozo.mmcassistant.view.share;

import android.graphics.Bitmap;

/**
 * What a share sends to WeChat. type 1 a web page (url), 2 a mini program (username, path,
 * miniprogramType, url as the fallback page), 3 an image (sharedImage). Pages also send it as JSON.
 */
public class ShareData {
    public int type;
    public String title;
    public String description;
    public String url;
    /** The URL of the thumbnail image. */
    public String thumb;
    public String username;
    public String path;
    public int miniprogramType;
    /**
     * transient, so Java and Gson serialisation skip the bitmap: a page's JSON never carries it.
     * It is set in the app, as ShareImageDialog does once the picture loads.
     */
    public transient Bitmap sharedImage;
}
