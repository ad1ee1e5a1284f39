package com.prinozo.mmcassistant.activity.home.recommend;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.TodoListActivity;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendTodoStaResponse;

public class ViewHolderRecommendTodo extends RecyclerView.ViewHolder {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself, and passes
     * the activity on to the holder for later navigation.
     */
    public static ViewHolderRecommendTodo createViewHolder(ViewGroup parent, FragmentActivity context) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_recommend_todo, parent, false);
        return new ViewHolderRecommendTodo(view, context);
    }

    private FragmentActivity mActivity;
    private TextView mTvTodo;
    private View mRootView;

    public ViewHolderRecommendTodo(@NonNull View itemView, FragmentActivity context) {
        super(itemView);
        mActivity = context;
        mTvTodo = itemView.findViewById(R.id.tv_todo);
        mRootView = itemView;
        ImageView ivGif = itemView.findViewById(R.id.iv_gif);
        // The GIF is loaded once per holder, not on each bind, so a recycled holder keeps its
        // animation running.
        Glide.with(context).asGif().load(R.drawable.home_recommend_todo).into(ivGif);
    }

    /**
     * Called on every bind, and the click listener is replaced each time, so a tap always uses the
     * response from the latest bind.
     */
    public void bindTodo(HomeRecommendTodoStaResponse todoStaResponse) {
        mRootView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Intent intent = new Intent(mActivity, TodoListActivity.class);
            intent.putExtra("select", todoStaResponse.selectedDept);
            intent.putParcelableArrayListExtra("list", todoStaResponse.list);
            mActivity.startActivity(intent);
        });
        // Status 0 shows the no-tasks text, 1 the all-done text and 2 the remaining-count text;
        // any other value leaves the previous text in place, which on a recycled view belongs to
        // an earlier item.
        if (todoStaResponse.status == 0) {
            mTvTodo.setText("今天没有待办任务哦～");
        } else if (todoStaResponse.status == 1) {
            mTvTodo.setText("太棒啦！今天的任务都完成啦～");
        } else if (todoStaResponse.status == 2) {
            // Spaces pad the count so it stands apart inside the highlighted span.
            String num = " " + todoStaResponse.unfinished + " ";
            String all = "今天还有" + num + "个未完成任务，快去完成吧";
            SpannableString spannableString = new SpannableString(all);
            // The offsets assume a 4-character prefix and a 12-character suffix, so the three
            // spans cover the whole string. For example, unfinished = 3 gives num " 3 " (3 chars):
            // grey spans 0–4, red 4–7, grey 7–19, and the text is 19 chars long.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4932")), 4, 4 + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 4 + num.length(), 4 + num.length() + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTodo.setText(spannableString);
        }
    }
}
