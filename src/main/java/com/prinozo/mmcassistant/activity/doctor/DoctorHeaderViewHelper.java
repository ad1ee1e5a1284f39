/*
 * Builds and fills the top header of a doctor's page shown as a RecyclerView item:
 * createViewHolder inflates the layout and init caches views and wires the back and consult
 * buttons, after which updateUI stores a doctor detail and team list and renders name, badges,
 * avatar, follow button, introduction, team strip, clinic timetable and online consultation price.
 * updateUI must run after createViewHolder, because every render step reads views found in init.
 * Follow state lives in mDoctorIsFollowed and the response's is_attend. The follow button flips it
 * locally, sends a request and posts a DoctorFollowChangeEvent, while updateDoctorFollow(int,
 * boolean) applies changes for the matching doctor.
 */
package com.prinozo.mmcassistant.activity.doctor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.timcommon.network.CreateIMChatResponse;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.im.IMJump;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.event.DoctorFollowChangeEvent;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.EmptyResponse;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.DoctorClinicTime;
import com.prinozo.mmcassistant.network.workroom.DoctorDetailResponse;
import com.prinozo.mmcassistant.network.workroom.TeamDoctorListResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one inflated header and the last data rendered into it; the activity is used to finish the
 * screen, load images, resolve colours and host dialogs.
 */
public class DoctorHeaderViewHelper {
    
    /**
     * Thin holder around the inflated header; mRootView is the same object as itemView.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View mRootView;
        
        public HeaderViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
        }
    }

    private FragmentActivity mActivity;
    /**
     * Set by createViewHolder and null until then, so init and every update method depend on that
     * call having happened first.
     */
    private View mHeaderRootView;

    // 上半部分控件，如姓名、职称等
    private TextView mTextViewDoctorName;
    private ImageView mImageViewShiminrenzheng;
    private TextView mTextViewDoctorTitle;
    private TextView mTextViewDoctorCategory;
    private TextView mTextViewDoctorHosp;
    private TextView mTextViewDoctorHospRank;
    private ImageView mImageViewDoctorAvatar;
    private TextView mTextViewFollow;

    private TextView mTextViewDoctorShangchang;
    private RecyclerView mRecyclerViewDoctorList;

    // Data
    private int mDocId = 0;
    /**
     * Recomputed on each updateUI: true only when ehosp_info does not switch the team off and the
     * team list has at least one member.
     */
    private boolean mDoctorHasTeam;
    /**
     * Local follow state, seeded from is_attend in updateDoctorInfo and flipped by the follow
     * button before the server replies.
     */
    private boolean mDoctorIsFollowed;
    private DoctorDetailResponse mDoctorDetailResponse;
    private TeamDoctorListResponse mTeamDoctorListResponse;
    private TeamDoctorRecyclerViewAdapter mDoctorListAdapter;

    public DoctorHeaderViewHelper(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the holder itself;
     * calling init here guarantees the views exist before any updateUI.
     */
    public HeaderViewHolder createViewHolder(ViewGroup parent) {
        mHeaderRootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_doctor_main_top, parent, false);
        init();
        return new HeaderViewHolder(mHeaderRootView);
    }

    /**
     * The consult click reads mDoctorDetailResponse only when tapped, so it relies on updateUI
     * having stored a response before the user taps.
     */
    public void init() {
        mHeaderRootView.findViewById(R.id.viewgroup_back).setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            mActivity.finish();
        });

        mHeaderRootView.findViewById(R.id.button_go_wenzhen).setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            LogTracker.logGoConsul("dochome");
            // For doctor id 42 the H5 path becomes /consultation/order?docId=42, which
            // ServerUrl.getH5Url turns into the page opened in the web view.
            WebViewActivity.jump(mActivity, ServerUrl.getH5Url("/consultation/order?docId=" + mDoctorDetailResponse.doc_info.id), "在线问诊", false);
        });

        mTextViewDoctorName = mHeaderRootView.findViewById(R.id.textview_doctor_name);
        mImageViewShiminrenzheng = mHeaderRootView.findViewById(R.id.imageview_shiminrenzheng);
        mTextViewDoctorTitle = mHeaderRootView.findViewById(R.id.textview_doctor_title);
        mTextViewDoctorCategory = mHeaderRootView.findViewById(R.id.textview_doctor_category);
        mTextViewDoctorHosp = mHeaderRootView.findViewById(R.id.textview_doctor_hosp);
        mTextViewDoctorHospRank = mHeaderRootView.findViewById(R.id.textview_doctor_hosp_rank);
        mImageViewDoctorAvatar = mHeaderRootView.findViewById(R.id.imageview_doctor_avatar);
        mTextViewFollow = mHeaderRootView.findViewById(R.id.textview_follow);

        mTextViewDoctorShangchang = mHeaderRootView.findViewById(R.id.textview_doctor_shangchang);
        mRecyclerViewDoctorList = mHeaderRootView.findViewById(R.id.recyclerview_doctorlist);
        // Team members scroll sideways in a single row; the adapter starts empty and is filled by
        // updateDoctorTeam.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewDoctorList.setLayoutManager(layoutManager);
        mDoctorListAdapter = new TeamDoctorRecyclerViewAdapter(mActivity);
        mRecyclerViewDoctorList.setAdapter(mDoctorListAdapter);

        // 设置hosp的最大宽度，避免占据所有空间
        int reservePix = UiUtils.dip2px(196f);
        // Caps the hospital name at screen width minus the reserve, so on a 1080-pixel screen
        // where dip2px(196) yields 588 the name may use at most 492 pixels.
        mTextViewDoctorHosp.setMaxWidth(UiUtils.getScreenWidth() - reservePix);
    }

    /**
     * response is dereferenced at once and must not be null; teamDoctorListResponse may be null,
     * which simply means no team.
     */
    public void updateUI(DoctorDetailResponse response, TeamDoctorListResponse teamDoctorListResponse) {
        mDocId = response.doc_info.id;
        mDoctorDetailResponse = response;
        mTeamDoctorListResponse = teamDoctorListResponse;

        // A switched-off team feature wins over any list: is_open_doc_team false with three
        // members still gives no team, while a missing ehosp_info and three members gives a team.
        if (mDoctorDetailResponse != null
                && mDoctorDetailResponse.ehosp_info != null
                && !mDoctorDetailResponse.ehosp_info.is_open_doc_team) {
            mDoctorHasTeam = false;
        } else if (mTeamDoctorListResponse != null
                && mTeamDoctorListResponse.list != null
                && mTeamDoctorListResponse.list.size() > 0) {
            mDoctorHasTeam = true;
        } else {
            mDoctorHasTeam = false;
        }

        updateDoctorUI();
    }

    /**
     * Ignores changes for other doctors, and before updateUI mDocId is still 0. Writing is_attend
     * keeps the stored response in step, so a later updateDoctorInfo run seeds mDoctorIsFollowed
     * from the new value instead of the old one.
     */
    public void updateDoctorFollow(int docId, boolean followed) {
        if (mDocId == docId) {
            if (followed) {
                mDoctorDetailResponse.is_attend = 1;
            } else {
                mDoctorDetailResponse.is_attend = 0;
            }
            mDoctorIsFollowed = followed;
            updateDoctorFollow();
        }
    }

    /**
     * Each step reads the fields set in updateUI, so mDoctorHasTeam must already be decided before
     * this runs.
     */
    private void updateDoctorUI() {
        updateDoctorInfo();
        updateDoctorTeam();
        updateXianXiaMenZhen();
        updateXianShangWenZhen();
    }

    private void updateDoctorInfo() {
        if (mDoctorHasTeam) {
            // With a team the name gets the suffix "团队" (team), so a doctor named Li shows as
            // "Li团队".
            mTextViewDoctorName.setText(mDoctorDetailResponse.doc_info.name + "团队");
        } else {
            mTextViewDoctorName.setText(mDoctorDetailResponse.doc_info.name);
        }
        mTextViewDoctorTitle.setText(mDoctorDetailResponse.doc_info.job_rank);
        mTextViewDoctorCategory.setText(mDoctorDetailResponse.doc_info.dept_name);
        mTextViewDoctorHosp.setText(mDoctorDetailResponse.doc_info.hosp_name);

        if (mDoctorDetailResponse.doc_info.is_auth == 1) {
            mImageViewShiminrenzheng.setVisibility(View.VISIBLE);
        } else {
            mImageViewShiminrenzheng.setVisibility(View.GONE);
        }

        // Hidden first so that a rerender for a hospital without the "三甲" label clears a badge
        // shown earlier; the loop stops at the first match.
        mTextViewDoctorHospRank.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mTextViewDoctorHospRank, View.GONE);
        for (int i = 0; i < mDoctorDetailResponse.hosp_info.labels.size(); i++) {
            if (mDoctorDetailResponse.hosp_info.labels.get(i).equals("三甲")) {
                mTextViewDoctorHospRank.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTextViewDoctorHospRank, View.VISIBLE);
                break;
            }
        }

        String avatarUrl = PhotoUrlUtil.verifyUrl(mDoctorDetailResponse.doc_info.avatar);
        // Shows the default avatar while loading and crops the result to a circle.
        Glide.with(mActivity)
                .load(avatarUrl)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.doctor_default_avatar)
                .into(mImageViewDoctorAvatar);

        // 关注按钮
        if (mDoctorDetailResponse.is_attend == 1) {
            mDoctorIsFollowed = true;
        } else {
            mDoctorIsFollowed = false;
        }
        updateDoctorFollow();
        // The listener is replaced on each render, so only one handler is active and it always
        // reads the current response.
        mTextViewFollow.setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            if(mDoctorIsFollowed) {
                LogTracker.logDoctorFollow(mDoctorDetailResponse.doc_info.id, "dochome", false);
            } else {
                LogTracker.logDoctorFollow(mDoctorDetailResponse.doc_info.id, "dochome", false);
            }

            // status 2 is sent when the doctor is currently followed and 1 when not; tapping an
            // already followed doctor sends 2 and then flips the local state to false.
            JsonObject req = new JsonObject();
            req.addProperty("followed_user_type", 2);
            req.addProperty("followed_type", 2);
            req.addProperty("followed_user_id", mDoctorDetailResponse.doc_info.id);
            req.addProperty("status", mDoctorIsFollowed ? 2 : 1);

            // The reply and any error are discarded; nothing on screen waits for or reacts to the
            // server result.
            RetrofitServiceManager.getInstance().create(WorkRoomService.class).followDoctor(req)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe((EmptyResponse response) -> {
                    }, (Throwable throwable) -> {
                        // ignore err
                    });

            // Flipped right after subscribing rather than in the success callback, so the label
            // changes immediately whatever the server answers.
            mDoctorIsFollowed = !mDoctorIsFollowed;
            updateDoctorFollow();

            // Carries the state after the flip, so listeners receive the new follow value for this
            // doctor id.
            DoctorFollowChangeEvent event = new DoctorFollowChangeEvent();
            event.docId = mDoctorDetailResponse.doc_info.id;
            event.isFollow = mDoctorIsFollowed;
            EventBus.getDefault().post(event);
        });

        // 擅长、简介
        ViewGroup viewgroupJieshao = mHeaderRootView.findViewById(R.id.viewgroup_jieshao);
        // expert takes priority over summary: with both present only "擅长方向：" and the expert text
        // are shown; with both empty the whole block is hidden.
        if (TextUtils.isEmpty(mDoctorDetailResponse.doc_info.expert)
                && TextUtils.isEmpty(mDoctorDetailResponse.doc_info.summary)) {
            viewgroupJieshao.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewgroupJieshao, View.GONE);
        } else if (!TextUtils.isEmpty(mDoctorDetailResponse.doc_info.expert)) {
            mTextViewDoctorShangchang.setText("擅长方向：" + mDoctorDetailResponse.doc_info.expert);
        } else {
            mTextViewDoctorShangchang.setText("个人简介：" + mDoctorDetailResponse.doc_info.summary);
        }
        mHeaderRootView.findViewById(R.id.textview_doctor_chakanjianjie).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The dialog always receives both texts, even when the header line shows only one of
            // them.
            new DoctorDescDialog(mDoctorDetailResponse.doc_info.expert, mDoctorDetailResponse.doc_info.summary)
                    .showDialog(mActivity.getSupportFragmentManager());
        });
    }

    /**
     * Restyles only from mDoctorIsFollowed: grey "已关注" when followed, "+ 关注" on the orange shape
     * when not.
     */
    private void updateDoctorFollow() {
        if (mDoctorIsFollowed) {
            mTextViewFollow.setText("已关注");
            mTextViewFollow.setTextColor(ContextCompat.getColor(mActivity, R.color.color_999999));
            mTextViewFollow.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_f7f7f7_12));
        } else {
            mTextViewFollow.setText("+ 关注");
            mTextViewFollow.setTextColor(ContextCompat.getColor(mActivity, R.color.color_F5F7FB));
            mTextViewFollow.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_fc9547_12));
        }
    }

    private void updateDoctorTeam() {
        // Without a team the member strip is hidden; with one the count is wrapped in full-width
        // parentheses, so three members read "（3）".
        if (!mDoctorHasTeam) {
            View viewgroupTeam = mHeaderRootView.findViewById(R.id.viewgroup_teammember);
            viewgroupTeam.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewgroupTeam, View.GONE);
        } else {
            TextView textviewMemberCount = mHeaderRootView.findViewById(R.id.textview_doctor_member_count);
            textviewMemberCount.setText("（" + mTeamDoctorListResponse.list.size() + "）");
            mDoctorListAdapter.updateData(mTeamDoctorListResponse.list);
        }
    }

    /**
     * Handles the chat entry and the weekly clinic grid, both driven by fields of the doctor
     * detail.
     */
    private void updateXianXiaMenZhen() {
        // 会话服务入口，仅在im_switch打开时显示
        View imEntry = mHeaderRootView.findViewById(R.id.imageview_kaiqihuihuafuwu);
        int imVisibility = mDoctorDetailResponse.im_switch ? View.VISIBLE : View.GONE;
        imEntry.setVisibility(imVisibility);
        VdsAgent.onSetViewVisibility(imEntry, imVisibility);
        if (mDoctorDetailResponse.im_switch) {
            // A tap asks IMService to create a chat for this doctor and, on success, opens it with
            // the doc_id and account from the reply; API errors show a toast, any other failure is
            // silent.
            mHeaderRootView.findViewById(R.id.imageview_kaiqihuihuafuwu).setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                JsonObject req = new JsonObject();
                req.addProperty("doc_id", mDoctorDetailResponse.doc_info.id);
                RetrofitServiceManager.getInstance().create(IMService.class).createIMChat(req)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe((CreateIMChatResponse response) -> {
                            IMJump.jump(mActivity, response.doc_id, response.doc_account, true, 0);
                        }, (Throwable throwable) -> {
                            if (throwable instanceof ApiException) {
                                ToastUtil.apiException((ApiException) throwable);
                            }
                        });
            });
        }

        // update clinic time if exist
        if (mDoctorDetailResponse.clinic_time.size() > 0) {
            // The "no clinic" label is hidden only when at least one entry exists; with an empty
            // list the grid is left as inflated.
            View noClinicView = mHeaderRootView.findViewById(R.id.textview_wuzuozhen);
            noClinicView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(noClinicView, View.GONE);

            // 周一~周日 x 上午、下午
            TextView[] morningCells = new TextView[7];
            TextView[] afternoonCells = new TextView[7];
            // Index 0 is Monday and index 6 Sunday, matching the day flags mon through sun below.
            morningCells[0] = mHeaderRootView.findViewById(R.id.doctor_yuyue_1_morning);
            morningCells[1] = mHeaderRootView.findViewById(R.id.doctor_yuyue_2_morning);
            morningCells[2] = mHeaderRootView.findViewById(R.id.doctor_yuyue_3_morning);
            morningCells[3] = mHeaderRootView.findViewById(R.id.doctor_yuyue_4_morning);
            morningCells[4] = mHeaderRootView.findViewById(R.id.doctor_yuyue_5_morning);
            morningCells[5] = mHeaderRootView.findViewById(R.id.doctor_yuyue_6_morning);
            morningCells[6] = mHeaderRootView.findViewById(R.id.doctor_yuyue_7_morning);
            afternoonCells[0] = mHeaderRootView.findViewById(R.id.doctor_yuyue_1_afternoon);
            afternoonCells[1] = mHeaderRootView.findViewById(R.id.doctor_yuyue_2_afternoon);
            afternoonCells[2] = mHeaderRootView.findViewById(R.id.doctor_yuyue_3_afternoon);
            afternoonCells[3] = mHeaderRootView.findViewById(R.id.doctor_yuyue_4_afternoon);
            afternoonCells[4] = mHeaderRootView.findViewById(R.id.doctor_yuyue_5_afternoon);
            afternoonCells[5] = mHeaderRootView.findViewById(R.id.doctor_yuyue_6_afternoon);
            afternoonCells[6] = mHeaderRootView.findViewById(R.id.doctor_yuyue_7_afternoon);

            // Entries with duration_type 1 fill morning cells and 2 fill afternoon cells; other
            // types are skipped. For example an entry with type 2, wed 1 and fri 1 marks
            // afternoonCells[2] and afternoonCells[4] with "下午", and overlapping entries just
            // rewrite the same cell.
            for (int i = 0; i < mDoctorDetailResponse.clinic_time.size(); i++) {
                DoctorClinicTime clinicTime = mDoctorDetailResponse.clinic_time.get(i);
                // 上午
                if (clinicTime.duration_type == 1) {
                    if (clinicTime.mon == 1) {
                        updateYuyueCell(morningCells[0], "上午");
                    }
                    if (clinicTime.tue == 1) {
                        updateYuyueCell(morningCells[1], "上午");
                    }
                    if (clinicTime.wed == 1) {
                        updateYuyueCell(morningCells[2], "上午");
                    }
                    if (clinicTime.thu == 1) {
                        updateYuyueCell(morningCells[3], "上午");
                    }
                    if (clinicTime.fri == 1) {
                        updateYuyueCell(morningCells[4], "上午");
                    }
                    if (clinicTime.sat == 1) {
                        updateYuyueCell(morningCells[5], "上午");
                    }
                    if (clinicTime.sun == 1) {
                        updateYuyueCell(morningCells[6], "上午");
                    }
                } else if (clinicTime.duration_type == 2) {
                    if (clinicTime.mon == 1) {
                        // The Monday and Sunday afternoon cells use corner-specific drawables
                        // instead of updateYuyueCell's plain fill, so they are styled inline here.
                        afternoonCells[0].setTextColor(ContextCompat.getColor(mActivity, R.color.color_FC9547));
                        afternoonCells[0].setText("下午");
                        afternoonCells[0].setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_fef7ed_bottomleft_4));
                    }
                    if (clinicTime.tue == 1) {
                        updateYuyueCell(afternoonCells[1], "下午");
                    }
                    if (clinicTime.wed == 1) {
                        updateYuyueCell(afternoonCells[2], "下午");
                    }
                    if (clinicTime.thu == 1) {
                        updateYuyueCell(afternoonCells[3], "下午");
                    }
                    if (clinicTime.fri == 1) {
                        updateYuyueCell(afternoonCells[4], "下午");
                    }
                    if (clinicTime.sat == 1) {
                        updateYuyueCell(afternoonCells[5], "下午");
                    }
                    if (clinicTime.sun == 1) {
                        afternoonCells[6].setTextColor(ContextCompat.getColor(mActivity, R.color.color_FC9547));
                        afternoonCells[6].setText("下午");
                        afternoonCells[6].setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_fef7ed_bottomright_4));
                    }
                }
            }
        }
    }

    /**
     * Marks one grid cell as a clinic slot; the background is a colour resource loaded through
     * getDrawable, giving a flat fill.
     */
    private void updateYuyueCell(TextView textView, String text) {
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_FC9547));
        textView.setText(text);
        textView.setBackground(ContextCompat.getDrawable(mActivity, R.color.color_FEF7ED));
    }

    private void updateXianShangWenZhen() {
        // Only is_open == 1 shows the online section. The price shows as "免费" when it is 0,
        // otherwise as "¥<price>/次", for example "¥30/次". A null ehosp_info hides the section.
        if (mDoctorDetailResponse.ehosp_info != null && mDoctorDetailResponse.ehosp_info.is_open == 1) {
            TextView textviewShoufei = mHeaderRootView.findViewById(R.id.textview_doctor_shoufei);
            if (mDoctorDetailResponse.ehosp_info.discount_price == 0) {
                textviewShoufei.setText("免费");
            } else {
                textviewShoufei.setText("¥" + mDoctorDetailResponse.ehosp_info.discount_price + "/次");
            }
        } else {
            View viewgroupXianshang = mHeaderRootView.findViewById(R.id.viewgroup_xianshangwenzhen);
            viewgroupXianshang.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewgroupXianshang, View.GONE);
        }
    }
}
