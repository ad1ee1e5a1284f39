/*
 * Shows a two-level picker: the left list holds provinces from the intent's "location" extra or a
 * saved copy, and the right list shows the children of the selected province. Tapping a province
 * re-highlights the left list and gives the right list a new adapter. Tapping a child saves
 * province, city and id through SPUtils, returns the child with result code 1 and closes. The
 * fields child and province carry the left selection over to the right list's click handler.
 */
package com.prinozo.mmcassistant.ui.home.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.prinozo.mmcassistant.model.HomeAdAndLocation.LocationBean;
import com.prinozo.mmcassistant.util.SPUtils;

import java.util.List;

public class LocationActivity extends LayoutActivity {
    @BindView(R.id.listview1)
    ListView listview1;
    @BindView(R.id.listview2)
    ListView listview2;
    /**
     * Stays empty until a province is tapped, so a city tapped first takes the else branch below
     * and saves its own name as the province.
     */
    String province = "";
    private List<LocationBean> location;
    public List<LocationBean.ChildBean> child;
    private String autoLocationCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        // This name is compared with each child's name, and the matching row gets a suffix in both
        // right-hand adapters; an empty value marks no row.
        autoLocationCity = (String) SPUtils.get(this, "auto_location_city", "");
        location = (List<LocationBean>) getIntent().getSerializableExtra("location");
        // Without the extra, the list saved under the same key is used; if that is also null or
        // empty, initViews is skipped and both lists stay without adapters.
        if (null == location) {
            location = SPUtils.getLocation(this, "location");
        }
        if (null != location && location.size() > 0) {
            initViews();
        }
    }

    private void initViews() {
        // This is a one-element array so the anonymous adapter can change it, since captured
        // locals must be effectively final. It lets the first binding of row 0 flag that province
        // once, and never again after a tap clears it.
        int[] initialSelected = {0};
        CommonAdapter adapter = new CommonAdapter<LocationBean>(this, location, R.layout.layout_location_left) {
            @Override
            public void convert(ViewHolder holder, LocationBean locationBean, int i) {
                holder.setText(R.id.tv_name, locationBean.getName());
                ImageView iv1 = holder.getConvertView().findViewById(R.id.iv_1);
                int mSelect = initialSelected[0];
                if (1 > mSelect) {
                    if (0 == i) {
                        initialSelected[0] = mSelect += 1;
                        locationBean.setFalg(true);
                    }
                }
                if (locationBean.isFalg()) {
                    holder.setBackgroundColor(R.id.ll_1, 0xFFFFFFFF);
                    iv1.setVisibility(View.VISIBLE);
                } else {
                    holder.setBackgroundColor(R.id.ll_1, getResources().getColor(R.color.background));
                    iv1.setVisibility(View.GONE);
                }

            }
        };
        listview1.setAdapter(adapter);
        // Before any tap, the right list shows the first province's children, which matches the
        // row flagged above.
        child = location.get(0).get_child();
        CommonAdapter adapter2 = new CommonAdapter<LocationBean.ChildBean>(this, child, R.layout.layout_location_left) {
            @Override
            public void convert(ViewHolder holder, LocationBean.ChildBean childBean, final int i) {
                String name = childBean.getName();
                String cityName;
                if (!TextUtils.isEmpty(autoLocationCity) && autoLocationCity.equals(name)) {
                    cityName = name + " (自动定位)";
                } else {
                    cityName = name;
                }
                holder.setText(R.id.tv_name, cityName);
                holder.setTag(R.id.tv_name, i);
            }
        };
        listview2.setAdapter(adapter2);
        listview1.setOnItemClickListener((adapterView, view, i, l) -> {
            VdsAgent.lambdaOnItemClick(adapterView, view, i, l);
            LocationBean locationBean = location.get(i);
            province = location.get(i).getName();
            // Sets the tapped province's flag and clears every other flag, so only one row stays
            // highlighted after the redraw.
            for (int a = 0; a < location.size(); a++) {
                if (a == i) {
                    location.get(i).setFalg(true);
                } else {
                    location.get(a).setFalg(false);
                }
            }
            adapter.notifyDataSetChanged();
            // Must be replaced here because the right-hand click handler reads positions from this
            // field, not from the adapter.
            child = locationBean.get_child();
            CommonAdapter adapter1 = new CommonAdapter<LocationBean.ChildBean>(this, child, R.layout.layout_location_left) {
                @Override
                public void convert(ViewHolder holder, LocationBean.ChildBean childBean, int i) {
                    String cityName;
                    String name = childBean.getName();
                    if (!TextUtils.isEmpty(autoLocationCity) && autoLocationCity.equals(name)) {
                        cityName = name + " (自动定位)";
                    } else {
                        cityName = name;
                    }
                    holder.setText(R.id.tv_name, cityName);
                }
            };
            listview2.setAdapter(adapter1);
        });
        listview2.setOnItemClickListener((adapterView, view, i, l) -> {
            VdsAgent.lambdaOnItemClick(adapterView, view, i, l);
            LocationBean.ChildBean childBean = child.get(i);
            // When no province was tapped, or the tapped group is "热门", the city name is stored as
            // the province too.
            if (!province.equals("热门") && !province.equals("")) {
                SPUtils.put(getApplicationContext(), "province", province);
                SPUtils.put(getApplicationContext(), "city", childBean.getName());
            } else {
                if (!TextUtils.isEmpty(childBean.getName()) && childBean.getName().contains("(自动定位)")) {
                    // Cuts the last six characters, the length of "(自动定位)", so a name like
                    // "X(自动定位)" saves "X" as both province and city.
                    String cityNameWithoutSuffix = childBean.getName().substring(0, childBean.getName().length() - 6);
                    SPUtils.put(getApplicationContext(), "province", cityNameWithoutSuffix);
                    SPUtils.put(getApplicationContext(), "city", cityNameWithoutSuffix);
                } else {
                    SPUtils.put(getApplicationContext(), "province", childBean.getName());
                    SPUtils.put(getApplicationContext(), "city", childBean.getName());
                }
            }
            SPUtils.put(getApplicationContext(), "user_location_id", childBean.getId());
            // Cleared so that a district saved for an earlier city is not kept with the new one.
            SPUtils.put(getApplicationContext(), "district", "");
            Intent intent = new Intent();
            intent.putExtra("location", childBean);
            LocationActivity.this.setResult(1, intent);
            finish();
        });
    }
}
