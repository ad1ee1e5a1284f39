/*
 * Collects a device's brand details and up to four photos and submits them through
 * EquipmentViewModel. Tapping the submit button shows the progress dialog. With photos selected,
 * it uploads them first, and the view model's LiveData observer then stores the returned image URL
 * and calls onSubmit; with no photos, it calls onSubmit directly with an empty URL. onSubmit sends
 * the device type from the "isFrom" extra and the two text fields, and the view model's callbacks
 * dismiss the dialog.
 */
package com.prinozo.mmcassistant.ui.analysis.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.GridImageAdapter;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityEquipmentBinding;
import com.prinozo.mmcassistant.util.FullyGridLayoutManager;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.util.PictureSelectorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipmentActivity extends ModelActivity<ActivityEquipmentBinding> {


    private static final String TAG = "EquipmentActivity";

    @BindView(R.id.et_1)
    EditText et1;

    @BindView(R.id.et_2)
    EditText et2;

    @BindView(R.id.csb_login)
    CommonShapeButton csbLogin;

    @BindView(R.id.tbv)
    TitlebarView tbv;

    GridImageAdapter mAdapter;

    EquipmentViewModel equipmentViewModel;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * The current photo selection; the picker result replaces it wholesale, and it reaches the
     * adapter through setList.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Stays empty unless an upload succeeded, so a submit without photos sends an empty images
     * value.
     */
    String img_url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public void initEventAndData() {

        equipmentViewModel = new EquipmentViewModel(this, progressDialog);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        recycler.setLayoutManager(manager);
        // Spacing is given in dp and converted to pixels; includeEdge false leaves no gap at the
        // outer edges of the grid.
        int spanCount = 4;
        int spacing = 8;
        boolean includeEdge = false;
        recycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, ScreenUtil.dip2px(spacing), includeEdge));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mAdapter.setList(selectList);
        // Caps the grid at four photos, matching the limit passed to the picker below.
        mAdapter.setSelectMax(4);
        recycler.setAdapter(mAdapter);

        // once the photos are uploaded, submit the form with the returned image url
        equipmentViewModel.imagesLiveData.observe(this, images -> {

            // The URL assignment and the submit both run only after a successful upload. The
            // progress dialog is not dismissed here; it stays up until the equipment request
            // answers.
            img_url = images.img_url;
            onSubmit();
        });



    }

    /**
     * Opens the picture picker with a limit of four and the current selection. A result replaces
     * the list and redraws the grid, and cancelling keeps the old selection.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelectorUtils.getInstance().choosePicture(EquipmentActivity.this, 4, selectList, new OnResultCallbackListener<LocalMedia>() {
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


    @OnClick({R.id.csb_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.csb_login:
                progressDialog.show();
                VdsAgent.showDialog((Dialog) progressDialog);
                // Photos are uploaded first so their URL can go into the form; with none selected,
                // the form is sent at once.
                if (selectList.size() != 0) {
                    Map<String, File> files = new HashMap<String, File>();
                    // For example, two photos produce the keys photo[0] and photo[1]. An
                    // uncropped, uncompressed content URI is replaced by its real path, because
                    // File needs a filesystem path.
                    for (int i = 0; i < selectList.size(); i++) {
                        // Each file gets its own indexed "photo" array key, so every selected photo is kept.
                        files.put("photo[" + i + "]", new File(PictureMimeType.isContent(selectList.get(i).getAvailablePath()) && !selectList.get(i).isCut() && !selectList.get(i).isCompressed() ? selectList.get(i).getRealPath() : selectList.get(i).getAvailablePath()));
                    }
                    equipmentViewModel.Post_Common_Photo(files);

                } else {
                    onSubmit();
                }


            default:
                break;
        }
    }

    /**
     * Builds the form for the equipment endpoint. equip_type comes from the "isFrom" extra, which
     * the view model compares with "0" to decide where to store the brand name.
     */
    private void onSubmit() {
        HashMap<String, String> map = new HashMap<>();
        // 0 血糖仪 1血压仪
        map.put("equip_type", getIntent().getStringExtra("isFrom"));
        map.put("brand_name", et1.getText().toString());
        map.put("brand_cate", et2.getText().toString());
        map.put("images", img_url);
        equipmentViewModel.Post_equip(map);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_equipment;
    }
}
