/*
 * Initialises the calculation kit by logging and handing the Context to PPBodyDetailModel.
 */
package com.dornenex.ppcalculate

import android.content.Context
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppcalculate.vo.PPBodyDetailModel

object PPCalculateKit {

    val TAG: String = PPCalculateKit::class.java.simpleName
    fun initSdk(context: Context) {
        Logger.d("$TAG initSdk")
        PPBodyDetailModel.setContext(context)
    }
}
