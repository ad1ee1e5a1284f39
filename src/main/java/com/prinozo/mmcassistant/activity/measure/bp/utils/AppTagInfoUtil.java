/*
 * Seeds the medicine-info database with a default medicine and device when nothing is stored there
 * yet. The defaults are picked from resource arrays by indexes that are themselves kept as string
 * resources.
 */
package com.prinozo.mmcassistant.activity.measure.bp.utils;

import android.content.Context;
import android.content.res.Resources;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.measure.bp.bean.AppInfoBean;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBMedicineInfoUtil;

public class AppTagInfoUtil {

    private final String TAG = "AppTagInfoUtil";
    private Context mContext = null;

    public AppTagInfoUtil(Context context) {
        mContext = context;
    }

    public void initAppTagInfo() {
        AppInfoBean appInfo = getMedicineInfoUtil().query();
        if (appInfo == null) {
            Resources res = mContext.getResources();
            String[] medicineNames = res.getStringArray(R.array.medicine_info);
            String[] deviceNames = res.getStringArray(R.array.device_info);
            // default_tag_info and default_device_info are parsed as array indexes; a non-numeric
            // value throws NumberFormatException, and an index past the array end throws
            // ArrayIndexOutOfBoundsException.
            getMedicineInfoUtil().insertAppInfo(medicineNames[Integer
                    .valueOf(mContext.getString(R.string.default_tag_info))], deviceNames[Integer
                    .valueOf(mContext.getString(R.string.default_device_info))]);
        }
    }

    public DBMedicineInfoUtil getMedicineInfoUtil() {
        DBMedicineInfoUtil util = DBMedicineInfoUtil.getInstance(mContext);
        return util;
    }
}
