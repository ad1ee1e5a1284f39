/*
 * Holds one home tip record: tips_id, url, remake and two int flags, exists_tips and is_show, each
 * behind a plain getter and setter. The int fields start at 0 and the strings at null until set.
 */
package com.prinozo.mmcassistant.model;

public class HomeTips {

    private int tips_id;
    private String url;
    private String remake;
    private int exists_tips;
    private int is_show;

    public int getTips_id() {
        return tips_id;
    }

    public void setTips_id(int tips_id) {
        this.tips_id = tips_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    public int getExists_tips() {
        return exists_tips;
    }

    public void setExists_tips(int exists_tips) {
        this.exists_tips = exists_tips;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}
