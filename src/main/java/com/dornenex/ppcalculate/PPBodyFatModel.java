/*
 * Holds every result of one body-composition calculation as plain fields, and runs that
 * calculation from its constructor. The constructor copies weight, heart rate and the user's
 * height, age and sex off the base reading and marks the result error-free. It then hands itself
 * to CalculateManager, whose algorithm helpers read those inputs back from this object and write
 * each result through the setters. Nothing here runs the calculation again after construction, so
 * later setter calls store values without refreshing anything derived from them. When errorType
 * ends up other than PP_ERROR_TYPE_NONE, the four-electrode helpers fill in only BMI and the BMI
 * and weight lists, and the other results keep their defaults of 0 or null.
 */
package com.dornenex.ppcalculate;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.vo.PPUserGender;
import com.dornenex.ppbase.vo.PPUserModel;
import com.dornenex.ppcalculate.calcute.CalculateManager;
import com.dornenex.ppcalculate.vo.BodyFatErrorType;
import com.dornenex.ppcalculate.vo.PPBodyDetailType;

import java.util.List;

/**
 * The body composition of one reading. Made from the reading and its user (weight, height, age,
 * sex), it is computed at once by the algorithm the scale's calculation type names
 * (CalculateManager); errorType says whether the inputs were in range. The lists hold the
 * boundaries of each value's standard ranges.
 */
public class PPBodyFatModel {
    /**
     * The reading this model was built from, stored as the same object; on success the two-legs
     * helper writes its decoded impedance back into it.
     */
    private PPBodyBaseModel ppBodyBaseModel;
    /**
     * The helpers map the library's error enum into this type by name, prefixing PP_ERROR_TYPE_ to
     * any name other than NONE, so each library error name needs a constant of that form here or
     * valueOf throws.
     */
    private BodyFatErrorType errorType;
    /**
     * Set by the algorithm to a tag followed by the library's own version, such as "HT_4_Leg2_"
     * plus the BhTwoLegs140 sdkVersion; it is set before the library runs, so it is present even
     * when errorType reports an error.
     */
    private String ppSDKVersion;
    /**
     * Taken from getPpWeightKg of the reading; every kg value that fill derives from a rate
     * multiplies by it, so 70 kg at a 20 % fat rate gives ppBodyfatKg 14.
     */
    private float ppWeightKg;
    /**
     * Stays 0 when the reading has no user model, and is passed to the library as a float.
     */
    private int ppHeightCm;
    private int ppAge;
    /**
     * Null when there is no user; the shown helpers test only for PPUserGenderMale, so null counts
     * as female both for the library's sex and for the fat filter's sex number 1.
     */
    private PPUserGender ppSex;
    /**
     * Copied from the heartRate field of the reading as it stands.
     */
    private int ppHeartRate;
    /**
     * Never below 10 after fill, which raises a smaller library BMI to 10; on an input error it is
     * computed instead by CalculateUtil from height and weight.
     */
    private float ppBMI;
    /**
     * Fat rate in percent after the four-electrode filter, where the device type calls for it; the
     * fat kg values and the subcutaneous rate are derived from this filtered rate, not from the
     * library's raw rate.
     */
    private float ppFat;
    /**
     * Set to 0.01 × ppFat × weight, so 25 % of 80 kg gives 20 kg.
     */
    private float ppBodyfatKg;
    /**
     * Taken from the library unchanged; bodyDetailTypeWithFatRate divides it by weight to get its
     * own muscle rate and does not read ppMusclePercentage.
     */
    private float ppMuscleKg;
    private float ppMusclePercentage;
    private float ppWaterPercentage;
    /**
     * Set to 0.01 × water rate × weight, so 55 % of 70 kg gives 38.5 kg.
     */
    private float ppWaterKg;
    private float ppWaterICWKg;
    private float ppWaterECWKg;
    private float ppProteinPercentage;
    /**
     * Derived like water: the protein rate times weight over 100, so 16 % of 70 kg gives 11.2 kg.
     */
    private float ppProteinKg;
    private float ppMineralKg;
    private float ppBoneKg;
    private float ppCellMassKg;
    private int ppBMR;
    private int ppVisceralFat;
    /**
     * Computed as ppBodySkeletalKg / weight × 100, and 0 when weight is not above 0; 28 kg of 70
     * kg gives 40.
     */
    private float ppBodySkeletal;
    private float ppBodySkeletalKg;
    /**
     * Fixed by fill at two thirds of ppFat, so a 24 % fat rate gives 16 %.
     */
    private float ppBodyFatSubCutPercentage;
    /**
     * Set to 0.01 × that rate × weight, so 16 % of 70 kg gives 11.2 kg.
     */
    private float ppBodyFatSubCutKg;
    /**
     * Set to weight minus ppBodyfatKg, so 70 kg carrying 14 kg of fat gives 56.
     */
    private float ppLoseFatWeightKg;
    private int ppBodyAge;
    private int ppBodyScore;
    /**
     * Taken from PPBodyDetailType by the index f × 3 + m, where f and m are each 0, 1 or 2 for a
     * fat rate or muscle rate below, inside or above its standard; high fat with normal muscle
     * gives 2 × 3 + 1 = 7.
     */
    private PPBodyDetailType ppBodyType;
    /**
     * Ranges from 0 to 4 and is read off ppBodyScore in steps of ten from 60, so a score of 75
     * gives 2.
     */
    private int ppBodyHealth;
    /**
     * Ranges from 0 to 3 and is graded from the stored ppBMI, so a BMI raised to 10 grades 0 and a
     * BMI of 25 grades 2.
     */
    private int ppFatGrade;
    /**
     * fill stores the library's ideal weight both here and in ppBodyStandardWeightKg, so the two
     * are equal after a four-electrode calculation.
     */
    private float ppIdealWeightKg;
    private float ppBodyStandardWeightKg;
    /**
     * Computed by CalculateUtil from the current weight and the ideal weight.
     */
    private float ppControlWeightKg;
    /**
     * Computed from fat kg, sex, age and the stored ppBMI, so the floor of 10 on BMI applies here
     * too.
     */
    private float ppFatControlKg;
    /**
     * Computed from sex, height, muscle kg and the ideal weight.
     */
    private float ppBodyMuscleControl;
    private float ppSmi;
    private float ppWHR;
    private int ppDCI;
    private float ppObesity;
    /**
     * Segment muscle values for arms, legs and trunk, first in kg and then as rates, each group
     * ordered left arm, right arm, left leg, right leg, trunk.
     */
    private float ppMuscleKgLeftArm;
    private float ppMuscleKgRightArm;
    private float ppMuscleKgLeftLeg;
    private float ppMuscleKgRightLeg;
    private float ppMuscleKgTrunk;
    private float ppMuscleRateLeftArm;
    private float ppMuscleRateRightArm;
    private float ppMuscleRateLeftLeg;
    private float ppMuscleRateRightLeg;
    private float ppMuscleRateTrunk;
    /**
     * Segment fat values, grouped and ordered the same way as the muscle ones above.
     */
    private float ppBodyFatKgLeftArm;
    private float ppBodyFatKgRightArm;
    private float ppBodyFatKgLeftLeg;
    private float ppBodyFatKgRightLeg;
    private float ppBodyFatKgTrunk;
    private float ppBodyFatRateLeftArm;
    private float ppBodyFatRateRightArm;
    private float ppBodyFatRateLeftLeg;
    private float ppBodyFatRateRightLeg;
    private float ppBodyFatRateTrunk;
    /**
     * Balance levels are integers: three for muscle and three for fat, each in the order arms,
     * legs, arm-leg.
     */
    private int ppBalanceArmsLevel;
    private int ppBalanceLegsLevel;
    private int ppBalanceArmLegLevel;
    private int ppBalanceFatArmsLevel;
    private int ppBalanceFatLegsLevel;
    private int ppBalanceFatArmLegLevel;
    /**
     * Each list holds the standard-range boundaries of the value with the same name; values kept
     * as int, such as BMR, visceral fat, body age and score, still get Float boundaries. The lists
     * stay null until an algorithm sets them.
     */
    private List<Float> ppWeightKgList;
    private List<Float> ppBMIList;
    private List<Float> ppFatList;
    private List<Float> ppBodyfatKgList;
    private List<Float> ppMuscleKgList;
    private List<Float> ppMusclePercentageList;
    private List<Float> ppWaterPercentageList;
    private List<Float> ppWaterKgList;
    private List<Float> ppProteinPercentageList;
    private List<Float> ppProteinKgList;
    private List<Float> ppBoneKgList;
    private List<Float> ppBMRList;
    private List<Float> ppVisceralFatList;
    private List<Float> ppBodySkeletalList;
    private List<Float> ppBodySkeletalKgList;
    private List<Float> ppBodyFatSubCutPercentageList;
    private List<Float> ppBodyFatSubCutKgList;
    private List<Float> ppHeartRateList;
    private List<Float> ppBodyAgeList;
    private List<Float> ppBodyScoreList;
    private List<Float> ppBodyHealthList;
    private List<Float> ppFatGradeList;

    /**
     * The inputs must be copied before calculateData runs, because the helpers read age, height,
     * weight and sex back from this object rather than from the reading; calling it earlier would
     * compute with zeros and a null sex.
     */
    public PPBodyFatModel(PPBodyBaseModel bodyBaseModel) {
        this.ppBodyBaseModel = bodyBaseModel;
        this.ppWeightKg = bodyBaseModel.getPpWeightKg();
        this.ppHeartRate = bodyBaseModel.heartRate;
        PPUserModel user = bodyBaseModel.userModel;
        // Without a user model, height and age keep 0 and sex keeps null, and the calculation
        // still runs on those values.
        if (user != null) {
            this.ppHeightCm = user.userHeight;
            this.ppAge = user.age;
            this.ppSex = user.sex;
        }
        // Starts the result as error-free; the algorithm then overwrites it with what its library
        // reports.
        this.errorType = BodyFatErrorType.PP_ERROR_TYPE_NONE;
        // Runs the calculation inside the constructor, so the caller receives an already computed
        // model, and any exception from calculateData propagates out of the constructor.
        CalculateManager.INSTANCE.calculateData(bodyBaseModel, this);
    }

    /**
     * The getter returns the stored reading itself, so a decoded impedance written into it by the
     * calculation is visible through any other reference to that reading.
     */
    public PPBodyBaseModel getPpBodyBaseModel() { return ppBodyBaseModel; }
    public void setPpBodyBaseModel(PPBodyBaseModel ppBodyBaseModel) { this.ppBodyBaseModel = ppBodyBaseModel; }
    /**
     * Check this first: after an error, values other than BMI and the BMI and weight lists keep
     * their defaults of 0 or null.
     */
    public BodyFatErrorType getErrorType() { return errorType; }
    public void setErrorType(BodyFatErrorType errorType) { this.errorType = errorType; }
    public String getPpSDKVersion() { return ppSDKVersion; }
    public void setPpSDKVersion(String ppSDKVersion) { this.ppSDKVersion = ppSDKVersion; }
    public float getPpWeightKg() { return ppWeightKg; }
    /**
     * Setting the weight after construction leaves ppBodyfatKg, ppWaterKg, ppProteinKg and the
     * standard lists as they were computed from the old weight.
     */
    public void setPpWeightKg(float ppWeightKg) { this.ppWeightKg = ppWeightKg; }
    public int getPpHeightCm() { return ppHeightCm; }
    public void setPpHeightCm(int ppHeightCm) { this.ppHeightCm = ppHeightCm; }
    public int getPpAge() { return ppAge; }
    public void setPpAge(int ppAge) { this.ppAge = ppAge; }
    public PPUserGender getPpSex() { return ppSex; }
    public void setPpSex(PPUserGender ppSex) { this.ppSex = ppSex; }
    public int getPpHeartRate() { return ppHeartRate; }
    public void setPpHeartRate(int ppHeartRate) { this.ppHeartRate = ppHeartRate; }
    public float getPpBMI() { return ppBMI; }
    public void setPpBMI(float ppBMI) { this.ppBMI = ppBMI; }
    /**
     * Returns the percentage, not kg; ppBodyfatKg holds the mass.
     */
    public float getPpFat() { return ppFat; }
    public void setPpFat(float ppFat) { this.ppFat = ppFat; }
    public float getPpBodyfatKg() { return ppBodyfatKg; }
    public void setPpBodyfatKg(float ppBodyfatKg) { this.ppBodyfatKg = ppBodyfatKg; }
    public float getPpMuscleKg() { return ppMuscleKg; }
    public void setPpMuscleKg(float ppMuscleKg) { this.ppMuscleKg = ppMuscleKg; }
    public float getPpMusclePercentage() { return ppMusclePercentage; }
    public void setPpMusclePercentage(float ppMusclePercentage) { this.ppMusclePercentage = ppMusclePercentage; }
    public float getPpWaterPercentage() { return ppWaterPercentage; }
    public void setPpWaterPercentage(float ppWaterPercentage) { this.ppWaterPercentage = ppWaterPercentage; }
    public float getPpWaterKg() { return ppWaterKg; }
    public void setPpWaterKg(float ppWaterKg) { this.ppWaterKg = ppWaterKg; }
    public float getPpWaterICWKg() { return ppWaterICWKg; }
    public void setPpWaterICWKg(float ppWaterICWKg) { this.ppWaterICWKg = ppWaterICWKg; }
    public float getPpWaterECWKg() { return ppWaterECWKg; }
    public void setPpWaterECWKg(float ppWaterECWKg) { this.ppWaterECWKg = ppWaterECWKg; }
    public float getPpProteinPercentage() { return ppProteinPercentage; }
    public void setPpProteinPercentage(float ppProteinPercentage) { this.ppProteinPercentage = ppProteinPercentage; }
    public float getPpProteinKg() { return ppProteinKg; }
    public void setPpProteinKg(float ppProteinKg) { this.ppProteinKg = ppProteinKg; }
    public float getPpMineralKg() { return ppMineralKg; }
    public void setPpMineralKg(float ppMineralKg) { this.ppMineralKg = ppMineralKg; }
    public float getPpBoneKg() { return ppBoneKg; }
    public void setPpBoneKg(float ppBoneKg) { this.ppBoneKg = ppBoneKg; }
    public float getPpCellMassKg() { return ppCellMassKg; }
    public void setPpCellMassKg(float ppCellMassKg) { this.ppCellMassKg = ppCellMassKg; }
    public int getPpBMR() { return ppBMR; }
    public void setPpBMR(int ppBMR) { this.ppBMR = ppBMR; }
    public int getPpVisceralFat() { return ppVisceralFat; }
    public void setPpVisceralFat(int ppVisceralFat) { this.ppVisceralFat = ppVisceralFat; }
    public float getPpBodySkeletal() { return ppBodySkeletal; }
    public void setPpBodySkeletal(float ppBodySkeletal) { this.ppBodySkeletal = ppBodySkeletal; }
    public float getPpBodySkeletalKg() { return ppBodySkeletalKg; }
    public void setPpBodySkeletalKg(float ppBodySkeletalKg) { this.ppBodySkeletalKg = ppBodySkeletalKg; }
    public float getPpBodyFatSubCutPercentage() { return ppBodyFatSubCutPercentage; }
    public void setPpBodyFatSubCutPercentage(float ppBodyFatSubCutPercentage) { this.ppBodyFatSubCutPercentage = ppBodyFatSubCutPercentage; }
    public float getPpBodyFatSubCutKg() { return ppBodyFatSubCutKg; }
    public void setPpBodyFatSubCutKg(float ppBodyFatSubCutKg) { this.ppBodyFatSubCutKg = ppBodyFatSubCutKg; }
    public float getPpLoseFatWeightKg() { return ppLoseFatWeightKg; }
    public void setPpLoseFatWeightKg(float ppLoseFatWeightKg) { this.ppLoseFatWeightKg = ppLoseFatWeightKg; }
    public int getPpBodyAge() { return ppBodyAge; }
    public void setPpBodyAge(int ppBodyAge) { this.ppBodyAge = ppBodyAge; }
    public int getPpBodyScore() { return ppBodyScore; }
    public void setPpBodyScore(int ppBodyScore) { this.ppBodyScore = ppBodyScore; }
    public PPBodyDetailType getPpBodyType() { return ppBodyType; }
    public void setPpBodyType(PPBodyDetailType ppBodyType) { this.ppBodyType = ppBodyType; }
    public int getPpBodyHealth() { return ppBodyHealth; }
    public void setPpBodyHealth(int ppBodyHealth) { this.ppBodyHealth = ppBodyHealth; }
    public int getPpFatGrade() { return ppFatGrade; }
    public void setPpFatGrade(int ppFatGrade) { this.ppFatGrade = ppFatGrade; }
    public float getPpIdealWeightKg() { return ppIdealWeightKg; }
    public void setPpIdealWeightKg(float ppIdealWeightKg) { this.ppIdealWeightKg = ppIdealWeightKg; }
    public float getPpBodyStandardWeightKg() { return ppBodyStandardWeightKg; }
    public void setPpBodyStandardWeightKg(float ppBodyStandardWeightKg) { this.ppBodyStandardWeightKg = ppBodyStandardWeightKg; }
    public float getPpControlWeightKg() { return ppControlWeightKg; }
    public void setPpControlWeightKg(float ppControlWeightKg) { this.ppControlWeightKg = ppControlWeightKg; }
    public float getPpFatControlKg() { return ppFatControlKg; }
    public void setPpFatControlKg(float ppFatControlKg) { this.ppFatControlKg = ppFatControlKg; }
    public float getPpBodyMuscleControl() { return ppBodyMuscleControl; }
    public void setPpBodyMuscleControl(float ppBodyMuscleControl) { this.ppBodyMuscleControl = ppBodyMuscleControl; }
    public float getPpSmi() { return ppSmi; }
    public void setPpSmi(float ppSmi) { this.ppSmi = ppSmi; }
    public float getPpWHR() { return ppWHR; }
    public void setPpWHR(float ppWHR) { this.ppWHR = ppWHR; }
    public int getPpDCI() { return ppDCI; }
    public void setPpDCI(int ppDCI) { this.ppDCI = ppDCI; }
    public float getPpObesity() { return ppObesity; }
    public void setPpObesity(float ppObesity) { this.ppObesity = ppObesity; }
    public float getPpMuscleKgLeftArm() { return ppMuscleKgLeftArm; }
    public void setPpMuscleKgLeftArm(float ppMuscleKgLeftArm) { this.ppMuscleKgLeftArm = ppMuscleKgLeftArm; }
    public float getPpMuscleKgRightArm() { return ppMuscleKgRightArm; }
    public void setPpMuscleKgRightArm(float ppMuscleKgRightArm) { this.ppMuscleKgRightArm = ppMuscleKgRightArm; }
    public float getPpMuscleKgLeftLeg() { return ppMuscleKgLeftLeg; }
    public void setPpMuscleKgLeftLeg(float ppMuscleKgLeftLeg) { this.ppMuscleKgLeftLeg = ppMuscleKgLeftLeg; }
    public float getPpMuscleKgRightLeg() { return ppMuscleKgRightLeg; }
    public void setPpMuscleKgRightLeg(float ppMuscleKgRightLeg) { this.ppMuscleKgRightLeg = ppMuscleKgRightLeg; }
    public float getPpMuscleKgTrunk() { return ppMuscleKgTrunk; }
    public void setPpMuscleKgTrunk(float ppMuscleKgTrunk) { this.ppMuscleKgTrunk = ppMuscleKgTrunk; }
    public float getPpMuscleRateLeftArm() { return ppMuscleRateLeftArm; }
    public void setPpMuscleRateLeftArm(float ppMuscleRateLeftArm) { this.ppMuscleRateLeftArm = ppMuscleRateLeftArm; }
    public float getPpMuscleRateRightArm() { return ppMuscleRateRightArm; }
    public void setPpMuscleRateRightArm(float ppMuscleRateRightArm) { this.ppMuscleRateRightArm = ppMuscleRateRightArm; }
    public float getPpMuscleRateLeftLeg() { return ppMuscleRateLeftLeg; }
    public void setPpMuscleRateLeftLeg(float ppMuscleRateLeftLeg) { this.ppMuscleRateLeftLeg = ppMuscleRateLeftLeg; }
    public float getPpMuscleRateRightLeg() { return ppMuscleRateRightLeg; }
    public void setPpMuscleRateRightLeg(float ppMuscleRateRightLeg) { this.ppMuscleRateRightLeg = ppMuscleRateRightLeg; }
    public float getPpMuscleRateTrunk() { return ppMuscleRateTrunk; }
    public void setPpMuscleRateTrunk(float ppMuscleRateTrunk) { this.ppMuscleRateTrunk = ppMuscleRateTrunk; }
    public float getPpBodyFatKgLeftArm() { return ppBodyFatKgLeftArm; }
    public void setPpBodyFatKgLeftArm(float ppBodyFatKgLeftArm) { this.ppBodyFatKgLeftArm = ppBodyFatKgLeftArm; }
    public float getPpBodyFatKgRightArm() { return ppBodyFatKgRightArm; }
    public void setPpBodyFatKgRightArm(float ppBodyFatKgRightArm) { this.ppBodyFatKgRightArm = ppBodyFatKgRightArm; }
    public float getPpBodyFatKgLeftLeg() { return ppBodyFatKgLeftLeg; }
    public void setPpBodyFatKgLeftLeg(float ppBodyFatKgLeftLeg) { this.ppBodyFatKgLeftLeg = ppBodyFatKgLeftLeg; }
    public float getPpBodyFatKgRightLeg() { return ppBodyFatKgRightLeg; }
    public void setPpBodyFatKgRightLeg(float ppBodyFatKgRightLeg) { this.ppBodyFatKgRightLeg = ppBodyFatKgRightLeg; }
    public float getPpBodyFatKgTrunk() { return ppBodyFatKgTrunk; }
    public void setPpBodyFatKgTrunk(float ppBodyFatKgTrunk) { this.ppBodyFatKgTrunk = ppBodyFatKgTrunk; }
    public float getPpBodyFatRateLeftArm() { return ppBodyFatRateLeftArm; }
    public void setPpBodyFatRateLeftArm(float ppBodyFatRateLeftArm) { this.ppBodyFatRateLeftArm = ppBodyFatRateLeftArm; }
    public float getPpBodyFatRateRightArm() { return ppBodyFatRateRightArm; }
    public void setPpBodyFatRateRightArm(float ppBodyFatRateRightArm) { this.ppBodyFatRateRightArm = ppBodyFatRateRightArm; }
    public float getPpBodyFatRateLeftLeg() { return ppBodyFatRateLeftLeg; }
    public void setPpBodyFatRateLeftLeg(float ppBodyFatRateLeftLeg) { this.ppBodyFatRateLeftLeg = ppBodyFatRateLeftLeg; }
    public float getPpBodyFatRateRightLeg() { return ppBodyFatRateRightLeg; }
    public void setPpBodyFatRateRightLeg(float ppBodyFatRateRightLeg) { this.ppBodyFatRateRightLeg = ppBodyFatRateRightLeg; }
    public float getPpBodyFatRateTrunk() { return ppBodyFatRateTrunk; }
    public void setPpBodyFatRateTrunk(float ppBodyFatRateTrunk) { this.ppBodyFatRateTrunk = ppBodyFatRateTrunk; }
    public int getPpBalanceArmsLevel() { return ppBalanceArmsLevel; }
    public void setPpBalanceArmsLevel(int ppBalanceArmsLevel) { this.ppBalanceArmsLevel = ppBalanceArmsLevel; }
    public int getPpBalanceLegsLevel() { return ppBalanceLegsLevel; }
    public void setPpBalanceLegsLevel(int ppBalanceLegsLevel) { this.ppBalanceLegsLevel = ppBalanceLegsLevel; }
    public int getPpBalanceArmLegLevel() { return ppBalanceArmLegLevel; }
    public void setPpBalanceArmLegLevel(int ppBalanceArmLegLevel) { this.ppBalanceArmLegLevel = ppBalanceArmLegLevel; }
    public int getPpBalanceFatArmsLevel() { return ppBalanceFatArmsLevel; }
    public void setPpBalanceFatArmsLevel(int ppBalanceFatArmsLevel) { this.ppBalanceFatArmsLevel = ppBalanceFatArmsLevel; }
    public int getPpBalanceFatLegsLevel() { return ppBalanceFatLegsLevel; }
    public void setPpBalanceFatLegsLevel(int ppBalanceFatLegsLevel) { this.ppBalanceFatLegsLevel = ppBalanceFatLegsLevel; }
    public int getPpBalanceFatArmLegLevel() { return ppBalanceFatArmLegLevel; }
    public void setPpBalanceFatArmLegLevel(int ppBalanceFatArmLegLevel) { this.ppBalanceFatArmLegLevel = ppBalanceFatArmLegLevel; }
    /**
     * List getters return the stored list itself, so a change made through the result also changes
     * this model.
     */
    public List<Float> getPpWeightKgList() { return ppWeightKgList; }
    public void setPpWeightKgList(List<Float> ppWeightKgList) { this.ppWeightKgList = ppWeightKgList; }
    public List<Float> getPpBMIList() { return ppBMIList; }
    public void setPpBMIList(List<Float> ppBMIList) { this.ppBMIList = ppBMIList; }
    public List<Float> getPpFatList() { return ppFatList; }
    public void setPpFatList(List<Float> ppFatList) { this.ppFatList = ppFatList; }
    public List<Float> getPpBodyfatKgList() { return ppBodyfatKgList; }
    public void setPpBodyfatKgList(List<Float> ppBodyfatKgList) { this.ppBodyfatKgList = ppBodyfatKgList; }
    public List<Float> getPpMuscleKgList() { return ppMuscleKgList; }
    public void setPpMuscleKgList(List<Float> ppMuscleKgList) { this.ppMuscleKgList = ppMuscleKgList; }
    public List<Float> getPpMusclePercentageList() { return ppMusclePercentageList; }
    public void setPpMusclePercentageList(List<Float> ppMusclePercentageList) { this.ppMusclePercentageList = ppMusclePercentageList; }
    public List<Float> getPpWaterPercentageList() { return ppWaterPercentageList; }
    public void setPpWaterPercentageList(List<Float> ppWaterPercentageList) { this.ppWaterPercentageList = ppWaterPercentageList; }
    public List<Float> getPpWaterKgList() { return ppWaterKgList; }
    public void setPpWaterKgList(List<Float> ppWaterKgList) { this.ppWaterKgList = ppWaterKgList; }
    public List<Float> getPpProteinPercentageList() { return ppProteinPercentageList; }
    public void setPpProteinPercentageList(List<Float> ppProteinPercentageList) { this.ppProteinPercentageList = ppProteinPercentageList; }
    public List<Float> getPpProteinKgList() { return ppProteinKgList; }
    public void setPpProteinKgList(List<Float> ppProteinKgList) { this.ppProteinKgList = ppProteinKgList; }
    public List<Float> getPpBoneKgList() { return ppBoneKgList; }
    public void setPpBoneKgList(List<Float> ppBoneKgList) { this.ppBoneKgList = ppBoneKgList; }
    public List<Float> getPpBMRList() { return ppBMRList; }
    public void setPpBMRList(List<Float> ppBMRList) { this.ppBMRList = ppBMRList; }
    public List<Float> getPpVisceralFatList() { return ppVisceralFatList; }
    public void setPpVisceralFatList(List<Float> ppVisceralFatList) { this.ppVisceralFatList = ppVisceralFatList; }
    public List<Float> getPpBodySkeletalList() { return ppBodySkeletalList; }
    public void setPpBodySkeletalList(List<Float> ppBodySkeletalList) { this.ppBodySkeletalList = ppBodySkeletalList; }
    public List<Float> getPpBodySkeletalKgList() { return ppBodySkeletalKgList; }
    public void setPpBodySkeletalKgList(List<Float> ppBodySkeletalKgList) { this.ppBodySkeletalKgList = ppBodySkeletalKgList; }
    public List<Float> getPpBodyFatSubCutPercentageList() { return ppBodyFatSubCutPercentageList; }
    public void setPpBodyFatSubCutPercentageList(List<Float> ppBodyFatSubCutPercentageList) { this.ppBodyFatSubCutPercentageList = ppBodyFatSubCutPercentageList; }
    public List<Float> getPpBodyFatSubCutKgList() { return ppBodyFatSubCutKgList; }
    public void setPpBodyFatSubCutKgList(List<Float> ppBodyFatSubCutKgList) { this.ppBodyFatSubCutKgList = ppBodyFatSubCutKgList; }
    public List<Float> getPpHeartRateList() { return ppHeartRateList; }
    public void setPpHeartRateList(List<Float> ppHeartRateList) { this.ppHeartRateList = ppHeartRateList; }
    public List<Float> getPpBodyAgeList() { return ppBodyAgeList; }
    public void setPpBodyAgeList(List<Float> ppBodyAgeList) { this.ppBodyAgeList = ppBodyAgeList; }
    public List<Float> getPpBodyScoreList() { return ppBodyScoreList; }
    public void setPpBodyScoreList(List<Float> ppBodyScoreList) { this.ppBodyScoreList = ppBodyScoreList; }
    public List<Float> getPpBodyHealthList() { return ppBodyHealthList; }
    public void setPpBodyHealthList(List<Float> ppBodyHealthList) { this.ppBodyHealthList = ppBodyHealthList; }
    public List<Float> getPpFatGradeList() { return ppFatGradeList; }
    public void setPpFatGradeList(List<Float> ppFatGradeList) { this.ppFatGradeList = ppFatGradeList; }

    /**
     * Prints only the headline values and the SDK version; the segment values, balance levels and
     * standard lists are left out.
     */
    @Override
    public String toString() {
        return "PPBodyFatModel{errorType=" + errorType + ", ppWeightKg=" + ppWeightKg + ", ppBMI=" + ppBMI
                + ", ppFat=" + ppFat + ", ppMuscleKg=" + ppMuscleKg + ", ppWaterPercentage=" + ppWaterPercentage
                + ", ppBoneKg=" + ppBoneKg + ", ppBMR=" + ppBMR + ", ppVisceralFat=" + ppVisceralFat
                + ", ppBodyAge=" + ppBodyAge + ", ppBodyScore=" + ppBodyScore + ", ppSDKVersion=" + ppSDKVersion + "}";
    }
}
