/*
 * Looks up patient rows in the PATIENT table by primary key and reads or writes their last
 * blood-pressure update time, through one shared instance. Each method opens the database into the
 * inherited db field, runs one statement and closes it before returning. None of the methods is
 * synchronized.
 */
package com.prinozo.mmcassistant.activity.measure.bp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

/**
 * 患者表操作，读取与更新血压更新时间.
 */
public class DBPatientInfoUtil extends DataBaseUtil {
    private static DBPatientInfoUtil mInstance = null;
    public static final String KEY_ROWID = "_ID";
    public static final String KEY_NAME = "NAME";
    public static final String KEY_USERNAME = "USERNAME";
    public static final String KEY_CAL_NO = "CAL_NO";
    public static final String KEY_CARD_ID = "CARD_ID";
    public static final String KEY_GENDER = "GENDER";
    public static final String KEY_BIRTHDAY = "BIRTHDAY";
    public static final String KEY_IF_IN = "IF_IN";
    public static final String KEY_IF_OUT = "IF_OUT";
    //最近一次的血压更新时间
    public static final String KEY_BP_UPDATE_TIME = "BP_UPDATE_TIME";

    private DBPatientInfoUtil(Context context) {
        super(context);
    }

    /**
     * @param context Activity Context
     * @return DBPatientInfoUtil 单例
     */
    public static DBPatientInfoUtil getInstance(Context context) {
        // Built once from the first context passed in, then reused for every later call.
        if (mInstance == null) {
            mInstance = new DBPatientInfoUtil(context);
        }
        return mInstance;
    }


    /**
     * 判断id是否存在(返回true存在，false不存在)
     */

    public boolean isPatientExist(String patiendId) throws SQLException {
        db = getWritableDatabase();

        // The patient id is matched against the _ID primary key, so at most one row can exist and
        // any match means true.
        Cursor cursor = db.rawQuery("select *  from PATIENT where "
                + KEY_ROWID + " = ?", new String[]{patiendId});

        boolean bool = false;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) bool = true;

        cursor.close();
        db.close();
        return bool;
    }

    /**
     * 读取血压更新时间
     */
    public String queryLastBpUpdateTime(String patientId) {
        db = getWritableDatabase();
        // "0" is returned when no patient row matches the id.
        String time = "0";

        Cursor cursor = db.rawQuery("select *  from PATIENT where "
                + KEY_ROWID + " = ?", new String[]{patientId});

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndexOrThrow(KEY_BP_UPDATE_TIME));
        }

        cursor.close();
        db.close();
        return time;
    }

    /**
     * 更新血压更新时间
     */
    public void updateBpUpdateTime(String timeStr, String patientId) {
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_BP_UPDATE_TIME, timeStr);
        // Only the row whose _ID equals patientId changes. An unknown id updates nothing and gives
        // no error.
        db.update("PATIENT", values, KEY_ROWID + " = ?", new String[]{patientId});
        db.close();
    }
}
