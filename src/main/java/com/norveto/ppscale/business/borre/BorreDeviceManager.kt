/*
 * Provides the process-wide manager for Borre scales by reusing the Torre manager and swapping in
 * the Borre delegate and the Borre protocol helper. Each call goes to the shared delegate, which
 * the init block installs and getDelegate casts back to BorreDelegate. Before a user sync or DFU
 * starts, the caller's listener is put on the device helper so that replies the helper parses can
 * reach it. Measuring is not sent to the scale and reports success at once.
 */
package com.norveto.ppscale.business.borre

import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.ble.listener.PPUserInfoInterface
import com.norveto.ppscale.business.torre.TorreBleStateManager
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener
import com.norveto.ppscale.vo.PPScaleSendState

class BorreDeviceManager : TorreDeviceManager() {

    /**
     * Subclass init runs after the parent constructor, so this delegate replaces anything the
     * parent assigned and the cast in getDelegate holds.
     */
    init {
        initDelegate()
    }

    fun getDelegate(): BorreDelegate {
        // Throws ClassCastException if something later puts a delegate of another type in this
        // field.
        return delegate as BorreDelegate
    }

    override fun getDeviceHelper(): TorreBleStateManager = ProtocalBorreDeviceHelper.getInstance()

    override fun initDelegate() {
        delegate = BorreDelegate.getInstanceBorre()
    }

    override fun syncUserSevenWeighInfo(
        userModel: PPUserModel?,
        userInfoInterface: PPUserInfoInterface?
    ) {
        // If deviceHelper is null the interface is dropped, but the sync request is still started.
        deviceHelper?.userInfoInterface = userInfoInterface
        getDelegate().syncUserSevenWeightStart(userModel);
    }

    // Borre scales measure on their own, so the request is reported as sent right away
    override fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        sendResultCallBack?.onResult(PPScaleSendState.PP_SEND_SUCCESS)
    }


    fun getRGBMode(modeChangeInterface: PPTorreDeviceModeChangeInterface) {
        getDelegate().getRGBMode(modeChangeInterface)
    }

    /**
     * The listener goes on the helper first so DFU progress it parses has somewhere to go once the
     * delegate begins.
     */
    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        deviceHelper?.setTorreDFUListener(dfuStateListener)
        getDelegate().startDFU(dfuFilePath, dfuStateListener)
    }

    override fun startSmartDFU(
        dfuFilePath: String?,
        firmwareVersion: String?,
        dfuStateListener: OnDFUStateListener?
    ) {
        deviceHelper?.setTorreDFUListener(dfuStateListener)
        getDelegate().startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener)
    }

    companion object {
        /**
         * lazy is synchronized by default, so every caller shares one instance.
         */
        private val instance1: BorreDeviceManager by lazy { BorreDeviceManager() }

        fun getInstance(): BorreDeviceManager = instance1
    }

}
