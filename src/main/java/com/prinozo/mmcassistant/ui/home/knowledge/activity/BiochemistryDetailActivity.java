/*
 * Loads one biochemistry entry by the "id" intent extra and builds its detail screen. onCreate
 * inflates the layout, binds the four views, then calls initData, which issues an asynchronous
 * GET. When the payload is not null, onResponse hands it to initViews. initViews fills the title
 * bar, name and header image, then appends a block of views to csl_content for each ext entry, so
 * the content grows with the number of entries.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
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
import com.prinozo.mmcassistant.model.BiochemistryDetail;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.List;

public class BiochemistryDetailActivity extends LayoutActivity{
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.iv_food)
    ImageView iv_food;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.csl_content)
    CommonShapeLinearLayout csl_content;
    /**
     * Catalogue id read once in onCreate and sent as the "id" query parameter; it stays null if
     * the launching intent has no such extra.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biochemistry_detail);
        // Must follow setContentView so the annotated fields can be found in the inflated layout;
        // initViews relies on them being set.
        ButterKnife.bind(this);
        id=getIntent().getStringExtra("id");
        initData();

    }

    private void initData() {
        ViseHttp.GET("/V2/Datum/Biochemistry/Info")
                .baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_TYPE-1])
                .addParam("id",id)
                .request(new MyCallBack<BaseModel<BiochemistryDetail>>() {
                    @Override
                    public void onResponse(BaseModel<BiochemistryDetail> data) {
                        BiochemistryDetail content = data.getData();
                        // Skips rendering once the activity is finishing, because the response can
                        // arrive after the user has left the screen.
                        if (content == null || isFinishing()) return;
                        initViews(content);
                    }

                    @Override
                    public void onMyError(int code, String msg) {

                    }
                });
    }

    /**
     * Expects its drug info and the ext list to be non-null; either of them null throws here.
     */
    private void initViews(BiochemistryDetail content) {
        BiochemistryDetail.DrugInfoBean drugInfo = content.getDrugInfo();
        tbv.setTitle(drugInfo.getName());
        tv_name.setText(drugInfo.getName());
        String img_url = drugInfo.getImg_url();
        // A literal "null" text from the server is treated like a missing URL, so Glide is not
        // asked to load it.
        if ("null".equals(img_url)) img_url=null;
        if (img_url!=null) Glide.with(this).load(img_url).into(iv_food);

        List<BiochemistryDetail.DrugInfoBean.ExtsBean> exts = drugInfo.getExts();
        // For each entry the order is: spacer, black 18sp heading, spacer, grey 14sp body with
        // 10px top and bottom margins, then an optional image.
        for (int i = 0; i < exts.size(); i++){
            TextView textView=new TextView(this);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(18);

            textView.setText(exts.get(i).getExtName());

            TextView textView1=new TextView(this);
            textView1.setTextColor(Color.GRAY);
            textView1.setTextSize(14);
            textView1.setText(exts.get(i).getValue().getCon());

            LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0,10,0,10);
            layoutParams1.gravity= Gravity.LEFT;
            textView1.setLayoutParams(layoutParams1);

            TextView textView2=new TextView(this);
            TextView textView3=new TextView(this);
            // Height 30 is in pixels, and both spacers share this one params object.
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,30);
            textView2.setLayoutParams(layoutParams);
            textView3.setLayoutParams(layoutParams);
            csl_content.addView(textView2);
            csl_content.addView(textView);
            csl_content.addView(textView3);
            csl_content.addView(textView1);

            Object img = exts.get(i).getValue().getImg();

            // Only a String value is loaded as an image URL; null or any other type adds nothing
            // for this entry.
            if (img instanceof String) {
                ImageView imageView=new ImageView(this);
                Glide.with(this).load((String) img).into(imageView);
                csl_content.addView(imageView);
            }
        }
    }
}
