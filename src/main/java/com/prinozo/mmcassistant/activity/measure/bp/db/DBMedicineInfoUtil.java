/*
 * Keeps app info and bonded-device info strings together in the PT_MEDICINE_INFO table through one
 * shared instance. insertAppInfo adds a row holding both strings. query reads the first row back
 * as an AppInfoBean, and the two update methods each replace one column in the rows that match its
 * old value. Each method opens the database into the inherited db field and closes it before
 * returning.
 */
package com.prinozo.mmcassistant.activity.measure.bp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.prinozo.mmcassistant.activity.measure.bp.bean.AppInfoBean;

/**
 * DB_MEDICINE_INFO_UTIL.
 */
public class DBMedicineInfoUtil extends DataBaseUtil {
    //Medicine表：
    public static final String PT_APP_TAG = "PT_APP_TAG";//medicine info

    //设备绑定表：
    public static final String PT_IXDADEX_DEVICE = "PT_IXDADEX_DEVICE";//bond device

    //Personnel表
    public static final String PT_ID = "PT_ID";//patient id


    private static DBMedicineInfoUtil mInstance = null;
    public String TAG = "MedicineInfoUtil";

    private DBMedicineInfoUtil(Context context) {
        super(context);
    }

    /**
     * Lazy single instance built from the first context given; later contexts are ignored.
     */
    public static DBMedicineInfoUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBMedicineInfoUtil(context);
        }
        return mInstance;
    }

    /**
     * insert App Info
     *
     * @param medicineInfo App Info String
     */
    synchronized public void insertAppInfo(String medicineInfo, String bondDeviceInfo) {
        // Each call adds a new row, even if the table already holds one, so repeated calls leave
        // several rows behind.
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PT_APP_TAG, medicineInfo);
        values.put(PT_IXDADEX_DEVICE, bondDeviceInfo);
        db.insert("PT_MEDICINE_INFO", null, values);
        db.close();
    }

    /**
     * 获取App Info
     *
     * @return App Info
     */
    synchronized public AppInfoBean query() {
        db = getWritableDatabase();

        // No selection or ORDER BY is given, so only the first row SQLite returns is read.
        Cursor cursor = db.query("PT_MEDICINE_INFO", null, null, null,
                null, null, null);

        // An empty table leaves bean null, and that null is what callers receive.
        AppInfoBean bean = null;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            bean = setAppInfoBean(cursor);
        }

        cursor.close();
        db.close();
        return bean;
    }

    /**
     * 更新AppInfo
     *
     * @param oldMedicineInfo 旧AppInfo
     * @param newMedicineInfo 新AppInfo
     */
    synchronized public void updateMedicineInfo(String oldMedicineInfo, String newMedicineInfo) {
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PT_APP_TAG, newMedicineInfo);

        // Every row whose PT_APP_TAG equals the old value gets the new value, while the device
        // column is left as it was. If nothing matches, no row changes.
        db.update("PT_MEDICINE_INFO", values, PT_APP_TAG + " = ?",
                new String[]{oldMedicineInfo});
        db.close();
    }

    /**
     * 更新DeviceInfo
     *
     * @param oldDeviceInfo 旧DeviceInfo
     * @param newDeviceInfo 新DeviceInfo
     */
    synchronized public void updateDeviceInfo(String oldDeviceInfo, String newDeviceInfo) {
        db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PT_IXDADEX_DEVICE, newDeviceInfo);

        // Every row whose device column equals the old value is changed, while PT_APP_TAG is left
        // as it was.
        db.update("PT_MEDICINE_INFO", values, PT_IXDADEX_DEVICE + " = ?",
                new String[]{oldDeviceInfo});
        db.close();
    }

    /**
     * delete Medicine Info
     */
    synchronized public void delete() {
        db = getWritableDatabase();
        // A null where clause clears every row, both strings included.
        db.delete("PT_MEDICINE_INFO", null, null);
        db.close();
    }

    /**
     * get AppInfo from Cursor(Data from database.)
     *
     * @param cursor Cursor from database.
     */
    public AppInfoBean setAppInfoBean(Cursor cursor) {
        // Reads the row the cursor is on now, so the caller must position the cursor first.
        AppInfoBean bean = new AppInfoBean();
        bean.setDeviceInfo(cursor.getString(cursor.getColumnIndexOrThrow(PT_IXDADEX_DEVICE)));
        bean.setMedicineInfo(cursor.getString(cursor.getColumnIndexOrThrow(PT_APP_TAG)));
        return bean;
    }

}
