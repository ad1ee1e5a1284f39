/*
 * Carries a cell string given at construction, in a public field.
 */
package com.prinozo.mmcassistant.model;

public class FinishChangePhonePageEvent {
    public String cell;

    public FinishChangePhonePageEvent(String cell) {
        this.cell = cell;
    }
}
