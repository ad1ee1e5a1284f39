package com.dornenex.ppcalculate.data

import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.PPBodyFatModel

/**
 * Boundaries of the standard ranges of each body-composition value (low | standard | high ...),
 * for the person of the model given to [PPBodyDetailStandard.initWithBodyFatModel]. The "_4_A"
 * lists take the boundaries an algorithm gave (in per cent or kg) and give them in kg (isKg) or per
 * cent of the weight; the "_4_D" lists use the fixed standards below.
 */
fun createList(vararg values: Float): List<Float> = values.toList()

/** BMI: thin < 18.5 <= normal < 24 <= overweight < 28 <= obese. */
fun fetchPPBodyParam_BMI_StandartArray(): List<Float> = listOf(18.5f, 24f, 28f)

/** Weight at the BMI boundaries for the person's height. */
fun fetchPPBodyParam_Weight_StandartArray_4(): List<Float> {
    // This reads the height stored by initWithBodyFatModel, and a height of 0 makes every boundary
    // 0. Example: 170 cm gives 53.5, 69.4 and 80.9 kg.
    val m = PPBodyDetailStandard.heightCm / 100f
    return fetchPPBodyParam_BMI_StandartArray().map { PPBodyDetailStandard.round1(it * m * m) }
}

/** Resting heart rate: slow < 55 <= normal < 100 <= fast. */
fun fetchPPBodyParam_heart_StandartArray(): List<Float> = listOf(55f, 100f)

/** Visceral fat level: standard < 10 <= alert < 15 <= danger. */
fun fetchPPBodyParam_VisFat_StandartArray(): List<Float> = listOf(10f, 15f)

/** Body age against the real age: younger < age <= older. */
fun fetchPPBodyParam_physicalAgeValue_StandartArray(): List<Float> =
    listOf(PPBodyDetailStandard.age.toFloat())

/** Body score: poor < 60 <= fair < 70 <= good < 80 <= very good < 90 <= excellent. */
fun fetchPPBodyParam_BodyScore_StandartArray(): List<Float> = listOf(60f, 70f, 80f, 90f)

/**
 * This holds one person at a time, which is the last model passed to initWithBodyFatModel. Every
 * fetch uses that person, so a calculation must call init before fetching.
 */
object PPBodyDetailStandard {
    // Before any init the values are weight 0, height 0, age 0 and male.
    var weightKg = 0f
    var heightCm = 0
    var age = 0
    var isMale = true

    fun initWithBodyFatModel(bodyFatModel: PPBodyFatModel) {
        weightKg = bodyFatModel.ppWeightKg
        heightCm = bodyFatModel.ppHeightCm
        age = bodyFatModel.ppAge
        isMale = bodyFatModel.ppSex == PPUserGender.PPUserGenderMale
    }

    fun createList(vararg values: Float): List<Float> = values.toList()

    fun fetchPPBodyParam_BMI_StandartArray() = com.dornenex.ppcalculate.data.fetchPPBodyParam_BMI_StandartArray()
    fun fetchPPBodyParam_Weight_StandartArray_4() = com.dornenex.ppcalculate.data.fetchPPBodyParam_Weight_StandartArray_4()
    fun fetchPPBodyParam_heart_StandartArray() = com.dornenex.ppcalculate.data.fetchPPBodyParam_heart_StandartArray()
    fun fetchPPBodyParam_VisFat_StandartArray() = com.dornenex.ppcalculate.data.fetchPPBodyParam_VisFat_StandartArray()
    // This returns the same boundaries as the list without the _4 suffix.
    fun fetchPPBodyParam_VisFat_StandartArray_4() = com.dornenex.ppcalculate.data.fetchPPBodyParam_VisFat_StandartArray()
    fun fetchPPBodyParam_physicalAgeValue_StandartArray() =
        com.dornenex.ppcalculate.data.fetchPPBodyParam_physicalAgeValue_StandartArray()
    fun fetchPPBodyParam_BodyScore_StandartArray() = com.dornenex.ppcalculate.data.fetchPPBodyParam_BodyScore_StandartArray()

    // Boundaries given in per cent of the weight.
    fun fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(list: List<Float>, isKg: Boolean) = percent(list, isKg)
    fun fetchPPBodyParam_Protein_StandartArray_percent_4_A(list: List<Float>, isKg: Boolean) = percent(list, isKg)
    fun fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(list: List<Float>, isKg: Boolean) = percent(list, isKg)
    fun fetchPPBodyParam_Water_StandartArray_percent_4_A(list: List<Float>, isKg: Boolean) = percent(list, isKg)

    // Boundaries given in kg.
    fun fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(list: List<Float>, isKg: Boolean) = kg(list, isKg)
    fun fetchPPBodyParam_Mus_StandartArray_kg_4_A(list: List<Float>, isKg: Boolean) = kg(list, isKg)
    // Bone and BMR boundaries are returned unconverted, whatever the unit asked for.
    fun fetchPPBodyParam_Bone_StandartArray_kg_4_A(list: List<Float>) = list
    fun fetchPPBodyParam_BMR_StandartArray_kcal_4_A(list: List<Float>) = list

    // @JvmName is needed because each extension compiles to the same JVM signature (List, boolean)
    // as the member form above, which would otherwise clash.
    @JvmName("fetchPPBodyParam_BodyFat_StandartArray_percent_4_AOf") fun List<Float>.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(isKg: Boolean) = percent(this, isKg)
    @JvmName("fetchPPBodyParam_Protein_StandartArray_percent_4_AOf") fun List<Float>.fetchPPBodyParam_Protein_StandartArray_percent_4_A(isKg: Boolean) = percent(this, isKg)
    @JvmName("fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_AOf") fun List<Float>.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(isKg: Boolean) = percent(this, isKg)
    @JvmName("fetchPPBodyParam_Water_StandartArray_percent_4_AOf") fun List<Float>.fetchPPBodyParam_Water_StandartArray_percent_4_A(isKg: Boolean) = percent(this, isKg)
    @JvmName("fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_AOf") fun List<Float>.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(isKg: Boolean) = kg(this, isKg)
    @JvmName("fetchPPBodyParam_Mus_StandartArray_kg_4_AOf") fun List<Float>.fetchPPBodyParam_Mus_StandartArray_kg_4_A(isKg: Boolean) = kg(this, isKg)
    @JvmName("fetchPPBodyParam_Bone_StandartArray_kg_4_AOf") fun List<Float>.fetchPPBodyParam_Bone_StandartArray_kg_4_A() = this
    @JvmName("fetchPPBodyParam_BMR_StandartArray_kcal_4_AOf") fun List<Float>.fetchPPBodyParam_BMR_StandartArray_kcal_4_A() = this

    // Fixed standards, in per cent of the weight (men | women).
    /** Fat rate: 10-20 % | 20-30 %, obese from 25 % | 35 %; 2 points more from 60 years. */
    fun fetchPPBodyParam_BodyFat_StandartArray_4_D_typeWeight(isKg: Boolean): List<Float> {
        // Example: a woman of 60 weighing 60 kg gets 22, 32 and 37 %, or 13.2, 19.2 and 22.2 kg
        // with isKg.
        val old = if (age >= 60) 2f else 0f
        val rates = if (isMale) listOf(10f, 20f, 25f) else listOf(20f, 30f, 35f)
        return percent(rates.map { it + old }, isKg)
    }

    /** Muscle rate: 67-80 % | 58-72 %. */
    fun fetchPPBodyParam_Mus_StandartArray_kg_4_D_typeWeight(isKg: Boolean) =
        percent(if (isMale) listOf(67f, 80f) else listOf(58f, 72f), isKg)

    /** Skeletal muscle rate: 33-39 % | 24-30 %. */
    fun fetchPPBodyParam_BodySkeletal_StandartArray_4_D_typeWeight(isKg: Boolean) =
        percent(if (isMale) listOf(33f, 39f) else listOf(24f, 30f), isKg)

    /** Water rate: 55-65 % | 45-60 %. */
    fun fetchPPBodyParam_Water_StandartArray_4_D_typeWeight(isKg: Boolean) =
        percent(if (isMale) listOf(55f, 65f) else listOf(45f, 60f), isKg)

    /** Protein rate: 16-20 %. */
    fun fetchPPBodyParam_Protein_StandartArray_4_D_typeWeight(isKg: Boolean) = percent(listOf(16f, 20f), isKg)

    /** Subcutaneous fat rate: 7-15 % | 11-17 %. */
    fun fetchPPBodyParam_BodySubcutaneousFat_StandartArray_4_D_typeWeight(isKg: Boolean) =
        percent(if (isMale) listOf(7f, 15f) else listOf(11f, 17f), isKg)

    /** Basal metabolism: at least 24 | 22 kcal per kg a day. */
    fun fetchPPBodyParam_BMR_StandartArray_kcal_4_D(): List<Float> =
        listOf(round1(weightKg * if (isMale) 24f else 22f))

    /** Bone mass: 0.1 kg around 2.5 / 2.9 / 3.2 kg (men under 60 / to 75 / over 75 kg), 1.8 / 2.2 / 2.5 kg (women under 45 / to 60 / over 60 kg). */
    fun fetchPPBodyParam_Bone_StandartArray_kg_4_D(): List<Float> {
        val std = if (isMale) {
            // Exactly 60 or 75 kg counts as the middle band for men, and exactly 45 or 60 kg for
            // women.
            if (weightKg < 60f) 2.5f else if (weightKg <= 75f) 2.9f else 3.2f
        } else {
            if (weightKg < 45f) 1.8f else if (weightKg <= 60f) 2.2f else 2.5f
        }
        // Example: a man of 70 kg gets 2.8 and 3.0 kg.
        return listOf(round1(std - 0.1f), round1(std + 0.1f))
    }

    // With isKg, per cent is turned into kg, and otherwise the list is unchanged. Example: 20 % at
    // 70 kg is 14.0 kg.
    private fun percent(list: List<Float>, isKg: Boolean) =
        if (isKg) list.map { round1(it * weightKg / 100f) } else list

    // Without isKg, kg is turned into per cent. A weight of 0 or below leaves kg in place rather
    // than dividing by zero. Example: 30 kg at 70 kg is 42.9 %.
    private fun kg(list: List<Float>, isKg: Boolean) =
        if (isKg || weightKg <= 0f) list else list.map { round1(it / weightKg * 100f) }

    // Math.round rounds halves toward positive infinity, so -0.25 becomes -0.2. This rounds the
    // binary float, unlike CalculateUtil.round1.
    fun round1(value: Float): Float = Math.round(value * 10f) / 10f
}
