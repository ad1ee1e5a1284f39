package com.norveto.ppscale.util

import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.vo.PPUnitType
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A kitchen-scale reading in grams, and the same in the other units (1 oz = 28.3495 g, 1 lb = 16 oz,
 * milk 1.03 g/ml, water 1 g/ml, 1 fl oz = 29.5735 ml). The accuracy type gives the decimals:
 * PPDeviceAccuracyTypePoint005 two, otherwise one.
 */
class EnergyStruct(val grams: Float) {

    fun toMlWater(): EnergyUnit = EnergyUnit(round(grams, 0), PPUnitType.PPUnitMLWater)

    fun toMlMilk(accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit =
        EnergyUnit(round(grams / MILK_G_PER_ML, decimals(accuracyType)), PPUnitType.PPUnitMLMilk)

    fun toFlOzWater(accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit =
        EnergyUnit(round(grams / ML_PER_FL_OZ, decimals(accuracyType)), PPUnitType.PPUnitFL_OZ_WATER)

    fun toFlOzMilk(accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit =
        EnergyUnit(round(grams / MILK_G_PER_ML / ML_PER_FL_OZ, decimals(accuracyType)), PPUnitType.PPUnitFL_OZ_MILK)

    fun toOz(decimals: Int, accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit =
        EnergyUnit(round(grams / G_PER_OZ, maxOf(decimals, decimals(accuracyType))), PPUnitType.PPUnitOZ)

    fun toLb(accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit =
        EnergyUnit(round(grams / (G_PER_OZ * 16), decimals(accuracyType)), PPUnitType.Unit_LB)

    fun toLbOz(accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit {
        val ozTotal = grams / G_PER_OZ
        val lb = (ozTotal / 16).toInt()
        return EnergyUnitLbOz(lb, round(ozTotal - lb * 16, decimals(accuracyType)))
    }

    companion object {
        const val G_PER_OZ = 28.3495f
        const val MILK_G_PER_ML = 1.03f
        const val ML_PER_FL_OZ = 29.5735f

        fun decimals(accuracyType: PPScaleDefine.PPDeviceAccuracyType) =
            if (accuracyType == PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005) 2 else 1

        fun round(value: Float, decimals: Int): Float =
            BigDecimal(value.toString()).setScale(decimals, RoundingMode.HALF_UP).toFloat()
    }
}
