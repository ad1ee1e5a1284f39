/*
 * Event carrying a tab position; the no-argument constructor leaves position at 0.
 */
package com.prinozo.mmcassistant.model.event;

public class MainTabChangeEvent {
    public int position;

    public MainTabChangeEvent() {
    }

    public MainTabChangeEvent(int position) {
        this.position = position;
    }
}
