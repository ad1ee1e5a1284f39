package com.prinozo.mmcassistant.activity.home.todo.viewholder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeTextView;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.todo.player.TodoSportVideoActivity;
import com.prinozo.mmcassistant.activity.measure.ChooseSportActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyACallBack;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.view.ExerciseRingTipDialog;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TodoExerciseGuideViewHolder extends TodoCommonViewHolder {
    /**
     * Despite its name, this is a plain LinearLayout that the guide rows are added to by hand, so
     * it does not recycle views.
     */
    private LinearLayout mRecyclerView;

    public static TodoExerciseGuideViewHolder createViewHolder(ViewGroup parent, FragmentActivity activity) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_exercise_guide, parent, false);
        return new TodoExerciseGuideViewHolder(itemView, activity);
    }

    public TodoExerciseGuideViewHolder(@NonNull View itemView, FragmentActivity activity) {
        super(itemView, activity);
        mRecyclerView = itemView.findViewById(R.id.recyclerview);
        itemView.findViewById(R.id.tv_exercise_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userWeight = CurrentUserInfo.get().userInfo.weight;
                String userHeight = CurrentUserInfo.get().userInfo.height;
                // Both weight and height must be present to skip the sport selection screen,
                // although only the weight is passed on to the H5 page.
                if (TextUtils.isEmpty(userWeight) || TextUtils.isEmpty(userHeight)) {
                    ChooseSportActivity.jump(activity, null);
                } else {
                    // The other query parameters are sent with empty values. Only weight is
                    // filled, for example "...&scanDuration=&weight=60" when the stored weight is
                    // "60".
                    String url = "/sports/index?type=&date=&bizId=&videoDuration=&scanDuration=" + "&weight=" + userWeight;
                    WebViewActivity.jump(activity, ServerUrl.getH5Url(url), "", true);
                }
            }
        });
    }

    @Override
    public void bind(TodoTaskInfo todoTaskInfo, boolean isLastOne) {
        super.bind(todoTaskInfo, isLastOne);

        // A null list and an empty list are treated alike, and both hide the container.
        if (todoTaskInfo.exerciseGuidance != null && todoTaskInfo.exerciseGuidance.size() != 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // Old rows are cleared before new ones are added, because a recycled holder would
            // otherwise show the previous task's rows plus the new ones.
            mRecyclerView.removeAllViews();
            addViewsDynamically();
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void addViewsDynamically() {
        for (int i = 0; i < mBindTask.exerciseGuidance.size(); i++) {
            TodoTaskInfo.ExerciseGuide exerciseGuide = mBindTask.exerciseGuidance.get(i);

            // hasVideo decides between the two layouts and binders. Both branches give each row
            // the same full-width, 8dp top-margin layout params.
            if (exerciseGuide.hasVideo) {
	            // Inflate item layout dynamically
	            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_todo_exercise_guide_single_item, mRecyclerView, false);

	            // 为 itemView 绑定数据
	            bindData(itemView, exerciseGuide);

	            // Add the item view to your container view group
	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT,
			            LinearLayout.LayoutParams.WRAP_CONTENT
	            );
	            layoutParams.topMargin = UiUtils.dip2px(8);
	            itemView.setLayoutParams(layoutParams);
	            mRecyclerView.addView(itemView);
            } else {
	            // A guide without a video gets the text layout, and tapping it opens a web page
	            // instead of the video flow.
	            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_todo_exercise_guide_text_item, mRecyclerView, false);
	            bindTextData(itemView, exerciseGuide);

	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT,
			            LinearLayout.LayoutParams.WRAP_CONTENT
	            );
	            layoutParams.topMargin = UiUtils.dip2px(8);
	            itemView.setLayoutParams(layoutParams);
	            mRecyclerView.addView(itemView);
            }
        }
    }

    public void bindData(View itemView, TodoTaskInfo.ExerciseGuide exerciseGuide) {
        ImageView iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        ShapeTextView tv_goto = (ShapeTextView) itemView.findViewById(R.id.tv_goto);

        // The cover URL goes through PhotoUrlUtil.verifyUrl before Glide loads it.
        String s = PhotoUrlUtil.verifyUrl(exerciseGuide.videoCover);
        Glide.with(mActivity).load(s).into(iv_image);
        tv_name.setText(exerciseGuide.videoTitle);
        // An empty or null buttonText hides the button entirely. Otherwise the button shows that
        // text with a fill colour chosen by status.
        if (TextUtils.isEmpty(exerciseGuide.buttonText)) {
            tv_goto.setVisibility(View.GONE);
        } else {
            tv_goto.setVisibility(View.VISIBLE);
            tv_goto.setText(exerciseGuide.buttonText);

            // Status 1 gets one fill colour, and any other status value gets the other.
            if (exerciseGuide.status == 1) {
                tv_goto.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FDD8BC")).intoBackground();
            } else {
                tv_goto.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
            }
        }

        // The listener is set on the whole row, not on the button. Clicks that
        // FastCheckUtil.isFastClick flags are ignored.
        itemView.setOnClickListener(v -> {
            if (FastCheckUtil.isFastClick()) return;

            // The server check, and possibly the tip dialog, happen only when
            // ExerciseRingTipDialog.shouldShowTip() is true. Otherwise playback starts at once.
            if (!ExerciseRingTipDialog.shouldShowTip()) {
	            startExerciseVideo(exerciseGuide);
            } else {
	            checkZhgDataExist(exerciseGuide);
            }
        });
    }

    public void bindTextData(View itemView, TodoTaskInfo.ExerciseGuide exerciseGuide) {
        TextView tv_name = itemView.findViewById(R.id.tv_name);
        tv_name.setText(exerciseGuide.exerciseName);
        TextView tv_advice = itemView.findViewById(R.id.tv_advice);
        tv_advice.setText(exerciseGuide.exerciseAdvice);
        ShapeTextView tv_goto = (ShapeTextView) itemView.findViewById(R.id.tv_goto);
        if (TextUtils.isEmpty(exerciseGuide.buttonText)) {
            tv_goto.setVisibility(View.GONE);
        } else {
            tv_goto.setVisibility(View.VISIBLE);
            tv_goto.setText(exerciseGuide.buttonText);

            if (exerciseGuide.status == 1) {
                tv_goto.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FDD8BC")).intoBackground();
            } else {
                tv_goto.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
            }
        }
        itemView.setOnClickListener(v -> {
            if (FastCheckUtil.isFastClick()) return;
            // A text row with an empty jump URL does nothing on tap, although the button may still
            // be visible.
            if (!TextUtils.isEmpty(exerciseGuide.exerciseJumpUrl)) {
                WebViewActivity.jump(mActivity, exerciseGuide.exerciseJumpUrl, exerciseGuide.exerciseName, true);
            }
        });
    }

    /**
     * Asks the exist endpoint on the new-service base URL for the current environment. Only a
     * response whose "data" object has is_exist true shows the dialog. Any other parsed response
     * goes straight to playback.
     */
    private void checkZhgDataExist(TodoTaskInfo.ExerciseGuide exerciseGuide) {
        ViseHttp.GET("/api/v2/wechat/zhg_data/exist")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyACallBack<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            // The response object is turned back into a string and parsed again,
                            // so a missing "data" object counts the same as is_exist false.
                            JSONObject data = new JSONObject(response.toString()).optJSONObject("data");
                            if (data != null && data.optBoolean("is_exist", false)) {
                                showExerciseRingTipDialog(exerciseGuide);
                            } else {
                                startExerciseVideo(exerciseGuide);
                            }
                        } catch (Exception e) {
                            // A response that cannot be parsed is treated like a positive answer,
                            // so the tip is shown rather than skipped.
                            showExerciseRingTipDialog(exerciseGuide);
                        }
                    }

                    @Override
                    public void onMyError(int current, String msg) {
                        // A network or server error also shows the tip, so the user reaches
                        // playback through the dialog either way.
                        showExerciseRingTipDialog(exerciseGuide);
                    }
                });
    }

    private void showExerciseRingTipDialog(TodoTaskInfo.ExerciseGuide exerciseGuide) {
        ExerciseRingTipDialog dialog = new ExerciseRingTipDialog(mActivity);
        // Both dialog actions start the same video, so the dialog only delays playback and cannot
        // cancel it from these callbacks.
        dialog.setOnActionListener(new ExerciseRingTipDialog.OnActionListener() {
            @Override
            public void onStartExercise() {
                startExerciseVideo(exerciseGuide);
            }

            @Override
            public void onSkip() {
                startExerciseVideo(exerciseGuide);
            }
        });
        dialog.show();
    }

    private void startExerciseVideo(TodoTaskInfo.ExerciseGuide exerciseGuide) {
	    // The logged values are made strings with "" + concatenation. The department name and
	    // video id go in as stored.
	    Map<String, Object> map = new HashMap<>();
	    map.put("task_type", "" + mBindTask.taskType);
	    map.put("depart_id", "" + CurrentUserInfo.get().deptId);
	    map.put("depart_name", CurrentUserInfo.get().deptName);
	    map.put("content_id", exerciseGuide.videoId);
	    LogTracker.log("click_task", map);

	    Intent intent = new Intent(mActivity, TodoSportVideoActivity.class);
	    intent.putExtra("url", exerciseGuide.videoUrl);
	    intent.putExtra("cover", exerciseGuide.videoCover);
	    intent.putExtra("title", exerciseGuide.videoTitle);
	    intent.putExtra("bizId", exerciseGuide.bizId);
	    // The duration is put as an int extra, so the receiving activity has to read it with an
	    // int getter.
	    intent.putExtra("time", (int) exerciseGuide.videoTime);
	    intent.putExtra("startTab", exerciseGuide.exerciseCode);
	    intent.putExtra("measureDate", exerciseGuide.measureDate);
	    mActivity.startActivity(intent);
    }
}
