package com.prinozo.mmcassistant.view.pickerview;

/**
 * Hears the indices of the option wheels each time the user turns one.
 */
public interface OnOptionsSelectChangeListener {
    /**
     * Indices as shown after the wheels refill; a hidden wheel reports 0.
     */
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
