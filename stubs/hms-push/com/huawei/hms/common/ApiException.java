package com.huawei.hms.common;

/**
 * Stand-in for Huawei's API error (HMS Core, which no registry serves).
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
