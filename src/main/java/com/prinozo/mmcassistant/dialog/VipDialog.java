/*
 * Shows a VIP prompt across the screen width with a close icon, an intro-video link and a confirm
 * area. init inflates the layout and sizes the window; initView then looks up the three views in
 * that layout and starts a request for the intro video address, and setListener routes all three
 * to onClick. The network callback writes url and the video tap reads it, so a tap before the
 * response arrives opens FullScreenActivity with an empty url. Confirming calls the caller's
 * doConfirm before cancelling the dialog.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;
import com.prinozo.mmcassistant.model.VideoIntroduction;
import com.prinozo.mmcassistant.activity.legacyplayer.FullScreenActivity;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

/**
 * VIP弹窗
 */
public class VipDialog extends LegacyBaseDialog implements View.OnClickListener {

    private View view;


    private TextView tvVipIntroduceVideo;

    ImageView imageView;

    /**
     * Empty until getVideoData's response arrives; each later response overwrites it.
     */
    String url = "";

    private View v_lj;


    public VipDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        v_lj = view.findViewById(R.id.v_lj);
        imageView = view.findViewById(R.id.iv_clo);
        tvVipIntroduceVideo = view.findViewById(R.id.tv_vip_introduce_video);
        // Each initView call issues one request, and its result lands in url asynchronously.
        getVideoData();
    }

    @Override
    protected void setListener() {
        imageView.setOnClickListener(this);
        v_lj.setOnClickListener(this);
        tvVipIntroduceVideo.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_layout, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 1); // 设置dialog宽度为屏幕宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }


    /**
     * 自定义监听器对外提供的接口
     */
    public interface ClickListenerInterface {
        void doConfirm();
    }

    private ClickListenerInterface clickListenerInterface;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_clo:
                dismiss();
                break;
            case R.id.tv_vip_introduce_video:
                Intent intent = new Intent(getContext(), FullScreenActivity.class);
                intent.putExtra("url", url);
                getContext().startActivity(intent);
                break;
            case R.id.v_lj:

                // The callback runs before cancel, while the dialog is still showing.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
                cancel();
                break;
        }
    }

    /**
     * 获取VIP弹窗视频
     */
    private void getVideoData(){
        // The base address is chosen by ENV_TYPE counted from 1: ENV_TYPE 1 takes
        // NEW_SERVICE_URLS[0], and 2 takes [1].
        ViseHttp.GET("api/v4/video")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1])
                .request(new MyACallBack<VideoIntroduction>() {
                    @Override
                    public void onResponse(VideoIntroduction data) {
                       // Only this response path writes url, so if onResponse is never called, url
                       // keeps its previous value.
                       url = data.getData().getVideo_url();
                    }
                });

    }
}
