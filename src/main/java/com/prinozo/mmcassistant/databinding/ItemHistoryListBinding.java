/*
 * Exposes the fourteen views of layout item_history_list as final fields and holds one DataBean as
 * the data bound to them. A subclass locates the views and hands them to the constructor. Callers
 * obtain an instance through the static inflate or bind methods, and each one ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_history_list. Data is set only
 * through the abstract setDataBean and read back through getDataBean, and both act on the
 * protected mDataBean field.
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
import com.prinozo.mmcassistant.model.HistoryListData;

public abstract class ItemHistoryListBinding extends ViewDataBinding {
    /**
     * Every view field is filled once by the constructor and is annotated non-null, so the
     * subclass must pass a view for each id in the layout.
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
    public final ImageView img3;
    @NonNull
    public final ImageView img4;
    @NonNull
    public final LinearLayout linearLayout1;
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
    @Bindable
    protected HistoryListData.DataBeanX.DataBean mDataBean;

    /**
     * Views arrive in field-declaration order and the subclass passes them by position, so
     * reordering these parameters would silently swap same-typed views such as text1 and text2 or
     * img3 and img4.
     */
    protected ItemHistoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout bottom, GridView gridView, TextView header, ImageView img, ImageView img3,
        ImageView img4, LinearLayout linearLayout1, LinearLayout linearLayout2, LinearLayout linearLayout3,
        RelativeLayout rlt2, TextView text1, TextView text2, TextView text3, TextView text4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottom = bottom;
        this.gridView = gridView;
        this.header = header;
        this.img = img;
        this.img3 = img3;
        this.img4 = img4;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.rlt2 = rlt2;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    /**
     * An implementation is expected to store the bean in mDataBean and schedule a rebind; null is
     * permitted by the annotation.
     */
    public abstract void setDataBean(@Nullable HistoryListData.DataBeanX.DataBean dataBean);

    @Nullable
    public HistoryListData.DataBeanX.DataBean getDataBean() {
        return mDataBean;
    }

    /**
     * Overload using the default component; the row joins root only when attachToRoot is true,
     * otherwise root just shapes its layout parameters.
     */
    @NonNull
    public static ItemHistoryListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHistoryListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads end here, so the layout id is always item_history_list.
        return ViewDataBinding.<ItemHistoryListBinding>inflateInternal(inflater, R.layout.item_history_list, root, attachToRoot, component);
    }

    @NonNull
    public static ItemHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a parentless inflate with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHistoryListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null root and false attach create the row detached, with its root layout parameters
        // not resolved against any parent.
        return ViewDataBinding.<ItemHistoryListBinding>inflateInternal(inflater, R.layout.item_history_list, null, false, component);
    }

    @NonNull
    public static ItemHistoryListBinding bind(@NonNull View view) {
        // Wraps a view already inflated from item_history_list, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHistoryListBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to build for the view; the cast narrows
        // its general return type.
        return (ItemHistoryListBinding) bind(component, view, R.layout.item_history_list);
    }
}
