/*
 * Shows doctor-only search results in a ListView that grows page by page as the user pulls up.
 * search sends one GET request; on response it stops the load-more animation, toggles the no-data
 * view and passes the page to initViews, which appends it to datas and adjusts the load-more
 * state. onLoadMore is registered as the SmartRefreshLayout listener; it advances page_no and
 * calls search without refresh, so pages accumulate in datas, the single list that both the
 * adapter and the click handler read. Pull-to-refresh is disabled, so only a call with isRefresh
 * true restarts paging at page 1.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.HospitalAndDoctorSearch;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

//只搜索医生
public class SearchDoctorFragment extends BaseFragment implements OnLoadMoreListener {
    private SearchActivity activity;
    /**
     * The page currently requested; it is reset to 1 on refresh and advanced only by onLoadMore.
     */
    private int page_no=1;
    /**
     * Also the last-page test: a page with fewer than 15 entries ends paging.
     */
    private int page_size=15;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Accumulates every loaded page; the adapter is built over this same list, so clearing or
     * appending here changes what it shows after a notify.
     */
    private List<HospitalAndDoctorSearch.DoctorListBean> datas=new ArrayList<>();
    private HospitalAndDoctorSearch hospitalAndDoctorSearch;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;

    private CommonAdapter commonAdapter;
    /**
     * Kept so that onLoadMore can repeat the last search and the adapter can highlight it when
     * rows bind.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_doctor;
    }

    @Override
    protected void initEventAndData() {
        activity=(SearchActivity)getActivity();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Only load-more is active; the refresh gesture is turned off.
        smartRefreshLayout.setEnableRefresh(false);
    }

    /**
     * With isRefresh true the search restarts at page 1 and replaces the list; with false it
     * fetches the current page_no and appends.
     */
    public void search(String keyword,boolean isRefresh) {
        this.keyword=keyword;
        activity.progressDialog.show();
        if(isRefresh)page_no=1;
        GetRequest getRequest=ViseHttp.GET("/api/v3/home/search/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1])
                .addParam("keyword",keyword)
                .addParam("page_no",page_no+"")
                .addParam("page_size",page_size+"")
                .addParam("search_type","2");

        getRequest.request(new MyCallBack<BaseModel<HospitalAndDoctorSearch>>() {
            @Override
            public void onResponse(BaseModel<HospitalAndDoctorSearch> response) {
                // The load-more indicator is ended first, so it stops even when the page turns out
                // empty.
                smartRefreshLayout.finishLoadMore();
                hospitalAndDoctorSearch=response.getData();
                // Unlike the combined search, an empty doctor list counts as no data here.
                if(hospitalAndDoctorSearch.getDoctor_list()==null||hospitalAndDoctorSearch.getDoctor_list().size()==0){
                    ll_nodata.setVisibility(View.VISIBLE);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
                initViews(isRefresh);
                activity.progressDialog.dismiss();
            }
        });


    }
    private void initViews(boolean isRefresh) {
        List<HospitalAndDoctorSearch.DoctorListBean> doctor_list=hospitalAndDoctorSearch.getDoctor_list();

        // Three outcomes: a non-empty page is appended, an empty first page hides the list, and an
        // empty later page only ends paging.
        if(doctor_list!=null&&doctor_list.size()>0){
            if(isRefresh){
                datas.clear();
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            }
            // Example: with page_size 15, a page of 9 doctors marks no more data and switches
            // load-more off; a page of exactly 15 keeps it on, and an empty next page then stops
            // it in the last branch.
            if(doctor_list.size()<page_size){
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
            datas.addAll(doctor_list);
            // A later page only needs a notify; a refresh or the first result builds a new adapter
            // over datas and sets the click listener again.
            if(commonAdapter!=null&&!isRefresh){
                commonAdapter.notifyDataSetChanged();
                if(isRefresh)listview.post(()->listview.smoothScrollToPosition(0));
            }else{
                commonAdapter=new CommonAdapter<HospitalAndDoctorSearch.DoctorListBean>(getContext(),datas,R.layout.layout_item_search_all) {
                    @Override
                    public void convert(ViewHolder holder, HospitalAndDoctorSearch.DoctorListBean doctorListBean, int position) {
                        TextView tv_name=(TextView)holder.getConvertView().findViewById(R.id.tv_name);
                        tv_name.setText(getHighLightText(getContext(),doctorListBean.getName(),keyword));
                        holder.setText(R.id.tv_dept,doctorListBean.getDept_name())
                                .setText(R.id.tv_rank,doctorListBean.getJob_rank_name())
                                .setText(R.id.tv_hosp,doctorListBean.getHosp_name());
                        ImageView iv_head=holder.getView(R.id.iv_head);
                        Glide.with(getActivity()).load(doctorListBean.getPhoto()).error(R.mipmap.doctor_header_default)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);
                    }
                };
                listview.setAdapter(commonAdapter);
                // Reads datas rather than the page list, so positions cover every page loaded so
                // far.
                listview.setOnItemClickListener((parent, view, position, id) -> {
                    Intent intent=new Intent(getContext(),WebActivity.class);
                    intent.putExtra("url", StaticUrls.getCommonPublishDoctor(getContext(),datas.get(position).getId()));
                    intent.putExtra("title","");
                    intent.putExtra("isNeedBackListen",true);
                    getContext().startActivity(intent);
                });
            }
            listview.setVisibility(View.VISIBLE);
        }else if(page_no==1){
            listview.setVisibility(View.INVISIBLE);
        }else{
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.setEnableLoadMore(false);
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //加载更多
        page_no+=1;
        // page_no was advanced just before, so this requests the next page with the previous
        // keyword.
        search(keyword,false);
    }
    /**
     * Applies the same highlighting as SearchAllFragment.getHighLightText: it colors each
     * non-overlapping match found in successive tails of source, offsets each by from, and leaves
     * the text unstyled when the keyword is empty.
     */
    public static CharSequence getHighLightText(Context context,String source,String searchKeyword){
        SpannableStringBuilder spannableString=new SpannableStringBuilder(source);
        if(!searchKeyword.isEmpty()){
            int start=0;
            int from=0;
            do{
                Log.i("getHighLightText","现在的text："+source);
                start = source.indexOf(searchKeyword); // 查找到符合的字段
                if(start>=0){
                    int end = start + searchKeyword.length();
                    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_f75000)); // 创建效果
                    spannableString.setSpan(span, from+start, from+end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置效果的位置
                    from=from+end;
                    source=source.substring(end); // 截取未查找的部分
                }
            }while(start>=0&&source.length()>0);
        }
        return spannableString;
    }
}
