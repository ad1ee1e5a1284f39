/*
 * Turns one two-leg reading taken at two frequencies into a full body composition result on a
 * PPBodyFatModel, using a BhTwoLegs240 calculator. calcuteTypeAlternate4TwoChannel copies age,
 * height, weight, sex, athlete mode and the encoded 50 kHz and 100 kHz impedances into the
 * calculator, then reads its error code and maps it to a BodyFatErrorType. Only when that result
 * is PP_ERROR_TYPE_NONE are the calculator outputs copied and derived values computed, ending in
 * calculate4TwoChannelList, which builds the standard-range lists from the calculator's
 * thresholds. On an error only BMI and the BMI and weight range lists are filled. Both models are
 * changed in place and nothing is returned.
 */
package com.dornenex.ppcalculate.calcute

import com.zenretor.bh3BodyComposition.BhErrorType
import com.zenretor.bh3BodyComposition.BhPeopleType
import com.zenretor.bh3BodyComposition.BhSex
import com.zenretor.bh3BodyComposition.BhTwoLegs240
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.BodyFatCalcuteHelper
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailStandard
import com.dornenex.ppcalculate.data.PPBodyDetailStandard.fetchPPBodyParam_BMR_StandartArray_kcal_4_A
import com.dornenex.ppcalculate.data.PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A
import com.dornenex.ppcalculate.data.PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A
import com.dornenex.ppcalculate.data.PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A
import com.dornenex.ppcalculate.data.PPBodyDetailStandard.fetchPPBodyParam_Bone_StandartArray_kg_4_A
import com.dornenex.ppcalculate.data.PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_A
import com.dornenex.ppcalculate.data.PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_percent_4_A
import com.dornenex.ppcalculate.data.PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_percent_4_A
import com.dornenex.ppcalculate.data.createList
import com.dornenex.ppcalculate.data.fetchPPBodyParam_BMI_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_BodyScore_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_VisFat_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_Weight_StandartArray_4
import com.dornenex.ppcalculate.data.fetchPPBodyParam_heart_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_physicalAgeValue_StandartArray
import com.dornenex.ppcalculate.vo.BodyFatErrorType

/**
 * Holds no state of its own, so every call works only on the two models passed in and on a fresh
 * calculator.
 */
object CalculateHelper4TwoChannel {

    /**
     * Entry point for the Alternate4_1 calculation type. bodyFatModel must already carry age,
     * height, weight and sex, because these are the calculator's only personal inputs.
     * bodyBaseModel supplies the impedances and may have its 100 kHz encoded value and its decoded
     * values overwritten.
     */
    fun calcuteTypeAlternate4TwoChannel(
        bodyBaseModel: PPBodyBaseModel,
        bodyFatModel: PPBodyFatModel
    ) {
        val twoLegs140 = BhTwoLegs240()
        val sdkVersion = twoLegs140.sdkVersion
        // The version is tagged onto the result so each stored result records which calculator
        // produced it.
        bodyFatModel.ppSDKVersion = "HT_4_2Channel_$sdkVersion"
        with(twoLegs140) {
            bhAge = bodyFatModel.ppAge
            bhHeightCm = PPUtil.keepPoint1f((bodyFatModel.ppHeightCm / 1f))
            bhWeightKg = bodyFatModel.ppWeightKg
            // Any value other than PPUserGenderMale is sent as FEMALE, and the calculator receives
            // the enum ordinal, not the enum itself.
            bhSex = (if (bodyFatModel.ppSex == PPUserGender.PPUserGenderMale) BhSex.MALE else BhSex.FEMALE).ordinal
            // A null userModel, or a null isAthleteMode, counts as a normal person.
            bhPeopleType = (if (bodyBaseModel.userModel?.isAthleteMode == true) BhPeopleType.ATHLETE else BhPeopleType.NORMAL).ordinal
            bhZTwoLegsEnCode50Khz = bodyBaseModel.impedance.toLong()
            // If no 100 kHz reading arrived (encoded value 0), the 50 kHz value is reused and
            // written back into bodyBaseModel. For example, impedance 500 and ppImpedance100EnCode
            // 0 leave both at 500, so the calculator gets the same value at both frequencies.
            if (bodyBaseModel.ppImpedance100EnCode == 0L) {
                bodyBaseModel.ppImpedance100EnCode = bodyBaseModel.impedance
            }
            bhZTwoLegsEnCode100Khz = bodyBaseModel.ppImpedance100EnCode.toLong()
        }
        // bodyComposition is read only after every input above is set. Its integer is used as an
        // index into BhErrorType's ordinals, so a value outside that range would throw an index
        // exception here.
        var errorType = BhErrorType.values()[twoLegs140.bodyComposition]
        bodyFatModel.errorType = BodyFatCalcuteHelper.calculateHTErrorTypeTwoChannel(errorType)
        // A non-positive 50 kHz impedance forces the two-leg impedance error, whatever code the
        // calculator returned.
        if (bodyBaseModel.impedance <= 0) {
            bodyFatModel.errorType = BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS
        }

        // Diagnostics go to standard output. The input values and decoded impedances are always
        // printed, and the result values only on success.
        println("erropType：$errorType")
        println(twoLegs140.sdkVersion)
        println("Weight(Kg)=${twoLegs140.bhWeightKg}")
        println("Height(cm)=${twoLegs140.bhHeightCm}")
        println("Age=${twoLegs140.bhAge}")
        println("Sex=${BhSex.values()[twoLegs140.bhSex]}")
        println("PeopleType=${twoLegs140.bhPeopleType}")
        println("bhZTwoLegsEnCode50Khz=${twoLegs140.bhZTwoLegsEnCode50Khz}")
        println("bhZTwoLegsEnCode100Khz=${twoLegs140.bhZTwoLegsEnCode100Khz}")
        println("bhZTwoLegsDeCode50Khz(Ω)=${twoLegs140.bhZTwoLegsDeCode50Khz}")
        println("bhZTwoLegsDeCode100Khz(Ω)=${twoLegs140.bhZTwoLegsDeCode100Khz}")
        println("bodyFatModel.errorType=${bodyFatModel.errorType}")

        // The results below are taken only when no error is set, so a failed measurement never
        // copies partial calculator outputs.
        if (bodyFatModel.errorType == BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            println("bhWaterRate=${twoLegs140.bhWaterRate}")
            println("BodyType=${twoLegs140.bhBodyType}")
            println("BodyFat=${twoLegs140.bhBodyFatRate}")
            println("bhBMI=${twoLegs140.bhBMI}")
            println("bhBodyFatSubCutRate=${twoLegs140.bhBodyFatSubCutRate}")
            println("bhMuscleKg=${twoLegs140.bhMuscleKg}")
            println("bhBoneKg=${twoLegs140.bhBoneKg}")
            println("bhBodyFatKg=${twoLegs140.bhBodyFatKg}")
            println("bhBodyFatFreeMassKg=${twoLegs140.bhBodyFatFreeMassKg}")
            println("bhMuscleRate=${twoLegs140.bhMuscleRate}")
            println("bhSkeletalMuscleKg=${twoLegs140.bhSkeletalMuscleKg}")
            println("bhBodyScore=${twoLegs140.bhBodyScore}")
            println("bhVFAL=${twoLegs140.bhVFAL}")
            println("bhIdealWeightKg=${twoLegs140.bhIdealWeightKg}")
            println("bhProteinRate=${twoLegs140.bhProteinRate}")
            println("bhSkeletalMuscleKg=${twoLegs140.bhSkeletalMuscleKg}")
            println("bhBodyAge=${twoLegs140.bhBodyAge}")

            // The decoded impedances in ohms are written back to the base model only on success.
            bodyBaseModel.zTwoLegsDeCode = twoLegs140.bhZTwoLegsDeCode50Khz
            bodyBaseModel.ppImpedance100DeCode = twoLegs140.bhZTwoLegsDeCode100Khz
            bodyFatModel.ppProteinPercentage = twoLegs140.bhProteinRate
            bodyFatModel.ppIdealWeightKg = twoLegs140.bhIdealWeightKg
            // BMI has a floor of 10. A calculator BMI of 8.5 is stored as 10, while 22.3 is kept.
            // Fat control and fat grade below use this floored value.
            bodyFatModel.ppBMI = if (twoLegs140.bhBMI >= 10) twoLegs140.bhBMI else 10f
            bodyFatModel.ppBMR = twoLegs140.bhBMR
            bodyFatModel.ppVisceralFat = twoLegs140.bhVFAL
            bodyFatModel.ppBoneKg = twoLegs140.bhBoneKg

            // The raw fat rate goes through the helper together with sex and calculation type. The
            // type falls back to Alternate4_1 when deviceModel is null. Every later fat figure
            // uses this filtered ppFat, not bhBodyFatRate.
            bodyFatModel.ppFat = BodyFatCalcuteHelper.filterBodyfatPercentage(
                twoLegs140.bhBodyFatRate,
                bodyFatModel.ppSex,
                bodyBaseModel.deviceModel?.deviceCalcuteType ?: PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1
            )
            bodyFatModel.ppWaterPercentage = twoLegs140.bhWaterRate
            bodyFatModel.ppMuscleKg = twoLegs140.bhMuscleKg
            bodyFatModel.ppBodyScore = twoLegs140.bhBodyScore
            bodyFatModel.ppMusclePercentage = twoLegs140.bhMuscleRate


            bodyFatModel.ppBodySkeletalKg = twoLegs140.bhSkeletalMuscleKg
            // Skeletal muscle percentage is mass over body weight. For example, 28 kg at 70 kg
            // gives 40. A weight of 0 yields an infinite or NaN float, not an exception.
            bodyFatModel.ppBodySkeletal =
                (bodyFatModel.ppBodySkeletalKg / bodyFatModel.ppWeightKg) * 100f
            // Fat mass comes from the filtered percentage. For example, 25 percent at 80 kg gives
            // 20 kg.
            bodyFatModel.ppBodyfatKg = 0.01f * bodyFatModel.ppFat * bodyFatModel.ppWeightKg
            val musList = PPBodyDetailStandard.createList(
                twoLegs140.bhMuscleKgListUnderOrStandard,
                twoLegs140.bhMuscleKgListStandardOrExcellent
            )
            // The boolean selects the kg form (true) or the percentage form (false) of a range
            // list, as the paired calls in calculate4TwoChannelList show. Here the muscle
            // thresholds give the kg list.
            bodyFatModel.ppMuscleKgList = musList.fetchPPBodyParam_Mus_StandartArray_kg_4_A(true)
            // It receives the whole model, so it must run after ppFat and the values above it are
            // assigned.
            bodyFatModel.ppBodyType = BodyFatCalcuteHelper.bodyDetailTypeWithFatRate(bodyFatModel)
            bodyFatModel.ppBodyStandardWeightKg = twoLegs140.bhIdealWeightKg
            bodyFatModel.ppIdealWeightKg = twoLegs140.bhIdealWeightKg
            // The weight minus fat mass: 80 kg with 20 kg of fat gives 60.
            bodyFatModel.ppLoseFatWeightKg =
                bodyFatModel.ppWeightKg - bodyFatModel.ppBodyfatKg
            bodyFatModel.ppControlWeightKg =
                CalculateUtil.calculateControlWeightKg(bodyFatModel.ppWeightKg, twoLegs140.bhIdealWeightKg)
            bodyFatModel.ppFatControlKg = CalculateUtil.ppFatControlKgWithBodyfatKg(
                bodyFatModel.ppBodyfatKg,
                bodyFatModel.ppSex,
                bodyFatModel.ppBMI,
                bodyFatModel.ppAge
            )

            bodyFatModel.ppBodyMuscleControl = CalculateUtil.calculateBodyMuscleControl(
                bodyFatModel.ppSex,
                bodyFatModel.ppHeightCm,
                bodyFatModel.ppMuscleKg,
                twoLegs140.bhIdealWeightKg
            )

            // Subcutaneous fat is two thirds of the filtered fat percentage, so 30 percent becomes
            // 20.
            bodyFatModel.ppBodyFatSubCutPercentage =
                (2 * bodyFatModel.ppFat) / 3f
            bodyFatModel.ppFatGrade = BodyFatCalcuteHelper.bodyFatGrade(bodyFatModel.ppBMI)

            bodyFatModel.ppBodyHealth =
                BodyFatCalcuteHelper.healthScore(bodyFatModel.ppBodyScore)

            bodyFatModel.ppBodyAge = twoLegs140.bhBodyAge

            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            val musList2 = PPBodyDetailStandard.createList(
                twoLegs140.bhMuscleKgListUnderOrStandard,
                twoLegs140.bhMuscleKgListStandardOrExcellent
            )
            // The same muscle thresholds with false give the percentage list to go with the kg
            // list above.
            bodyFatModel.ppMusclePercentageList = musList2.fetchPPBodyParam_Mus_StandartArray_kg_4_A(false)
            val waterList = PPBodyDetailStandard.createList(
                twoLegs140.bhWaterRateListUnderOrStandard,
                twoLegs140.bhWaterRateListStandardOrExcellent
            )
            bodyFatModel.ppWaterPercentageList = waterList.fetchPPBodyParam_Water_StandartArray_percent_4_A(false)
            val waterList2 = PPBodyDetailStandard.createList(
                twoLegs140.bhWaterRateListUnderOrStandard,
                twoLegs140.bhWaterRateListStandardOrExcellent
            )
            // The water thresholds with true give the kg list, while the call above gives
            // percentages.
            bodyFatModel.ppWaterKgList = waterList2.fetchPPBodyParam_Water_StandartArray_percent_4_A(
                true
            )

            val boneList = PPBodyDetailStandard.createList(
                twoLegs140.bhBoneKgListUnderOrStandard,
                twoLegs140.bhBoneKgListStandardOrExcellent
            )
            bodyFatModel.ppBoneKgList = boneList.fetchPPBodyParam_Bone_StandartArray_kg_4_A()

            // Runs last, so the standards it initialises from the model see every value set above.
            calculate4TwoChannelList(bodyFatModel,twoLegs140)
        } else {
            // The standards are initialised from the model before fetching, even though only BMI
            // and weight are filled on this path. All other result fields keep whatever they held
            // before.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
            bodyFatModel.ppBMI = CalculateUtil.calculateBMI(
                bodyFatModel.ppHeightCm,
                bodyFatModel.ppWeightKg
            )
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            bodyFatModel.ppWeightKgList =
                PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
        }
    }


    /**
     * Fills the standard-range lists from the calculator's per-person thresholds and from the
     * generic tables in PPBodyDetailStandard. The calculator must already have run, because its
     * threshold fields are read here.
     */
    fun calculate4TwoChannelList(
        bodyFatModel: PPBodyFatModel,
        twoLegs140: BhTwoLegs240
    ) {
        // Must come first, since the fetch functions below take their reference values from the
        // model.
        PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
        // The four fat thresholds split the scale into five bands, from under-fat through obese.
        // The kg and percentage fat lists below are both built from this one list.
        val optionalBodyFatRate =
            PPBodyDetailStandard.createList(
                twoLegs140.bhBodyFatRateListUnderFatOrStandardMinus,
                twoLegs140.bhBodyFatRateListStandardMinusOrStandardPlus,
                twoLegs140.bhBodyFatRateListStandardPlusOrOverFat,
                twoLegs140.bhBodyFatRateListOverFatOrObese
            )
        val optionalSkeletalMuscleKg = PPBodyDetailStandard.createList(
            twoLegs140.bhSkeletalMuscleKgListUnderOrStandard,
            twoLegs140.bhSkeletalMuscleKgListStandardOrExcellent
        )
        val optionalProteinRate = PPBodyDetailStandard.createList(
            twoLegs140.bhProteinRateListUnderOrStandard,
            twoLegs140.bhProteinRateListStandardOrExcellent
        )
        val optionalBodyFatSubCutRate =
            PPBodyDetailStandard.createList(
                twoLegs140.bhBodyFatSubCutRateListUnderOrStandard,
                twoLegs140.bhBodyFatSubCutRateListStandardOrOver
            )
        // BMR has a single threshold, which is converted to Float to match the other lists.
        val optionalBMRRate =
            PPBodyDetailStandard.createList(twoLegs140.bhBMRListUnderOrStandard.toFloat())

        bodyFatModel.ppWeightKgList =
            PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
        bodyFatModel.ppBodyfatKgList =
            optionalBodyFatRate.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(true)//标准圈-脂肪公斤
        bodyFatModel.ppFatList =
            optionalBodyFatRate.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(false)//标准圈-脂肪百分比
        bodyFatModel.ppBodySkeletalList =
            optionalSkeletalMuscleKg.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(false)//标准圈-肌肉百分比
        bodyFatModel.ppBodySkeletalKgList =
            optionalSkeletalMuscleKg.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(true)//标准圈-肌肉公斤
        bodyFatModel.ppProteinPercentageList =
            optionalProteinRate.fetchPPBodyParam_Protein_StandartArray_percent_4_A(false)//标准圈-蛋白质百分比
        bodyFatModel.ppProteinKgList =
            optionalProteinRate.fetchPPBodyParam_Protein_StandartArray_percent_4_A(true)//标准圈-蛋白质公斤
        bodyFatModel.ppBodyFatSubCutPercentageList =
            optionalBodyFatSubCutRate.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(
                false
            )//标准圈-皮下脂肪百分比
        bodyFatModel.ppBodyFatSubCutKgList =
            optionalBodyFatSubCutRate.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(
                true
            )//标准圈-皮下脂肪公斤
        bodyFatModel.ppHeartRateList =
            PPBodyDetailStandard.fetchPPBodyParam_heart_StandartArray()//标准圈-心率
        bodyFatModel.ppBMRList =
            optionalBMRRate.fetchPPBodyParam_BMR_StandartArray_kcal_4_A()//标准圈-基础代谢
        bodyFatModel.ppVisceralFatList =
            PPBodyDetailStandard.fetchPPBodyParam_VisFat_StandartArray()//标准圈-内脏脂肪等级
        // Health and fat grade have no range tables on this path, so their lists are set empty
        // rather than left unchanged.
        bodyFatModel.ppBodyHealthList = listOf()
        bodyFatModel.ppBodyAgeList =
            PPBodyDetailStandard.fetchPPBodyParam_physicalAgeValue_StandartArray()
        bodyFatModel.ppBodyScoreList =
            PPBodyDetailStandard.fetchPPBodyParam_BodyScore_StandartArray()
        bodyFatModel.ppFatGradeList = listOf()
    }
}
