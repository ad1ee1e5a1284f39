package com.prinozo.mmcassistant.view.share;

import android.graphics.Bitmap;

/**
 * What to share to WeChat: type 1 a web page (url), 2 a mini program (username, path,
 * miniprogramType, url as the fallback page), 3 an image (sharedImage); title, description and a
 * thumb URL for the card. The web pages hand it over as JSON.
 */
public class ShareData {
    public int type;
    public String title;
    public String description;
    public String url;
    public String thumb;
    public String username;
    public String path;
    public int miniprogramType;
    /** Set in code only, never from JSON. */
    public transient Bitmap sharedImage;
}
