/*
 * Shows a family health summary that FamilyViewModel loads: three status buttons colored by level
 * and a progress bar driven by the metabolise value. getLayoutId creates the view model and
 * registers on EventBus, and initEventAndData wires the LiveData observers. Data loads at start
 * (only when is_login is true), on pull-to-refresh, and when a "fresh_family_fata" or "login"
 * event arrives. Errors only stop the refresh spinner.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentFamilyBinding;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyFragment extends ModelFragment<FragmentFamilyBinding, FamilyViewModel> {

    @Override
    protected int getLayoutId() {
        // viewModel is assigned here, and initEventAndData dereferences it, so that method relies
        // on this one having run first.
        viewModel = ViewModelProviders.of(this).get(FamilyViewModel.class);
        EventBus.getDefault().register(this);
        return R.layout.fragment_family;
    }

    @Override
    protected void initEventAndData() {
        ((FamilyViewModel) viewModel).familyLiveData.observe(this, familyCollection -> {
            // Ends the spinner for pull-to-refresh and for loads triggered by code alike.
            binding.refreshLayout.finishRefresh();
            binding.setFamily(familyCollection);
            setStatusBtnStyle(binding.statusBtn1,familyCollection.bg_normal);
            setStatusBtnStyle(binding.statusBtn2,familyCollection.bp_normal);
            setStatusBtnStyle(binding.statusBtn3,familyCollection.bmi_normal);
            if(familyCollection.metabolise!=null){
                // metabolise arrives as text and is parsed here; text that is not a number makes
                // Float.valueOf throw.
                float i= Float.valueOf(familyCollection.metabolise);
                // Values strictly between 0 and 1 show as 1 so a small nonzero value stays
                // visible, and other values are truncated toward zero, e.g. 0.4 gives 1 and 45.7
                // gives 45.
                if(i>0 && i<1){
                    binding.progressBar.setProgress(1);
                }else if(i>=99 && i<100){
                    binding.progressBar.setProgress(99);
                }else {
                    binding.progressBar.setProgress((int) i);
                }

            }else {
                // A missing value clears the bar to 0.
                binding.progressBar.setProgress(0);
            }
        });
        ((FamilyViewModel) viewModel).errorResult.observe(this, integer -> binding.refreshLayout.finishRefresh());

        if ((boolean) SPUtils.get(getActivity(), "is_login", false)) {
            viewModel.getFamilyCollection();
        }

        binding.refreshLayout.setOnRefreshListener(refreshLayout -> ((FamilyViewModel) viewModel).getFamilyCollection());

    }

    /**
     * default falls through to case 1, so any level other than 2, 3 or 4 (such as 0 or 5) gets the
     * normal color; redraw() then applies the new colors.
     */
    private void setStatusBtnStyle(CommonShapeButton btn, int statusLevel) {
        btn.setVisibility(View.VISIBLE);
        switch (statusLevel) {
            default:
            case 1:
                btn.setFillColor(0, getResources().getColor(R.color.normal));
                btn.setTextColor(getResources().getColor(R.color.normal));
                break;
            case 2:
                btn.setFillColor(0, getResources().getColor(R.color.high));
                btn.setTextColor(getResources().getColor(R.color.high));
                break;
            case 3:
                btn.setFillColor(0, getResources().getColor(R.color.lower));
                btn.setTextColor(getResources().getColor(R.color.lower));
                break;
            case 4:
                btn.setFillColor(0, getResources().getColor(R.color.higher));
                btn.setTextColor(getResources().getColor(R.color.higher));
                break;
        }
        btn.redraw();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // Both tags trigger the same reload; any other tag is ignored.
        switch (event.tag) {
            case "fresh_family_fata":
                viewModel.getFamilyCollection();
                break;
            case "login":
                viewModel.getFamilyCollection();
                break;
        }
    }
}
