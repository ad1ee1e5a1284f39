package com.prinozo.mmcassistant.model;

/**
 * What the user shares to invite a relative: their name, the share card's title, text and page,
 * and the QR code picture of the invitation.
 */
public class Kinshipinfo {

    /**
     * There are no setters, so each getter returns null for a value never filled in.
     */
    private String userName;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareQrcodeImg;

    public String getUserName() {
        return userName;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareQrcodeImg() {
        return shareQrcodeImg;
    }
}
