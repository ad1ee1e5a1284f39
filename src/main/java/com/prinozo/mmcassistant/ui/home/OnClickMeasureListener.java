/*
 * Single-method callback, onMeasure, that receives an int position.
 */
package com.prinozo.mmcassistant.ui.home;

public interface OnClickMeasureListener {
    void onMeasure(int position);
}
