/*
 * Connects a BushuMeasureActivity to its views. The constructor finds each required view in the
 * source, stores it in the matching activity field, and routes clicks on the time text and on the
 * restart and start buttons to the activity's single onViewClicked, which receives the clicked
 * view. unbind reverses this by nulling the fields and detaching those listeners, and it can run
 * only once, because it clears the target and a second call then throws.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class BushuMeasureActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private BushuMeasureActivity target;

    /**
     * Held only so unbind can remove the click listener later.
     */
    private View viewTvTime;

    private View viewBtnRestart;

    private View viewBtnStart;

    public BushuMeasureActivity_ViewBinding(BushuMeasureActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BushuMeasureActivity_ViewBinding(final BushuMeasureActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted field name if the id is absent or of another
        // view type, so the layout must contain every id used here.
        target.editTextValue = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editTextValue'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        viewTvTime = view;
        // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession before
        // passing the view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.syncWechat = Utils.findRequiredViewAsType(source, R.id.tv_sync_wechat, "field 'syncWechat'", TextView.class);
        target.sportName = Utils.findRequiredViewAsType(source, R.id.tv_sport_name, "field 'sportName'", TextView.class);
        target.todoSportName = Utils.findRequiredViewAsType(source, R.id.tv_todo_sport_name, "field 'todoSportName'", TextView.class);
        target.llSportName = Utils.findRequiredViewAsType(source, R.id.ll_sport_name, "field 'llSportName'", LinearLayout.class);
        target.sportUnit = Utils.findRequiredViewAsType(source, R.id.tv_sport_unit, "field 'sportUnit'", TextView.class);
        target.inputHeart = Utils.findRequiredViewAsType(source, R.id.ll_input_heart, "field 'inputHeart'", LinearLayout.class);
        target.feeling = Utils.findRequiredViewAsType(source, R.id.ll_feeling, "field 'feeling'", LinearLayout.class);
        target.etHeartPeak = Utils.findRequiredViewAsType(source, R.id.et_heart_peak, "field 'etHeartPeak'", EditText.class);
        target.etSportHeartPeak = Utils.findRequiredViewAsType(source, R.id.et_sport_heart_peak, "field 'etSportHeartPeak'", EditText.class);
        target.tvFeeling = Utils.findRequiredViewAsType(source, R.id.tv_feeling, "field 'tvFeeling'", TextView.class);
        // The restart and start buttons have no activity field; their views are kept only for
        // listener cleanup in unbind.
        view = Utils.findRequiredView(source, R.id.btn_restart, "method 'onViewClicked'");
        viewBtnRestart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start, "method 'onViewClicked'");
        viewBtnStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BushuMeasureActivity target = this.target;
        // Prevents a second unbind from running on an already released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editTextValue = null;
        target.tvTime = null;
        target.syncWechat = null;
        target.sportName = null;
        target.todoSportName = null;
        target.llSportName = null;
        target.sportUnit = null;
        target.inputHeart = null;
        target.feeling = null;
        target.etHeartPeak = null;
        target.etSportHeartPeak = null;
        target.tvFeeling = null;

        // Detaching listeners drops the views' references to these anonymous listeners, which hold
        // the activity.
        viewTvTime.setOnClickListener(null);
        viewTvTime = null;
        viewBtnRestart.setOnClickListener(null);
        viewBtnRestart = null;
        viewBtnStart.setOnClickListener(null);
        viewBtnStart = null;
    }
}
