/*
 * Event carrying a step result string, empty unless set.
 */
package com.prinozo.mmcassistant.model.event;

public class BushuReturnEvent {
    public String result = "";
}
