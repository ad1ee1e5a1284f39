/*
 * Forre device manager singleton: it reuses TorreDeviceManager but wires in ForreDelegate and
 * ProtocalForreDeviceHelper, so DFU calls and parsing go through the Forre versions.
 */
package com.norveto.ppscale.business.forre

import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.torre.TorreBleStateManager
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener
import com.norveto.ppscale.vo.PPScaleSendState

class ForreDeviceManager : TorreDeviceManager() {
    init {
        // initDelegate must run here so that getDelegate's cast to ForreDelegate succeeds; any
        // other delegate would make that cast throw.
        initDelegate()
    }

    companion object {
        private val instance1: ForreDeviceManager by lazy { ForreDeviceManager() }

        fun getInstance(): ForreDeviceManager {
            return instance1
        }
    }

    override fun getDeviceHelper(): TorreBleStateManager? {
        return ProtocalForreDeviceHelper.getInstance()
    }

    override fun initDelegate() {
        delegate = ForreDelegate.getInstanceForre()
    }

    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        // The listener goes on the protocol helper first, then the delegate starts the transfer
        // with the same listener.
        getDeviceHelper()?.torreDFUListener = dfuStateListener
        getDelegate().startDFU(dfuFilePath, dfuStateListener)
    }

    override fun startSmartDFU(dfuFilePath: String?, firmwareVersion: String?, dfuStateListener: OnDFUStateListener?) {
        getDeviceHelper()?.torreDFUListener = dfuStateListener
        getDelegate().startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener)
    }

    fun getDelegate(): ForreDelegate {
        return delegate as ForreDelegate
    }

    /**
     * Nothing is written to the scale: the callback gets PP_SEND_SUCCESS at once, and a null
     * callback makes this a no-op.
     */
    override fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        //Forre 这里直接回调成功
        sendResultCallBack?.onResult(PPScaleSendState.PP_SEND_SUCCESS)
    }
}
