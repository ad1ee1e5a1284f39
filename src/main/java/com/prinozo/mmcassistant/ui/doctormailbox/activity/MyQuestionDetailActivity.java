/*
 * Shows one consultation thread: it reads the "id" extra, asks the view model to load the thread
 * and send a mark request, then fills a RecyclerView when the view model's LiveData delivers. Each
 * row binds a question through data binding, shows its images in a grid and, if an answer exists,
 * a nested list of reply parts that are text, audio or image. Image taps open the shared
 * ImageWatcherHelper viewer, and audio taps play through MediaHelper while animating the voice
 * icon. audioIndex and audioPos remember the last reply played, so its animation can be reset
 * before another starts; onDestroy releases the player.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.GridAdapter;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityMyQuestionDetailBinding;
import com.prinozo.mmcassistant.databinding.ItemMyQuestionDetailBinding;
import com.prinozo.mmcassistant.model.MyQuestionDetail;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.GlideSimpleLoader;
import com.prinozo.mmcassistant.util.MediaHelper;
import com.prinozo.mmcassistant.util.StatusBarUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionDetailActivity extends ModelActivity<ActivityMyQuestionDetailBinding> {

    /**
     * Built in initEventAndData; its context is set to this activity before any request, because
     * the response handler formats strings with it and posts nothing while it is null.
     */
    MyQuestionDetailViewModel viewModel;
    /**
     * Backing list shared with the outer adapter; the LiveData observer only appends to it and
     * never clears it, so each delivered value adds rows.
     */
    private List<MyQuestionDetail.DataBean.ListBean> list = new ArrayList<>();
    private CommonAdapter adapter;
    private ImageWatcherHelper iwHelper;
    /**
     * -1 means nothing has been played yet; audioIndex is the outer row position and audioPos the
     * position inside that row's reply list.
     */
    private int audioIndex = -1, audioPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initEventAndData() {
        viewModel = new MyQuestionDetailViewModel();
        viewModel.context = this;
        String id = getIntent().getStringExtra("id");
        viewModel.getQuestionList(id);
        viewModel.getMark(id);
        // On API 21 and above the viewer gets a status bar offset of 0; below that it gets the
        // real status bar height.
        final boolean lightOn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(!lightOn?StatusBarUtil.getStatusBarHeight(this):0)
                .setErrorImageRes(R.mipmap.error_picture);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<MyQuestionDetail.DataBean.ListBean>(this, R.layout.item_my_question_detail, list) {
            @Override
            public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MyQuestionDetail.DataBean.ListBean listBean, final int position) {
                // getBinding finds a binding only because onCreateViewHolder below inflates each
                // row through DataBindingUtil.
                ItemMyQuestionDetailBinding itemMyQuestionDetailBinding = DataBindingUtil.getBinding(holder.itemView);
                itemMyQuestionDetailBinding.setQuestionListBean2(listBean);
                itemMyQuestionDetailBinding.executePendingBindings();
                // view1 shows only on the first row; the first row is labelled "问" and later rows
                // "追问" plus their position, so row 2 reads "追问2".
                holder.setVisible(R.id.view1, position == 0);
                if (position == 0)
                    holder.setText(R.id.csb_w, "问");
                else
                    holder.setText(R.id.csb_w, "追问" + position);
                if (listBean.images.size() > 0) {
                    itemMyQuestionDetailBinding.gridView1.setVisibility(View.VISIBLE);
                    // A new grid adapter is built on every bind, so a recycled row always shows
                    // this item's images.
                    itemMyQuestionDetailBinding.gridView1.setAdapter(new GridAdapter<String>(listBean.images, R.layout.item_fb_list_image) {
                        @Override
                        public void bindView(ViewHolder holder, String imageUrl) {
                            final ImageView imageView = (ImageView) holder.getView(R.id.img1);
                            holder.setImageResource(R.id.img1, imageUrl);
                            // Each tap builds the full Uri list for this row and maps the tapped
                            // view to every index whose URL matches, so the viewer opens at the
                            // tapped image and can page through the rest.
                            imageView.setOnClickListener(v -> {
                                SparseArray<ImageView> imageViewSparseArray = new SparseArray<>();
                                List<Uri> list = new ArrayList<>();
                                for (int i = 0; i < listBean.images.size(); i++) {
                                    list.add(Uri.parse(listBean.images.get(i)));
                                    if (imageUrl.equals(listBean.images.get(i))) {
                                        imageViewSparseArray.put(i, imageView);
                                    }
                                }
                                iwHelper.show(imageView, imageViewSparseArray, list);
                            });
                        }
                    });
                } else {
                    itemMyQuestionDetailBinding.gridView1.setVisibility(View.GONE);
                }
                // An answer id of -1 means no reply, and recyclerView2 is hidden.
                if (listBean.getAnswer().id != -1) {
                    // An answer with no content parts hides the reply list, just as a missing
                    // answer does.
                    if (listBean.getAnswer().answer_content.size() > 0) {
                        itemMyQuestionDetailBinding.recyclerView2.setVisibility(View.VISIBLE);
                        // Nested scrolling is off so the inner list scrolls with the outer one.
                        itemMyQuestionDetailBinding.recyclerView2.setNestedScrollingEnabled(false);
                        itemMyQuestionDetailBinding.recyclerView2.setLayoutManager(new LinearLayoutManager(MyQuestionDetailActivity.this));
                        RecyclerView.Adapter replyAdapter = new CommonAdapter<MyQuestionDetail.DataBean.ListBean.AnswerBean.AnswerContentBean>(MyQuestionDetailActivity.this, R.layout.item_reply, listBean.getAnswer().getAnswer_content()) {
                            @Override
                            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MyQuestionDetail.DataBean.ListBean.AnswerBean.AnswerContentBean answerContentBean, int position2) {
                                LinearLayout ll = holder.getView(R.id.audioLL);
                                TextView tv = holder.getView(R.id.text1);
                                ImageView iv = holder.getView(R.id.image);
                                ImageView v = holder.getView(R.id.voiceImg);
                                View vv = holder.getView(R.id.audioShape);
                                // All three views are toggled on every bind because holders are
                                // reused; a type other than text, audio or image leaves all three
                                // hidden.
                                tv.setVisibility("text".equals(answerContentBean.type) ? View.VISIBLE : View.GONE);
                                ll.setVisibility("audio".equals(answerContentBean.type) ? View.VISIBLE : View.GONE);
                                iv.setVisibility("image".equals(answerContentBean.type) ? View.VISIBLE : View.GONE);
                                if ("text".equals(answerContentBean.type)) {
                                    tv.setText(answerContentBean.content);
                                } else if ("audio".equals(answerContentBean.type)) {
                                    holder.setVisible(R.id.redBtn, false);
                                    // duration must be an integer string, or parseInt throws
                                    // NumberFormatException; a 10 second clip gives a bubble 80 +
                                    // 2 × 10 = 100 dp wide.
                                    final int time = Integer.parseInt(answerContentBean.duration);
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vv.getLayoutParams();
                                    params.width = DensityUtil.dip2px(getApplicationContext(), 80 + 2 * time);
                                    vv.setLayoutParams(params);
                                    holder.setText(R.id.time, time + "″");
                                    holder.setOnClickListener(R.id.audioShape, v1 -> {

                                        //绑定点击播放事件，播放点击的语音
                                        View row = audioIndex != -1 ? binding.recyclerView.getLayoutManager().findViewByPosition(audioIndex) : null;
                                        View child = row != null ? ((RecyclerView) row.findViewById(R.id.recyclerView2)).getChildAt(audioPos) : null;
                                        if (child != null) {//自动播放停止
                                            ImageView imageView =  child.findViewById(R.id.voiceImg);
                                            AnimationDrawable mAnimationDraw = (AnimationDrawable) imageView.getBackground();
                                            mAnimationDraw.stop();
                                            mAnimationDraw.selectDrawable(0);
                                        }
                                        holder.setVisible(R.id.redBtn, false);
                                        AnimationDrawable mAnimationDraw = (AnimationDrawable) v.getBackground();
                                        // The animation loops until MediaHelper's completion
                                        // callback stops it and shows frame 0 again.
                                        mAnimationDraw.setOneShot(false);
                                        mAnimationDraw.start();
                                        MediaHelper.playSound(answerContentBean.content, mediaPlayer -> {
                                            mAnimationDraw.stop();
                                            mAnimationDraw.selectDrawable(0);
                                        });
                                        // Stored after playback starts, so the next tap on any
                                        // reply can find this one and stop its animation.
                                        audioIndex = position;
                                        audioPos = position2;
                                    });
                                } else if ("image".equals(answerContentBean.type)) {
                                    Glide.with(MyQuestionDetailActivity.this)
                                            .load(answerContentBean.content)
                                            .into(iv);
                                    // A reply image opens the viewer with a one-item list, using
                                    // index 0 for both the Uri and the view.
                                    iv.setOnClickListener(v1 -> {
                                        SparseArray<ImageView> imageViewSparseArray = new SparseArray<>();
                                        List<Uri> list = new ArrayList<>();
                                        list.add(Uri.parse(answerContentBean.content));
                                        imageViewSparseArray.put(0, iv);
                                        iwHelper.show(iv, imageViewSparseArray, list);
                                    });
                                }
                            }
                        };
                        itemMyQuestionDetailBinding.recyclerView2.setAdapter(replyAdapter);
                    } else {
                        itemMyQuestionDetailBinding.recyclerView2.setVisibility(View.GONE);
                    }
                } else {
                    itemMyQuestionDetailBinding.recyclerView2.setVisibility(View.GONE);
                }
            }

            @Override
            public com.zhy.adapter.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Repeats the library's holder setup, but inflates through DataBindingUtil so that
                // convert can fetch the row binding.
                ItemMyQuestionDetailBinding binding = DataBindingUtil.inflate(mInflater, mLayoutId, parent, false);
                com.zhy.adapter.recyclerview.base.ViewHolder holder = new com.zhy.adapter.recyclerview.base.ViewHolder(mContext, binding.getRoot());
                onViewHolderCreated(holder, holder.getConvertView());
                setListener(parent, holder, viewType);
                return holder;
            }
        };
        binding.recyclerView.setAdapter(adapter);
        // Empty lists are ignored; otherwise rows are appended and the whole list is rebound.
        viewModel.lists.observe(MyQuestionDetailActivity.this, questionListBeans -> {
            if (questionListBeans.getData().getList().size() > 0) {
                list.addAll(questionListBeans.getData().getList());
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only when a player was created by at least one playback.
        if(MediaHelper.mPlayer!=null)
            MediaHelper.release();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_question_detail;
    }
}
