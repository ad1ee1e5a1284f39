/*
 * Shows a food-category grid and four fixed article slots, both filled from one GET to
 * /api/v4/foods/group. The grid adapter is built over the shared list before the request is sent,
 * so the response callback only refills that list and notifies the adapter. The same response
 * fills each article slot with a title, an image and a tap handler that opens a web page. Tapping
 * a grid cell starts FoodListActivity with that category's id and name, and tapping the search bar
 * starts KnowledgeSearchActivity.
 */
package com.prinozo.mmcassistant.activity.knowledge;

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
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class FoodFragment extends BaseFragment {

    @BindView(R.id.gridview)
    GridView gridview;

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

    /**
     * Created once in initFoodCategory and backed by list, so changes to list appear in the grid
     * only after notifyDataSetChanged.
     */
    CommonAdapter<FoodCategory.GroupListBean> commonAdapter;
    /**
     * Shared by the adapter, the response callback and the item click handler; the click handler
     * indexes it by grid position, so it must hold exactly what the adapter shows.
     */
    List<FoodCategory.GroupListBean> list = new ArrayList<>();

    @Override
    protected void initEventAndData() {
        initData();
    }

    /**
     * initFoodCategory must run before the request is sent, because onResponse calls
     * commonAdapter.notifyDataSetChanged and that field is null until the adapter is built.
     */
    private void initData() {
        //初始化食物分类按钮栏
        initFoodCategory();

        // The base URL is the entry of NEW_SERVICE_URLS selected by ENV_INDEX.
        ViseHttp.GET("/api/v4/foods/group")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyCallBack<BaseModel<FoodCategory>>() {
                    @Override
                    public void onMyError(int errCode, String errMsg) {

                    }

                    @Override
                    public void onResponse(BaseModel<FoodCategory> data) {
                        FoodCategory foodCategory = data.getData();
                        if (foodCategory == null) {
                            return;
                        }

                        // Clearing first means a repeated response replaces the grid contents
                        // instead of appending to them.
                        list.clear();
                        // getGroupList must return a non-null list here, since addAll throws a
                        // NullPointerException on a null collection.
                        list.addAll(foodCategory.getGroupList());
                        commonAdapter.notifyDataSetChanged();

                        //底部文章列表
                        if (foodCategory.getArticleList() != null) {
                            initBottomArticle(foodCategory.getArticleList());
                        }
                    }
                });
    }

    /**
     * Fills slots pos0 to pos3 in the same order for text, image and click; every getPosN() result
     * is dereferenced without a check, so all four must be present.
     */
    private void initBottomArticle(FoodCategory.ArticleListBean articleList) {
        //视图尚未绑定时不处理
        if (tv_po0 == null){
            // The response can arrive after unbind has set the views to null, so a null tv_po0 is
            // taken to mean the whole layout is gone.
            return;
        }
        //设置动态内容
        tv_po0.setText(articleList.getPos0().getTitle());
        tv_po1.setText(articleList.getPos1().getTitle());
        tv_po2.setText(articleList.getPos2().getTitle());
        tv_po3.setText(articleList.getPos3().getTitle());

        // Glide.with(this) ties each image load to the fragment's lifecycle.
        Glide.with(this).load(articleList.getPos0().getImg_url()).into(iv_po0);
        Glide.with(this).load(articleList.getPos1().getImg_url()).into(iv_po1);
        Glide.with(this).load(articleList.getPos2().getImg_url()).into(iv_po2);
        Glide.with(this).load(articleList.getPos3().getImg_url()).into(iv_po3);


        //设置点击事件
        openWebPage(rl_po0, articleList.getPos0().getTitle(), articleList.getPos0().getUrl());
        openWebPage(rl_po1, articleList.getPos1().getTitle(), articleList.getPos1().getUrl());
        openWebPage(rl_po2, articleList.getPos2().getTitle(), articleList.getPos2().getUrl());
        openWebPage(rl_po3, articleList.getPos3().getTitle(), articleList.getPos3().getUrl());
    }

    /**
     * Setting a listener replaces any earlier one on the slot, so a later response rebinds the
     * slot to the new article's url and title.
     */
    private void openWebPage(RelativeLayout view, String title, String url) {
        view.setOnClickListener(v -> {
            // The click is reported to VdsAgent before the web page is opened.
            VdsAgent.lambdaOnClick(v);
            WebViewActivity.jump(getContext(), url, title, false);
        });
    }

    private void initFoodCategory() {

        commonAdapter = new CommonAdapter<FoodCategory.GroupListBean>
                (getContext(), list, R.layout.layout_food_gridview) {
            @Override
            public void convert(ViewHolder holder, FoodCategory.GroupListBean groupListBean, int position) {
                //设置数据
                holder.setText(R.id.tv_name, groupListBean.getCategory());
                // The image view is looked up from the recycled convert view on each bind, so a
                // reused cell loads its own image.
                ImageView iv = holder.getConvertView().findViewById(R.id.iv_icon);
                Glide.with(iv).load(groupListBean.getImg_url()).into(iv);
            }
        };

        gridview.setAdapter(commonAdapter);
        gridview.setOnItemClickListener((parent, view, position, id) -> {
            VdsAgent.lambdaOnItemClick(parent, view, position, id);
            // position matches an index into list because the adapter is backed by that list.
            FoodCategory.GroupListBean bean = list.get(position);
            //跳转到列表页面
            String bean_id = bean.getId();
            String category = bean.getCategory();
            Intent intent = new Intent(getContext(), FoodListActivity.class);
            // FoodListActivity reads "id" as the category_id request parameter and "category" as
            // its title.
            intent.putExtra("id", bean_id);
            intent.putExtra("category", category);
            startActivity(intent);
        });
    }

    @OnClick({R.id.csl_search})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.csl_search:
                //默认搜索类别为食物库
                Intent intent = new Intent(getActivity(), KnowledgeSearchActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        // The layout returned here must contain every id bound by FoodFragment_ViewBinding,
        // including csl_search.
        return R.layout.fragment_food;
    }
}
