package com.dornenex.ppbase.vo;

/**
 * Sex of a scale user; the scale protocols send it as 0 (female) or 1 (male).
 */
public enum PPUserGender {
    /**
     * Female 0 and male 1, matching UserUtil's numbers.
     */
    PPUserGenderFemale(0),
    PPUserGenderMale(1);

    private final int type;

    PPUserGender(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
