/*
 * Carries the login URL returned by OnlineHospService.getDingdangAddr.
 */
package com.prinozo.mmcassistant.activity.onlinehosp.network;

public class DingdangAddr {
    /**
     * 钉当授权登录url
     */
    public String loginUrl;
}
