package com.app.nfcsdk.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One stored reading (kept as JSON under "temperature"): when it was taken, as epoch milliseconds
 * and as "yyyy-MM-dd HH:mm:ss" (whose first ten characters tell the day), whose it is, the body
 * part type and the temperature in ℃.
 */
public class Temperature {
    private String time;
    /**
     * Set only together with time by setTime, so the two always describe the same instant.
     */
    private long timeLong;
    private String name;
    private int type;
    private double temperature;

    public String getTime() {
        return time;
    }

    public long getTimeLong() {
        return timeLong;
    }

    /**
     * Formatted in the device's default time zone. A new formatter per call means concurrent calls
     * share no formatter state.
     */
    public void setTime(long timeMillis) {
        this.timeLong = timeMillis;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeMillis));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
}
