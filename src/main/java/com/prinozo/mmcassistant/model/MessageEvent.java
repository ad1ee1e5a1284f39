/*
 * Event with a string tag and optional payload; the one-argument constructor leaves data null.
 */
package com.prinozo.mmcassistant.model;

public class MessageEvent {

    public String tag;
    public Object data;

    public MessageEvent(String tag) {
        this.tag = tag;
    }

    public MessageEvent(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

}
