/*
 * Holds one body fat reading as plain mutable fields, each kept as a String exactly as given: no
 * setter parses, checks a range or converts units, and any value not yet set reads back as null.
 * Instances are filled through the setters and handed around in lists to the body fat callbacks.
 */
package com.ixdadex.lib.model;

public class BodyfatData {

    /**
     * Age
     */
    private String mAge;
    /**
     * Basal metabolism
     */
    private String mBasal;
    /**
     * BMI
     */
    private String mBmi;
    /**
     * Measurement time
     */
    private String mMeasureTime;
    /**
     * Fat percentage
     */
    private String mPercentage;
    /**
     * Skeletal muscle rate
     */
    private String mSkeletal;
    /**
     * Visceral fat rating
     */
    private String mVisceral;
    /**
     * Weight
     */
    private String mWeight;

    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    public String getmBasal() {
        return mBasal;
    }

    public void setmBasal(String mBasal) {
        this.mBasal = mBasal;
    }

    public String getmBmi() {
        return mBmi;
    }

    public void setmBmi(String mBmi) {
        this.mBmi = mBmi;
    }

    /**
     * Returns the time string as stored, with no format imposed, so ordering readings by it
     * depends on the format used by whoever set it.
     */
    public String getmMeasureTime() {
        return mMeasureTime;
    }

    public void setmMeasureTime(String mMeasureTime) {
        this.mMeasureTime = mMeasureTime;
    }

    public String getmPercentage() {
        return mPercentage;
    }

    public void setmPercentage(String mPercentage) {
        this.mPercentage = mPercentage;
    }

    public String getmSkeletal() {
        return mSkeletal;
    }

    public void setmSkeletal(String mSkeletal) {
        this.mSkeletal = mSkeletal;
    }

    public String getmVisceral() {
        return mVisceral;
    }

    public void setmVisceral(String mVisceral) {
        this.mVisceral = mVisceral;
    }

    public String getmWeight() {
        return mWeight;
    }

    /**
     * Like the other setters, this takes null or an empty string unchanged.
     */
    public void setmWeight(String mWeight) {
        this.mWeight = mWeight;
    }
}
