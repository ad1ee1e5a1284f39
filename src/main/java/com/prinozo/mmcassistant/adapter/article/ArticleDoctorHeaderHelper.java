/*
 * Fills an article's author header (avatar, name, title, hospital and department, a live badge, a
 * consult entry and follow/unfollow buttons) and handles taps on it. init must run first: it looks
 * up the views and attaches the click listeners. bindArticle then stores the article and the
 * follow flag that every click handler reads. Follow and unfollow send the same request with a
 * different status value, flip the local flag at once, redraw through updateFollow and post a
 * change event on the EventBus. A second event is posted only when the server call succeeds.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.event.DoctorFollowChangeEvent;
import com.prinozo.mmcassistant.model.event.DoctorFollowServersideChangeEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.article.Article;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class ArticleDoctorHeaderHelper {

    /**
     * Taken from the root view in init; used to start the doctor page and the consult web page.
     */
    private Context mContext;

    private ImageView mImageViewDoctorAvatar;
    private TextView mTextViewDoctorName;
    private TextView mTextViewDoctorTitle;
    private TextView mTextViewDoctorDept;
    private ViewGroup mViewGroupFollow;
    private View mViewGroupFollowed;
    private ViewGroup mViewGroupWenzhen;
    private ViewGroup mVgLivingContainer;
    private ImageView mIvLivingBk;
    private ImageView mIvLivingAnim;

    /**
     * Article last passed to bindArticle. The click handlers read the author's user_id from it, so
     * they rely on bindArticle having run with a non-null user_info.
     */
    private Article mArticle;
    /**
     * Local follow state, seeded from the article and flipped by each follow or unfollow tap;
     * updateFollow reads it to choose which button shows.
     */
    private boolean mIsFollow;
    /**
     * Only picks the source label, detail or article, sent with the follow log.
     */
    private boolean mIsDetail;


    /**
     * Must be called once before bindArticle, on a root view that contains every id looked up
     * below. The follow, followed and consult listeners are set here and never replaced, so they
     * act on whatever article was bound last.
     */
    public void init(View rootView) {
        mContext = rootView.getContext();
        mImageViewDoctorAvatar = rootView.findViewById(R.id.imageview_doctor_avatar);
        mTextViewDoctorName = rootView.findViewById(R.id.textview_doctor_name);
        mTextViewDoctorTitle = rootView.findViewById(R.id.textview_doctor_title);
        mTextViewDoctorDept = rootView.findViewById(R.id.textview_doctor_dept);
        mViewGroupFollow = rootView.findViewById(R.id.viewgroup_doctor_follow);
        mViewGroupFollowed = rootView.findViewById(R.id.viewgroup_doctor_followed);
        mViewGroupWenzhen = rootView.findViewById(R.id.viewgroup_doctor_wenzhen);
        mIvLivingBk = rootView.findViewById(R.id.iv_doctor_avatar_bg);
        mIvLivingAnim = rootView.findViewById(R.id.iv_living_anim);
        mVgLivingContainer = rootView.findViewById(R.id.ll_living);
        mViewGroupFollow.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            clickFollow();
        });
        mViewGroupFollowed.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            clickUnFollow();
        });
        mViewGroupWenzhen.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            clickWenzhen();
        });
    }

    public void bindArticle(Article article, boolean isDetail) {
        mIsDetail = isDetail;
        mArticle = article;
        mIsFollow = article.is_follow;

        // A live clinic shows the container and background and starts the frame animation on the
        // anim view's background. The cast requires that background to be an AnimationDrawable.
        if (article.online_clinic_live) {
            mVgLivingContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mVgLivingContainer, View.VISIBLE);
            mIvLivingBk.setVisibility(View.VISIBLE);
            ((AnimationDrawable)mIvLivingAnim.getBackground()).start();
        }else{
            mVgLivingContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mVgLivingContainer, View.GONE);
            mIvLivingBk.setVisibility(View.GONE);
        }
        if(article.user_info!=null)
        {
            mTextViewDoctorName.setText(article.user_info.name);
        }else
            {
                mTextViewDoctorName.setText("");
            }
        // Stays empty when user_info is null; otherwise the photo is passed through
        // PhotoUrlUtil.verifyUrl before loading.
        String avatar = "";
        if(article.user_info!=null)
        {
            avatar = PhotoUrlUtil.verifyUrl(article.user_info.photo);
        }
        // Crops the avatar to a circle and shows the default doctor avatar as the placeholder.
        Glide.with(mImageViewDoctorAvatar.getContext())
                .load(avatar)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.doctor_default_avatar)
                .into(mImageViewDoctorAvatar);

        // The avatar opens the doctor's main page only for authors whose user_model is doctor and
        // whose user_id is non-zero; the listener captures this article. For any other author,
        // clickable is turned off.
        if (article.user_info != null && article.user_info.user_model.equals("doctor") && article.user_info.user_id != 0) {
            mImageViewDoctorAvatar.setClickable(true);
            mImageViewDoctorAvatar.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                DoctorMainActivity.jump(mContext, article.user_info.user_id);
            });
        } else {
            mImageViewDoctorAvatar.setClickable(false);
        }

        // Each text field is reset to empty when data is missing, so a reused header never keeps
        // the previous article's value.
        if (article.user_info!=null) {
            if (TextUtils.isEmpty(article.user_info.job_rank_name)) {
                mTextViewDoctorTitle.setText("");
            }else {

                mTextViewDoctorTitle.setText(article.user_info.job_rank_name);

            }
        } else {
            mTextViewDoctorTitle.setText("");
        }


        // Operate accounts get a fixed label. Otherwise the line shows the hospital alone, or
        // hospital·department when the author is a doctor with a department. For example, a doctor
        // with hosp_name A and dept_name B shows A·B, a non-doctor with both shows only A, and
        // without a hospital the line is empty.
        if (article.user_info!=null){
            if (article.user_info.user_model.equals("operate")) {
                mTextViewDoctorDept.setText("官方账号");
            } else {
                if (!TextUtils.isEmpty(article.user_info.hosp_name)) {
                    if (TextUtils.isEmpty(article.user_info.dept_name) || !article.user_info.user_model.equals("doctor")) {
                        mTextViewDoctorDept.setText(article.user_info.hosp_name);
                    } else {
                        mTextViewDoctorDept.setText(article.user_info.hosp_name + "·" + article.user_info.dept_name);
                    }
                }else{
                    mTextViewDoctorDept.setText("");
                }

            }
        }else{
            mTextViewDoctorDept.setText("");
        }


        // The consult entry shows only when the article says consultation is open.
        if (article.is_open_consult) {
            mViewGroupWenzhen.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewGroupWenzhen, View.VISIBLE);
        }else{
            mViewGroupWenzhen.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mViewGroupWenzhen, View.GONE);
        }
        // Runs last so the follow buttons match the is_follow and can_follow just stored.
        updateFollow();
    }

    /**
     * Follows the author with status 1. The request passes through ResponseTransformer and the
     * schedulers from SchedulerProvider. Success posts DoctorFollowServersideChangeEvent; the
     * error callback is empty.
     */
    private void clickFollow() {
        LogTracker.logDoctorFollow(mArticle.user_info.user_id, mIsDetail ? "detail" : "article", true);
        JsonObject params = new JsonObject();
        params.addProperty("followed_user_type", 2);
        params.addProperty("followed_type", 2);
        params.addProperty("followed_user_id", mArticle.user_info.user_id);
        params.addProperty("status", 1);
        RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .followDoctor(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(followDocResponse -> {
                    DoctorFollowServersideChangeEvent event =new DoctorFollowServersideChangeEvent();
                    EventBus.getDefault().post(event);
                }, err -> {
                });
        // The flag flips without waiting for the response, so the buttons swap at once. It is a
        // toggle, not a set to true, so it relies on the follow button only being visible while
        // not followed.
        mIsFollow = !mIsFollow;
        updateFollow();
        // Posted right away with the author id and the flipped flag so other listeners can update
        // their own copy of this doctor's follow state.
        DoctorFollowChangeEvent event = new DoctorFollowChangeEvent();
        event.docId = mArticle.user_info.user_id;
        event.isFollow = mIsFollow;
        EventBus.getDefault().post(event);
    }

    /**
     * Shows at most one of the two buttons. Both hide when can_follow is false; otherwise follow
     * shows while not following and followed shows while following.
     */
    private void updateFollow() {
        if (!mArticle.can_follow) {
            mViewGroupFollow.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mViewGroupFollow, View.GONE);
            mViewGroupFollowed.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mViewGroupFollowed, View.GONE);
        } else {
            if (!mIsFollow) {
                mViewGroupFollow.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewGroupFollow, View.VISIBLE);
                mViewGroupFollowed.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mViewGroupFollowed, View.GONE);
            } else {
                mViewGroupFollowed.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mViewGroupFollowed, View.VISIBLE);
                mViewGroupFollow.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mViewGroupFollow, View.GONE);
            }
        }
    }

    /**
     * Same flow as clickFollow but sends status 2 and logs false; the shared flip of mIsFollow
     * turns a followed state into not followed.
     */
    private void clickUnFollow() {
        LogTracker.logDoctorFollow(mArticle.user_info.user_id, mIsDetail ? "detail" : "article", false);
        JsonObject params = new JsonObject();
        params.addProperty("followed_user_type", 2);
        params.addProperty("followed_type", 2);
        params.addProperty("followed_user_id", mArticle.user_info.user_id);
        params.addProperty("status", 2);
        RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .followDoctor(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(followDocResponse -> {
                    DoctorFollowServersideChangeEvent event =new DoctorFollowServersideChangeEvent();
                    EventBus.getDefault().post(event);
                }, err -> {
                });
        mIsFollow = !mIsFollow;
        updateFollow();
        DoctorFollowChangeEvent event = new DoctorFollowChangeEvent();
        event.docId = mArticle.user_info.user_id;
        event.isFollow = mIsFollow;
        EventBus.getDefault().post(event);
    }

    /**
     * Logs a consult click and opens the H5 consultation order page, passing the author id as
     * docId along with a fixed scene value.
     */
    private void clickWenzhen() {
        LogTracker.logGoConsul("talk");
        WebViewActivity.jump(mContext, ServerUrl.getH5Url("/consultation/order?docId=" + mArticle.user_info.user_id+"&scene=doc_say"), "在线问诊", false);
    }
}
