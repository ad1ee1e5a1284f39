/*
 * Fills only the body age of an eight-electrode result from its BMI and age, using the same
 * BMI-to-age mapping as Calculate4ACUtil.
 */
package com.dornenex.ppcalculate

import com.zenretor.bh2BodyComposition.BhBody270

object Calculate8ACUtil {
    fun calculate8AC(body: BhBody270): BhBody270 {

        body.bhBodyAge = calcuteBodyAge(body.bhBMI, body.bhAge)

        return body
    }

    /**
     * At BMI 15 or below, the offset reaches 5 and is replaced by age+5. For example, age 30 and
     * BMI 20 give 27.86, returned as 27.
     */
    fun calcuteBodyAge(bmi: Float, age: Int):Int {
        var bodyage: Float
        if (bmi < 22) {
            //将BMI转换为身体年龄
            bodyage = age - 5 + (22 - bmi) * (10.0f / 7.0f)
            if (Math.abs(bodyage - age) >= 5) //年轻差值最大5岁，
                bodyage = (age + 5).toFloat()
        }
        else if (bmi == 22f)
        {
            bodyage = (age - 5).toFloat()
        }
        else if (bmi > 22)
        {
            bodyage = age - 5 + (bmi - 22) * 1.7241381f
            if (Math.abs((bodyage - age)) >= 8) //年长差值最大8岁，
                bodyage = (age + 8).toFloat()
        }
        else
        {
            bodyage = 0f
        }
        return (bodyage + 0.005f).toInt()
    }
}
