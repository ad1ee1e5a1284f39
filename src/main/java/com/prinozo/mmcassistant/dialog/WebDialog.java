/*
 * Shows a web page in a dialog that spans the screen width, loading the url given to the
 * constructor. init inflates the layout and sizes the window, initView looks up the WebView and
 * the close image in that layout, setListener wires the image, and setData configures the WebView
 * and starts the load. Only the close image dismisses the dialog.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;

public class WebDialog extends LegacyBaseDialog implements View.OnClickListener {

    WebView webView;
    ImageView imageView;

    private View view;
    String url;

    public WebDialog(Context context, String url) {
        super(context);
        this.url = url;

    }

    @Override
    protected void init() {

        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_web_layout, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 1); // 设置dialog宽度为屏幕宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }

    @Override
    protected void initView() {
        webView = view.findViewById(R.id.webView1);
        imageView = view.findViewById(R.id.iv);

    }

    @Override
    protected void setListener() {
        imageView.setOnClickListener(this);

    }

    @Override
    protected void setData() {
        // JavaScript, script-opened windows, DOM storage and file access are all switched on, so
        // the loaded page runs with those abilities.
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(true); //支持缩放
        ws.setJavaScriptEnabled(true); //启用js
        ws.setJavaScriptCanOpenWindowsAutomatically(true); //允许js打开新窗口
        ws.setBuiltInZoomControls(false); //不使用内置缩放工具
        // A wide viewport with overview mode fits the page's layout width to the screen.
        ws.setUseWideViewPort(true);  // 扩大比例的缩放
        ws.setLoadWithOverviewMode(true); //自适应屏幕

        // 1、设置可以使用HTML5的DOM Storage
        ws.setDomStorageEnabled(true);
        ws.setDomStorageEnabled(true);
        // 2、允许文件访问，设置Application缓存API可用
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);

        webView.loadUrl(url);
        // Reports the same load to VdsAgent after the WebView starts it.
        VdsAgent.loadUrl((View) webView, url);
    }


    @Override public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv) {
            dismiss();
        }
    }
}
