/*
 * Lets the user pick up to nine images and submit them as a report tied to the intent's "id". The
 * picker callback replaces selectList and refreshes the grid adapter. Pressing the button turns
 * the selection into a map of files and calls upLoadImage. On success, the returned URLs are
 * joined with commas and passed to postHospitalReport, which sets RESULT_OK and closes the
 * activity. The shared isRequest flag blocks a second submission until an upload error, a post
 * error or a parse failure clears it.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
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
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.util.PictureSelectorUtils;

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
     * Set true when a submission starts and set back to false only in the error paths; on success
     * the activity finishes with the flag still set.
     */
    private boolean isRequest = false;
    /**
     * Sent as the "id" form field in postHospitalReport.
     */
    private int id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_report_upload);
        ButterKnife.bind(this);
        // When the intent has no "id" extra this becomes 0, not the field's initial -1.
        id = this.getIntent().getIntExtra("id", 0);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new GridSpacingItemDecoration(9, ScreenUtil.dip2px(8), false));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter gets the current list reference; the picker callback replaces selectList
        // with a new list, so it must call setList again.
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(9);
        recycler.setAdapter(mAdapter);
        btn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // An empty selection does nothing, and a tap while a request is in flight is ignored.
            if (selectList.size() > 0 && !isRequest) {
                isRequest = true;
                Map<String, File> map = new HashMap<>();
                for (int i = 0; i < selectList.size(); i++) {
                    // Keys are index based, so two images give "photo[0]" and "photo[1]". A
                    // content URI that was neither cropped nor compressed is not a file path, so
                    // the real path is used; otherwise the available path, which points at the
                    // cropped or compressed output, is used.
                    map.put("photo[" + i + "]", new File((
                            PictureMimeType.isContent(selectList.get(i).getAvailablePath()) && !selectList.get(i).isCut() && !selectList.get(i).isCompressed()) ?
                            selectList.get(i).getRealPath() : selectList.get(i).getAvailablePath()));
                }
                upLoadImage(map);
            }
        });
    }

    /**
     * Passes the current selection with a limit of 9, so earlier picks stay selected. Cancelling
     * leaves selectList unchanged.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelectorUtils.getInstance().choosePicture(ReportUploadActivity.this, 9, selectList, new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            selectList = result;
            mAdapter.setList(selectList);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {

        }
    });

    /**
     * Uploads the files to the photo endpoint, then hands the joined list of returned URLs to
     * postHospitalReport.
     */
    public void upLoadImage(Map<String, File> map) {
        ViseHttp.UPLOAD("/api/v4/common/photo")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addFiles(map)
                .request(new MyCallBack<BaseModel<Images>>() {
                    @Override
                    public void onResponse(BaseModel<Images> response) {
                        try {
                            // img_url holds a JSON array of objects, each with a "url" key.
                            // [{"url":"a"},{"url":"b"}] becomes "a,b", and one element gives no
                            // comma. An empty array leaves url as "", and the post still goes out.
                            JSONArray array = new JSONArray(response.getData().img_url);
                            String url = "";
                            for (int i = 0; i < array.length(); i++) {
                                url = url + array.getJSONObject(i).getString("url");
                                if (i != array.length() - 1) {
                                    url = url + ",";
                                }
                            }
                            postHospitalReport(url);
                        } catch (JSONException e) {
                            // A malformed response clears isRequest so the user can try again.
                            showToast("上传失败");
                            isRequest = false;
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        isRequest=false;
                    }
                });
    }

    /**
     * Sends the comma-joined URLs as the "imgs" param and the intent's id as a form field.
     */
    void postHospitalReport(String url) {
        ViseHttp.POST("api/mission/v1/user/weekly/hospital_report")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addForm("id", id)
                .addParam("imgs", url)
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        showToast("上传成功");
                        // The result intent is empty; the caller only learns that the upload
                        // succeeded through RESULT_OK.
                        Intent intent=new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        isRequest=false;
                    }
                });
    }
}
