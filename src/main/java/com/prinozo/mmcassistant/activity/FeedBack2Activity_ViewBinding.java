/*
 * Connects five views of FeedBack2Activity (phone, btn, edit, clear, layout_right) to the
 * activity's single `onClick`, each through a debouncing listener. The constructor finds and wires
 * the views, and `unbind` detaches them. The view references are kept in fields so `unbind` can
 * reach them, and `unbind` may run only once per instance.
 */
package com.prinozo.mmcassistant.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class FeedBack2Activity_ViewBinding implements Unbinder {
    private FeedBack2Activity target;

    /**
     * Held only so `unbind` can remove each listener and drop the reference afterwards.
     */
    private View view7f090592;
    private View view7f0900c5;
    private View view7f0901c8;
    private View view7f090126;
    private View view7f090414;

    @UiThread
    public FeedBack2Activity_ViewBinding(FeedBack2Activity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBack2Activity_ViewBinding(final FeedBack2Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent from the source
        // tree, so every id listed here must exist in the layout.
        view = Utils.findRequiredView(source, R.id.phone, "method 'onClick'");
        view7f090592 = view;
        // The debouncing listener filters rapid repeat clicks, which helps keep a double tap on
        // btn from starting two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
        view7f0900c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit, "method 'onClick'");
        view7f0901c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear, "method 'onClick'");
        view7f090126 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_right, "method 'onClick'");
        view7f090414 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing `target` first turns a second call into this exception instead of a silent
        // repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing listeners and nulling references stops the views from holding anonymous
        // listeners that point back to the activity.
        view7f090592.setOnClickListener(null);
        view7f090592 = null;
        view7f0900c5.setOnClickListener(null);
        view7f0900c5 = null;
        view7f0901c8.setOnClickListener(null);
        view7f0901c8 = null;
        view7f090126.setOnClickListener(null);
        view7f090126 = null;
        view7f090414.setOnClickListener(null);
        view7f090414 = null;
    }
}
