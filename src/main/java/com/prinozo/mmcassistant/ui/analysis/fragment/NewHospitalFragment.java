/*
 * Drives a screen built from two data streams on a NewFamilyViewModel: a grouped, expandable
 * report list and a header record that switches between two cards. When the "is_login" flag stored
 * in SPUtils is true, setup, pull-to-refresh, onResume and refresh() ask the view model for both;
 * the LiveData observers then rebuild the list and the header views. A header status of "1" shows
 * the summary card with either an update badge or a follow-up countdown, while "0" shows the join
 * card and prepares the video player. EventBus events can pause the player or clear isLogin;
 * onDestroy releases the player and unregisters from EventBus.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.ExpandableAdapter;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentNewHospitalBinding;
import com.prinozo.mmcassistant.model.HospitalHeaderInfo;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.ReportInfo;
import com.prinozo.mmcassistant.ui.analysis.activity.ArchivingActivity;
import com.prinozo.mmcassistant.ui.home.reserve.HospitalListActivity;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.PrepareView;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHospitalFragment extends ModelFragment<FragmentNewHospitalBinding, NewFamilyViewModel> {

    /**
     * Its group list is replaced as a whole by the report observer, not appended to.
     */
    ExpandableAdapter adapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_11)
    TextView tv11;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_0)
    TextView tv0;
    @BindView(R.id.iv_ren)
    ImageView ivRen;
    @BindView(R.id.iv_g)
    ImageView ivG;
    @BindView(R.id.tv_te)
    TextView tvTe;
    @BindView(R.id.tv_ph)
    TextView tvPh;
    @BindView(R.id.ll_gx)
    LinearLayout llGx;
    @BindView(R.id.player)
    VideoView player;
    @BindView(R.id.tv_mmc)
    TextView tvMmc;
    @BindView(R.id.cv_sp)
    CardView cvSp;
    @BindView(R.id.cv_yyhz)
    CardView cvYyhz;
    @BindView(R.id.ll_lc)
    LinearLayout llLc;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Video address from the last header with status "0"; it is handed to the player when the
     * header arrives.
     */
    String URl = "";
    /**
     * Cached copy of the stored login flag, re-read before each load; the EventBus handlers set it
     * to false.
     */
    boolean isLogin = false;
    /**
     * Out-link from the latest header, opened by the tv_mmc click; it stays empty until a header
     * with data arrives.
     */
    String outurl = "";

    @Override
    protected void initEventAndData() {
        // The view model must exist before the observe and load calls below, which all use it.
        viewModel = new NewFamilyViewModel();
        // Registration is paired with the unregister in onDestroy; both onEvent and onMessageEvent
        // receive MessageEvent posts from here on.
        EventBus.getDefault().register(this);
        binding.tvPh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.lambdaOnClick(v);
                startActivity(new Intent(getActivity(), ArchivingActivity.class));
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Stops the refresh indicator after 1000 ms whether or not the requests have
                // finished.
                refreshLayout.finishRefresh(1000);
                isLogin = (boolean) SPUtils.get(getContext(), "is_login", false);
                if (isLogin) {
                    viewModel.Get_reprot_list();
                    viewModel.Get_notification();
                }
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ExpandableAdapter(getActivity());
        adapter.setOnHeaderClickListener
                (new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick
                            (GroupedRecyclerViewAdapter adapter, BaseViewHolder holder,
                             int groupPosition) {
                        // The cast holds because the only adapter given to rvList is an
                        // ExpandableAdapter; a header tap toggles its group.
                        ExpandableAdapter expandableAdapter = (ExpandableAdapter) adapter;
                        if (expandableAdapter.isExpand(groupPosition)) {
                            expandableAdapter.collapseGroup(groupPosition);
                        } else {
                            expandableAdapter.expandGroup(groupPosition);
                        }
                    }
                });
        rvList.setAdapter(adapter);
        // A null response or null data gives an empty list, so stale groups are cleared instead of
        // kept.
        viewModel.reportInfoMutableLiveData.observe(this, new Observer<ReportInfo>() {
            @Override
            public void onChanged(ReportInfo reportInfo) {
                ArrayList<ReportInfo.DataBean> groups = new ArrayList<>();
                if (reportInfo != null && reportInfo.getData() != null) {
                    groups.addAll(reportInfo.getData());
                }
                adapter.mGroups = groups;
                adapter.notifyDataChanged();
                // Collapsing after the data change makes every group start closed, even those that
                // were open before the refresh.
                adapter.collapseAllGroup();
                // llLc is shown only when at least one report group exists.
                if (reportInfo != null && reportInfo.getData() != null && reportInfo.getData().size() != 0) {
                    llLc.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(llLc, View.VISIBLE);
                } else {
                    llLc.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(llLc, View.GONE);
                }
            }
        });
        // This first load runs before the header observer is attached, but LiveData hands the
        // latest value to an observer once it becomes active, so no header is lost.
        isLogin = (boolean) SPUtils.get(getContext(), "is_login", false);
        if (isLogin) {
            viewModel.Get_reprot_list();
            viewModel.Get_notification();
        }
        viewModel.headerInfoMutableLiveData.observe(this, new Observer<HospitalHeaderInfo>() {
            @Override
            public void onChanged(HospitalHeaderInfo hospitalHeaderInfo) {
                // A header without data leaves all views as they were.
                if (hospitalHeaderInfo.getData() == null) {
                    return;
                }
                outurl = hospitalHeaderInfo.getData().getOut_link_url();
                // Only "1" and "0" change the cards; any other status leaves cvYyhz, cvSp and tv1
                // unchanged.
                if (hospitalHeaderInfo.getData().getStatus().equals("1")) {
                    cvYyhz.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(cvYyhz, View.VISIBLE);
                    cvSp.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(cvSp, View.GONE);

                    // With an update pending, ivG pulses from 1.0 to 1.5 scale around its centre,
                    // one second each way, reversing without end.
                    if (hospitalHeaderInfo.getData().getUpdate_status() == 1) {
                        llGx.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(llGx, View.VISIBLE);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(1000);
                        scaleAnimation.setRepeatMode(Animation.REVERSE);
                        scaleAnimation.setRepeatCount(Animation.INFINITE);
                        ivG.startAnimation(scaleAnimation);

                        tv1.setText("最近医院数据已经上传，请查看历次报告");
                    } else {
                        llGx.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(llGx, View.GONE);
                        // Under 30 days the text adds a booking hint, and under 1 day it is
                        // replaced by a fixed message.
                        if (hospitalHeaderInfo.getData().getNext_visit_days() < 30) {
                            if (hospitalHeaderInfo.getData().getNext_visit_days() < 1) {
                                tv1.setText("您已经到了MMC医院随访时间，快去预约参与吧~");
                            } else {
                                // The fixed prefix is 9 characters and the suffix 8, so the span
                                // from 9 to length minus 8 covers exactly the day count: with 12
                                // days the text is 19 characters and 9 to 11 spans "12".
                                String text = "距离下次MMC随访" + hospitalHeaderInfo.getData().getNext_visit_days() + "天。建议提前预约";
                                SpannableStringBuilder ss = new SpannableStringBuilder(text);
                                ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(), 25)),
                                        9, text.length() - 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gradient_end)),
                                        9, text.length() - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv1.setText(ss);
                            }
                        } else {
                            // Here the suffix is only 2 characters, so the span ends at length
                            // minus 2: with 45 days the text is 13 characters and 9 to 11 spans
                            // "45".
                            String text = "距离下次MMC随访" + hospitalHeaderInfo.getData().getNext_visit_days() + "天。";
                            SpannableStringBuilder ss = new SpannableStringBuilder(text);
                            ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(), 25)),
                                    9, text.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gradient_end)),
                                    9, text.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv1.setText(ss);
                        }
                    }
                } else if (hospitalHeaderInfo.getData().getStatus().equals("0")) {
                    cvYyhz.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(cvYyhz, View.GONE);
                    cvSp.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(cvSp, View.VISIBLE);
                    tv1.setText("加入MMC代谢疾病管理中心，获得医生标准化的管理和指导");

                    // The thumbnail is a fixed local image, not taken from the video.
                    URl = hospitalHeaderInfo.getData().getVideo_url();
                    PrepareView prepareView = new PrepareView(getActivity());
                    ImageView thumb = prepareView.findViewById(R.id.thumb);
                    Glide.with(NewHospitalFragment.this).load(R.mipmap.rectangle).into(thumb);
                    // A new controller is built and attached on each status "0" header, so the
                    // last one received sets the player's controls.
                    prepareView.setClickStart();
                    player.setUrl(URl);
                    StandardVideoController controller = new StandardVideoController(getActivity());
                    controller.addDefaultControlComponent("", false);
                    controller.addControlComponent(new CompleteView(getActivity()));
                    VodControlView vodControlView = new VodControlView(getActivity());
                    controller.addControlComponent(new ErrorView(getActivity()));
                    controller.addControlComponent(prepareView);
                    controller.addControlComponent(vodControlView);
                    controller.addControlComponent(new GestureView(getActivity()));
                    player.setVideoController(controller);
                }
            }
        });
    }

    /**
     * "pause" stops playback. "exit_login" clears isLogin here and again in onMessageEvent, since
     * both subscribe to MessageEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.tag) {
            case "pause":
                if (player != null) {
                    player.pause();
                }
                break;
            case "exit_login":
                isLogin = false;
                break;
        }
    }

    /**
     * WebActivity reads the page title, address and back-listen flag from these extras.
     */
    private void goWeb(String title, String url, boolean isNeedBackListen) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNeedBackListen", isNeedBackListen);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_hospital;
    }

    /**
     * Playback stops whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    /**
     * Re-reading the flag on each resume picks up a login made on another screen and reloads both
     * data sets.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogin = (boolean) SPUtils.get(getActivity(), "is_login", false);
        if (isLogin) {
            viewModel.Get_reprot_list();
            viewModel.Get_notification();
        }

    }

    /**
     * The player is released before EventBus unregistration; no further events reach this fragment
     * after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * "login_nvalid" and "exit_login" both only clear the flag; nothing is reloaded until the next
     * refresh, resume or refresh() call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.tag) {
            case "login_nvalid":
            case "exit_login":
                isLogin = false;
                break;
        }
    }

    /**
     * cv_jk has no field in this class, so it is bound only for clicks.
     */
    @OnClick({R.id.tv_11, R.id.tv_0, R.id.tv_mmc, R.id.cv_yyhz, R.id.cv_jk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_11:
                // Only the notification is requested here; the report list is not reloaded.
                viewModel.Get_notification();
                break;
            case R.id.tv_0:
                startActivity(new Intent(getActivity(), HospitalListActivity.class));
                break;
            case R.id.tv_mmc:
                // Opens an empty address if no header data has arrived yet.
                goWeb("", outurl, false);
                break;
            case R.id.cv_yyhz:
                goWeb("医院全部指标汇总", StaticUrls.getHisSum(getContext()), true);
                break;
            case R.id.cv_jk:
                goWeb("健康评估", StaticUrls.getRiskAssess(getContext()), true);
                break;
        }
    }

    /**
     * Same login-gated reload as onResume, for callers outside the fragment.
     */
    public void refresh() {
        isLogin = (boolean) SPUtils.get(getActivity(), "is_login", false);
        if (isLogin) {
            viewModel.Get_reprot_list();
            viewModel.Get_notification();
        }
    }

}
