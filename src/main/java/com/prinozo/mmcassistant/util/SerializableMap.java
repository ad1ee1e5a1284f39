package com.prinozo.mmcassistant.util;

import java.io.Serializable;
import java.util.Map;

/**
 * A map of strings that can travel in an intent's extras.
 */
public class SerializableMap implements Serializable {
    /**
     * The extra can be written only when this map itself is serializable, as a HashMap is.
     */
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
