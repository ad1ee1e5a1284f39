/*
 * Feeds a list with the cuffs a scan found, one simple_list_item_1 row per device showing its
 * Bluetooth name or, when that is null, its address; notifyData swaps in a new list and redraws.
 */
package com.prinozo.mmcassistant.activity.measure.bp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalravo.ble.device.JalraVoBLEDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The cuffs a scan found, one row each with the cuff's advertised name.
 */
public class Hem9200ScandeviceAdapter extends BaseAdapter {

    private final Context context;
    private List<JalraVoBLEDevice> devices;

    public Hem9200ScandeviceAdapter(List<JalraVoBLEDevice> devices, Context context) {
        // A null list becomes an empty one, so devices is never null; a given list is held as
        // passed, so changes to it show after a redraw.
        this.devices = devices == null ? new ArrayList<>() : devices;
        this.context = context;
    }

    public void notifyData(List<JalraVoBLEDevice> devices) {
        this.devices = devices == null ? new ArrayList<>() : devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        String name = devices.get(position).getBlueDevice().getName();
        ((TextView) view.findViewById(android.R.id.text1)).setText(name != null ? name : devices.get(position).getBlueDevice().getAddress());
        return view;
    }
}
