/*
 * Paged response of getTodoTask: the tasks in data, with page, pageSize, pageCount, total and
 * currentTime.
 */
package com.prinozo.mmcassistant.activity.home.network;

import java.util.List;

public class TodoTaskListResponse {
    public int total;
    public int pageCount;
    public String currentTime;
    public int pageSize;
    public int page;
    public List<TodoTaskInfo> data;

}
