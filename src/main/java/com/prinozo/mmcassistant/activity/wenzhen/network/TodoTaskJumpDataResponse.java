/*
 * Pairs an untyped jump payload with a list-refresh flag.
 */
package com.prinozo.mmcassistant.activity.wenzhen.network;

public class TodoTaskJumpDataResponse {
    public boolean refreshList;
    public Object jump;
}
