package com.prinozo.mmcassistant.activity.home.network;

import java.util.List;

public class TodoTaskListByDayResponse {
    public List<TodoTaskInfo> list;
}
