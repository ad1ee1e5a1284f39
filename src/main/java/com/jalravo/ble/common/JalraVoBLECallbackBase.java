package com.jalravo.ble.common;

/**
 * Base of every callback of the library: how an operation failed.
 */
public interface JalraVoBLECallbackBase {
    /**
     * Failure path only; sub-interfaces such as the BP read callback add the success methods.
     */
    void onFailure(JalraVoBLEErrMsg errMsg);
}
