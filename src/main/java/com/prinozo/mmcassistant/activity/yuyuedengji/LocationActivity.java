/*
 * A two-column location picker. The left list holds top-level LocationBean entries and the right
 * list holds the children of the selected entry. onCreate takes the entries from the "location"
 * intent extra. If that is missing, it falls back to a Base64 serialized list stored under the
 * same key in the "share_data" preferences, and it builds the lists only if that yields at least
 * one entry. Clicking a left entry moves the selection flag and swaps in that entry's children.
 * Clicking a right entry saves province, city, location id and a cleared district through SPUtils,
 * then returns the child with result code 1 and finishes. A child whose name equals the saved
 * auto-located city gets an auto-location label.
 */
package com.prinozo.mmcassistant.activity.yuyuedengji;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.model.HomeAdAndLocation;
import com.prinozo.mmcassistant.util.SPUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class LocationActivity extends LayoutActivity {

    @BindView(R.id.listview1)
    ListView listview1;
    @BindView(R.id.listview2)
    ListView listview2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        // The default is an empty string, so the auto-location label test below never sees null.
        autoLocationCity = (String) SPUtils.get(this, "auto_location_city", "");
        location = (List<HomeAdAndLocation.LocationBean>) getIntent().getSerializableExtra("location");
        if (location == null) {
            location = getLocation(this, "location");
        }
        if (location != null && location.size() > 0) {
            initViews();
        }
    }

    private void initViews() {
        // A one-element array lets the anonymous adapter change this counter. The counter allows
        // entry 0 to be marked selected once, on its first bind, and leaves later selection to the
        // click handler.
        final int[] k = {0};
        final CommonAdapter adapter = new CommonAdapter<HomeAdAndLocation.LocationBean>(
                this, location, R.layout.layout_location_left) {
            @Override
            public void convert(ViewHolder viewHolder, HomeAdAndLocation.LocationBean locationBean, int i) {
                viewHolder.setText(R.id.tv_name, locationBean.getName());
                ImageView imageView = (ImageView) viewHolder.getConvertView().findViewById(R.id.iv_1);
                // Example: the first time row 0 is bound, k[0] goes from 0 to 1 and entry 0 gets
                // its flag. Binding row 0 again after a click leaves the flags alone, because 1 >
                // 1 is false.
                if (1 > k[0]) {
                    if (i == 0) {
                        k[0]++;
                        locationBean.setFalg(true);
                    }
                }
                // The flag alone decides the look. Selected rows get a white background and the
                // iv_1 marker; other rows get the background colour and no marker.
                if (locationBean.isFalg()) {
                    viewHolder.setBackgroundColor(R.id.ll_1, Color.WHITE);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.setBackgroundColor(R.id.ll_1, getResources().getColor(R.color.background));
                    imageView.setVisibility(View.GONE);
                }
            }
        };
        listview1.setAdapter(adapter);
        // The right list starts with the first entry's children, matching the entry marked on
        // first bind. province stays "" until a left entry is clicked.
        child = location.get(0).get_child();
        CommonAdapter childAdapter = new CommonAdapter<HomeAdAndLocation.LocationBean.ChildBean>(
                LocationActivity.this, child, R.layout.layout_location_left) {
            @Override
            public void convert(ViewHolder viewHolder, HomeAdAndLocation.LocationBean.ChildBean childBean, int i) {
                String districeName = childBean.getName();
                viewHolder.setText(R.id.tv_name, !TextUtils.isEmpty(autoLocationCity)
                        && autoLocationCity.equals(districeName) ? districeName + " (自动定位)" : districeName);
                viewHolder.setTag(R.id.tv_name, i);
            }
        };
        listview2.setAdapter(childAdapter);
        // Sets the flag on the clicked entry and clears it on every other entry, so exactly one is
        // selected. It then rebuilds the right list with a fresh adapter over the new children.
        listview1.setOnItemClickListener((adapterView, view, i, l) -> {
            VdsAgent.lambdaOnItemClick(adapterView, view, i, l);
            HomeAdAndLocation.LocationBean locationBean = location.get(i);
            province = location.get(i).getName();
            for (int j = 0; j < location.size(); j++) {
                if (j == i) {
                    location.get(i).setFalg(true);
                } else {
                    location.get(j).setFalg(false);
                }
            }
            adapter.notifyDataSetChanged();

            // child is reassigned here because the right-list click handler reads it to find the
            // clicked item.
            child = locationBean.get_child();
            CommonAdapter selectedChildAdapter = new CommonAdapter<HomeAdAndLocation.LocationBean.ChildBean>(
                    LocationActivity.this, child, R.layout.layout_location_left) {
                @Override
                public void convert(ViewHolder viewHolder, HomeAdAndLocation.LocationBean.ChildBean childBean, int i) {
                    String districeName = childBean.getName();
                    viewHolder.setText(R.id.tv_name, !TextUtils.isEmpty(autoLocationCity)
                            && autoLocationCity.equals(districeName) ? districeName + " (自动定位)" : districeName);
                }
            };
            listview2.setAdapter(selectedChildAdapter);
        });

        listview2.setOnItemClickListener((adapterView, view, i, l) -> {
            VdsAgent.lambdaOnItemClick(adapterView, view, i, l);
            HomeAdAndLocation.LocationBean.ChildBean childBean = child.get(i);
            // Two cases store the child's own name as both province and city: the "热门" entry, and
            // the state where no left entry has been clicked yet (province still ""). Otherwise
            // the clicked left entry's name becomes the province.
            if (province.equals("热门") || province.equals("")) {
                if (!TextUtils.isEmpty(childBean.getName()) && childBean.getName().contains("(自动定位)")) {
                    // If the child's name carries the auto-location suffix, that suffix is cut off
                    // by its length so only the part before it is saved.
                    String locationName = childBean.getName().substring(0, childBean.getName().length() - "(自动定位)".length());
                    SPUtils.put("province", locationName);
                    SPUtils.put("city", locationName);
                } else {
                    SPUtils.put("province", childBean.getName());
                    SPUtils.put("city", childBean.getName());
                }
            } else {
                SPUtils.put("province", province);
                SPUtils.put("city", childBean.getName());
            }
            SPUtils.put("user_location_id", childBean.getId());
            // The district is reset to empty on every new choice.
            SPUtils.put("district", "");

            Intent intent = new Intent();
            intent.putExtra("location", childBean);
            // The caller receives result code 1, with the chosen child under the "location" extra.
            setResult(1, intent);
            finish();
        });
    }

    private List<HomeAdAndLocation.LocationBean> location;
    public List<HomeAdAndLocation.LocationBean.ChildBean> child;
    /**
     * Name of the clicked left entry. "" means none has been clicked yet, and the right-list
     * handler treats that like the "热门" entry.
     */
    String province = "";
    String autoLocationCity;

    /**
     * Reads the stored string, decodes it from Base64 and deserializes a list of LocationBean.
     * With no stored value the string is empty and decoding yields no bytes. ObjectInputStream
     * then cannot read its stream header and throws an IOException, so the method returns null.
     */
    private static List<HomeAdAndLocation.LocationBean> getLocation(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("share_data", MODE_PRIVATE);
        String string = sp.getString(key, "");

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(string.getBytes(), Base64.DEFAULT));
        List<HomeAdAndLocation.LocationBean> locationBean = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            locationBean = (List<HomeAdAndLocation.LocationBean>) objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // missing or unreadable data leaves the result null
        }
        return locationBean;
    }
}
