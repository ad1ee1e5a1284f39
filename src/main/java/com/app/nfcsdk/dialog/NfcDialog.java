/*
 * Dialog showing one temperature reading with its time and, once a patient is known, a ten-second
 * countdown on the save button that saves automatically at zero. Without a patient, the button
 * asks the subclass for one through getUserData, and the number-entry panel hands a typed number
 * to inputUserNoCallback; setUser then shows the patient and starts the countdown. Saving builds a
 * Temperature from the reading, the patient's name and type, closes the dialog and passes it to
 * clickSaveCb. A Timer thread posts ticks to a Handler so button text and saving happen on the
 * handler's thread.
 */
package com.app.nfcsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.nfcsdk.R;
import com.app.nfcsdk.bean.Temperature;
import com.app.nfcsdk.bean.User;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public abstract class NfcDialog extends Dialog {

    private Context context;
    private TextView user_info_view;
    private LinearLayout mouse_view;

    private LinearLayout ye_view;
    private LinearLayout gang_view;
    private TextView tiwen_view;
    private TextView time_view;
    private TextView close;
    private Button btn;


    private LinearLayout user_empty_view;
    private EditText editText_view;
    private Button confirm_view;
    private ImageView unLogin_btn_view;
    private RelativeLayout user_dialog_title_view;

    /**
     * Nothing in this class reassigns type, so every saved Temperature gets 1.
     */
    private int  type = 1;
    private static final int COUNT = 1;

    private User user;

    private double temperatureDouble;

    private long timeMillis;

    private String status;

    /**
     * Seconds left on the countdown; set to 10 by countdown and lowered once per tick.
     */
    int num;
    private static final int TOTAL_TIME_24 = 24;

    Timer timer;

    /**
     * Built with no Looper argument, so it binds to the thread that creates the dialog; Timer
     * ticks arrive here to touch views on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // COUNT is 1, the only message sent, so each tick is one pass here.
            if (msg.what == 1) {
                btn.setText("保存(" + num + "S)");

                // countdown finished: save automatically
                if (num == 0) {
                    timer.cancel();
                    saveData();
                }
                // The first tick comes at once and shows 10; the eleventh, about ten seconds
                // later, shows 0 and saves, leaving num at -1 with the timer stopped.
                num--;
            }

        }

    };
    public abstract void getUserData();
    public abstract void inputUserNoCallback(String userNo);
    public abstract void clickSaveCb(Temperature temperature,User user);

    /**
     * td is the reading in degrees shown with a ℃ suffix; timeMillis is epoch milliseconds,
     * formatted for display and stored as the record's time.
     */
    public NfcDialog(Context context, User user, String status,double td, long timeMillis) {
        super(context);
        this.context = context;
        this.user = user;
        this.status = status;
        temperatureDouble = td;
        this.timeMillis = timeMillis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_layout);
        initView();
        initBind();
        // initView must run first because initBind and initData use the view fields it fills.
        initData();

    }

    /**
     * Only a non-null user swaps in the info panel and starts the countdown; null changes nothing.
     * Every call with a user cancels the previous Timer and starts a new one.
     */
    public void setUser(User user) {
        // Reads the view fields, so it needs onCreate to have run, which happens once the dialog
        // is shown.
        this.user = user;
        if (user!=null) {
            user_dialog_title_view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(user_dialog_title_view, View.VISIBLE);
            user_empty_view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(user_empty_view, View.GONE);
            user_info_view.setText(user.getName()+" "+user.getSex()+" "+user.getAge()+"岁 "+user.getArea()+"床");
            countdown();
        }
    }

    /**
     * Safe to call more than once: it resets num, stops any earlier timer and drops its queued
     * ticks so they cannot lower the new count.
     */
    private void countdown() {
        num = 10;
        btn.setText("保存(" + num + "S)");
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(COUNT);
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(COUNT);
            }
        }, 0, 1 *1000);
    }

    private void initData() {
        // A null user leaves the button as a scan prompt with no countdown; a known user starts
        // the countdown straight away.
        if (user==null) {
            user_info_view.setText("未传入");
            btn.setText("扫码患者");
        } else {
            user_info_view.setText(user.getName()+" "+user.getSex()+" "+user.getAge()+"岁 "+user.getArea()+"床");
            countdown();
        }

        tiwen_view.setText(temperatureDouble+"℃");

        Date date = new Date(timeMillis);
        // Formatted in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strs = format.format(date);
        time_view.setText(strs);

    }

    private void selectCancel() {
        mouse_view.setBackgroundResource(R.drawable.selected);
        ye_view.setBackgroundResource(R.drawable.selected);
        gang_view.setBackgroundResource(R.drawable.selected);
    }

    /**
     * Only reached with a non-null user, and every path that sets one also starts countdown, so
     * timer is not null here.
     */
    private void saveData() {
        Temperature temperature = new Temperature();
        temperature.setTime(timeMillis);
        temperature.setName(user.getName());
        temperature.setType(type);
        temperature.setTemperature(temperatureDouble);
        // The dialog is dismissed and the timer stopped before the callback, so no tick can save a
        // second time.
        dismiss();
        timer.cancel();
        clickSaveCb(temperature,user);
    }

    private void scanUser() {
        getUserData();
    }

    private void initBind() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The timer is null if no patient was ever set; stopping it and removing queued
                // ticks keeps a pending tick from saving after the dialog closes.
                if (timer != null) {
                    timer.cancel();
                }
                handler.removeMessages(COUNT);
                dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The button either requests a patient or saves, depending only on whether user is
                // set.
                if (user==null) {
                    scanUser();
                } else {
                    saveData();
                }
            }
        });

        // Switches the panels back to number entry and stops the countdown, so the reading is not
        // saved for the patient being switched away from; the stored user is kept.
        unLogin_btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (timer != null) {
                    timer.cancel();
                }
                handler.removeMessages(COUNT);
                user_dialog_title_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(user_dialog_title_view, View.GONE);
                user_empty_view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(user_empty_view, View.VISIBLE);
            }
        });
        confirm_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String no = String.valueOf(editText_view.getText());
                // Only an exactly empty entry is rejected; any other text, spaces included, goes
                // to the callback.
                if (no.equals("")) {
                    Toast toast = Toast.makeText(context,"不能为空",Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                inputUserNoCallback(no);
            }
        });
    }

    private void initView() {
        user_info_view = (TextView) findViewById(R.id.user_info_view);
        mouse_view = (LinearLayout) findViewById(R.id.mouse_view);
        ye_view = (LinearLayout) findViewById(R.id.ye_view);
        gang_view = (LinearLayout) findViewById(R.id.gang_view);
        tiwen_view = (TextView) findViewById(R.id.tiwen_view);
        time_view = (TextView) findViewById(R.id.time_view);
        close = (TextView) findViewById(R.id.close);
        btn = (Button) findViewById(R.id.btn);

        user_empty_view = (LinearLayout) findViewById(R.id.user_empty_view);
        editText_view = (EditText) findViewById(R.id.editText_view);
        confirm_view = (Button) findViewById(R.id.confirm_view);
        unLogin_btn_view = (ImageView) findViewById(R.id.unLogin_btn_view);
        user_dialog_title_view = (RelativeLayout) findViewById(R.id.user_dialog_title_view);
    }
}
