/*
 * Attaches the activity's onClick method to five views (phone, btn, edit, clear, layout_right)
 * looked up in a root view. Each listener is a DebouncingOnClickListener, which drops extra clicks
 * that arrive in quick succession. The view fields hold those views so unbind() can detach the
 * listeners later. unbind() clears the listeners and every reference, and a second call throws.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class FeedBack2Activity_ViewBinding implements Unbinder {
    private FeedBack2Activity target;

    private View view7f09031f;
    private View view7f0900a7;
    private View view7f090104;
    private View view7f0901a4;
    private View view7f090442;

    public FeedBack2Activity_ViewBinding(FeedBack2Activity target) {
        // Without an explicit root, the activity window's decor view is searched, so the content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FeedBack2Activity_ViewBinding(final FeedBack2Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the root, using this description in its
        // message; the remaining four lookups behave the same way.
        view = Utils.findRequiredView(source, R.id.phone, "method 'onClick'");
        view7f090442 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
        view7f0900a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit, "method 'onClick'");
        view7f0901a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear, "method 'onClick'");
        view7f090104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_right, "method 'onClick'");
        view7f09031f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag, so a second unbind fails loudly instead of hitting
        // null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Dropping the listeners breaks the chain from the views back to the activity, because
        // each listener captures target.
        view7f090442.setOnClickListener(null);
        view7f090442 = null;
        view7f0900a7.setOnClickListener(null);
        view7f0900a7 = null;
        view7f0901a4.setOnClickListener(null);
        view7f0901a4 = null;
        view7f090104.setOnClickListener(null);
        view7f090104 = null;
        view7f09031f.setOnClickListener(null);
        view7f09031f = null;
    }
}
