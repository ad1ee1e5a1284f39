/*
 * Holds three int flags, each 0 until it is assigned.
 */
package com.prinozo.mmcassistant.model;

public class IntModel {
    //是否有过90日服务
    public int has90_service;
    public int is_guoshou;
    public int flag;
}
