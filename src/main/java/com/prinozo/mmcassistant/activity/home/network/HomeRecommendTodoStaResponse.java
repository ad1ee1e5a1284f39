/*
 * Response of getTodoSta: the status and unfinished count, the department list and the selected
 * department, plus an optional promotion with image, title and link.
 */
package com.prinozo.mmcassistant.activity.home.network;

import java.util.ArrayList;

public class HomeRecommendTodoStaResponse {

    public int status;
    public int unfinished;
    public ArrayList<TodoKeshiInfo> list;
    public AiPromote aiWeightHealthManagementPromotion;
    public TodoKeshiInfo selectedDept;

    public static class AiPromote {
        public String imageUrl;
        public String jumpTitle;
        public String jumpUrl;
    }
}
