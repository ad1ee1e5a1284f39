package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The message types (api/v4/user/message/type/list), each with its latest title and time.
 */
public class MessegeType {

    /**
     * Public fields with no getters; data is null if the reply has none.
     */
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public String title;
        public String create_at;
    }
}
