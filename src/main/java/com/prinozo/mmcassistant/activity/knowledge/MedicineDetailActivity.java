/*
 * Shows one drug's details, fetched with the "id" intent extra. onCreate() binds the views and
 * reads the id, then initData() requests the drug info. On a non-null result initViews() sets the
 * title, name and image and appends a title and value text pair to csl_content for each extension
 * entry. Request errors are ignored, so the screen keeps its inflated layout.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.List;

public class MedicineDetailActivity extends LayoutActivity {
    @BindView(R.id.iv_food)
    ImageView iv_food;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.csl_content)
    CommonShapeLinearLayout csl_content;
    @BindView(R.id.tbv)
    TitlebarView tbv;

    /**
     * Taken from the "id" extra set by the search list and sent as the id request parameter.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_detail);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        initData();
    }

    private void initData() {
        ViseHttp
                .GET("/api/v4/drug/info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("id", id)
                .request(new MyCallBack<BaseModel<MedicineDetail>>() {
                    @Override
                    public void onMyError(int errCode, String errMsg) {

                    }

                    @Override
                    public void onResponse(BaseModel<MedicineDetail> response) {
                        MedicineDetail medicineDetail = response.getData();
                        // Skips the update when there is no data or the activity is already
                        // finishing, so views are not filled after the user has left.
                        if (medicineDetail == null || isFinishing()) {
                            return;
                        }
                        initViews(medicineDetail);
                    }
                });
    }

    private void initViews(MedicineDetail medicineDetail) {
        // The same spmc value is used as both the title bar text and the name label.
        tbv.setTitle(medicineDetail.getSpmc());
        tv_name.setText(medicineDetail.getSpmc());
        Glide.with(this).load(medicineDetail.getImg_url()).into(iv_food);
        List<MedicineDetail.ExtsBean> exts = medicineDetail.getExts();
        // Each extension entry appends two views. Three entries, for example, add six children
        // after any already in csl_content.
        for (int i = 0; i < exts.size(); i++) {
            TextView titleTv = new TextView(this);
            titleTv.setTextColor(Color.BLACK);
            // Sizes are in dp: 18 for the section title, 14 for its value.
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleTv.setText(exts.get(i).getExtName());

            TextView contentTv = new TextView(this);
            contentTv.setTextColor(Color.GRAY);
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            contentTv.setText(exts.get(i).getValue());

            // Only the value view gets explicit params; the title view is added with the default
            // layout params of csl_content.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so this is 10 px above and below each value, not dp.
            linearParams.setMargins(0,10,0,10);
            linearParams.gravity = Gravity.LEFT;
            contentTv.setLayoutParams(linearParams);

            // The title is added before its value, so each pair appears in the order of the exts
            // list.
            csl_content.addView(titleTv);
            csl_content.addView(contentTv);
        }
    }
}
