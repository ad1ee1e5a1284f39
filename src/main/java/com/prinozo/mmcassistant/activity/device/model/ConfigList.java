/*
 * Holds two lists of strings, one under bp_enabled_list and one under bg_enabled_list; the getters
 * return the stored lists themselves, and each stays null until its setter is called.
 */
package com.prinozo.mmcassistant.activity.device.model;

import java.util.List;

public class ConfigList {
    private List<String> bp_enabled_list;
    private List<String> bg_enabled_list;

    public List<String> getBp_enabled_list() {
        return bp_enabled_list;
    }

    public void setBp_enabled_list(List<String> bp_enabled_list) {
        this.bp_enabled_list = bp_enabled_list;
    }

    public List<String> getBg_enabled_list() {
        return bg_enabled_list;
    }

    public void setBg_enabled_list(List<String> bg_enabled_list) {
        this.bg_enabled_list = bg_enabled_list;
    }
}
