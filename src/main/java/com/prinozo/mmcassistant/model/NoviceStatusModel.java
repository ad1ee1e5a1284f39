/*
 * One status int with only a getter; nothing here assigns it, so it reads 0.
 */
package com.prinozo.mmcassistant.model;

public class NoviceStatusModel {
    private int status;

    public int getStatus() {
        return status;
    }

}
