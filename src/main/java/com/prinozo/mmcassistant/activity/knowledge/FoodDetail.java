package com.prinozo.mmcassistant.activity.knowledge;

import java.util.List;

/**
 * One food (/api/v4/foods/info): its energy, the three headline components (protein, fat, sugar),
 * the other nutrients, the low-fat flag and the glycemic load.
 */
public class FoodDetail {

    private String name;
    private String img_url;
    /**
     * Energy in kcal per 100 g.
     */
    private String rineng;
    private List<ComponentBean> component;
    private List<NutrientBean> nutrient;
    private boolean low_zhif;
    /**
     * Glycemic load; null when unknown.
     */
    private String gl;

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getRineng() {
        return rineng;
    }

    public List<ComponentBean> getComponent() {
        return component;
    }

    public List<NutrientBean> getNutrient() {
        return nutrient;
    }

    public boolean isLowZhif() {
        return low_zhif;
    }

    public String getGl() {
        return gl;
    }

    public static class ComponentBean {
        private String nutrient_name;
        private String value;
        private String unit;

        public String getNutrientName() {
            return nutrient_name;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }

    public static class NutrientBean {
        private String nutrient_name;
        private String value;
        private String unit;
        private String remark;

        public String getNutrientName() {
            return nutrient_name;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        public String getRemark() {
            return remark;
        }
    }
}
