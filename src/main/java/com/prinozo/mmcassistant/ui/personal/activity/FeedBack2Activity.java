/*
 * Collects feedback text, up to four photos and a category, then sends them to the feedback
 * endpoint. The text is mirrored into content as it changes. The photo grid is driven by
 * selectList, which the picker replaces as a whole. The category list is loaded from the factors
 * request into listAdapter. On submit, photos are uploaded first when any are selected, and the
 * returned img_url is stored in urls before submit() posts the form. Otherwise submit() runs
 * directly with urls left empty. The progress dialog opened on submit is dismissed on every
 * response and error path.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.List2Adapter;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityFeedBack2Binding;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.DescInfo;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.util.PictureSelectorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBack2Activity extends ModelActivity<ActivityFeedBack2Binding> {
    @Override
    public int getContentView() {
        return R.layout.activity_feed_back2;
    }

    private int type = 1;

    /**
     * Optional intent extra; submit() sends an empty string when it is absent.
     */
    private String equipment;
    @Override
    public void initEventAndData() {
        equipment = getIntent().getStringExtra("equipment");
        initView();
        factors();
        binding.edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // content stays null until the first edit, which is why the submit check uses
                // TextUtils.isEmpty. The 1000 in the counter is only displayed here and is not
                // enforced.
                content = s.toString();
                if (content.length() > 0) {
                    binding.clear.setVisibility(View.VISIBLE);
                    binding.text1.setText("请写下您的意见或建议（" + content.length() + "/" + 1000 + "）");
                } else {
                    binding.clear.setVisibility(View.INVISIBLE);
                    binding.text1.setText("请写下您的意见或建议（" + "0/" + 1000 + "）");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    List2Adapter listAdapter;

    private RecyclerView.Adapter adapter;

    /**
     * Passed to the picker as the current selection and replaced by its result, so the grid always
     * reflects the last pick.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private void initView() {
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The grid shows one cell per selected image plus a trailing add cell while fewer than
        // four are selected.
        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_feedback_image, null, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                // The add cell sits at index size. For example, with 2 images, positions 0 and 1
                // show photos and position 2 shows the add button with the delete icon hidden.
                if (selectList.size() == 0 || position == selectList.size()) {
                    holder.img1.setImageResource(R.mipmap.d);
                    holder.img2.setVisibility(View.INVISIBLE);
                    holder.img1.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        if (selectList.size() == 0 || position == selectList.size()) {
                            // Allows at most 4 and hands over the existing selection so the picker
                            // can start from it.
                            PictureSelectorUtils.getInstance().choosePicture(FeedBack2Activity.this, 4, selectList, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    selectList = result;
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                } else {
                    String path = selectList.get(position).getPath();
                    Glide.with(FeedBack2Activity.this).load(path).centerCrop()
                            .placeholder(R.color.white)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.img1);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img2.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        // Removes by the position captured at bind time, then a full refresh
                        // rebinds every cell. Removing index 1 of 3 moves the old index 2 to index
                        // 1 with a fresh listener.
                        selectList.remove(position);
                        adapter.notifyDataSetChanged();
                    });
                }
            }

            @Override
            public int getItemCount() {
                // With 0 to 3 images the count is size + 1, adding the add cell; at 4 it is
                // exactly 4, so the add cell disappears once the limit is reached.
                return selectList.size() == 0 || selectList.size() < 4 ? selectList.size() + 1 : selectList.size();
            }
        };
        binding.recyclerView.setAdapter(adapter);

        binding.rv1.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new List2Adapter(this);
        binding.rv1.setAdapter(listAdapter);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img1, img2;

        ViewHolder(View itemView) {
            super(itemView);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
        }
    }

    private String content;

    /**
     * These ids are wired to this method by FeedBack2Activity_ViewBinding; the edit id matches no
     * case and does nothing.
     */
    @OnClick({R.id.phone, R.id.btn, R.id.edit, R.id.clear, R.id.layout_right})
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.clear:
                binding.edit.setText("");
                break;
            case R.id.phone:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "555-0100"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btn:
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈意见");
                    return;
                }
                // Shown before either path so both the upload chain and the direct submit share
                // one dialog that their callbacks dismiss.
                progressDialog.show();
                VdsAgent.showDialog((Dialog) progressDialog);
                // Images go first because submit() reads urls, which is only filled by the upload
                // response.
                if (selectList.size() > 0) {
                    uploadImage();
                } else {
                    submit();
                }
                break;
            case R.id.layout_right:
                startActivity(FeedBackListActivity.class);
                break;
        }
    }

    /**
     * Stays empty when no photos are attached, so the form then sends an empty img_url.
     */
    private String urls = "";

    private void submit() {
        ViseHttp.POST("api/basic/v1/feedback/store")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addForm("content", content)
                .addForm("type", listAdapter.type)
                .addForm("img_url", urls)
                .addForm("equipment", equipment == null ? "" : equipment)
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> t) {
                        // On success the screen hands off to the feedback history list and closes
                        // itself, so back does not return to the filled form.
                        progressDialog.dismiss();
                        showToast("问题提交成功");
                        startActivity(FeedBackListActivity.class);
                        finish();
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        // Errors only close the dialog; content and selectList are kept so the
                        // user can press submit again.
                        progressDialog.dismiss();
                    }
                });
    }

    private void uploadImage() {
        Map<String, File> files = new HashMap<>();
        for (int i = 0; i < selectList.size(); i++) {
            String path;
            // Content URIs that were neither cropped nor compressed use the real file path
            // before wrapping in a File; other paths are used as given.
            if (PictureMimeType.isContent(selectList.get(i).getAvailablePath()) && !selectList.get(i).isCut() && !selectList.get(i).isCompressed()) {
                path = selectList.get(i).getRealPath();
            } else {
                path = selectList.get(i).getAvailablePath();
            }
            // Keys are indexed form names, photo[0], photo[1] and so on, in selection order.
            files.put("photo[" + i + "]", new File(path));
        }
        ViseHttp.UPLOAD("/api/v4/common/photo")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addFiles(files)
                .request(new MyCallBack<BaseModel<Images>>() {
                    @Override
                    public void onResponse(BaseModel<Images> data) {
                        // The returned img_url is stored, and the feedback post is then chained
                        // from this callback so it runs only after a successful upload.
                        urls = data.getData().img_url;
                        submit();
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        progressDialog.dismiss();
                    }
                });
    }

    private void factors() {
        // Requests the category list for group "2"; errors are ignored, leaving the list as it
        // was.
        ViseHttp.GET("api/basic/v1/feedback/factors")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("group","2")
                .request(new MyACallBack<DescInfo>() {
                    @Override
                    public void onResponse(DescInfo data) {
                        listAdapter.list = data.getData().getFactors();
                        listAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {

                    }
                });
    }
}
