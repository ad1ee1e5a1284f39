package com.umeng.socialize.media;

/** Stand-in for Umeng share (see com.umeng.socialize.ShareAction): a web page to share. */
public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "web " + url + " title=" + title + " description=" + description;
    }
}
