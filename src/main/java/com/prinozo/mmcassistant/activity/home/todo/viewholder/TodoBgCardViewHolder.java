package com.prinozo.mmcassistant.activity.home.todo.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.shape.view.ShapeTextView;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.util.FastCheckUtil;

import java.util.HashMap;
import java.util.Map;

public class TodoBgCardViewHolder extends TodoCommonViewHolder {

    /**
     * Views of the cgm panel. mCgmGroup is the container whose visibility shows or hides the whole
     * panel, and the mBgm fields below do the same for the bgm panel.
     */
    private ViewGroup mCgmGroup;
    private TextView mTvCgmTitle;
    private ShapeTextView mTvCgmAction;
    private TextView mTvCgmContent;
    private ViewGroup mBgmGroup;
    private TextView mTvBgmTitle;
    private ShapeTextView mTvBgmAction;
    private TextView mTvBgmContent;

    /**
     * Inflates item_todo_bg_card without attaching it to the parent, because RecyclerView attaches
     * item views itself, and passes on the activity that jumps need.
     */
    public static TodoBgCardViewHolder createViewHolder(ViewGroup parent, FragmentActivity activity){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_bg_card, parent,
                false);
        return new TodoBgCardViewHolder(view, activity);
    }

    public TodoBgCardViewHolder(View itemView, FragmentActivity activity) {
        super(itemView, activity);

        mCgmGroup = itemView.findViewById(R.id.ll_cgm);
        mTvCgmTitle = itemView.findViewById(R.id.tv_cgm_title);
        mTvCgmAction = itemView.findViewById(R.id.tv_cgm_action);
        mTvCgmContent = itemView.findViewById(R.id.tv_cgm_content);

        mBgmGroup = itemView.findViewById(R.id.ll_bgm);
        mTvBgmTitle = itemView.findViewById(R.id.tv_bgm_title);
        mTvBgmAction = itemView.findViewById(R.id.tv_bgm_action);
        mTvBgmContent = itemView.findViewById(R.id.tv_bgm_content);
    }

    @Override
    public void bind(TodoTaskInfo todoTaskInfo, boolean lastOne) {
        // Must run first: it stores mBindTask and sets the task title, which the card title below
        // may replace.
        super.bind(todoTaskInfo, lastOne);

        // Both panels start hidden on every bind and each is shown again only when an item of its
        // type is found. A card with null items, no items or only unknown types therefore shows
        // neither panel.
        mCgmGroup.setVisibility(View.GONE);
        // Each visibility change is also reported to VdsAgent with the same value.
        VdsAgent.onSetViewVisibility(mCgmGroup, View.GONE);
        mBgmGroup.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mBgmGroup, View.GONE);
        if(todoTaskInfo.bgMonitorCard != null){
            // An empty card title keeps the task title already set by the base bind.
            if(!TextUtils.isEmpty(todoTaskInfo.bgMonitorCard.title)){
                mTvTitle.setText(todoTaskInfo.bgMonitorCard.title);
            }

            if(todoTaskInfo.bgMonitorCard.items != null){
                // Items are applied in list order. If two items share a type, the later one
                // overwrites the earlier one's text and listener on the same views.
                for(TodoTaskInfo.BloodSugarInfo info : todoTaskInfo.bgMonitorCard.items){
                    // The match is exact and case-sensitive, and an item with a null type is
                    // skipped.
                    if(info.type != null && info.type.equals("cgm")){
                        mCgmGroup.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mCgmGroup, View.VISIBLE);
                        // The title is cleared when it is empty so that text from a task bound
                        // earlier does not stay on screen.
                        if(!TextUtils.isEmpty(info.title)){
                            mTvCgmTitle.setText(info.title);
                        }else{
                            mTvCgmTitle.setText("");
                        }

                        // With no button text the button is hidden, and a hidden view receives no
                        // taps.
                        if(TextUtils.isEmpty(info.buttonText)){
                            mTvCgmAction.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mTvCgmAction, View.GONE);
                        }else {
                            mTvCgmAction.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mTvCgmAction, View.VISIBLE);
                            mTvCgmAction.setText(info.buttonText);
                            // A click listener is set only when buttonJump is a Map. Otherwise the
                            // listener from an earlier bind of this holder, if any, is cleared.
                            if(info.buttonJump instanceof Map){
                                mTvCgmAction.setOnClickListener(v -> {
                                    VdsAgent.lambdaOnClick(v);
                                    JumpHandler.jump(mActivity, info.buttonJump);
                                });
                            }else{
                                mTvCgmAction.setOnClickListener(null);
                            }
                        }

                        // Content is shown only when it is non-empty.
                        if(TextUtils.isEmpty(info.content)){
                            mTvCgmContent.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mTvCgmContent, View.GONE);
                        }else {
                            mTvCgmContent.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mTvCgmContent, View.VISIBLE);
                            mTvCgmContent.setText(info.content);
                        }
                    }

                    // This is a separate check rather than an else-if, but a type can equal only
                    // one of the two strings, so each item fills at most one panel.
                    if(info.type != null && info.type.equals("bgm")){
                        mBgmGroup.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mBgmGroup, View.VISIBLE);
                        if(!TextUtils.isEmpty(info.title)){
                            mTvBgmTitle.setText(info.title);
                        }else{
                            mTvBgmTitle.setText("");
                        }

                        if(TextUtils.isEmpty(info.buttonText)){
                            mTvBgmAction.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mTvBgmAction, View.GONE);
                        }else{
                            mTvBgmAction.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mTvBgmAction, View.VISIBLE);
                            mTvBgmAction.setText(info.buttonText);
                            // Same rule as the cgm button: only a Map target gets a listener, and
                            // that listener passes the item's buttonJump to JumpHandler.
                            if(info.buttonJump instanceof Map){
                                mTvBgmAction.setOnClickListener(v -> {
                                    VdsAgent.lambdaOnClick(v);
                                    JumpHandler.jump(mActivity, info.buttonJump);
                                });
                            }else{
                                mTvBgmAction.setOnClickListener(null);
                            }
                        }

                        if(TextUtils.isEmpty(info.content)){
                            mTvBgmContent.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mTvBgmContent, View.GONE);
                        }else{
                            mTvBgmContent.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mTvBgmContent, View.VISIBLE);
                            mTvBgmContent.setText(info.content);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the base tap handling. After the fast-click check it logs click_task with the task
     * type and the current user's department id and name, then calls submitFinish. Unlike the base
     * version, it never fetches a task-9 survey, shows a toast or jumps.
     */
    @Override
    protected void clickTask() {
        if(FastCheckUtil.isFastClick()){
            return;
        }
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("task_type",""+mBindTask.taskType);
        properties.put("depart_id", ""+ CurrentUserInfo.get().deptId);
        properties.put("depart_name",CurrentUserInfo.get().deptName);
        LogTracker.log("click_task", properties);

        submitFinish();
    }
}
