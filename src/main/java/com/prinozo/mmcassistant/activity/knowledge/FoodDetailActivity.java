/*
 * Shows one food's detail page. onCreate binds the views, reads the "id" extra and attaches a
 * CommonAdapter over the nutrient list before requesting the info endpoint on the NEW_SERVICE_URLS
 * host. initViews then fills the name, image, calorie text and the protein, fat and sugar fields,
 * shows the low-fat badge and glycemic-load row when they apply, and appends the full nutrient
 * list. The adapter and the callback share the nutrient list, so rows appear only after it is
 * filled and notifyDataSetChanged runs.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.List;

public class FoodDetailActivity extends LayoutActivity {

    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.iv_food)
    ImageView iv_food;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_calorie)
    TextView tv_calorie;
    @BindView(R.id.tv_protein)
    TextView tv_protein;
    @BindView(R.id.tv_fat)
    TextView tv_fat;
    @BindView(R.id.tv_sugar)
    TextView tv_sugar;
    @BindView(R.id.tv_protein_unit)
    TextView tv_protein_unit;
    @BindView(R.id.tv_fat_unit)
    TextView tv_fat_unit;
    @BindView(R.id.tv_sugar_unit)
    TextView tv_sugar_unit;
    @BindView(R.id.csb_lowfat)
    CommonShapeButton csb_lowfat;
    @BindView(R.id.zhiText)
    TextView zhiText;
    @BindView(R.id.sLL)
    LinearLayout sLL;

    CommonAdapter commonAdapter;

    /**
     * This is the same list instance the adapter was built with. It is filled with addAll rather
     * than reassigned, so the adapter sees the new rows.
     */
    List<FoodDetail.NutrientBean> nutrient = new ArrayList<>();
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail);
        ButterKnife.bind(this);


        Intent intent = getIntent();

        id = intent.getStringExtra("id");

        commonAdapter = new CommonAdapter<FoodDetail.NutrientBean>(FoodDetailActivity.this, nutrient, R.layout.layout_food_detail) {
            @Override
            public void convert(ViewHolder viewHolder, FoodDetail.NutrientBean item, int position) {
                // Value and unit are joined with no space, so "12" and "g" display as "12g".
                viewHolder.setText(R.id.tv_name, item.getNutrientName())
                        .setText(R.id.tv_num, item.getValue() + item.getUnit())
                        .setText(R.id.tv_remark, item.getRemark());
            }
        };

        listview.setAdapter(commonAdapter);

        initData();
    }

    private void initData() {
        GetRequest getRequest = ViseHttp.GET("/api/v4/foods/info");
        // The base URL comes from NEW_SERVICE_URLS, unlike the biochemistry screens, which use
        // SERVICE_URLS.
        getRequest.baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("id", id);
        getRequest.request(new MyCallBack<BaseModel<FoodDetail>>() {
            @Override
            public void onResponse(BaseModel<FoodDetail> data) {
                //接口返回数据
                FoodDetail foodDetail = data.getData();
                if (foodDetail != null) {
                    initViews(foodDetail);
                }
            }

            @Override
            public void onMyError(int errCode, String errorMsg) {

            }
        });
    }

    private void initViews(FoodDetail foodDetail) {
        // The response can arrive after the user has left, and a finishing activity is not filled.
        if (isFinishing()) {
            return;
        }

        String name = foodDetail.getName();
        tbv.setTitle(name);
        tv_name.setText(name);
        Glide.with(this)
                .load(foodDetail.getImg_url())
                .into(iv_food);

        //热量
        String rineng = foodDetail.getRineng();
        tv_calorie.setText(rineng);
        //营养成分：蛋白质、脂肪、糖类
        List<FoodDetail.ComponentBean> component = foodDetail.getComponent();
        // The null check sits in the loop condition, so a missing component list simply skips the
        // loop. Names must match the three Chinese labels exactly, and any other component is
        // ignored.
        for (int i = 0; component != null && i < component.size(); i++) {
            FoodDetail.ComponentBean componentBean = component.get(i);
            String nutrientName = componentBean.getNutrientName();
            if (TextUtils.equals(nutrientName, "蛋白质")) {
                tv_protein.setText(componentBean.getValue());
                // The unit is shown in parentheses, so "g" becomes "(g)".
                tv_protein_unit.setText("(" + componentBean.getUnit() + ")");
            } else if (TextUtils.equals(nutrientName, "脂肪")) {
                tv_fat.setText(componentBean.getValue());
                tv_fat_unit.setText("(" + componentBean.getUnit() + ")");
            } else if (TextUtils.equals(nutrientName, "糖类")) {
                tv_sugar.setText(componentBean.getValue());
                tv_sugar_unit.setText("(" + componentBean.getUnit() + ")");
            }
        }

        //是否为低脂肪
        if (foodDetail.isLowZhif()) {
            // The badge is only ever switched on here. If the flag is false, it keeps the
            // visibility set in the layout, and VdsAgent is told of the change for GrowingIO
            // tracking.
            csb_lowfat.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) csb_lowfat, View.VISIBLE);
        }

        //血糖负荷
        if (foodDetail.getGl() != null) {
            sLL.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) sLL, View.VISIBLE);
            // toString is called on the value, so whatever type getGl returns is shown as its
            // string form.
            zhiText.setText(foodDetail.getGl().toString());
        }


        //显示营养素
        if (foodDetail != null && foodDetail.getNutrient() != null && foodDetail.getNutrient().size() > 0) {
            // Rows are appended to the initially empty list. initData runs once per onCreate, so a
            // single response fills it once.
            nutrient.addAll(foodDetail.getNutrient());
            commonAdapter.notifyDataSetChanged();

        }


    }

}
