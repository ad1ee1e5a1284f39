/*
 * Looks up the four views of BiochemistryDetailActivity by id and assigns them to its fields, then
 * clears them again on unbind.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.TitlebarView;

public class BiochemistryDetailActivity_ViewBinding implements Unbinder {
    private BiochemistryDetailActivity target;

    public BiochemistryDetailActivity_ViewBinding(BiochemistryDetailActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public BiochemistryDetailActivity_ViewBinding(BiochemistryDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is absent or the view is of another type,
        // and the message names the field.
        target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
        target.iv_food = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'iv_food'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.csl_content = Utils.findRequiredViewAsType(source, R.id.csl_content, "field 'csl_content'", CommonShapeLinearLayout.class);
    }

    @Override
    public void unbind() {
        BiochemistryDetailActivity target = this.target;
        // A second unbind throws, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbv = null;
        target.iv_food = null;
        target.tv_name = null;
        target.csl_content = null;
    }
}
