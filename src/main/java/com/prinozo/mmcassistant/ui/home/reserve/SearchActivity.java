/*
 * Hosts three search pages in a tabbed ViewPager and sends the typed keyword to whichever page is
 * current. A search runs when the keyboard's search action fires and again each time the user
 * switches tab, so the newly shown page gets the same keyword. An empty or blank box runs nothing.
 * The page fragments are created with the activity and handed to the adapter by position, so
 * positions 0, 1 and 2 map to all, doctors and hospitals both in the adapter and in search().
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivitySearchBinding;

/**
 * Searches doctors and hospitals: the keyword typed in the box goes to the page shown, all
 * results, doctors or hospitals (the all page's "more" rows turn to the other two).
 */
public class SearchActivity extends ModelActivity<ActivitySearchBinding> {

    private final SearchAllFragment allFragment = new SearchAllFragment();
    private final SearchDoctorFragment doctorFragment = new SearchDoctorFragment();
    private final SearchHospitalFragment hospitalFragment = new SearchHospitalFragment();

    @Override
    public int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    public void initEventAndData() {
        Fragment[] pages = {allFragment, doctorFragment, hospitalFragment};
        String[] titles = {"全部", "医生", "医院"};
        // A limit of 2 keeps all three pages attached, so none is torn down when it is off screen.
        binding.viewPager.setOffscreenPageLimit(pages.length - 1);
        // With this behavior only the page on screen reaches the resumed state; the others stop at
        // started.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Re-running the search on a tab change means the page just selected shows results for the
        // current box text without a new search action.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                search();
            }
        });
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                // Returning true consumes the search action; any other action falls through to the
                // default handling.
                return true;
            }
            return false;
        });
    }

    private void search() {
        String keyword = binding.etSearch.getText().toString().trim();
        if (keyword.isEmpty()) {
            return;
        }
        // Position 0, like any index besides 1 and 2, goes to the all page, which takes only the
        // keyword.
        switch (binding.viewPager.getCurrentItem()) {
            case 1:
                doctorFragment.search(keyword, true);
                break;
            case 2:
                hospitalFragment.search(keyword, true);
                break;
            default:
                allFragment.search(keyword);
                break;
        }
    }
}
