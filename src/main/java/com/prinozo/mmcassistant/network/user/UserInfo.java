/*
 * User profile fields: scene levels, identity and contact strings, height and weight as Strings, a
 * barcode, a calorie URL, sex and age.
 */
package com.prinozo.mmcassistant.network.user;

public class UserInfo {
    public int scene_level;
    public int user_scene_level;//1普通用户，2，会员(不管什么会员)
    public String sfzid;
    public String name;
    public String bday;
    public String cell;
    public String headimg;
    public String height;
    public String weight;
    public String barcode;
    public String calorie_url;
    /**
     * The initializers make a sex that is never assigned read -1 rather than 0, and an age that is
     * never assigned read 0.
     */
    public int sex = -1;
    public int age = 0;
}
