/*
 * Connects the login screen's view fields to the views in its layout and releases them again. A
 * constructor looks up each view by id under a root view and assigns it to the matching field of
 * the LoginActivity, and unbind sets all those fields back to null. Binding must happen before the
 * activity reads those fields, and unbind can run only once for each binding object.
 */
package com.prinozo.mmcassistant.ui.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; a null value marks the bindings as already
     * released.
     */
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup is required: Butterknife throws if the id is not found under source or the
        // view is not of the given class, and the quoted field name goes into that error message.
        target.et_1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'et_1'", EditText.class);
        target.et_2 = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'et_2'", EditText.class);
        target.csb_login = Utils.findRequiredViewAsType(source, R.id.csb_login, "field 'csb_login'", CommonShapeButton.class);
        target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
        target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
        target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
        target.tv_verification = Utils.findRequiredViewAsType(source, R.id.tv_verification, "field 'tv_verification'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tv_tip2'", TextView.class);
        target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        // The field name and the layout id differ here (ll1 and ll_1), as they do for tvWx and
        // ivClear2; the quoted string names the field, not the id.
        target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
        target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
        target.ivClear2 = Utils.findRequiredViewAsType(source, R.id.iv_clear2, "field 'ivClear2'", ImageView.class);
        target.agreeRecyclerView = Utils.findRequiredViewAsType(source, R.id.agreement_recycler, "field 'agreeRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_1 = null;
        target.et_2 = null;
        target.csb_login = null;
        target.tv_2 = null;
        target.tbv = null;
        target.cb = null;
        target.tv_verification = null;
        target.tv_tip = null;
        target.tv_tip2 = null;
        target.iv_clear = null;
        target.ll1 = null;
        target.tvWx = null;
        target.ivClear2 = null;
        target.agreeRecyclerView = null;
    }
}
