/*
 * Renders a health summary from one FamilyInfo response: a prompt about this week's measurements,
 * a weekly report section, and the latest glucose, blood pressure and weight readings.
 * initEventAndData creates the NewFamilyViewModel, observes its familyInfoMutableLiveData and
 * calls Get_reprot when the stored "is_login" flag is true. Pull-to-refresh, onResume, refresh()
 * and the ll_wh click request the data again. Each response with non-null data is drawn by
 * headMethod, middleMethod and endMethod in that order; the order matters because endMethod can
 * hide llZt after middleMethod showed it. middleMethod stores the report id in the id field, which
 * the report clicks later put into their URLs.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentNewFamilyBinding;
import com.prinozo.mmcassistant.model.FamilyInfo;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.ui.analysis.activity.HistoryActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.MeasurementRecordActivity;
import com.prinozo.mmcassistant.activity.measure.CheckMeasureStateActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic arguments name the data-binding class and view model type for ModelFragment;
 * getLayoutId supplies the layout that the ButterKnife fields below are bound from.
 */
public class NewFamilyFragment extends ModelFragment<FragmentNewFamilyBinding, NewFamilyViewModel> {
    /**
     * Report id copied from report_data by middleMethod and read by the ll_xtbg and ll_xybg clicks
     * to build report URLs; it stays at the int default 0 until a response with a report
     * description arrives.
     */
    int id;
    @BindView(R.id.ll_tz)
    LinearLayout llTz;
    @BindView(R.id.ll_xt)
    LinearLayout llXt;
    @BindView(R.id.ll_xy)
    LinearLayout llXy;
    @BindView(R.id.ll_tong)
    LinearLayout llTong;
    @BindView(R.id.ll_zt)
    LinearLayout llZt;
    @BindView(R.id.tv_s)
    TextView tvS;
    @BindView(R.id.tv_st)
    TextView tvSt;
    @BindView(R.id.tv_z)
    TextView tvZ;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_xys)
    TextView tvXys;
    @BindView(R.id.tv_timey)
    TextView tvTimey;
    @BindView(R.id.tv_xyz)
    TextView tvXyz;
    @BindView(R.id.tv_xlz)
    TextView tvXlz;
    @BindView(R.id.tv_timez)
    TextView tvTimez;
    @BindView(R.id.tv_tz)
    TextView tvTz;
    @BindView(R.id.tv_ts)
    TextView tvTs;
    @BindView(R.id.ll_0)
    LinearLayout ll0;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_xttext)
    TextView tvXttext;
    @BindView(R.id.tv_xytext)
    TextView tvXytext;
    @BindView(R.id.tv_m)
    TextView tvM;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_m2)
    TextView tvM2;
    @BindView(R.id.tv_c2)
    TextView tvC2;
    @BindView(R.id.tv_z1)
    TextView tvZ1;
    @BindView(R.id.tv_z2)
    TextView tvZ2;
    @BindView(R.id.tv_z3)
    TextView tvZ3;
    @BindView(R.id.tv_z4)
    TextView tvZ4;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.ll_rq)
    LinearLayout llRq;
    @BindView(R.id.tv_rq)
    TextView tvRq;
    @BindView(R.id.ll_sta)
    LinearLayout llSta;
    @BindView(R.id.tv_h)
    TextView tvH;
    @BindView(R.id.tv_0)
    TextView tv0;
    @BindView(R.id.tv_8)
    TextView tv8;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_6)
    TextView tv6;
    @BindView(R.id.tv_zb)
    TextView tvZb;
    @BindView(R.id.tv_textkong)
    TextView tvTextkong;
    @BindView(R.id.cd_kong)
    CardView cdKong;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_texty)
    TextView tvTexty;
    @BindView(R.id.tv_v)
    TextView tvV;
    @BindView(R.id.ll_4)
    LinearLayout ll4;
    @BindView(R.id.ll_5)
    LinearLayout ll5;
    @BindView(R.id.ll_6)
    LinearLayout ll6;
    @BindView(R.id.ll_xtbg)
    LinearLayout llXtbg;
    @BindView(R.id.ll_xybg)
    LinearLayout llXybg;
    @BindView(R.id.iv_s)
    ImageView ivS;
    @BindView(R.id.iv_kong)
    ImageView ivKong;
    @BindView(R.id.iv_xy)
    ImageView ivXy;
    @BindView(R.id.iv_xt)
    ImageView ivXt;
    @BindView(R.id.iv_g)
    ImageView ivG;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.tv_cz)
    TextView tvCz;
    @BindView(R.id.iv_ren)
    ImageView ivRen;
    @BindView(R.id.ivg)
    ImageView ivg;
    @BindView(R.id.ll_wh)
    ImageView llWh;
    @BindView(R.id.ll_jy)
    LinearLayout llJy;
    /**
     * Created directly in initEventAndData, so every other method that calls Get_reprot on it
     * depends on initEventAndData having run first.
     */
    NewFamilyViewModel newFamilyViewModel;
    @Override
    protected void initEventAndData() {
        // The view model must exist before the observer and refresh listener below are attached,
        // since both use it.
        newFamilyViewModel = new NewFamilyViewModel();
        // Registration is paired with the unregister in onDestroy; without that pairing EventBus
        // would keep delivering logout events to a destroyed fragment.
        EventBus.getDefault().register(this);
        // The assignment inside the condition both caches the preference in isLogin for later
        // refresh checks and gates the first request; the stored value is cast to Boolean, with
        // false as the fallback.
        if (isLogin=(Boolean) SPUtils.get(getContext(), "is_login", false)){
            newFamilyViewModel.Get_reprot();
        }
        // Responses whose getData() is null are ignored, so the views keep whatever the previous
        // response put there.
        newFamilyViewModel.familyInfoMutableLiveData.observe(this,familyInfo -> {
            if (familyInfo.getData() != null) {
                headMethod(familyInfo);
                middleMethod(familyInfo);
                endMethod(familyInfo);
            }

        });
        // The refresh indicator is told to finish after 1000 ms no matter how the request turns
        // out, and a new request is made only while isLogin is still true.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {

            refreshLayout.finishRefresh(1000);
            if (isLogin){
                newFamilyViewModel.Get_reprot();
            }
        });
    }

    /**
     * Fills the three latest-reading rows from last_data; when last_data is present, its getBg(),
     * getBp() and getBmi() are dereferenced without null checks, so each must be non-null.
     */
    private void endMethod(FamilyInfo familyInfo) {
        if (familyInfo.getData().getLast_data() != null) {

            // A non-null status text is the switch for showing the glucose row; with a null text
            // the row is hidden and its other fields are not read.
            if (familyInfo.getData().getLast_data().getBg().getStatus_text()!=null){
                llXt.setVisibility(View.VISIBLE);
                tvTime.setText(familyInfo.getData().getLast_data().getBg().getMeasure_date());
                tvZ.setText(familyInfo.getData().getLast_data().getBg().getBg());
                tvSt.setText(familyInfo.getData().getLast_data().getBg().getDin_status_text());
                tvS.setText(familyInfo.getData().getLast_data().getBg().getStatus_text());

                // Colours the status text by code: 3 and 4 share one colour, and a code outside 1
                // to 7 leaves the colour from the previous render on the reused view.
                switch (familyInfo.getData().getLast_data().getBg().getStatus()) {
                    case 1:
                        tvS.setTextColor(getActivity().getResources().getColor(R.color.color_07C160));
                        break;
                    case 2:
                        tvS.setTextColor(getActivity().getResources().getColor(R.color.color_7B62FF));
                        break;
                    case 3:
                    case 4:
                        tvS.setTextColor(getActivity().getResources().getColor(R.color.color_517DFF));
                        break;
                    case 5:
                        tvS.setTextColor(getActivity().getResources().getColor(R.color.color_F06300));
                        break;
                    case 6:
                        tvS.setTextColor(getActivity().getResources().getColor(R.color.color_F5222D));
                        break;
                    case 7:
                        tvS.setTextColor(getActivity().getResources().getColor(R.color.color_e30000));
                        break;
                }
            }else{
                llXt.setVisibility(View.GONE);
            }


                // Same pattern for the blood pressure row: visibility follows a non-null status
                // text, and the value text joins the two readings with a slash, so sbp 120 and dbp
                // 80 show as "120/80".
                if (familyInfo.getData().getLast_data().getBp().getStatus_text()!=null){
                    llXy.setVisibility(View.VISIBLE);

                    tvTimey.setText(familyInfo.getData().getLast_data().getBp().getMeasure_date());
                    tvXyz.setText(familyInfo.getData().getLast_data().getBp().getSbp()+"/"+familyInfo.getData().getLast_data().getBp().getDbp());
                    tvXlz.setText(familyInfo.getData().getLast_data().getBp().getPulse());
                    tvXys.setText(familyInfo.getData().getLast_data().getBp().getStatus_text());

                    // Only codes 1 to 4 set a colour here; any other code keeps the colour from
                    // the previous render.
                    switch (familyInfo.getData().getLast_data().getBp().getStatus()) {
                        case 1:
                            tvXys.setTextColor(getActivity().getResources().getColor(R.color.color_07C160));
                            break;
                        case 2:
                            tvXys.setTextColor(getActivity().getResources().getColor(R.color.color_7B62FF));
                            break;
                        case 3:
                            tvXys.setTextColor(getActivity().getResources().getColor(R.color.color_F5222D));
                            break;
                        case 4:
                            tvXys.setTextColor(getActivity().getResources().getColor(R.color.color_e30000));
                            break;
                    }
                }else{
                    llXy.setVisibility(View.GONE);
                }

                // The weight row follows the same rule, but its colours come from the named
                // resources normal, color_F67710, lower and high rather than the hex-named ones
                // above.
                if (familyInfo.getData().getLast_data().getBmi().getStatus_text()!=null){
                    llTz.setVisibility(View.VISIBLE);
                    tvTimez.setText(familyInfo.getData().getLast_data().getBmi().getMeasure_date());
                    tvTz.setText(familyInfo.getData().getLast_data().getBmi().getWeight());
                    tvTs.setText(familyInfo.getData().getLast_data().getBmi().getStatus_text());
                    switch (familyInfo.getData().getLast_data().getBmi().getStatus()) {
                        case 1:
                            tvTs.setTextColor(getActivity().getResources().getColor(R.color.normal));
                            break;
                        case 2:
                            tvTs.setTextColor(getActivity().getResources().getColor(R.color.color_F67710));
                            break;
                        case 3:
                            tvTs.setTextColor(getActivity().getResources().getColor(R.color.lower));
                            break;
                        case 4:
                            tvTs.setTextColor(getActivity().getResources().getColor(R.color.high));
                            break;
                    }
                }else{
                    llTz.setVisibility(View.GONE);
                }

        } else {
            // With no last_data at all, llZt is hidden as well; because this runs after
            // middleMethod, it overrides the VISIBLE that middleMethod may have set. llTz is not
            // changed on this path.
            llZt.setVisibility(View.GONE);
            llXt.setVisibility(View.GONE);
            llXy.setVisibility(View.GONE);
        }
    }

    /**
     * Draws either the full weekly report or an empty-state card; getReport_data() is dereferenced
     * at once, so it must be non-null for any response that reaches this method.
     */
    private void middleMethod(FamilyInfo familyInfo) {
            // A non-null description means a report exists: the report id is saved for the click
            // handlers, and every report section is first made visible so that the checks below
            // only have to hide parts.
            if (familyInfo.getData().getReport_data().getDesc() != null) {
                id = familyInfo.getData().getReport_data().getId();
                llZt.setVisibility(View.VISIBLE);
                cdKong.setVisibility(View.GONE);
                llRq.setVisibility(View.VISIBLE);
                llJy.setVisibility(View.VISIBLE);
                llXtbg.setVisibility(View.VISIBLE);
                ll5.setVisibility(View.VISIBLE);
                llXybg.setVisibility(View.VISIBLE);
                ll6.setVisibility(View.VISIBLE);
                tvZb.setVisibility(View.VISIBLE);



                // The period is shown as the start date and end date joined by a hyphen.
                tvRq.setText(familyInfo.getData().getReport_data().getStart_date() + "-" + familyInfo.getData().getReport_data().getEnd_date());

                FamilyInfo.DataBean.ReportDataBean bean = familyInfo.getData().getReport_data();
            // Background choice, checked in order: a glucose status of 3 or 4 wins, then a 2 in
            // either status, then the mixes of 1 and 0. For example, bg 3 with bp 2 takes the
            // first branch, and bg 1 with bp 2 takes the second. When both statuses are 0, none of
            // the branches matches and the background and ll3 are left unchanged.
            if (bean.getBg_status()==3|| bean.getBg_status()==4){
                    llSta.setBackground(getActivity().getResources().getDrawable(R.mipmap.group4));
                    ll3.setVisibility(View.VISIBLE);
                tvZ3.setText(familyInfo.getData().getReport_data().getLifestyle_advice().getNote());
                }else if (bean.getBg_status()==2||bean.getBp_status()==2){
                    llSta.setBackground(getActivity().getResources().getDrawable(R.mipmap.group5));
                    ll3.setVisibility(View.VISIBLE);
                    tvZ3.setText(familyInfo.getData().getReport_data().getLifestyle_advice().getNote());
                }else if (bean.getBg_status()==1 && bean.getBp_status()==1|| bean.getBg_status()==1&&bean.getBp_status()==0|| bean.getBg_status()==0&&bean.getBp_status()==1) {
                    llSta.setBackground(getActivity().getResources().getDrawable(R.mipmap.group6));
                    ll3.setVisibility(View.GONE);
                }

            // Glucose icon, text colour and trailing arrow follow bg_status 1, 2 or 3/4. Other
            // codes, including 0, leave the previous drawables in place.
            if (bean.getBg_status() == 1) {
                ivXt.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_xuetanggreen));
                tvXttext.setTextColor(getActivity().getResources().getColor(R.color.color_07C160));
                tvXttext.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.mipmap.icon_togreen), null);
            } else if (bean.getBg_status() == 2) {
                ivXt.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_xuetangyellow));
                tvXttext.setTextColor(getActivity().getResources().getColor(R.color.color_FF9600));
                tvXttext.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.mipmap.icon_toyellow), null);
            } else if (bean.getBg_status() == 3 || bean.getBg_status() == 4) {
                ivXt.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_xuetangred));
                tvXttext.setTextColor(getActivity().getResources().getColor(R.color.color_eb6048));
                tvXttext.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.mipmap.icon_tored), null);
            }
            // Blood pressure styling covers only bp_status 1 and 2; any other value keeps the
            // earlier styling.
            if (bean.getBp_status() == 1) {
                ivXy.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_xueyagreen));
                tvXytext.setTextColor(getActivity().getResources().getColor(R.color.color_07C160));
                tvXytext.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.mipmap.icon_togreen), null);
            } else if (bean.getBp_status() == 2) {
                ivXy.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_ueyayellow));
                tvXytext.setTextColor(getActivity().getResources().getColor(R.color.color_FF9600));
                tvXytext.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.mipmap.icon_toyellow), null);
            }


                // A status of 0 hides that measure's report block: a 0 glucose status alone hides
                // llXtbg and ll5, a 0 blood pressure status alone hides llXybg and ll6. When both
                // are 0, llJy, llXtbg and llXybg are hidden, while ll5 and ll6 keep the VISIBLE
                // set above.
                if (bean.getBg_status() == 0||bean.getBp_status() == 0) {
                    if (bean.getBg_status() == 0&&bean.getBp_status() != 0) {
                    llXtbg.setVisibility(View.GONE);
                    ll5.setVisibility(View.GONE);
                    }else if (bean.getBp_status() == 0&&bean.getBg_status() != 0){
                        llXybg.setVisibility(View.GONE);
                        ll6.setVisibility(View.GONE);
                    }else if (bean.getBp_status() == 0&&bean.getBg_status() == 0){
                        llJy.setVisibility(View.GONE);
                        llXtbg.setVisibility(View.GONE);
                        llXybg.setVisibility(View.GONE);
                    }
                }

                tvTit.setText(familyInfo.getData().getReport_data().getDesc().getTitle());
                tv2.setText(familyInfo.getData().getReport_data().getDesc().getContent());
                tvXytext.setText(familyInfo.getData().getReport_data().getBp_status_text());
                tvXttext.setText(familyInfo.getData().getReport_data().getBg_status_text());
                String s;
                SpannableStringBuilder builder;
                 // Only the trailing "%" gets the 15dp size span (converted to pixels), covering
                 // the last character: for a ratio of 80 the text is "80%" and the span covers
                 // index 2 to 3.
                 s = familyInfo.getData().getReport_data().getBg_qualified_ratio() + "%";
                 builder = new SpannableStringBuilder(s);
                builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(), 15f)), s.length() - 1, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvM.setText(builder);
                // Appending "" turns the count into a String, so the CharSequence overload of
                // setText is used rather than the int overload, which TextView treats as a
                // resource id.
                tvC.setText(familyInfo.getData().getReport_data().getBg_abnormal_times() + "");
                tvM2.setText(familyInfo.getData().getReport_data().getBp_avg_sbp());
                tvC2.setText(familyInfo.getData().getReport_data().getBp_avg_dbp());
                tvZ1.setText(familyInfo.getData().getReport_data().getLifestyle_advice().getFood());
                tvZ2.setText(familyInfo.getData().getReport_data().getLifestyle_advice().getSport());
                // Reset to GONE before the checks so that a row shown for an earlier response does
                // not stay visible; it is shown again only for bmi_status 1, 3 or 4, not for 2.
                ll4.setVisibility(View.GONE);
                if (bean.getBmi_status() == 1) {
                    ll4.setVisibility(View.VISIBLE);
                    tvZ4.setText(familyInfo.getData().getReport_data().getLifestyle_advice().getWeight());
                } else if (bean.getBmi_status() == 3 || bean.getBmi_status() == 4) {
                    ll4.setVisibility(View.VISIBLE);
                    tvZ4.setText(familyInfo.getData().getReport_data().getLifestyle_advice().getWeight());
                }
                tv5.setText(familyInfo.getData().getReport_data().getHealth_advice().getBg());
                tv6.setText(familyInfo.getData().getReport_data().getHealth_advice().getBp());

            } else {
                // Without a report, has_history_data chooses between two empty-state texts and
                // images; any value other than 0 or 1 leaves the views as they were.
                if (familyInfo.getData().getHas_history_data() == 0) {
                    llZt.setVisibility(View.GONE);
                    llRq.setVisibility(View.GONE);
                    tvZb.setVisibility(View.GONE);
                    cdKong.setVisibility(View.VISIBLE);
                    ivKong.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.shuren));
                    tvTextkong.setText("每周日分析您近一周的家庭测量数据，并形成周报");
                    // This branch also clears the compound drawables on tvV, so the icon that the
                    // has_history_data 1 branch sets does not carry over when the state changes.
                    tvV.setGravity(Gravity.RIGHT);
                    tvV.setText("了解更多");
                    tvV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    cdKong.setOnClickListener(v->{
                    });

                } else if (familyInfo.getData().getHas_history_data() == 1) {
                    llZt.setVisibility(View.GONE);
                    llRq.setVisibility(View.GONE);
                    tvZb.setVisibility(View.GONE);
                    cdKong.setVisibility(View.VISIBLE);
                    tvTextkong.setText("您上周测量数据不够无法完成家庭周报分析");
                    ivKong.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.bitmapku));
                    tvV.setText("什么是家庭周报");
                    // Unlike the branch above, this one sets a left icon on tvV but does not reset
                    // its gravity.
                    tvV.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.xiaoshu, null), null, null, null);
                    cdKong.setOnClickListener(v->{
                    });
                }
            }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (isLogin=(Boolean) SPUtils.get(getContext(), "is_login", false)){
            newFamilyViewModel.Get_reprot();
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.tag) {
            case "exit_login":
                isLogin=false;
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Picks a prompt for tvH and a click target for tv0 from this week's glucose count (getBg) and
     * blood pressure count (getBp), using a threshold of 2 for each. Every branch except the last
     * sends tv0 to CheckMeasureStateActivity; the last sends it to
     * ManualBloodPressMeasureActivity.
     */
    private void headMethod(FamilyInfo familyInfo){
        if (familyInfo.getData().getMeasure_times() != null) {
            FamilyInfo.DataBean.MeasureTimesBean bean = familyInfo.getData().getMeasure_times();

            View.OnClickListener start = v -> {

                startActivity(new Intent(getContext(), ManualBloodPressMeasureActivity.class));
            };
            View.OnClickListener find = v -> {

                Intent intent = new Intent(getContext(), CheckMeasureStateActivity.class);
                startActivity(intent);
            };
            // Both counts are 0: the span 4..5 enlarges and colours the single digit in the fixed
            // sentence.
            if (bean.getBg() == 0 && bean.getBp() == 0) {
                SpannableStringBuilder builder=new SpannableStringBuilder(""+"一周测量2次血糖或血压，可在周日获得家庭健康周报。");
                builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(),25f)),4,5,Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gradient_end)),4,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvH.setText(builder);
                tv0.setOnClickListener(find);
            } else if (bean.getBg() >= 2 && bean.getBp() >= 2) {
                if ((bean.getBg() > 2 || bean.getBg() == 2) && (bean.getBp() > 2 || bean.getBp() == 2)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");
                    String s;
                    Calendar calendar = Calendar.getInstance();
                    // Turns Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) into Monday 1 to Sunday
                    // 7, and adding 7 minus that value lands on the coming Sunday. For example,
                    // Wednesday gives 4 - 1 = 3, so the date moves 4 days ahead; on Sunday it
                    // moves 0 days. This local id hides the field, so the saved report id is not
                    // affected.
                    int id = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    if (id == 0) {
                        id = 7;
                    }

                    calendar.add(Calendar.DAY_OF_MONTH, -id+7);
                    s = sdf.format(calendar.getTime());
                    // The pattern puts the day of month at characters 8 and 9, so substring(8)
                    // gives the two-digit day. It is inserted right after an 18-character prefix,
                    // which is why the spans below cover 18 to 20.
                    String txt = "您本周家庭测量做的非常好，请在本周日" + s.substring(8) + "号关注您的家庭健康周报。";
                    SpannableStringBuilder builder=new SpannableStringBuilder(txt);
                    builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(),25f)),18,20,Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
                    builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gradient_end)),18,20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvH.setText(builder);
                    tv0.setOnClickListener(find);
                }
            } else if (bean.getBg() < 2 && bean.getBp() < 2) {
                String txt = "本周至少再测量" + (2 - bean.getBg()) + "次血糖或" + (2 - bean.getBp()) + "次血压，可在周日获得健康周报哦。";
                SpannableStringBuilder ss = new SpannableStringBuilder(txt);
                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(),25f));
                AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(),25f));
                ss.setSpan(span1, 7, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(span2, 12, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gradient_end)), 7, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gradient_end)), 12, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvH.setText(ss);
                tv0.setOnClickListener(find);
            } else if (bean.getBg() < 2 && (bean.getBp() > 2 || bean.getBp() == 2)) {
                String txt = "本周再测量" + (2 - bean.getBg()) + "次血糖，可在周日获得更完善的健康周报哦。";
                SpannableStringBuilder builder=new SpannableStringBuilder(txt);
                builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(),25f)),5,6,Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gradient_end)),5,6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvH.setText(builder);
                tv0.setOnClickListener(find);

            } else if (bean.getBp() < 2 && (bean.getBg() > 2 || bean.getBg() == 2)) {
                String txt = "本周再测量" + (2 - bean.getBp()) + "次血压，可在周日获得更完善的健康周报哦。";
                SpannableStringBuilder builder=new SpannableStringBuilder(txt);
                builder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(),25f)),5,6,Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gradient_end)),5,6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvH.setText(builder);
                tv0.setOnClickListener(start);
            }
        }


    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_family;
    }

    /**
     * Login state read by refresh() and by the pull-to-refresh listener. It is set from
     * preferences in initEventAndData and onResume, and cleared by the "exit_login" event.
     */
    boolean isLogin=false;
    /**
     * One handler for all the listed views, dispatching on view id. The three history rows open
     * HistoryActivity with a type of 1, 2 or 3 plus the matching URL, and the two report blocks
     * open a web page for the saved report id.
     */
    @OnClick({R.id.ll_tong, R.id.ll_tz, R.id.ll_xt, R.id.ll_xy, R.id.tv_zb, R.id.ll_xtbg,R.id.ll_xybg,R.id.ll_wh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tong:
                startActivity(new Intent(getActivity(), MeasurementRecordActivity.class));
                break;
            case R.id.ll_tz:
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("url", StaticUrls.getBmiReport(getContext()));
                startActivity(intent);
                break;
            case R.id.ll_xt:
                Intent intent2 = new Intent(getActivity(), HistoryActivity.class);
                intent2.putExtra("type", 1);
                intent2.putExtra("url", StaticUrls.getSugarReport(getContext()));
                startActivity(intent2);
                break;
            case R.id.ll_xy:
                Intent intent3 = new Intent(getActivity(), HistoryActivity.class);
                intent3.putExtra("type", 2);
                intent3.putExtra("url", StaticUrls.getBpReport(getContext()));
                startActivity(intent3);
                break;
            case R.id.ll_xtbg:
                // Uses the id saved by middleMethod. Before any report has been shown, this builds
                // the URL with 0.
                goWeb(null, StaticUrls.getSugarWeekReport(getContext(), id), false);
                break;
            case R.id.ll_xybg:
                goWeb(null, StaticUrls.getBloodReport(getContext(), id), false);
                break;
            case R.id.tv_zb:
                String host = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX];
                Objects.toString(SPUtils.get(getContext(), "access_token", ""));
                // Passes true for the back-listen flag, unlike the two report links above.
                goWeb(null, StaticUrls.getBeforeReport(getContext()), true);
                break;
                case R.id.ll_wh:
                // Requests the report again without checking isLogin, unlike refresh() and
                // pull-to-refresh.
                newFamilyViewModel.Get_reprot();
        }

    }
    /**
     * Starts WebActivity with the title, URL and back-listen flag as the extras "title", "url" and
     * "isNeedBackListen". Every caller in this class passes a null title.
     */
    private void goWeb(String title, String url, boolean needBackListen) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNeedBackListen", needBackListen);
        startActivity(intent);
    }

    /**
     * Public entry point for reloading the data from outside the fragment. It makes a request only
     * while isLogin is true, and it relies on initEventAndData having already created the view
     * model.
     */
    public void refresh(){
        if (isLogin) {
            newFamilyViewModel.Get_reprot();
        }

    }
}
