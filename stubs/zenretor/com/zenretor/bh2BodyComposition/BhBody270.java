package com.zenretor.bh2BodyComposition;

import com.zenretor.BodyCompositionFormula;

/**
 * Stand-in for the native library bh2BodyComposition of the scale SDK (its .so is not in the tree
 * and no registry serves it): the eight-electrode algorithm. Inputs: product (0-7), age, height,
 * weight, sex as the ordinal of BhSex, and the encoded 20 kHz and 100 kHz impedances of both arms,
 * both legs and the trunk (tenths of an ohm; limbs 100-600 ohm, trunk 10-100 ohm accepted).
 * The whole body is computed by {@link BodyCompositionFormula} from the right side at 100 kHz
 * (right arm + trunk + right leg); in addition:
 * <ul>
 * <li>extracellular water = water x 0.38 x (R100 / R20) / 0.9 (the 100 kHz current passes the
 * cells, the 20 kHz one mostly not), intracellular = the rest, body cell mass = intracellular / 0.7;</li>
 * <li>muscle of each segment in proportion to c / Z100 (c: arms 19.2, legs 49.4, trunk 11, which
 * gives 6/6/19/19/50 % at typical impedances); its rate is against the same share of the muscle
 * standard; fat of each segment is 7/7/19/19/48 % of the fat mass, its rate against the segment's
 * fat and muscle;</li>
 * <li>balance levels: 0 when the two sides (or arms against legs, against their standard shares)
 * differ by less than 5 %, 1 under 10 %, else 2;</li>
 * <li>SMI = 0.8 x the limbs' muscle / m²; waist-hip ratio estimate 0.80 (men 0.85) + 0.01 per fat
 * point above 15 (men) or 25 (women); control values: ideal - weight, fat down to the top of its
 * standard, muscle up to the bottom of its standard.</li>
 * </ul>
 */
public class BhBody270 {
	public int bhProduct;
	public int bhAge;
	public int bhSex;
	public float bhHeightCm;
	public float bhWeightKg;
	public long bhZ20KhzRightArmEnCode, bhZ20KhzLeftArmEnCode, bhZ20KhzTrunkEnCode, bhZ20KhzRightLegEnCode, bhZ20KhzLeftLegEnCode;
	public long bhZ100KhzRightArmEnCode, bhZ100KhzLeftArmEnCode, bhZ100KhzTrunkEnCode, bhZ100KhzRightLegEnCode, bhZ100KhzLeftLegEnCode;
	public float bhZ20KhzRightArmDeCode, bhZ20KhzLeftArmDeCode, bhZ20KhzTrunkDeCode, bhZ20KhzRightLegDeCode, bhZ20KhzLeftLegDeCode;
	public float bhZ100KhzRightArmDeCode, bhZ100KhzLeftArmDeCode, bhZ100KhzTrunkDeCode, bhZ100KhzRightLegDeCode, bhZ100KhzLeftLegDeCode;

	public float bhBMI, bhBodyFatRate, bhBodyFatKg, bhBodyFatFreeMassKg, bhMuscleKg, bhMuscleRate, bhWaterKg, bhWaterRate;
	public float bhWaterICWKg, bhWaterECWKg, bhProteinKg, bhProteinRate, bhMineralKg, bhBoneKg, bhCellMassKg;
	public float bhSkeletalMuscleKg, bhSkeletalMuscleRate, bhBodyFatSubCutKg, bhBodyFatSubCutRate, bhIdealWeightKg;
	public float bhWeightKgCon, bhBodyFatKgCon, bhMuscleKgCon, bhSmi, bhWHR, bhObesity;
	public int bhBMR, bhDCI, bhVFAL, bhBodyAge, bhBodyScore;
	public float bhBodyFatRateListMin, bhBodyFatRateListMax, bhMuscleKgListMin, bhMuscleKgListMax, bhWaterRateListMin, bhWaterRateListMax;
	public float bhMuscleKgRightArm, bhMuscleKgLeftArm, bhMuscleKgTrunk, bhMuscleKgRightLeg, bhMuscleKgLeftLeg;
	public float bhMuscleRateRightArm, bhMuscleRateLeftArm, bhMuscleRateTrunk, bhMuscleRateRightLeg, bhMuscleRateLeftLeg;
	public float bhBodyFatKgRightArm, bhBodyFatKgLeftArm, bhBodyFatKgTrunk, bhBodyFatKgRightLeg, bhBodyFatKgLeftLeg;
	public float bhBodyFatRateRightArm, bhBodyFatRateLeftArm, bhBodyFatRateTrunk, bhBodyFatRateRightLeg, bhBodyFatRateLeftLeg;
	public int bhBalanceArmsLevel, bhBalanceLegsLevel, bhBalanceArmLegLevel, bhBalanceFatArmsLevel, bhBalanceFatLegsLevel, bhBalanceFatArmLegLevel;

	private static final float[] MUSCLE_C = {19.2f, 19.2f, 11f, 49.4f, 49.4f};
	private static final float[] MUSCLE_SHARE = {0.06f, 0.06f, 0.50f, 0.19f, 0.19f};
	private static final float[] FAT_SHARE = {0.07f, 0.07f, 0.48f, 0.19f, 0.19f};

	/** The ordinal of a BhErrorType: NONE and the results filled, or the input out of range. */
	public int getBodyComposition() {
		float[] z20 = decode(bhZ20KhzRightArmEnCode, bhZ20KhzLeftArmEnCode, bhZ20KhzTrunkEnCode, bhZ20KhzRightLegEnCode, bhZ20KhzLeftLegEnCode);
		float[] z100 = decode(bhZ100KhzRightArmEnCode, bhZ100KhzLeftArmEnCode, bhZ100KhzTrunkEnCode, bhZ100KhzRightLegEnCode, bhZ100KhzLeftLegEnCode);
		bhZ20KhzRightArmDeCode = z20[0];
		bhZ20KhzLeftArmDeCode = z20[1];
		bhZ20KhzTrunkDeCode = z20[2];
		bhZ20KhzRightLegDeCode = z20[3];
		bhZ20KhzLeftLegDeCode = z20[4];
		bhZ100KhzRightArmDeCode = z100[0];
		bhZ100KhzLeftArmDeCode = z100[1];
		bhZ100KhzTrunkDeCode = z100[2];
		bhZ100KhzRightLegDeCode = z100[3];
		bhZ100KhzLeftLegDeCode = z100[4];
		int error = BodyCompositionFormula.checkProfile(bhAge, bhHeightCm, bhWeightKg, bhSex);
		if (error != 0) return error;
		if (bhProduct < 0 || bhProduct > 7) return BhErrorType.PRODUCT.ordinal();
		if (!within(z20[2], z100[2], 10, 100)) return BhErrorType.IMPEDANCE_TRUNK.ordinal();
		if (!within(z20[1], z100[1], 100, 600)) return BhErrorType.IMPEDANCE_LEFT_ARM.ordinal();
		if (!within(z20[0], z100[0], 100, 600)) return BhErrorType.IMPEDANCE_RIGHT_ARM.ordinal();
		if (!within(z20[4], z100[4], 100, 600)) return BhErrorType.IMPEDANCE_LEFT_LEG.ordinal();
		if (!within(z20[3], z100[3], 100, 600)) return BhErrorType.IMPEDANCE_RIGHT_LEG.ordinal();

		BodyCompositionFormula f = new BodyCompositionFormula();
		f.male = bhSex == BhSex.MALE.ordinal();
		f.age = bhAge;
		f.heightCm = bhHeightCm;
		f.weightKg = bhWeightKg;
		f.impedance = z100[0] + z100[2] + z100[3];
		f.compute();
		bhBMI = f.bmi;
		bhBodyFatRate = f.fatRate;
		bhBodyFatKg = f.fatKg;
		bhBodyFatFreeMassKg = BodyCompositionFormula.round1(f.ffm);
		bhMuscleKg = f.muscleKg;
		bhMuscleRate = f.muscleRate;
		bhWaterKg = f.waterKg;
		bhWaterRate = f.waterRate;
		float r20 = z20[0] + z20[2] + z20[3];
		bhWaterECWKg = BodyCompositionFormula.round1(f.waterKg * 0.38f * (f.impedance / r20) / 0.9f);
		bhWaterICWKg = BodyCompositionFormula.round1(f.waterKg - bhWaterECWKg);
		bhCellMassKg = BodyCompositionFormula.round1(bhWaterICWKg / 0.7f);
		bhProteinKg = f.proteinKg;
		bhProteinRate = f.proteinRate;
		bhMineralKg = f.mineralKg;
		bhBoneKg = f.boneKg;
		bhSkeletalMuscleKg = f.skeletalKg;
		bhSkeletalMuscleRate = f.skeletalRate;
		bhBodyFatSubCutKg = f.subCutKg;
		bhBodyFatSubCutRate = f.subCutRate;
		bhIdealWeightKg = f.idealKg;
		bhObesity = f.obesity;
		bhBMR = f.bmr;
		bhDCI = f.dci;
		bhVFAL = f.vfal;
		bhBodyAge = f.bodyAge;
		bhBodyScore = f.bodyScore;
		bhBodyFatRateListMin = f.fatStandard[1];
		bhBodyFatRateListMax = f.fatStandard[2];
		bhMuscleKgListMin = f.muscleStdMin;
		bhMuscleKgListMax = f.muscleStdMax;
		bhWaterRateListMin = f.waterStdMin;
		bhWaterRateListMax = f.waterStdMax;
		bhWeightKgCon = BodyCompositionFormula.round1(f.idealKg - bhWeightKg);
		bhBodyFatKgCon = BodyCompositionFormula.round1(Math.min(0, f.fatStandard[2] / 100f * bhWeightKg - f.fatKg));
		bhMuscleKgCon = BodyCompositionFormula.round1(Math.max(0, f.muscleStdMin - f.muscleKg));

		float[] muscle = new float[5];
		float sum = 0;
		for (int i = 0; i < 5; i++) sum += MUSCLE_C[i] / z100[i];
		float muscleStd = (f.muscleStdMin + f.muscleStdMax) / 2f;
		float[] fat = new float[5];
		float[] muscleRate = new float[5];
		float[] fatRate = new float[5];
		for (int i = 0; i < 5; i++) {
			muscle[i] = BodyCompositionFormula.round1(f.muscleKg * (MUSCLE_C[i] / z100[i]) / sum);
			muscleRate[i] = BodyCompositionFormula.round1(muscle[i] / (muscleStd * MUSCLE_SHARE[i]) * 100f);
			fat[i] = BodyCompositionFormula.round1(f.fatKg * FAT_SHARE[i]);
			fatRate[i] = BodyCompositionFormula.round1(fat[i] / (fat[i] + muscle[i]) * 100f);
		}
		bhMuscleKgRightArm = muscle[0];
		bhMuscleKgLeftArm = muscle[1];
		bhMuscleKgTrunk = muscle[2];
		bhMuscleKgRightLeg = muscle[3];
		bhMuscleKgLeftLeg = muscle[4];
		bhMuscleRateRightArm = muscleRate[0];
		bhMuscleRateLeftArm = muscleRate[1];
		bhMuscleRateTrunk = muscleRate[2];
		bhMuscleRateRightLeg = muscleRate[3];
		bhMuscleRateLeftLeg = muscleRate[4];
		bhBodyFatKgRightArm = fat[0];
		bhBodyFatKgLeftArm = fat[1];
		bhBodyFatKgTrunk = fat[2];
		bhBodyFatKgRightLeg = fat[3];
		bhBodyFatKgLeftLeg = fat[4];
		bhBodyFatRateRightArm = fatRate[0];
		bhBodyFatRateLeftArm = fatRate[1];
		bhBodyFatRateTrunk = fatRate[2];
		bhBodyFatRateRightLeg = fatRate[3];
		bhBodyFatRateLeftLeg = fatRate[4];
		bhBalanceArmsLevel = balance(muscle[0], muscle[1]);
		bhBalanceLegsLevel = balance(muscle[3], muscle[4]);
		bhBalanceArmLegLevel = balance((muscle[0] + muscle[1]) / 0.12f, (muscle[3] + muscle[4]) / 0.38f);
		bhBalanceFatArmsLevel = balance(fat[0], fat[1]);
		bhBalanceFatLegsLevel = balance(fat[3], fat[4]);
		bhBalanceFatArmLegLevel = balance((fat[0] + fat[1]) / 0.14f, (fat[3] + fat[4]) / 0.38f);
		float m = bhHeightCm / 100f;
		bhSmi = BodyCompositionFormula.round1(0.8f * (muscle[0] + muscle[1] + muscle[3] + muscle[4]) / (m * m));
		bhWHR = Math.round((f.male ? 0.85f : 0.80f) * 100f + Math.max(0, f.fatRate - (f.male ? 15 : 25))) / 100f;
		return BhErrorType.NONE.ordinal();
	}

	public String getSDKVersion() {
		return "stand-in 1.0";
	}

	private static float[] decode(long... encoded) {
		float[] out = new float[encoded.length];
		for (int i = 0; i < encoded.length; i++) out[i] = BodyCompositionFormula.decode(encoded[i]);
		return out;
	}

	private static boolean within(float z20, float z100, float min, float max) {
		return z20 >= min && z20 <= max && z100 >= min && z100 <= max;
	}

	private static int balance(float a, float b) {
		float diff = Math.abs(a - b) / ((a + b) / 2f);
		return diff < 0.05f ? 0 : diff < 0.10f ? 1 : 2;
	}
}
