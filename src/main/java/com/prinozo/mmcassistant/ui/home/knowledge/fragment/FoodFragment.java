/*
 * Shows food categories in a grid and four featured articles beneath it, both from one request to
 * the new service's food group endpoint. initFoodCategory attaches the adapter to the shared list
 * before the request starts, so the response only has to refill that list and notify the adapter.
 * Tapping a category opens FoodListActivity with its id and name. Tapping an article slot opens
 * WebActivity with its title and URL, and the search bar opens KnowledgeSearchActivity with
 * position 0.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.FoodCategory;
import com.prinozo.mmcassistant.ui.home.knowledge.activity.FoodListActivity;
import com.prinozo.mmcassistant.ui.home.knowledge.activity.KnowledgeSearchActivity;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class FoodFragment extends BaseFragment {
    @BindView(R.id.gridview)
    GridView gridview;

    /**
     * Article slots pos0 to pos3 each use the TextView, ImageView and RelativeLayout with the same
     * number.
     */
    @BindView(R.id.tv_po0)
    TextView tv_po0;
    @BindView(R.id.tv_po1)
    TextView tv_po1;
    @BindView(R.id.tv_po2)
    TextView tv_po2;
    @BindView(R.id.tv_po3)
    TextView tv_po3;


    @BindView(R.id.iv_po0)
    ImageView iv_po0;
    @BindView(R.id.iv_po1)
    ImageView iv_po1;
    @BindView(R.id.iv_po2)
    ImageView iv_po2;
    @BindView(R.id.iv_po3)
    ImageView iv_po3;

    @BindView(R.id.rl_po0)
    RelativeLayout rl_po0;
    @BindView(R.id.rl_po1)
    RelativeLayout rl_po1;
    @BindView(R.id.rl_po2)
    RelativeLayout rl_po2;
    @BindView(R.id.rl_po3)
    RelativeLayout rl_po3;


    CommonAdapter<FoodCategory.GroupListBean> commonAdapter;

    /**
     * Shared by the grid adapter and the item-click listener, so a grid position indexes straight
     * into it.
     */
    List<FoodCategory.GroupListBean> list = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_food;
    }


    @Override
    protected void initEventAndData() {
        initData();

    }

    private void initData() {
        // Runs first so that commonAdapter exists before onResponse calls notifyDataSetChanged on
        // it.
        initFoodCategory();
        ViseHttp.GET("/api/v4/foods/group")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<FoodCategory>>() {
                    @Override
                    public void onResponse(BaseModel<FoodCategory> data) {
                        FoodCategory model = data.getData();
                        if (model == null) return;
                        // Clearing before adding replaces the previous categories instead of
                        // appending to them.
                        list.clear();
                        list.addAll(model.getGroupList());
                        commonAdapter.notifyDataSetChanged();

                        // Without an article list, the four slots keep their layout defaults and
                        // get no click handlers.
                        if (model.getArticleList() != null) {
                            initBottomArticle(model.getArticleList());
                        }
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {

                    }
                });

    }

    private void initBottomArticle(FoodCategory.ArticleListBean articleList) {
        // The binding nulls tv_po0 on unbind, so a response that arrives after the views are
        // released stops here.
        if (tv_po0 == null) {
            return;
        }
        tv_po0.setText(articleList.getPos0().getTitle());
        tv_po1.setText(articleList.getPos1().getTitle());
        tv_po2.setText(articleList.getPos2().getTitle());
        tv_po3.setText(articleList.getPos3().getTitle());

        Glide.with(this).load(articleList.getPos0().getImg_url()).into(iv_po0);
        Glide.with(this).load(articleList.getPos1().getImg_url()).into(iv_po1);
        Glide.with(this).load(articleList.getPos2().getImg_url()).into(iv_po2);
        Glide.with(this).load(articleList.getPos3().getImg_url()).into(iv_po3);

        openWebPage(rl_po0, articleList.getPos0().getTitle(), articleList.getPos0().getUrl());
        openWebPage(rl_po1, articleList.getPos1().getTitle(), articleList.getPos1().getUrl());
        openWebPage(rl_po2, articleList.getPos2().getTitle(), articleList.getPos2().getUrl());
        openWebPage(rl_po3, articleList.getPos3().getTitle(), articleList.getPos3().getUrl());
    }
    /**
     * 跳转H5界面
     */
    private void openWebPage(RelativeLayout rl_item, String title, String url) {
        // The lambda captures the title and url passed in, so a later tap opens the article that
        // was current when the response set up this slot.
        rl_item.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            getContext().startActivity(intent);
        });

    }

    private void initFoodCategory() {
        // convert runs for each grid cell; it sets the category name and has Glide load the icon
        // into that cell's ImageView.
        commonAdapter = new CommonAdapter<FoodCategory.GroupListBean>(getContext(), list, R.layout.layout_food_gridview) {
            @Override
            public void convert(com.mcxtzhang.commonadapter.lvgv.ViewHolder holder, FoodCategory.GroupListBean o, int position) {
                holder.setText(R.id.tv_name, o.getCategory());
                ImageView iv_icon = (ImageView) holder.getConvertView().findViewById(R.id.iv_icon);
                Glide.with(iv_icon).load(o.getImg_url()).into(iv_icon);
            }
        };
        gridview.setAdapter(commonAdapter);


        gridview.setOnItemClickListener((parent, view1, position, id) -> {
            VdsAgent.lambdaOnItemClick(parent, view1, position, id);
            // The grid shows this same list, so the tapped position maps straight onto its
            // category.
            FoodCategory.GroupListBean groupListBean = list.get(position);
            String categoryId = groupListBean.getId();
            String category = groupListBean.getCategory();

            Intent intent = new Intent(getContext(), FoodListActivity.class);
            intent.putExtra("id", categoryId);
            intent.putExtra("category", category);
            startActivity(intent);
        });
    }

    @OnClick(R.id.csl_search)
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.csl_search) {
            final Intent intent = new Intent(getActivity(), KnowledgeSearchActivity.class);
            // Position 0 is the food fragment's value for the search screen.
            intent.putExtra("position", 0);
            startActivity(intent);
        }
    }
}
