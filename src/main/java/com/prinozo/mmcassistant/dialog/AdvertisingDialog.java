/*
 * Shows a centred dialog that loads an image from the given URL into one view. Tapping that image
 * closes the dialog and calls the optional confirm listener. A second view only closes the dialog.
 * initView, setListener and setData all use the view inflated in init, so init has to run before
 * them.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;

public class AdvertisingDialog extends LegacyBaseDialog implements View.OnClickListener{
    Context context;
    String url;
    private View view;
    ImageView iv_1,iv_2;
    private ClickListenerInterface clickListenerInterface;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public AdvertisingDialog(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }

    @Override
    protected void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_advertising, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the screen width in pixels, so a 1080 px wide screen gives 864 px.
        // The height is left to the layout.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels*0.8);
        lp.gravity= Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void initView() {
        iv_1 = view.findViewById(R.id.iv_1);
        iv_2 = view.findViewById(R.id.iv_2);
    }

    @Override
    protected void setListener() {
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Glide loads with the context passed to the constructor, while init inflates with the
        // base class's mContext.
        Glide.with(context).load(url).into(iv_1);
    }

    @Override
    public void onClick(View view) {
        // Hands the click to the GrowingIO tracking agent before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.iv_1:
                // The dialog is dismissed before the callback runs. doConfirm is skipped when no
                // listener has been set.
                dismiss();
                if (clickListenerInterface!=null){
                    clickListenerInterface.doConfirm();
                }
                break;
            case R.id.iv_2:
                dismiss();
                break;

        }
    }
}
