/*
 * Result of UserService.getLoginCaptcha: a master image and a thumb image as base64 strings with
 * their int widths and heights, the thumb's display position and size, an id and a captcha_key.
 */
package com.prinozo.mmcassistant.network.user;

public class GetCaptchaResponse {
    public String id;
    public String captcha_key;
    public String thumb_image_base64;
    public int display_x;
    public int display_y;
    public int thumb_width;
    public int thumb_height;
    public String master_image_base64;
    public int thumb_size;
    public int master_width;
    public int master_height;
}
