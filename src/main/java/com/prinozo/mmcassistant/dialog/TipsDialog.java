/*
 * Shows a popup image that Glide loads from url. Tapping the image opens TipDetailActivity with
 * the same url under the "url" extra and closes the popup, while the close icon only closes it.
 * All setup happens in init, and the other three hooks are left empty.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;
import com.prinozo.mmcassistant.ui.home.TipDetailActivity;

public class TipsDialog extends LegacyBaseDialog {

    private View view;
    private String url;

    public TipsDialog(Context context, String url) {
        super(context);
        this.url = url;

    }


    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void setData() {

    }

    @Override
    protected void init() {

        view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_tips, null);

        // The image doubles as the link, so one tap both navigates and dismisses.
        ImageView imageView = view.findViewById(R.id.iv_tip);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Intent intent = new Intent(mContext, TipDetailActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
                dismiss();

            }
        });

        ImageView iv_close = view.findViewById(R.id.iv_close);


        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image;
        // the radius is 8 passed through dip2px and truncated to int.
        Glide.with(mContext)
                .load(url)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(),
                                new RoundedCorners((int) dip2px(8))))
                .into(imageView);


        /**设置点击事件的监听器*/
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                VdsAgent.onClick(this, v);

                dismiss();


            }
        });

        setContentView(view);

        // Unlike the other dialogs in this package, a tap outside closes this one.
        setCanceledOnTouchOutside(true);

    }
}
