/*
 * Lets the user pick up to nine images, uploads them, and submits their URLs as a report for the
 * item whose id arrives in the intent. The grid, the picker launch and the handling of picker
 * result 188 follow the same pattern, with onActivityResult replacing selectList. A click runs
 * upLoadImage, whose success path turns the returned JSON into a comma-joined URL string for
 * postHospitalReport. The isRequest flag blocks repeated clicks while that chain runs. Success
 * returns RESULT_OK to the caller and finishes; every failure path clears isRequest so the button
 * works again.
 */
package com.prinozo.mmcassistant.activity.hospitaldata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.util.FullyGridLayoutManager;
import com.prinozo.mmcassistant.util.PictureSelectorUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportUploadActivity extends LayoutActivity {


    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btn)
    CommonShapeButton btn;

    GridImageAdapter mAdapter;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set when a submission starts and cleared only on failure; on success the activity finishes
     * instead, so it never needs resetting there.
     */
    private boolean isRequest = false;
    /**
     * The initial -1 is replaced in onCreate, and with 0 when the intent lacks the extra.
     */
    private int id = -1;

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelectorUtils.initPictureSelector(this, false, 9, selectList);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_upload);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", 0);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new GridSpacingItemDecoration(9, ScreenUtil.dip2px(8), false));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(9);
        recycler.setAdapter(mAdapter);
        btn.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (selectList.size() > 0) {
                // While a request chain is in flight, further clicks are ignored; an empty
                // selection also does nothing.
                if (!isRequest) {
                    isRequest = true;
                    Map<String, File> map = new HashMap<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        // Part names are indexed per image, for example photo[0] and photo[1] for
                        // two images.
                        map.put("photo[" + i + "]", new File(selectList.get(i).getRealPath()));
                    }
                    upLoadImage(map);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case 188:
                    selectList = PictureSelector.obtainSelectorList(data);
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    public void upLoadImage(Map<String, File> images) {

        UploadRequest request = (UploadRequest) ViseHttp.UPLOAD("/api/v4/common/photo").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        request.addFiles(images).request(new MyCallBack<BaseModel<Images>>() {
            @Override
            public void onResponse(BaseModel<Images> data) {
                try {
                    // img_url is parsed as JSON array text of objects with a url field, and the
                    // urls are joined with commas. For example, two objects with urls u1 and u2
                    // give "u1,u2"; a single object gives no comma, and an empty array gives "".
                    JSONArray jsonArray = new JSONArray(data.getData().img_url);
                    String imgsStr = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imgsStr += jsonArray.getJSONObject(i).getString("url");
                        if (i != jsonArray.length() - 1) {
                            imgsStr += ",";
                        }
                    }
                    postHospitalReport(imgsStr);
                } catch (JSONException e) {
                    ToastUtil.show("上传失败");
                    isRequest = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(int errCode, String errMsg) {
                isRequest = false;
            }
        });
    }

    void postHospitalReport(String imgStr) {

        // The item id is sent as a form field and the joined URLs as the imgs parameter.
        PostRequest request = (PostRequest) ViseHttp.POST("api/mission/v1/user/weekly/hospital_report").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addForm("id", id)
                .addParam("imgs", imgStr);
        request.request(new MyCallBack<BaseModel<Object>>() {

            @Override
            public void onResponse(BaseModel<Object> data) {
                ToastUtil.show("上传成功");
                Intent intent = new Intent();
                // The caller learns of the upload only through RESULT_OK; the returned intent
                // carries no extras.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMyError(int errCode, String errMsg) {
                // A rejected report clears the flag, but the images are already uploaded, so a
                // retry uploads them again.
                isRequest = false;
            }
        });
    }


}
