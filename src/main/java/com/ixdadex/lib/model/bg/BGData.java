package com.ixdadex.lib.model.bg;

import java.util.Calendar;

/**
 * Contains any details pertaining to single blood glucose entry.
 */
public class BGData {

    /**
     * Holds the blood glucose concentration
     */
    private float glucoseConcentration;

    /**
     * Meal value of this entry.
     */
    private Meal meal;

    /**
     * The sequence number field is used to identify individual records with a sequential number
     */
    private int sequenceNumber;

    /**
     * Contains Date time
     */
    private Calendar time;

    /**
     * Unit of this entry.
     */
    private Unit unit;

    /**
     * Concentration carries no unit of its own; read it together with getUnit().
     */
    public float getGlucoseConcentration() {
        return glucoseConcentration;
    }

    public Meal getMeal() {
        return meal;
    }

    /**
     * Sequence numbers tell records apart and can be used to spot duplicates; the default is 0
     * when never set.
     */
    public int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Returns the stored Calendar itself, so changes made by the caller alter this record.
     */
    public Calendar getTime() {
        return time;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setGlucoseConcentration(
            float glucoseConcentration) {
        this.glucoseConcentration = glucoseConcentration;
    }

    public void setMeal(Meal meal) {
        this.meal = meal;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Stores the given Calendar as is; later changes made by the caller also change this entry.
     */
    public void setTime(Calendar time) {
        this.time = time;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }
}
