/*
 * Adds a strip of up to three followed doctors to the tab article list that
 * JianKanHaoArticleFragment provides, with a link to the full followed list when there are more.
 * Each onResume fetches the first four followed doctors and redraws the strip through
 * updateFollow. It also asks the article list to refresh when the followed set differs from the
 * one first fetched. Views are looked up once in onCreateView, after the base class builds the
 * layout from getLayoutId. The network callbacks check getView, so they do nothing once the view
 * is gone.
 */
package com.prinozo.mmcassistant.activity.jiankanghao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.FollowDoctorInfo;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.List;

public class GuanzhuFragment extends JianKanHaoArticleFragment {

    /**
     * Container of the whole followed-doctor strip. It is hidden when no doctors are followed or
     * when the request fails.
     */
    private ViewGroup mFollowDoctorViewGroup;

    /**
     * The first of three fixed slots, each a clickable group with an avatar and a name.
     * updateFollow fills them in list order.
     */
    private ViewGroup mGuanzhuDoctor1;
    private ImageView mGuanzhuDoctor1Avatar;
    private TextView mGuanzhuDoctor1Name;

    private ViewGroup mGuanzhuDoctor2;
    private ImageView mGuanzhuDoctor2Avatar;
    private TextView mGuanzhuDoctor2Name;

    private ViewGroup mGuanzhuDoctor3;
    private ImageView mGuanzhuDoctor3Avatar;
    private TextView mGuanzhuDoctor3Name;

    /**
     * Opens the web page listing all followed doctors. It is shown only when four doctors come
     * back.
     */
    private ViewGroup mAllGuanZhu;

    /**
     * List from the first successful followed-doctor response. Later responses are compared with
     * it to decide whether the articles need refreshing.
     */
    private List<FollowDoctorInfo> mLastFollowDoctorInfoList;

    private JiankanghaoTabRecyclerViewAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jiankanghao_guanzhu;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout and sets up the article list, so its view must exist
        // before the strip's views can be found in it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mFollowDoctorViewGroup = view.findViewById(R.id.ll_follow);

        mGuanzhuDoctor1 = view.findViewById(R.id.viewgroup_guanzhu1);
        mGuanzhuDoctor1Avatar = view.findViewById(R.id.imageview_guanzhu1);
        mGuanzhuDoctor1Name = view.findViewById(R.id.textview_guanzhu1);

        mGuanzhuDoctor2 = view.findViewById(R.id.viewgroup_guanzhu2);
        mGuanzhuDoctor2Avatar = view.findViewById(R.id.imageview_guanzhu2);
        mGuanzhuDoctor2Name = view.findViewById(R.id.textview_guanzhu2);

        mGuanzhuDoctor3 = view.findViewById(R.id.viewgroup_guanzhu3);
        mGuanzhuDoctor3Avatar = view.findViewById(R.id.imageview_guanzhu3);
        mGuanzhuDoctor3Name = view.findViewById(R.id.textview_guanzhu3);

        mAllGuanZhu = view.findViewById(R.id.viewgroup_guanzhu4);

        return view;
    }

    /**
     * Redraws the strip from at most the first three entries. A null list and an empty list both
     * hide it.
     */
    private void updateFollow(List<FollowDoctorInfo> list) {
        // 个数为0 表示没有关注
        if (list == null || list.size() == 0) {
            mFollowDoctorViewGroup.setVisibility(View.GONE);
            return;
        }
        mFollowDoctorViewGroup.setVisibility(View.VISIBLE);


        // Slots are reset to INVISIBLE rather than GONE so they keep their space, and each slot
        // that has data is made visible again below. With two doctors, slots 1 and 2 show and slot
        // 3 stays an empty gap.
        mGuanzhuDoctor1.setVisibility(View.INVISIBLE);
        mGuanzhuDoctor2.setVisibility(View.INVISIBLE);
        mGuanzhuDoctor3.setVisibility(View.INVISIBLE);
        // onResume requests at most four doctors, so a fourth entry means there are more than
        // three. Only then is the link to the full list offered.
        if (list.size() < 4) {
            mAllGuanZhu.setVisibility(View.INVISIBLE);
        } else {
            mAllGuanZhu.setVisibility(View.VISIBLE);
            mAllGuanZhu.setOnClickListener(v -> WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/my/doctors"), "我关注的医生", false));
        }

        // Each click listener captures its own info, so a slot opens the doctor it currently
        // displays.
        for (int i = 0; i < list.size() && i < 3; i++) {
            FollowDoctorInfo info = list.get(i);
            if (i == 0) {
                mGuanzhuDoctor1.setVisibility(View.VISIBLE);
                mGuanzhuDoctor1Name.setText(info.name);
                String avatar = PhotoUrlUtil.verifyUrl(info.photo);
                Glide.with(this)
                        .load(avatar)
                        .placeholder(R.drawable.doctor_default_avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .into(mGuanzhuDoctor1Avatar);
                mGuanzhuDoctor1.setOnClickListener(v -> DoctorMainActivity.jump(getActivity(), info.id));
            } else if (i == 1) {
                mGuanzhuDoctor2.setVisibility(View.VISIBLE);
                mGuanzhuDoctor2Name.setText(info.name);
                String avatar = PhotoUrlUtil.verifyUrl(info.photo);
                Glide.with(this)
                        .load(avatar)
                        .placeholder(R.drawable.doctor_default_avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .into(mGuanzhuDoctor2Avatar);
                mGuanzhuDoctor2.setOnClickListener(v -> DoctorMainActivity.jump(getActivity(), info.id));
            } else if (i == 2) {
                mGuanzhuDoctor3.setVisibility(View.VISIBLE);
                mGuanzhuDoctor3Name.setText(info.name);
                String avatar = PhotoUrlUtil.verifyUrl(info.photo);
                Glide.with(this)
                        .load(avatar)
                        .placeholder(R.drawable.doctor_default_avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .into(mGuanzhuDoctor3Avatar);
                mGuanzhuDoctor3.setOnClickListener(v -> DoctorMainActivity.jump(getActivity(), info.id));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 with a page size of 4 gives the three doctors that are shown plus one extra that
        // only signals more exist.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", 1);
        jsonObject.addProperty("pageSize", 4);
        RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .getFollowedDoctor(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // The response can arrive after the fragment's view is destroyed. This check
                    // stops the strip's views from being updated after that.
                    if (getView() == null) {
                        return;
                    }
                    updateFollow(response.data);
                    // On the first response the list is stored and the articles refresh once.
                    // Later responses are compared with this stored list, which is not replaced
                    // afterward.
                    if (mLastFollowDoctorInfoList == null) {
                        mLastFollowDoctorInfoList = response.data;
                        mRefreshLayout.autoRefresh();
                    } else {
                        // With the same size, each stored doctor must still appear by id in the
                        // new list, in any order. Stored [A, B, C] against a new [A, B, D] misses
                        // C, so it refreshes and returns. Against [C, A, B], nothing happens.
                        if (mLastFollowDoctorInfoList.size() == response.data.size()) {
                            for (FollowDoctorInfo info1 : mLastFollowDoctorInfoList) {
                                boolean isExist = false;
                                for (FollowDoctorInfo info2 : response.data) {
                                    if (info1.id == info2.id) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    mRefreshLayout.autoRefresh();
                                    return;
                                }
                            }
                        } else {
                            // A different count means the followed set has changed, so the
                            // articles refresh.
                            mRefreshLayout.autoRefresh();
                        }
                    }
                }, e -> {
                    // On failure the strip is hidden, as if no doctors were followed.
                    if (getView() != null) {
                        updateFollow(null);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
