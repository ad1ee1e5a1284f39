package com.prinozo.mmcassistant.activity.knowledge;

import java.util.List;

/**
 * One page of drugs, of a group or of a search; the JSON key drug_list is exposed as getDrugList.
 */
public class MedicineList {

    private List<DrugListBean> drug_list;

    public List<DrugListBean> getDrugList() {
        return drug_list;
    }

    /**
     * One drug entry; name and goods_name are separate keys, and either is null if the JSON omits
     * it.
     */
    public static class DrugListBean {
        private String id;
        private String name;
        private String goods_name;
        private String img_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
