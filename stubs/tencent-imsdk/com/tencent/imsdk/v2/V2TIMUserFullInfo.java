package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's profile of a user: the account id, nickname and avatar.
 */
public class V2TIMUserFullInfo {
    private final String userID;
    private String nickName;
    private String faceUrl;

    public V2TIMUserFullInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
