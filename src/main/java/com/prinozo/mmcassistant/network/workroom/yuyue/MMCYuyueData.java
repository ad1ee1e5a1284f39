/*
 * Nested holders for grouped MMC schedule data: one hospital holds days sorted by date, and each
 * day holds its time slots. MMCYuyueDataHelper.request fills them.
 */
package com.prinozo.mmcassistant.network.workroom.yuyue;

import java.util.List;

public class MMCYuyueData {
    /**
     * 经过处理后的一个医院的所有预约数据按照日期排好序
     */
    public static class AllYuyueData {
        public int mHospId;
        public int mDeptId;
        public String mHospName;
        public List<YuyueOneDayData> yuyueOneDayData;
    }

    /**
     * 一天的预约数据按照预约时间排好序
     */
    public static class YuyueOneDayData {
        public String date;//yyyy-MM-dd
        public String showDate;//06-22
        public String day;//周二
        /**
         * For a day, allCount and leftCount are sums over its time slots; for a slot they come
         * straight from one record.
         */
        public int allCount;
        public int leftCount;
        public List<YuyueOneTimeData> yuyueOneDayData;
    }

    /**
     * 一个预约时间段的数据
     */
    public static class YuyueOneTimeData {
        public int id;
        public int hospId;
        public String timeFrom;//10:00
        public String timeTo;//12:00
        public int allCount;
        public int leftCount;
    }
}
