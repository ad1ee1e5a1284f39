/*
 * Shows up to three health-education entries in a to-do card, using three fixed slots of
 * container, title, cover, play icon and read badge. bind hides every slot and then fills one slot
 * for each of the first three list entries. A tap opens the content as a portrait video or a web
 * page, logs the click and reports the read to the server without using the reply.
 */
package com.prinozo.mmcassistant.activity.home.todo.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.hjq.shape.view.ShapeTextView;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskService;
import com.prinozo.mmcassistant.activity.legacyplayer.PortraitVideoActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class TodoJianKangKepuViewHolder extends TodoCommonViewHolder {
    /**
     * The three numbered field groups map one to one onto slots 1 to 3 of the layout. Entries past
     * the third have no slot.
     */
    private ViewGroup mVGContainer1;
    private TextView mTVContent1;
    private ImageView mIVContent1;
    private ImageView mIVContentPlay1;
    private ShapeTextView mTvRead1;

    private ViewGroup mVGContainer2;
    private TextView mTVContent2;
    private ImageView mIVContent2;
    private ImageView mIVContentPlay2;
    private ShapeTextView mTvRead2;

    private ViewGroup mVGContainer3;
    private TextView mTVContent3;
    private ImageView mIVContent3;
    private ImageView mIVContentPlay3;
    private ShapeTextView mTvRead3;

    public static TodoJianKangKepuViewHolder createViewHolder(ViewGroup parent, FragmentActivity activity) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_jiankang_kepu, parent, false);
        return new TodoJianKangKepuViewHolder(itemView, activity);
    }

    public TodoJianKangKepuViewHolder(@NonNull View itemView, FragmentActivity activity) {
        super(itemView, activity);
        mVGContainer1 = itemView.findViewById(R.id.ll_content1);
        mTVContent1 = itemView.findViewById(R.id.tv_content1);
        mIVContent1 = itemView.findViewById(R.id.iv_content1);
        mIVContentPlay1 = itemView.findViewById(R.id.iv_content1_play);
        mTvRead1 = itemView.findViewById(R.id.tv_read1);

        mVGContainer2 = itemView.findViewById(R.id.ll_content2);
        mTVContent2 = itemView.findViewById(R.id.tv_content2);
        mIVContent2 = itemView.findViewById(R.id.iv_content2);
        mIVContentPlay2 = itemView.findViewById(R.id.iv_content2_play);
        mTvRead2 = itemView.findViewById(R.id.tv_read2);

        mVGContainer3 = itemView.findViewById(R.id.ll_content3);
        mTVContent3 = itemView.findViewById(R.id.tv_content3);
        mIVContent3 = itemView.findViewById(R.id.iv_content3);
        mIVContentPlay3 = itemView.findViewById(R.id.iv_content3_play);
        mTvRead3 = itemView.findViewById(R.id.tv_read3);
    }

    @Override
    public void bind(TodoTaskInfo todoTaskInfo, boolean isLastOne) {
        super.bind(todoTaskInfo, isLastOne);
        // All slots are hidden first so that a recycled holder does not keep showing stale
        // entries. For example, a list of 2 shows slots 1 and 2 while slot 3 stays hidden.
        mVGContainer1.setVisibility(View.GONE);
        mVGContainer2.setVisibility(View.GONE);
        mVGContainer3.setVisibility(View.GONE);
        int size = 0;
        // A null list is treated as size 0, which leaves all three slots hidden.
        if (todoTaskInfo.healthEducations != null) {
            size = todoTaskInfo.healthEducations.size();
        }
        if (size >= 1) {
            // Status 0 hides the read badge, and any other status shows it.
            if (todoTaskInfo.healthEducations.get(0).status == 0) {
                mTvRead1.setVisibility(View.GONE);
            } else {
                mTvRead1.setVisibility(View.VISIBLE);
            }
            bindContent(mTVContent1, mIVContent1, mIVContentPlay1, mVGContainer1, todoTaskInfo.healthEducations.get(0));
        }
        if (size >= 2) {
            if (todoTaskInfo.healthEducations.get(1).status == 0) {
                mTvRead2.setVisibility(View.GONE);
            } else {
                mTvRead2.setVisibility(View.VISIBLE);
            }
            bindContent(mTVContent2, mIVContent2, mIVContentPlay2, mVGContainer2, todoTaskInfo.healthEducations.get(1));
        }
        if (size >= 3) {
            if (todoTaskInfo.healthEducations.get(2).status == 0) {
                mTvRead3.setVisibility(View.GONE);
            } else {
                mTvRead3.setVisibility(View.VISIBLE);
            }
            bindContent(mTVContent3, mIVContent3, mIVContentPlay3, mVGContainer3, todoTaskInfo.healthEducations.get(2));
        }
    }

    /**
     * Makes the slot visible and fills it from one entry. Type 3 content is treated as video: it
     * shows the play overlay and opens PortraitVideoActivity on tap. Every other type opens in a
     * web view.
     */
    private void bindContent(TextView tv, ImageView iv, ImageView iv_play, ViewGroup vg, TodoTaskInfo.HealthEducation content) {
        vg.setVisibility(View.VISIBLE);
        tv.setText(content.title);
        String s = PhotoUrlUtil.verifyUrl(content.cover);
        Glide.with(itemView.getContext()).load(s).into(iv);
        if (content.type == 3) {
            iv_play.setVisibility(View.VISIBLE);
        } else {
            iv_play.setVisibility(View.GONE);
        }
        vg.setOnClickListener(v -> {
            // Clicks that FastCheckUtil.isFastClick flags are ignored, so the navigation, logging
            // and read report below do not run for them.
            if (FastCheckUtil.isFastClick()) return;

            if (content.type == 3) {
            	Intent intent = new Intent(itemView.getContext(), PortraitVideoActivity.class);
            	intent.putExtra("url", content.url);
            	itemView.getContext().startActivity(intent);
            } else {
            	// Non-video content opens with a fixed page title and false as the last argument,
            	// unlike the exercise card, which passes true.
            	WebViewActivity.jump(itemView.getContext(), content.url, "示例应用", false);
            }

	        // Logging and the read report run after navigation has already started, and for each
	        // non-ignored tap, including repeats on content already read.
	        Map<String, Object> map = new HashMap<>();
	        map.put("task_type", "" + mBindTask.taskType);
	        map.put("depart_id", "" + CurrentUserInfo.get().deptId);
	        map.put("depart_name", CurrentUserInfo.get().deptName);
	        map.put("content_id", content.id + "");
	        LogTracker.log("click_task", map);
	        JsonObject request = new JsonObject();
	        request.addProperty("taskId", mBindTask.id);
	        request.addProperty("contentId", content.id);
	        // Both the success and error handlers are empty, so the badge shown here is not
	        // updated until the task data is bound again.
	        RetrofitServiceManager.getInstance().create(TodoTaskService.class).submitEducationRead(request)
			        .compose(ResponseTransformer.handleResult())
			        .compose(SchedulerProvider.getInstance().applySchedulers())
			        .subscribe(response -> {

			        }, throwable -> {

			        });
        });
    }
}
