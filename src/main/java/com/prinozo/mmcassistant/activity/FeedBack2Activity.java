/*
 * Runs a feedback form: the typed text, a list of factors loaded from the server into
 * List2Adapter, and up to four picked images shown in a four-column grid. The text watcher keeps
 * `content` current and updates a live character counter. The image picker result replaces
 * `selectList`, which feeds both the grid and the upload. On submit, any images are uploaded first
 * and the returned `img_url` is stored in `urls`; `submit` then posts the form. The progress
 * dialog opened by the submit button is dismissed only in those network callbacks.
 */
package com.prinozo.mmcassistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.databinding.ActivityFeedBack2Binding;
import com.prinozo.mmcassistant.legacyadapter.List2Adapter;
import com.prinozo.mmcassistant.model.DescInfo;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyACallBack;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.util.PictureSelectorUtils;
import com.prinozo.mmcassistant.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBack2Activity extends ModelActivity<ActivityFeedBack2Binding> {

    private int type = 1;
    private RecyclerView.Adapter adapter;
    /**
     * Picked media backing the grid; onActivityResult swaps in a new list and removal edits it in
     * place, so each change must be followed by notifyDataSetChanged.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Stays empty when no images are picked, so `submit` then sends an empty `img_url`.
     */
    private String urls = "";
    /**
     * `content` is null until the first edit; `equipment` comes from the launching intent and may
     * also be null.
     */
    private String content, equipment;
    List2Adapter listAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_feed_back2;
    }

    @Override
    public void initEventAndData() {
        // A missing extra leaves this null; `submit` sends an empty string in that case.
        equipment = getIntent().getStringExtra("equipment");
        initView();
        // The factors arrive asynchronously, so the list adapter starts empty until the response
        // fills it.
        factors();

        binding.edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                content = s.toString();
                // Typing "abc" makes content.length() 3, so the clear button shows and the counter
                // reads 3/1000; deleting everything hides the button and resets the counter to 0.
                if (content.length() > 0) {
                    binding.clear.setVisibility(View.VISIBLE);
                    binding.text1.setText("请写下您的意见或建议（" + content.length() + "/1000）");
                } else {
                    binding.clear.setVisibility(View.INVISIBLE);
                    binding.text1.setText("请写下您的意见或建议（0/1000）");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {

        // With four columns, the cells fill one row: three images plus the add cell, or four
        // images once getItemCount drops the add cell.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_feedback_image, null, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Cells before index `selectList.size()` show a picked image with a delete badge;
                // the cell at that index is the add button. For example, with 2 images, positions
                // 0 and 1 are images and position 2 is the add cell.
                if (selectList.size() != 0 && position != selectList.size()) {
                    String path = selectList.get(position).getPath();
                    Glide.with(FeedBack2Activity.this).load(path).centerCrop().placeholder(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img1);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img2.setOnClickListener(view -> {
                        // Uses the position captured at bind time; the full refresh that follows
                        // rebinds every cell, so the remaining listeners pick up their new
                        // positions.
                        selectList.remove(position);
                        adapter.notifyDataSetChanged();
                    });
                } else {
                    // The add cell reuses the holder, so the badge is hidden here because a
                    // recycled image cell would have left it visible.
                    holder.img1.setImageResource(R.drawable.d);
                    holder.img2.setVisibility(View.INVISIBLE);
                    holder.img1.setOnClickListener(view -> {
                        // Opens the picker with a limit of 4 and the current selection; the result
                        // comes back through onActivityResult.
                        if (selectList.size() == 0 || position == selectList.size())
                            PictureSelectorUtils.initPictureSelector(FeedBack2Activity.this, false, 4, selectList);
                    });
                }
            }

            @Override
            public int getItemCount() {
                // One extra cell for the "add image" button until four images are chosen
                if (selectList.size() != 0 && selectList.size() >= 4)
                    return selectList.size();
                return selectList.size() + 1;
            }
        };

        binding.recyclerView.setAdapter(adapter);

        binding.rv1.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new List2Adapter(this);
        binding.rv1.setAdapter(listAdapter);
    }

    @OnClick({R.id.phone, R.id.btn, R.id.layout_right, R.id.edit, R.id.clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btn:
                // isEmpty also covers null, which is what `content` holds if nothing was ever
                // typed.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入反馈意见");
                    return;
                }
                // The dialog is shown before the request chain starts; each success or error path
                // below has to dismiss it.
                progressDialog.show();
                // Images must upload first because their URL goes into the submitted form; without
                // images, the form is posted directly with `urls` still empty.
                if (selectList.size() > 0) {
                    uploadImage();
                } else {
                    submit();
                }
                break;
            case R.id.layout_right:
                startActivity(FeedBackListActivity.class);
                break;
            case R.id.clear:
                // Setting empty text fires the watcher, which clears `content`, hides this button
                // and resets the counter.
                binding.edit.setText("");
                break;
        }
    }

    /**
     * Posts the text, the factor type chosen in listAdapter, the image URL and the equipment. On
     * success it opens the feedback list and closes this screen. On error it only dismisses the
     * dialog, so the user can press submit again.
     */
    private void submit() {
        ViseHttp.POST("api/basic/v1/feedback/store")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addForm("content", content).addForm("type", listAdapter.type).addForm("img_url", urls).addForm("equipment", equipment == null ? "" : equipment)
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> data) {
                        progressDialog.dismiss();
                        ToastUtil.show("问题提交成功");
                        startActivity(FeedBackListActivity.class);
                        finish();
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        progressDialog.dismiss();
                    }
                });
    }

    private void uploadImage() {
        // Keys are indexed per image, for example two images give photo[0] and photo[1]; each file
        // comes from the media's real path rather than the display path used by Glide.
        Map<String, File> map = new HashMap<>();
        for (int i = 0; i < selectList.size(); i++) {
            map.put("photo[" + i + "]", new File(selectList.get(i).getRealPath()));
        }
        ViseHttp.UPLOAD("/api/v4/common/photo")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addFiles(map)
                .request(new MyCallBack<BaseModel<Images>>() {
                    @Override
                    public void onResponse(BaseModel<Images> data) {
                        // The dialog stays open here because `submit` continues the same operation
                        // and dismisses it in its own callbacks.
                        urls = data.getData().img_url;
                        submit();
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 188 is handled; it replaces the whole
        // selection rather than appending to it.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            selectList = PictureSelector.obtainSelectorList(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * `img1` shows either a picked image or the add icon; `img2` is the delete badge, visible only
     * on image cells.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img1, img2;

        ViewHolder(View itemView) {
            super(itemView);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
        }
    }

    private void factors() {
        ViseHttp.GET("api/basic/v1/feedback/factors")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("group", "2").request(new MyACallBack<DescInfo>() {
            @Override
            public void onResponse(DescInfo data) {
                // Replaces the adapter's list outright; on error the handler does nothing, so the
                // list stays as it was.
                listAdapter.list = data.getData().getFactors();
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onMyError(int code, String msg) {

            }
        });
    }
}
