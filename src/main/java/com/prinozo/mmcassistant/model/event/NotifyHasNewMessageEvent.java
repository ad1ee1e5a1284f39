/*
 * Event carrying a flag saying whether there is a new message.
 */
package com.prinozo.mmcassistant.model.event;

public class NotifyHasNewMessageEvent {
    public boolean hasNewMessage;
}
