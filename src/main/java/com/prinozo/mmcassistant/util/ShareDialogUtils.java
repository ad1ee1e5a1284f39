/*
 * Shows a centered share dialog filled from an optional CanShareInfoBean.DataBean and hands clicks
 * on chosen views back to the caller. The constructor only stores its arguments. onCreate runs
 * when the dialog is first created, and it inflates the layout, sizes the window, fills in the
 * avatar, name, titles, points and date, and wires each id in listenedItem to onClick. onClick
 * closes the dialog and forwards the clicked view to the OnCenterItemClickListener, which has to
 * be set before any click.
 */
package com.prinozo.mmcassistant.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.CanShareInfoBean;

public class ShareDialogUtils extends Dialog implements View.OnClickListener{
    private Context context;
    private int layoutResID;
    private int[] listenedItem;

    private OnCenterItemClickListener listener;
    private CanShareInfoBean.DataBean dataBean;
    public interface OnCenterItemClickListener{
        void OnCenterItemClick(ShareDialogUtils dialog, View view);
    }

    /**
     * dataBean may be null; the share fields then keep whatever the layout shows, while the date
     * line is filled either way.
     */
    public ShareDialogUtils(Context context, int layoutResID, int[] listenedItem, CanShareInfoBean.DataBean dataBean) {
        super(context, R.style.myDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
        this.dataBean = dataBean;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        this.setContentView(layoutResID);
        // A transparent background lets the layout's own shape show through. The width set next is
        // 8/9 of the screen in integer math, multiplying first: a 1080-pixel screen gives 1080 * 8
        // / 9 = 960.
        window.setBackgroundDrawable(new ColorDrawable(0));

        //设置宽度
        window.setLayout(DensityUtil.getScreenWidth(context)*8/9, WindowManager.LayoutParams.MATCH_PARENT);
        // 填充分享信息
        if (dataBean != null) {
            ImageView head = findViewById(R.id.iv_head);
            // The avatar is cropped to a circle, with mine_header shown while it loads.
            Glide.with(context).load(dataBean.getHead_image_url()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.mine_header).into(head);
            ((TextView)findViewById(R.id.tv_name)).setText(dataBean.getNickname());
            ((TextView)findViewById(R.id.tv_title)).setText(dataBean.getTitle());
            ((TextView)findViewById(R.id.tv_tip2)).setText(dataBean.getSub_title());
            ((TextView)findViewById(R.id.tv_value)).setText("+" + dataBean.getMission_points());
        }

        ((TextView)findViewById(R.id.tv_con)).setText(DateUtils.getCurrentDate() + "/" +  DateUtils.getWeek());

        this.setCanceledOnTouchOutside(true);

        window.setGravity(Gravity.CENTER);

        // Each id must exist in layoutResID, because findViewById's result is used without a null
        // check.
        for (int id : listenedItem) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The dialog is dismissed before the callback runs, so the listener sees it already
        // closing.
        this.dismiss();
        listener.OnCenterItemClick(this,v);
    }
}
