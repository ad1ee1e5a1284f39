/*
 * Binds a to-do meal-logging task to a list row. A ring compares calories eaten with a recommended
 * budget raised by calories burned. Up to four meal icons load through Glide, and three bars show
 * protein, fat and carbs against their targets. Clicks on the row, the action view or an icon all
 * end in gotoDaka, which logs an event, calls submitFinish and opens a web page for one meal type;
 * row and action clicks choose that type through chooseMeal by the current time. Bar widths need
 * laid-out sizes, so bind posts them.
 */
package com.prinozo.mmcassistant.activity.home.todo.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.view.ring.ArcProgress;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 描述: 饮食记录
 */
public class TodoYinShiJiluNewViewHolder extends TodoCommonViewHolder {

    public static TodoYinShiJiluNewViewHolder createViewHolder(ViewGroup parent, FragmentActivity fragmentActivity) {
        // Inflates without attaching to the parent; attaching is left to the caller of
        // createViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_yinshi_jilu_new, parent, false);
        return new TodoYinShiJiluNewViewHolder(view, fragmentActivity);
    }

    /**
     * 圆环
     */
    private ArcProgress mProgressView;

    /**
     * 中心文字
     */
    private TextView mTvArcHint;

    /**
     * 中心数字
     */
    private TextView mTvArcNumber;

    /**
     * 推荐热量
     */
    private TextView mTvArcRecommend;

    /**
     * 进食热量
     */
    private TextView mTvEatNumber;

    /**
     * 消耗热量
     */
    private TextView mTvSportNumber;

    /**
     * 饮食
     */
    private ImageView mImageView1;

    /**
     * 饮食
     */
    private ImageView mImageView2;

    /**
     * 饮食
     */
    private ImageView mImageView3;

    /**
     * 饮食
     */
    private ImageView mImageView4;

    /**
     * 指标
     */
    private View mLlZhibiao;


    public TodoYinShiJiluNewViewHolder(View itemView, FragmentActivity activity) {
        super(itemView, activity);
        mProgressView = itemView.findViewById(R.id.progress_view);
        mTvArcHint = itemView.findViewById(R.id.tv_arc_hint);
        mTvArcNumber = itemView.findViewById(R.id.tv_arc_number);
        mTvArcRecommend = itemView.findViewById(R.id.tv_arc_recommend);
        mTvEatNumber = itemView.findViewById(R.id.tv_eat_number);
        mTvSportNumber = itemView.findViewById(R.id.tv_sport_number);
        mImageView1 = itemView.findViewById(R.id.iv_image1);
        mImageView2 = itemView.findViewById(R.id.iv_image2);
        mImageView3 = itemView.findViewById(R.id.iv_image3);
        mImageView4 = itemView.findViewById(R.id.iv_image4);
        mLlZhibiao = itemView.findViewById(R.id.ll_zhibiao);
        // Set once here, but it reads mBindTask at click time, so it acts on whichever task is
        // bound then. With no meals, chooseMeal returns null and the click does nothing.
        itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            TodoTaskInfo.MealCheckInMeal meal = chooseMeal(mBindTask);
            if (meal != null) {
                gotoDaka(meal.type);
            }
        });
    }

    @Override
    public void bind(TodoTaskInfo todoTaskInfo, boolean isLastOne) {
        super.bind(todoTaskInfo, isLastOne);
        // Precondition: mealCheckin is non-null here. Calories are rounded to whole numbers first,
        // so all later arithmetic is integer.
        int eat = Math.round(todoTaskInfo.mealCheckin.currentKcal);
        int sport = Math.round(todoTaskInfo.mealCheckin.burnedKcal);
        int recommend = Math.round(todoTaskInfo.mealCheckin.targetKcal);
        mTvArcRecommend.setText("推荐热量" + recommend);
        mTvEatNumber.setText("" + eat);
        mTvSportNumber.setText("" + sport);
        // use is net intake and left is what remains of the budget raised by exercise. With
        // recommend 1800, sport 200 and eat 1000, use is 800 and left is 1000, so the ring reads
        // 1000 and fills 800*100/1800 = 44 percent.
        int use = eat - sport;
        int left = recommend + sport - eat;
        if (left >= 0) {
            mTvArcHint.setText("还可以摄入");
            mTvArcNumber.setTextColor(Color.parseColor("#333333"));
            mTvArcNumber.setText("" + left);
            mProgressView.setFinishedStrokeColor(Color.parseColor("#FC9547"));
            // left>=0，到此才是进食合理范围和还能进食
            if (recommend != 0) {
                // A negative net intake (more burned than eaten) floors the ring at 0. A zero
                // recommendation skips the division and fills the ring.
                if (use >= 0) {
                    mProgressView.setProgress(use * 100 / recommend);
                } else {
                    mProgressView.setProgress(0);
                }
            } else {
                mProgressView.setProgress(100);
            }
        } else {
            // Over budget: eat 2200, sport 100 and recommend 1800 give left -300, shown as 300 in
            // red with a full ring.
            mTvArcHint.setText("已超标");
            mTvArcNumber.setTextColor(Color.parseColor("#F23616"));
            mTvArcNumber.setText("" + (-left));
            mProgressView.setProgress(100);
            mProgressView.setFinishedStrokeColor(Color.parseColor("#F23616"));
        }

        // All four icons are reset first so a recycled row never shows a previous task's meals,
        // and a null meals list leaves them all hidden. Each icon is then shown only if its index
        // exists and has a non-empty icon value. INVISIBLE keeps each slot's space, so shown icons
        // stay in their positions.
        mImageView1.setVisibility(View.INVISIBLE);
        mImageView2.setVisibility(View.INVISIBLE);
        mImageView3.setVisibility(View.INVISIBLE);
        mImageView4.setVisibility(View.INVISIBLE);
        if (mBindTask.mealCheckin.meals != null) {
            if (mBindTask.mealCheckin.meals.size() > 0 && !TextUtils.isEmpty(mBindTask.mealCheckin.meals.get(0).icon)) {
                mImageView1.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(mBindTask.mealCheckin.meals.get(0).icon).into(mImageView1);
                // The listener looks the meal up by index in mBindTask at click time rather than
                // capturing this bind's meal.
                mImageView1.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    gotoDaka(mBindTask.mealCheckin.meals.get(0).type);
                });
            }
            if (mBindTask.mealCheckin.meals.size() > 1 && !TextUtils.isEmpty(mBindTask.mealCheckin.meals.get(1).icon)) {
                mImageView2.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(mBindTask.mealCheckin.meals.get(1).icon).into(mImageView2);
                mImageView2.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    gotoDaka(mBindTask.mealCheckin.meals.get(1).type);
                });
            }
            if (mBindTask.mealCheckin.meals.size() > 2 && !TextUtils.isEmpty(mBindTask.mealCheckin.meals.get(2).icon)) {
                mImageView3.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(mBindTask.mealCheckin.meals.get(2).icon).into(mImageView3);
                mImageView3.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    gotoDaka(mBindTask.mealCheckin.meals.get(2).type);
                });
            }
            if (mBindTask.mealCheckin.meals.size() > 3 && !TextUtils.isEmpty(mBindTask.mealCheckin.meals.get(3).icon)) {
                mImageView4.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(mBindTask.mealCheckin.meals.get(3).icon).into(mImageView4);
                mImageView4.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    gotoDaka(mBindTask.mealCheckin.meals.get(3).type);
                });
            }
        }

        // The nutrient group appears only when all three nutrients exist with nonzero targets, so
        // one missing or zero-target nutrient hides every bar.
        if (mBindTask.mealCheckin.protein == null || mBindTask.mealCheckin.fat == null
                || mBindTask.mealCheckin.carbs == null
                || mBindTask.mealCheckin.protein.target == 0
                || mBindTask.mealCheckin.fat.target == 0
                || mBindTask.mealCheckin.carbs.target == 0) {
            mLlZhibiao.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLlZhibiao, View.GONE);
        } else {
            mLlZhibiao.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLlZhibiao, View.VISIBLE);
            if (mBindTask.mealCheckin.protein != null) {
                View mViewCompleteDanbaizhi = itemView.findViewById(R.id.view_danbaizhi_complete);
                View mViewBkDanbaizhi = itemView.findViewById(R.id.view_danbaizhi_bk);
                TextView mTvShuzhiDanbaizhi = itemView.findViewById(R.id.tv_danbaizhi);
                // Posted so that the track has been laid out and reports a real width when the bar
                // is sized.
                mViewBkDanbaizhi.post(() -> updateEnergy(mBindTask.mealCheckin.protein, mViewCompleteDanbaizhi, mViewBkDanbaizhi, mTvShuzhiDanbaizhi));
            }
            if (mBindTask.mealCheckin.fat != null) {
                View mViewCompleteZhifang = itemView.findViewById(R.id.view_zhifang_complete);
                View mViewBkZhifang = itemView.findViewById(R.id.view_zhifang_bk);
                TextView mTvShuzhiZhifang = itemView.findViewById(R.id.tv_zhifang);
                mViewBkZhifang.post(() -> updateEnergy(mBindTask.mealCheckin.fat, mViewCompleteZhifang, mViewBkZhifang, mTvShuzhiZhifang));
            }
            if (mBindTask.mealCheckin.carbs != null) {
                View mViewCompleteTanshui = itemView.findViewById(R.id.view_tanshui_complete);
                View mViewBkTanshui = itemView.findViewById(R.id.view_tanshui_bk);
                TextView mTvShuzhiTanshui = itemView.findViewById(R.id.tv_tanshui);
                mViewBkTanshui.post(() -> updateEnergy(mBindTask.mealCheckin.carbs, mViewCompleteTanshui, mViewBkTanshui, mTvShuzhiTanshui));
            }
        }

        // Replaced on every bind; like the row click, it picks the meal by the current time and
        // does nothing when there are no meals. mTvAction is inherited from the parent class.
        mTvAction.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            TodoTaskInfo.MealCheckInMeal meal = chooseMeal(mBindTask);
            if (meal != null) {
                gotoDaka(meal.type);
            }
        });
    }

    /**
     * Sets the text, then sizes the bar as a share of the background width, capped at full width;
     * with a zero target only the text is updated and the bar is left as it was. The posted calls
     * read mBindTask when they run, so a task bound since then without this nutrient changes nothing.
     */
    private void updateEnergy(TodoTaskInfo.EnergyInfo energy, View view, View bk, TextView content) {
        if (energy == null) return;
        // Rounded current, a slash, the rounded target, then the unit appended: current 44.6,
        // target 60 and unit g give 45/60g.
        content.setText(Math.round(energy.current) + "/" + Math.round(energy.target) + energy.unit);
        if (energy.target != 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Floating-point share of the track, truncated to int: with a 300px track, current 45
            // of target 60 gives 225; current 90 gives 450, which the next line caps to 300.
            int left = (int) (bk.getWidth() * energy.current / energy.target);
            if (left > bk.getWidth()) left = bk.getWidth();
            layoutParams.width = left;
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        }
    }

    /**
     * First logs a click_task event with the task type, the user's department id and name, and the
     * meal type. Then it calls submitFinish. Last, it opens the meal page in WebViewActivity with
     * the user id, the task's check-in department and date, and the meal type as query values.
     */
    private void gotoDaka(int type) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("task_type", mBindTask.taskType);
        eventParams.put("depart_id", "" + CurrentUserInfo.get().deptId);
        eventParams.put("depart_name", CurrentUserInfo.get().deptName);
        eventParams.put("meal_occasion", "" + type);
        LogTracker.log("click_task", eventParams);
        submitFinish();
        WebViewActivity.jump(itemView.getContext(), ServerUrl.getH5Url("/cookbook/addNew?userId=" + CurrentUserInfo.get().userId + "&deptId=" + mBindTask.mealCheckInDeptId + "&date=" + mBindTask.mealCheckInDate + "&type=" + type), "饮食打卡", true);
    }

    /**
     * Returns null when there is no meal to choose. Otherwise it returns the first meal whose
     * window contains the current time, falling back to the first meal in the list.
     */
    private TodoTaskInfo.MealCheckInMeal chooseMeal(TodoTaskInfo todoTaskInfo) {
        if (todoTaskInfo.mealCheckin == null || todoTaskInfo.mealCheckin.meals == null || todoTaskInfo.mealCheckin.meals.size() == 0) {
            return null;
        }
        // Times are compared as zero-padded HH:mm strings, where text order matches clock order.
        // At 12:15, a meal with start 11:00 and end 13:30 matches, and both ends are inclusive.
        // Meals are checked in list order, so an overlap goes to the earlier meal.
        String now = (new SimpleDateFormat("HH:mm")).format(new Date());
        for (TodoTaskInfo.MealCheckInMeal meal : todoTaskInfo.mealCheckin.meals) {
            if (now.compareTo(meal.start) >= 0 && now.compareTo(meal.end) <= 0) {
                return meal;
            }
        }
        return todoTaskInfo.mealCheckin.meals.get(0);
    }

}
