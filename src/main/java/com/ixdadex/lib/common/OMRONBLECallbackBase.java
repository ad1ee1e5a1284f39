package com.ixdadex.lib.common;

/**
 * Base of the SDK's callbacks: how an operation failed.
 */
public interface OMRONBLECallbackBase {
    /**
     * Called with the error that ended the operation; sub-interfaces add their own success
     * methods.
     */
    void onFailure(OMRONBLEErrMsg errMsg);
}
