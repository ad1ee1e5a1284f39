/*
 * Two counters that start at 0; being Serializable, an instance can be put into an Intent or
 * Bundle.
 */
package com.prinozo.mmcassistant.model;

import java.io.Serializable;

public class PushRemind implements Serializable{
    //体征监测详情接口返回的数据的个数
    public int measure = 0;

    public int appointment = 0;
}
