/*
 * Shows the detail screen for one drug. onCreate binds the views, reads the id extra from the
 * launching intent and requests that drug's info. When a response with data arrives while the
 * activity is still live, initViews fills in the title, name and image. It then appends a
 * name/value pair of text views for each extra attribute.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.MedicineDetail;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.List;

public class MedicineDetailActivity extends LayoutActivity {
    @BindView(R.id.tbv)
    TitlebarView tbv;
    /**
     * Drug id taken from the "id" intent extra and sent as the id request parameter.
     */
    private String id;
    @BindView(R.id.iv_food)
    ImageView iv_food;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.csl_content)
    CommonShapeLinearLayout csl_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_detail);
        // Binding must follow setContentView, because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        initData();
    }

    private void initData() {
        // The base URL is picked from the environment table at index ENV_TYPE minus one, so
        // ENV_TYPE counts from 1.
        ViseHttp.GET("/api/v4/drug/info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1])
                .addParam("id", id)
                .request(new MyCallBack<BaseModel<MedicineDetail>>() {
                    @Override
                    public void onMyError(int code, String msg) {
                    }
                    @Override
                    public void onResponse(BaseModel<MedicineDetail> response) {
                        MedicineDetail data = response.getData();
                        // Returning when the activity is finishing avoids filling views and
                        // starting an image load for a screen that is closing.
                        if (data == null || isFinishing()) return;
                        initViews(data);
                    }
                });
    }

    /**
     * Expects data.getExts() to be non-null. An empty list leaves the content container with no
     * attribute rows.
     */
    private void initViews(MedicineDetail data) {
        tbv.setTitle(data.getSpmc());
        tv_name.setText(data.getSpmc());
        Glide.with(this).load(data.getImg_url()).into(iv_food);

        List<MedicineDetail.ExtsBean> exts = data.getExts();
        // Each attribute adds two children in order, name then value. Three attributes add six
        // views, and a repeated call would append them again after the first set.
        for (int i = 0; i < exts.size(); i++) {
            TextView tv1 = new TextView(this);
            tv1.setTextColor(Color.BLACK);
            tv1.setTextSize(18);
            tv1.setText(exts.get(i).getExtName());
            TextView tv2 = new TextView(this);
            tv2.setTextColor(Color.GRAY);
            tv2.setTextSize(14);
            tv2.setText(exts.get(i).getValue());
            // Only the value view gets these params: full width, wrap height, 10 px margin above
            // and below, aligned left. The name view keeps the container's default params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,10,0,10);
            params.gravity = Gravity.LEFT;
            tv2.setLayoutParams(params);

            csl_content.addView(tv1);
            csl_content.addView(tv2);
        }
    }
}
