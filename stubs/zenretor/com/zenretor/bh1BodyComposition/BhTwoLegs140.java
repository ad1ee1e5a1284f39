package com.zenretor.bh1BodyComposition;

import com.zenretor.BodyCompositionFormula;

/**
 * Stand-in for the native library bh1BodyComposition of the scale SDK (its .so is not in the tree and no
 * registry serves it): the two legs (foot to foot), second variant algorithm, computed by {@link BodyCompositionFormula} (see
 * there for the equations). Inputs: age, height, weight, sex and people type as the ordinals of
 * BhSex and BhPeopleType, and the encoded impedance (tenths of an ohm, 200-1200 ohm accepted).
 */
public class BhTwoLegs140 {
	public int bhAge;
	public int bhPeopleType;
	public int bhSex;
	public float bhHeightCm;
	public float bhWeightKg;
	public long bhZTwoLegsEnCode;
	public float bhZTwoLegsDeCode;

	public float bhBMI;
	public int bhBMR;
	public int bhBMRListUnderOrStandard;
	public int bhBodyAge;
	public int bhBodyType;
	public int bhBodyScore;
	public float bhBodyFatFreeMassKg;
	public float bhBodyFatKg;
	public float bhBodyFatRate;
	public float bhBodyFatRateListUnderFatOrStandardMinus;
	public float bhBodyFatRateListStandardMinusOrStandardPlus;
	public float bhBodyFatRateListStandardPlusOrOverFat;
	public float bhBodyFatRateListOverFatOrObese;
	public float bhBodyFatSubCutKg;
	public float bhBodyFatSubCutRate;
	public float bhBodyFatSubCutRateListUnderOrStandard;
	public float bhBodyFatSubCutRateListStandardOrOver;
	public float bhBoneKg;
	public float bhBoneKgListUnderOrStandard;
	public float bhBoneKgListStandardOrExcellent;
	public float bhIdealWeightKg;
	public float bhMuscleKg;
	public float bhMuscleRate;
	public float bhMuscleKgListUnderOrStandard;
	public float bhMuscleKgListStandardOrExcellent;
	public float bhProteinRate;
	public float bhProteinRateListUnderOrStandard;
	public float bhProteinRateListStandardOrExcellent;
	public float bhSkeletalMuscleKg;
	public float bhSkeletalMuscleKgListUnderOrStandard;
	public float bhSkeletalMuscleKgListStandardOrExcellent;
	public int bhVFAL;
	public float bhWaterRate;
	public float bhWaterRateListUnderOrStandard;
	public float bhWaterRateListStandardOrExcellent;

	/** The ordinal of a BhErrorType: NONE and the results filled, or the input out of range. */
	public int getBodyComposition() {
		bhZTwoLegsDeCode = BodyCompositionFormula.decode(bhZTwoLegsEnCode);
		int error = BodyCompositionFormula.checkProfile(bhAge, bhHeightCm, bhWeightKg, bhSex);
		if (error != 0) return error;
		if (bhPeopleType < 0 || bhPeopleType > 1) return BhErrorType.PEOPLE_TYPE.ordinal();
		if (bhZTwoLegsDeCode < 200 || bhZTwoLegsDeCode > 1200) return BhErrorType.IMPEDANCE_TWO_LEGS.ordinal();
		BodyCompositionFormula f = new BodyCompositionFormula();
		f.male = bhSex == BhSex.MALE.ordinal();
		f.age = bhAge;
		f.heightCm = bhHeightCm;
		f.weightKg = bhWeightKg;
		f.athlete = bhPeopleType == BhPeopleType.ATHLETE.ordinal();
		f.impedance = bhZTwoLegsDeCode;
		f.compute();
		bhBMI = f.bmi;
		bhBMR = f.bmr;
		bhBMRListUnderOrStandard = Math.round(f.bmrStdMin);
		bhBodyAge = f.bodyAge;
		bhBodyType = f.bodyType;
		bhBodyScore = f.bodyScore;
		bhBodyFatFreeMassKg = BodyCompositionFormula.round1(f.ffm);
		bhBodyFatKg = f.fatKg;
		bhBodyFatRate = f.fatRate;
		bhBodyFatRateListUnderFatOrStandardMinus = f.fatStandard[0];
		bhBodyFatRateListStandardMinusOrStandardPlus = f.fatStandard[1];
		bhBodyFatRateListStandardPlusOrOverFat = f.fatStandard[2];
		bhBodyFatRateListOverFatOrObese = f.fatStandard[3];
		bhBodyFatSubCutKg = f.subCutKg;
		bhBodyFatSubCutRate = f.subCutRate;
		bhBodyFatSubCutRateListUnderOrStandard = f.subCutStdMin;
		bhBodyFatSubCutRateListStandardOrOver = f.subCutStdMax;
		bhBoneKg = f.boneKg;
		bhBoneKgListUnderOrStandard = f.boneStdMin;
		bhBoneKgListStandardOrExcellent = f.boneStdMax;
		bhIdealWeightKg = f.idealKg;
		bhMuscleKg = f.muscleKg;
		bhMuscleRate = f.muscleRate;
		bhMuscleKgListUnderOrStandard = f.muscleStdMin;
		bhMuscleKgListStandardOrExcellent = f.muscleStdMax;
		bhProteinRate = f.proteinRate;
		bhProteinRateListUnderOrStandard = f.proteinStdMin;
		bhProteinRateListStandardOrExcellent = f.proteinStdMax;
		bhSkeletalMuscleKg = f.skeletalKg;
		bhSkeletalMuscleKgListUnderOrStandard = f.skeletalStdMin;
		bhSkeletalMuscleKgListStandardOrExcellent = f.skeletalStdMax;
		bhVFAL = f.vfal;
		bhWaterRate = f.waterRate;
		bhWaterRateListUnderOrStandard = f.waterStdMin;
		bhWaterRateListStandardOrExcellent = f.waterStdMax;
		return BhErrorType.NONE.ordinal();
	}

	public String getSDKVersion() {
		return "stand-in 1.0";
	}
}
