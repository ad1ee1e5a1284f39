/*
 * Runs a combined keyword search and shows the matching doctors and hospitals in two separate
 * lists inside one fragment. The host SearchActivity calls search, which stores the keyword, shows
 * the activity's progress dialog and sends one GET request. The response callback stores the
 * result, toggles the no-data view and hands off to initViews, which fills both ListViews and
 * wires the item clicks and the two "more" links. The stored keyword is read again whenever a row
 * is bound, so getHighLightText colors matches of the latest search. search depends on
 * initEventAndData having run first, because it reads the activity set there.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.HospitalAndDoctorSearch;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.List;

//医院和医生都搜索
public class SearchAllFragment extends BaseFragment{
    /**
     * Host activity, cast once in initEventAndData; the search callback uses its progress dialog
     * and the "more" links use its view pager.
     */
    private SearchActivity activity;
    /**
     * Last response body; initViews reads it, so the callback must set it before initViews runs.
     */
    private HospitalAndDoctorSearch hospitalAndDoctorSearch;
    /**
     * Private and never changed in this class, so every request asks for page 1 with up to 15
     * results.
     */
    private int page_no=1;
    private int page_size=15;
    /**
     * Set by search and read by the adapters when each row binds, so the highlighting follows the
     * most recent keyword.
     */
    String keyword="";
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.listview2)
    ListView listview2;
    @BindView(R.id.ll_hosp)
    LinearLayout ll_hosp;
    @BindView(R.id.ll_doctor)
    LinearLayout ll_doctor;
    @BindView(R.id.tv_hosp_more)
    TextView tv_hosp_more;
    @BindView(R.id.tv_doctor_more)
    TextView tv_doctor_more;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_search;
    }

    @Override
    protected void initEventAndData() {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // SearchActivity.
        activity=(SearchActivity)getActivity();
    }
    /**
     * Starts a fresh search; the results replace whatever both lists showed before, because
     * initViews installs new adapters.
     */
    public void search(String keyword) {
        this.keyword=keyword;
        if(activity.progressDialog!=null)activity.progressDialog.show();

        // The base URL comes from array slot ENV_TYPE-1, so an ENV_TYPE of 1 selects the first
        // entry; search_type is the only parameter that differs from the doctor-only request in
        // SearchDoctorFragment.
        GetRequest getRequest=ViseHttp.GET("/api/v3/home/search/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1])
                .addParam("keyword",keyword)
                .addParam("page_no",page_no+"")
                .addParam("page_size",page_size+"")
                .addParam("search_type","0");

        getRequest.request(new MyCallBack<BaseModel<HospitalAndDoctorSearch>>() {
            @Override
            public void onResponse(BaseModel<HospitalAndDoctorSearch> response) {
                activity.progressDialog.dismiss();
                hospitalAndDoctorSearch=response.getData();
                // The no-data view appears only when both lists are null; a response with empty
                // lists leaves it hidden, and initViews then hides each empty section.
                if(hospitalAndDoctorSearch.getDoctor_list()==null&&hospitalAndDoctorSearch.getHosp_list()==null){
                    ll_nodata.setVisibility(View.VISIBLE);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
                initViews();
            }
        });

    }

    /**
     * Rebuilds both sections from hospitalAndDoctorSearch; a section is shown only when its list
     * has at least one entry, and a null or empty list hides it.
     */
    private void initViews() {
        List<HospitalAndDoctorSearch.DoctorListBean> doctor_list=hospitalAndDoctorSearch.getDoctor_list();
        final List<HospitalAndDoctorSearch.HospListBean> hosp_list=hospitalAndDoctorSearch.getHosp_list();

        //按钮“查看更多”
        if(hospitalAndDoctorSearch.getDoc_more()==1){
            tv_doctor_more.setVisibility(View.VISIBLE);
        }else{
            tv_doctor_more.setVisibility(View.GONE);
        }
        tv_doctor_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the activity's pager to page index 2; the hospital link below uses
                // index 1.
                activity.binding.viewPager.setCurrentItem(2);
            }
        });
        if(hospitalAndDoctorSearch.getHosp_more()==1){
            tv_hosp_more.setVisibility(View.VISIBLE);
        }else{
            tv_hosp_more.setVisibility(View.GONE);
        }
        tv_hosp_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.binding.viewPager.setCurrentItem(1);
            }
        });

        //来源医生
        if(doctor_list!=null&&doctor_list.size()>0){
            ll_doctor.setVisibility(View.VISIBLE);
            // Each row shows the highlighted name, department, rank and hospital; the photo is
            // loaded with a circle crop and falls back to the default header image if loading
            // fails.
            listview.setAdapter(new CommonAdapter<HospitalAndDoctorSearch.DoctorListBean>(getContext(),doctor_list,R.layout.layout_item_search_all) {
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
            });
            // The position indexes doctor_list directly, which lines up with the rows because the
            // adapter was built over the same list.
            listview.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent=new Intent(getContext(),WebActivity.class);
                intent.putExtra("url", StaticUrls.getCommonPublishDoctor(getContext(),doctor_list.get(position).getId()));
                intent.putExtra("title","");
                intent.putExtra("isNeedBackListen",true);
                getContext().startActivity(intent);
            });
        }else{
            ll_doctor.setVisibility(View.GONE);
        }

        //来源医院
        if(hosp_list!=null&&hosp_list.size()>0){
            ll_hosp.setVisibility(View.VISIBLE);
            // Rows hide csb_reverse only when reservable is exactly "0", and hide csb_level when
            // the level name is null or empty.
            CommonAdapter hospitalListAdapter=new CommonAdapter<HospitalAndDoctorSearch.HospListBean>(getContext(),hosp_list,R.layout.layout_hospital_list_listview) {
                @Override
                public void convert(ViewHolder holder, HospitalAndDoctorSearch.HospListBean hospListBean, int position) {
                    TextView tv_name=(TextView)holder.getConvertView().findViewById(R.id.tv_name);
                    tv_name.setText(getHighLightText(getContext(),hospListBean.getName(),keyword));
                    holder.setText(R.id.tv_address, hospListBean.getAddr())
                            .setVisible(R.id.csb_reverse, !hospListBean.getReservable().equals("0"));
                    CommonShapeButton csb_level = holder.getConvertView().findViewById(R.id.csb_level);
                    String str_hosp_level = hospListBean.getHosp_level_name();
                    if (!TextUtils.isEmpty(str_hosp_level)) {
                        csb_level.setVisibility(View.VISIBLE);
                        csb_level.setText(str_hosp_level);
                    }else {
                        csb_level.setVisibility(View.GONE);
                    }
                    ImageView iv_hospital = holder.getConvertView().findViewById(R.id.iv_hospital);
                    Glide.with(getActivity()).load(hospListBean.getLogo()).into(iv_hospital);
                }
            };
            listview2.setAdapter(hospitalListAdapter);
            // Opens the hospital detail screen, passing the tapped hospital's id under the extra
            // key "id".
            listview2.setOnItemClickListener((parent, view, position, id) -> {
                String hosp_id=hosp_list.get(position).getId();
                Intent intent=new Intent(getContext(),HospitalDetailActivity.class);
                intent.putExtra("id",hosp_id);
                startActivity(intent);
            });
        }else{
            ll_hosp.setVisibility(View.GONE);
        }
    }

    /**
     * Returns source with every non-overlapping occurrence of searchKeyword colored; an empty
     * keyword returns the text with no spans. Each pass searches only the unscanned tail and adds
     * from, the count of characters already consumed, to turn the tail index into an index in the
     * full text. Example: for source "abcab" and keyword "ab", the first pass finds 0, colors 0–2,
     * sets from to 2 and leaves the tail "cab"; the second finds 1, colors 3–5, sets from to 5 and
     * leaves an empty tail.
     */
    public static CharSequence getHighLightText(Context context,String source,String searchKeyword){
        SpannableStringBuilder spannableString=new SpannableStringBuilder(source);
        if(!searchKeyword.isEmpty()){
            int start=0;
            int from=0;
            do{
                Log.i("getHighLightText","现在的text："+source);
                // The index is relative to the remaining tail, not to the original text.
                start = source.indexOf(searchKeyword); // 查找到符合的字段
                if(start>=0){
                    int end = start + searchKeyword.length();
                    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_f75000)); // 创建效果
                    spannableString.setSpan(span, from+start, from+end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置效果的位置
                    // from keeps the position where the tail starts in the original text, so later
                    // spans stay aligned.
                    from=from+end;
                    source=source.substring(end); // 截取未查找的部分
                }
            }while(start>=0&&source.length()>0);
        }
        return spannableString;
    }
}
