/*
 * Fetches a list of recommended hospitals when the fragment initialises and shows each one as a
 * row with a circle-cropped logo, a level badge and a name. getData sends a GET request, and its
 * callback passes the response list to initViews. initViews installs the adapter and only then
 * attaches the care button's click handler, so the button does nothing until a non-null list has
 * arrived. On click, the stored login flag decides the next step: logged-in users trigger a GET to
 * the follow endpoint, and everyone else is sent to LoginActivity.
 */
package com.prinozo.mmcassistant.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.model.RecommondHospitalList;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import java.util.List;
import java.util.Objects;

/**
 * 类描述:推荐医院
 */
public class RecommendHospitalFragment extends BaseFragment {
    /**
     * Set by RecommendHospitalFragment_ViewBinding from the inflated layout, and set back to null
     * by its unbind, so neither field is usable after unbinding.
     */
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.csb_care)
    CommonShapeButton csb_care;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_hospital;
    }

    @Override
    protected void initEventAndData() {
        getData();
    }
    private void getData(){
        // The base URL is picked from GlobalUrl.NEW_SERVICE_URLS at index ENV_TYPE minus one, so
        // an ENV_TYPE of 1 selects the first entry.
        GetRequest getRequest= ViseHttp.GET("api/v3/articles/recommend/follow");
        getRequest .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1]).request(new MyACallBack<RecommondHospitalList>() {
            @Override
            public void onResponse(RecommondHospitalList response) {
                // getData() may be null here; initViews checks for that, and a null list leaves
                // the screen empty.
                List<RecommondHospitalList.DataBean> hospitalList= response.getData();
                initViews(hospitalList);
            }
        });
    }
    private void initViews(List<RecommondHospitalList.DataBean> hospitalList){
        // With a null list, no adapter is set and csb_care keeps no click listener.
        if (hospitalList!=null){
            listview.setAdapter(new CommonAdapter<RecommondHospitalList.DataBean>(getContext(),hospitalList,R.layout.layout_item_recommend_hospital) {
                @Override
                public void convert(ViewHolder holder, RecommondHospitalList.DataBean dataBean, int position) {
                    ImageView iv_head=holder.getView(R.id.iv_head);
                    // If the logo fails to load, hospital_default is shown instead; CircleCrop
                    // makes either image round.
                    Glide.with(iv_head).load(dataBean.getLogo()).error(R.mipmap.hospital_default).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);

                    CommonShapeButton csb_level=holder.getView(R.id.csb_level);
                    String level=dataBean.getHosp_level_name();
                    // A null or empty level hides the badge with INVISIBLE rather than GONE, so
                    // the badge still takes up its space and the name keeps its position in the
                    // row.
                    if (TextUtils.isEmpty(level)){
                        csb_level.setVisibility(View.INVISIBLE);
                    }else{
                        csb_level.setText(level);
                    }
                    holder.setText(R.id.tv_hosp,dataBean.getName());
                }
            });
            csb_care.setOnClickListener((view)->{
                // The login flag is read with a default of false, so a user who has never logged
                // in counts as logged out; requireNonNull throws if the fragment has no context
                // when the click arrives.
                boolean isLogin= (boolean) SPUtils.get(Objects.requireNonNull(getContext()),"is_login",false);
                if (isLogin) {
                    GetRequest getRequest= ViseHttp.GET("/api/v3/articles/follow");
                    getRequest .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1]).request(new MyACallBack<String>() {
                        @Override
                        public void onResponse(String response) {
                        }
                    });
                }else{
                    getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
                }

            });
        }
    }
}
