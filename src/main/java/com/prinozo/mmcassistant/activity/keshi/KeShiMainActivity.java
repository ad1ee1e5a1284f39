/*
 * Shows one workroom's details and doctor list in a single recycler view once both have been
 * fetched. onCreate reads the workroom id from the intent, sets a transparent status bar, hides
 * the list and starts two independent requests. Each request callback stores its response, sets
 * its own done flag and posts updateUI to the UI thread. updateUI acts only once both flags are
 * set: it hides the progress view and hands both responses to a new adapter. A failed detail
 * request closes the screen, but a failed doctor list request still lets the list show, with a
 * null doctor list.
 */
package com.prinozo.mmcassistant.activity.keshi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.AppStatusManager;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.workroom.WorkRoomDetailResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomDoctorListResponse;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class KeShiMainActivity extends AppCompatActivity {

    /**
     * Holds both request subscriptions so onDestroy can cancel any still in flight, which stops
     * late callbacks from touching the views of a destroyed activity.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private FrameLayout mProgressDialog;
    private RecyclerView mRecyclerView;
    private KeshiRecyclerViewAdapter mAdapter;

    private boolean mWorkRoomDetailResult;
    private WorkRoomDetailResponse mCurrentWorkRoomDetail;

    private boolean mWorkRoomDoctorListResult;
    private WorkRoomDoctorListResponse mWorkRoomDoctorList;

    private int mWorkRoomId;

    /**
     * The id travels as the "workRoomId" extra, which onCreate reads back with a default of 0.
     */
    public static void jump(Context context, int roomId) {
        Intent intent = new Intent(context, KeShiMainActivity.class);
        intent.putExtra("workRoomId", roomId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once unless AppStatusManager reports status 1; the return means no layout is
        // set and no request is sent.
        if (AppStatusManager.getInstance().getAppStatus() != 1) {
            finish();
            return;
        }
        mWorkRoomId = getIntent().getIntExtra("workRoomId", 0);
        setContentView(R.layout.activity_keshi_main);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Cutout mode exists only from Android P onward, so older versions skip letting content
        // draw into the short-edge cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }

        mProgressDialog = findViewById(R.id.dialog_progress_loading);
        mRecyclerView = findViewById(R.id.recyclerview_keishi);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The list stays invisible until updateUI has both responses, so the progress view is what
        // shows in the meantime.
        mRecyclerView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mRecyclerView, View.INVISIBLE);

        // The two requests run in parallel, and the order they finish in does not matter because
        // updateUI waits on both flags.
        requestWorkRoomData();
        requestWorkRoomDoctorList();
    }

    private void requestWorkRoomData() {
        JsonObject params = new JsonObject();
        params.addProperty("workroom_id", mWorkRoomId);
        // Cleared before subscribing so that a true left over from an earlier round cannot open
        // the gate in updateUI early.
        mWorkRoomDetailResult = false;

        WorkRoomService workRoomService = RetrofitServiceManager.getInstance().create(WorkRoomService.class);
        Disposable disposable = workRoomService
                .getWorkRoomDetail(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mCurrentWorkRoomDetail = response;
                    mWorkRoomDetailResult = true;
                    HandlerUtil.runOnUiThread(() -> updateUI());
                }, e -> {
                    if (e instanceof ApiException) {
                        ToastUtil.apiException((ApiException) e);
                    }
                    finish();
                });
        mDisposable.add(disposable);
    }

    private void requestWorkRoomDoctorList() {
        JsonObject params = new JsonObject();
        params.addProperty("workroom_id", mWorkRoomId);
        mWorkRoomDoctorListResult = false;

        WorkRoomService workRoomService = RetrofitServiceManager.getInstance().create(WorkRoomService.class);
        Disposable disposable = workRoomService
                .getDoctorList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mWorkRoomDoctorList = response;
                    mWorkRoomDoctorListResult = true;
                    HandlerUtil.runOnUiThread(() -> updateUI());
                }, e -> {
                    mWorkRoomDoctorList = null;
                    mWorkRoomDoctorListResult = true;
                    HandlerUtil.runOnUiThread(() -> updateUI());
                });
        mDisposable.add(disposable);
    }

    private void updateUI() {
        // Runs from whichever callback finishes second. For example, if the doctor list arrives
        // first, that call does nothing, and the later detail callback builds the list.
        if (mWorkRoomDetailResult && mWorkRoomDoctorListResult) {
            // Both flags are reset so that a further call does nothing until both requests report
            // again.
            mWorkRoomDetailResult = false;
            mWorkRoomDoctorListResult = false;
            mProgressDialog.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mProgressDialog, View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRecyclerView, View.VISIBLE);
            mAdapter = new KeshiRecyclerViewAdapter(this);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.updateUI(mCurrentWorkRoomDetail, mWorkRoomDoctorList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is only created once both responses have arrived, so it may still be null
        // here.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mDisposable.dispose();
    }
}
