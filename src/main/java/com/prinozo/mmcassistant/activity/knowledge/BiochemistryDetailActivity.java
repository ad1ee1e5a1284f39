/*
 * Shows the detail page for one biochemistry item. onCreate binds the views, reads the "id" extra
 * and starts a GET to the Info endpoint. The response callback passes the payload to initViews.
 * initViews sets the title, name and optional header image, then appends a block of generated
 * views to csl_content for each extension entry. The binding has to finish before the request
 * starts, because the callback writes straight into the bound views.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.List;

public class BiochemistryDetailActivity extends LayoutActivity {

    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.iv_food)
    ImageView iv_food;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.csl_content)
    CommonShapeLinearLayout csl_content;


    /**
     * Taken from the launching intent's "id" extra and sent unchanged as the "id" query parameter;
     * it is null when the extra is absent.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biochemistry_detail);
        // Must run before initData so the bound fields are set by the time the response callback
        // reaches initViews.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");


        initData();
    }

    private void initData() {
        GetRequest getRequest = ViseHttp.GET("/V2/Datum/Biochemistry/Info");
        // The path is relative; GlobalUrl.ENV_INDEX picks which entry of SERVICE_URLS serves as
        // the host.
        getRequest.baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("id", id);

        getRequest.request(new MyCallBack<BaseModel<BiochemistryDetail>>() {
            @Override
            public void onResponse(BaseModel<BiochemistryDetail> data) {

                BiochemistryDetail biochemistryDetail = data.getData();
                // A missing data payload or a closed activity does not reach initViews.
                if (biochemistryDetail == null || isFinishing()) {
                    return;
                }
                initViews(biochemistryDetail);
            }

            @Override
            public void onMyError(int code, String errorMsg) {

            }

        });
    }

    private void initViews(BiochemistryDetail biochemistryDetail) {
        BiochemistryDetail.DrugInfoBean drugInfoBean = biochemistryDetail.getDrugInfo();

        tbv.setTitle(drugInfoBean.getName());
        tv_name.setText(drugInfoBean.getName());

        String img_url=drugInfoBean.getImg_url();
        // The literal text "null" is treated like an absent URL, so Glide is not asked to load it;
        // a real null img_url is skipped as well.
        if ("null".equals(img_url)){
            img_url=null;
        }
        if (img_url !=null){
            Glide.with(this)
                    .load(img_url)
                    .into(iv_food);
        }


        //显示扩展信息列表
        List<BiochemistryDetail.DrugInfoBean.ExtsBean> datas = drugInfoBean.getExts();
        // Each extension adds four children in this order: top spacer, title, bottom spacer,
        // content. An image follows only when one is present, so three entries with images add
        // fifteen children in all.
        for (int i = 0; i < datas.size(); i++) {
            //设置显示标题
            TextView textView_t = new TextView(this);
            textView_t.setTextColor(Color.BLACK);
            textView_t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            textView_t.setText(datas.get(i).getExtName());

            //设置显示内容
            TextView textView_c = new TextView(this);
            textView_c.setTextColor(Color.GRAY);
            textView_c.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            textView_c.setText(datas.get(i).getValue().getCon());
            LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so the 10 px gaps do not scale with screen density the
            // way the dip text sizes do.
            leftParam.setMargins(0, 10, 0, 10);
            leftParam.gravity = Gravity.LEFT;
            textView_c.setLayoutParams(leftParam);

            TextView textView_top = new TextView(this);
            TextView textView_bottom = new TextView(this);
            // The two blank TextViews act as 30 px full-width spacers, and both share this one
            // params object.
            ViewGroup.LayoutParams richParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30);
            textView_top.setLayoutParams(richParam);
            textView_bottom.setLayoutParams(richParam);

            csl_content.addView(textView_top);
            csl_content.addView(textView_t);
            csl_content.addView(textView_bottom);
            csl_content.addView(textView_c);

            //设置显示图片
            Object img_obj = datas.get(i).getValue().getImg();
            // img is typed Object, so only a String value is loaded. A null or any other type
            // fails instanceof, and no ImageView is added for that entry.
            if (img_obj instanceof String) {
                ImageView imageView = new ImageView(this);
                Glide.with(this)
                        .load(String.valueOf(img_obj))
                        .into(imageView);
                csl_content.addView(imageView);
            }

        }

    }

}
