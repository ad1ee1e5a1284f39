/*
 * Binds a ManualBloodPressMeasureActivity to its layout. It looks up each required view by id
 * under a root view, stores it in the activity's fields, and sends clicks on nine views to the
 * activity's single onViewClicked handler through debouncing listeners. Views that get a listener
 * are also kept in this object's own fields, so unbind can detach them later. The lookups need the
 * layout to be in place before construction, and unbind may run only once; after it, the
 * activity's view fields are null.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

/**
 * 功能描述：手动血压
 */
public class ManualBloodPressMeasureActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields; a null value here marks the bindings as
     * already cleared.
     */
    private ManualBloodPressMeasureActivity target;

    /**
     * One holder for every view given a click listener. unbind needs these because five of those
     * views (ll_heart_* and clickable_rl) have no field on the activity.
     */
    private View celiangfangfaView;
    private View autoMeasureView;
    private View tvTimeView;
    private View submitView;
    private View llHeartHintView;
    private View llHeartOneView;
    private View llHeartTwoView;
    private View llHeartThreeView;
    private View clickableView;

    public ManualBloodPressMeasureActivity_ViewBinding(ManualBloodPressMeasureActivity target) {
        // The window's decor view is the root, so each lookup searches the whole window hierarchy.
        this(target, target.getWindow().getDecorView());
    }


    /**
     * target is final so the anonymous listeners can capture it. Each required lookup throws if
     * the id is absent, and the cast variants also throw if the view is not the expected type. The
     * quoted description names the field or method in that error.
     */
    public ManualBloodPressMeasureActivity_ViewBinding(final ManualBloodPressMeasureActivity target, View source) {
        this.target = target;
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.imageview_back, "field 'backImageView'", ImageView.class);
        // Looked up as a plain View first, so the same reference serves the typed field, the
        // holder and the listener.
        View view = Utils.findRequiredView(source, R.id.tv_celiangfangfa, "field 'celiangfangfaTextView' and method 'onViewClicked'");
        target.celiangfangfaTextView = Utils.castView(view, R.id.tv_celiangfangfa, "field 'celiangfangfaTextView'", TextView.class);
        celiangfangfaView = view;
        // A debouncing listener ignores a click that arrives before the previous one has been
        // released, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, so one handler can tell the nine sources
                // apart by id.
                target.onViewClicked(p0);
            }
        });
        View autoMeasureTextView = Utils.findRequiredView(source, R.id.tv_auto_measure, "field 'autoMeasureTextView' and method 'onViewClicked'");
        target.autoMeasureTextView = Utils.castView(autoMeasureTextView, R.id.tv_auto_measure, "field 'autoMeasureTextView'", TextView.class);
        autoMeasureView = autoMeasureTextView;
        autoMeasureTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Three rows of three edit fields, each row followed by a heart text view. None gets a
        // listener, so none needs a holder here.
        target.etOne1 = Utils.findRequiredViewAsType(source, R.id.et_one_1, "field 'etOne1'", EditText.class);
        target.etOne2 = Utils.findRequiredViewAsType(source, R.id.et_one_2, "field 'etOne2'", EditText.class);
        target.etOne3 = Utils.findRequiredViewAsType(source, R.id.et_one_3, "field 'etOne3'", EditText.class);
        target.tvHeartOne = Utils.findRequiredViewAsType(source, R.id.tv_heart_one, "field 'tvHeartOne'", TextView.class);
        target.etTwo1 = Utils.findRequiredViewAsType(source, R.id.et_two_1, "field 'etTwo1'", EditText.class);
        target.etTwo2 = Utils.findRequiredViewAsType(source, R.id.et_two_2, "field 'etTwo2'", EditText.class);
        target.etTwo3 = Utils.findRequiredViewAsType(source, R.id.et_two_3, "field 'etTwo3'", EditText.class);
        target.tvHeartTwo = Utils.findRequiredViewAsType(source, R.id.tv_heart_two, "field 'tvHeartTwo'", TextView.class);
        target.etThree1 = Utils.findRequiredViewAsType(source, R.id.et_three_1, "field 'etThree1'", EditText.class);
        target.etThree2 = Utils.findRequiredViewAsType(source, R.id.et_three_2, "field 'etThree2'", EditText.class);
        target.etThree3 = Utils.findRequiredViewAsType(source, R.id.et_three_3, "field 'etThree3'", EditText.class);
        target.tvHeartThree = Utils.findRequiredViewAsType(source, R.id.tv_heart_three, "field 'tvHeartThree'", TextView.class);
        View tvTime = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(tvTime, R.id.tv_time, "field 'tvTime'", TextView.class);
        tvTimeView = tvTime;
        tvTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View submitTextView = Utils.findRequiredView(source, R.id.tv_submit, "field 'submitTextView' and method 'onViewClicked'");
        target.submitTextView = Utils.castView(submitTextView, R.id.tv_submit, "field 'submitTextView'", TextView.class);
        submitView = submitTextView;
        submitTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound to the id scroll but cast to LinearLayout. Binding fails at once if that view is
        // another type.
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'clRoot'", LinearLayout.class);
        // Bound only for its click. The description names just the method because the activity
        // keeps no field for it.
        View llHeartHint = Utils.findRequiredView(source, R.id.ll_heart_hint, "method 'onViewClicked'");
        llHeartHintView = llHeartHint;
        llHeartHint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View llHeartOne = Utils.findRequiredView(source, R.id.ll_heart_one, "method 'onViewClicked'");
        llHeartOneView = llHeartOne;
        llHeartOne.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View llHeartTwo = Utils.findRequiredView(source, R.id.ll_heart_two, "method 'onViewClicked'");
        llHeartTwoView = llHeartTwo;
        llHeartTwo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View llHeartThree = Utils.findRequiredView(source, R.id.ll_heart_three, "method 'onViewClicked'");
        llHeartThreeView = llHeartThree;
        llHeartThree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View clickable = Utils.findRequiredView(source, R.id.clickable_rl, "method 'onViewClicked'");
        clickableView = clickable;
        clickable.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ManualBloodPressMeasureActivity target = this.target;
        // A second call fails here with a clear message instead of a NullPointerException on the
        // already-nulled holders.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest, so any later call trips the guard above.
        this.target = null;
        target.backImageView = null;
        target.celiangfangfaTextView = null;
        target.autoMeasureTextView = null;
        target.etOne1 = null;
        target.etOne2 = null;
        target.etOne3 = null;
        target.tvHeartOne = null;
        target.etTwo1 = null;
        target.etTwo2 = null;
        target.etTwo3 = null;
        target.tvHeartTwo = null;
        target.etThree1 = null;
        target.etThree2 = null;
        target.etThree3 = null;
        target.tvHeartThree = null;
        target.tvTime = null;
        target.submitTextView = null;
        target.clRoot = null;
        // Removing each listener drops that listener's captured reference to the activity, so
        // views that outlive it do not keep it alive. Nulling the holder stops this object
        // retaining the view.
        celiangfangfaView.setOnClickListener(null);
        celiangfangfaView = null;
        autoMeasureView.setOnClickListener(null);
        autoMeasureView = null;
        tvTimeView.setOnClickListener(null);
        tvTimeView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        llHeartHintView.setOnClickListener(null);
        llHeartHintView = null;
        llHeartOneView.setOnClickListener(null);
        llHeartOneView = null;
        llHeartTwoView.setOnClickListener(null);
        llHeartTwoView = null;
        llHeartThreeView.setOnClickListener(null);
        llHeartThreeView = null;
        // Last holder. After this, the target and every holder are null.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
