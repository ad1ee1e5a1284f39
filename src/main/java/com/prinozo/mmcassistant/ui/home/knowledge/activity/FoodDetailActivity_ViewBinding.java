/*
 * Finds the fourteen views of FoodDetailActivity by id and stores them in its fields. unbind later
 * sets those fields and the stored target to null so the views can be released.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class FoodDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; a null value afterwards marks the binding as
     * cleared.
     */
    private FoodDetailActivity target;

    public FoodDetailActivity_ViewBinding(FoodDetailActivity target) {
        // Searches from the window's decor view, which covers the whole activity content.
        this(target, target.getWindow().getDecorView());
    }

    public FoodDetailActivity_ViewBinding(FoodDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found or the view has a different type, and the
        // message names the field, for example "field 'tbv'".
        target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
        target.iv_food = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'iv_food'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_calorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tv_calorie'", TextView.class);
        target.tv_protein = Utils.findRequiredViewAsType(source, R.id.tv_protein, "field 'tv_protein'", TextView.class);
        target.tv_fat = Utils.findRequiredViewAsType(source, R.id.tv_fat, "field 'tv_fat'", TextView.class);
        target.tv_sugar = Utils.findRequiredViewAsType(source, R.id.tv_sugar, "field 'tv_sugar'", TextView.class);
        target.tv_protein_unit = Utils.findRequiredViewAsType(source, R.id.tv_protein_unit, "field 'tv_protein_unit'", TextView.class);
        target.tv_fat_unit = Utils.findRequiredViewAsType(source, R.id.tv_fat_unit, "field 'tv_fat_unit'", TextView.class);
        target.tv_sugar_unit = Utils.findRequiredViewAsType(source, R.id.tv_sugar_unit, "field 'tv_sugar_unit'", TextView.class);
        // The low-fat badge is bound as CommonShapeButton, so the layout view at this id must be
        // of that type.
        target.csb_lowfat = Utils.findRequiredViewAsType(source, R.id.csb_lowfat, "field 'csb_lowfat'", CommonShapeButton.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        // sLL and zhiText are the sugar-value row and its text, which initViews reveals and fills
        // only when the value is present.
        target.sLL = Utils.findRequiredViewAsType(source, R.id.sLL, "field 'sLL'", LinearLayout.class);
        target.zhiText = Utils.findRequiredViewAsType(source, R.id.zhiText, "field 'zhiText'", TextView.class);
    }

    @Override
    public void unbind() {
        FoodDetailActivity target = this.target;
        // Calling unbind twice throws here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets all fourteen fields to null, matching the lookups in the constructor.
        target.tbv = null;
        target.iv_food = null;
        target.tv_name = null;
        target.tv_calorie = null;
        target.tv_protein = null;
        target.tv_fat = null;
        target.tv_sugar = null;
        target.tv_protein_unit = null;
        target.tv_fat_unit = null;
        target.tv_sugar_unit = null;
        target.csb_lowfat = null;
        target.listview = null;
        target.sLL=null;
        target.zhiText=null;
    }
}
