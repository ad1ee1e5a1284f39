/*
 * Turns raw body-composition readings into a filled PPBodyFatModel for four-electrode scales.
 * There are three entry paths: the LFPeopleGeneral algorithm, the BhTwoLegs140 two-leg algorithm,
 * and values the scale computed itself. Each path first sets errorType. On success it copies the
 * metrics, calls PPBodyDetailStandard.initWithBodyFatModel, and then fills the standard-range
 * lists through calculateList or calculateListNormal. On failure every path keeps only a BMI
 * worked out from height and weight, plus the BMI and weight lists. All state lives in the
 * PPBodyFatModel passed in, so each step reads fields that earlier steps wrote.
 */
package com.dornenex.ppcalculate.calcute

import com.zenretor.bhBodyComposition.BhErrorType
import com.zenretor.bhBodyComposition.BhPeopleType
import com.zenretor.bhBodyComposition.BhSex
import com.zenretor.bhBodyComposition.BhTwoLegs140
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.util.UserUtil
import com.dornenex.ppbase.vo.PPBodyFatInScaleVo
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.BodyFatCalcuteHelper
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailStandard
import com.dornenex.ppcalculate.data.createList
import com.dornenex.ppcalculate.data.fetchPPBodyParam_BMI_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_BodyScore_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_Weight_StandartArray_4
import com.dornenex.ppcalculate.data.fetchPPBodyParam_VisFat_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_heart_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_physicalAgeValue_StandartArray
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import com.dornenex.ppcalculate.vo.LFPeopleGeneral

import java.math.RoundingMode

/**
 * Stateless singleton. Every method works only on the models passed in, so callers can share it.
 */
object CalculateHelper4 {
    /**
     * Fills the standard-range lists from the thresholds that the BhTwoLegs140 instance produced.
     * It is meant to run after the instance has already computed its results.
     */
    fun calculateList(bodyFatModel: PPBodyFatModel, twoLegs140: BhTwoLegs140) {
        // Each createList call packs the threshold values into the boundary array that the fetch
        // functions below take. Body fat rate has four boundaries, skeletal muscle, protein and
        // subcutaneous fat have two each, and BMR has one.
        val bodyFatRateStandardArray = PPBodyDetailStandard.createList(
            twoLegs140.bhBodyFatRateListUnderFatOrStandardMinus,
            twoLegs140.bhBodyFatRateListStandardMinusOrStandardPlus,
            twoLegs140.bhBodyFatRateListStandardPlusOrOverFat,
            twoLegs140.bhBodyFatRateListOverFatOrObese
        )
        val skeletalMuscleStandardArray = PPBodyDetailStandard.createList(
            twoLegs140.bhSkeletalMuscleKgListUnderOrStandard,
            twoLegs140.bhSkeletalMuscleKgListStandardOrExcellent
        )
        val proteinRateStandardArray = PPBodyDetailStandard.createList(
            twoLegs140.bhProteinRateListUnderOrStandard,
            twoLegs140.bhProteinRateListStandardOrExcellent
        )
        val bodyFatSubCutRateStandardArray = PPBodyDetailStandard.createList(
            twoLegs140.bhBodyFatSubCutRateListUnderOrStandard,
            twoLegs140.bhBodyFatSubCutRateListStandardOrOver
        )
        // The BMR threshold is converted to Float before packing, since it is the only boundary
        // taken from a non-float source here.
        val bmrStandardArray =
            PPBodyDetailStandard.createList(twoLegs140.bhBMRListUnderOrStandard.toFloat())

        // Each pair of calls below uses the same boundaries twice. A true flag asks for the list
        // in kilograms, false for the percentage form, and the results go to the Kg and percentage
        // fields respectively.
        bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
        bodyFatModel.ppBodyfatKgList =
            PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(
                bodyFatRateStandardArray,
                true
            )
        bodyFatModel.ppFatList =
            PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(
                bodyFatRateStandardArray,
                false
            )
        bodyFatModel.ppBodySkeletalList =
            PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(
                skeletalMuscleStandardArray, false
            )
        bodyFatModel.ppBodySkeletalKgList =
            PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(
                skeletalMuscleStandardArray, true
            )
        bodyFatModel.ppProteinPercentageList =
            PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_percent_4_A(
                proteinRateStandardArray, false
            )
        bodyFatModel.ppProteinKgList =
            PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_percent_4_A(
                proteinRateStandardArray, true
            )
        bodyFatModel.ppBodyFatSubCutPercentageList =
            PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(
                bodyFatSubCutRateStandardArray, false
            )
        bodyFatModel.ppBodyFatSubCutKgList =
            PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(
                bodyFatSubCutRateStandardArray, true
            )
        bodyFatModel.ppHeartRateList = PPBodyDetailStandard.fetchPPBodyParam_heart_StandartArray()
        bodyFatModel.ppBMRList =
            PPBodyDetailStandard.fetchPPBodyParam_BMR_StandartArray_kcal_4_A(bmrStandardArray)
        bodyFatModel.ppVisceralFatList =
            PPBodyDetailStandard.fetchPPBodyParam_VisFat_StandartArray()

        // Health and fat-grade lists are deliberately left empty on this path. Lists this method
        // does not assign, such as ppMuscleKgList, ppBMIList, ppWaterPercentageList and
        // ppBoneKgList, keep whatever the caller set before.
        bodyFatModel.ppBodyHealthList = listOf()
        bodyFatModel.ppBodyAgeList =
            PPBodyDetailStandard.fetchPPBodyParam_physicalAgeValue_StandartArray()
        bodyFatModel.ppBodyScoreList =
            PPBodyDetailStandard.fetchPPBodyParam_BodyScore_StandartArray()
        bodyFatModel.ppFatGradeList = listOf()
    }

    /**
     * Fills every standard-range list from the 4_D typeWeight fetchers. No thresholds come from an
     * algorithm, so the ranges depend only on what initWithBodyFatModel stored for the current
     * model.
     */
    fun calculateListNormal(bodyFatModel: PPBodyFatModel) {
        bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
        bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
        // Here too, true gives the kilogram list and false gives the percentage list for the same
        // metric.
        bodyFatModel.ppBodyfatKgList =
            PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_4_D_typeWeight(true)
        bodyFatModel.ppFatList =
            PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_4_D_typeWeight(false)

        bodyFatModel.ppMusclePercentageList =
            PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_D_typeWeight(false)
        bodyFatModel.ppMuscleKgList =
            PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_D_typeWeight(true)
        bodyFatModel.ppBodySkeletalList =
            PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_4_D_typeWeight(false)
        bodyFatModel.ppBodySkeletalKgList =
            PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_4_D_typeWeight(true)
        bodyFatModel.ppWaterPercentageList =
            PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_4_D_typeWeight(false)
        bodyFatModel.ppWaterKgList =
            PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_4_D_typeWeight(true)

        bodyFatModel.ppProteinPercentageList =
            PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_4_D_typeWeight(false)
        bodyFatModel.ppProteinKgList =
            PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_4_D_typeWeight(true)

        bodyFatModel.ppBodyFatSubCutPercentageList =
            PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_4_D_typeWeight(
                false
            )
        bodyFatModel.ppBodyFatSubCutKgList =
            PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_4_D_typeWeight(
                true
            )
        bodyFatModel.ppHeartRateList = PPBodyDetailStandard.fetchPPBodyParam_heart_StandartArray()
        bodyFatModel.ppBMRList =
            PPBodyDetailStandard.fetchPPBodyParam_BMR_StandartArray_kcal_4_D()
        bodyFatModel.ppVisceralFatList =
            PPBodyDetailStandard.fetchPPBodyParam_VisFat_StandartArray_4()
        bodyFatModel.ppBoneKgList =
            PPBodyDetailStandard.fetchPPBodyParam_Bone_StandartArray_kg_4_D()

        // Health and fat-grade lists are set empty, matching calculateList.
        bodyFatModel.ppBodyHealthList = listOf()
        bodyFatModel.ppBodyAgeList =
            PPBodyDetailStandard.fetchPPBodyParam_physicalAgeValue_StandartArray()
        bodyFatModel.ppBodyScoreList =
            PPBodyDetailStandard.fetchPPBodyParam_BodyScore_StandartArray()
        bodyFatModel.ppFatGradeList = listOf()
    }

    /**
     * 使用LFPeopleGeneral计算四电极体脂数据
     */
    fun calculateTypeDCAlgorithm(bodyFatModel: PPBodyFatModel) {
        // The version string is fixed for this path, unlike the two-leg path, which builds it from
        // the algorithm's own sdkVersion.
        bodyFatModel.ppSDKVersion = "LF_4_ZLefu_2023-05-15_V1.0.0"
        // Inputs are weight, height, age, sex enum, a 1/0 athlete flag and impedance. Athlete mode
        // counts only when the user model exists and the flag is true. A missing base model gives
        // impedance 0L.
        val leFuPeopleGeneral = LFPeopleGeneral(
            bodyFatModel.ppWeightKg,
            bodyFatModel.ppHeightCm,
            bodyFatModel.ppAge,
            UserUtil.getEnumSex(bodyFatModel.ppSex),
            if (bodyFatModel.ppBodyBaseModel?.userModel?.isAthleteMode == true) 1 else 0,
            bodyFatModel.ppBodyBaseModel?.impedance ?: 0L
        )
        // The error type comes solely from getBodyfatParameters(). Every metric below is copied
        // only when it reports no error.
        bodyFatModel.errorType =
            BodyFatCalcuteHelper.calculateZLefuErrorType(leFuPeopleGeneral.getBodyfatParameters())
        if (bodyFatModel.errorType == BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            // Runs once here, before the metric fields are filled, and again further down once
            // they are set.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)

            bodyFatModel.ppProteinPercentage = leFuPeopleGeneral.htProteinPercentage
            bodyFatModel.ppIdealWeightKg = leFuPeopleGeneral.htIdealWeightKg
            bodyFatModel.ppBMI = CalculateUtil.countLfBmi(leFuPeopleGeneral.htBMI)
            bodyFatModel.ppBMR = leFuPeopleGeneral.htBMR
            bodyFatModel.ppVisceralFat = leFuPeopleGeneral.htVFAL
            bodyFatModel.ppBoneKg = leFuPeopleGeneral.htBoneKg

            bodyFatModel.ppFat = leFuPeopleGeneral.htBodyfatPercentage
            bodyFatModel.ppWaterPercentage = leFuPeopleGeneral.htWaterPercentage
            bodyFatModel.ppMuscleKg = leFuPeopleGeneral.htMuscleKg
            // Guards the division. With weight 0 the muscle percentage is simply left unchanged.
            // Example: muscle 50 kg and weight 70 kg give 50/70 = 0.7142857143 (10 decimals,
            // HALF_UP), and times 100 that is about 71.43.
            if (bodyFatModel.ppWeightKg > 0) {
                bodyFatModel.ppMusclePercentage =
                    leFuPeopleGeneral.htMuscleKg.toString().toBigDecimal()
                        .divide(
                            bodyFatModel.ppWeightKg.toString().toBigDecimal(),
                            10, RoundingMode.HALF_UP
                        ).toFloat() * 100
            }
            bodyFatModel.ppLoseFatWeightKg = leFuPeopleGeneral.ppLoseFatWeightKg

            bodyFatModel.ppBodyFatSubCutPercentage = leFuPeopleGeneral.ppVFPercentage
            bodyFatModel.ppBodySkeletal = leFuPeopleGeneral.ppBonePercentage
            // Skeletal kilograms are derived from the percentage. For example, 40% at 80 kg gives
            // 40 / 100 × 80 = 32 kg.
            bodyFatModel.ppBodySkeletalKg =
                leFuPeopleGeneral.ppBonePercentage / 100.0f * bodyFatModel.ppWeightKg
            bodyFatModel.ppBodyAge = leFuPeopleGeneral.htBodyAge

            bodyFatModel.ppBodyStandardWeightKg = leFuPeopleGeneral.htIdealWeightKg
            // Fat mass comes from fat percentage times weight. For example, 25% at 80 kg gives
            // 0.01 × 25 × 80 = 20 kg. The control values below read this field, so it must be set
            // first.
            bodyFatModel.ppBodyfatKg = 0.01f * bodyFatModel.ppFat * bodyFatModel.ppWeightKg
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
                leFuPeopleGeneral.htIdealWeightKg
            )
            bodyFatModel.ppControlWeightKg = CalculateUtil.calculateControlWeightKg(
                bodyFatModel.ppWeightKg,
                leFuPeopleGeneral.htIdealWeightKg
            )

            //使用固定值
            bodyFatModel.ppBodyScore = 90
            // The health score comes from the constant body score of 90 set just above, not from a
            // measurement.
            bodyFatModel.ppBodyHealth =
                BodyFatCalcuteHelper.healthScore(bodyFatModel.ppBodyScore)
            bodyFatModel.ppFatGrade =
                BodyFatCalcuteHelper.bodyFatGrade(bodyFatModel.ppBMI)

            // Second initialisation, now with all metrics in place. It runs before
            // calculateListNormal so the lists are built from the filled model. Body type is
            // worked out only after the lists exist.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
            calculateListNormal(bodyFatModel)
            // 初始化需要判断的bodyType
            bodyFatModel.ppBodyType = BodyFatCalcuteHelper.bodyDetailTypeWithFatRate(bodyFatModel)
        } else {
            // Failure path. Only BMI is recomputed from height and weight, and only the BMI and
            // weight lists are filled. Other metrics keep whatever values the model already held.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)

            bodyFatModel.ppBMI =
                CalculateUtil.calculateBMI(bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg)
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            bodyFatModel.ppWeightKgList =
                PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
        }
    }

    /**
     * 整合华体适用于四电极脚类型数据算法
     */
    fun calcuteTypeAlternateTwoLegs(
        bodyBaseModel: PPBodyBaseModel,
        bodyFatModel: PPBodyFatModel
    ) {
        // A fresh algorithm instance is created on each call, so no results carry over between
        // measurements.
        val arithmetic = BhTwoLegs140() //华体四电极脚类型算法

        bodyFatModel.ppSDKVersion = "HT_4_Leg_${arithmetic.sdkVersion}"
        arithmetic.bhAge = bodyFatModel.ppAge
        // Height is rounded to one decimal before it is passed in. For example, 172.46 becomes
        // 172.5.
        arithmetic.bhHeightCm = PPUtil.keepPoint1f((bodyFatModel.ppHeightCm / 1.0f)).toFloat()
        arithmetic.bhWeightKg = bodyFatModel.ppWeightKg

        // Only PPUserGenderMale maps to MALE. Any other gender value is sent as FEMALE. The sex
        // and people type are passed as enum ordinals.
        arithmetic.bhSex =
            if (bodyFatModel.ppSex == PPUserGender.PPUserGenderMale) BhSex.MALE.ordinal else BhSex.FEMALE.ordinal
        arithmetic.bhPeopleType =
            if (bodyBaseModel.userModel?.isAthleteMode == true) BhPeopleType.ATHLETE.ordinal else BhPeopleType.NORMAL.ordinal
        arithmetic.bhZTwoLegsEnCode = bodyBaseModel.impedance
        // The bodyComposition result is used as an ordinal into BhErrorType, and the readable enum
        // is then mapped to the model's own error type.
        val bhErrorType = BhErrorType.values()[arithmetic.bodyComposition]
        println("impedance：${bodyBaseModel.impedance}")
        println("错误信息：$bhErrorType")
        println(arithmetic.sdkVersion)
        bodyFatModel.errorType = BodyFatCalcuteHelper.calculateHTErrorType4AC(bhErrorType)
        if (bodyFatModel.errorType == BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            println("體重(Kg)=${arithmetic.bhWeightKg}")
            println("身高(cm)=${arithmetic.bhHeightCm}")
            println("年齡(歲)=${arithmetic.bhAge}")
            println("性別=${BhSex.values()[arithmetic.bhSex]}")
            println("用戶類型=${arithmetic.bhPeopleType}")
            println("加密阻抗-雙腳=${arithmetic.bhZTwoLegsEnCode}")
            println("解密阻抗-雙腳(Ω)=${arithmetic.bhZTwoLegsDeCode}")
            // Writes the decoded two-leg impedance back into the base model, so callers holding
            // bodyBaseModel can read it after this call.
            bodyBaseModel.setZTwoLegsDeCode(arithmetic.bhZTwoLegsDeCode)

            bodyFatModel.ppProteinPercentage = arithmetic.bhProteinRate
            bodyFatModel.ppIdealWeightKg = arithmetic.bhIdealWeightKg
            // BMI has a floor of 10. For example, an algorithm BMI of 8.5 is stored as 10.0, while
            // 22.3 stays 22.3. The fat grade and body age below read this clamped value.
            bodyFatModel.ppBMI =
                if (arithmetic.bhBMI >= 10f) arithmetic.bhBMI else 10.0f
            bodyFatModel.ppBMR = arithmetic.bhBMR
            bodyFatModel.ppVisceralFat = arithmetic.bhVFAL
            bodyFatModel.ppBoneKg = arithmetic.bhBoneKg


            val bhBodyFatRate = arithmetic.bhBodyFatRate
            // The raw fat rate is passed through filterBodyfatPercentage with sex and device
            // calculation type. The type defaults to PPDeviceCalcuteTypeAlternate when the device
            // model or its type is missing.
            bodyFatModel.ppFat = BodyFatCalcuteHelper.filterBodyfatPercentage(
                bhBodyFatRate,
                bodyFatModel.ppSex,
                bodyBaseModel.deviceModel?.deviceCalcuteType
                    ?: PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate
            )
            bodyFatModel.ppWaterPercentage = arithmetic.bhWaterRate
            bodyFatModel.ppMuscleKg = arithmetic.bhMuscleKg
            bodyFatModel.ppBodyScore = arithmetic.bhBodyScore

            bodyFatModel.ppMusclePercentage = arithmetic.bhMuscleRate
            bodyFatModel.ppBodySkeletalKg = arithmetic.bhSkeletalMuscleKg
            // Skeletal percentage is derived from the algorithm's kilograms. For example, 30 kg at
            // 75 kg gives 30 / 75 × 100 = 40.
            bodyFatModel.ppBodySkeletal =
                bodyFatModel.ppBodySkeletalKg / bodyFatModel.ppWeightKg * 100.0f
            // Fat mass in kilograms must be set before the lean-mass and fat-control values below,
            // which read it.
            bodyFatModel.ppBodyfatKg = 0.01f * bodyFatModel.ppFat * bodyFatModel.ppWeightKg

            PPBodyDetailStandard.createList(
                arithmetic.bhMuscleKgListUnderOrStandard,
                arithmetic.bhMuscleKgListStandardOrExcellent
            )

            // Uses the same muscle thresholds as the percentage list further down. The true flag
            // gives kilograms here and false gives percent there.
            bodyFatModel.ppMuscleKgList =
                PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_A(
                    PPBodyDetailStandard.createList(
                        arithmetic.bhMuscleKgListUnderOrStandard,
                        arithmetic.bhMuscleKgListStandardOrExcellent
                    ), true
                )

            // Body type is computed here, after fat, muscle and the muscle-kg list are set but
            // before the later metric fields are assigned.
            bodyFatModel.ppBodyType = BodyFatCalcuteHelper.bodyDetailTypeWithFatRate(bodyFatModel)
            bodyFatModel.ppBodyStandardWeightKg = arithmetic.bhIdealWeightKg
            bodyFatModel.ppIdealWeightKg = arithmetic.bhIdealWeightKg
            // Lean mass is weight minus fat mass. For example, 80 − 20 = 60 kg.
            bodyFatModel.ppLoseFatWeightKg = bodyFatModel.ppWeightKg - bodyFatModel.ppBodyfatKg
            bodyFatModel.ppControlWeightKg = CalculateUtil.calculateControlWeightKg(
                bodyFatModel.ppWeightKg,
                arithmetic.bhIdealWeightKg
            )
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
                arithmetic.bhIdealWeightKg
            )
            // Subcutaneous fat is taken as two thirds of body fat. For example, 30% gives 20%.
            bodyFatModel.ppBodyFatSubCutPercentage = bodyFatModel.ppFat * 2.0f / 3.0f

            bodyFatModel.ppFatGrade = BodyFatCalcuteHelper.bodyFatGrade(bodyFatModel.ppBMI)
            bodyFatModel.ppBodyHealth =
                BodyFatCalcuteHelper.healthScore(bodyFatModel.ppBodyScore)
            // Body age is derived from the clamped BMI and the real age, not taken from the
            // algorithm.
            bodyFatModel.ppBodyAge = CalculateUtil.calcuteBodyAge(
                bodyFatModel.ppBMI,
                bodyFatModel.ppAge
            )
            //初始化列表数据
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            // The BMI, muscle-percentage, water and bone lists are set here because calculateList
            // does not assign them. Fields it does assign are overwritten when it runs below.
            bodyFatModel.ppMusclePercentageList =
                PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_A(
                    PPBodyDetailStandard.createList(
                        arithmetic.bhMuscleKgListUnderOrStandard,
                        arithmetic.bhMuscleKgListStandardOrExcellent
                    ), false
                )
            bodyFatModel.ppWaterPercentageList =
                PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_percent_4_A(
                    PPBodyDetailStandard.createList(
                        arithmetic.bhWaterRateListUnderOrStandard,
                        arithmetic.bhWaterRateListStandardOrExcellent
                    ), false
                )
            bodyFatModel.ppWaterKgList =
                PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_percent_4_A(
                    PPBodyDetailStandard.createList(
                        arithmetic.bhWaterRateListUnderOrStandard,
                        arithmetic.bhWaterRateListStandardOrExcellent
                    ), true
                )
            bodyFatModel.ppBoneKgList =
                PPBodyDetailStandard.fetchPPBodyParam_Bone_StandartArray_kg_4_A(
                    PPBodyDetailStandard.createList(
                        arithmetic.bhBoneKgListUnderOrStandard,
                        arithmetic.bhBoneKgListStandardOrExcellent
                    )
                )

            // Initialisation runs once all metrics are set and before calculateList, which then
            // reads the algorithm's thresholds from the same instance.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
            calculateList(bodyFatModel, arithmetic)
        } else {
            // Failure path, matching the LFPeopleGeneral path: only BMI from height and weight
            // plus the BMI and weight lists are filled.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)

            bodyFatModel.ppBMI =
                CalculateUtil.calculateBMI(bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg)
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            bodyFatModel.ppWeightKgList =
                PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
        }
    }

    /**
     * 拿到数据，返回Model对象
     */
    fun calcuteTypeInScale(bodyFatInScaleModel: PPBodyFatInScaleVo): PPBodyFatModel? {
        // 称本身的数据
        val bodyFatModel =
            bodyFatInScaleModel.ppBodyBaseModel?.let { PPBodyFatModel(it) }

        // Everything below runs only when the scale supplied a base model. Otherwise the method
        // returns null without touching anything.
        if (bodyFatModel != null) {

            // The scale's own computed values are copied as they are, with no local algorithm run
            // on this path.
            bodyFatModel.ppBMI = bodyFatInScaleModel.ppBMI
            bodyFatModel.ppFat = bodyFatInScaleModel.ppFat
            bodyFatModel.ppBoneKg = bodyFatInScaleModel.ppBoneKg
            bodyFatModel.ppMuscleKg = bodyFatInScaleModel.ppMuscleKg
            bodyFatModel.ppVisceralFat = bodyFatInScaleModel.ppVisceralFat
            bodyFatModel.ppWaterPercentage = bodyFatInScaleModel.ppWaterPercentage
            bodyFatModel.ppBMR = bodyFatInScaleModel.ppBMR
            bodyFatModel.ppSDKVersion = bodyFatInScaleModel.ppSDKVersion
            Logger.d("liyp_ $bodyFatModel")
            println(bodyFatModel.ppSDKVersion)
            // A positive fat value is the only success test. Zero or a negative value is reported
            // as a two-leg impedance error.
            bodyFatModel.errorType = if (bodyFatModel.ppFat > 0) {
                BodyFatErrorType.PP_ERROR_TYPE_NONE
            } else {
                BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS
            }
            if (bodyFatModel.errorType == BodyFatErrorType.PP_ERROR_TYPE_NONE) {
                println("體重(Kg)=${bodyFatModel.ppWeightKg}")
                println("身高(cm)=${bodyFatModel.ppHeightCm}")
                println("年齡(歲)=${bodyFatModel.ppAge}")
                println("性別=${bodyFatModel.ppSex}")

                // On success only the normal lists are built. Metrics the scale did not send keep
                // the values PPBodyFatModel was created with.
                PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
                calculateListNormal(bodyFatModel)
            } else {
                PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)

                // On failure the scale's BMI is replaced by one computed from height and weight.
                bodyFatModel.ppBMI =
                    CalculateUtil.calculateBMI(bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg)

                bodyFatModel.ppBMIList =
                    PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
                bodyFatModel.ppWeightKgList =
                    PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
            }
        }
        // Returns null only when the input had no base model. In every other case it returns the
        // filled model, including on error.
        return bodyFatModel
    }

}
