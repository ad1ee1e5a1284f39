/*
 * Looks up each bound view in the activity's window by id and stores it in the activity's field;
 * unbind later nulls those fields and marks the binding as spent.
 */
package com.prinozo.mmcassistant.activity.device;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.TitlebarView;

/**
 * Binds the activity's @BindView fields (the device list and the title bar) by id, as Butter
 * Knife's annotation processor generates it.
 */
public class DynamicBgDeviceManagerActivity_ViewBinding implements Unbinder {
    private DynamicBgDeviceManagerActivity target;

    @UiThread
    public DynamicBgDeviceManagerActivity_ViewBinding(DynamicBgDeviceManagerActivity target) {
        // The activity's whole decor view is the tree searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DynamicBgDeviceManagerActivity_ViewBinding(DynamicBgDeviceManagerActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails at once when the id is absent or the view has another type,
        // naming the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tbv = Utils.findRequiredViewAsType(source, R.id.tbv, "field 'tbv'", TitlebarView.class);
    }

    @Override
    public void unbind() {
        DynamicBgDeviceManagerActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.tbv = null;
    }
}
