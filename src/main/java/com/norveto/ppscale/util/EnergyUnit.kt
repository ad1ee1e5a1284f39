package com.norveto.ppscale.util

import com.dornenex.ppbase.vo.PPUnitType

/**
 * A kitchen-scale reading in a unit; [toG] gives it back in grams.
 */
open class EnergyUnit(val value: Float, val unit: PPUnitType) {

    /** The reading in grams (scaleType names the scale, for units whose meaning depends on it). */
    open fun toG(scaleType: String): EnergyStruct? = when (unit) {
        PPUnitType.PPUnitG, PPUnitType.PPUnitMLWater -> EnergyStruct(value)
        PPUnitType.PPUnitMLMilk -> EnergyStruct(value * EnergyStruct.MILK_G_PER_ML)
        PPUnitType.PPUnitOZ -> EnergyStruct(value * EnergyStruct.G_PER_OZ)
        PPUnitType.Unit_LB -> EnergyStruct(value * EnergyStruct.G_PER_OZ * 16)
        PPUnitType.PPUnitFL_OZ_WATER -> EnergyStruct(value * EnergyStruct.ML_PER_FL_OZ)
        PPUnitType.PPUnitFL_OZ_MILK -> EnergyStruct(value * EnergyStruct.ML_PER_FL_OZ * EnergyStruct.MILK_G_PER_ML)
        PPUnitType.Unit_KG -> EnergyStruct(value * 1000)
        PPUnitType.PPUnitLBOZ -> lb_oz2gWithlb(0, value)
    }

    fun lb_oz2gWithlb(lb: Int, oz: Float): EnergyStruct = EnergyStruct((lb * 16 + oz) * EnergyStruct.G_PER_OZ)
}
