package com.prinozo.mmcassistant.activity.im.network;

import java.util.List;

/**
 * The entries of the message box; list is null when the server omits it.
 */
public class MessageListResponse {
    public List<MessageInfo> list;
}
