package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.Calculate4ACUtil
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Values that follow from weight, height and the algorithm's results.
 */
object CalculateUtil {

    /** BMI = kg / m², one decimal; 0 without a height. */
    fun calculateBMI(heightCm: Int, weightKg: Float): Float {
        // A height of 0 or below gives 0 instead of dividing by zero.
        if (heightCm <= 0) return 0f
        // Example: 170 cm and 65 kg give 65 / 2.89 = 22.49, which rounds to 22.5.
        val m = heightCm / 100f
        return round1(weightKg / (m * m))
    }

    /** The BMI of the general algorithm, one decimal, at least 10. */
    fun countLfBmi(bmi: Float): Float = maxOf(round1(bmi), 10f)

    /** Weight to gain (+) or lose (-) to reach the ideal weight. */
    fun calculateControlWeightKg(weightKg: Float, idealWeightKg: Float): Float =
        round1(idealWeightKg - weightKg)

    /**
     * Fat to lose (-): the share of the fat mass that lies above the top of the normal BMI (24,
     * from 60 years 26; men and women alike), taking fat mass to scale with BMI; 0 within it.
     */
    fun ppFatControlKgWithBodyfatKg(bodyfatKg: Float, sex: PPUserGender?, bmi: Float, age: Int): Float {
        // Example: 20 kg of fat at BMI 26, age 30, gives -20 * 2 / 26 = -1.54, which rounds to
        // -1.5.
        val limit = if (age >= 60) 26f else 24f
        if (bmi <= limit || bodyfatKg <= 0f) return 0f
        return round1(-bodyfatKg * (bmi - limit) / bmi)
    }

    /**
     * Muscle to gain (+) to reach the muscle of the ideal weight (men 75 %, women 65 % of it as
     * muscle); 0 when there is enough.
     */
    fun calculateBodyMuscleControl(sex: PPUserGender?, heightCm: Int, muscleKg: Float, idealWeightKg: Float): Float {
        if (heightCm <= 0) return 0f
        // Example: a man with an ideal weight of 63.6 kg has a target of 47.7 kg of muscle.
        val target = idealWeightKg * if (sex == PPUserGender.PPUserGenderMale) 0.75f else 0.65f
        return if (muscleKg < target) round1(target - muscleKg) else 0f
    }

    /** Body age from BMI (Calculate4ACUtil's rule). */
    fun calcuteBodyAge(bmi: Float, age: Int): Int = Calculate4ACUtil.calcuteBodyAge(bmi, age)

    /**
     * NaN and infinity give 0 because BigDecimal cannot hold them. Rounding the printed decimal
     * makes 0.25f round up to 0.3, whatever its binary value.
     */
    fun round1(value: Float): Float =
        if (value.isNaN() || value.isInfinite()) 0f
        else BigDecimal(value.toString()).setScale(1, RoundingMode.HALF_UP).toFloat()
}
