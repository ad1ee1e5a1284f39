/*
 * Carries no data; only its type means anything to whoever receives it.
 */
package com.prinozo.mmcassistant.model;

public class RefreshServiceListEvent {
    public RefreshServiceListEvent(){}
}
