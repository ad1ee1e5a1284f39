/*
 * Converts a weight given in grams into an EnergyUnit for the requested unit. Each listed unit
 * maps to one EnergyStruct conversion, and the device accuracy is passed to every conversion
 * except millilitres of water.
 */
package com.norveto.ppscale.util

import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.vo.PPUnitType

object Energy {
    /**
     * 从g转换成对应单位
     * @param value g单位换算的数值
     * @param type 需要转换的单位，传送的是 PPUnitType类型
     * @param accuracyType 设备精度类型
     * @return 转换后的单位数值
     */
    @JvmStatic
    fun toG(value: Float, type: PPUnitType, accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit {
        val energyStruct = EnergyStruct(value)
        // Any unit with no branch gets the original value back unchanged, tagged with the
        // requested type.
        return when (type) {
            PPUnitType.PPUnitMLMilk -> energyStruct.toMlMilk(accuracyType)
            PPUnitType.PPUnitMLWater -> energyStruct.toMlWater()
            PPUnitType.PPUnitFL_OZ_WATER -> energyStruct.toFlOzWater(accuracyType)
            PPUnitType.PPUnitFL_OZ_MILK -> energyStruct.toFlOzMilk(accuracyType)
            PPUnitType.PPUnitLBOZ -> energyStruct.toLbOz(accuracyType)
            // Ounces is the only branch that passes an extra argument, 2, ahead of the accuracy
            // type.
            PPUnitType.PPUnitOZ -> energyStruct.toOz(2, accuracyType)
            PPUnitType.Unit_LB -> energyStruct.toLb(accuracyType)
            else -> EnergyUnit(value, type)
        }
    }
}
