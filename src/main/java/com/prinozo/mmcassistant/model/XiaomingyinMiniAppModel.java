/*
 * Mini program launch parameters with defaults: scene self, log detail page, category 1.
 */
package com.prinozo.mmcassistant.model;

public class XiaomingyinMiniAppModel {
    public String scene = "self";
    public String url = "/pages/logsDetail/index";
    public int deviceCategory = 1;
    public int uuid;
}
