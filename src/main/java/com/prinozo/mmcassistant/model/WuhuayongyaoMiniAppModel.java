/*
 * Mini program launch parameters with defaults: scene self, settings page, type 2.
 */
package com.prinozo.mmcassistant.model;

public class WuhuayongyaoMiniAppModel {
    public String scene = "self";
    public String url = "/pages/setting/index";
    public int type = 2;    // 小程序版本类型
    public int uuid;
}
