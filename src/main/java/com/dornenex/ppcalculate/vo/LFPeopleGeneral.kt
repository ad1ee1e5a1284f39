package com.dornenex.ppcalculate.vo

import com.dornenex.ppcalculate.Calculate4ACUtil
import kotlin.math.roundToInt

/**
 * The general four-electrode algorithm for scales that send the foot-to-foot impedance in ohms
 * (PPDeviceCalcuteTypeDirect). [getBodyfatParameters] checks the inputs (age 6-99, height 90-220 cm,
 * weight 10-200 kg, impedance 200-1200 ohm) and fills the results from these published equations:
 * - fat-free mass (FFM), Sun et al. 2003: men -10.68 + 0.65 H²/R + 0.26 W + 0.02 R,
 *   women -9.53 + 0.69 H²/R + 0.17 W + 0.02 R (H cm, R ohm, W kg);
 * - water 73 %, protein 19.4 %, bone 5.5 % of FFM; muscle = FFM - bone;
 * - skeletal muscle, Janssen et al. 2000: 0.401 H²/R + 3.825 (men) - 0.071 age + 5.102;
 * - basal metabolism, Katch-McArdle: 370 + 21.6 FFM; ideal weight at BMI 22;
 * - visceral fat level (an estimate): 0.45 fat % + 0.6 (BMI - 22) - 2 (men) or 6 (women)
 *   + age / 20, from 1 to 30; subcutaneous fat = 2/3 of the fat rate.
 * @param sex 1 man, 0 woman
 */
class LFPeopleGeneral(
    private val weightKg: Float,
    private val heightCm: Int,
    private val age: Int,
    private val sex: Int,
    private val peopleType: Int,
    private val impedance: Long,
) {
    var htBMI = 0f
    var htBMR = 0
    var htBodyAge = 0
    var htBodyfatPercentage = 0f
    var htBoneKg = 0f
    var htIdealWeightKg = 0f
    var htMuscleKg = 0f
    var htProteinPercentage = 0f
    var htVFAL = 0
    var htWaterPercentage = 0f
    var ppBonePercentage = 0f
    var ppLoseFatWeightKg = 0f
    var ppVFPercentage = 0f

    /** Computes the results; returns the ordinal of a [BodyFatErrorType] (0: none). */
    fun getBodyfatParameters(): Int {
        // The checks run in this order, and only the first failing one is reported.
        val error = when {
            age !in 6..99 -> BodyFatErrorType.PP_ERROR_TYPE_AGE
            heightCm !in 90..220 -> BodyFatErrorType.PP_ERROR_TYPE_HEIGHT
            weightKg < 10f || weightKg > 200f -> BodyFatErrorType.PP_ERROR_TYPE_WEIGHT
            sex !in 0..1 -> BodyFatErrorType.PP_ERROR_TYPE_SEX
            peopleType !in 0..1 -> BodyFatErrorType.PP_ERROR_TYPE_PEOPLE_TYPE
            impedance !in 200L..1200L -> BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS
            else -> BodyFatErrorType.PP_ERROR_TYPE_NONE
        }
        // On an error every result keeps its previous value, which is 0 on a new object.
        if (error != BodyFatErrorType.PP_ERROR_TYPE_NONE) return error.ordinal
        // Example: 170 cm and 500 ohm give 28900 / 500 = 57.8.
        val h2r = heightCm * heightCm / impedance.toFloat()
        // Example: a man of 70 kg with H²/R 57.8 and R 500 gives -10.68 + 37.57 + 18.2 + 10 =
        // 55.09 kg.
        val ffm = (if (sex == 1) -10.68f + 0.65f * h2r + 0.26f * weightKg
        else -9.53f + 0.69f * h2r + 0.17f * weightKg) + 0.02f * impedance
        // Fat is held between 5 and 75 % of the weight, so an FFM above the weight cannot give
        // negative fat. Example: 70 - 55.09 = 14.91 kg, or 21.3 %.
        val fatKg = (weightKg - ffm).coerceIn(0.05f * weightKg, 0.75f * weightKg)
        val m = heightCm / 100f
        // BMI is left unrounded and feeds the visceral fat and body age.
        htBMI = weightKg / (m * m)
        htBodyfatPercentage = round1(fatKg / weightKg * 100f)
        // Water, protein, bone, muscle and BMR are derived from this rounded FFM. Example: 55.1 kg
        // gives BMR 370 + 1190.16, which rounds to 1560.
        ppLoseFatWeightKg = round1(weightKg - fatKg)
        htWaterPercentage = round1(0.73f * ppLoseFatWeightKg / weightKg * 100f)
        htProteinPercentage = round1(0.194f * ppLoseFatWeightKg / weightKg * 100f)
        htBoneKg = round1(0.055f * ppLoseFatWeightKg)
        htMuscleKg = round1(ppLoseFatWeightKg - htBoneKg)
        val skeletalKg = 0.401f * h2r + (if (sex == 1) 3.825f else 0f) - 0.071f * age + 5.102f
        // This field holds the skeletal muscle rate. Example: 23.18 + 3.825 - 2.13 + 5.102 = 29.98
        // kg, or 42.8 % of 70 kg.
        ppBonePercentage = round1(skeletalKg / weightKg * 100f)
        htBMR = (370f + 21.6f * ppLoseFatWeightKg).roundToInt()
        htIdealWeightKg = round1(22f * m * m)
        // Example: 9.585 + 0.6 * 2.22 - 2 + 1.5 = 10.42, which rounds to 10. The result is then
        // held to 1-30.
        htVFAL = (0.45f * htBodyfatPercentage + 0.6f * (htBMI - 22f) - (if (sex == 1) 2f else 6f) + age / 20f)
            .roundToInt().coerceIn(1, 30)
        ppVFPercentage = round1(htBodyfatPercentage * 2f / 3f)
        htBodyAge = Calculate4ACUtil.calcuteBodyAge(htBMI, age)
        return error.ordinal
    }

    /**
     * roundToInt rounds halves toward positive infinity.
     */
    private fun round1(value: Float): Float = (value * 10f).roundToInt() / 10f
}
