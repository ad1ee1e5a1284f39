/*
 * Shows paged hospital search results for a keyword inside SearchActivity and highlights the
 * keyword in each hospital name. search() requests one page from the search endpoint and passes
 * the response to initViews(). initViews() either replaces the list for a new search or appends to
 * it for a load-more, and it switches load-more off once a page comes back short or empty.
 * onLoadMore() advances page_no and reuses the stored keyword. The keyword, page_no and datas
 * fields are therefore state shared between the request, the adapter and the click handler.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.HospitalAndDoctorSearch;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import java.util.ArrayList;
import java.util.List;

public class SearchHospitalFragment extends BaseFragment implements OnLoadMoreListener {

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;

    /**
     * 1-based page index sent to the server; a new search resets it to 1, and it is incremented
     * before each load-more request.
     */
    private int page_no=1;

    /**
     * Number of items requested per page; a page with fewer items than this is treated as the last
     * one.
     */
    private int page_size=15;

    private SearchActivity activity;

    /**
     * Last searched keyword, reused by onLoadMore() and read by the adapter when it highlights
     * names.
     */
    private String keyword;
    private HospitalAndDoctorSearch hospitalAndDoctorSearch;

    /**
     * Backing list shared by the adapter and the item click handler, so list positions index
     * straight into it.
     */
    private List<HospitalAndDoctorSearch.HospListBean> datas=new ArrayList<>();
    private CommonAdapter commonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_hospital;
    }

    @Override
    protected void initEventAndData() {
        // The host must be SearchActivity, or the cast fails; search() needs that activity's
        // progressDialog.
        activity = (SearchActivity) getActivity();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is off, so the layout only triggers load-more at the bottom of the list.
        smartRefreshLayout.setEnableRefresh(false);
    }

    /**
     * isSearch true starts a fresh result set at page 1; false fetches the page already set by
     * onLoadMore() and appends it. The dialog shown here is dismissed in onResponse.
     */
    public void search(String input, boolean isSearch){
        keyword=input;
        activity.progressDialog.show();
        if(isSearch){
            page_no=1;
        }
        // Page number and size go as string parameters, and search_type is fixed for every request
        // from this fragment.
        ViseHttp.GET("/api/v3/home/search/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("keyword",input)
                .addParam("page_no",""+page_no)
                .addParam("page_size",""+page_size)
                .addParam("search_type","1")
                .request(new MyCallBack<BaseModel<HospitalAndDoctorSearch>>() {
                    @Override
                    public void onResponse(BaseModel<HospitalAndDoctorSearch> response) {
                        // Ends the load-more spinner for both new searches and appended pages.
                        smartRefreshLayout.finishLoadMore();
                        hospitalAndDoctorSearch = response.getData();
                        if (hospitalAndDoctorSearch.getHosp_list() == null || hospitalAndDoctorSearch.getHosp_list().size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                        // initViews() reads the response stored in the field above, and the dialog
                        // is dismissed only after the list has been updated.
                        initViews(isSearch);
                        activity.progressDialog.dismiss();
                    }
                });
    }

    /**
     * Merges the latest page into datas. Example with page_size 15: a new search returning 15
     * items clears datas, keeps load-more on and builds a fresh adapter; a later page of 7 items
     * is appended, and load-more is switched off because 7 < 15.
     */
    private void initViews(boolean isSearch) {
        List<HospitalAndDoctorSearch.HospListBean> hosp_list = hospitalAndDoctorSearch.getHosp_list();
        if(hosp_list!=null&&hosp_list.size()>0){
            if(isSearch){
                datas.clear();
                // A new search re-enables load-more, which an earlier short page may have turned
                // off.
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            }
            if(hosp_list.size()<page_size){
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
            datas.addAll(hosp_list);
            // A new adapter is built for the first non-empty result and for every new search that
            // returns items; load-more pages only notify the existing adapter.
            if(commonAdapter==null||isSearch){
                commonAdapter=new CommonAdapter<HospitalAndDoctorSearch.HospListBean>(
                        getContext(),datas, R.layout.layout_hospital_list_listview) {
                    @Override
                    public void convert(ViewHolder holder, HospitalAndDoctorSearch.HospListBean hospListBean, int position) {
                        TextView tv_name = (TextView) holder.getConvertView().findViewById(R.id.tv_name);
                        // Reads the keyword field at bind time, so rows highlight the most recent
                        // query.
                        tv_name.setText(getHighLightText(SearchHospitalFragment.this.getContext(),hospListBean.getName(), keyword));
                        holder.setText(R.id.tv_address,hospListBean.getAddr())
                                .setVisible(R.id.csb_reverse,!hospListBean.getReservable().equals("0"));
                        CommonShapeButton csb_level = holder.getConvertView().findViewById(R.id.csb_level);
                        String hosp_level_name = hospListBean.getHosp_level_name();
                        // The level badge is hidden for a null or empty level name.
                        if(TextUtils.isEmpty(hosp_level_name)){
                            csb_level.setVisibility(View.GONE);
                        }else{
                            csb_level.setVisibility(View.VISIBLE);
                            csb_level.setText(hosp_level_name);
                        }
                        ImageView iv_hospital = (ImageView) holder.getConvertView().findViewById(R.id.iv_hospital);
                        Glide.with(getActivity())
                                .load(hospListBean.getLogo())
                                .into(iv_hospital);
                    }
                };
                listview.setAdapter(commonAdapter);
                listview.setOnItemClickListener((parent, view, position, id) -> {
                    // position indexes datas directly because the adapter is backed by the same
                    // list; the hospital id goes to the detail screen as the "id" extra.
                    String hospital_id = datas.get(position).getId();
                    Intent intent = new Intent(getContext(), HospitalDetailActivity.class);
                    intent.putExtra("id", hospital_id);
                    startActivity(intent);
                });
            }else{
                commonAdapter.notifyDataSetChanged();
                if(isSearch){
                    listview.post(() -> listview.smoothScrollToPosition(0));
                }
            }
            listview.setVisibility(View.VISIBLE);
        }else{
            // An empty first page hides the list. An empty later page means the previous page was
            // exactly full (for example 30 results with size 15 leave page 3 empty), so load-more
            // is switched off.
            if(page_no==1){
                listview.setVisibility(View.INVISIBLE);
            }else{
                smartRefreshLayout.setNoMoreData(true);
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page_no is incremented before the request, and isSearch is false, so the new page is
        // appended to datas.
        page_no++;
        search(keyword,false);
    }

    /**
     * 高亮显示关键字
     *
     * @param text 需要显示的文字
     * @param key  关键字
     */
    public static CharSequence getHighLightText(Context context, String text, String key) {

        // key must not be null, because isEmpty() is called on it; an empty key returns the text
        // without spans.
        if (key.isEmpty()) {
            return new SpannableStringBuilder(text);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        boolean ifHave = false;
        // Offset of the remaining text within the original text, used to map match positions back
        // onto ssb.
        int intShowIndexSum = 0;
        // Each pass colours the first match in the remaining text and then cuts the text after it.
        // Example with text "abcab" and key "ab": pass one matches at 0, spans [0,2), leaves "cab"
        // and sets the offset to 2. Pass two matches at 1, spans [3,5) and leaves "", which stops
        // the loop.
        do {
            ifHave = false;
            Log.i("getHighLightText", "现在的text：" + text);
            int intShowIndex = text.indexOf(key);
            if (intShowIndex >= 0) {
                ifHave = true;
            }

            // Runs at most once per outer pass because of the break, and intIndexSum starts at
            // zero each time.
            while (intShowIndex >= 0) {
                int intIndex = 0;
                int intIndexSum = 0;

                intIndex = intShowIndex;
                intIndexSum += intShowIndex;
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_f75000)), intIndexSum + intShowIndexSum, intIndexSum + key.length() + intShowIndexSum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//需要设置的颜色
                // Matches do not overlap, because the search resumes right after the matched key.
                text = text.substring(intIndex + key.length());
                intShowIndex = 0;
                intIndexSum = intIndex + key.length();
                intShowIndexSum = intIndexSum + intShowIndexSum;
                break;
            }
        } while (ifHave == true && text.length() > 0);

        return ssb;
    }
}
