/*
 * Reply to checkBind, reduced to the single is_bind flag.
 */
package com.prinozo.mmcassistant.activity.scanner.network;

public class IsBindResponse {
    public boolean is_bind;
}
