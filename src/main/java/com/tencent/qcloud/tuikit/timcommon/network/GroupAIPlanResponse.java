/*
 * Holds public fields for a group AI plan: weights as floats, a review status, a day count and a
 * page URL.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class GroupAIPlanResponse {
    public float initialWeight;
    public int reviewStatus;
    public String planH5Url;
    public int dayCount;
    public float targetWeight;
    public float totalWeightLoss;
}
