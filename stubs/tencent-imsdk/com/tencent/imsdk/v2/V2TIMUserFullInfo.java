package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's profile of a user: the account id and the avatar URL.
 */
public class V2TIMUserFullInfo {
    private final String userID;
    private String faceUrl;

    public V2TIMUserFullInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
