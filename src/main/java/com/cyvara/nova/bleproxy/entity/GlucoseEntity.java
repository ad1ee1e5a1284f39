/*
 * Carries one glucose reading as a plain bean: device MAC, serial number, unit, value, measurement
 * time and a type code. It can cross process boundaries as a Parcelable or be stored with Java
 * serialization. The Parcel constructor and writeToParcel define the parcel layout together, so
 * they must list the same six fields in the same order.
 */
package com.cyvara.nova.bleproxy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GlucoseEntity implements Parcelable, Serializable {
    /**
     * Pinned so that Java serialization matches stream and class by this id rather than by a
     * computed one. Adding fields stays readable by this class, but removing or retyping fields
     * may not.
     */
    private static final long serialVersionUID = 7758885717435969516L;
    private String mac;
    private String sn;
    private String unit;
    private float value;

    private int type;
    private long measureTime;

    /**
     * Leaves the strings null and the numbers zero so the object can be filled through setters.
     */
    public GlucoseEntity() {

    }

    public GlucoseEntity(String mac, String sn, String unit, float value, long measureTime, int type) {
        this.mac = mac;
        this.sn = sn;
        this.unit = unit;
        this.value = value;
        this.measureTime = measureTime;
        this.type = type;
    }

    /**
     * Reads mac, sn, unit, value, measureTime, type in that order. Reordering here without
     * changing writeToParcel puts values in the wrong fields or misreads the parcel.
     */
    protected GlucoseEntity(Parcel in) {
        mac = in.readString();
        sn = in.readString();
        unit = in.readString();
        value = in.readFloat();
        measureTime = in.readLong();
        type = in.readInt();
    }

    @Override
    public String toString() {
        // type is not included in this text.
        return "GlucoseEntity{" + "mac='" + mac + '\'' + ", sn='" + sn + '\'' + ", unit='" + unit + '\'' + ", value=" +
                value + ", measureTime=" + measureTime + '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(sn);
        dest.writeString(unit);
        dest.writeFloat(value);
        dest.writeLong(measureTime);
        dest.writeInt(type);
    }

    /**
     * Parcelable contract hook; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<GlucoseEntity> CREATOR = new Creator<GlucoseEntity>() {
        @Override
        public GlucoseEntity createFromParcel(Parcel in) {
            return new GlucoseEntity(in);
        }

        @Override
        public GlucoseEntity[] newArray(int size) {
            return new GlucoseEntity[size];
        }
    };
}
