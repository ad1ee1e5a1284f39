/*
 * Event carrying an article id, held as a string, to open.
 */
package com.prinozo.mmcassistant.model.event;

/**
 * 跳转到文章
 */
public class OpenPostEvent {
    public String postId;
}
