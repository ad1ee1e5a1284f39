/*
 * Reads and writes blood-pressure readings in the BLOOD_PRESSURE table through one shared instance
 * built on DataBaseUtil. Each method opens the database, stores it in the inherited db field, runs
 * its statements and, in most methods, closes it before returning. The synchronized methods
 * therefore take turns using that shared field. insert writes readings and setPressureBean turns
 * rows back into BloodPressureBean objects. Times are stored as text formatted by DateUtil, and
 * range queries compare those strings. queryRecentBpDates expects its types argument in the
 * "(1,2)" form that toDbMeasureTypes builds.
 */
package com.prinozo.mmcassistant.activity.measure.bp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.activity.measure.bp.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * update BP data in database.
 */
public class DBBloodPressureUtil extends DataBaseUtil {

    /**
     * The single instance, created lazily by getInstance and shared by all callers.
     */
    private static DBBloodPressureUtil mInstance = null;
    public String TAG = "DBBloodPressureUtil";
    /**
     * Column names used in SQL strings and ContentValues; each must match the table's real column
     * name, or inserts and getColumnIndexOrThrow fail.
     */
    public static final String KEY_PATIENT_ID = "PATIENT_ID";
    public static final String KEY_USERNAME = "USERNAME";
    public static final String PT_DATETIME = "PT_DATETIME";
    public static final String PT_MAX = "PT_MAX";
    public static final String PT_MIN = "PT_MIN";
    public static final String PT_PULSE = "PT_PULSE";
    public static final String PT_MOTION = "PT_MOTION";
    public static final String PT_BANDAGE = "PT_BANDAGE";
    public static final String PT_TYPE = "PT_TYPE";
    public static final String PT_UPLOAD = "PT_UPLOAD";
    public static final String PT_IRREGULARITY_PULSE = "PT_IRREGULARITY_PULSE";

    private DBBloodPressureUtil(Context context) {
        super(context);
    }

    /**
     * @param context Activity Context
     * @return DBBloodPressureUtil 单例
     */
    public static DBBloodPressureUtil getInstance(Context context) {
        // The instance is built from the first context passed in; later calls return it and ignore
        // their own context argument.
        if (mInstance == null) {
            mInstance = new DBBloodPressureUtil(context);
        }
        return mInstance;
    }

    /**
     * Insert Blood Pressure History
     *
     * @param list BloodPressureBean List
     */
    synchronized public void insert(List<BloodPressureBean> list, String userName) {
        // Rows are written one at a time with no transaction; a bean with a null datetime is
        // skipped and the remaining beans are still written.
        db = getWritableDatabase();
        for (int i = 0; i < list.size(); i++) {
            ContentValues values = new ContentValues();
            BloodPressureBean bean = list.get(i);
            Date date = bean.getPt_datetime();
            if (date == null) continue;
            // The time is stored as the text DateUtil produces, and every later query and delete
            // that matches or compares PT_DATETIME depends on that same format.
            String date_str = DateUtil.dateTime2StringDash(date);
            values.put(KEY_PATIENT_ID, bean.getPatientId());
            values.put(PT_DATETIME, date_str);
            values.put(PT_MAX, bean.getPt_max());
            values.put(PT_MIN, bean.getPt_min());
            values.put(PT_PULSE, bean.getPt_pulse());
            values.put(PT_MOTION, bean.getPt_motion());
            values.put(PT_IRREGULARITY_PULSE, bean.getPt_irregularity_pulse());
            values.put(PT_BANDAGE, bean.getPt_bandage());
            values.put(PT_TYPE, bean.getPt_type());
            values.put(PT_UPLOAD, bean.getPt_upload());
            values.put(KEY_USERNAME, userName);
            // The row id returned by insert is not checked, so a failed row goes unnoticed and the
            // loop moves on to the next bean.
            db.insert("BLOOD_PRESSURE", null, values);
        }
        db.close();
    }

    /**
     * 查询某一天内的血压测量数据
     *
     * @param patientId 患者ID
     * @param userName  用户名
     * @param sTime     开始日期
     * @return List<BloodPressureBean> 血压信息列表
     */
    synchronized public List<BloodPressureBean> queryForDate(String patientId, String userName, Date sTime) {
        // Builds a half-open day range: for day D the range runs from "D 00:00:00" up to, but not
        // including, "D+1 00:00:00". The time of day in sTime is ignored because only the date
        // part is formatted.
        String timeS = DateUtil.date2StringDash(sTime);
        timeS = timeS + " 00:00:00";
        Calendar calE = Calendar.getInstance();
        calE.setTime(sTime);
        calE.add(Calendar.DATE, 1);
        String timeE = DateUtil.date2StringDash(calE.getTime());
        timeE = timeE + " 00:00:00";
        return queryBPPeroid(patientId, userName, timeS, timeE);
    }

    /**
     * 根据血压测量时间查询一个时间段内的测量数据
     *
     * @param patientId       患者ID
     * @param username        用户名
     * @param ug_datetime     开始时间(例如：1971-05-10 15:23:10)
     * @param ug_datetime_end 结束时间(不含)
     * @return List<BloodPressureBean> 血压信息列表
     */
    synchronized public List<BloodPressureBean> queryBPPeroid(String patientId, String username, String ug_datetime, String ug_datetime_end) {
        db = getWritableDatabase();
        List<BloodPressureBean> bpList = new ArrayList<BloodPressureBean>();

        // Keeps only PT_TYPE 1 or 2 within [start, end), with the newest first. The times are
        // compared as strings, so the bounds must use the same format as the stored values for the
        // range to hold.
        Cursor cursor = db.rawQuery("select *  from BLOOD_PRESSURE where "
                + KEY_PATIENT_ID + " = ? and " +
                KEY_USERNAME + " = ? and (" +
                PT_TYPE + " = ? or " +
                PT_TYPE + " = ?) and " +
                PT_DATETIME + " >= ? and " +
                PT_DATETIME + " < ? ORDER BY " +
                PT_DATETIME + " DESC", new String[]{patientId, username, String.valueOf(1), String.valueOf(2), ug_datetime, ug_datetime_end});

        // Walks every row. With no match the method returns an empty list, not null.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                BloodPressureBean bean = new BloodPressureBean();
                setPressureBean(cursor, bean);
                Log.v(TAG, " query patient_id: " + bean.getPatientId());
                bpList.add(bean);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return bpList;
    }

    /**
     * Get BloodPressureBean information from Cursor(Data from database.)
     *
     * @param cursor        Cursor from database.
     * @param pressureBean  BloodPressureBean Object get from database.
     */
    synchronized private void setPressureBean(Cursor cursor, BloodPressureBean pressureBean) {
        // If the stored time string does not parse, the bean keeps its default fields, and
        // queryBPPeroid still adds that empty bean to its list.
        Date curDate = DateUtil.stringDash2DateTime(cursor.getString(cursor.getColumnIndexOrThrow(PT_DATETIME)));
        if (curDate == null) {
            Log.v("JalravoAPP", "==============获取血压数据失败，字符串转换错误=============");
            return;
        }
        pressureBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_ID")));
        pressureBean.setPatientId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATIENT_ID)));
        pressureBean.setPt_datetime(curDate);
        pressureBean.setPt_max(cursor.getInt(cursor.getColumnIndexOrThrow(PT_MAX)));
        pressureBean.setPt_min(cursor.getInt(cursor.getColumnIndexOrThrow(PT_MIN)));
        pressureBean.setPt_pulse(cursor.getInt(cursor.getColumnIndexOrThrow(PT_PULSE)));
        pressureBean.setPt_motion(cursor.getInt(cursor.getColumnIndexOrThrow(PT_MOTION)));
        pressureBean.setPt_irregularity_pulse(cursor.getInt(cursor.getColumnIndexOrThrow(PT_IRREGULARITY_PULSE)));
        pressureBean.setPt_bandage(cursor.getInt(cursor.getColumnIndexOrThrow(PT_BANDAGE)));
        pressureBean.setPt_type(cursor.getInt(cursor.getColumnIndexOrThrow(PT_TYPE)));
        pressureBean.setPt_upload(cursor.getInt(cursor.getColumnIndexOrThrow(PT_UPLOAD)));
    }


    /**
     * 根据血压测量时间删除错误数据
     *
     * @param list 血压计算错误的数据对象
     */
    public void deleteErrorData(List<BloodPressureBean> list) {
        // Deletes by patient id and exact formatted time, so every row of that patient at that
        // second is removed, duplicates included, whatever its user name.
        db = getWritableDatabase();
        for (int i = 0; i < list.size(); i++) {
            BloodPressureBean bean = list.get(i);
            String patientId = String.valueOf(bean.getPatientId());
            Date date = bean.getPt_datetime();
            String dateStr = DateUtil.dateTime2StringDash(date);
            db.execSQL("DELETE FROM BLOOD_PRESSURE WHERE " + KEY_PATIENT_ID + " = ? AND " + PT_DATETIME + " = ? ", new String[]{patientId, dateStr});
        }
        db.close();
    }


    /**
     * 获取最近 X 天内有血压数据的日期
     *
     * @param userName  检索的用户名
     * @param patientId 检索的患者id
     * @param deadline  检索的截止日期
     * @param types     检索的血压测量类型
     * @param limit     检索的天数限制
     * @return 周围X天内的日期数组
     */
    synchronized public ArrayList<Date> queryRecentBpDates(String userName, String patientId, Date deadline, String types, int limit) {

        // The bound is midnight starting the day after the deadline. A deadline of D 15:30 becomes
        // "D+1 00:00:00", and because the test is <=, rows stamped exactly at that midnight are
        // included too.
        String deadStr = DateUtil.dateTime2StringDash(getNextDay(deadline));
        ArrayList<Date> dates = null;
        db = getWritableDatabase();
        // Each row is cut to its day, DISTINCT keeps one entry per day, and LIMIT 0,limit keeps
        // the newest limit days. types is joined into the SQL text as given, so it must be a
        // parenthesised list.
        String sql = "SELECT DISTINCT strftime('%Y-%m-%d',PT_DATETIME) AS PT_DATETIME FROM BLOOD_PRESSURE WHERE USERNAME = ? AND PATIENT_ID = ? AND PT_DATETIME <= ? AND PT_TYPE IN "
                + types + " ORDER BY PT_DATETIME DESC LIMIT 0," + limit;
        Cursor cursor = db.rawQuery(sql, new String[]{userName, patientId, deadStr});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            // The list is created only when rows exist, so the method returns null rather than an
            // empty list when nothing matches.
            dates = new ArrayList<Date>();
            do {
                Date date = DateUtil.stringDash2Date(cursor.getString(cursor.getColumnIndexOrThrow(PT_DATETIME)));
                dates.add(date);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dates;
    }

    /**
     * 获取截止日期对应的日期的下一天
     *
     * @param deadline 截止日期
     * @return 下一次日期
     */
    public Date getNextDay(Date deadline) {
        // Example: D 15:30:45.123 becomes D+1 00:00:00.123. Only hours, minutes and seconds are
        // reset, and DAY_OF_YEAR rolls over into the next month or year.
        Calendar cal = Calendar.getInstance();
        cal.setTime(deadline);
        // Milliseconds are not cleared.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return cal.getTime();
    }

    /**
     * 将测量类型对应的数组转换成数据库查询使用的字符串
     *
     * @param measureTypes 测量类型数组
     * @return 返回 （1,2,3) 格式的字符串
     */
    public String toDbMeasureTypes(ArrayList<Integer> measureTypes) {
        // A null or empty list gives null, not "()".
        if (measureTypes == null || measureTypes.isEmpty()) return null;

        StringBuffer sb = new StringBuffer();
        sb.append("(");
        // Example: [1,2,3] builds "(1,2,3," and then the last comma is removed to give "(1,2,3)".
        // A single item [5] gives "(5)".
        for (Integer i : measureTypes) {
            sb.append(i).append(",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        sb.append(")");
        return sb.toString();
    }

    /**
     * 删除表_ID
     *
     * @param ID 主键
     */

    synchronized public void delete(Integer ID) {
        db = getWritableDatabase();
        // Removes the one row with this primary key. A null ID throws NullPointerException from
        // toString before any delete runs.
        db.delete("BLOOD_PRESSURE", "_ID = ?", new String[]{ID.toString()});//_ID主键
        db.close();
    }

    /**
     * 删除表完整时间
     *
     * @param datestring 测量时间
     */
    synchronized public void delete(String datestring) {
        db = getWritableDatabase();
        // Matches the exact time string in any patient or user, so every reading stored at that
        // time is removed.
        db.delete("BLOOD_PRESSURE", "PT_DATETIME = ?", new String[]{datestring});
        db.close();

    }

    /**
     * 删除表数据
     */
    synchronized public void delete() {
        db = getWritableDatabase();
        // A null where clause removes every row in the table.
        db.delete("BLOOD_PRESSURE", null, null);
        db.close();

    }

    /**
     * Counts rows with the same systolic, diastolic and pulse values for any patient, user or
     * time, and returns true when there is at least one. The database is not closed here.
     */
    synchronized public boolean isBpDataExists(int systolic, int diastolic, int pulse) {
        db = getReadableDatabase();
        String sql = "SELECT COUNT(*) FROM BLOOD_PRESSURE WHERE PT_MAX = ? AND PT_MIN = ? AND PT_PULSE = ?";
        String[] args = {String.valueOf(systolic), String.valueOf(diastolic), String.valueOf(pulse)};
        Cursor cursor = db.rawQuery(sql, args);

        boolean exists = false;
        // COUNT(*) always returns one row, so moveToFirst succeeds whenever the cursor exists.
        if (cursor != null && cursor.moveToFirst()) {
            exists = cursor.getInt(0) > 0;
        }
        if (cursor != null) {
            cursor.close();
        }

        return exists;
    }

    synchronized public boolean isDataExistsByTime(Date date, String userName) {
        // A null date or user name returns false without opening the database.
        if (date == null || userName == null) {
            return false;
        }
        db = getReadableDatabase();
        String time = DateUtil.dateTime2StringDash(date);
        // Matches the exact formatted second and the user name for any patient, so two readings at
        // the same second count as one existing entry.
        String sql = "SELECT COUNT(*) FROM BLOOD_PRESSURE WHERE PT_DATETIME = ? AND USERNAME = ?";
        String[] args = {time,userName};
        Cursor cursor = db.rawQuery(sql, args);
        boolean exists = false;
        if (cursor != null && cursor.moveToFirst()) {
            exists = cursor.getInt(0) > 0;
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return exists;
    }
}
