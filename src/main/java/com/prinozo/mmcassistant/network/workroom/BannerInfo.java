/*
 * One banner entry: ids, jump and display type codes, an int desc, an image string and an untyped
 * jumpActionData.
 */
package com.prinozo.mmcassistant.network.workroom;

public class BannerInfo {
    public int id;
    public int docId;
    public int jumpType;
    public int type;
    public int desc;
    public String image;
    public Object jumpActionData;
}
