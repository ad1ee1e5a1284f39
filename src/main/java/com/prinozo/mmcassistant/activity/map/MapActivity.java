/*
 * Shows one marker on a map for a location passed in by intent. Callers start it through jump,
 * which packs latitude, longitude and a name as extras. onCreate reads them, adds a titled marker
 * with its info window open and centers the camera there. The lifecycle overrides forward resume,
 * pause and destroy to the MapView.
 */
package com.prinozo.mmcassistant.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.util.ToastUtil;

public class MapActivity extends BaseActivity {

    private MapView mapView = null;
    private TencentMap mTencentMap;

    public static void jump(Context activity, double la, double lo, String hospitalName) {

        Intent i = new Intent(activity, MapActivity.class);
        i.putExtra("la", la);
        i.putExtra("lo", lo);
        i.putExtra("hospitalName", hospitalName);

        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Missing extras default to 0, so a start without coordinates places the marker at
        // latitude 0, longitude 0.
        double la = getIntent().getDoubleExtra("la", 0);
        double lo = getIntent().getDoubleExtra("lo", 0);
        String hospitalName = getIntent().getStringExtra("hospitalName");
        setContentView(R.layout.activity_map);

        initBackView();

        TextView textView = findViewById(R.id.textview_title);
        textView.setText("医院地址");

        mapView = findViewById(R.id.map);

        mTencentMap = mapView.getMap();

        // When the map object cannot be obtained, the activity shows a failure toast and closes
        // instead of drawing anything.
        if (mTencentMap == null) {

            ToastUtil.show("地图打开失败");
            finish();
        } else {

            LatLng latLng = new LatLng(la, lo);
            Marker hospitalMarker = mTencentMap.addMarker(new MarkerOptions(latLng).title(hospitalName));

            hospitalMarker.showInfoWindow();
            mTencentMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        mapView.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();

        mapView.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        mapView.onDestroy();
        // Dropping the reference after destroy means the activity no longer holds the destroyed
        // view.
        mapView = null;
    }

    @Override
    protected int getStatusBarColor() {

        // The status bar color is given as a color resource id, here white.
        return R.color.white;
    }
}
