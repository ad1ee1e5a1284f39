package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's profile of a user: the account id.
 */
public class V2TIMUserFullInfo {
    private final String userID;

    public V2TIMUserFullInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
