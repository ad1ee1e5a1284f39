/*
 * Payload of IMService.inviteReminds: a list of InviteRelativeRemind entries under data.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import java.util.List;

public class InviteRemindsListResponse {
    public List<InviteRelativeRemind> data;
}
