/*
 * Binds the views of ManualXiaomingyinMeasureActivity's layout to the activity's fields and sends
 * clicks on six views to the activity's single onViewClicked method. The constructor looks up each
 * view by resource id under a root view. It assigns the typed views to fields on the target and
 * keeps the clickable views in its own fields. unbind later uses those saved views to detach the
 * listeners and null every reference. unbind must run at most once, because it clears target first
 * and a second call throws IllegalStateException.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.shape.view.ShapeTextView;
import com.prinozo.mmcassistant.R;

public class ManualXiaomingyinMeasureActivity_ViewBinding implements Unbinder {
    private ManualXiaomingyinMeasureActivity target;

    private View tvTimeView;

    private View tvSubmitView;

    private View tvAutoMeasureView;

    private View tvHelpView;

    private View flYesView;

    private View flNoView;

    public ManualXiaomingyinMeasureActivity_ViewBinding(ManualXiaomingyinMeasureActivity target) {
        // With no explicit root, the window's decor view is used, so lookups search the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public ManualXiaomingyinMeasureActivity_ViewBinding(final ManualXiaomingyinMeasureActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text only names the field in that error message.
        target.tbv = Utils.findRequiredViewAsType(source, R.id.imageview_back, "field 'tbv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        tvTimeView = view;
        // All six listeners call the same onViewClicked, so the activity must tell them apart by
        // the clicked view's id; the debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mTvYes = Utils.findRequiredViewAsType(source, R.id.tv_yes, "field 'mTvYes'", ShapeTextView.class);
        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", ShapeTextView.class);
        target.mIvYes = Utils.findRequiredViewAsType(source, R.id.iv_yes, "field 'mIvYes'", ImageView.class);
        target.mIvNo = Utils.findRequiredViewAsType(source, R.id.iv_no, "field 'mIvNo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
        target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view and the three after it get no field on the target, only a click listener; the
        // reference is kept here solely so unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.tv_auto_measure, "method 'onViewClicked'");
        tvAutoMeasureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record, "method 'onViewClicked'");
        // The view with id tv_record is stored in tvHelpView.
        tvHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_yes, "method 'onViewClicked'");
        flYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_no, "method 'onViewClicked'");
        flNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ManualXiaomingyinMeasureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a repeated unbind fail at the check above
        // instead of hitting null fields.
        this.target = null;

        target.tbv = null;
        target.tvTime = null;
        target.mTvHint = null;
        target.mTvYes = null;
        target.mTvNo = null;
        target.mIvYes = null;
        target.mIvNo = null;
        target.mTvSubmit = null;

        // Removing the listeners drops the anonymous listeners, which hold the activity, from
        // views that may outlive this binding.
        tvTimeView.setOnClickListener(null);
        tvTimeView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
        tvAutoMeasureView.setOnClickListener(null);
        tvAutoMeasureView = null;
        tvHelpView.setOnClickListener(null);
        tvHelpView = null;
        flYesView.setOnClickListener(null);
        flYesView = null;
        flNoView.setOnClickListener(null);
        flNoView = null;
    }
}
