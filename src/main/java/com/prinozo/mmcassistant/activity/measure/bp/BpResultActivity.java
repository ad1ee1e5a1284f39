/*
 * Shows today's blood pressure readings and lets the user delete them. onCreate runs a short
 * AsyncTask: its pre-execute step shows a progress dialog and binds the views, and its
 * post-execute step starts a BPListenUitl listener. onCreate then copies a device prefix chosen
 * from a saved preference. onNewIntent reloads today's readings from the database and refreshes
 * the list and its averages. bpList is the shared in-memory copy, and every delete path removes
 * rows from both the list and the database. On destroy, a list holding only one or two readings is
 * wiped from the database.
 */
package com.prinozo.mmcassistant.activity.measure.bp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.measure.bp.adapter.BpListAdapter;
import com.prinozo.mmcassistant.activity.measure.bp.bean.BloodPressureBean;
import com.prinozo.mmcassistant.activity.measure.bp.common.Constant;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBBloodPressureUtil;
import com.prinozo.mmcassistant.activity.measure.bp.db.DBMedicineInfoUtil;
import com.prinozo.mmcassistant.activity.measure.bp.utils.BPListenUitl;
import com.prinozo.mmcassistant.activity.measure.bp.view.ListViewCompat;
import com.jalravo.ble.device.DeviceType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BpResultActivity extends BaseActivity implements BpListAdapter.Callback {
    public static final String DIASTOLIC = "dbp"; //舒张压
    public static final String SYSTOLIC = "sbp"; //收缩压
    public static final String USER_ID = "user_id"; //用户ID
    public static final String PULSE = "pulse"; //脉率
    public static final String MEASURE_TIME = "measure_at"; //测量时间
    public static final String APP_ID = "product_id"; //产品ID
    public static final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 17;//权限请求码
    public static final String TREATMENT_TYPE = "measure_type"; //测量类型
    public static final String EQUIPMENT_NO = "equipment_no"; //设备编号
    public static final String MOTION = "bm_flg"; //身体运动标志
    public static final String IRREGULARITY_PULSE = "ihb_flg"; //不规则脉标志
    /**
     * Replaced on each onNewIntent and shrunk by the delete paths, which also delete the matching
     * database rows by id.
     */
    private List<BloodPressureBean> bpList = new ArrayList<>();
    private BpListAdapter bpListAdapter;
    private LinearLayout mBackI;
    private TextView mAvrBp;
    private TextView mAvrHeart;
    private ListViewCompat mBpList;
    private BPListenUitl mBPListenUitl;
    private JSONObject mDoctorAlynaseInfo;

    private final String TAG = "BpResultActivity";
    private TextView mTitle;
    private ProgressDialog mProgressD;
    /**
     * Threshold of 3: uploadBp only gathers readings at or above it, and onDestroy deletes
     * non-empty lists below it.
     */
    private int bpListSizeArrUpload = 3;
    /**
     * Holds the last action passed to uploadBp, such as "back" from onBackPressed.
     */
    private String actionDefault = "";
    private OpenBleTask mTask;

    /**
     * 获取数据库工具类实例
     */
    public DBMedicineInfoUtil geDbMedicineInfoUtil() {
        return DBMedicineInfoUtil.getInstance(this.getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_result);
        mTitle = findViewById(R.id.tvTitle);
        mTitle.setText(getResources().getString(R.string.bp_measurement_result_of_today_title));
        // An AsyncTask can execute only once, so a second execute throws IllegalStateException,
        // which the empty catch swallows.
        if (mTask == null) {
            mTask = new OpenBleTask();
        }
        try {
            mTask.execute();

        } catch (IllegalStateException e) {

        }
        // execute calls onPreExecute synchronously, so the views are already bound here.
        // onPostExecute is posted later, so the prefix is set before the listener starts.
        initBindBpInfo();
        Log.d("ddddd","当前设备名称为："+DeviceType.BLOOD_9200T.getPrefix());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // updateBpInfoView needs both this fresh adapter and mBpList, which initView bound
        // earlier.
        bpListAdapter = new BpListAdapter(this, this);
        // Loads readings for today's date, keyed by the patient id and the saved user name, which
        // defaults to "" when absent.
        bpList = DBBloodPressureUtil.getInstance(getApplicationContext()).queryForDate(Constant.sPatientId, mSharedPreferences.getString("user_name", ""), new Date());
        updateBpInfoView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The listener is stopped before uploading and finishing, which is the same teardown
        // onDestroy repeats.
        if (mBPListenUitl != null) {
            mBPListenUitl.stopListen();
        }
        uploadBp("back");
        super.onBackPressed();
    }

    private void initView() {
        mBpList = findViewById(R.id.listView);
        mAvrBp = findViewById(R.id.tv_avr_bp);
        mAvrHeart = findViewById(R.id.tv_avr_heart);
        mBackI = findViewById(R.id.leftLayout);
        // The back arrow goes through onBackPressed, so it stops the listener and uploads exactly
        // as the system back key does.
        mBackI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        bpListAdapter = new BpListAdapter(this, this);
    }


    @Override
    protected void onDestroy() {
        // For example, two readings are both deleted from the database and the list is emptied,
        // while three or more readings are kept.
        if (bpList != null && bpList.size() >0){
            if (bpList.size() < bpListSizeArrUpload){
                Log.d(TAG, "deleteIndex: "+bpList.size());
                deleteIndex(bpList);
            }
        }
        cancelProgressDialog();
        if (mBPListenUitl != null) {
            mBPListenUitl.stopListen();
        }
        super.onDestroy();
    }

    @Override
    public void click(View v) {
        // The clicked view's tag is read as the row position in bpList.
        Integer index = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.delete:
                BloodPressureBean messageItem = bpList.get(index);
                // The database row is deleted by id first, then the same item is removed from the
                // list and the adapter refreshed.
                DBBloodPressureUtil.getInstance(getApplicationContext()).delete(messageItem.getId());
                bpList.remove(bpList.get(index));
                bpListAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void cancelProgressDialog() {
        if (null != mProgressD && mProgressD.isShowing()) {
            mProgressD.dismiss();
        }
    }

    private void updateBpInfoView() {
        // Only with three or more readings, the first two are compared on max, min and pulse. If
        // all three match, every entry equal to the first is deleted.
        if (null != bpList && bpList.size() > 2 ){
            Log.d(TAG, "updateBpInfoView: "+bpList.get(0).getPt_datetime().toString());
            Log.d(TAG, "updateBpInfoView: "+bpList.get(1).getPt_datetime().toString()+bpList.get(1).getPt_max()+bpList.get(1).getPt_min()+bpList.get(1).getPt_pulse());
            if (bpList.get(0).getPt_max() == bpList.get(1).getPt_max() && bpList.get(0).getPt_min() == bpList.get(1).getPt_min() && bpList.get(0).getPt_pulse() == bpList.get(1).getPt_pulse()){
                deleteIndex(0);
            }
        }
        // Duplicates are removed before the list and its averages are shown.
        checkListRepeat();
        bpListAdapter.setmMessageItems(bpList);
        mBpList.setAdapter(bpListAdapter);
        bpListAdapter.notifyDataSetChanged();
        // Averages use integer division, which truncates. For example, systolic 120, 130, 125
        // gives 375/3 = 125, and pulses 70, 72, 73 give 215/3 = 71.
        if (bpList.size() > 2) {
            mAvrBp.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mAvrBp, View.VISIBLE);
            mAvrHeart.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mAvrHeart, View.VISIBLE);
            int avrSbp = 0;
            int avrDbp = 0;
            int avrPulse = 0;
            for (BloodPressureBean bpb : bpList) {
                avrSbp += bpb.getPt_max();
                avrDbp += bpb.getPt_min();
                avrPulse += bpb.getPt_pulse();
            }
            mAvrHeart.setText("平均心率：" + String.valueOf(avrPulse /= bpList.size()));
            mAvrBp.setText("平均血压：" + String.valueOf(avrSbp /= bpList.size()) + "/" + String.valueOf(avrDbp /= bpList.size()));
        } else {
            mAvrBp.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mAvrBp, View.GONE);
            mAvrHeart.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mAvrHeart, View.GONE);
        }
    }
    /**
     * Compares each entry i with every later entry j, scanning j from the end. A pair matches on
     * an equal datetime, or on equal max, min and pulse together. Each match calls deleteIndex(i),
     * which deletes every entry equal to item i. The method always returns false.
     */
    private boolean checkListRepeat(){
        if (bpList != null && !bpList.isEmpty()){
            Log.d("updata","check的数据"+bpList.size());
            for (int i = 0; i < bpList.size()-1; i++){
                for (int j = bpList.size()-1; j > i; j--) {
                    if (bpList.get(j).getPt_datetime().equals(bpList.get(i).getPt_datetime()) || (bpList.get(j).getPt_max() == bpList.get(i).getPt_max() &&
                            bpList.get(j).getPt_min() == bpList.get(i).getPt_min() && bpList.get(j).getPt_pulse() == bpList.get(i).getPt_pulse())) {
                        deleteIndex(i);
                    }
                }
            }
            Log.d("updata","checkDateTime之后的数据"+bpList.size());
        }
        return false;
    }

    /**
     * Records the action and, when at least three readings exist, collects into a local list those
     * whose upload flag equals 1.
     */
    public void uploadBp(String action) {
        actionDefault = action;
       Log.d(TAG, "uploadBp: "+bpList.size());
        if (bpList.size() >= bpListSizeArrUpload) {
            List<BloodPressureBean> list = new ArrayList<>();
            int size = bpList.size();
            for (int i = 0; i < size; i++) {
                if (bpList.get(i).getPt_upload() == 1) {
                    list.add(bpList.get(i));
                }
            }
            int size1 = list.size();
        }
    }
    /**
     * Takes the entry at index, then walks the whole list and deletes from the database and the
     * list every item equal to it. iterator.remove keeps the walk valid while items are removed,
     * and the adapter is notified after each removal.
     */
    private void deleteIndex(int index){
        Log.d(TAG, "deleteIndex: "+index);
        if (bpList != null) {
            BloodPressureBean messageItem = bpList.get(index);
            Iterator<BloodPressureBean> iterator = bpList.iterator();
            while (iterator.hasNext()) {
                BloodPressureBean item = iterator.next();
                if (item.equals(messageItem)) {
                    DBBloodPressureUtil.getInstance(getApplicationContext()).delete(item.getId());
                    iterator.remove();
                    bpListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Deletes each item's database row by id and empties the given list. Passing bpList clears the
     * screen's list too.
     */
    private void deleteIndex(List<BloodPressureBean> uploadList){
        Iterator<BloodPressureBean> iterator = uploadList.iterator();
        while (iterator.hasNext()) {
            BloodPressureBean uploadItem = iterator.next();
            DBBloodPressureUtil.getInstance(getApplicationContext()).delete(uploadItem.getId());
            iterator.remove();
        }

    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }


    /**
     * 打开蓝牙
     */
    private class OpenBleTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            mDialog = new ProgressDialog(BpResultActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            mDialog.setTitle(getString(R.string.login_get_data));
            mDialog.setMessage(getString(R.string.common_please_wait));
            // The dialog cannot be dismissed by the user, so it stays until onPostExecute cancels
            // it.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(getString(R.string.br_initial));
            // initView runs only when the dialog is shown. If the activity is already finishing,
            // the views stay unbound.
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
                VdsAgent.showDialog(mDialog);
                initView();

            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is cancelled only while it is showing and the activity is live. The
            // listener below starts in every case.
            if (mDialog != null && mDialog.isShowing() && !BpResultActivity.this.isFinishing()) {
                mDialog.cancel();
                mDialog = null;
            }
            mBPListenUitl = new BPListenUitl(BpResultActivity.this);
            mBPListenUitl.startListen();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Reads the device name saved under "hem_bp_info" and copies the matching type's prefix onto
     * DeviceType.BLOOD_9200T. A missing or unmatched name, which defaults to "", sets an empty
     * prefix. Because BLOOD_9200T is reached statically, the new prefix is what the log in
     * onCreate prints and what other code reading that member sees.
     */
    public void initBindBpInfo(){
        String blod_pressure = mSharedPreferences.getString("hem_bp_info","");
        if (blod_pressure.equals("欧姆龙HEM-7361T")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.BLOOD_HEM7361T.getPrefix());
        }else if (blod_pressure.equals("欧姆龙HEM-9601T1")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM96011T.getPrefix());
        }else if (blod_pressure.equals("欧姆龙BP73A3T")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.BLOOD_BP73A3T.getPrefix());
        }else if (blod_pressure.equals("欧姆龙HEM-9200L")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM9200L.getPrefix());
        }else if (blod_pressure.equals("欧姆龙HEM-9200T")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM9200T.getPrefix());
        }else if (blod_pressure.equals("欧姆龙HEM-9200K")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.HEM9200K.getPrefix());
        }else if (blod_pressure.equals("欧姆龙J750")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.J750.getPrefix());
        }else if (blod_pressure.equals("欧姆龙J750L")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.J750L.getPrefix());
        }else if (blod_pressure.equals("欧姆龙J761")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.J761.getPrefix());
        }else if (blod_pressure.equals("欧姆龙U32J")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.U32J.getPrefix());
        }else if (blod_pressure.equals("欧姆龙U32K")){
            DeviceType.BLOOD_9200T.setPrefix(DeviceType.U32K.getPrefix());
        }else {
            DeviceType.BLOOD_9200T.setPrefix("");
        }

    }
}
