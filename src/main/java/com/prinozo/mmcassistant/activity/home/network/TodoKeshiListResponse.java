package com.prinozo.mmcassistant.activity.home.network;

import java.util.List;

/**
 * Department list with the department chosen by default.
 */
public class TodoKeshiListResponse {
    public TodoKeshiInfo default_dept;
    public List<TodoKeshiInfo> list;
}
