/*
 * Post-processes body-composition results for two-leg and eight-electrode models. Each calculate
 * method first filters the body fat rate. It then derives fat mass, fat-free mass and subcutaneous
 * fat rate from the filtered rate, and mutates and returns the same object. A separate helper maps
 * BMI to a body age kept within a band around the given age.
 */
package com.dornenex.ppcalculate

import com.zenretor.bh2BodyComposition.BhBody270
import com.zenretor.bhBodyComposition.BhTwoLegs140

object Calculate4ACUtil {

    /**
     * Order matters: fat kg, fat-free mass and subcutaneous rate all use the already filtered
     * rate. For example, 70 kg, sex 0 and rate 20 give a rate of 19, 13.3 kg fat, 56.7 kg fat-free
     * and about 12.67 subcutaneous.
     */
    fun calculate4AC(body: BhTwoLegs140): BhTwoLegs140 {
        body.bhBodyFatRate = filterBodyfatPercentage(body.bhBodyFatRate, body.bhSex)

        body.bhBodyFatKg =(body.bhBodyFatRate * 0.01f ) * body.bhWeightKg

        body.bhBodyFatFreeMassKg = body.bhWeightKg - body.bhBodyFatKg

        body.bhBodyFatSubCutRate = body.bhBodyFatRate * 2.0f / 3.0f

        return body
    }
    /**
     * Same derivation as calculate4AC, applied to the eight-electrode model.
     */
    fun calculate8AC(body: BhBody270): BhBody270 {
        body.bhBodyFatRate = filterBodyfatPercentage(body.bhBodyFatRate, body.bhSex)

        body.bhBodyFatKg =(body.bhBodyFatRate * 0.01f ) * body.bhWeightKg

        body.bhBodyFatFreeMassKg = body.bhWeightKg - body.bhBodyFatKg

        body.bhBodyFatSubCutRate = body.bhBodyFatRate * 2.0f / 3.0f

        return body
    }
    /**
     * Offsets the base age by the BMI's distance from 22, replaced by age+5 below 22 and age+8
     * above. For example, age 30 and BMI 26 give 25+6.9=31.9, returned as 31 because toInt
     * truncates.
     */
    fun calcuteBodyAge(bmi: Float, bodyAge: Int):Int {
        var bodyage: Float
        if (bmi < 22) {
            //将BMI转换为身体年龄
            bodyage = bodyAge - 5 + (22 - bmi) * (10.0f / 7.0f)
            if (Math.abs(bodyage - bodyAge) >= 5) //年轻差值最大5岁，
                bodyage = (bodyAge + 5).toFloat()
        }
        else if (bmi == 22f)
        {
            bodyage = (bodyAge - 5).toFloat()
        }
        else if (bmi > 22)
        {
            bodyage = bodyAge - 5 + (bmi - 22) * 1.7241381f
            if (Math.abs(bodyage - bodyAge) >= 8) //年长差值最大8岁，
                bodyage = (bodyAge + 8).toFloat()
        }
        else
        {
            // Reached only when bmi is NaN.
            bodyage = 0f
        }
        return (bodyage + 0.005f).toInt()
    }

    /**
     * Subtracts 0 to 4 points by band and floors the result at 5. For sex 0 the bands step at 14,
     * 21, 25 and 32; otherwise at 6, 14, 18 and 26. For example, sex 0 and 22 become 20, and
     * non-positive input returns 0.
     */
    fun filterBodyfatPercentage(ppBodyfatPercentage: Float, sex: Int): Float {
        if (ppBodyfatPercentage <= 0) {
            return 0f
        }
        var fat = ppBodyfatPercentage
        var avg = 0 //体脂率扣减值
        if (sex == 0) {
            when {
                fat < 14 -> {
                    avg = 0
                }
                fat < 21 -> {
                    avg = 1
                }
                fat < 25 -> {
                    avg = 2
                }
                fat < 32 -> {
                    avg = 3
                }
                else -> {
                    avg = 4
                }
            }
        } else {
            fat = ppBodyfatPercentage
            when {
                fat < 6 -> {
                    avg = 0
                }
                fat < 14 -> {
                    avg = 1
                }
                fat < 18 -> {
                    avg = 2
                }
                fat < 26 -> {
                    avg = 3
                }
                else -> {
                    avg = 4
                }
            }
        }
        return Math.max(fat - avg, 5f)
    }
}
