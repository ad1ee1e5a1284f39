package com.prinozo.mmcassistant.webview.js;

/**
 * The logged-in user as getUserInfo hands it to the page.
 */
public class UserInfo {
    public int userId;
    public String newAccessToken;
    public String accessToken;
    public int workRoomId;
    public int deptId;
    public int env;
    /**
     * Weight and height go to the page as strings, not numbers.
     */
    public String weight;
    public String height;
}
