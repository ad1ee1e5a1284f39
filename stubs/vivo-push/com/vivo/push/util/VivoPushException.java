package com.vivo.push.util;

/**
 * Stand-in for vivo push's error (a vendor SDK that no registry serves).
 */
public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
