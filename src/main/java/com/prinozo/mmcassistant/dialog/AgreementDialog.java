package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.view.CustomWebView;

/**
 * Agreement dialog that shows a web page with decline and accept buttons; declining the consent
 * form or pressing back ends the whole process.
 */
public class AgreementDialog extends LegacyBaseDialog implements View.OnClickListener {
    Context context;
    String url;
    View title;
    View view;
    TextView left_button, right_button;
    CustomWebView wb_1;
    private ClickListenerInterface clickListenerInterface;
    boolean hideTitle;


    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public AgreementDialog(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    /**
     * The flag is unboxed into hideTitle, so passing null throws here.
     */
    public AgreementDialog(Context context, String url, Boolean b) {
        super(context);
        this.context = context;
        this.url = url;
        this.hideTitle = b;
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }

    @Override
    protected void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.agreement_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the screen width, e.g. 720 px gives 576 px.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void initView() {
        wb_1 = view.findViewById(R.id.wb_1);
        left_button = view.findViewById(R.id.left_button);
        right_button = view.findViewById(R.id.right_button);
        title = view.findViewById(R.id.titleView);
        // Must run after titleView is looked up; hiding with GONE also removes its space from the
        // layout.
        if (hideTitle){
            title.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(title, View.GONE);
        }
    }

    @Override
    protected void setListener() {
        left_button.setOnClickListener(this);
        right_button.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        WebSettings settings = wb_1.getSettings();
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false); //设置原生缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//缩放至全屏
        settings.setDomStorageEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // Mixed content mode only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wb_1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Zero is fully transparent, letting the dialog background show through the page.
        wb_1.setBackgroundColor(0);
        wb_1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wb_1.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.left_button:
                dismiss();
                // Only the consent form page ends the process on decline; any other URL just
                // closes.
                if (url.endsWith("mmc/consent_form.html")) {
                    int pid = android.os.Process.myPid();    //获取已知的进程pid
                    android.os.Process.killProcess(pid);   //杀死该应用进程
                    System.exit(0);
                }

                break;
            case R.id.right_button:
                dismiss();
                // The URL suffix decides which preference key records acceptance, "agreement" for
                // the consent form and "read_agree" otherwise.
                if (url.endsWith("mmc/consent_form.html")) {
                    SPUtils.put(context, "agreement", true);
                } else {
                    SPUtils.put(context, "read_agree", true);
                }
                // Preferences are written before the callback runs, so the callback already sees
                // the accepted state.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
                break;

        }
    }

    /**
     * Back is not a plain cancel here: it always kills the process, whatever URL is shown.
     */
    @Override
    public void onBackPressed() {
        int pid = android.os.Process.myPid();    //获取已知的进程pid
        android.os.Process.killProcess(pid);   //杀死该应用进程
        System.exit(0);
    }
}
