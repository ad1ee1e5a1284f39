package com.prinozo.devices;

/**
 * The equations of the stand-ins for the native body-composition libraries of the scale SDK
 * (bh*BodyComposition: their .so files are not in the tree and no registry serves them; see
 * ShadowBhBody270). Computes the outputs from the inputs with these published equations and
 * documented estimates:
 * <ul>
 * <li>Impedances come encoded as the scales send them; the stand-in's encoding is the impedance in
 * tenths of an ohm (decoded = encoded / 10).</li>
 * <li>Fat-free mass (FFM), Sun et al. 2003 (Am J Clin Nutr 77:331): men -10.68 + 0.65 H²/R + 0.26 W
 * + 0.02 R, women -9.53 + 0.69 H²/R + 0.17 W + 0.02 R (H cm, W kg, R ohm); athletes 5 % more, at
 * most 95 % of the weight. Fat = W - FFM, kept within 5-75 % of W.</li>
 * <li>Water 73 %, protein 19.4 %, minerals 6.8 %, bone 5.5 % of FFM; muscle = FFM - bone.</li>
 * <li>Skeletal muscle, Janssen et al. 2000 (J Appl Physiol 89:465): 0.401 H²/R + 3.825 (men)
 * - 0.071 age + 5.102.</li>
 * <li>Basal metabolism, Katch-McArdle: 370 + 21.6 FFM kcal; daily intake 1.4 times it.</li>
 * <li>BMI = W / m²; ideal weight at BMI 22; obesity = (W - ideal) / ideal in per cent.</li>
 * <li>Estimates: visceral fat level 0.45 fat % + 0.6 (BMI - 22) - 2 (men) or 6 (women) + age / 20,
 * within 1-30; subcutaneous fat 2/3 of the fat rate; body age = age + (BMI - 22) / 2; body score
 * 100 - 2 |fat % - standard middle| - 2 |BMI - 22|, within 50-100; body type 3 x (fat below, within,
 * above its standard) + (muscle below, within, above).</li>
 * <li>Standards: fat rate men 11/17/22/27 %, women 21/28/33/38 %; muscle 75 % (men) or 65 %
 * (women) of the ideal weight, skeletal muscle 42 % or 33 % of it, +-10 %; water 55-65 % or
 * 45-60 %; protein 16-20 %; subcutaneous fat 2/3 of the fat standard; bone 5.5 % of the ideal
 * FFM +-0.1 kg; BMR at least 24 (men) or 22 kcal per kg of ideal weight; visceral fat 9/14.</li>
 * </ul>
 */
public final class BodyCompositionFormula {
    public boolean male;
    public int age;
    public float heightCm;
    public float weightKg;
    public boolean athlete;
    /** Whole-body impedance in ohms. */
    public float impedance;

    public float bmi, ffm, fatKg, fatRate, waterKg, waterRate, proteinKg, proteinRate, mineralKg, boneKg,
            muscleKg, muscleRate, skeletalKg, skeletalRate, subCutRate, subCutKg, idealKg, obesity;
    public int bmr, dci, vfal, bodyAge, bodyScore, bodyType;
    public float[] fatStandard = new float[4];
    public float muscleStdMin, muscleStdMax, skeletalStdMin, skeletalStdMax, waterStdMin, waterStdMax,
            proteinStdMin, proteinStdMax, subCutStdMin, subCutStdMax, boneStdMin, boneStdMax, bmrStdMin;

    /** 0 NONE, else the error's ordinal in the libraries' BhErrorType: 1 AGE, 2 HEIGHT, 3 WEIGHT, 4 SEX. */
    public static int checkProfile(int age, float heightCm, float weightKg, int sex) {
        if (age < 6 || age > 99) return 1;
        if (heightCm < 90 || heightCm > 220) return 2;
        if (weightKg < 10 || weightKg > 200) return 3;
        if (sex < 0 || sex > 1) return 4;
        return 0;
    }

    public static float decode(long encoded) {
        return encoded / 10f;
    }

    public void compute() {
        float m = heightCm / 100f;
        float h2r = heightCm * heightCm / impedance;
        bmi = round1(weightKg / (m * m));
        ffm = (male ? -10.68f + 0.65f * h2r + 0.26f * weightKg : -9.53f + 0.69f * h2r + 0.17f * weightKg) + 0.02f * impedance;
        if (athlete) ffm *= 1.05f;
        ffm = Math.max(0.25f * weightKg, Math.min(0.95f * weightKg, ffm));
        fatKg = round1(weightKg - ffm);
        fatRate = round1(fatKg / weightKg * 100f);
        waterKg = round1(0.73f * ffm);
        waterRate = round1(waterKg / weightKg * 100f);
        proteinKg = round1(0.194f * ffm);
        proteinRate = round1(proteinKg / weightKg * 100f);
        mineralKg = round1(0.068f * ffm);
        boneKg = round1(0.055f * ffm);
        muscleKg = round1(ffm - boneKg);
        muscleRate = round1(muscleKg / weightKg * 100f);
        skeletalKg = round1(0.401f * h2r + (male ? 3.825f : 0f) - 0.071f * age + 5.102f);
        skeletalRate = round1(skeletalKg / weightKg * 100f);
        subCutRate = round1(fatRate * 2f / 3f);
        subCutKg = round1(subCutRate * weightKg / 100f);
        bmr = Math.round(370f + 21.6f * ffm);
        dci = Math.round(bmr * 1.4f);
        idealKg = round1(22f * m * m);
        obesity = round1((weightKg - idealKg) / idealKg * 100f);
        vfal = Math.max(1, Math.min(30, Math.round(0.45f * fatRate + 0.6f * (bmi - 22f) - (male ? 2f : 6f) + age / 20f)));
        bodyAge = Math.round(age + (bmi - 22f) / 2f);
        fatStandard = male ? new float[]{11, 17, 22, 27} : new float[]{21, 28, 33, 38};
        float fatMiddle = (fatStandard[1] + fatStandard[2]) / 2f;
        bodyScore = Math.max(50, Math.min(100, Math.round(100 - 2 * Math.abs(fatRate - fatMiddle) - 2 * Math.abs(bmi - 22f))));
        float muscleStd = idealKg * (male ? 0.75f : 0.65f);
        muscleStdMin = round1(muscleStd * 0.9f);
        muscleStdMax = round1(muscleStd * 1.1f);
        float skeletalStd = idealKg * (male ? 0.42f : 0.33f);
        skeletalStdMin = round1(skeletalStd * 0.9f);
        skeletalStdMax = round1(skeletalStd * 1.1f);
        waterStdMin = male ? 55 : 45;
        waterStdMax = male ? 65 : 60;
        proteinStdMin = 16;
        proteinStdMax = 20;
        subCutStdMin = round1(fatStandard[1] * 2f / 3f);
        subCutStdMax = round1(fatStandard[2] * 2f / 3f);
        float boneStd = 0.055f * idealKg * (1 - fatMiddle / 100f);
        boneStdMin = round1(boneStd - 0.1f);
        boneStdMax = round1(boneStd + 0.1f);
        bmrStdMin = Math.round(idealKg * (male ? 24f : 22f));
        int f = fatRate < fatStandard[1] ? 0 : fatRate < fatStandard[2] ? 1 : 2;
        int mu = muscleKg < muscleStdMin ? 0 : muscleKg < muscleStdMax ? 1 : 2;
        bodyType = f * 3 + mu;
    }

    public static float round1(float value) {
        return Math.round(value * 10f) / 10f;
    }
}
