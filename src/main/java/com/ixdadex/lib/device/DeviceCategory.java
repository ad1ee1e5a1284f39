package com.ixdadex.lib.device;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Device category identifiers
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DeviceCategory {

    /**
     * Blood pressure device
     */
    int BLOOD_PRESSURE = 1;
    /**
     * Blood glucose device
     */
    int BLOOD_GLUCOSE = 2;
    /**
     * Body fat device
     */
    int BODY_FAT = 4;
}
