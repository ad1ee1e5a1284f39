/*
 * Glucose concentration units, each carrying the label text it is shown with.
 */
package com.ixdadex.lib.model.bg;

/**
 * Unit of a glucose concentration.
 */
public enum Unit {
    MG_DL("mg/dL"), MMOL_L("mmol/L");

    /**
     * The label text, for example "mg/dL" for MG_DL.
     */
    private final String description;

    Unit(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
