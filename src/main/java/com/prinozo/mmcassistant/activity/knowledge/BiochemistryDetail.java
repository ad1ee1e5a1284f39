package com.prinozo.mmcassistant.activity.knowledge;

import java.util.List;

/**
 * One lab-test index (V2/Datum/Biochemistry/Info): its name, image and sections, each a title with
 * a text and, when the image is a URL, an image.
 */
public class BiochemistryDetail {

    private DrugInfoBean drug_info;

    public DrugInfoBean getDrugInfo() {
        return drug_info;
    }

    public static class DrugInfoBean {
        private String name;
        private String img_url;
        private List<ExtsBean> exts;

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public List<ExtsBean> getExts() {
            return exts;
        }

        public static class ExtsBean {
            private String ext_name;
            private ValueBean value;

            public String getExtName() {
                return ext_name;
            }

            public ValueBean getValue() {
                return value;
            }
        }

        public static class ValueBean {
            private String con;
            /**
             * A URL, or another JSON value when the section has no image.
             */
            private Object img;

            public String getCon() {
                return con;
            }

            public Object getImg() {
                return img;
            }
        }
    }
}
