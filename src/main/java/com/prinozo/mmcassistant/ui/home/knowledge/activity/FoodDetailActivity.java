/*
 * Shows one food item fetched by the "id" intent extra. onCreate binds views, wires a list adapter
 * to the shared nutrient list, then calls initData, whose asynchronous GET passes a non-null
 * payload to initViews. initViews writes the name, image and calories, and picks protein, fat and
 * sugar out of the component list into fixed slots. It reveals the low-fat badge and the
 * sugar-value row when the data calls for them. Finally it appends the nutrient rows so the
 * adapter shows them.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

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
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.FoodDetail;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.List;

public class FoodDetailActivity extends LayoutActivity {
    @BindView(R.id.tbv)
    TitlebarView tbv;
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
    CommonShapeButton csb_lowfat;//低脂标识
    @BindView(R.id.listview)
    ListView listview;//营养列表
    @BindView(R.id.sLL)
    LinearLayout sLL;//升糖值布局
    @BindView(R.id.zhiText)
    TextView zhiText;//升糖值
    private String id;
    CommonAdapter commonAdapter;
    /**
     * Backing list handed to commonAdapter; it is changed in place and then followed by
     * notifyDataSetChanged, so the adapter sees the new rows without being replaced.
     */
    List<FoodDetail.NutrientBean> nutrient = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");

        commonAdapter = new CommonAdapter<FoodDetail.NutrientBean>(this, nutrient, R.layout.layout_food_detail) {

            @Override
            public void convert(ViewHolder holder, FoodDetail.NutrientBean bean, int position) {

                // Value and unit are joined as text with no space, so a value "3.2" and a unit "g"
                // show as "3.2g".
                holder.setText(R.id.tv_name, bean.getNutrientName())
                        .setText(R.id.tv_num, bean.getValue() + bean.getUnit())
                        .setText(R.id.tv_remark, bean.getRemark());
            }

        };
        listview.setAdapter(commonAdapter);

        initData();
    }

    private void initData() {
        ViseHttp.GET("/api/v4/foods/info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("id", id)
                .request(new MyCallBack<BaseModel<FoodDetail>>() {
                    @Override
                    public void onResponse(BaseModel<FoodDetail> data) {
                        FoodDetail content = data.getData();
                        if (content != null)
                            initViews(content);
                    }

                    @Override
                    public void onMyError(int code, String msg) {

                    }
                });

    }

    private void initViews(FoodDetail content) {
        // Drops the response if the activity is already finishing, since the callback may arrive
        // after the screen has closed.
        if (isFinishing()) return;
        String name = content.getName();
        tbv.setTitle(name);
        tv_name.setText(name);
        Glide.with(this).load(content.getImg_url()).into(iv_food);
        String rineng = content.getRineng();
        tv_calorie.setText(rineng);

        List<FoodDetail.ComponentBean> components = content.getComponent();
        // A null component list skips the loop entirely.
        for (int i = 0; components != null && i < components.size(); i++) {
            FoodDetail.ComponentBean bean = components.get(i);
            String nutrientName = bean.getNutrientName();
            // Names are matched exactly against the Chinese labels for protein, fat and sugar.
            // Other names are ignored, and a repeated name overwrites the earlier value.
            if (TextUtils.equals(nutrientName, "蛋白质")) {
                tv_protein.setText(bean.getValue());
                // The unit is shown in parentheses, for example "g" becomes "(g)".
                tv_protein_unit.setText("(" + bean.getUnit() + ")");
            } else if (TextUtils.equals(nutrientName, "脂肪")) {
                tv_fat.setText(bean.getValue());
                tv_fat_unit.setText("(" + bean.getUnit() + ")");
            } else if (TextUtils.equals(nutrientName, "糖类")) {
                tv_sugar.setText(bean.getValue());
                tv_sugar_unit.setText("(" + bean.getUnit() + ")");
            }
        }

        // The badge is only ever shown here and never hidden, so its default visibility comes from
        // the layout.
        if (content.isLowZhif()) {
            csb_lowfat.setVisibility(View.VISIBLE);
            // Reports the visibility change to the VdsAgent tracking hook after the real call.
            VdsAgent.onSetViewVisibility(csb_lowfat, View.VISIBLE);
        }
        //升糖值
        if (content.getGl()!=null){
            sLL.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(sLL, View.VISIBLE);
            // Any non-null value is shown through toString; a null one leaves the row at its
            // layout visibility.
            zhiText.setText(content.getGl().toString());
        }

        if (content != null && content.getNutrient() != null && content.getNutrient().size() > 0) {
            // Rows are appended, not replaced. initData runs once from onCreate, so nutrient ends
            // up holding only this one response's rows.
            nutrient.addAll(content.getNutrient());
            commonAdapter.notifyDataSetChanged();
        }
    }

}
