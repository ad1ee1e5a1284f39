package com.dornenex.ppcalculate

import com.dornenex.ppbase.PPScaleDefine.PPDeviceCalcuteType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.data.PPBodyDetailStandard
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import com.dornenex.ppcalculate.vo.PPBodyDetailType

/**
 * Rules shared by the algorithms: error types, the body type, grades and scores.
 */
object BodyFatCalcuteHelper {

    /** The error of a body-composition library, by its name (NONE, AGE, ..., IMPEDANCE_TRUNK). */
    fun errorTypeOf(libraryError: Enum<*>): BodyFatErrorType =
        if (libraryError.name == "NONE") BodyFatErrorType.PP_ERROR_TYPE_NONE
        else BodyFatErrorType.valueOf("PP_ERROR_TYPE_" + libraryError.name)

    /**
     * Both library error enums go through errorTypeOf. Every name other than NONE must have a
     * matching PP_ERROR_TYPE_ constant, or valueOf throws IllegalArgumentException.
     */
    fun calculateHTErrorType4AC(errorType: com.zenretor.bhBodyComposition.BhErrorType) = errorTypeOf(errorType)

    fun calculateHTErrorTypeTwoChannel(errorType: com.zenretor.bh3BodyComposition.BhErrorType) = errorTypeOf(errorType)

    /** The general algorithm's result: the ordinal of a [BodyFatErrorType]. */
    fun calculateZLefuErrorType(result: Int): BodyFatErrorType = BodyFatErrorType.values()[result]

    /**
     * The four-electrode libraries read fat a little high: their rate goes through
     * Calculate4ACUtil's filter (by the library's sex number, men 0); eight-electrode and scale-made
     * rates are kept.
     */
    fun filterBodyfatPercentage(rate: Float, sex: PPUserGender?, calcuteType: PPDeviceCalcuteType): Float =
        when (calcuteType) {
            // Only these three types are filtered. A null or female sex passes 1 to the filter, so
            // anything that is not male is treated as female.
            PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate,
            PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0,
            PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1 ->
                Calculate4ACUtil.filterBodyfatPercentage(rate, if (sex == PPUserGender.PPUserGenderMale) 0 else 1)
            else -> rate
        }

    /** BMI grade: 0 thin (< 18.5), 1 normal (< 24), 2 overweight (< 28), 3 obese. */
    fun bodyFatGrade(bmi: Float): Int = when {
        // Each bound belongs to the grade above it. For example, a BMI of exactly 24.0 gives 2 and
        // exactly 18.5 gives 1.
        bmi < 18.5f -> 0
        bmi < 24f -> 1
        bmi < 28f -> 2
        else -> 3
    }

    /** Health level of a body score: 0 (< 60) to 4 (90 and more). */
    fun healthScore(bodyScore: Int): Int = when {
        // A score of exactly 60 gives 1. Negative scores give 0.
        bodyScore < 60 -> 0
        bodyScore < 70 -> 1
        bodyScore < 80 -> 2
        bodyScore < 90 -> 3
        else -> 4
    }

    /**
     * Body type from the fat rate (below, within or above its standard) and the muscle rate (the
     * same), by the fixed standards of [PPBodyDetailStandard].
     */
    fun bodyDetailTypeWithFatRate(bodyFatModel: PPBodyFatModel): PPBodyDetailType {
        // The fetches below take no model, so the standards must be set from this model first.
        PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
        // Index 0 is read as the lower bound and index 1 as the upper bound. Both arrays need at
        // least two entries.
        val fat = PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_4_D_typeWeight(false)
        val muscle = PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_D_typeWeight(false)
        // If the weight is not above 0, the muscle rate is 0 and the muscle grade falls to 0
        // instead of dividing by zero. For example, 28 kg of muscle at 70 kg gives 40.
        val muscleRate = if (bodyFatModel.ppWeightKg > 0) bodyFatModel.ppMuscleKg / bodyFatModel.ppWeightKg * 100f else 0f
        val f = when {
            // A value equal to a lower bound counts as within the standard.
            bodyFatModel.ppFat < fat[0] -> 0
            bodyFatModel.ppFat < fat[1] -> 1
            else -> 2
        }
        val m = when {
            muscleRate < muscle[0] -> 0
            muscleRate < muscle[1] -> 1
            else -> 2
        }
        // Fat is the major index. For example, fat above (2) with muscle within (1) gives index 7.
        // PPBodyDetailType must keep its nine values in this order.
        return PPBodyDetailType.values()[f * 3 + m]
    }
}
