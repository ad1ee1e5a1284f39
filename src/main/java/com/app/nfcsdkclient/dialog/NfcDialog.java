/*
 * Shows one temperature reading with its time in a dialog and saves it for a patient, leaving
 * scanning, number lookup and storage to a subclass through three abstract callbacks. onCreate
 * inflates nfc_layout, finds the views, wires the clicks and fills the data, in that order. With a
 * user present, a ten-second countdown runs from a Timer thread through the handler and saves
 * automatically at zero. The button saves at once, while close and the unlink icon stop the
 * countdown. Without a user, the button asks the subclass for user data, and a typed number is
 * handed to the subclass instead.
 */
package com.app.nfcsdkclient.dialog;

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

import com.app.nfcsdkclient.R;
import com.app.nfcsdkclient.bean.TemperatureBean;
import com.app.nfcsdkclient.bean.UserBean;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public abstract class NfcDialog extends Dialog {
    private Context context;
    private UserBean userBean = null;
    private String status;
    private double temperatureDouble;
    /**
     * Epoch milliseconds of the reading, shown formatted and passed to the saved record's setTime.
     */
    private long timeMillis;
    private TextView user_info_view;
    private LinearLayout mouse_view, ye_view, gang_view;
    private TextView tiwen_view, close, time_view;
    private Button btn;
    /**
     * Copied into every saved record; nothing in this class changes it from 1.
     */
    private int type = 1;

    private ImageView unLogin_btn_view;
    private RelativeLayout user_dialog_title_view;
    private LinearLayout user_empty_view;
    private EditText editText_view;
    private Button confirm_view;

    public NfcDialog(Context context, UserBean userBean, String status
            , double temperatureDouble, long timeMillis){
        super(context);
        this.context = context;
        this.userBean = userBean;
        this.status = status;
        this.temperatureDouble = temperatureDouble;
        this.timeMillis = timeMillis;
    }

    /**
     * Called when the button is pressed while no user is set.
     */
    public abstract void getUserData();

    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_layout);
        initView();
        initBind();
        initData();
    }

    /**
     * Call only after onCreate, since it uses the views found there. Each non-null call starts a
     * new countdown, and an older timer is cancelled.
     */
    public void setUser(UserBean userBean){
        this.userBean = userBean;
        if (userBean != null){
            user_dialog_title_view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) user_dialog_title_view, View.VISIBLE);
            user_empty_view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) user_empty_view, View.GONE);
            user_info_view.setText(userBean.getName() + " " + userBean.getSex() + " " + userBean.getAge() + "岁 " +
                    userBean.getArea() +"床");
            countdown();
        }
    }

    /**
     * Seconds left in the countdown; countdown resets it and the handler decrements it.
     */
    private int num;

    /**
     * Cancels any previous timer and removes its queued ticks before starting, so two countdowns
     * never decrement num together. The timer posts message 1, which is COUNT, every 1000 ms
     * starting at once, and the handler does the UI work because TimerTask runs off the main
     * thread.
     */
    private void countdown() {
        //倒计时10秒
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
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    /**
     * 保存后回调测温数据和用户
     */
    public abstract void clickSaveCb(TemperatureBean temperatureBean, UserBean userBean);

    private void initData() {
        // With no user the button becomes a scan button and no countdown starts; otherwise the
        // same user line as setUser is shown and the countdown begins.
        if (userBean == null) {
            user_info_view.setText("未传入");
            btn.setText("扫码患者");
        } else {
            user_info_view.setText(userBean.getName() + " " + userBean.getSex() + " " + userBean.getAge() +
                    "岁 " + userBean.getArea() +"床");
            countdown();
        }

        tiwen_view.setText(temperatureDouble + "℃");
        Date date = new Date(timeMillis);
        // The reading time is rendered in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String d = simpleDateFormat.format(date);
        time_view.setText(d);
    }

    private void selectCancel(){
        mouse_view.setBackgroundResource(R.drawable.selected);
        ye_view.setBackgroundResource(R.drawable.selected);
        gang_view.setBackgroundResource(R.drawable.selected);
    }

    /**
     * Receives the non-empty text typed into editText_view when confirm is pressed.
     */
    public abstract void inputUserNoCallback(String userNo);

    /**
     * Expects userBean and timer to be set; both the button and the countdown's end lead here, and
     * the dialog is dismissed and the timer stopped before the subclass gets the record.
     */
    private void saveData() {
        //组装存储数据
        TemperatureBean temperatureBean = new TemperatureBean();
        temperatureBean.setTime(timeMillis);
        temperatureBean.setName(userBean.getName());
        temperatureBean.setType(type);
        temperatureBean.setTemperature(temperatureDouble);

        dismiss();
        timer.cancel();
        clickSaveCb(temperatureBean, userBean);
    }

    private void scanUser(){
        getUserData();
    }

    private void initBind() {
        // Close stops the timer and drops queued ticks, so no auto-save fires after the dialog is
        // dismissed.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (timer != null) {
                    timer.cancel();
                }
                handler.removeMessages(COUNT);
                dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (userBean == null){
                    scanUser();
                }else {
                    saveData();
                }

            }
        });

        // Stops the countdown and swaps the user header for the number-entry view; userBean itself
        // is left as it was.
        unLogin_btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (timer != null) {
                    timer.cancel();
                }
                handler.removeMessages(COUNT);
                user_dialog_title_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) user_dialog_title_view, View.GONE);
                user_empty_view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) user_empty_view, View.VISIBLE);
            }
        });

        confirm_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String editText = String.valueOf(editText_view.getText());
                if (editText.equals("")){
                    Toast toast = Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }

                inputUserNoCallback(editText);
            }
        });
    }

    private void initView() {
        user_info_view = findViewById(R.id.user_info_view);

        mouse_view = findViewById(R.id.mouse_view);
        ye_view = findViewById(R.id.ye_view);
        gang_view = findViewById(R.id.gang_view);

        tiwen_view = findViewById(R.id.tiwen_view);
        time_view = findViewById(R.id.time_view);
        close = findViewById(R.id.close);

        btn = findViewById(R.id.btn);

        user_empty_view = findViewById(R.id.user_empty_view);
        editText_view = findViewById(R.id.editText_view);
        confirm_view = findViewById(R.id.confirm_view);

        unLogin_btn_view = findViewById(R.id.unLogin_btn_view);

        user_dialog_title_view = findViewById(R.id.user_dialog_title_view);
    }

    private static final int COUNT = 1;  // 倒计时消息
    private static final int TOTAL_TIME_24 = 24;
    /**
     * Created with the looper of the thread that constructs the dialog, which runs these ticks.
     * Trace: num starts at 10, so ticks at 0 s through 10 s show 10 down to 0, and the eleventh
     * tick, at about 10 s, cancels the timer and saves before num drops to -1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT:
                    btn.setText("保存(" + num + "S)");
                    if (num == 0) {
                        timer.cancel();
                        saveData();
                    }
                    num--;
                    break;
                default:
                    break;
            }
        }
    };

}
