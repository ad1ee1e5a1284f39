/*
 * Lets the user pick up to nine images, uploads them, attaches the returned image URLs to a
 * record, and then opens that record's history page. onCreate reads record_id and date from the
 * launching intent and binds a three-column grid to selectList. Tapping the add tile opens the
 * picker, and onActivityResult swaps in the picked list. The button builds a multipart file map
 * and starts a chain: Post_Common_Photo, then on success Get_upload_report, then on success goWeb
 * and finish. The progress indicator shown on click is hidden at the end of that chain or on
 * either request's error.
 */
package com.prinozo.mmcassistant.activity.hospitaldata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.PostRequest;
import com.vise.xsnow.http.request.UploadRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.adapter.GridImageAdapter;
import com.prinozo.mmcassistant.activity.legacyweb.WebActivity;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyACallBack;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.FullyGridLayoutManager;
import com.prinozo.mmcassistant.util.PictureSelectorUtils;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSelectionActivity extends LayoutActivity {
    private static final String TAG = "PhotoSelectionActivity";
    @BindView(R.id.tbv)
    TitlebarView tbv;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.csb_login)
    CommonShapeButton csbLogin;

    /**
     * Each picker result replaces this list rather than changing it in place, which is why
     * onActivityResult hands the new list to the adapter again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    GridImageAdapter mAdapter;
    /**
     * Defaults to 0 when the intent has no such extra; it is sent with the report and also used to
     * build the history page URL.
     */
    int record_id;
    /**
     * The lambda reads the selectList field when the add tile is tapped, so the picker always
     * receives the current selection, capped at the same 9 as the adapter.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelectorUtils.initPictureSelector(this, false, 9, selectList);
    /**
     * Overwritten in onCreate by the intent extra and later forwarded to the web page in goWeb.
     */
    String date = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selection);
        ButterKnife.bind(this);
        record_id = getIntent().getIntExtra("record_id", 0);
        date = getIntent().getStringExtra("date");
        // The label takes characters at fixed positions: indexes 0–3 for the year, 5–6 for the
        // month and 8–9 for the day. The extra is therefore expected as a four-digit year and
        // two-digit month and day, with one separator character between each part.
        if (!TextUtils.isEmpty(date)) {
            csbLogin.setText("存档至" + date.substring(0, 4) + "年" + date.substring(5, 7) + "月" + date.substring(8, 10) + "日");
        }


        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new GridSpacingItemDecoration(9, ScreenUtil.dip2px(8), false));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(9);
        recycler.setAdapter(mAdapter);


        csbLogin.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // An empty selection makes the click do nothing; otherwise progress stays visible
            // until the upload chain ends.
            if (selectList.size() != 0) {
                showProgress();
                Map<String, File> map = new HashMap<>();
                for (int i = 0; i < selectList.size(); i++) {
                    // Each file gets an indexed part name, so two images are sent as photo[0] and
                    // photo[1], each read from the media's real path.
                    map.put("photo[" + i + "]", new File(selectList.get(i).getRealPath()));
                }
                Post_Common_Photo(map);
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                // Only request code 188 is treated as the picker result; other codes and non-OK
                // results leave the selection unchanged.
                case 188:
                    selectList = PictureSelector.obtainSelectorList(data);
                    for (LocalMedia media : selectList) {
                        Log.i(TAG, "是否压缩:" + media.isCompressed());
                        Log.i(TAG, "压缩:" + media.getCompressPath());
                        Log.i(TAG, "原图:" + media.getPath());
                        Log.i(TAG, "是否裁剪:" + media.isCut());
                        Log.i(TAG, "裁剪:" + media.getCutPath());
                        Log.i(TAG, "是否开启原图:" + media.isOriginal());
                        Log.i(TAG, "原图路径:" + media.getOriginalPath());
                        Log.i(TAG, "Android Q 特有Path:" + media.getRealPath());
                    }
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    void Post_Common_Photo(Map<String, File> files) {

        // The host comes from NEW_SERVICE_URLS at ENV_INDEX; the same lookup is used for the
        // report request.
        UploadRequest request = (UploadRequest) ViseHttp.UPLOAD("/api/v4/common/photo").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        request.addFiles(files).request(new MyCallBack<BaseModel<Images>>() {
            @Override
            public void onResponse(BaseModel<Images> data) {
                Log.e("pan", "++++++++dd++++++++");
                Map<String, Object> map = new HashMap<>();
                map.put("record_id", record_id);
                // The img_url value from the upload response is passed on unchanged as the imgs
                // parameter.
                map.put("imgs", data.getData().img_url);
                Get_upload_report(map);
            }

            @Override
            public void onMyError(int errCode, String errMsg) {
                // An upload failure hides progress and stops the chain, so no report is posted and
                // the screen stays open for a retry.
                Log.e("pan", errCode + errMsg);
                hideProgress();
            }
        });
    }


    void Get_upload_report(Map map) {

        PostRequest request = (PostRequest) ViseHttp.POST("/api/v4/hospital/upload_report").addParams(map).baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        request.request(new MyACallBack<String>() {
            @Override
            public void onResponse(String data) {
                hideProgress();
                // After the report is accepted, the history page for this record is opened, and
                // this screen finishes so back navigation skips it.
                goWeb("历史就诊数据", StaticUrls.getHistoryVisit(getApplication(), record_id), false);
                finish();
            }

            @Override
            public void onMyError(int errCode, String errMsg) {
                super.onMyError(errCode, errMsg);
                hideProgress();
            }
        });
    }


    private void goWeb(String title, String url, boolean isNeedBackListen) {
        Intent intent = new Intent(PhotoSelectionActivity.this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("date", date);
        intent.putExtra("record_id", record_id);
        // Besides title and URL, the web page also receives the date, record_id and the
        // back-listen flag.
        intent.putExtra("isNeedBackListen", isNeedBackListen);
        startActivity(intent);
    }
}
