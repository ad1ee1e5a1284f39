package com.prinozo.mmcassistant.model;

/**
 * The reply to an action the server only acknowledges; status 0 is success.
 */
public class OperateBean {

    /**
     * An int, so a reply without status reads 0 and looks like success.
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
