package com.prinozo.devices;

import com.zenretor.bh2BodyComposition.BhBody270;
import com.zenretor.bh2BodyComposition.BhErrorType;
import com.zenretor.bh2BodyComposition.BhSex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native library bh2BodyComposition of the scale SDK (its .so is not in the tree
 * and no registry serves it), as a Robolectric shadow of the app's BhBody270 (robolectric.properties
 * names it): no library is loaded, and getBodyComposition computes the eight-electrode outputs
 * from the inputs. Inputs: product (0-7), age, height, weight, sex as the ordinal of BhSex, and the
 * encoded 20 kHz and 100 kHz impedances of both arms, both legs and the trunk (tenths of an ohm;
 * limbs 100-600 ohm, trunk 10-100 ohm accepted). The whole body is computed by
 * {@link BodyCompositionFormula} from the right side at 100 kHz (right arm + trunk + right leg); in
 * addition:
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
@Implements(BhBody270.class)
public class ShadowBhBody270 {
	private static final float[] MUSCLE_C = {19.2f, 19.2f, 11f, 49.4f, 49.4f};
	private static final float[] MUSCLE_SHARE = {0.06f, 0.06f, 0.50f, 0.19f, 0.19f};
	private static final float[] FAT_SHARE = {0.07f, 0.07f, 0.48f, 0.19f, 0.19f};

	@RealObject
	private BhBody270 b;

	/** No native library to load. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	/** The ordinal of a BhErrorType: NONE and the results filled, or the input out of range. */
	@Implementation
	public int getBodyComposition() {
		float[] z20 = decode(b.bhZ20KhzRightArmEnCode, b.bhZ20KhzLeftArmEnCode, b.bhZ20KhzTrunkEnCode, b.bhZ20KhzRightLegEnCode, b.bhZ20KhzLeftLegEnCode);
		float[] z100 = decode(b.bhZ100KhzRightArmEnCode, b.bhZ100KhzLeftArmEnCode, b.bhZ100KhzTrunkEnCode, b.bhZ100KhzRightLegEnCode, b.bhZ100KhzLeftLegEnCode);
		b.bhZ20KhzRightArmDeCode = z20[0];
		b.bhZ20KhzLeftArmDeCode = z20[1];
		b.bhZ20KhzTrunkDeCode = z20[2];
		b.bhZ20KhzRightLegDeCode = z20[3];
		b.bhZ20KhzLeftLegDeCode = z20[4];
		b.bhZ100KhzRightArmDeCode = z100[0];
		b.bhZ100KhzLeftArmDeCode = z100[1];
		b.bhZ100KhzTrunkDeCode = z100[2];
		b.bhZ100KhzRightLegDeCode = z100[3];
		b.bhZ100KhzLeftLegDeCode = z100[4];
		int error = BodyCompositionFormula.checkProfile(b.bhAge, b.bhHeightCm, b.bhWeightKg, b.bhSex);
		if (error != 0) return error;
		if (b.bhProduct < 0 || b.bhProduct > 7) return BhErrorType.PRODUCT.ordinal();
		if (!within(z20[2], z100[2], 10, 100)) return BhErrorType.IMPEDANCE_TRUNK.ordinal();
		if (!within(z20[1], z100[1], 100, 600)) return BhErrorType.IMPEDANCE_LEFT_ARM.ordinal();
		if (!within(z20[0], z100[0], 100, 600)) return BhErrorType.IMPEDANCE_RIGHT_ARM.ordinal();
		if (!within(z20[4], z100[4], 100, 600)) return BhErrorType.IMPEDANCE_LEFT_LEG.ordinal();
		if (!within(z20[3], z100[3], 100, 600)) return BhErrorType.IMPEDANCE_RIGHT_LEG.ordinal();

		BodyCompositionFormula f = new BodyCompositionFormula();
		f.male = b.bhSex == BhSex.MALE.ordinal();
		f.age = b.bhAge;
		f.heightCm = b.bhHeightCm;
		f.weightKg = b.bhWeightKg;
		f.impedance = z100[0] + z100[2] + z100[3];
		f.compute();
		b.bhBMI = f.bmi;
		b.bhBodyFatRate = f.fatRate;
		b.bhBodyFatKg = f.fatKg;
		b.bhBodyFatFreeMassKg = BodyCompositionFormula.round1(f.ffm);
		b.bhMuscleKg = f.muscleKg;
		b.bhMuscleRate = f.muscleRate;
		b.bhWaterKg = f.waterKg;
		b.bhWaterRate = f.waterRate;
		float r20 = z20[0] + z20[2] + z20[3];
		b.bhWaterECWKg = BodyCompositionFormula.round1(f.waterKg * 0.38f * (f.impedance / r20) / 0.9f);
		b.bhWaterICWKg = BodyCompositionFormula.round1(f.waterKg - b.bhWaterECWKg);
		b.bhCellMassKg = BodyCompositionFormula.round1(b.bhWaterICWKg / 0.7f);
		b.bhProteinKg = f.proteinKg;
		b.bhProteinRate = f.proteinRate;
		b.bhMineralKg = f.mineralKg;
		b.bhBoneKg = f.boneKg;
		b.bhSkeletalMuscleKg = f.skeletalKg;
		b.bhSkeletalMuscleRate = f.skeletalRate;
		b.bhBodyFatSubCutKg = f.subCutKg;
		b.bhBodyFatSubCutRate = f.subCutRate;
		b.bhIdealWeightKg = f.idealKg;
		b.bhObesity = f.obesity;
		b.bhBMR = f.bmr;
		b.bhDCI = f.dci;
		b.bhVFAL = f.vfal;
		b.bhBodyAge = f.bodyAge;
		b.bhBodyScore = f.bodyScore;
		b.bhBodyFatRateListMin = f.fatStandard[1];
		b.bhBodyFatRateListMax = f.fatStandard[2];
		b.bhMuscleKgListMin = f.muscleStdMin;
		b.bhMuscleKgListMax = f.muscleStdMax;
		b.bhWaterRateListMin = f.waterStdMin;
		b.bhWaterRateListMax = f.waterStdMax;
		b.bhWeightKgCon = BodyCompositionFormula.round1(f.idealKg - b.bhWeightKg);
		b.bhBodyFatKgCon = BodyCompositionFormula.round1(Math.min(0, f.fatStandard[2] / 100f * b.bhWeightKg - f.fatKg));
		b.bhMuscleKgCon = BodyCompositionFormula.round1(Math.max(0, f.muscleStdMin - f.muscleKg));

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
		b.bhMuscleKgRightArm = muscle[0];
		b.bhMuscleKgLeftArm = muscle[1];
		b.bhMuscleKgTrunk = muscle[2];
		b.bhMuscleKgRightLeg = muscle[3];
		b.bhMuscleKgLeftLeg = muscle[4];
		b.bhMuscleRateRightArm = muscleRate[0];
		b.bhMuscleRateLeftArm = muscleRate[1];
		b.bhMuscleRateTrunk = muscleRate[2];
		b.bhMuscleRateRightLeg = muscleRate[3];
		b.bhMuscleRateLeftLeg = muscleRate[4];
		b.bhBodyFatKgRightArm = fat[0];
		b.bhBodyFatKgLeftArm = fat[1];
		b.bhBodyFatKgTrunk = fat[2];
		b.bhBodyFatKgRightLeg = fat[3];
		b.bhBodyFatKgLeftLeg = fat[4];
		b.bhBodyFatRateRightArm = fatRate[0];
		b.bhBodyFatRateLeftArm = fatRate[1];
		b.bhBodyFatRateTrunk = fatRate[2];
		b.bhBodyFatRateRightLeg = fatRate[3];
		b.bhBodyFatRateLeftLeg = fatRate[4];
		b.bhBalanceArmsLevel = balance(muscle[0], muscle[1]);
		b.bhBalanceLegsLevel = balance(muscle[3], muscle[4]);
		b.bhBalanceArmLegLevel = balance((muscle[0] + muscle[1]) / 0.12f, (muscle[3] + muscle[4]) / 0.38f);
		b.bhBalanceFatArmsLevel = balance(fat[0], fat[1]);
		b.bhBalanceFatLegsLevel = balance(fat[3], fat[4]);
		b.bhBalanceFatArmLegLevel = balance((fat[0] + fat[1]) / 0.14f, (fat[3] + fat[4]) / 0.38f);
		float m = b.bhHeightCm / 100f;
		b.bhSmi = BodyCompositionFormula.round1(0.8f * (muscle[0] + muscle[1] + muscle[3] + muscle[4]) / (m * m));
		b.bhWHR = Math.round((f.male ? 0.85f : 0.80f) * 100f + Math.max(0, f.fatRate - (f.male ? 15 : 25))) / 100f;
		return BhErrorType.NONE.ordinal();
	}

	@Implementation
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
