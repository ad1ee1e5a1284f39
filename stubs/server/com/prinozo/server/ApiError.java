package com.prinozo.server;

/**
 * Stand-in server: an error answer. A route throws it; the server writes it into the wrapper of
 * the route's API (BaseResponse code/msg, or the legacy status/code/msg).
 */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
