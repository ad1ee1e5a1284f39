package com.umeng.socialize.media;

/** Stand-in for Umeng share (see com.umeng.socialize.ShareAction): a video to share. */
public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "video " + url + " title=" + title + " description=" + description;
    }
}
