/*
 * Holds a single PPBlutoothPeripheralIceController, reached through Factory.instance, which is
 * created once under a lock on first access.
 */
package com.prinozo.mmcassistant.activity.measure

import com.norveto.ppscale.device.PeripheralIce.PPBlutoothPeripheralIceController

class PPBlutoothPeripheralIceInstance {

    var controller: PPBlutoothPeripheralIceController =
        PPBlutoothPeripheralIceController()

    companion object Factory {
        val instance: PPBlutoothPeripheralIceInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = {
            PPBlutoothPeripheralIceInstance()
        })
    }
}
