/*
 * Wires the Torre device manager to Dorre: its delegate is the DorreDelegate singleton and its
 * device helper is ProtocalDorreDeviceHelper. The two user-info edit-state calls pass straight
 * through to that delegate.
 */
package com.norveto.ppscale.business.dorre

import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.torre.TorreBleStateManager
import com.norveto.ppscale.business.torre.TorreDeviceManager

class DorreDeviceManager : TorreDeviceManager() {

    init {
        // Sets delegate during construction so that getDelegate's cast finds a DorreDelegate.
        initDelegate()
    }

    companion object {
        private val instance1: DorreDeviceManager by lazy {
            return@lazy DorreDeviceManager()
        }

        fun getInstance(): DorreDeviceManager {
            return instance1
        }
    }

    fun getDelegate(): DorreDelegate {
        // The cast throws ClassCastException if delegate holds anything other than a
        // DorreDelegate.
        return delegate as DorreDelegate
    }

    override fun getDeviceHelper(): TorreBleStateManager {
        return ProtocalDorreDeviceHelper.getInstance() as TorreBleStateManager
    }

    /*
    *
    安卓发送-46020200：设置状态11为获取
    安卓发送-46020101：设置11设置为开启
    安卓发送-46020100：设置11设置为关闭
     */
    fun getUserInfoEditState(modeChangeInterface: PPTorreDeviceModeChangeInterface) {
        getDelegate().getUserInfoEditState(modeChangeInterface)
    }

    override fun initDelegate() {
        delegate = DorreDelegate.getInstanceDorre()
    }

    /*
    *
    安卓发送-46020200：设置状态11为获取
    安卓发送-46020101：设置11设置为开启
    安卓发送-46020100：设置11设置为关闭
     */
    fun setUserInfoEditState(
        isEdit: Boolean,
        modeChangeInterface: PPTorreDeviceModeChangeInterface
    ) {
        getDelegate().setUserInfoEditState(isEdit, modeChangeInterface)
    }

}
