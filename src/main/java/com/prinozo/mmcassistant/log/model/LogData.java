/*
 * Carries one log event's name and its parameter map.
 */
package com.prinozo.mmcassistant.log.model;

import java.util.Map;

public class LogData {
    public String event;
    public Map<String, ?> params;
}
