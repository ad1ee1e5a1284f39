/*
 * Shows one to-do task row in a RecyclerView and handles taps on it. bind stores the task in
 * mBindTask and fills the icon, title, optional content, an action label coloured by status, and
 * an optional image scaled to the screen width. clickTask later reads that same mBindTask, so bind
 * must run before any tap. A tap logs a tracking event, stores the task id in a static field of
 * WenzhenTodoListFragment and reports completion for some task types. It then fetches a survey
 * link for type 9, or opens a loading web page or the jump payload for every other type.
 * Subclasses reuse these views and extend bind.
 */
package com.prinozo.mmcassistant.activity.wenzhen.todo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.wenzhen.WenzhenTodoListFragment;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskService;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskUrlResponse;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.EmptyResponse;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class TodoCommonViewHolder extends RecyclerView.ViewHolder {
    protected ImageView mIvIcon;
    protected TextView mTvTitle;
    protected ShapeTextView mTvAction;
    protected TextView mTvContent;
    protected ImageView mIvImage;
    protected View mBottomLine;

    /**
     * Task from the latest bind. The click handler and the async image callback both read it, and
     * the callback compares against it to detect that the holder was reused.
     */
    protected TodoTaskInfo mBindTask;

    /**
     * Host activity, passed to JumpHandler when a jump payload is opened.
     */
    protected FragmentActivity mActivity;

    /**
     * Guards against overlapping survey-link requests. It is cleared when a request starts and set
     * again in both the success and error callbacks, so a second tap while a request is in flight
     * does nothing.
     */
    private boolean mGetTask9UrlReturn = true;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself.
     */
    public static TodoCommonViewHolder createViewHolder(ViewGroup parent, FragmentActivity activity) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_common, parent, false);
        return new TodoCommonViewHolder(view, activity);
    }

    public TodoCommonViewHolder(View view, FragmentActivity activity) {
        super(view);
        mActivity = activity;
        mIvIcon = view.findViewById(R.id.iv_todo_icon);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvAction = view.findViewById(R.id.tv_action);
        mTvContent = view.findViewById(R.id.tv_content);
        mIvImage = view.findViewById(R.id.iv_image);
        mBottomLine = view.findViewById(R.id.view_bottom_line);

        // The listener is set once per holder and acts on whichever task was bound last.
        view.setOnClickListener(v -> {
            clickTask();
        });
    }

    public void bind(TodoTaskInfo task, boolean isLastOne) {
        mBindTask = task;

        // 底部分隔线，最后一个的时候就屏蔽掉
        if (isLastOne) {
            // INVISIBLE keeps the line's space, so the last row lays out at the same height as the
            // others.
            mBottomLine.setVisibility(View.INVISIBLE);
        }
        else {
            mBottomLine.setVisibility(View.VISIBLE);
        }

        String iconUrl = PhotoUrlUtil.verifyUrl(task.icon);
        // Loading into the ImageView replaces any earlier Glide request on that view, so a
        // recycled row ends up with this task's icon.
        Glide.with(itemView.getContext())
                .load(iconUrl)
                .into(mIvIcon);
        // 标题
        mTvTitle.setText(task.title);
        // 具体任务文案
        if (TextUtils.isEmpty(task.content)) {
            // TextUtils.isEmpty treats both null and "" as empty, so either one collapses the
            // content line.
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(task.content);
        }
        // 操作
        if (TextUtils.isEmpty(task.buttonText)) {
            mTvAction.setVisibility(View.GONE);
        } else {
            mTvAction.setVisibility(View.VISIBLE);
            mTvAction.setText(task.buttonText);
            // Only status 1 gets the completed colour; every other value, including 0 and unknown
            // codes, gets the pending colour.
            if (task.status == 1) { //已完成
                mTvAction.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#FDD8BC"))
                        .intoBackground();
            }else { //未完成
                mTvAction.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#FC9547"))
                        .intoBackground();
            }
        }

        // 有图片则按屏幕宽度显示
        if (mIvImage != null) {
            // 先隐藏，避免复用时显示旧的图片
            mIvImage.setVisibility(View.GONE);

            // Without an image nothing more happens, and the view stays hidden from the reset
            // above.
            if (!TextUtils.isEmpty(task.image)) {
                String imageUrl = PhotoUrlUtil.verifyUrl(task.image);
                // The bitmap goes to a CustomTarget instead of straight into the ImageView, so the
                // callback can read its pixel size and set the view size before showing it. This
                // target is not tied to the view, so a load started for an earlier task can still
                // finish after the row is rebound.
                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(imageUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                                        @Nullable Transition<? super Bitmap> transition) {
                                // Reference check: a bitmap that arrives after this holder was
                                // rebound to a different task is dropped, so it cannot appear on
                                // the wrong row.
                                if (mBindTask != task) {
                                    return;
                                }
                                int resourceWidth = resource.getWidth();
                                int resourceHeight = resource.getHeight();

                                int width = ScreenUtil.getScreenWidth(itemView.getContext());
                                Log.d("GlideLoadBitmap", "width:" + resourceWidth + ",height:" + resourceHeight
                                + ",parentWidth:" + width);
                                // 75 dp of horizontal room is converted to pixels for the current
                                // density and taken off the screen width.
                                int paddingWidth = UiUtils.dip2px(75);

                                // 计算图片宽高
                                int imageWidth = width - paddingWidth;
                                // Height keeps the bitmap's aspect ratio in integer arithmetic.
                                // Example: a 1080 px screen with dip2px(75) giving 225 yields a
                                // width of 855. A 400 x 300 bitmap then gets 855 * 300 / 400 = 641
                                // px, truncated from 641.25.
                                int imageHeight = imageWidth * resourceHeight / resourceWidth;
                                Log.d("GlideLoadBitmap", "width:" + resourceWidth + ",height:" + resourceHeight
                                        + ",imageWidth:" + imageWidth + ",imageHeight:" + imageHeight);

                                final ViewGroup.LayoutParams layoutParams = mIvImage.getLayoutParams();
                                layoutParams.width = imageWidth;
                                layoutParams.height = imageHeight;
                                // The params must be reassigned through setLayoutParams for the
                                // new size to trigger a relayout.
                                mIvImage.setLayoutParams(layoutParams);

                                // The view is made visible only after it is sized and filled, so
                                // it never shows at a stale size.
                                mIvImage.setVisibility(View.VISIBLE);
                                mIvImage.setImageBitmap(resource);
                            }
                        });
            }
        }
    }

    protected void clickTask() {
        // A rapid repeat tap is dropped before any logging, network call or navigation.
        if (FastCheckUtil.isFastClick()) {
            return;
        }

        // 点击任务埋点
        Map<String, Object> dataObject = new HashMap<>();
        // The tracking event records the task type plus the current user's department id and name.
        dataObject.put("task_type", mBindTask.taskType);
        dataObject.put("depart_id", CurrentUserInfo.get().deptId);
        dataObject.put("depart_name", CurrentUserInfo.get().deptName);
        LogTracker.log("click_task", dataObject);

        // This static field is shared with the list fragment. It is set before any request or
        // navigation, so it holds the tapped id whichever branch follows.
        WenzhenTodoListFragment.mClickTaskId = mBindTask.id;

        // Completion is reported on every tap before branching, and nothing waits for the result.
        submitFinish();

        if (mBindTask.taskType == 9) { // 调研，需要调用调研的接口获取链接
            // 请求未返回前不重复请求
            if (!TextUtils.isEmpty(mBindTask.extra) && mGetTask9UrlReturn) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("extra", mBindTask.extra);
                mGetTask9UrlReturn = false;
                RetrofitServiceManager.getInstance()
                        .create(TodoTaskService.class)
                        .getTaskUrl(jsonObject)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(new Consumer<TodoTaskUrlResponse>() {
                            @Override
                            public void accept(TodoTaskUrlResponse response) {
                                // The guard is reset first, so any outcome, including a null
                                // response, allows the next tap.
                                mGetTask9UrlReturn = true;
                                if (response != null) {
                                    // A non-empty surveyUrl takes priority, and errorMsg is shown
                                    // only when there is no URL; if both are empty nothing
                                    // happens. A null title is passed as "".
                                    if (!TextUtils.isEmpty(response.surveyUrl)) {
                                        WebViewActivity.jump(itemView.getContext(), response.surveyUrl, response.title == null ? "" : response.title, false);
                                    } else if (!TextUtils.isEmpty(response.errorMsg)) {
                                        ToastUtil.show(response.errorMsg);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // The error itself is ignored; only the guard is reset, so the
                                // user can tap again.
                                mGetTask9UrlReturn = true;
                            }
                        });
            }
        }
        else { // 其他走跳转
            // With jumpRealTime set, a loading web page is built from the task's id, date, type,
            // department and bizId, and the stored jump payload is not used.
            if (mBindTask.jumpRealTime) {
                String url = ServerUrl.getH5Url("/oc/task/loading?id=" + mBindTask.id + "&taskDate=" + mBindTask.taskDate + "&taskType=" + mBindTask.taskType + "&deptId=" + mBindTask.deptId + "&bizId=" + mBindTask.bizId);
                WebViewActivity.jump(itemView.getContext(), url, "", false);
            } else {
                // A null payload means the tap ends without navigation.
                if (mBindTask.jump != null) {
                    JumpHandler.jump(mActivity, mBindTask.jump);
                }
            }
        }
    }

    private void submitFinish() {
        // 是2，3，4，11类型提交接口，告知服务器完成。其他类型不需要服务器通知
        if (mBindTask.taskType == 2 || mBindTask.taskType == 3 || mBindTask.taskType == 4
                || mBindTask.taskType == 11) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", mBindTask.id);
            // A null bizId or taskDate is sent as an empty string, so the body always carries all
            // seven keys.
            jsonObject.addProperty("bizId", mBindTask.bizId == null ? "" : mBindTask.bizId);
            jsonObject.addProperty("userId", mBindTask.userId);
            jsonObject.addProperty("deptId", mBindTask.deptId);
            jsonObject.addProperty("taskType", mBindTask.taskType);
            jsonObject.addProperty("taskDate", mBindTask.taskDate != null ? mBindTask.taskDate : "");
            jsonObject.addProperty("status", 1); // 1表示完成

            // Success and failure are both ignored: a failed report is neither retried nor shown.
            RetrofitServiceManager.getInstance()
                    .create(TodoTaskService.class)
                    .submitFinish(jsonObject)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(new Consumer<EmptyResponse>() {
                        @Override
                        public void accept(EmptyResponse jsonObject) {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {

                        }
                    });
        }
    }
}
