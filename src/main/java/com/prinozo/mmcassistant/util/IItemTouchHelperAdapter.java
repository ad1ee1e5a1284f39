/*
 * Adapter callbacks for moving an item between positions and dismissing one.
 */
package com.prinozo.mmcassistant.util;

public interface IItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
