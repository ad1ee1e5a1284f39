/*
 * Builds a row of five shortcut tabs separated by spacer cells and routes a tap on each tab to its
 * page. updateData must run before anything shows. It fills the parallel name and icon lists,
 * builds a view-type list of 2n+1 entries with spacers at even positions and tabs at odd ones, and
 * computes spacer widths from the screen width. onBindViewHolder maps an adapter position back to
 * a tab index. Each tab holder keeps that index so its click listener can pass it to clickItem,
 * which logs an event and opens the page for that index.
 */
package com.prinozo.mmcassistant.activity.keshi;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.utils.view.ViewUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.yuyuedengji.YuyuedengjiActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.DeptExamProject;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeshiJinGangRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tab labels; index i here, index i in mDrawableResourceIdList and sequence i in clickItem all
     * refer to the same tab.
     */
    private List<String> mNameList = new ArrayList<>();

    private List<Integer> mDrawableResourceIdList = new ArrayList<>();

    /**
     * One view type per adapter position, rebuilt by updateData and read directly by
     * getItemViewType.
     */
    private List<Integer> mViewTypes = new ArrayList<>();

    private FragmentActivity mActivity;

    /**
     * May be null; createData and clickItem then both fall back to the built-in exam introduction
     * tab.
     */
    private DeptExamProject mDeptExamProject;

    private final static int VIEW_SPACE = 1; // 前后各有一个间隔，中间有n-1个间隔
    private final static int VIEW_SPACE_START = 2; // 前后各有一个间隔，中间有n-1个间隔
    private final static int VIEW_SPACE_END = 3; // 前后各有一个间隔，中间有n-1个间隔
    private final static int VIEW_TAB = 0;
    /**
     * Used for the tab at index 3, which createData fills with the live-stream entry.
     */
    private final static int VIEW_ZHIBO_TAB = 4;

    /**
     * Width of the first and last spacer: 20 dp converted to pixels.
     */
    private int mScreenSpace;
    /**
     * Width of every inner spacer, computed in updateData.
     */
    private int mSpaceWidth;

    public KeshiJinGangRecyclerViewAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    public void updateData(DeptExamProject deptExamInfo) {
        mDeptExamProject = deptExamInfo;

        // Must come before the loop below, whose length and last-item check depend on mNameList.
        createData();
        mViewTypes.clear();
        int screenWidth = ViewUtil.getScreenWidth(mActivity);
        int itemWidth = DensityUtil.dip2px(mActivity, 64);
        mScreenSpace = DensityUtil.dip2px(mActivity, 20);
        // For n tabs the list becomes START, tab, SPACE, tab, ..., tab, END, which is 2n+1 entries
        // and matches getItemCount.
        mViewTypes.add(VIEW_SPACE_START); // 首部间隔
        for (int i = 0; i < mNameList.size(); i++) {
            // Index 3 is hard-wired to the live layout; it has to match the position of 科室直播 in
            // createData and the sequence 3 branch in clickItem.
            if(i == 3){
                mViewTypes.add(VIEW_ZHIBO_TAB); //直播
            }else {
                mViewTypes.add(VIEW_TAB); // 菜单
            }

            if (i == mNameList.size() - 1) { // 最后一个item
                mViewTypes.add(VIEW_SPACE_END); // 末尾间隔
            } else {
                mViewTypes.add(VIEW_SPACE); // 中间各个item间隔
            }
        }

        // With more than four tabs, one leading margin, four gaps and 4.5 tab widths fill the
        // screen, so half a tab shows at the edge. For example, a 1080 px screen with 128 px tabs
        // and a 40 px margin gives (1080 - 576 - 40) / 4 = 116 px.
        if (mNameList.size() > 4) {
            mSpaceWidth = (int) (((double) (screenWidth - itemWidth * 4.5 - mScreenSpace)) / 4);
        } else {
            // With four or fewer tabs, four tab widths, two margins and three gaps fill the
            // screen; for example (1080 - 512 - 80) / 3 = 162 px after integer division.
            mSpaceWidth = (screenWidth - itemWidth * 4 - mScreenSpace * 2) / 3;
        }

        notifyDataSetChanged();
    }

    private void createData() {
        mNameList.clear();
        mDrawableResourceIdList.clear();

        mNameList.add("就诊必填");
        // The custom name is used only when both customName and customUrl are non-empty, the same
        // test clickItem uses before opening customUrl, so the label and its target stay in step.
        if (mDeptExamProject != null && !TextUtils.isEmpty(mDeptExamProject.customName) && !TextUtils.isEmpty(mDeptExamProject.customUrl)) {
            mNameList.add(mDeptExamProject.customName);
        } else {
            mNameList.add("检查介绍");
        }
        mNameList.add("报告查询");
        mNameList.add("科室直播");
        mNameList.add("预约登记");

        // Icons are added in the same order as the names, because onBindViewHolder reads both
        // lists with the same index.
        mDrawableResourceIdList.add(R.drawable.jingang_jiuzhenbitian);
        mDrawableResourceIdList.add(R.drawable.jingang_zhuanbingjiancha);
        mDrawableResourceIdList.add(R.drawable.jingang_baogaochaxun);
        mDrawableResourceIdList.add(R.drawable.jingang_keshizhibo);
        mDrawableResourceIdList.add(R.drawable.jingang_yuyuedengji);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // VIEW_ZHIBO_TAB and VIEW_TAB get their own layouts; every other type, including all three
        // spacer types, uses the spacer layout.
        if (viewType == VIEW_ZHIBO_TAB) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_jingang_zhibo_tab, parent,
                    false);
            return new JinGangZhiboViewHolder(view);

        }
        if (viewType == VIEW_TAB) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_jingang_tab, parent,
                    false);
            return new JinGangViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_jingang_space, parent,
                    false);
            return new JinGangSpaceViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // ArrayList.get throws for a position outside mViewTypes, so the item count and this list
        // must both come from the same updateData call.
        return mViewTypes.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Tabs sit at odd positions: position 1 gives index 0 and sequence 0, and position 7 gives
        // index 6 and sequence 3. Position 0 gives index -1, and -1 % 2 is -1 in Java, so it falls
        // to the spacer branch like the other even positions.
        int index = position - 1;
        if (index % 2 == 0) {
            final int sequence = index / 2;
            // The live tab has no name or icon to bind; it needs only its sequence and the live
            // flag.
            if (holder instanceof JinGangZhiboViewHolder) {
                ((JinGangZhiboViewHolder) holder).bindData(sequence, mIsClinicLive);
                return;
            }
            final String name = mNameList.get(sequence);

            final Integer id = mDrawableResourceIdList.get(sequence);

            ((JinGangViewHolder) holder).bindData(name, AppCompatResources.getDrawable(mActivity, id), sequence);
        } else {
            // The cast relies on every even position holding a spacer type, which updateData
            // ensures. Position 0 and the last position, 2n, use the screen margin and every inner
            // spacer uses mSpaceWidth; with five tabs, positions 0 and 10 get mScreenSpace.
            JinGangSpaceViewHolder spaceViewHolder = (JinGangSpaceViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = spaceViewHolder.mRootView.getLayoutParams();
            // 首部和末尾间隔使用屏幕边距
            if (position == 0 || position == mNameList.size() * 2) {
                layoutParams.width = mScreenSpace;
            } else {
                layoutParams.width = mSpaceWidth;
            }
            spaceViewHolder.mRootView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        if (null == mNameList || mNameList.isEmpty()) {
            return 0;
        }

        // There is one spacer before each tab plus one after the last, so n tabs give 2n+1 items,
        // for example 11 for five tabs.
        return (mNameList.size() * 2 + 1);
    }

    class JinGangSpaceViewHolder extends RecyclerView.ViewHolder {

        public View mRootView;

        public JinGangSpaceViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
        }
    }

    class JinGangZhiboViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private ImageView mIvZhibo;
        private ImageView mIvZhiboAnim;
        /**
         * Set on each bind; the listener created once in the constructor reads it at click time,
         * so a recycled holder reports the tab it currently shows.
         */
        private int mSequence;

        public JinGangZhiboViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mIvZhibo = itemView.findViewById(R.id.iv_zhibo);
            mIvZhiboAnim = mRootView.findViewById(R.id.iv_living_anim);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    clickItem(mSequence);
                }
            });
        }

        public void bindData(final int sequence, boolean isClinicLive) {
            mSequence = sequence;
            mIvZhibo.setVisibility(isClinicLive ? View.VISIBLE : View.GONE);
            mIvZhiboAnim.setVisibility(isClinicLive ? View.VISIBLE : View.GONE);
            // The cast requires the background of iv_living_anim to be an AnimationDrawable.
            if (isClinicLive) {
                ((AnimationDrawable) mIvZhiboAnim.getBackground()).start();
            }

        }
    }

    class JinGangViewHolder extends RecyclerView.ViewHolder {

        private View mRootView;

        private ImageView mImageViewJinGangImage;

        private TextView mTextViewJinGangName;

        private int mSequence;

        public JinGangViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mImageViewJinGangImage = (ImageView) itemView.findViewById(R.id.imageview_jingang);
            mTextViewJinGangName = (TextView) mRootView.findViewById(R.id.textview_jingang);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    clickItem(mSequence);
                }
            });
        }

        /**
         * The caller resolves the drawable through AppCompatResources from the icon id at the same
         * index as the name.
         */
        public void bindData(String name, Drawable drawable, final int sequence) {
            mSequence = sequence;
            mTextViewJinGangName.setText(name);

            mImageViewJinGangImage.setImageDrawable(drawable);

        }
    }

    /**
     * Read only when the live tab is bound, so a change shows up only after the row is rebound,
     * for example through notifyDataSetChanged.
     */
    boolean mIsClinicLive;
    /**
     * Read when the report tab is clicked; when true, two extras for a right-hand button are added
     * to the report page intent.
     */
    public boolean mJoinMMC;

    /**
     * The sequence is the tab index from createData: 0 opens the questionnaire page, 1 the exam
     * page, 2 the report query, 3 the live activity, and any other value the appointment page.
     */
    public void clickItem(int sequence) {

        // Every event carries the current user's department id and name; concatenating with an
        // empty string turns the id into a string.
        Map<String, String> map = new HashMap<>();
        map.put("depart_id", "" + CurrentUserInfo.get().deptId);
        map.put("depart_name", CurrentUserInfo.get().deptName);

        if(sequence == 0) {
            LogTracker.log("click_questionnaire", map);

            //就诊必填
            WebViewActivity.jump(mActivity, ServerUrl.getH5Url("/my/evaluation"), "就诊必填", false);
        }
        else if (sequence == 1) {
            if (mDeptExamProject != null && !TextUtils.isEmpty(mDeptExamProject.customName) && !TextUtils.isEmpty(mDeptExamProject.customUrl)) {
                // Opens the department's own page under its own title when both custom fields are
                // set, and the built-in disease list otherwise; this tab logs after navigating,
                // while the others log before.
                WebViewActivity.jump(mActivity, mDeptExamProject.customUrl, mDeptExamProject.customName, false);
            } else {
                WebViewActivity.jump(mActivity, ServerUrl.getH5Url("/disease/list"), "检查介绍", false);
            }

            LogTracker.log("click_examin", map);
        }
        else if (sequence == 2) {
            LogTracker.log("click_report", map);

            //报告查询
            Intent intent = WebViewActivity.jumpWithRightBtn(mActivity, ServerUrl.getH5Url("/inspect_report/index?scene=home"), "报告查询");
            // jumpWithRightBtn returns the Intent instead of starting it, so the extras can be
            // added before startActivity.
            if(mJoinMMC) {
                intent.putExtra("H5_RIGHT_BTN_CODE", 4);
                intent.putExtra("H5_RIGHT_BTN_TEXT", "医院指标");
            }
            mActivity.startActivity(intent);
        }
        else if (sequence == 3) {
            LogTracker.log("click_depart_live", map);

            Intent intent = new Intent(mActivity, KeshiZhiboActivity.class);
            mActivity.startActivity(intent);
        }
        else {
            // The final branch handles sequence 4 and any other value.
            LogTracker.log("click_reserv", map);

            //预约登记
            YuyuedengjiActivity.jump(mActivity);
        }
    }
}
