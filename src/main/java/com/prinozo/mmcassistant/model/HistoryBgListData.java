/*
 * Holds one day of history: a date and its entries, each with a reading, timing fields, int status
 * codes, owner ids and an optional Deviant note. A Deviant note carries reason text and image
 * URLs. Entries also give view helpers: a today check, a color chosen by status code for a
 * CommonShapeButton, and a short time string.
 */
package com.prinozo.mmcassistant.model;

import android.content.Context;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import java.util.List;

public class HistoryBgListData {

    public String date;
    /**
     * Entries for the date field above; helpers below work on one entry at a time.
     */
    public List<ListBean> items;

    public static class ListBean {

        public int measure_type;
        public String date;
        public String id;
        public String bg;
        public String measure_day;
        public String measure_time;
        /**
         * Optional note kept apart from the reading, with its own status, type, reason text and a
         * list of image URLs.
         */
        public Deviant deviant_bg;
        public int dining_status;
        public int deviation_status;

        public String measure_type_desc;

        public String deviation;

        public String dinner_status_desc;
        public int type;

        public String create_at;
        public String glucometer;
        public String remark;

        public String equipment_no;

        public int pharmacy_id;
        public int product_id;
        public int dept_id;
        public int user_id;
        public int pharmacist_id;
        public int company_id;
        public String measure_at;
        public String zz_app_id;
        public String update_at;

        public int record_id;


        /**
         * Ignores the entry's own fields and compares the argument with what
         * StringsUtil.formatYYMMDD returns for the pattern yyyy-MM-dd. today must be non-null, and
         * the result is a boxed Boolean.
         */
        public Boolean isToday(String today) {
            return today.equals(StringsUtil.formatYYMMDD("yyyy-MM-dd"));
        }

        public static class ImgBean {

            public String url;
        }

        public static class Deviant {

            public String record_id;

            public int user_id;
            public String updated_at;
            public int status;
            public int type;
            public String reason;

            public String reason_type;
            public String reason_type_desc;
            public String created_at;
            public List<ImgBean> img_url;
        }

        /**
         * Sets the text color and setFillColor's second argument to one color chosen by status,
         * then redraws. Codes 3 and 4 share color_517DFF. Any code not listed, such as 0 or 1,
         * falls to color_07C160.
         */
        public static void setBgStatus(CommonShapeButton shapeButton,int status) {
            Context context = shapeButton.getContext();
            switch (status) {
                case  7:
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_e30000));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_e30000));
                    shapeButton.redraw();
                break;
                case  6:
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_F5222D));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_F5222D));
                    shapeButton.redraw();
                break;
                case  3:
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_517DFF));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_517DFF));
                    shapeButton.redraw();
                break;
                case  4:
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_517DFF));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_517DFF));
                    shapeButton.redraw();
                    break;

                case  2:
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_7B62FF));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_7B62FF));
                    shapeButton.redraw();
                    break;

                case  5:
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_F06300));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_F06300));
                    shapeButton.redraw();
                    break;
                default:
                    shapeButton.setTextColor(context.getResources().getColor(R.color.color_07C160));
                    shapeButton.setFillColor(0,context.getResources().getColor(R.color.color_07C160));
                    shapeButton.redraw();
                    break;
            }
        }

        /**
         * Keeps the first five characters, so "08:30:00" becomes "08:30". measure_time must be
         * non-null and at least five characters long, or substring throws.
         */
        public String getTime() {
            return measure_time.substring(0, 5);
        }
    }
}
