/*
 * Full-width bottom sheet for giving a rating, with a star bar and a text label that describes the
 * chosen score. Moving the bar stores the rating in aFloat and updates the label. Submitting
 * dismisses the dialog and passes aFloat to the listener, while the close icon dismisses without a
 * callback.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import per.wsj.library.AndRatingBar;

public class RatingDialog extends LegacyBaseDialog implements
        View.OnClickListener {

    View view;
    private ClickListenerInterface clickListenerInterface;

    ImageView ivClo;
    AndRatingBar ratingbarSmall;
    TextView tvPj,tvTit;
    CommonShapeButton csbTj;
    /**
     * This is the value reported if the user never moves the bar.
     */
    float aFloat = 4.5f;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public RatingDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.rating_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels * 1; // 设置窗口宽度为充满全屏
        layoutParams.gravity = Gravity.BOTTOM; //设置窗口在Y轴最下方显示
        window.setAttributes(layoutParams); //设置生效
    }

    @Override
    protected void initView() {
        ivClo= view.findViewById(R.id.iv_clo);
        tvTit= view.findViewById(R.id.tv_tit);
        ratingbarSmall= view.findViewById(R.id.ratingbar_Small);
        tvPj= view.findViewById(R.id.tv_pj);
        csbTj= view.findViewById(R.id.csb_tj);
    }

    @Override
    protected void setListener() {

        ivClo.setOnClickListener(this);
        csbTj.setOnClickListener(this);
        ratingbarSmall.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
                aFloat = rating;
                // Matches Float.toString of the rating against half-step strings, so a rating of
                // 3.5 gives "3.5" and the third label. A value outside these strings leaves the
                // label unchanged, although aFloat is still updated.
                switch (Float.toString(rating)){
                    // Ratings from 0.0 through 1.5 share the lowest label. Each following band
                    // covers a whole step and its half, and 5.0 stands alone at the top.
                    case "1.0":
                    case "0.0":
                    case "0.5":
                    case "1.5":
                        tvPj.setText("非常不满意，质量差");
                        break;
                    case "2.0":
                    case "2.5":
                        tvPj.setText("不满意，回答质量差");
                        break;
                    case "3.0":
                    case "3.5":
                        tvPj.setText("回答一般，需要改善");
                        break;
                    case "4.0":
                    case "4.5":
                        tvPj.setText("比较满意，仍可改善");
                        break;
                    case "5.0":
                        tvPj.setText("非常满意，无可挑剔");
                        break;
                }

            }
        });


    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_clo:
                dismiss();
                break;
            // Dismisses first, then reports aFloat if a listener is set.
            case R.id.csb_tj:
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm(aFloat);
                }
                break;
        }
    }

    @Override
    protected void setData() {

    }

    public interface ClickListenerInterface {
        void doConfirm(float rating);
    }
}
