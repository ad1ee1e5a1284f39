/*
 * Shows the given string as a CODE_128 barcode in a dialog sized to the whole screen. Tapping the
 * ll_1 area closes it. The bitmap is generated on a background thread and then set on the UI
 * thread, so the image view stays empty until generation finishes.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.king.zxing.util.CodeUtils;
import com.vise.utils.handler.HandlerUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;

public class BarCodeDialog extends LegacyBaseDialog implements View.OnClickListener{
    Context context;
    String code;
    private View view;
    ImageView imageView;
    LinearLayout ll_1;

    public BarCodeDialog(Context context, String code) {
        super(context);
        this.context = context;
        this.code = code;
    }

    @Override
    protected void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_darcode,null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕
        // Width and height both take the full display size in pixels; the factor of 1 leaves them
        // unchanged.
        lp.width = (int) (d.widthPixels * 1); // 宽度
        lp.height = (int) (d.heightPixels * 1); // 高度
        lp.gravity= Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void initView() {
        imageView = view.findViewById(R.id.iv_1);
        ll_1 = view.findViewById(R.id.ll_1);
    }

    @Override
    protected void setListener() {
        // Closing is wired only to ll_1. The onClick below is never registered on any view here.
        ll_1.setOnClickListener(e->{
            VdsAgent.lambdaOnClick(e);
            dismiss();
        });
    }

    @Override
    protected void setData() {
        new Thread(()->{
            // Builds a 900 by 350 pixel CODE_128 bitmap from code, off the main thread so the
            // encoding does not block the UI.
            Bitmap barcode =CodeUtils.createBarCode(code, BarcodeFormat.CODE_128,900, 350,null,true);
            // Views may only be touched on the UI thread, so setting the bitmap is posted back
            // there.
            HandlerUtil.runOnUiThread(()->{
                imageView.setImageBitmap(barcode);
            });
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Only reports the click to the tracking agent and does nothing else.
        VdsAgent.onClick(this, view);
    }
}
