/*
 * Lets the user pick up to nine photos, shows them in a three-column grid, and when the button is
 * pressed uploads them and attaches them as a report to a hospital record. The click handler
 * gathers file paths and calls Post_Common_Photo. On success, that method's callback passes the
 * returned image URLs to Get_upload_report. When that call succeeds, it opens the visit history in
 * WebActivity and closes this screen. selectList is shared by the picker callback, the adapter and
 * the upload step, and the progress dialog stays open across both requests.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.GridImageAdapter;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.util.FullyGridLayoutManager;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.mmcassistant.web.WebActivity;
import com.prinozo.util.PictureSelectorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择照片并上传为就诊报告
 */
public class PhotoSelectionActivity extends LayoutActivity {
    private static final String TAG = "PhotoSelectionActivity";
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.csb_login)
    CommonShapeButton csbLogin;
    GridImageAdapter mAdapter;
    /**
     * Record id taken from the launching intent. It is 0 when the extra is absent, and it is sent
     * with the report and forwarded to the web page.
     */
    int record_id;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Optional date from the intent, used for the button label and forwarded to WebActivity.
     */
    String date = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selection);
        ButterKnife.bind(this);
        record_id = getIntent().getIntExtra("record_id", 0);
        date = getIntent().getStringExtra("date");
        // The label reads fixed positions, so a non-empty date must have at least ten characters
        // in year-month-day layout: characters 0-3, 5-6 and 8-9 become the year, month and day.
        if (!TextUtils.isEmpty(date)) {
            csbLogin.setText("存档至" + date.substring(0, 4) + "年" + date.substring(5, 7) + "月" + date.substring(8, 10) + "日");
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(PhotoSelectionActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new GridSpacingItemDecoration(9, ScreenUtil.dip2px(8), false));
        // onAddPicClickListener is declared further down, but as a field initializer it is already
        // set when onCreate runs.
        mAdapter = new GridImageAdapter(PhotoSelectionActivity.this, onAddPicClickListener);
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(9);
        recycler.setAdapter(mAdapter);
        csbLogin.setOnClickListener(v -> {
            // With no photos selected, the click does nothing.
            if (selectList.size() != 0) {
                progressDialog.show();
                Map<String, File> map = new HashMap<>();
                for (int i = 0; i < selectList.size(); i++) {
                    // Keys run photo[0], photo[1] and so on, in selection order. A content URI
                    // that was neither cropped nor compressed is replaced by its real path,
                    // because File needs a filesystem path rather than a URI.
                    map.put("photo[" + i +"]",
                            new File((PictureMimeType.isContent(selectList.get(i).getAvailablePath())
                                    && !selectList.get(i).isCut()
                                    && !selectList.get(i).isCompressed()) ? selectList.get(i).getRealPath() : selectList.get(i).getAvailablePath()));

                }

                Post_Common_Photo(map);
            }
        });
    }

    void Post_Common_Photo(Map<String, File> map) {
        ViseHttp.
                UPLOAD("/api/v4/common/photo")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addFiles(map).request(new MyCallBack<BaseModel<Images>>() {
            @Override
            public void onResponse(BaseModel<Images> response) {
                Log.e("pan", "++++++++dd++++++++");
                // After the upload succeeds, the returned image URLs are sent under imgs together
                // with the record id. The dialog stays open until this second request finishes.
                Map<String, Object> map = new HashMap<>();
                map.put("record_id", record_id);
                map.put("imgs", response.getData().img_url);
                Get_upload_report(map);
            }

            @Override
            public void onMyError(int code, String errorMsg) {
                Log.e("pan", code + errorMsg);
                // An upload failure ends the flow here, so the dialog must be dismissed; no report
                // request is made.
                if (progressDialog != null) progressDialog.dismiss();
            }
        });

    }

    void Get_upload_report(Map map) {
        ViseHttp.
                POST("/api/v4/hospital/upload_report")
                .addParams(map)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (progressDialog != null) progressDialog.dismiss();
                        // Opens the record's visit history. finish runs after startActivity, so
                        // this screen leaves the back stack and back returns past it.
                        goWeb("历史就诊数据", StaticUrls.getHistoryVisit(getApplication(), record_id), false);
                        finish();
                    }

                    @Override
                    public void onMyError(int code, String errorMsg) {
                        super.onMyError(code, errorMsg);
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () ->
            PictureSelectorUtils.getInstance().choosePicture(PhotoSelectionActivity.this, 9, selectList, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    // The picker result replaces the list outright. Because this same list is
                    // passed back to the picker as the current selection next time, reopening the
                    // picker shows the earlier choices.
                    selectList = result;
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {

                }


            });



    /**
     * Forwards isNeedBackListen, date and record_id as extras for WebActivity to read.
     */
    private void goWeb(String title, String url, boolean isNeedBackListen) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("date", date);
        intent.putExtra("record_id", record_id);
        intent.putExtra("isNeedBackListen", isNeedBackListen);
        startActivity(intent);
    }


}
