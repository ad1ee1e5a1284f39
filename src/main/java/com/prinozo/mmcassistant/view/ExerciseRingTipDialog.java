/*
 * Shows a centered, title-less tip dialog with three buttons. One button opens an external app by
 * its package name, or opens a browser download page when that app is not installed. Skip and
 * start each save the "no more tip" choice, dismiss the dialog, and then notify the optional
 * OnActionListener. shouldShowTip reads the same preference key that saveNoMoreTipPreference
 * writes.
 */
package com.prinozo.mmcassistant.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.preference.PrefMMKV;

public class ExerciseRingTipDialog extends Dialog {

    private static final String ZHAOGUAN_PACKAGE_NAME = "com.zhaoguan.ring";
    private static final String ZHAOGUAN_DOWNLOAD_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zhaoguan.ring";

    public interface OnActionListener {
        void onStartExercise();
        void onSkip();
    }

    private OnActionListener mListener;
    private Context mContext;
    private CheckBox mCbNoMoreTip;

    public ExerciseRingTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because the platform rejects it once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exercise_ring_tip);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Tapping outside cancels without saving the preference or calling the listener, since
        // only the skip and start handlers do either.
        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        mCbNoMoreTip = findViewById(R.id.cb_no_more_tip);

        TextView tvOpenApp = findViewById(R.id.tv_open_app);
        TextView tvSkip = findViewById(R.id.tv_skip);
        TextView tvStart = findViewById(R.id.tv_start);

        // The open-app button leaves the dialog showing and does not save the preference.
        tvOpenApp.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            openZhaoguanApp();
        });

        tvSkip.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Saving comes before dismiss and the callback, so a listener that calls shouldShowTip
            // already sees the new value.
            saveNoMoreTipPreference();
            dismiss();
            if (mListener != null) {
                mListener.onSkip();
            }
        });

        tvStart.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            saveNoMoreTipPreference();
            dismiss();
            if (mListener != null) {
                mListener.onStartExercise();
            }
        });
    }

    /**
     * Writes only when the box is ticked, so an unticked box leaves an earlier true value in
     * place.
     */
    private void saveNoMoreTipPreference() {
        if (mCbNoMoreTip != null && mCbNoMoreTip.isChecked()) {
            PrefMMKV.get().putBoolean("exercise_ring_tip_no_more", true);
        }
    }

    private void openZhaoguanApp() {
        boolean installed = isAppInstalled(ZHAOGUAN_PACKAGE_NAME);
        if (installed) {
            // A null launch intent, such as for a package with no launcher activity, means nothing
            // is started.
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(ZHAOGUAN_PACKAGE_NAME);
            if (intent != null) {
                // NEW_TASK is needed because mContext may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ZHAOGUAN_DOWNLOAD_URL));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * The package counts as installed when getPackageInfo returns, and as absent when it throws
     * NameNotFoundException.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The stored flag defaults to false, so the tip shows until a ticked checkbox has been saved.
     */
    public static boolean shouldShowTip() {
        return !PrefMMKV.get().getBoolean("exercise_ring_tip_no_more", false);
    }
}
