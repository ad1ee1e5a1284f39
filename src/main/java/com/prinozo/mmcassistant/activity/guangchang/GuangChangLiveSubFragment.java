/*
 * Hosts a two-tab screen with a category picker: page 0 is a GuangchangClinicListFragment and page
 * 1 is an OnlineClinicH5Fragment loading an H5 URL. Each tab click only sets mShowOnlineClinicList
 * and calls updateTabBar, which restyles both tabs and moves the ViewPager2. Swiping is turned
 * off, so these clicks are the only way to change page. The selected category index
 * mSelectCategory is shared state: the picker dialog updates it and posts a
 * ClinicCategoryChangeEvent, and the adapter reads it when it builds each page's arguments.
 */
package com.prinozo.mmcassistant.activity.guangchang;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.shape.view.ShapeTextView;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.onlineclinic.ClinicCategoryChangeEvent;
import com.prinozo.mmcassistant.activity.onlineclinic.ClinicCategoryDialog;
import com.prinozo.mmcassistant.activity.onlineclinic.OnlineClinicH5Fragment;
import com.prinozo.mmcassistant.network.ServerUrl;

import org.greenrobot.eventbus.EventBus;

public class GuangChangLiveSubFragment extends Fragment{
    /**
     * Labels indexed by mSelectCategory; the dialog's selection is used directly as an index, so
     * it must stay within the five entries, 0 to 4.
     */
    static final String[] sCategories = new String[]{"全部科室", "内分泌代谢", "心脑血管", "呼吸咳喘", "三高健康"};
    /**
     * Zero-based selected category, starting at the first label; createFragment reads it at the
     * moment a page is built.
     */
    int mSelectCategory;

    private ShapeTextView mTvZaixianzhibo;
    private ShapeTextView mTvJingcaihuikan;
    private ViewPager2 mViewPagerMain;
    /**
     * true selects mTvZaixianzhibo and page 0; false selects mTvJingcaihuikan and page 1.
     */
    private boolean mShowOnlineClinicList = true;
    TextView mTvClinicCategory;

    public GuangChangLiveSubFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guangchange_live_sub, container, false);
        mTvClinicCategory = view.findViewById(R.id.tv_all_clinic);
        view.findViewById(R.id.ll_all_clinic).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            new ClinicCategoryDialog(new ClinicCategoryDialog.ClickListener() {
                @Override
                public void onClick(int select) {
                    // Picking the category already shown does nothing: the label is unchanged and
                    // no event is posted.
                    if (select != mSelectCategory) {
                        mSelectCategory = select;
                        mTvClinicCategory.setText(sCategories[mSelectCategory]);
                        ClinicCategoryChangeEvent event = new ClinicCategoryChangeEvent();
                        event.selectCategory = mSelectCategory;
                        // Pages that already exist got the old index in their arguments, so a new
                        // choice reaches them only through this event on the default bus.
                        EventBus.getDefault().post(event);
                    }
                }
            }, mSelectCategory + 1).showDialog(getParentFragmentManager());
        });
        mTvZaixianzhibo = view.findViewById(R.id.tv_zaixianzhibo);
        mTvZaixianzhibo.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mShowOnlineClinicList = true;
            updateTabBar();
        });
        mTvJingcaihuikan = view.findViewById(R.id.tv_jingcaihuikan);
        mTvJingcaihuikan.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mShowOnlineClinicList = false;
            updateTabBar();
        });
        mViewPagerMain = view.findViewById(R.id.viewPager);
        ViewPagerMainFragmentStateAdapter adapter = new ViewPagerMainFragmentStateAdapter(this);
        mViewPagerMain.setAdapter(adapter);
        // Swiping is disabled so the page can only move through updateTabBar, which keeps the tab
        // styling and the visible page in step.
        mViewPagerMain.setUserInputEnabled(false);
        // With only two pages, a limit of one keeps the hidden page alive while the other is
        // shown.
        mViewPagerMain.setOffscreenPageLimit(1);
        mViewPagerMain.setCurrentItem(0);
        // Must run after the adapter is set, because updateTabBar moves mViewPagerMain; with the
        // default flag it highlights the first tab and shows page 0.
        updateTabBar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Restyles both tabs in one pass so exactly one has the medium typeface, accent text colour
     * and tinted background while the other gets the plain look. It then jumps to the matching
     * page without animation, the false argument.
     */
    private void updateTabBar() {
        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        Typeface typefaceNormal = Typeface.create("sans-serif", Typeface.NORMAL);
        if (mShowOnlineClinicList) {
            mTvZaixianzhibo.setTypeface(typeface);
            mTvZaixianzhibo.setTextColor(Color.parseColor("#FC9547"));
            mTvZaixianzhibo.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFE5CB")).intoBackground();
            mTvJingcaihuikan.setTypeface(typefaceNormal);
            mTvJingcaihuikan.setTextColor(Color.parseColor("#666666"));
            mTvJingcaihuikan.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFF")).intoBackground();
            mViewPagerMain.setCurrentItem(0, false);
        } else {
            mTvJingcaihuikan.setTypeface(typeface);
            mTvJingcaihuikan.setTextColor(Color.parseColor("#FC9547"));
            mTvJingcaihuikan.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFE5CB")).intoBackground();
            mTvZaixianzhibo.setTypeface(typefaceNormal);
            mTvZaixianzhibo.setTextColor(Color.parseColor("#666666"));
            mTvZaixianzhibo.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFF")).intoBackground();
            mViewPagerMain.setCurrentItem(1, false);
        }
    }

    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {

        public ViewPagerMainFragmentStateAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The category is read at creation, so a page built after a category change starts
            // with the new index. Position 0 gets it as the int argument initCategory. Position 1
            // gets it as a query parameter: index 2 gives
            // ServerUrl.getH5Url("/oc/playback?category=2").
            if (position == 0) {
                GuangchangClinicListFragment fragment = new GuangchangClinicListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("initCategory", mSelectCategory);
                fragment.setArguments(bundle);
                return fragment;
            } else {
                OnlineClinicH5Fragment fragment = new OnlineClinicH5Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", ServerUrl.getH5Url("/oc/playback?category=" + mSelectCategory));
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at two, matching the two tabs and the 0 and 1 page values that updateTabBar
            // uses.
            return 2;
        }
    }
}
