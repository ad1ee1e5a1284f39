/*
 * Shows one hospital's detail page. It reads the hospital id from the launching intent, asks
 * HospitalDetailViewModel for the detail, and when that LiveData delivers, fills the banner, the
 * header info, the two tabs and the doctor list, and sets the follow buttons. Every fetch is
 * started through a view-model method and answered through a LiveData field that this activity
 * observes as lifecycle owner. The doctor and article lists share one no-data view and are swapped
 * by tab selection. Each tab selection empties both lists and fetches again.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityHospitalDetailBinding;
import com.prinozo.mmcassistant.model.HospitalArticle;
import com.prinozo.mmcassistant.model.HospitalDetail;
import com.prinozo.mmcassistant.model.HospitalDoctors;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class HospitalDetailActivity extends ModelActivity<ActivityHospitalDetailBinding> {
    private HospitalDetailViewModel viewModel;
    private String id;
    /**
     * Sent as the page size for both the doctor and the article requests.
     */
    private int page_size = 20;
    /**
     * Never changed here, so every article request sends last_id 0.
     */
    private int last_id = 0;
    /**
     * Never changed here, so every doctor request asks for page 1.
     */
    private int page_no = 1;
    /**
     * Backs the article ListView adapter, and article clicks index into it by position, so it must
     * hold the same items the adapter shows.
     */
    private List<HospitalArticle.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * Backs the doctor ListView adapter and doctor clicks in the same way as datas.
     */
    private List<HospitalDoctors> doctors = new ArrayList<>();

    @Override
    public void initEventAndData() {

        // Built directly with this activity, whose progress dialog it shows and dismisses around
        // each request.
        viewModel = new HospitalDetailViewModel(this);
        // The hospital id, sent as hosp_id with every request on this page, including follow and
        // unfollow.
        id = getIntent().getStringExtra("id");
        viewModel.getHospitalDetail(id);
        // The request answers later through postValue, so an observer registered right after the
        // call still gets the value. initView then runs once for each posted detail.
        viewModel.result.observe(this, this::initView);

    }

    /**
     * Builds every section from one detail response; initDoctors also starts the first doctor
     * fetch.
     */
    private void initView(HospitalDetail.DataBean dataBean) {

        initBanner(dataBean.getImages());
        initHospInfo(dataBean.getInfo());
        initTabLayout();
        initDoctors();
        // An is_follow of "1" means the hospital is already followed, so only the followed button
        // is shown.
        if (dataBean.getIs_follow().equals("1")) {
            binding.cslCare.setVisibility(View.GONE);
            binding.cslCared.setVisibility(View.VISIBLE);
        } else {
            binding.cslCare.setVisibility(View.VISIBLE);
            binding.cslCared.setVisibility(View.GONE);
        }

        binding.cslCare.setOnClickListener(view -> {
            // The login flag comes from SPUtils with false as its default; when it is absent, the
            // user counts as not logged in.
            if ((Boolean) SPUtils.get(getApplicationContext(), "is_login", false)) {
                viewModel.care(id);
                // True switches to the followed state; false leaves the follow button showing.
                viewModel.care.observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {

                        if (aBoolean) {
                            binding.cslCare.setVisibility(View.GONE);
                            binding.cslCared.setVisibility(View.VISIBLE);


                        } else {
                            binding.cslCare.setVisibility(View.VISIBLE);
                            binding.cslCared.setVisibility(View.GONE);

                        }
                    }
                });
            } else {
                // Without login no request is sent and the login screen opens instead.
                startActivity(new Intent(this, LoginActivity.class));
            }

        });
        // Unfollow sends its request without a login check; true shows the follow button again,
        // false keeps the followed state.
        binding.cslCared.setOnClickListener(view -> {
            viewModel.unCare(id);
            viewModel.unCare.observe(this, aBoolean -> {
                if (aBoolean) {
                    binding.cslCare.setVisibility(View.VISIBLE);
                    binding.cslCared.setVisibility(View.GONE);

                } else {
                    binding.cslCare.setVisibility(View.GONE);
                    binding.cslCared.setVisibility(View.VISIBLE);
                }
            });

        });

    }

    /**
     * Asks for page_no 1 with page_size 20, and each posted doctor list is drawn by
     * initDoctorsView.
     */
    private void initDoctors() {
        viewModel.getHospitalDoctors(id, page_size, page_no);
        viewModel.doctors.observe(this, this::initDoctorsView);
    }

    private void initDoctorsView(List<HospitalDoctors> list) {
        // Clearing before addAll replaces the rows instead of appending. Null data leaves the list
        // empty, which shows the no-data view below.
        doctors.clear();
        if (list != null) {
            doctors.addAll(list);
        }
        binding.listview2.setAdapter(new CommonAdapter<HospitalDoctors>(this, doctors, R.layout.layout_hospital_detail_doctor_listview) {
            @Override
            public void convert(ViewHolder holder, HospitalDoctors doctors, int position) {
                ImageView view = holder.getView(R.id.iv_head);
                Glide.with(view)
                        .load(doctors.getPhoto())
                        .error(R.mipmap.doctor_header_default)
                        .placeholder(R.mipmap.doctor_header_default)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(view);
                holder.setText(R.id.tv_name, doctors.getName())
                        .setText(R.id.tv_level, doctors.getDept_name() + "   |   " + doctors.getJob_rank_name());
                String reservable = doctors.getReservable();
                CommonShapeButton view1 = holder.getView(R.id.csb_appoint);
                // Only a reservable value of "1" shows the appoint button. INVISIBLE, unlike GONE,
                // keeps the button's space in the row.
                if (reservable.equals("1")) {
                    view1.setVisibility(View.VISIBLE);
                } else {
                    view1.setVisibility(View.INVISIBLE);
                }
            }
        });
        binding.listview2.setOnItemClickListener((parent, view, position, id) -> {
            // Opening a doctor needs a login.
            if (!judgeLoginStatus()) return;
            // The doctor id arrives as a String and is parsed to int, and Integer.parseInt throws
            // NumberFormatException on text that is not a whole number.
            DoctorMainActivity.jump(this, Integer.parseInt(doctors.get(position).getId()));
        });

        // This no-data view is shared with the article tab, so whichever list loaded last decides
        // whether it shows.
        if (doctors.size() == 0) {
            binding.includeNodata.setVisibility(View.VISIBLE);
        } else {
            binding.includeNodata.setVisibility(View.GONE);
        }

    }


    private void initArticle() {

        // Requests the article list with last_id 0 and page_size 20.
        viewModel.getHospitalArticle(id, page_size, last_id);
        viewModel.articles.observe(this, this::initArticleView);
    }

    private void initArticleView(HospitalArticle article) {

        // A null article or null data returns at once, leaving the list, its adapter and the
        // no-data view as they were.
        if (article == null || article.getData() == null)
            return;
        List<HospitalArticle.DataBean.ListBean> list =
                article
                        .getData()
                        .getList();
        // A null list keeps datas as is, which is empty after a tab switch because onTabSelected
        // clears it first.
        if (list != null) {
            datas.clear();
            datas.addAll(list);
        }
        binding.listview.setAdapter(new CommonAdapter<HospitalArticle.DataBean.ListBean>(HospitalDetailActivity.this, datas, R.layout.layout_hospital_detail_article_listview) {
            @Override
            public void convert(ViewHolder holder, HospitalArticle.DataBean.ListBean listBean, int position) {

                ImageView view = holder.getView(R.id.iv_logo);
                // The author avatar is cropped to a circle, while the article picture below is
                // loaded without a transform.
                Glide.with(HospitalDetailActivity.this).load(listBean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
                ImageView imageView = holder.getView(R.id.iv);
                String picture = listBean.getPicture();

                Glide.with(HospitalDetailActivity.this).load(picture).into(imageView);


                holder.setText(R.id.tv_name, listBean.getAuthor_name())
                        .setText(R.id.tv_hosp, listBean.getAuthor_desc())
                        .setText(R.id.tv_title, listBean.getTitle())
                        .setText(R.id.tv_time, listBean.getCreate_at());
            }
        });

        binding.listview.setOnItemClickListener((parent, view, position, id) -> {
            // Position indexes datas directly; the adapter was built over the same list, so both
            // refer to the same article.
            HospitalArticle.DataBean.ListBean listBean = datas.get(position);
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("doc_id", listBean.getDoc_id());
            intent.putExtra("hosp_id", listBean.getHosp_id());
            intent.putExtra("autherType", listBean.getAuthor_type());
            intent.putExtra("url", listBean.getUrl());
            intent.putExtra("title", listBean.getTitle());
            startActivity(intent);


        });

        // Same shared no-data view as the doctor list.
        if (datas.size() == 0) {
            binding.includeNodata.setVisibility(View.VISIBLE);
        } else {
            binding.includeNodata.setVisibility(View.GONE);
        }


    }

    private void initTabLayout() {
        // The first tab is added as selected before the listener is attached, so no reload fires
        // here; the first doctor load comes from initDoctors in initView.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("下属医师"), true);
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("患教文章"), false);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by their label text, so changing the label on the article
                // tab requires the same change here.
                if (tab.getText().toString().equals("患教文章")) {
                    binding.listview2.setVisibility(View.GONE);
                    binding.listview.setVisibility(View.VISIBLE);
                    // Both lists are emptied before the fetch, and only the chosen tab's list is
                    // refilled when its LiveData posts.
                    datas.clear();
                    doctors.clear();
                    initArticle();

                } else {
                    binding.listview2.setVisibility(View.VISIBLE);
                    binding.listview.setVisibility(View.GONE);
                    datas.clear();
                    doctors.clear();
                    initDoctors();
                }

            }

            // Unselect and reselect do nothing, so tapping the current tab does not reload it.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initHospInfo(HospitalDetail.DataBean.InfoBean info) {
        Glide.with(this).load(info.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(binding.ivLogo);
        binding.csbLevel.setText(info.getHosp_level_name());
        binding.tvName.setText(info.getName());
        binding.tvAddress.setText(info.getAddr());
        binding.tvCell.setText(info.getTel());
        // TextUtils.isEmpty treats null and "" alike, and both show the fixed fallback text.
        binding.tvDesc.setText(TextUtils.isEmpty(info.getRemarks()) ? "该中心还未添加中心简介" : info.getRemarks());


    }

    /**
     * The images value is typed Object. Only a List is taken as image URLs; any other value, null
     * included, gives an empty list.
     */
    private void initBanner(Object images) {
        List<String> urls = new ArrayList<>();
        if (images instanceof List) {
            urls = (List<String>) images;
        }
        List<String> list = urls;
        // An empty list gets one empty entry so the banner still has one page, which the default
        // banner image fills.
        if (list.size() == 0) {
            list.add("");
        }
        binding.banner.setAdapter(new BannerImageAdapter<String>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // RoundedCorners(30) rounds each image with a 30 px radius, and the same default
                // image serves as placeholder and error image.
                Glide.with(holder.itemView).load(data).placeholder(R.mipmap.hospital_default_banner)
                        .error(R.mipmap.hospital_default_banner)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(this));
        binding.banner.start();

    }

    @Override
    public int getContentView() {
        return R.layout.activity_hospital_detail;
    }


}
