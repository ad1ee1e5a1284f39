/*
 * Shows a panel of ten health-interest buttons on the home screen when the server says interests
 * need setting up, lets the user toggle them, and saves the choice. init binds the views and click
 * handlers once. update decides visibility from a HomeRecommendInterestTagResponse and loads each
 * tag's server selection into mChooseArray. click and updateButtons keep button colours and
 * mHaSelect in step with that array, and confirm sends the chosen tag ids and hides the panel.
 * Index i means the same thing in mTvViews, mChooseArray and mChooseTags, so all three must keep
 * the same order.
 */
package com.prinozo.mmcassistant.activity.home;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.hjq.shape.view.ShapeTextView;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendInterestTagResponse;
import com.prinozo.mmcassistant.activity.home.network.HomeRecommendService;
import com.prinozo.mmcassistant.model.event.HomeRecommendUpdateEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe：首页在需要初始化兴趣标签时，展示让客户选择兴趣标签的辅助帮助类
 **/
public class HomeRecommendChooseHelper {
    private ViewGroup mRootChoose;
    private ShapeTextView mTvTanniaobing;
    private ShapeTextView mTvGaoxueya;
    private ShapeTextView mTvFeipang;
    private ShapeTextView mTvXinnaoxueguan;
    private ShapeTextView mTvGaoxuezhi;
    private ShapeTextView mTvChenrenxiaochuan;
    private ShapeTextView mTvManzufei;
    private ShapeTextView mTvErtongxiaochuan;
    private ShapeTextView mTvKesou;
    private ShapeTextView mTvOther;
    private ShapeTextView mTvConfirm;

    /**
     * Number of interest buttons; it sizes both arrays and bounds every index loop, so it must
     * match the ten buttons and the ten tags added in update.
     */
    private static final int COUNT = 10;
    private ShapeTextView[] mTvViews = new ShapeTextView[COUNT];
    /**
     * Per-button choice state, 1 for chosen and 0 for not; updateButtons and confirm test for
     * exactly 1.
     */
    private int[] mChooseArray = new int[COUNT];
    private FragmentActivity mActivity;

    /**
     * Tags matched to the buttons by position, filled only by update; confirm reads it by index,
     * so it must hold COUNT entries before a confirm with a choice.
     */
    private List<HomeRecommendInterestTagResponse.Tag> mChooseTags = new ArrayList<>();
    /**
     * Set by updateButtons to whether any button is chosen; confirm returns early while it is
     * false.
     */
    private boolean mHaSelect = false;

    /**
     * Must run before update, click or confirm, since they all use the views bound here; the panel
     * starts hidden until update shows it.
     */
    public void init(FragmentActivity activity, View rootView) {
        mActivity = activity;
        mRootChoose = rootView.findViewById(R.id.ll_recommend_choose);
        mRootChoose.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mRootChoose, View.GONE);

        mTvTanniaobing = rootView.findViewById(R.id.tv_tanniaobing);
        // Each handler passes its button's fixed index, which must match its slot in mTvViews
        // below and its tag's position in update.
        mTvTanniaobing.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            click(0);
        });
        mTvGaoxueya = rootView.findViewById(R.id.tv_gaoxueya);
        mTvGaoxueya.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            click(1);
        });
        mTvFeipang = rootView.findViewById(R.id.tv_feipang);
        mTvFeipang.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            click(2);
        });
        mTvXinnaoxueguan = rootView.findViewById(R.id.tv_xinnaoxueguan);
        mTvXinnaoxueguan.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            click(3);
        });
        mTvGaoxuezhi = rootView.findViewById(R.id.tv_gaoxuezhi);
        mTvGaoxuezhi.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            click(4);
        });
        mTvChenrenxiaochuan = rootView.findViewById(R.id.tv_chenrenxiaochuan);
        mTvChenrenxiaochuan.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            click(5);
        });
        mTvManzufei = rootView.findViewById(R.id.tv_manzufei);
        mTvManzufei.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            click(6);
        });
        mTvErtongxiaochuan = rootView.findViewById(R.id.tv_ertongxiaochuan);
        mTvErtongxiaochuan.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            click(7);
        });
        mTvKesou = rootView.findViewById(R.id.tv_kesou);
        mTvKesou.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            click(8);
        });
        mTvOther = rootView.findViewById(R.id.tv_other);
        mTvOther.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            click(9);
        });

        mTvConfirm = rootView.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            confirm();
        });

        mTvViews[0] = mTvTanniaobing;
        mTvViews[1] = mTvGaoxueya;
        mTvViews[2] = mTvFeipang;
        mTvViews[3] = mTvXinnaoxueguan;
        mTvViews[4] = mTvGaoxuezhi;
        mTvViews[5] = mTvChenrenxiaochuan;
        mTvViews[6] = mTvManzufei;
        mTvViews[7] = mTvErtongxiaochuan;
        mTvViews[8] = mTvKesou;
        mTvViews[9] = mTvOther;
        // Starts with nothing chosen, so the first updateButtons call paints every button
        // unselected.
        Arrays.fill(mChooseArray, 0);

        TextView tvInfo = rootView.findViewById(R.id.tv_info);
        String info = "您好，";
        info += "请选择您关注的健康知识\n";
        info += "以便为您提供更精确的健康服务";
        // Span offsets follow the three string pieces: the greeting is 3 characters (0–3), the
        // second piece is 11 characters plus the newline (3–15), and the last is 14 characters
        // (15–29), so only the middle line gets #FC9547.
        SpannableString colorInfo = new SpannableString(info);
        colorInfo.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#FC9547")), 3, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorInfo.setSpan(new ForegroundColorSpan(Color.BLACK), 15, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInfo.setText(colorInfo);

        ImageView ivChooseGif = rootView.findViewById(R.id.iv_choose_gif);
        Glide.with(activity).asGif().load(R.drawable.home_recommend_choose).into(ivChooseGif);
    }

    /**
     * Linear search by exact name; when nothing matches it returns a new Tag rather than null, so
     * update still fills all ten slots and keeps indices aligned. Expects responseData.list to be
     * non-null, which update checks first.
     */
    private HomeRecommendInterestTagResponse.Tag getTag(HomeRecommendInterestTagResponse responseData, String tag) {
        for (HomeRecommendInterestTagResponse.Tag item : responseData.list) {
            if (item.name.equals(tag)) {
                return item;
            }
        }

        return new HomeRecommendInterestTagResponse.Tag();
    }

    public void update(HomeRecommendInterestTagResponse responseData) {
        // Hides the panel when there is no response, no tags, or the server says no initial choice
        // is needed.
        if (responseData == null || responseData.list == null || responseData.list.size() == 0 || !responseData.needInit) {
            mRootChoose.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRootChoose, View.GONE);
        } else {
            mRootChoose.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRootChoose, View.VISIBLE);
            // Tags are added in the same order as the buttons in mTvViews, so the fourth tag added
            // drives the fourth button.
            mChooseTags.clear();
            mChooseTags.add(getTag(responseData, "糖尿病"));
            mChooseTags.add(getTag(responseData, "高血压"));
            mChooseTags.add(getTag(responseData, "肥胖"));
            mChooseTags.add(getTag(responseData, "心脑血管疾病"));
            mChooseTags.add(getTag(responseData, "高血脂"));
            mChooseTags.add(getTag(responseData, "成人哮喘"));
            mChooseTags.add(getTag(responseData, "慢阻肺"));
            mChooseTags.add(getTag(responseData, "儿童哮喘"));
            mChooseTags.add(getTag(responseData, "咳嗽"));
            mChooseTags.add(getTag(responseData, "其他"));

            // Copies the server's selected flag into the choice array; for example, if only the
            // second tag comes back selected, mChooseArray becomes 1 at index 1 and 0 elsewhere,
            // and only that button is highlighted.
            for (int i = 0; i < COUNT; i++) {
                if (mChooseTags.get(i).selected) {
                    mChooseArray[i] = 1;
                } else {
                    mChooseArray[i] = 0;
                }
            }
            updateButtons();
        }
    }

    /**
     * Toggles one button between 0 and 1, then repaints all buttons so mHaSelect stays current.
     */
    private void click(int position) {
        if (mChooseArray[position] == 0) {
            mChooseArray[position] = 1;
        } else {
            mChooseArray[position] = 0;
        }
        updateButtons();
    }

    /**
     * Repaints every button from mChooseArray and recomputes mHaSelect from scratch, so the result
     * is correct after any mix of clicks and updates.
     */
    private void updateButtons() {
        mHaSelect = false;
        for (int i = 0; i < mChooseArray.length; i++) {
            if (mChooseArray[i] == 1) {
                mHaSelect = true;
                mTvViews[i].setTextColor(Color.parseColor("#FFFFFF"));
                mTvViews[i].getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
            } else {
                mTvViews[i].setTextColor(Color.parseColor("#464646"));
                mTvViews[i].getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FDF9F6")).intoBackground();
            }
        }

        // The confirm button gets the full #FC9547 fill only when something is chosen, matching
        // the early return in confirm.
        if (mHaSelect) {
            mTvConfirm.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FC9547")).intoBackground();
        } else {
            mTvConfirm.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FDD8BC")).intoBackground();
        }
    }

    /**
     * Sends the chosen tag ids as {"tagIds": [...]}; chosen slots whose tag id is 0 are left out
     * of both the request and the analytics string.
     */
    private void confirm() {
        if (!mHaSelect) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        JsonArray array = new JsonArray();
        String growingIOInterests = "";
        for (int i = 0; i < COUNT; i++) {
            if (mChooseArray[i] == 1) {
                if (mChooseTags.get(i).id != 0) {
                    array.add(mChooseTags.get(i).id);
                    // Builds a comma-joined name list; for example, chosen tags with ids 12 and 30
                    // and names A and B give tagIds [12, 30] and interests "A,B".
                    if (!growingIOInterests.isEmpty()) {
                        growingIOInterests += ",";
                    }
                    growingIOInterests += mChooseTags.get(i).name;
                }
            }
        }
        // The GrowingIO people variable is set only when the joined name string is non-empty.
        if (!growingIOInterests.isEmpty()) {
            GrowingIO.getInstance().setPeopleVariable("interests", growingIOInterests);
        }

        jsonObject.add("tagIds", array);
        RetrofitServiceManager.getInstance().create(HomeRecommendService.class)
                .saveInterestTag(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(responseData -> {
                    // Success and error take the same path: both post HomeRecommendUpdateEvent and
                    // hide the panel, so it stays hidden until update shows it again.
                    EventBus.getDefault().post(new HomeRecommendUpdateEvent());
                    mRootChoose.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mRootChoose, View.GONE);
                }, e -> {
                    EventBus.getDefault().post(new HomeRecommendUpdateEvent());
                    mRootChoose.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mRootChoose, View.GONE);
                });
    }
}
