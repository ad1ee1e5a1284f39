/*
 * Shows a hospital summary with a progress bar and a list of visit records, both fed by a
 * FamilyViewModel created in getLayoutId. initEventAndData registers for EventBus, attaches the
 * LiveData observers and builds the data-bound list adapter. When the stored is_login flag is
 * true, it also requests both data sets. A pull-to-refresh or a "login" event requests them again.
 * The observers write results into the binding and into the list shared with the adapter, and
 * error codes either stop the refresh or show the empty view.
 */
package com.prinozo.mmcassistant.ui.analysis.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentHospitalBinding;
import com.prinozo.mmcassistant.databinding.ItemHospitalBinding;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.VisitData;
import com.prinozo.mmcassistant.util.SPUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalFragment extends ModelFragment<FragmentHospitalBinding, FamilyViewModel> {

    /**
     * The adapter holds this same list instance. It is cleared and refilled in place, so
     * notifyDataSetChanged is enough to show new data.
     */
    private List<VisitData> list = new ArrayList<>();
    private CommonAdapter adapter;

    @Override
    protected int getLayoutId() {
        // initEventAndData and initViewModel dereference viewModel, so this assignment must have
        // run before them. ViewModelProviders scoped to this fragment returns the same instance
        // each time.
        viewModel = ViewModelProviders.of(this).get(FamilyViewModel.class);
        return R.layout.fragment_hospital;
    }

    @Override
    protected void initEventAndData() {
        // EventBus rejects a second registration of the same subscriber, so this must run once per
        // instance before onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViewModel();
        // The spinner started here is stopped by the hospital observer on success or by error code
        // 101.
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            viewModel.getHospitalCollection();
            viewModel.getUserVisitList();
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setNestedScrollingEnabled(false);
        adapter = new CommonAdapter<VisitData>(getContext(), R.layout.item_hospital, list) {
            @Override
            protected void convert(ViewHolder holder, VisitData data, int position) {
                // getBinding returns a binding only because onCreateViewHolder below inflates rows
                // through DataBindingUtil. executePendingBindings applies the values now rather
                // than on the next frame, so a recycled row does not briefly show the previous
                // item.
                ItemHospitalBinding itemBinding = DataBindingUtil.getBinding(holder.itemView);
                itemBinding.setVisitData(data);
                itemBinding.executePendingBindings();
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
                // Replaces the plain inflation with a data-binding inflate, then repeats the
                // holder setup and listener wiring that the rows still need.
                ItemHospitalBinding headerBinding = DataBindingUtil.inflate(mInflater, mLayoutId, parent, false);
                ViewHolder holder = new ViewHolder(mContext, headerBinding.getRoot());
                onViewHolderCreated(holder, holder.getConvertView());
                setListener(parent, holder, position);
                return holder;
            }
        };
        binding.recyclerView.setAdapter(adapter);

        // The preference value comes back as an Object, defaulting to false. Logged-out users get
        // no request here; the "login" event in onMessageEvent loads the data later.
        if ((boolean) SPUtils.get(getActivity(), "is_login",false)) {
            viewModel.getHospitalCollection();
            viewModel.getUserVisitList();
        }

    }

    private void initViewModel() {
        viewModel.hospitalLiveData.observe(this, hospitalCollection -> {
            binding.refreshLayout.finishRefresh();
            binding.setHospital(hospitalCollection);
            // A null metabolise resets the bar to 0, so a previous value does not linger.
            if(hospitalCollection.metabolise !=null){
                // metabolise must be a numeric string, or Float.valueOf throws
                // NumberFormatException.
                float metabolise = Float.valueOf(hospitalCollection.metabolise);
                // Small nonzero values round up to 1 so the bar is not empty, and values in
                // [99,100) show 99. For example, 0.4 shows 1, 99.5 shows 99, and 42.7 truncates to
                // 42.
                if (metabolise > 0f && metabolise < 1f){
                    binding.progressBar.setProgress(1);
                }else if(metabolise >= 99f && metabolise <100f){
                    binding.progressBar.setProgress(99);
                }else{
                    binding.progressBar.setProgress((int) metabolise);
                }

            }else{
                binding.progressBar.setProgress(0);
            }
        });
        viewModel.visitLiveData.observe(this, visitDataList -> {
            // The list is cleared before the check, so a null or empty result also drops the old
            // rows; the RecyclerView is hidden in that case.
            list.clear();
            if (visitDataList!=null && visitDataList.size() != 0){
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.noData.setVisibility(View.GONE);
                list.addAll(visitDataList);
                adapter.notifyDataSetChanged();
            }else {
                binding.recyclerView.setVisibility(View.GONE);
                binding.noData.setVisibility(View.VISIBLE);
            }
        });

        // Code 101 only stops the refresh spinner, and 102 swaps the list for the no-data view.
        // Any other code is ignored.
        viewModel.errorResult.observe(this, integer -> {
            if (integer == 101){
                binding.refreshLayout.finishRefresh();
            }else if (integer == 102){
                binding.recyclerView.setVisibility(View.GONE);
                binding.noData.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEventAndData so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread. Only the "login" tag reloads both
     * data sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("login".equals(event.tag)) {
            viewModel.getHospitalCollection();
            viewModel.getUserVisitList();
        }
    }
}
