/*
 * Shows one doctor card in a vertical RecyclerView. init ties the list to the activity's view and
 * creates the adapter. update stores the doctor, hospital, member count and id in shared outer
 * fields, then asks the adapter to rebind. The adapter reports an item only once doctor info is
 * non-null and passes those fields into the ViewHolder, which fills the text, avatar and labels
 * and sets the click handlers. The follow button flips a flag held by the holder, sends a follow
 * request and posts an event when the server accepts it. init must run before update, because
 * update uses the adapter that init creates.
 */
package com.prinozo.mmcassistant.activity.onlinehosp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.doctor.DoctorDescDialog;
import com.prinozo.mmcassistant.model.event.DoctorFollowServersideChangeEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.DoctorDetailInfo;
import com.prinozo.mmcassistant.network.workroom.DoctorHospInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class OnlineHospDoctorHelper {

    private FragmentActivity mActivity;
    private RecyclerView mRecyclerView;

    private DoctorDetailInfo mDocInfo;
    private DoctorHospInfo mHospInfo;
    private int mMemberCount;
    private RecyclerAdapter mAdapter;
    private int mDocId;

    public OnlineHospDoctorHelper() {

    }

    /**
     * The view must contain recyclerview_doctor, and mActivity set here is later used by the intro
     * dialog to reach its fragment manager.
     */
    public void init(FragmentActivity activity, View view) {
        mActivity = activity;
        mRecyclerView = view.findViewById(R.id.recyclerview_doctor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Replaces all displayed data at once, and a null docInfo makes getItemCount return 0, so the
     * card disappears on rebind.
     */
    public void update(DoctorDetailInfo docInfo, DoctorHospInfo hospInfo, int memberCount, int docId) {
        mDocId = docId;
        mDocInfo = docInfo;
        mHospInfo = hospInfo;
        mMemberCount = memberCount;
        mAdapter.notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvTitle;
        private TextView mTvKeshi;
        private TextView mTvHospName;
        private TextView mTvHospRank;
        private ImageView mIvAvatar;
        private View mViewKeshiLine;
        private TextView mTvIntro;
        private TextView mTvMoreIntro;
        private ImageView mIvDoctorFollow;
        private ViewGroup mLlMembers;
        private TextView mTvMemberCount;
        /**
         * Follow state for the bound card, seeded from docInfo.is_follow on each bind and flipped
         * on tap before the server answers.
         */
        private boolean mIsDoctorFollow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvDoctorFollow = itemView.findViewById(R.id.iv_follow_doctor);
            mLlMembers = itemView.findViewById(R.id.ll_hosp_member);
            mTvMemberCount = itemView.findViewById(R.id.tv_doctor_count);
            mIvAvatar = itemView.findViewById(R.id.iv_doctor_avatar);
            mTvName = itemView.findViewById(R.id.tv_doctor_name);
            mTvTitle = itemView.findViewById(R.id.tv_doctor_title);
            mTvKeshi = itemView.findViewById(R.id.tv_doctor_keshi);
            mViewKeshiLine = itemView.findViewById(R.id.view_doctor_keshi_line);
            mTvHospName = itemView.findViewById(R.id.tv_hosp_name);
            mTvHospRank = itemView.findViewById(R.id.tv_doctor_hosp_rank);
            mTvIntro = itemView.findViewById(R.id.tv_doctor_intro);
            mTvMoreIntro = itemView.findViewById(R.id.tv_doctor_more);
            // Caps the hospital name width at screen width minus 174dp; for example, on a 1080px
            // screen where 174dp is 522px, the name may take at most 558px.
            int dp174 = UiUtils.dip2px(174);
            int screenWidth = UiUtils.getScreenWidth();
            mTvHospName.setMaxWidth(screenWidth - dp174);
        }

        public void update(DoctorDetailInfo docInfo, DoctorHospInfo hospInfo, int memberCount, final int docId) {
            mIsDoctorFollow = docInfo.is_follow;
            // This writes the outer mDocId, since the holder has no id field of its own, and the
            // members click reads that field only when tapped.
            mDocId = docId;
            mLlMembers.setOnClickListener(v -> {
                WebViewActivity.jump(v.getContext(), ServerUrl.getH5Url("/oc/member?docId=" + mDocId), "团队成员", false);
            });

            // Draws the icon for the state just seeded from docInfo, so a recycled holder does not
            // keep the previous card's icon.
            updateFollow();
            mIvDoctorFollow.setOnClickListener(v -> {
                JsonObject jsonObject = new JsonObject();
                // The two type fields are fixed at 2, and status is 2 when the card is currently
                // followed and 1 when it is not.
                jsonObject.addProperty("followed_user_type", 2);
                jsonObject.addProperty("followed_type", 2);
                jsonObject.addProperty("followed_user_id", docId);
                if (mIsDoctorFollow) {
                    jsonObject.addProperty("status", 2);
                } else {
                    jsonObject.addProperty("status", 1);
                }
                RetrofitServiceManager.getInstance().create(WorkRoomService.class).followDoctor(jsonObject)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(response -> {
                            DoctorFollowServersideChangeEvent followChangeEvent = new DoctorFollowServersideChangeEvent();
                            EventBus.getDefault().post(followChangeEvent);
                            // The flag is flipped right after subscribing, so when the response
                            // arrives after that flip, true here means this tap followed the
                            // doctor.
                            if (mIsDoctorFollow) {
                                ToastUtil.show("关注成功");
                            } else {
                                ToastUtil.show("取消关注");
                            }
                        }, error -> {

                        });
                // Flips the state and icon at once without waiting for the server; the error
                // handler does nothing, so the flip stands either way.
                mIsDoctorFollow = !mIsDoctorFollow;
                updateFollow();
            });

            // The members row appears only for teams of two or more, and INVISIBLE rather than
            // GONE keeps its space in the row.
            if (memberCount > 1) {
                mLlMembers.setVisibility(View.VISIBLE);
                mTvMemberCount.setText("团队成员(" + memberCount + ")");
            } else {
                mLlMembers.setVisibility(View.INVISIBLE);
            }
            // The rank label is hidden by default and shown only when a label equals "三甲" exactly;
            // a null hospInfo or labels list leaves it hidden.
            mTvHospRank.setVisibility(View.GONE);
            if (hospInfo != null && hospInfo.labels != null) {
                for (int i = 0; i < hospInfo.labels.size(); i++) {
                    if (hospInfo.labels.get(i).equals("三甲")) {
                        mTvHospRank.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            // The avatar URL goes through verifyUrl first, and Glide shows the default avatar
            // while loading and crops the image to a circle.
            String imageUrl = PhotoUrlUtil.verifyUrl(docInfo.avatar);
            Glide.with(mIvAvatar.getContext()).load(imageUrl).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.doctor_default_avatar)
                    .into(mIvAvatar);

            mTvName.setText(docInfo.name);
            mTvTitle.setText(docInfo.job_rank);
            // A null or empty dept_name hides both the department text and its divider line.
            if (TextUtils.isEmpty(docInfo.dept_name)) {
                mTvKeshi.setVisibility(View.GONE);
                mViewKeshiLine.setVisibility(View.GONE);
            } else {
                mTvKeshi.setVisibility(View.VISIBLE);
                mTvKeshi.setText(docInfo.dept_name);
            }
            mTvHospName.setText(docInfo.hosp_name);
            // The intro prefers expert over summary; for example, an empty expert with summary "X"
            // shows "个人简介：X". When both are empty, the intro and the "more" link turn INVISIBLE.
            if (TextUtils.isEmpty(docInfo.expert) && TextUtils.isEmpty(docInfo.summary)) {
                mTvIntro.setVisibility(View.INVISIBLE);
                mTvMoreIntro.setVisibility(View.INVISIBLE);
            } else {
                String introHtml;
                if (!TextUtils.isEmpty(docInfo.expert)) {
                    introHtml = "擅长方向：" + docInfo.expert;
                } else {
                    introHtml = "个人简介：" + docInfo.summary;
                }
                mTvIntro.setText(introHtml);
            }
            // Opens a dialog with both expert and summary through the activity's fragment manager,
            // so init must have set mActivity.
            mTvMoreIntro.setOnClickListener(v -> new DoctorDescDialog(docInfo.expert, docInfo.summary).showDialog(mActivity.getSupportFragmentManager()));
        }

        private void updateFollow() {
            if (mIsDoctorFollow) {
                mIvDoctorFollow.setImageResource(R.drawable.doctor_follow_btn);
            } else {
                mIvDoctorFollow.setImageResource(R.drawable.doctor_unfollow_btn);
            }
        }
    }

    /**
     * Holds at most one item, and each bind reads the outer fields at that moment, so
     * notifyDataSetChanged from update always shows the latest data.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_hosp_doctor, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The position is ignored because there is only ever one row.
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).update(mDocInfo, mHospInfo, mMemberCount, mDocId);
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero items until update supplies non-null doctor info.
            if (mDocInfo == null) {
                return 0;
            }
            return 1;
        }
    }
}
