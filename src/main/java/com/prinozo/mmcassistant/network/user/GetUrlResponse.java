/*
 * Single url field, returned by both getBingliben and getYongYao in UserService.
 */
package com.prinozo.mmcassistant.network.user;

public class GetUrlResponse {
    public String url;
}
