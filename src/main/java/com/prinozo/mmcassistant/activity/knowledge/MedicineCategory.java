package com.prinozo.mmcassistant.activity.knowledge;

/**
 * The drug groups (/api/v4/drug/group answers a list of GroupListBean).
 */
public class MedicineCategory {

    /**
     * Field names are the JSON keys, so renaming one stops it from being filled.
     */
    public static class GroupListBean {
        private String type_id;
        private String type_name;

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
