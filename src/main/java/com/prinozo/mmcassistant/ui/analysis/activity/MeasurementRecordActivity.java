/*
 * Lists four draggable summary cards and reloads them for a chosen period. onCreate binds the
 * views, attaches an ItemTouchHelper to the adapter and observes the view model's LiveData, whose
 * every result is handed to the adapter and redrawn. load stores the period in adapter.tag and
 * asks the view model for data, starting with 7 days. onViewClicked maps the four radio buttons to
 * 7, 30, 90 and 180 days.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.adapter.MeasurementAdapter;
import com.prinozo.mmcassistant.util.MyItemTouchHelperCallback;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.Arrays;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The family's measurement summary (blood sugar, blood pressure, weight, steps cards, reordered by
 * dragging) over the last 7, 30, 90 or 180 days, chosen with the four radio buttons.
 */
public class MeasurementRecordActivity extends LayoutActivity {
    @BindView(R.id.rv_1)
    RecyclerView rv1;
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    @BindView(R.id.rb_4)
    RadioButton rb4;

    private MeasurementRecordViewModel viewModel;
    private MeasurementAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_record);
        ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get(MeasurementRecordViewModel.class);
        // A one-slot array lets the adapter's drag lambda reach the helper, which can only be
        // built after the adapter exists. The lambda reads the slot only when a drag starts, and
        // by then it is filled.
        ItemTouchHelper[] touchHelper = new ItemTouchHelper[1];
        // The keys "0" to "3" are the initial card order given to the adapter.
        adapter = new MeasurementAdapter(this, Arrays.asList("0", "1", "2", "3"), holder -> touchHelper[0].startDrag(holder));
        touchHelper[0] = new ItemTouchHelper(new MyItemTouchHelperCallback(adapter));
        touchHelper[0].attachToRecyclerView(rv1);
        rv1.setLayoutManager(new LinearLayoutManager(this));
        rv1.setAdapter(adapter);
        // This activity is the owner, so updates stop once it is destroyed.
        viewModel.measurementLiveData.observe(this, info -> {
            adapter.info = info;
            adapter.notifyDataSetChanged();
        });
        load("7");
    }

    private void load(String days) {
        // The tag is set before the request, so the adapter already holds the period when the data
        // arrives.
        adapter.tag = days;
        viewModel.getFamilyCollection(days);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rb_1) {
            load("7");
        } else if (id == R.id.rb_2) {
            load("30");
        } else if (id == R.id.rb_3) {
            load("90");
        } else if (id == R.id.rb_4) {
            load("180");
        }
    }
}
