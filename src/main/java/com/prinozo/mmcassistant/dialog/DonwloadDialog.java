/*
 * Shows the image at a URL in a centered dialog. Glide loads it into the ImageView in setData. A
 * tap on the save text passes the context and the same URL to DonwloadSaveImg.donwloadImg, then
 * closes the dialog.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.DonwloadSaveImg;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;

/**
 * Shows a picture (the invitation QR code) with a button that saves it to the gallery.
 */
public class DonwloadDialog extends LegacyBaseDialog implements View.OnClickListener {
    /**
     * The one URL that is both displayed and saved; it is fixed for the dialog's life.
     */
    private final String url;
    private View view;
    private ImageView iv_img;
    private TextView tv_save;

    public DonwloadDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void init() {
        view = setCenteredContentView(R.layout.dialog_donwload);
    }

    @Override
    protected void initView() {
        iv_img = view.findViewById(R.id.iv_img);
        tv_save = view.findViewById(R.id.tv_save);
    }

    @Override
    protected void setListener() {
        tv_save.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // The save step gets the URL, not this ImageView or its loaded picture.
        Glide.with(mContext).load(url).into(iv_img);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Starts the save before dismissing; tv_save is the only view with this listener.
        DonwloadSaveImg.donwloadImg(mContext, url);
        dismiss();
    }
}
