package com.dornenex.ppbase;

import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;

/**
 * One reading of a scale: the weight in hundredths of a kilogram, the impedances as the scale
 * sends them (encoded), the heart rate, and the scale and user it belongs to.
 */
public class PPBodyBaseModel {
    /** Weight in units of 0.01 kg. */
    public int weight;
    /**
     * Kilograms unless a reading sets another unit.
     */
    public PPUnitType unit = PPUnitType.Unit_KG;
    public long impedance;
    public long ppImpedance100EnCode;
    /**
     * The decoded values are floats, whereas the encoded values keep the scale's integer form.
     */
    public float ppImpedance100DeCode;
    public float zTwoLegsDeCode;
    public long z20KhzLeftArmEnCode;
    public long z20KhzRightArmEnCode;
    public long z20KhzLeftLegEnCode;
    public long z20KhzRightLegEnCode;
    public long z20KhzTrunkEnCode;
    public long z100KhzLeftArmEnCode;
    public long z100KhzRightArmEnCode;
    public long z100KhzLeftLegEnCode;
    public long z100KhzRightLegEnCode;
    public long z100KhzTrunkEnCode;
    public int heartRate;
    public boolean isHeartRating;
    public int footLen;
    public String dateStr;
    /**
     * Both stay null until the reading is tied to a scale and a user.
     */
    public PPDeviceModel deviceModel;
    public PPUserModel userModel;

    public float getPpWeightKg() {
        // Example: weight 6550 gives 65.5 kg.
        return weight / 100f;
    }

    public void setZTwoLegsDeCode(float zTwoLegsDeCode) {
        this.zTwoLegsDeCode = zTwoLegsDeCode;
    }
}
