package com.prinozo.mmcassistant.model;

/**
 * The user's profile facts a body fat scale needs: sex (0 male), birthday "yyyy-MM-dd" and height
 * in cm.
 */
public class FatMeasureInfo {

    public int sex;
    public String birthday;
    public String height;
}
