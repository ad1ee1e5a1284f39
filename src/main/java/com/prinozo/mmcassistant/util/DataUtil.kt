package com.prinozo.mmcassistant.util

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel

/**
 * The body-fat scale's data of this process: the scale user made from the profile at login
 * (LoginUtil), the unit, and the last locked reading and its body composition.
 */
object DataUtil {
    /**
     * These are held in memory only and are gone with the process. Each is null until it is set.
     */
    private var userModel: PPUserModel? = null
    /**
     * The unit is kilograms until setUnit changes it.
     */
    private var unit: PPUnitType = PPUnitType.Unit_KG
    private var bodyBaseModel: PPBodyBaseModel? = null
    private var bodyDataModel: PPBodyFatModel? = null

    fun getUserModel(): PPUserModel? = userModel

    fun setUserModel(userModel: PPUserModel?) {
        this.userModel = userModel
    }

    fun getUnit(): PPUnitType = unit

    fun setUnit(unit: PPUnitType) {
        this.unit = unit
    }

    fun getBodyBaseModel(): PPBodyBaseModel? = bodyBaseModel

    fun setBodyBaseModel(bodyBaseModel: PPBodyBaseModel?) {
        this.bodyBaseModel = bodyBaseModel
    }

    fun getBodyDataModel(): PPBodyFatModel? = bodyDataModel

    fun setBodyDataModel(bodyDataModel: PPBodyFatModel?) {
        this.bodyDataModel = bodyDataModel
    }
}
