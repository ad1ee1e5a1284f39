/*
 * Empty type with no fields or methods; an instance carries only its class.
 */
package com.prinozo.mmcassistant.model;

public class CloseOneClickPageEvent {
}
