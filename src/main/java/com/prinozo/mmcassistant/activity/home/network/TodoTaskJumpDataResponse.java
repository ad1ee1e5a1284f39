/*
 * Response of getTaskJumpData: a jump payload plus a flag that says whether to refresh the task
 * list.
 */
package com.prinozo.mmcassistant.activity.home.network;

public class TodoTaskJumpDataResponse {
    public Object jump;
    public boolean refreshList;
}
