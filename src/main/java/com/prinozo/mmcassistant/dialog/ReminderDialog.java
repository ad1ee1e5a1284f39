package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;

/**
 * Centered dialog at 80% of screen width that offers three text options. tv_1 and tv_2 dismiss the
 * dialog and report type 1 or 2 to the optional listener, while tv_3 only dismisses. Touches
 * outside do not close it.
 */
public class ReminderDialog extends LegacyBaseDialog implements View.OnClickListener {
    private TextView tv_1, tv_2, tv_3;

    private View view;
    private ClickListenerInterface clickListenerInterface;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public ReminderDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // init must run before initView, which looks up the three options in this view.
        view = LayoutInflater.from(mContext).inflate(R.layout.remind_layout, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The cast truncates the product to whole pixels, so a screen 1079 pixels wide gives 863.
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8); // 设置窗口宽度为屏幕宽度的80%
        layoutParams.gravity = Gravity.CENTER; //设置窗口居中显示
        window.setAttributes(layoutParams); //设置生效
    }

    @Override
    protected void initView() {
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);

    }

    @Override
    protected void setListener() {
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_1:
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm(1);
                }
                break;
            case R.id.tv_2:
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm(2);
                }
                break;
            // This option has no callback, so the listener hears nothing when it is chosen.
            case R.id.tv_3:
                dismiss();
                break;

        }
    }

    /**
     * Receives 1 for tv_1 or 2 for tv_2, always after the dialog has been dismissed.
     */
    public interface ClickListenerInterface {
        void doConfirm(int type);
    }

}
