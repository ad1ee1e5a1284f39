/*
 * Pairs a source photo URL with its processed image URL.
 */
package com.prinozo.mmcassistant.model;

public class Images {

    public String photo_url;  // 文档源照片
    public String img_url;  // 润色后照片
}
