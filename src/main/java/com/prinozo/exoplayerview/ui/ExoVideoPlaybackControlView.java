package com.prinozo.exoplayerview.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls over an ExoVideoView: the back and feedback buttons and the title at the top, the
 * watchers' pictures, and while paused the cover with the title of the video to come.
 */
public class ExoVideoPlaybackControlView extends FrameLayout {

    /** The whole list has played; i is the 1-based number of the last video. */
    public interface OnPlayFinishClickListener {
        void onPlayFinishClick(int i);
    }

    /** A video of the list has played and the next one starts; i is the 1-based number of the next. */
    public interface OnASecontionFinishClickListener {
        void onASecontionFinishClickListener(int i);
    }

    final TextView back;
    final TextView feedBack;
    final TextView title;
    final FrameLayout stopLayout;
    final ImageView stopImg;
    final TextView stopTitle;
    final List<ImageView> imgs = new ArrayList<>();

    public ExoVideoPlaybackControlView(Context context) {
        super(context);
        LinearLayout top = new LinearLayout(context);
        back = text(context, "返回");
        title = text(context, "");
        feedBack = text(context, "反馈");
        top.addView(back);
        top.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        top.addView(feedBack);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout watchers = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            ImageView img = new ImageView(context);
            imgs.add(img);
            int size = (int) (32 * getResources().getDisplayMetrics().density);
            watchers.addView(img, new LinearLayout.LayoutParams(size, size));
        }
        addView(watchers, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        stopLayout = new FrameLayout(context);
        stopImg = new ImageView(context);
        stopImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        stopLayout.addView(stopImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stopTitle = text(context, "");
        stopLayout.addView(stopTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(stopLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
