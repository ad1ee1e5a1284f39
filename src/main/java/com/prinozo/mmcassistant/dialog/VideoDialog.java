/*
 * Plays a video in a dialog that spans the screen width. init inflates the layout and sizes the
 * window, and initView reads the player from that inflated view, so init has to have run first or
 * view is null. setData points the player at a fixed address and attaches a controller assembled
 * from prepare, completion, error, playback-bar and gesture components. onStop releases the
 * player, and the click handler only forwards to VdsAgent.
 */
package com.prinozo.mmcassistant.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;
import xyz.doikki.videocontroller.component.PrepareView;

public class VideoDialog extends LegacyBaseDialog implements View.OnClickListener {
    private View view;
    String URl = "";
    VideoView videoView;
    Activity activity;

    public VideoDialog(Activity context) {
        super(context);
        this.activity = context;

    }

    @Override
    protected void initView() {

        videoView = view.findViewById(R.id.player);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setData() {
        // The address is fixed here; the dialog takes no URL from its caller.
        URl = "http://vfx.mtime.cn/Video/2019/03/14/mp4/190314223540373995.mp4";
        //准备播放界面
        PrepareView prepareView = new PrepareView(activity);
        //显示封面图片
        ImageView thumb = prepareView.findViewById(R.id.thumb);
        Glide.with(activity).load(R.mipmap.rectangle).into(thumb);
        prepareView.setClickStart();

        videoView.setUrl(URl);
        StandardVideoController controller = new StandardVideoController(activity);
        //添加默认控制组件，标题为空
        controller.addDefaultControlComponent("", false);
        //设置播放结束的控制栏
        controller.addControlComponent(new CompleteView(activity));
        //添加错误播放显示的控制栏
        controller.addControlComponent(new ErrorView(activity));
        //播放显示界面与底部控制栏
        VodControlView vodControlView = new VodControlView(activity);
        controller.addControlComponent(prepareView);
        controller.addControlComponent(vodControlView);
        //手势控制
        controller.addControlComponent(new GestureView(activity));
        // Attached after all components are added, so the player receives the fully assembled
        // controller.
        videoView.setVideoController(controller);

    }

    @Override
    protected void init() {
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.video_dialog, null);
        setContentView(view);
        // A touch outside does not close the dialog.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplying by 1 keeps the full screen width in pixels, e.g. 1080 on a 1080-pixel-wide
        // display.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 1); // 设置dialog宽度为屏幕宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // videoView stays null if initView never ran, so the check avoids a crash when the dialog
        // stops before setup.
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }


}
