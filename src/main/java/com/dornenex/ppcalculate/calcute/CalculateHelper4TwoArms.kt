/*
 * Runs the BhTwoArms140 library of bh4 on the hand-to-hand impedance and fills the model through
 * the same fill as the two-legs algorithm. Inputs, the error path and the SDK tag follow the same
 * pattern, with the prefix "HT_4_Arms_".
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.BodyFatCalcuteHelper
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailStandard
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import com.zenretor.bh4BodyComposition.BhErrorType
import com.zenretor.bh4BodyComposition.BhPeopleType
import com.zenretor.bh4BodyComposition.BhSex
import com.zenretor.bh4BodyComposition.BhTwoArms140

/**
 * Four-electrode algorithm over the two arms (BhTwoArms140), for a reading of an eight-electrode
 * scale that holds only the hand-to-hand impedance.
 */
object CalculateHelper4TwoArms {

    fun calcuteTypeAlternateTwoArms(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel) {
        val arms = BhTwoArms140()
        bodyFatModel.ppSDKVersion = "HT_4_Arms_${arms.sdkVersion}"
        arms.bhAge = bodyFatModel.ppAge
        arms.bhHeightCm = bodyFatModel.ppHeightCm.toFloat()
        arms.bhWeightKg = bodyFatModel.ppWeightKg
        arms.bhSex = (if (bodyFatModel.ppSex == PPUserGender.PPUserGenderMale) BhSex.MALE else BhSex.FEMALE).ordinal
        arms.bhPeopleType =
            (if (bodyBaseModel.userModel?.isAthleteMode == true) BhPeopleType.ATHLETE else BhPeopleType.NORMAL).ordinal
        // The reading's impedance goes in as the encoded arms value; unlike the two-legs path, no
        // decoded value is written back to the reading.
        arms.bhZTwoArmsEnCode = bodyBaseModel.impedance
        // The arms library's result is used as an ordinal into the bh4 BhErrorType.
        bodyFatModel.errorType = BodyFatCalcuteHelper.errorTypeOf(BhErrorType.values()[arms.bodyComposition])
        PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
        // On error only BMI and the BMI and weight lists are set.
        if (bodyFatModel.errorType != BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            bodyFatModel.ppBMI = CalculateUtil.calculateBMI(bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg)
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
            return
        }
        // fill filters the fat rate by the device type of the reading, so the filter applies here
        // only when that type is one of the three Alternate types or the device model is null.
        CalculateHelper4Leg2.fill(bodyFatModel, arms.bhBMI, arms.bhBodyFatRate, arms.bhMuscleKg, arms.bhMuscleRate,
            arms.bhWaterRate, arms.bhProteinRate, arms.bhBoneKg, arms.bhSkeletalMuscleKg, arms.bhBMR, arms.bhVFAL,
            arms.bhBodyScore, arms.bhBodyAge, arms.bhIdealWeightKg, bodyBaseModel)
    }
}
