/*
 * One page of to-do tasks with paging counters, a total and the server's current time text.
 */
package com.prinozo.mmcassistant.activity.wenzhen.network;

import java.util.List;

public class TodoTaskListResponse {
    public int page;
    public int pageCount;
    public int pageSize;
    public int total;
    public String currentTime;
    public List<TodoTaskInfo> data;
}
