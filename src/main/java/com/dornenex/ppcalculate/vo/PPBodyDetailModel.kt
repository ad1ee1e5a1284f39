package com.dornenex.ppcalculate.vo

import android.content.Context
import com.dornenex.ppcalculate.PPBodyFatModel
import java.util.Locale

/**
 * The body-composition values of a [PPBodyFatModel] as a list of items, each with the boundaries
 * of its standard ranges and the range its value falls in (0 the lowest). Numbers are written in
 * the locale of the context set by PPCalculateKit.initSdk.
 */
class PPBodyDetailModel(val bodyFatModel: PPBodyFatModel) {

    /**
     * The level counts the boundaries the value reaches, so the list must be ascending, and an
     * empty list gives 0. Example: BMI 22.5 with 18.5, 24 and 28 gives 1.
     */
    class Item(val name: String, val value: Float, val unit: String, val standard: List<Float>) {
        /** The index of the range the value falls in. */
        val level: Int get() = standard.count { value >= it }
    }

    /**
     * The values are read once, at construction. A missing list gives empty boundaries and level
     * 0.
     */
    val items: List<Item> = with(bodyFatModel) {
        listOf(
            Item("weight", ppWeightKg, "kg", ppWeightKgList.orEmpty()),
            Item("bmi", ppBMI, "", ppBMIList.orEmpty()),
            Item("fat", ppFat, "%", ppFatList.orEmpty()),
            Item("muscle", ppMuscleKg, "kg", ppMuscleKgList.orEmpty()),
            Item("water", ppWaterPercentage, "%", ppWaterPercentageList.orEmpty()),
            Item("protein", ppProteinPercentage, "%", ppProteinPercentageList.orEmpty()),
            Item("bone", ppBoneKg, "kg", ppBoneKgList.orEmpty()),
            Item("skeletalMuscle", ppBodySkeletalKg, "kg", ppBodySkeletalKgList.orEmpty()),
            Item("subcutaneousFat", ppBodyFatSubCutPercentage, "%", ppBodyFatSubCutPercentageList.orEmpty()),
            Item("visceralFat", ppVisceralFat.toFloat(), "", ppVisceralFatList.orEmpty()),
            Item("bmr", ppBMR.toFloat(), "kcal", ppBMRList.orEmpty()),
            Item("bodyAge", ppBodyAge.toFloat(), "", ppBodyAgeList.orEmpty()),
            Item("bodyScore", ppBodyScore.toFloat(), "", ppBodyScoreList.orEmpty()),
        )
    }

    override fun toString(): String {
        // Without setContext this falls back to the default locale. Configuration.getLocales needs
        // API 24.
        val locale = context?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()
        return items.joinToString(", ", "PPBodyDetailModel{", "}") {
            "${it.name}=${String.format(locale, "%.1f", it.value)}${it.unit}(${it.level})"
        }
    }

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun setContext(context: Context) {
            // The application context is kept so that the static field holds no activity.
            this.context = context.applicationContext
        }
    }
}
