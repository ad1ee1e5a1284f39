package com.prinozo.mmcassistant.activity.home.network;

/**
 * Holds the url returned for the management report jump.
 */
public class TodoGuanlibaogaoUrlResponse {

    public String url;

}
