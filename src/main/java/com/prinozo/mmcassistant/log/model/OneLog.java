/*
 * Bundles the user, event and device blocks into one log record.
 */
package com.prinozo.mmcassistant.log.model;

public class OneLog {
    public LogCommon common;
    public LogData data;
    public LogSystem system;
}
