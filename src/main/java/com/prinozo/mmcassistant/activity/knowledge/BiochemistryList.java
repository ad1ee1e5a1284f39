package com.prinozo.mmcassistant.activity.knowledge;

import java.util.List;

/**
 * The lab-test indexes a search found; the JSON key biochemistry_list is exposed as
 * getBiochemistryList.
 */
public class BiochemistryList {

    private List<BiochemistryListBean> biochemistry_list;

    public List<BiochemistryListBean> getBiochemistryList() {
        return biochemistry_list;
    }

    public static class BiochemistryListBean {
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
