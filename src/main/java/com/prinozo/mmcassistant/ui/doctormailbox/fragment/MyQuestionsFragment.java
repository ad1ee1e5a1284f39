/*
 * Shows the user's own consultation questions as a paged, pull-to-refresh list inside
 * DoctorMaliboxActivity. Pages are requested through MyQuestionsViewModel using the page field,
 * and the observer on viewModel.lists uses that same field to replace the list (page 1) or append
 * to it, and to set the refresh layout's finish and no-more-data states. Each row is data-bound
 * and shows a status block chosen by transform_status, a grid of question images, and a nested
 * list of text, audio or image replies. The audioIndex and audioPos fields are shared across rows
 * so a new audio tap can stop the previous reply's animation, and one ImageWatcherHelper is reused
 * by every image tap.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.GridAdapter;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentMyBinding;
import com.prinozo.mmcassistant.databinding.ItemMyQuestionBinding;
import com.prinozo.mmcassistant.dialog.RatingDialog;
import com.prinozo.mmcassistant.model.MyQuestion;
import com.prinozo.mmcassistant.model.MyQuestions;
import com.prinozo.mmcassistant.ui.doctormailbox.activity.DoctorMaliboxActivity;
import com.prinozo.mmcassistant.ui.doctormailbox.activity.MyQuestionDetailActivity;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.GlideSimpleLoader;
import com.prinozo.mmcassistant.util.MediaHelper;
import com.prinozo.mmcassistant.util.StatusBarUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionsFragment extends ModelFragment<FragmentMyBinding, MyQuestionsViewModel> {
    /**
     * Outer list adapter, created in initView over lists; the rating callback calls
     * notifyItemChanged on it after changing a row's data in place.
     */
    public CommonAdapter adapter;
    private List<MyQuestion.QuestionListBean> list = new ArrayList<>();
    /**
     * Backing data of the outer adapter. The observer clears it when page is 1 and appends every
     * page's items, so the adapter always sees the same list instance.
     */
    private List<MyQuestions.DataBean.ItemsBean> lists = new ArrayList<>();
    /**
     * page is the last requested page, starting at 1. audioIndex and audioPos start at -1, meaning
     * no audio reply has been tapped yet; after a tap they hold the outer row position and the
     * reply index inside that row.
     */
    private int page = 1, audioIndex = -1, audioPos = -1;
    /**
     * Set from getActivity() with a cast, so this fragment must be hosted by
     * DoctorMaliboxActivity; replies to answered questions are handed to its goQuestion.
     */
    DoctorMaliboxActivity parent;
    /**
     * Full-screen image viewer built once in initEventAndData and shared by the question-image
     * grid and the image replies.
     */
    private ImageWatcherHelper iwHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initEventAndData() {
        // The view model must exist before initView, because initView ends by requesting the first
        // page through it.
        viewModel = ViewModelProviders.of(this).get(MyQuestionsViewModel.class);
        viewModel.context = getContext();
        // The cast throws ClassCastException if the host activity is any other type.
        parent = ((DoctorMaliboxActivity) getActivity());
        initView();
        initViewModel();


        // lightStatusBar is true on Lollipop and later, so the viewer's translucent-status offset
        // is 0 there and the real status bar height only on older releases.
        boolean lightStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? true : false;
        // Built after initView, which is enough because iwHelper is read only inside click
        // listeners.
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader()) // glide 图片加载器
                .setTranslucentStatus(!lightStatusBar ? StatusBarUtil.getStatusBarHeight(getContext()) : 0) // 设置透明状态栏高度
                .setErrorImageRes(R.mipmap.error_picture);
    }

    private void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // convert runs for each bind and rebuilds every listener and the nested reply adapter each
        // time, so per-row state lives in listBean, not in the holder.
        adapter = new CommonAdapter<MyQuestions.DataBean.ItemsBean>(getContext(), R.layout.item_my_question, lists) {
            @Override
            public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MyQuestions.DataBean.ItemsBean listBean, int position) {
                // getBinding only returns a binding because onCreateViewHolder below inflates the
                // row with DataBindingUtil; with the base adapter's plain inflation it would be
                // null.
                ItemMyQuestionBinding binding = DataBindingUtil.getBinding(holder.itemView);
                binding.setQuestionListBean(listBean);
                binding.executePendingBindings();
                // view1 is shown only above the first row.
                holder.setVisible(R.id.view1, position == 0);
                // Marker v is visible while the reply is unread.
                holder.setVisible(R.id.v, !listBean.is_reply_read);

                // Tapping the row hides the unread marker on this holder at once, then opens
                // MyQuestionDetailActivity with the consult group id passed as a String extra
                // "id".
                binding.csrH.setOnClickListener(view -> {
                    if (!listBean.is_reply_read)
                        holder.setVisible(R.id.v, false);
                    Intent intent = new Intent(getActivity(), MyQuestionDetailActivity.class);
                    intent.putExtra("id", listBean.getConsult_group_id() + "");
                    getActivity().startActivity(intent);
                });
                // transform_status is cast to int. Cases 1 to 3 show the status text and the csbPj
                // button with different colours and labels, with ll1 shown and rl1 hidden; 4 swaps
                // to rl1 with the saved score and its text. Any other value leaves these views as
                // they were.
                switch ((int) listBean.getConsult_group().transform_status) {
                    case 1:    //待回复
                        binding.tvSta.setText("待回复");
                        binding.tvSta.setTextColor(getResources().getColor(R.color.color_ff8e12));
                        binding.csbPj.setFillColor(Color.parseColor("#FFFFFF"), Color.parseColor("#999999"));
                        binding.csbPj.setTextColor(Color.parseColor("#999999"));
                        binding.csbPj.setText("继续追问");
                        binding.ll1.setVisibility(View.VISIBLE);
                        binding.rl1.setVisibility(View.GONE);
                        break;
                    case 2:     //已回复
                        binding.tvSta.setText("已回复");
                        binding.tvSta.setTextColor(Color.parseColor("#999999"));
                        binding.csbPj.setFillColor(Color.parseColor("#FFFFFF"), Color.parseColor("#FF8E12"));
                        binding.csbPj.setTextColor(Color.parseColor("#FF8E12"));
                        binding.csbPj.setText("继续追问");
                        binding.ll1.setVisibility(View.VISIBLE);
                        binding.rl1.setVisibility(View.GONE);
                        break;
                    case 3:    //对话结束
                        binding.tvSta.setText("本次咨询已结束");
                        binding.tvSta.setTextColor(Color.parseColor("#999999"));
                        binding.csbPj.setFillColor(Color.parseColor("#FFFFFF"), Color.parseColor("#FF8E12"));
                        binding.csbPj.setTextColor(Color.parseColor("#FF8E12"));
                        binding.csbPj.setText("评价");
                        binding.ll1.setVisibility(View.VISIBLE);
                        binding.rl1.setVisibility(View.GONE);
                        break;
                    case 4:
                        binding.ll1.setVisibility(View.GONE);
                        binding.rl1.setVisibility(View.VISIBLE);
                        binding.ratingbarSmall.setRating(listBean.getConsult_group().evaluate_score);
                        binding.tvJg.setText(listBean.getConsult_group().evaluate_score_text);
                        break;
                }
                // The button acts only for status 2, which hands the group and parent ids to the
                // host's goQuestion, and status 3, which opens the rating dialog; status 1 taps do
                // nothing.
                binding.csbPj.setOnClickListener(view -> {
                    switch ((int) listBean.getConsult_group().transform_status) {
                        case 2:     //已回复
                            parent.goQuestion(listBean.getConsult_group_id(), listBean.getParent_id());
                            break;
                        case 3:    //对话结束
                            RatingDialog dialog = new RatingDialog(getActivity());
                            // On a chosen rating f, the evaluation is sent through the view model,
                            // the row is marked status 4 locally, and its score and text are
                            // filled from f without a reload.
                            dialog.setClicklistener(f -> {
                                viewModel.setEvaluate(listBean.getConsult_group_id(), f);
                                listBean.getConsult_group().transform_status = 4;
                                // f is matched as text, so only the half-step values spelled as in
                                // the cases hit; f = 3.5 gives "3.5", storing 3.5f with its text.
                                // Any other value leaves score and text unchanged while status is
                                // still 4.
                                switch (f + "") {
                                    case "5.0":
                                        listBean.getConsult_group().evaluate_score = 5.0f;
                                        listBean.getConsult_group().evaluate_score_text = "非常满意，无可挑剔";
                                        break;
                                    case "4.5":
                                        listBean.getConsult_group().evaluate_score = 4.5f;
                                        listBean.getConsult_group().evaluate_score_text = "比较满意，仍可改善";
                                        break;
                                    case "4.0":
                                        listBean.getConsult_group().evaluate_score = 4.0f;
                                        listBean.getConsult_group().evaluate_score_text = "比较满意，仍可改善";
                                        break;
                                    case "3.5":
                                        listBean.getConsult_group().evaluate_score = 3.5f;
                                        listBean.getConsult_group().evaluate_score_text = "回答一般，需要改善";
                                        break;
                                    case "3.0":
                                        listBean.getConsult_group().evaluate_score = 3.0f;
                                        listBean.getConsult_group().evaluate_score_text = "回答一般，需要改善";
                                        break;
                                    case "2.5":
                                        listBean.getConsult_group().evaluate_score = 2.5f;
                                        listBean.getConsult_group().evaluate_score_text = "不满意，回答质量差";
                                        break;
                                    case "2.0":
                                        listBean.getConsult_group().evaluate_score = 2.0f;
                                        listBean.getConsult_group().evaluate_score_text = "不满意，回答质量差";
                                        break;
                                    case "1.5":
                                        listBean.getConsult_group().evaluate_score = 1.5f;
                                        listBean.getConsult_group().evaluate_score_text = "非常不满意，质量差";
                                        break;
                                    case "1.0":
                                        listBean.getConsult_group().evaluate_score = 1.0f;
                                        listBean.getConsult_group().evaluate_score_text = "非常不满意，质量差";
                                        break;
                                    case "0.5":
                                        listBean.getConsult_group().evaluate_score = 0.5f;
                                        listBean.getConsult_group().evaluate_score_text = "非常不满意，质量差";
                                        break;
                                    case "0.0":
                                        listBean.getConsult_group().evaluate_score = 0.0f;
                                        listBean.getConsult_group().evaluate_score_text = "非常不满意，质量差";
                                        break;
                                }
                                // Rebinds only this row, so the switch above now takes case 4 and
                                // shows the rating bar.
                                adapter.notifyItemChanged(position);
                            });
                            dialog.show();
                            break;
                    }
                });
                // The image grid is shown only when the question has images; otherwise it is
                // hidden, so a recycled holder does not keep another row's grid.
                if (listBean.images.size() > 0) {
                    binding.gridView1.setVisibility(View.VISIBLE);
                    binding.gridView1.setAdapter(new GridAdapter<String>(listBean.images, R.layout.item_fb_list_image) {
                        @Override
                        public void bindView(GridAdapter.ViewHolder holder, String s) {
                            ImageView imageView = holder.getView(R.id.img1);
                            holder.setImageResource(R.id.img1, s);
                            // Every image URL becomes a Uri in list order, and the tapped
                            // ImageView is put under each index whose URL equals the tapped one.
                            // With images [a, b, c] and b tapped, uris has 3 entries and imgViews
                            // maps 1 to this view.
                            imageView.setOnClickListener(view -> {
                                SparseArray<ImageView> imgViews = new SparseArray<>();
                                List<Uri> uris = new ArrayList<>();
                                for (int i = 0; i < listBean.images.size(); i++) {
                                    uris.add(Uri.parse(listBean.images.get(i)));
                                    if (s.equals(listBean.images.get(i))) {
                                        imgViews.put(i, imageView);
                                    }
                                }
                                iwHelper.show(imageView, imgViews, uris);
                            });
                        }
                    });
                } else {
                    binding.gridView1.setVisibility(View.GONE);
                }
                // An answer id of -1 marks a question with no reply; in that case recyclerView2
                // is hidden.
                if (listBean.getAnswer().getId() != -1)
                    if (listBean.getAnswer().answer_content.size() > 0) {
                        binding.recyclerView2.setVisibility(View.VISIBLE);
                        // Nested scrolling is off so the reply list scrolls with the outer list.
                        binding.recyclerView2.setNestedScrollingEnabled(false);
                        binding.recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // A new reply adapter is built on every bind over this item's
                        // answer_content list.
                        CommonAdapter replyAdapter = new CommonAdapter<MyQuestions.DataBean.ItemsBean.AnswerBean.Answer_content>(getContext(), R.layout.item_reply, listBean.getAnswer().answer_content) {
                            @Override
                            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MyQuestions.DataBean.ItemsBean.AnswerBean.Answer_content answer_content, int i) {
                                LinearLayout audioLL = holder.getView(R.id.audioLL);
                                TextView text1 = holder.getView(R.id.text1);
                                ImageView image = (ImageView) holder.getView(R.id.image);
                                ImageView voiceImg = (ImageView) holder.getView(R.id.voiceImg);
                                View audioShape = holder.getView(R.id.audioShape);
                                // Exactly one of text, audio and image is shown when type is one
                                // of those three; any other type hides all three.
                                text1.setVisibility("text".equals(answer_content.type) ? View.VISIBLE : View.GONE);
                                audioLL.setVisibility("audio".equals(answer_content.type) ? View.VISIBLE : View.GONE);
                                image.setVisibility("image".equals(answer_content.type) ? View.VISIBLE : View.GONE);
                                if ("text".equals(answer_content.type)) {
                                    text1.setText(answer_content.content);
                                } else if ("audio".equals(answer_content.type)) {
                                    // redBtn is hidden on bind and again on tap.
                                    holder.setVisible(R.id.redBtn, false);
                                    // duration is parsed from a string and sets the bubble width
                                    // to 80 + 2 * duration dp, so duration 15 gives a 110 dp
                                    // bubble and the label "15″".
                                    int duration = Integer.parseInt(answer_content.duration);
                                    RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) audioShape.getLayoutParams();
                                    ll.width = DensityUtil.dip2px(getContext(), 80 + duration * 2);
                                    audioShape.setLayoutParams(ll);
                                    holder.setText(R.id.time, duration + "″");
                                    holder.setOnClickListener(R.id.audioShape, view -> {
                                        // stop the animation of the reply that was playing before
                                        if (audioIndex != -1) {
                                            // audioIndex is the outer adapter position and
                                            // audioPos the index inside that item's reply list,
                                            // both set by the last audio tap; the reset is skipped
                                            // when that outer row is not laid out or that reply row
                                            // is not a child of its nested list, since
                                            // findViewByPosition and getChildAt return null for
                                            // rows that are scrolled away.
                                            View row = MyQuestionsFragment.this.binding.recyclerView.getLayoutManager().findViewByPosition(audioIndex);
                                            RecyclerView recyclerView = row == null ? null : row.findViewById(R.id.recyclerView2);
                                            View child = recyclerView == null ? null : recyclerView.getChildAt(audioPos);
                                            if (child != null) {
                                                ImageView imageView = (ImageView) child.findViewById(R.id.voiceImg);
                                                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                                                animationDrawable.stop();
                                                animationDrawable.selectDrawable(0);
                                            }
                                        }
                                        // The tapped reply's frame animation loops until
                                        // MediaHelper.playSound calls back, then stops and returns
                                        // to frame 0 so the icon rests in its first frame.
                                        holder.setVisible(R.id.redBtn, false);
                                        AnimationDrawable animationDrawable = (AnimationDrawable) voiceImg.getBackground();
                                        animationDrawable.setOneShot(false);
                                        animationDrawable.start();
                                        MediaHelper.playSound(answer_content.content, mediaPlayer -> {
                                            animationDrawable.stop();
                                            animationDrawable.selectDrawable(0);
                                        });
                                        // Recorded after playback starts, so the next tap, in any
                                        // row, finds this reply as the one to reset.
                                        audioIndex = position;
                                        audioPos = i;
                                    });
                                } else if ("image".equals(answer_content.type)) {
                                    // Image replies load through Glide and open alone in the
                                    // viewer, with the single view at index 0.
                                    Glide.with(getContext()).load(answer_content.content).into(image);
                                    image.setOnClickListener(view -> {
                                        SparseArray<ImageView> imgViews = new SparseArray<>();
                                        List<Uri> uris = new ArrayList<>();
                                        uris.add(Uri.parse(answer_content.content));
                                        imgViews.put(0, image);
                                        iwHelper.show(image, imgViews, uris);
                                    });
                                }
                            }
                        };
                        binding.recyclerView2.setAdapter(replyAdapter);
                    } else {
                        binding.recyclerView2.setVisibility(View.GONE);
                    }
                else
                    binding.recyclerView2.setVisibility(View.GONE);
            }

            @Override
            public com.zhy.adapter.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent1, int viewType) {
                ItemMyQuestionBinding binding = DataBindingUtil.inflate(mInflater, mLayoutId, parent1, false);
                com.zhy.adapter.recyclerview.base.ViewHolder holder = new com.zhy.adapter.recyclerview.base.ViewHolder(mContext, binding.getRoot());
                onViewHolderCreated(holder, holder.getConvertView());
                setListener(parent1, holder, viewType);
                return holder;
            }
        };
        binding.recyclerView.setAdapter(adapter);
        // First request, made with page still 1, so the observer treats its result as a refresh
        // and clears lists.
        viewModel.getQuestionList(page);
    }

    private void initViewModel() {
        // page is incremented before the request, so the observer sees the new page number when
        // that page's result arrives and appends instead of clearing.
        binding.refreshLayout.setOnLoadMoreListener(layout -> {
            viewModel.getQuestionList(page = page + 1);
        });
        binding.refreshLayout.setOnRefreshListener(layout -> refresh());
        // Each result is read against the current page: page 1 ends the refresh and clears lists;
        // any later page ends the load-more instead.
        viewModel.lists.observe(this, result -> {
            if (page == 1) {
                binding.refreshLayout.finishRefresh(true);
                lists.clear();
            } else {
                binding.refreshLayout.finishLoadMore(true);
            }
            // An empty first page swaps the list for the noData view and turns off auto load-more;
            // returning here leaves lists cleared and the adapter not notified.
            if (page == 1 && result.getData().getItems().size() == 0) {
                binding.refreshLayout.setVisibility(View.GONE);
                binding.noData.setVisibility(View.VISIBLE);
                binding.refreshLayout.finishLoadMoreWithNoMoreData();
                binding.refreshLayout.setEnableAutoLoadMore(false);
                return;
            } else
                Log.e("ppp22", result.getData().getItems().size() + "");
            // Undoes the empty-state swap when a later refresh returns items.
            if (binding.noData.getVisibility() == View.VISIBLE) {
                binding.noData.setVisibility(View.GONE);
                binding.refreshLayout.setVisibility(View.VISIBLE);
            }

            lists.addAll(result.getData().getItems());
            adapter.notifyDataSetChanged();
            // Load-more stops when page equals the pager's total; with a total of 3, the third
            // page's result disables auto load-more.
            if (page == result.getData().getPager().getTotal()) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData();
                binding.refreshLayout.setEnableAutoLoadMore(false);
            }
        });
    }

    /**
     * Public reload, also bound to pull-to-refresh: resets page to 1 so the observer clears lists
     * before adding the new result.
     */
    public void refresh() {
        viewModel.getQuestionList(page = 1);
    }
}
