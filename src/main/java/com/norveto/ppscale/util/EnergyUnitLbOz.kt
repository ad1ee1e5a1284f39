/*
 * Holds a pounds-plus-ounces value; the superclass receives only oz, and toG ignores scaleType.
 */
package com.norveto.ppscale.util

import com.dornenex.ppbase.vo.PPUnitType

class EnergyUnitLbOz(lb: Int, oz: Float) : EnergyUnit( oz, PPUnitType.PPUnitLBOZ) {
    var lb:Int = lb
    var oz:Float

    init {
        this.oz = oz;
    }

    override fun toG(scaleType: String): EnergyStruct? {
        return lb_oz2gWithlb(lb,oz)
    }


}
