package com.prinozo.mmcassistant.activity.knowledge;

import java.util.List;

/**
 * Every lab-test index (V2/Datum/Biochemistry/List), in groups.
 */
public class BiochemistryAll {

    private List<IndexListBean> index_list;

    public List<IndexListBean> getIndexList() {
        return index_list;
    }

    public static class IndexListBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
