/*
 * Shows the user's medicine reminders in a list and lets the user add, edit and delete them.
 * Choices are made through a linked day/hour/minute picker and sent to the server. onCreate wires
 * the views and calls refreshData, which loads the reminders into mMedicineReminderList, the list
 * the adapter reads. add, edit and delete each show the loading overlay and send one request; on
 * success they call refreshData, which hides the overlay and redraws the list. A picker selection
 * becomes a frequency type (1 for every day, 2 for one weekday), a day index and an "HH:mm:00"
 * time.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.user.MedicineReminder;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.PickerDialog;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MedicineReminderActivity extends BaseActivity {

    public static void jump(FragmentActivity from) {
        Intent intent = new Intent(from, MedicineReminderActivity.class);
        from.startActivity(intent);
    }

    /**
     * This is a loading overlay in the layout, not a dialog; it is VISIBLE while a request is in
     * flight.
     */
    private FrameLayout mProgressDialog;
    private RecyclerView mRecyclerView;
    private ViewGroup mNoData;

    /**
     * Index 0 is the every-day option and 1–7 are the weekdays; the index is the
     * push_frequency_day value sent to the server and used to label rows.
     */
    private String[] mDayList = new String[]{"每天", "每周一", "每周二", "每周三", "每周四", "每周五", "每周六", "每周日"};
    private String[] mHourList = new String[]{"00时", "01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时",
            "17时", "18时", "19时", "20时", "21时", "22时", "23时"};
    /**
     * Only quarter hours can be chosen; positions 0–3 map to :00, :15, :30 and :45 in onSelect.
     */
    private String[] mMinList = new String[]{"00分", "15分", "30分", "45分"};
    private ItemAdapter mAdapter;
    /**
     * Stays null until a load returns a non-empty list; getItemCount treats null as zero rows.
     */
    private List<MedicineReminder> mMedicineReminderList;

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_medicine_reminder);

        mProgressDialog = findViewById(R.id.dialog_progress_loading);
        mNoData = findViewById(R.id.nodata);
        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ItemAdapter();
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.tv_add).setOnClickListener(v -> {
            // A null reminder puts the picker in add mode.
            showPicker(null);
            LogTracker.log("try_addmecication");
        });

        findViewById(R.id.tv_url).setOnClickListener(v -> {
            WebViewActivity.jump(this, "https://patient-h5.health-app.example/static/h5/consent_from2.html", "用药提醒免责声明", false);
        });

        findViewById(R.id.imageview_back).setOnClickListener(v -> finish());

        refreshData();
    }

    /**
     * Passing null opens the picker to add a reminder; passing an existing reminder opens it to
     * edit that reminder's id.
     */
    private void showPicker(MedicineReminder reminder) {
        ArrayList<String> days = new ArrayList<>(Arrays.asList(mDayList));

        ArrayList<ArrayList<ArrayList<String>>> minsList = new ArrayList<>();
        ArrayList<ArrayList<String>> hourList = new ArrayList<>();

        //实际的数据源
        for (int i = 0; i < days.size(); i++) {
            ArrayList<ArrayList<String>> hourData = new ArrayList<>();
            for (int j = 0; j < 24; j++) {
                //遍历每天对应的分钟数据
                hourData.add(new ArrayList<>(Arrays.asList(mMinList)));
            }
            //添加这一天的小时数据源
            hourList.add(new ArrayList<>(Arrays.asList(mHourList)));

            //添加这一天的分钟数据源
            minsList.add(hourData);
        }

        //注意联动数据的个数要一致
        PickerDialog dialog = new PickerDialog(new PickerDialog.SelectListener() {
            @Override
            public void onSelect(int oPos, int tPos, int i) {

                String hourStr;
                // tPos is the hour index 0–23, zero-padded; for example, tPos 7 with minute index
                // 2 gives "07:30:00".
                if (tPos >= 0 && tPos <= 9) {
                    hourStr = "0" + tPos;
                } else {
                    hourStr = tPos + "";
                }

                String time;
                if (i == 0) {
                    time = hourStr + ":00:00";
                } else if (i == 1) {
                    time = hourStr + ":15:00";
                } else if (i == 2) {
                    time = hourStr + ":30:00";
                } else {
                    time = hourStr + ":45:00";
                }

                if (reminder == null) {
                    // Day position 0 becomes type 1 with day 0; any other position, such as 3,
                    // becomes add(2, 3, time), so the day column index is sent as is.
                    if (oPos == 0) {
                        add(1, 0, time);
                    } else {
                        add(2, oPos, time);
                    }
                } else {
                    if (oPos == 0) {
                        edit(reminder.id, 1, 0, time);
                    } else {
                        edit(reminder.id, 2, oPos, time);
                    }
                }
            }
        });
        dialog.setPicker(days, hourList, minsList);

        // Preselection happens only for an 8-character time such as "08:15:00". Any suffix other
        // than :00, :15 or :30 maps to index 3 (:45). Parse errors are swallowed so the dialog
        // still opens with its default selection.
        if (reminder != null && reminder.push_frequency_time != null && reminder.push_frequency_time.length() == 8) {
            try {
                String hourStr = reminder.push_frequency_time.substring(0, 2);
                String minStr = reminder.push_frequency_time.substring(2, 8);
                int hour = Integer.parseInt(hourStr);
                int min = 0;
                if (minStr.equals(":00:00")) {
                    min = 0;
                } else if (minStr.equals(":15:00")) {
                    min = 1;
                } else if (minStr.equals(":30:00")) {
                    min = 2;
                } else {
                    min = 3;
                }
                // The stored day is used directly as the day column index, mirroring how onSelect
                // sends oPos.
                dialog.setSelect(reminder.push_frequency_day, hour, min);
            } catch (Exception e) {

            }
        }

        dialog.showDialog(getSupportFragmentManager());
    }

    private void refreshData() {
        mProgressDialog.setVisibility(View.VISIBLE);

        JsonObject body = new JsonObject();
        // The same type value 2 is sent by add and edit, so this list and the reminders created
        // here match.
        body.addProperty("type", 2);
        RetrofitServiceManager.getInstance()
                .create(UserService.class)
                .checkMedicineReminderList(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mProgressDialog.setVisibility(View.GONE);
                    // An empty or missing list shows the no-data view instead of the list.
                    if (response.list != null && response.list.size() > 0) {
                        mMedicineReminderList = response.list;
                        mAdapter.notifyDataSetChanged();
                        mNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    // Any failure also shows the no-data view, whatever was shown before.
                    mProgressDialog.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                });
    }

    /**
     * Takes an adapter position and opens the picker prefilled; the four-argument overload below
     * sends the actual request.
     */
    private void edit(int pos) {
        MedicineReminder reminder = mMedicineReminderList.get(pos);
        showPicker(reminder);
    }

    private void delete(int pos) {
        mProgressDialog.setVisibility(View.VISIBLE);
        MedicineReminder reminder = mMedicineReminderList.get(pos);
        JsonObject body = new JsonObject();
        body.addProperty("id", reminder.id);
        RetrofitServiceManager.getInstance()
                .create(UserService.class)
                .delMedicineReminder(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // Success reloads the list, and that reload hides the overlay.
                    refreshData();
                }, throwable -> {
                    mProgressDialog.setVisibility(View.GONE);
                    ToastUtil.show("删除失败");
                });
    }

    /**
     * type 1 is paired with day 0 (every day), and type 2 with day 1–7 (one weekday).
     */
    private void add(int type, int day, String tiime) {
        mProgressDialog.setVisibility(View.VISIBLE);
        JsonObject body = new JsonObject();
        body.addProperty("push_frequency_type", type);
        body.addProperty("push_frequency_day", day);
        body.addProperty("push_frequency_time", tiime);
        body.addProperty("type", 2);
        RetrofitServiceManager.getInstance()
                .create(UserService.class)
                .addMedicineReminder(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    LogTracker.log("sub_addmedication");
                    refreshData();
                }, throwable -> {
                    mProgressDialog.setVisibility(View.GONE);
                    ToastUtil.show("添加失败");
                });
    }

    private void edit(int id, int type, int day, String time) {
        mProgressDialog.setVisibility(View.VISIBLE);
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("push_frequency_type", type);
        body.addProperty("push_frequency_day", day);
        body.addProperty("push_frequency_time", time);
        body.addProperty("type", 2);
        RetrofitServiceManager.getInstance()
                .create(UserService.class)
                .editMedicineReminder(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    refreshData();
                }, throwable -> {
                    // A failed edit only hides the overlay and shows no message.
                    mProgressDialog.setVisibility(View.GONE);
                });
    }

    class ItemAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_medicine_reminder, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            MedicineReminder medicine = mMedicineReminderList.get(position);
            viewHolder.bindData(medicine, position);
        }

        @Override
        public int getItemCount() {
            // Before the first successful load the list is null, so the adapter reports zero rows.
            if (mMedicineReminderList == null || mMedicineReminderList.size() == 0) {
                return 0;
            } else {
                return mMedicineReminderList.size();
            }
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDay;
        private TextView tvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tv_day);
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        public void bindData(MedicineReminder medicine, int pos) {
            // Listeners are set on every bind, so a recycled holder acts on the position captured
            // at this bind.
            itemView.findViewById(R.id.ll_edit).setOnClickListener(v -> edit(pos));
            itemView.findViewById(R.id.ll_del).setOnClickListener(v -> delete(pos));

            // push_frequency_day indexes mDayList directly; a value outside 0–7 throws
            // ArrayIndexOutOfBoundsException.
            tvDay.setText(mDayList[medicine.push_frequency_day]);

            if (medicine.push_frequency_time != null && medicine.push_frequency_time.length() == 8) {
                // Keeps the "HH:mm" part, so "08:15:00" shows as "08:15"; any other length shows
                // blank.
                tvTime.setText(medicine.push_frequency_time.substring(0, 5));
            } else {
                tvTime.setText("");
            }
        }
    }
}
