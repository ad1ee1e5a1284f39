/*
 * Runs the eight-electrode BhBody270 algorithm for one PPBodyFatModel. It copies age, height,
 * weight, sex and ten encoded impedances (20 kHz and 100 kHz for each arm, each leg and the trunk)
 * into the body, runs bodyComposition and stores the resulting error type. On an error only BMI
 * and the BMI and weight boundary lists are filled. Otherwise the whole-body and segment results
 * are copied into the model, grades are derived, and the standard lists are built.
 * PPBodyDetailStandard.initWithBodyFatModel must run before its list functions, because they read
 * the weight, height, age and sex it stores.
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.BodyFatCalcuteHelper
import com.dornenex.ppcalculate.Calculate4ACUtil
import com.dornenex.ppcalculate.Calculate8ACUtil
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailStandard
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import com.zenretor.bh2BodyComposition.BhBody270
import com.zenretor.bh2BodyComposition.BhErrorType
import com.zenretor.bh2BodyComposition.BhSex

/**
 * Eight-electrode algorithm (BhBody270): the 20 kHz and 100 kHz impedances of both arms, both legs
 * and the trunk give the whole body and each segment.
 */
object CalculateHelper8 {

    /** [product] is the library's product number of the scale's eight-electrode variant. */
    fun calcuteTypeAlternate8(bodyFatModel: PPBodyFatModel, product: Int) {
        val base = bodyFatModel.ppBodyBaseModel
        val body = BhBody270()
        // The version is recorded before the calculation, so it is set even when the measurement
        // is rejected.
        bodyFatModel.ppSDKVersion = "HT_8_${body.sdkVersion}"
        body.bhProduct = product
        body.bhAge = bodyFatModel.ppAge
        body.bhHeightCm = bodyFatModel.ppHeightCm.toFloat()
        body.bhWeightKg = bodyFatModel.ppWeightKg
        // The library takes the BhSex ordinal; any gender other than male, including null, becomes
        // FEMALE.
        body.bhSex = (if (bodyFatModel.ppSex == PPUserGender.PPUserGenderMale) BhSex.MALE else BhSex.FEMALE).ordinal
        body.bhZ20KhzRightArmEnCode = base.z20KhzRightArmEnCode
        body.bhZ20KhzLeftArmEnCode = base.z20KhzLeftArmEnCode
        body.bhZ20KhzTrunkEnCode = base.z20KhzTrunkEnCode
        body.bhZ20KhzRightLegEnCode = base.z20KhzRightLegEnCode
        body.bhZ20KhzLeftLegEnCode = base.z20KhzLeftLegEnCode
        body.bhZ100KhzRightArmEnCode = base.z100KhzRightArmEnCode
        body.bhZ100KhzLeftArmEnCode = base.z100KhzLeftArmEnCode
        body.bhZ100KhzTrunkEnCode = base.z100KhzTrunkEnCode
        body.bhZ100KhzRightLegEnCode = base.z100KhzRightLegEnCode
        body.bhZ100KhzLeftLegEnCode = base.z100KhzLeftLegEnCode
        // The int that bodyComposition returns is read as the ordinal of a BhErrorType.
        val error = BhErrorType.values()[body.bodyComposition]
        bodyFatModel.errorType = BodyFatCalcuteHelper.errorTypeOf(error)
        // This runs before the early return because the weight list on the error path reads the
        // height stored here.
        PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
        if (bodyFatModel.errorType != BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            // BMI is computed locally on error, for example 170 cm and 65 kg give 65 / 2.89 =
            // 22.49, rounded to 22.5; a height of 0 gives 0.
            bodyFatModel.ppBMI = CalculateUtil.calculateBMI(bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg)
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            // This is each BMI boundary (18.5, 24, 28) times the height squared; at 170 cm that is
            // 53.5, 69.4 and 80.9 kg.
            bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
            return
        }
        // Both helpers get the body only after bodyComposition succeeded and before any result is
        // read, so anything they change on it reaches the model.
        Calculate4ACUtil.calculate8AC(body)
        Calculate8ACUtil.calculate8AC(body)
        // Inside this block the unqualified names are the model's properties, each taken from the
        // matching body result.
        with(bodyFatModel) {
            ppBMI = body.bhBMI
            ppFat = body.bhBodyFatRate
            ppBodyfatKg = body.bhBodyFatKg
            ppLoseFatWeightKg = body.bhBodyFatFreeMassKg
            ppMuscleKg = body.bhMuscleKg
            ppMusclePercentage = body.bhMuscleRate
            ppWaterKg = body.bhWaterKg
            ppWaterPercentage = body.bhWaterRate
            ppWaterICWKg = body.bhWaterICWKg
            ppWaterECWKg = body.bhWaterECWKg
            ppProteinKg = body.bhProteinKg
            ppProteinPercentage = body.bhProteinRate
            ppMineralKg = body.bhMineralKg
            ppBoneKg = body.bhBoneKg
            ppCellMassKg = body.bhCellMassKg
            ppBodySkeletalKg = body.bhSkeletalMuscleKg
            ppBodySkeletal = body.bhSkeletalMuscleRate
            ppBodyFatSubCutKg = body.bhBodyFatSubCutKg
            ppBodyFatSubCutPercentage = body.bhBodyFatSubCutRate
            ppBMR = body.bhBMR
            ppVisceralFat = body.bhVFAL
            ppBodyAge = body.bhBodyAge
            ppBodyScore = body.bhBodyScore
            ppIdealWeightKg = body.bhIdealWeightKg
            // The one ideal weight from the library fills both the ideal and the standard weight.
            ppBodyStandardWeightKg = body.bhIdealWeightKg
            ppControlWeightKg = body.bhWeightKgCon
            ppFatControlKg = body.bhBodyFatKgCon
            ppBodyMuscleControl = body.bhMuscleKgCon
            ppSmi = body.bhSmi
            ppWHR = body.bhWHR
            ppDCI = body.bhDCI
            ppObesity = body.bhObesity
            // Segment values follow, in kg and then as a rate, for each arm, each leg and the
            // trunk.
            ppMuscleKgLeftArm = body.bhMuscleKgLeftArm
            ppMuscleKgRightArm = body.bhMuscleKgRightArm
            ppMuscleKgLeftLeg = body.bhMuscleKgLeftLeg
            ppMuscleKgRightLeg = body.bhMuscleKgRightLeg
            ppMuscleKgTrunk = body.bhMuscleKgTrunk
            ppMuscleRateLeftArm = body.bhMuscleRateLeftArm
            ppMuscleRateRightArm = body.bhMuscleRateRightArm
            ppMuscleRateLeftLeg = body.bhMuscleRateLeftLeg
            ppMuscleRateRightLeg = body.bhMuscleRateRightLeg
            ppMuscleRateTrunk = body.bhMuscleRateTrunk
            ppBodyFatKgLeftArm = body.bhBodyFatKgLeftArm
            ppBodyFatKgRightArm = body.bhBodyFatKgRightArm
            ppBodyFatKgLeftLeg = body.bhBodyFatKgLeftLeg
            ppBodyFatKgRightLeg = body.bhBodyFatKgRightLeg
            ppBodyFatKgTrunk = body.bhBodyFatKgTrunk
            ppBodyFatRateLeftArm = body.bhBodyFatRateLeftArm
            ppBodyFatRateRightArm = body.bhBodyFatRateRightArm
            ppBodyFatRateLeftLeg = body.bhBodyFatRateLeftLeg
            ppBodyFatRateRightLeg = body.bhBodyFatRateRightLeg
            ppBodyFatRateTrunk = body.bhBodyFatRateTrunk
            // Balance levels compare the arms, the legs, and arms against legs, first for muscle
            // and then for fat.
            ppBalanceArmsLevel = body.bhBalanceArmsLevel
            ppBalanceLegsLevel = body.bhBalanceLegsLevel
            ppBalanceArmLegLevel = body.bhBalanceArmLegLevel
            ppBalanceFatArmsLevel = body.bhBalanceFatArmsLevel
            ppBalanceFatLegsLevel = body.bhBalanceFatLegsLevel
            ppBalanceFatArmLegLevel = body.bhBalanceFatArmLegLevel
            // These three are derived from values already set above (ppBMI, ppBodyScore and the
            // filled model), so they must stay after those assignments.
            ppFatGrade = BodyFatCalcuteHelper.bodyFatGrade(ppBMI)
            ppBodyHealth = BodyFatCalcuteHelper.healthScore(ppBodyScore)
            ppBodyType = BodyFatCalcuteHelper.bodyDetailTypeWithFatRate(this)
        }
        // The three assignments after this call take the library's own min and max boundaries for
        // fat rate, muscle kg and water rate, replacing any list set for them here.
        CalculateHelper4.calculateListNormal(bodyFatModel)
        // createList keeps the order given, so each list is [min, max].
        bodyFatModel.ppFatList = PPBodyDetailStandard.createList(body.bhBodyFatRateListMin, body.bhBodyFatRateListMax)
        bodyFatModel.ppMuscleKgList = PPBodyDetailStandard.createList(body.bhMuscleKgListMin, body.bhMuscleKgListMax)
        bodyFatModel.ppWaterPercentageList = PPBodyDetailStandard.createList(body.bhWaterRateListMin, body.bhWaterRateListMax)
    }
}
