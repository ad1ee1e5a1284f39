/*
 * Full-screen dialog that draws the string passed in as a CODE_128 barcode image. init inflates
 * the root view and stretches the window to the display size. initView reads its child views from
 * that root, so init must run before initView. setData builds the bitmap on a new background
 * thread and posts it to the UI thread, because the ImageView may only be touched there. Tapping
 * ll_1 closes the dialog, while touching outside it does not.
 */
package com.prinozo.mmcassistant.activity.wode;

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
import com.vise.utils.handler.HandlerUtil;
import com.prinozo.mmcassistant.R;
import com.king.zxing.util.CodeUtils;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;

public class BarCodeDialog extends LegacyBaseDialog implements View.OnClickListener {

    ImageView imageView;
    LinearLayout ll_1;
    Context context;
    String code;

    /**
     * Root view inflated in init; initView looks up iv_1 and ll_1 through it.
     */
    private View view;

    public BarCodeDialog(Context context, String code) {
        super(context);
        this.context = context;
        this.code = code;
    }


    @Override
    protected void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_darcode, null);
        setContentView(this.view);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // Width and height are taken from the display metrics, so the dialog window covers the
        // whole screen.
        p.width = d.widthPixels * 1;
        p.height = d.heightPixels * 1;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    @Override
    protected void initView() {
        imageView = view.findViewById(R.id.iv_1);
        ll_1 = view.findViewById(R.id.ll_1);
    }


    @Override
    protected void setListener() {
        ll_1.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            dismiss();
        });
    }

    @Override
    protected void setData() {
        new Thread(() -> {
            // Encodes the code as a 900×350-pixel CODE_128 bitmap away from the main thread.
            final Bitmap b = CodeUtils.createBarCode(code, BarcodeFormat.CODE_128, 900, 350, null, true);
            HandlerUtil.runOnUiThread(() -> imageView.setImageBitmap(b));
        }).start();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

}
