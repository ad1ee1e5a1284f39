/*
 * Exposes the views of layout item_history_bp_list as final fields and holds one ListBean as the
 * data shown in them. A subclass finds each view and passes it to the constructor. Callers get an
 * instance through the static inflate or bind methods, and each of them ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.item_history_bp_list. Data goes in only through the
 * abstract setDataBpBean, whose implementation stores the bean and schedules a rebind.
 * getDataBpBean just reads the stored bean.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.HistoryBpListData;

public abstract class ItemHistoryBpListBinding extends ViewDataBinding {
    /**
     * Each public view field is assigned once by the constructor and is annotated non-null, so the
     * subclass must supply a view for every id the layout declares.
     */
    @NonNull
    public final RelativeLayout bottom;
    @NonNull
    public final GridView gridView;
    @NonNull
    public final TextView header;
    @NonNull
    public final ImageView img;
    @NonNull
    public final ImageView ivEdit;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final RelativeLayout rlt2;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final TextView text3;
    @NonNull
    public final TextView text4;
    @NonNull
    public final TextView tvRemark;
    /**
     * Written only by a subclass's setDataBpBean and read by getDataBpBean; it is null until a
     * bean is set, and null stays a legal value afterwards.
     */
    @Bindable
    protected HistoryBpListData.ItemsBean.ListBean mDataBpBean;

    /**
     * The superclass gets the binding component, root and count of observed local fields first;
     * the subclass passes the views by position, so this parameter order must match its argument
     * order.
     */
    protected ItemHistoryBpListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout bottom, GridView gridView, TextView header, ImageView img, ImageView ivEdit,
        LinearLayout linearLayout2, LinearLayout linearLayout3, RelativeLayout rlt2, TextView text1,
        TextView text2, TextView text3, TextView text4, TextView tvRemark) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottom = bottom;
        this.gridView = gridView;
        this.header = header;
        this.img = img;
        this.ivEdit = ivEdit;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.rlt2 = rlt2;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.tvRemark = tvRemark;
    }

    /**
     * An implementation must put the bean in mDataBpBean so the getter sees it, then mark the data
     * dirty and request a rebind.
     */
    public abstract void setDataBpBean(@Nullable HistoryBpListData.ItemsBean.ListBean dataBpBean);

    @Nullable
    public HistoryBpListData.ItemsBean.ListBean getDataBpBean() {
        return mDataBpBean;
    }

    /**
     * Uses the default binding component; with attachToRoot true the row is added to root,
     * otherwise root only supplies layout parameters.
     */
    @NonNull
    public static ItemHistoryBpListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHistoryBpListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here, so the layout id is fixed to item_history_bp_list no
        // matter which overload was called.
        return ViewDataBinding.<ItemHistoryBpListBinding>inflateInternal(inflater, R.layout.item_history_bp_list, root, attachToRoot, component);
    }

    @NonNull
    public static ItemHistoryBpListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row is detached and its root layout parameters are not
        // resolved against any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHistoryBpListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ItemHistoryBpListBinding>inflateInternal(inflater, R.layout.item_history_bp_list, null, false, component);
    }

    @NonNull
    public static ItemHistoryBpListBinding bind(@NonNull View view) {
        // For a view already inflated from item_history_bp_list, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHistoryBpListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the general binding type that ViewDataBinding.bind returns.
        return (ItemHistoryBpListBinding) bind(component, view, R.layout.item_history_bp_list);
    }
}
