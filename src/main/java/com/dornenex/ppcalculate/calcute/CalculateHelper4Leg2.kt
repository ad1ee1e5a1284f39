/*
 * Runs the BhTwoLegs140 library of bh1 on one foot-to-foot reading and fills the model from its
 * output. It feeds the library age, height, weight, sex, athlete mode and the encoded impedance,
 * then maps the library's error code. On error it computes only BMI and two standard lists. On
 * success fill stores the library values, derives kg and control values from them, grades them,
 * and builds the standard lists last.
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.BodyFatCalcuteHelper
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailStandard
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import com.zenretor.bh1BodyComposition.BhErrorType
import com.zenretor.bh1BodyComposition.BhPeopleType
import com.zenretor.bh1BodyComposition.BhSex
import com.zenretor.bh1BodyComposition.BhTwoLegs140

/**
 * Second four-electrode two-legs algorithm (BhTwoLegs140 of bh1), for PPDeviceCalcuteTypeAlternate4_0.
 */
object CalculateHelper4Leg2 {

    /**
     * Inputs are read from the model, which its constructor has already filled from the reading.
     */
    fun calcuteTypeAlternateTwoLegs2(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel) {
        val legs = BhTwoLegs140()
        bodyFatModel.ppSDKVersion = "HT_4_Leg2_${legs.sdkVersion}"
        legs.bhAge = bodyFatModel.ppAge
        legs.bhHeightCm = bodyFatModel.ppHeightCm.toFloat()
        legs.bhWeightKg = bodyFatModel.ppWeightKg
        // Any sex other than PPUserGenderMale, null included, goes to the library as FEMALE.
        legs.bhSex = (if (bodyFatModel.ppSex == PPUserGender.PPUserGenderMale) BhSex.MALE else BhSex.FEMALE).ordinal
        // Athlete mode applies only when a user model exists and its isAthleteMode is true.
        legs.bhPeopleType =
            (if (bodyBaseModel.userModel?.isAthleteMode == true) BhPeopleType.ATHLETE else BhPeopleType.NORMAL).ordinal
        legs.bhZTwoLegsEnCode = bodyBaseModel.impedance
        // The library's result is used as an ordinal into its own BhErrorType and is then mapped
        // by name.
        bodyFatModel.errorType = BodyFatCalcuteHelper.errorTypeOf(BhErrorType.values()[legs.bodyComposition])
        // The standards are initialised before the branch, so both paths can fetch the standard
        // arrays.
        PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
        if (bodyFatModel.errorType != BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            bodyFatModel.ppBMI = CalculateUtil.calculateBMI(bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg)
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
            return
        }
        // The decoded impedance is written back to the reading only when the library succeeds.
        bodyBaseModel.zTwoLegsDeCode = legs.bhZTwoLegsDeCode
        fill(bodyFatModel, legs.bhBMI, legs.bhBodyFatRate, legs.bhMuscleKg, legs.bhMuscleRate, legs.bhWaterRate,
            legs.bhProteinRate, legs.bhBoneKg, legs.bhSkeletalMuscleKg, legs.bhBMR, legs.bhVFAL, legs.bhBodyScore,
            legs.bhBodyAge, legs.bhIdealWeightKg, bodyBaseModel)
    }

    /** The values all four-electrode algorithms give, and those that follow from them. */
    fun fill(
        m: PPBodyFatModel, bmi: Float, fatRate: Float, muscleKg: Float, muscleRate: Float, waterRate: Float,
        proteinRate: Float, boneKg: Float, skeletalKg: Float, bmr: Int, vfal: Int, score: Int, bodyAge: Int,
        idealKg: Float, base: PPBodyBaseModel,
    ) {
        // Raises a BMI below 10 to 10, so 8.2 is stored as 10; the grade and fat control below use
        // this floored value.
        m.ppBMI = maxOf(bmi, 10f)
        // With no device model the type falls back to Alternate, which filters the rate; the
        // helper filters only Alternate, Alternate4_0 and Alternate4_1, and other types keep the
        // rate.
        m.ppFat = BodyFatCalcuteHelper.filterBodyfatPercentage(fatRate, m.ppSex,
            base.deviceModel?.deviceCalcuteType ?: com.dornenex.ppbase.PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate)
        m.ppBodyfatKg = 0.01f * m.ppFat * m.ppWeightKg
        m.ppLoseFatWeightKg = m.ppWeightKg - m.ppBodyfatKg
        m.ppMuscleKg = muscleKg
        m.ppMusclePercentage = muscleRate
        m.ppWaterPercentage = waterRate
        m.ppWaterKg = 0.01f * waterRate * m.ppWeightKg
        m.ppProteinPercentage = proteinRate
        m.ppProteinKg = 0.01f * proteinRate * m.ppWeightKg
        m.ppBoneKg = boneKg
        m.ppBodySkeletalKg = skeletalKg
        // Weight at or below 0 gives 0 instead of dividing.
        m.ppBodySkeletal = if (m.ppWeightKg > 0) skeletalKg / m.ppWeightKg * 100f else 0f
        m.ppBodyFatSubCutPercentage = m.ppFat * 2f / 3f
        m.ppBodyFatSubCutKg = 0.01f * m.ppBodyFatSubCutPercentage * m.ppWeightKg
        m.ppBMR = bmr
        m.ppVisceralFat = vfal
        m.ppBodyScore = score
        m.ppBodyAge = bodyAge
        m.ppIdealWeightKg = idealKg
        m.ppBodyStandardWeightKg = idealKg
        m.ppControlWeightKg = CalculateUtil.calculateControlWeightKg(m.ppWeightKg, idealKg)
        m.ppFatControlKg = CalculateUtil.ppFatControlKgWithBodyfatKg(m.ppBodyfatKg, m.ppSex, m.ppBMI, m.ppAge)
        m.ppBodyMuscleControl = CalculateUtil.calculateBodyMuscleControl(m.ppSex, m.ppHeightCm, muscleKg, idealKg)
        // ppFat and ppMuscleKg must already be set, because the body type reads them from the
        // model.
        m.ppFatGrade = BodyFatCalcuteHelper.bodyFatGrade(m.ppBMI)
        m.ppBodyHealth = BodyFatCalcuteHelper.healthScore(score)
        m.ppBodyType = BodyFatCalcuteHelper.bodyDetailTypeWithFatRate(m)
        // The lists are filled last, after every value they may depend on.
        CalculateHelper4.calculateListNormal(m)
    }
}
