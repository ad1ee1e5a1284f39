package com.prinozo.mmcassistant.activity.home.todo.viewholder;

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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskService;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.TodoDataRefreshEvent;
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

import org.greenrobot.eventbus.EventBus;

public class TodoCommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * These views are protected so subclasses can set them. mTvAction, mTvContent and mIvImage are
     * null when the inflated layout has no view with their id, and bind skips each one that is
     * null.
     */
    protected ImageView mIvIcon;
    protected TextView mTvTitle;
    protected ShapeTextView mTvAction;
    protected TextView mTvContent;
    protected ImageView mIvImage;
    protected View mBottomLine;

    /**
     * Task from the latest bind. Click handlers and network callbacks read it when they run, not
     * when they were created.
     */
    protected TodoTaskInfo mBindTask;

    /**
     * Glide target of the image request from the latest bind, kept so the next bind can clear it.
     */
    private CustomTarget<Bitmap> mImageTarget;

    /**
     * True while no task-9 URL request is pending. It is set to false when a request starts and
     * back to true on success or error, so repeated taps send only one request at a time.
     */
    private boolean mGetTask9UrlReturn = true;

    public static TodoCommonViewHolder createViewHolder(ViewGroup parent, FragmentActivity activity){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_common, parent,
                false);
        return new TodoCommonViewHolder(view, activity);
    }

    /**
     * Activity passed to JumpHandler for navigation.
     */
    protected FragmentActivity mActivity;

    public TodoCommonViewHolder(@NonNull View itemView, FragmentActivity activity) {
        super(itemView);
        mActivity = activity;

        mIvIcon = itemView.findViewById(R.id.iv_todo_icon);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvAction = itemView.findViewById(R.id.tv_action);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mIvImage = itemView.findViewById(R.id.iv_image);
        mBottomLine = itemView.findViewById(R.id.view_bottom_line);

        // A tap anywhere on the row goes through clickTask, which subclasses may override.
        itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickTask();
        });
    }

    public void bind(TodoTaskInfo todoTaskInfo, boolean lastOne){
        mBindTask = todoTaskInfo;
        // The last row hides its divider with INVISIBLE rather than GONE, so the divider still
        // takes up its space.
        if(lastOne){
            mBottomLine.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mBottomLine, View.INVISIBLE);
        }else{
            mBottomLine.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mBottomLine, View.VISIBLE);
        }

        String finalUrl = PhotoUrlUtil.verifyUrl(todoTaskInfo.icon);
        Glide.with(itemView.getContext()).load(finalUrl).into(mIvIcon);

        mTvTitle.setText(todoTaskInfo.title);
        if(mTvContent != null){
            if(TextUtils.isEmpty(todoTaskInfo.content)){
                mTvContent.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvContent, View.GONE);
            }else{
                mTvContent.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvContent, View.VISIBLE);
                mTvContent.setText(todoTaskInfo.content);
            }
        }
        if(mTvAction != null){
            if(TextUtils.isEmpty(todoTaskInfo.buttonText)){
                mTvAction.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvAction, View.GONE);
            }else{
                mTvAction.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvAction, View.VISIBLE);
                mTvAction.setText(todoTaskInfo.buttonText);
                // When buttonJump is a Map, the button jumps straight to it and skips clickTask,
                // so that tap sends no click_task log and no finish report.
                if(todoTaskInfo.buttonJump instanceof Map){
                    mTvAction.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
                    mTvAction.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        JumpHandler.jump(mActivity, mBindTask.buttonJump);
                    });
                }else{
                    // Otherwise the button acts like a row tap. Its fill colour is set on every
                    // bind, with a separate colour for status 1, because holders are reused.
                    mTvAction.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        clickTask();
                    });
                    if(todoTaskInfo.status == 1){
                        mTvAction.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FDD8BC")).intoBackground();
                    }else{
                        mTvAction.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
                    }
                }
            }
        }

        if(mIvImage != null){
            // The image stays hidden until a bitmap arrives. Any request from an earlier bind is
            // cleared first so that its bitmap cannot appear in this reused row.
            mIvImage.setVisibility(View.GONE);
            if(mImageTarget != null){
                Glide.with(itemView.getContext()).clear(mImageTarget);
                mImageTarget = null;
            }
            if(!TextUtils.isEmpty(todoTaskInfo.image)){
                String finalImageUrl = PhotoUrlUtil.verifyUrl(todoTaskInfo.image);
                mImageTarget = Glide.with(itemView.getContext()).asBitmap().load(finalImageUrl).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int parentWidth = ScreenUtil.getScreenWidth(itemView.getContext());
                        Log.d("GlideLoadBitmap", "width:"+width+",height:"+height+",parentWidth:"+parentWidth);

                        // The width is the screen width less 75 dp, and the height keeps the
                        // bitmap's aspect ratio; multiplying before dividing keeps integer
                        // precision. For example, with a 1080 px screen where dip2px(75) gives
                        // 225, imageWidth is 855, and a 400x300 bitmap gets a height of
                        // 855*300/400 = 641.
                        int imageWidth = parentWidth-UiUtils.dip2px(75);
                        int imageHeight = imageWidth * height/width;

                        Log.d("GlideLoadBitmap", "width:"+width+",height:"+height+",imageWidth:"+imageWidth+",imageHeight:"+imageHeight);

                        ViewGroup.LayoutParams layoutParams = mIvImage.getLayoutParams();
                        layoutParams.width = imageWidth;
                        layoutParams.height = imageHeight;
                        mIvImage.setLayoutParams(layoutParams);
                        mIvImage.setVisibility(View.VISIBLE);
                        mIvImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        mIvImage.setImageDrawable(placeholder);
                    }
                });
            }
        }
    }

    /**
     * The order of the checks decides the follow-up: task type 9 first, then clickToast, then
     * jumpRealTime, then jump, and each match returns before the later checks. A fast click is
     * dropped before anything else, including the log and the finish report.
     */
    protected void clickTask(){
        if(FastCheckUtil.isFastClick()){
            return;
        }
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("task_type",""+mBindTask.taskType);
        properties.put("depart_id", ""+ CurrentUserInfo.get().deptId);
        properties.put("depart_name",CurrentUserInfo.get().deptName);
        LogTracker.log("click_task", properties);

        // The finish report is sent on every accepted tap, before any follow-up and whatever that
        // follow-up does.
        submitFinish();
        if(mBindTask.taskType == 9){
            // With an empty extra, or with a request still pending, a task-9 tap only reports the
            // finish.
            if(!TextUtils.isEmpty(mBindTask.extra) && mGetTask9UrlReturn){
                JsonObject object = new JsonObject();
                object.addProperty("extra", mBindTask.extra);
                mGetTask9UrlReturn = false;
                TodoTaskService todoTaskService = RetrofitServiceManager.getInstance().create(TodoTaskService.class);
                todoTaskService.getTaskUrl(object).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(o->{
                            mGetTask9UrlReturn = true;
                            if(o != null){
                                if(!TextUtils.isEmpty(o.surveyUrl)){
                                    WebViewActivity.jump(itemView.getContext(), o.surveyUrl, o.title == null ? "" : o.title, false);
                                }else if(!TextUtils.isEmpty(o.errorMsg)){
                                    ToastUtil.show(o.errorMsg);
                                }
                            }
                        }, throwable -> {
                            mGetTask9UrlReturn = true;
                        });
            }
            return;
        }
        if(!TextUtils.isEmpty(mBindTask.clickToast)){
            ToastUtil.show(mBindTask.clickToast);
            return;
        }
        // Builds /oc/task/loading with the task's id, date, type, department and bizId as query
        // values, then opens the H5 address from ServerUrl in WebViewActivity with an empty title.
        if(mBindTask.jumpRealTime){
            String baseUrl = "/oc/task/loading";
            String params = "id="+mBindTask.id+"&taskDate="+mBindTask.taskDate+"&taskType="+mBindTask.taskType+
                    "&deptId="+mBindTask.deptId+"&bizId="+mBindTask.bizId;
            String url = ServerUrl.getH5Url(baseUrl+"?"+params);
            WebViewActivity.jump(itemView.getContext(), url, "", false);
        }else if(mBindTask.jump != null){
            JumpHandler.jump(mActivity, mBindTask.jump);
        }
    }

    /**
     * Reports the bound task as done with status 1. A null bizId or taskDate is sent as an empty
     * string.
     */
    protected void submitFinish(){
        JsonObject finishObj = new JsonObject();
        finishObj.addProperty("id", mBindTask.id);
        finishObj.addProperty("bizId", mBindTask.bizId==null ? "":mBindTask.bizId);
        finishObj.addProperty("userId", mBindTask.userId);
        finishObj.addProperty("deptId", mBindTask.deptId);
        finishObj.addProperty("taskType", mBindTask.taskType);
        finishObj.addProperty("taskDate", mBindTask.taskDate != null ? mBindTask.taskDate : "");
        finishObj.addProperty("status", 1);

        TodoTaskService todoTaskService = RetrofitServiceManager.getInstance().create(TodoTaskService.class);
        todoTaskService.submitFinish(finishObj).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(o->{
                    if(mBindTask.clickRefresh){
                        EventBus.getDefault().post(new TodoDataRefreshEvent());
                    }
                }, throwable -> {
                });
    }
}
