/*
 * Shows a bottom dialog with two optional text sections, each with its own title, filled from the
 * two strings given to the constructor. onStart sizes the window to full width and half the screen
 * height before the base class starts the dialog. onViewCreated hides any section whose string is
 * null or empty, shows the others with their text, and wires the close button to dismiss.
 */
package com.prinozo.mmcassistant.activity.doctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.view.BaseDialog;

public class DoctorDescDialog extends BaseDialog {

    private String mShangchangfangxiang;
    private String mGerenjianjie;

    /**
     * Either argument may be null or empty; that section and its title are then hidden rather than
     * shown blank.
     */
    public DoctorDescDialog(String shanchangfangxiang, String gerenjianjie) {
        mShangchangfangxiang = shanchangfangxiang;
        mGerenjianjie = gerenjianjie;
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_doctor_desc;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onStart() {
        // The dialog, its window and its attributes are each checked for null, so the sizing is
        // skipped instead of throwing when any of them is missing.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_dialog_top));
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    // Height is half the screen; for example, a 1920-pixel-tall screen gives a
                    // 960-pixel dialog, while the width fills the screen.
                    attributes.height = UiUtils.getScreenHeight() / 2;
                    attributes.gravity = gravity();
                    // gravity() returns BOTTOM in this class, so the bottom animation is always
                    // applied unless a subclass overrides gravity.
                    if (gravity() == Gravity.BOTTOM) {
                        window.setWindowAnimations(R.style.dialog_animation_bottom);
                    }
                    window.setAttributes(attributes);
                }
            }
        }
        // The base class's onStart is called after the window has been adjusted, so its own
        // start-up work sees these attributes.
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title1=view.findViewById(R.id.textview_title1);
        TextView title2=view.findViewById(R.id.textview_title2);
        TextView shanchangfangxiangView=view.findViewById(R.id.textview_shanchangfangxiang);
        TextView gerenjianjieView=view.findViewById(R.id.textview_gerenjianjie);
        // Each visibility change is also passed to VdsAgent, so the analytics library records the
        // same state as the view.
        if (TextUtils.isEmpty(mShangchangfangxiang)){
            title1.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) title1, View.GONE);
            shanchangfangxiangView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) shanchangfangxiangView, View.GONE);
        }else{
            title1.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) title1, View.VISIBLE);
            shanchangfangxiangView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) shanchangfangxiangView, View.VISIBLE);
            shanchangfangxiangView.setText(mShangchangfangxiang);
        }
        if (TextUtils.isEmpty(mGerenjianjie)){
            title2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) title2, View.GONE);
            gerenjianjieView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) gerenjianjieView, View.GONE);
        }else{
            title2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) title2, View.VISIBLE);
            gerenjianjieView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) gerenjianjieView, View.VISIBLE);
            gerenjianjieView.setText(mGerenjianjie);
        }
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        // Besides the close button, the back key can also dismiss the dialog.
        setCancelable(true);
    }
}
