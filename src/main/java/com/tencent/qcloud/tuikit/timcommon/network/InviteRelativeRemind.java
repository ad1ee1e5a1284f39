/*
 * One entry of InviteRemindsListResponse, pairing a message text with an invite id.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class InviteRelativeRemind {
    public String message;
    public int inviteId;
}
