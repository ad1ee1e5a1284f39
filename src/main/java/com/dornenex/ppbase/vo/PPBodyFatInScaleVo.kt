package com.dornenex.ppbase.vo

import com.dornenex.ppbase.PPBodyBaseModel

/**
 * Body composition that a scale computed itself and sent whole, with the measurement it belongs to.
 */
class PPBodyFatInScaleVo {
    /**
     * null until the measurement is attached.
     */
    var ppBodyBaseModel: PPBodyBaseModel? = null
    /**
     * The values stay 0 until the scale's result is filled in.
     */
    var ppBMI = 0f
    var ppFat = 0f
    var ppBoneKg = 0f
    var ppMuscleKg = 0f
    var ppVisceralFat = 0
    var ppWaterPercentage = 0f
    var ppBMR = 0
    var ppSDKVersion: String? = null
}
