/*
 * Parcelable holder for an exercise page's start tab, business id, initial date and two durations,
 * passed between activities in an Intent extra. writeToParcel and the Parcel constructor use the
 * same fixed field order, so one side can't change without the other.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.os.Parcel;
import android.os.Parcelable;

public class ExerciseMeasureInfo implements Parcelable {

    public String startTab;

    public String bizId;

    public String initMeasureDate;

    public int scanDuration;

    public int videoDuration;


    protected ExerciseMeasureInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: three strings, then scanDuration, then
     * videoDuration.
     */
    protected ExerciseMeasureInfo(Parcel in) {
        startTab = in.readString();
        bizId = in.readString();
        initMeasureDate = in.readString();
        scanDuration = in.readInt();
        videoDuration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTab);
        dest.writeString(bizId);
        dest.writeString(initMeasureDate);
        dest.writeInt(scanDuration);
        dest.writeInt(videoDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Parcelable requires CREATOR, and getParcelableExtra uses it to rebuild the object.
     */
    public static final Creator<ExerciseMeasureInfo> CREATOR = new Creator<ExerciseMeasureInfo>() {
        @Override
        public ExerciseMeasureInfo createFromParcel(Parcel in) {
            return new ExerciseMeasureInfo(in);
        }

        @Override
        public ExerciseMeasureInfo[] newArray(int size) {
            return new ExerciseMeasureInfo[size];
        }
    };
}
