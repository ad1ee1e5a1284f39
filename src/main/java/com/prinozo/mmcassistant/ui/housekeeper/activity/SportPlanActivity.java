/*
 * Lists exercise packages fetched from the server, lets the user tick any number of them, and
 * launches ExoPlayerActivity with the ticked ones. getList fills the shared list, and the outer
 * adapter renders it as one row per package with a nested horizontal strip of that package's media
 * items. Each tick flips the package's isCheck flag and calls updateBottom, which rebuilds the
 * selection fields (mediaListBeans, the three comma-joined buffers and cids) and sets the footer
 * text and button state. A button press calls getPhotoList only when something is selected, and
 * its callback passes a photo array to goPlay. goPlay reads those same selection fields, so
 * updateBottom must have run after the last change.
 */
package com.prinozo.mmcassistant.ui.housekeeper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.SportPlanModel;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.util.view.MyRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SportPlanActivity extends LayoutActivity {
    public static final String TAG = SportPlanActivity.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn)
    CommonShapeButton btn;
    @BindView(R.id.text2)
    TextView text2;
    /**
     * Holds the photo URLs from the last media info response and is cleared before each refill.
     */
    private List<String> photos = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * The outer adapter was built on this same instance, so getList changes its contents rather
     * than replacing it; assigning a new list would leave the adapter showing the old one.
     */
    private List<SportPlanModel> list = new ArrayList<>();
    /**
     * Holds one entry per checked package, the first item of its media_list, in list order; goPlay
     * builds its id, category and duration arrays in this same order.
     */
    private List<SportPlanModel.MediaListBean> mediaListBeans = new ArrayList<>();
    /**
     * Each value is followed by a comma, and the trailing comma is never trimmed; updateBottom
     * rebuilds this buffer from scratch.
     */
    private StringBuffer selectUrls = new StringBuffer();
    private StringBuffer selectNames = new StringBuffer();
    private StringBuffer selectCoverurls = new StringBuffer();
    /**
     * Prefix line for the footer text; it stays empty unless the stored step gap is positive.
     */
    private String surplusString = "";
    /**
     * Comma-joined ids of the checked packages, sent as the cid parameter; for ids 3 and 7 it ends
     * up as "3,7".
     */
    private String cids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_plan);
        ButterKnife.bind(this);
        // Reads the stored "surplus" count, which defaults to 0; only a value above zero adds the
        // steps-to-goal line ahead of the selection text.
        int surplus = (Integer) SPUtils.get(this, "surplus", 0);
        if (surplus > 0) {
            surplusString = "您距离目标还有" + surplus + "步\n";
        }
        // The adapter must exist before getList runs, because the response callback notifies it.
        setData();
        getList();
    }

    private void setData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<SportPlanModel>(this, R.layout.item_sport_plan, list) {

            @Override
            public void convert(ViewHolder holder, SportPlanModel sportPlanModel, int position) {
                // view1 is shown only on the first row and view2 only on the last, so a single row
                // shows both.
                holder.setVisible(R.id.view1, position == 0);
                holder.setVisible(R.id.view2, position == list.size() - 1);
                holder.setText(R.id.text1, sportPlanModel.name);
                holder.setText(R.id.text2, sportPlanModel.action_num + "个动作");
                // Checked packages get an orange title and the xuanze1 icon; unchecked ones get a
                // grey title and xuanze2.
                holder.setTextColor(R.id.text1, sportPlanModel.isCheck ? 0xFFFF9600 : 0xFF333333);
                holder.setImageResource(R.id.checkBox, sportPlanModel.isCheck ? R.mipmap.xuanze1 : R.mipmap.xuanze2);
                holder.setOnClickListener(R.id.checkRL, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        // The flag is flipped on the model object itself, so it survives
                        // rebinding; the full refresh redraws colors and icons, and updateBottom
                        // recomputes the footer from every item in list.
                        sportPlanModel.isCheck = !sportPlanModel.isCheck;
                        adapter.notifyDataSetChanged();
                        updateBottom();
                    }
                });
                // A new horizontal layout manager and inner adapter are attached on every bind, so
                // a recycled row never keeps another package's media.
                MyRecyclerView recyclerView2 = (MyRecyclerView) holder.getView(R.id.recyclerView2);
                recyclerView2.setLayoutManager(new LinearLayoutManager(SportPlanActivity.this, LinearLayoutManager.HORIZONTAL, false));
                recyclerView2.setAdapter(new CommonAdapter<SportPlanModel.MediaListBean>(SportPlanActivity.this, R.layout.item_sport_plan2, sportPlanModel.media_list) {
                    @Override
                    public void convert(ViewHolder holder, SportPlanModel.MediaListBean mediaListBean, int position) {
                        // In the strip, emptyView pads the first item and emptyView2 the last, and
                        // the rest label is hidden on the last item because no rest follows it.
                        holder.setVisible(R.id.emptyView, position == 0);
                        holder.setVisible(R.id.emptyView2, position == getItemCount() - 1);
                        holder.setVisible(R.id.restText, position != getItemCount() - 1);

                        holder.setText(R.id.text1, mediaListBean.title);
                        holder.setText(R.id.text2, mediaListBean.repeat_times + "次");
                        // The rest duration is followed by two closing quote marks, so a value of
                        // 30 shows "休息" with 30’’ on the next line.
                        holder.setText(R.id.restText, "休息\n" + mediaListBean.rest_duration + "’’");
                        ImageView imageView = holder.getView(R.id.img1);
                        Glide.with(SportPlanActivity.this)
                                .load(mediaListBean.cover_url)
                                .into(imageView);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void getList() {
        // Loads the packages; the result replaces the contents of list and triggers a full redraw.
        ViseHttp.GET("api/mission/v1/motion/media/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyCallBack<BaseModel<List<SportPlanModel>>>() {
                    @Override
                    public void onResponse(BaseModel<List<SportPlanModel>> response) {
                        list.clear();
                        list.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Requests photos for the ids in cids and always ends in goPlay, using the server's photos or,
     * when that list is empty or the request fails, a fixed set of three image URLs.
     */
    private void getPhotoList() {
        ViseHttp.GET("api/mission/v1/motion/media/info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("cid", cids)
                .request(new MyCallBack<BaseModel<HashMap<String, List<String>>>>() {
                    @Override
                    public void onResponse(BaseModel<HashMap<String, List<String>>> response) {
                        photos.clear();
                        photos.addAll(response.getData().get("photo"));
                        String[] strings;
                        // Copies the list into an array of the same size and order, so three
                        // photos give a three-element array.
                        if (photos.size() > 0) {
                            strings = new String[photos.size()];
                            for (int i = 0; i < photos.size(); i++) {
                                strings[i] = photos.get(i);
                            }
                        } else {
                            String[] strings1 = {"https://static.example/images/h1.png",
                                    "https://static.example/images/h4.png",
                                    "https://static.example/images/h8.png"};
                            strings = strings1;
                        }
                        goPlay(strings);
                    }

                    @Override
                    public void onMyError(int code, String msg) {

                        String[] strings1 = {"https://static.example/images/h1.png",
                                "https://static.example/images/h4.png",
                                "https://static.example/images/h8.png"};
                        goPlay(strings1);

                    }
                });
    }

    /**
     * Recomputes every selection field from the isCheck flags in list, so the result is right
     * whichever row changed. Each checked package must have at least one media item, because
     * media_list.get(0) is read for it.
     */
    private void updateBottom() {
        mediaListBeans.clear();
        // Fresh buffers, rather than appending to the old ones, keep deselected packages out of
        // the strings.
        selectUrls = new StringBuffer();
        selectNames = new StringBuffer();
        selectCoverurls = new StringBuffer();
        cids = "";
        int i = 0;
        for (SportPlanModel sportPlanModel : list) {
            if (sportPlanModel.isCheck) {
                i++;
                cids += sportPlanModel.id + ",";
                mediaListBeans.add(sportPlanModel.media_list.get(0));
                selectUrls.append(sportPlanModel.media_list.get(0).link + ",");
                selectNames.append(sportPlanModel.name + ",");
                selectCoverurls.append(sportPlanModel.media_list.get(0).cover_url + ",");
            }
        }
        if (mediaListBeans.size() > 0) {
            // Drops the trailing comma; this branch runs only when at least one id was appended.
            cids = cids.substring(0, cids.length() - 1);
            // i counts checked packages; with 2 checked and a surplus of 500, the step line comes
            // first, then "已选2个运动包，请适量运动".
            String text = surplusString + "已选" + i + "个运动包，请适量运动";
            text2.setText(text);
            btn.setGradientColor(getResources().getColor(R.color.gradient_start), getResources().getColor(R.color.gradient_end));
            btn.setActiveEnable(true);
        } else {
            // With no selection, the button gets a flat pale fill and is disabled.
            text2.setText("您还未选择运动包");
            btn.setGradientColor(0xFFFFCE93, 0xFFFFCE93);
            btn.setActiveEnable(false);
        }
        // Redraws the button so the new colors and state take effect.
        btn.redraw();

    }

    @OnClick({R.id.btn})
    public void onViewClicked() {
        // Same condition as the button's enabled state in updateBottom, so a press with nothing
        // selected sends no request.
        if (mediaListBeans.size() > 0) {
            getPhotoList();
        }
    }

    /**
     * Packs the current selection and the given photos into extras for ExoPlayerActivity. Numbers
     * are passed as strings, and index k in mediaIds, categoryIds and durations describes the same
     * item of mediaListBeans.
     */
    private void goPlay(String[] photos) {
        Intent intent = new Intent(this, ExoPlayerActivity.class);
        intent.putExtra("selectUrls", selectUrls.toString());
        intent.putExtra("selectNames", selectNames.toString());
        intent.putExtra("selectCoverurls", selectCoverurls.toString());
        String[] mediaIds = new String[mediaListBeans.size()];
        String[] categoryIds = new String[mediaListBeans.size()];
        String[] durations = new String[mediaListBeans.size()];
        for (int i = 0; i < mediaListBeans.size(); i++) {
            mediaIds[i] = mediaListBeans.get(i).id + "";
            categoryIds[i] = mediaListBeans.get(i).category_id + "";
            durations[i] = mediaListBeans.get(i).duration + "";
        }
        intent.putExtra("photos", photos);
        intent.putExtra("mediaIds", mediaIds);
        intent.putExtra("categoryIds", categoryIds);
        intent.putExtra("durations", durations);
        Log.d(TAG, "onViewClicked: " + selectUrls.toString());
        startActivity(intent);
    }
}
