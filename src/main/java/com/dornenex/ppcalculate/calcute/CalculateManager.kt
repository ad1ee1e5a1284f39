/*
 * Sends a measurement to the algorithm matching the device's calculation type, and each helper
 * writes its results into the given models. A device type is matched by equality only, and any
 * type not listed, including a missing deviceModel, falls through to the two-leg helper in
 * CalculateHelper4. The eight-electrode types share one helper and differ only in the integer they
 * pass. The plain Alternate8 type picks between two helpers based on the arm impedances it
 * receives.
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPScaleDefine.PPDeviceCalcuteType
import com.dornenex.ppcalculate.PPBodyFatModel

object CalculateManager {
    fun calculateData(
        bodyBaseModel: PPBodyBaseModel,
        bodyFatModel: PPBodyFatModel
    ) {
        // Conditions are checked in order and the first match wins. A null deviceModel makes every
        // comparison false, which leads to the else branch.
        when {
            bodyBaseModel.deviceModel?.deviceCalcuteType == PPDeviceCalcuteType.PPDeviceCalcuteTypeDirect -> {
                CalculateHelper4.calculateTypeDCAlgorithm(bodyFatModel)
            }
            bodyBaseModel.deviceModel?.deviceCalcuteType == PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0 -> {
                CalculateHelper4Leg2.calcuteTypeAlternateTwoLegs2(bodyBaseModel, bodyFatModel)

            }
            bodyBaseModel.deviceModel?.deviceCalcuteType == PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1 -> {
                CalculateHelper4TwoChannel.calcuteTypeAlternate4TwoChannel(bodyBaseModel, bodyFatModel)
            }
            bodyBaseModel.deviceModel?.deviceCalcuteType == PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0 -> {
                // Each Alternate8 variant passes its own fixed integer to the same helper, so
                // adding a variant needs a new branch with its own value.
                CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 4)
            }
            bodyBaseModel.deviceModel?.deviceCalcuteType == PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_1 -> {
                CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 3)
            }
            bodyBaseModel.deviceModel?.deviceCalcuteType == PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_2 -> {
                CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 7)
            }
            bodyBaseModel.deviceModel?.deviceCalcuteType == PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_3 -> {
                CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 5)
            }
            bodyBaseModel.deviceModel?.deviceCalcuteType == PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4 -> {
                CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 6)
            }
            bodyBaseModel.deviceModel?.deviceCalcuteType == PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8 -> {
                // A 20 kHz right-arm value with no 100 kHz right-arm value is handled as a two-arm
                // reading. That 20 kHz value then overwrites impedance before the two-arm helper
                // reads it. Any other combination uses the eight-electrode calculation with 1.
                if (bodyBaseModel.z20KhzRightArmEnCode > 0
                    && bodyBaseModel.z100KhzRightArmEnCode <= 0
                ) {
                    bodyBaseModel.impedance = bodyBaseModel.z20KhzRightArmEnCode
                    CalculateHelper4TwoArms.calcuteTypeAlternateTwoArms(
                        bodyBaseModel,
                        bodyFatModel
                    )
                } else {
                    CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 1)
                }
            }
            else -> {
                // This is the default for unmatched calculation types and for a missing
                // deviceModel.
                CalculateHelper4.calcuteTypeAlternateTwoLegs(bodyBaseModel, bodyFatModel)
            }
        }

    }

}
