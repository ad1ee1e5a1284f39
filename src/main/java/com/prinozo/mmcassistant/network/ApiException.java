package com.prinozo.mmcassistant.network;

/**
 * An error answer of the API host: its code and the message the server gave for it.
 */
public class ApiException extends Exception {
    public int code;
    public String serverResponseError;

    public ApiException(int code, String serverResponseError) {
        // The message joins code and text with a colon: code 5 with "bad" gives "5:bad".
        super(code + ":" + serverResponseError);
        this.code = code;
        this.serverResponseError = serverResponseError;
    }
}
