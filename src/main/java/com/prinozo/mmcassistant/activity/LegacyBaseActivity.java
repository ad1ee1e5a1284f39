/*
 * Base activity that locks each screen to portrait with pan-style soft input, lifts StrictMode
 * thread checks, tracks live instances in a static list and owns one ProgressDialog per activity.
 */
package com.prinozo.mmcassistant.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.prinozo.mmcassistant.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class LegacyBaseActivity extends AppCompatActivity {
    public boolean               isWhiteStatus = true;
    public ProgressDialog        progressDialog;
    static float                 fontScale = 1f;
    /**
     * Each instance adds itself in onCreate and removes itself in onDestroy, so the list holds
     * created, not yet destroyed activities.
     */
    public static List<LegacyBaseActivity> activityList          = new ArrayList<LegacyBaseActivity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set Default to Portrait Only
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Decide not to resize main layout
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // permitAll turns off every thread-policy check, so disk or network work on the main
        // thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        activityList.add(this);
        progressDialog = new ProgressDialog(this);
    }

    public void hideKeyBoard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void showProgress() {
        // Re-creates the dialog if the field was cleared, so showing never hits null.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, setting the soft-input state to always hidden.
        hideKeyBoard();
        activityList.remove(this);
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    public void startActivity(Class<? extends AppCompatActivity> cls) {
        startActivity(new Intent(this, cls));
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lowering alpha fades the whole window; FLAG_DIM_BEHIND is added on every call, even at
        // full alpha.
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
