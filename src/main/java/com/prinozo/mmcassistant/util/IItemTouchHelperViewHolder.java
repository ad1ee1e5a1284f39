/*
 * View holder callbacks for when an item is selected and later cleared.
 */
package com.prinozo.mmcassistant.util;

public interface IItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
