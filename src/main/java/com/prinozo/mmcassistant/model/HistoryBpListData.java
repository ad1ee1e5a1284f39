/*
 * Holds one page of history: pager counts and dated groups of entries. Each entry has sbp, dbp and
 * pulse strings, status codes and an optional Deviant note. Entry helpers color a
 * CommonShapeButton by bp_status, compare a date string with today's formatted date, and join the
 * two pressures for display.
 */
package com.prinozo.mmcassistant.model;

import android.content.Context;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import java.util.List;

public class HistoryBpListData {

    /**
     * Paging counts for this response; current_page is the only pager field with a setter.
     */
    public PagerBean pager;
    public List<ItemsBean> items;

    public static class PagerBean {

        public int current_page;
        public int last_page;
        public int total;

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }
    }

    public static class ItemsBean {

        public String date;
        public List<ListBean> list;

        public static class ListBean {

            public int bm_flg;
            public String date;
            public String id;
            public String measure_at;
            public String measure_time;

            public int bp_status;
            public String bp_status_text;

            public String dbp;
            public String sbp;
            public int product_id;
            public int user_id;
            public int ihb_flg;
            public int pharmacy_id;
            public int dept_id;

            public int type;
            public String pulse;
            public int company_id;
            public String remark;
            public int measure_type;
            public Deviant deviant;


            public static class ImgBean {
                public String url;
            }

            public static class Deviant {

                public String record_id;
                public int status;
                public int user_id;
                public String reason;
                public String reason_type;

                public String reason_type_desc;

                public String updated_at;
                public String created_at;

                public int type;
                public List<ImgBean> img_url;
            }

            /**
             * Codes 3 and 4 both get color_e30000 and 2 gets color_7B62FF; every other code gets
             * color_07C160. Text and fill take the same color before redraw.
             */
            public static void setBpStatus(CommonShapeButton shapeButton,int status) {
                Context context = shapeButton.getContext();

                if (status == 3) {
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_e30000));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_e30000));
                    shapeButton.redraw();
                } else if (status == 2) {
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_7B62FF));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_7B62FF));
                    shapeButton.redraw();
                } else if (status == 4) {
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_e30000));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_e30000));
                    shapeButton.redraw();
                } else  {
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_07C160));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_07C160));
                    shapeButton.redraw();
                }
            }

            /**
             * Uses only the argument, compared with StringsUtil.formatYYMMDD("yyyy-MM-dd"); a null
             * argument throws.
             */
            public Boolean isToday(String today) {
                return today.equals(StringsUtil.formatYYMMDD("yyyy-MM-dd"));
            }

            /**
             * Joins sbp then dbp with a slash, so sbp "120" and dbp "80" give "120/80". A null
             * side prints as null.
             */
            public String getBsp() {
                return this.sbp + "/" + this.dbp;
            }
        }
    }
}
