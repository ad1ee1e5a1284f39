/*
 * Runs a chat-style screen where the user types a question, the app searches expert articles for
 * it, and tapping a result loads that article as a new row with helpful and unhelpful vote
 * buttons. Every row is one QuestionList in a single list, and its type picks what the row shows:
 * 1 recommended questions, 2 the user's own text, 3 search results, 4 an opened article. The view
 * model feeds rows through three LiveData streams that initView observes. The quota reply stored
 * in askNum decides whether the ask controls appear. The newest search reply supplies the mini
 * program id and path that the go-ask button opens.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.DelaySdkInit;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.databinding.ItemQuestionBinding;
import com.prinozo.mmcassistant.model.AskNum;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.QuestionDetail;
import com.prinozo.mmcassistant.model.QuestionList;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SoftKeyBoardListener;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.AppStatusManager;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.util.view.ConversationInputPanel;
import com.prinozo.mmcassistant.util.view.InputAwareLayout;
import com.prinozo.mmcassistant.util.view.KeyboardAwareLinearLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the input panel's callbacks, so typed text arrives in onMessage and the
 * panel's buttons arrive in onQuestions and onDoctorQuestions.
 */
public class ExportKnowledgeActivity extends AppCompatActivity implements KeyboardAwareLinearLayout.OnKeyboardShownListener, ConversationInputPanel.MessageInterface, ConversationInputPanel.XysInterface, ConversationInputPanel.TwInterface {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rootLinearLayout)
    InputAwareLayout rootLinearLayout;
    @BindView(R.id.inputPanel)
    ConversationInputPanel inputPanel;

    CommonAdapter adapter;
    private List<QuestionList> list = new ArrayList<>();
    ExportKnowledgeViewModel viewModel;
    /**
     * Starts with null quotas until the quota reply replaces it, which is why convert checks
     * quotas for null before reading remain.
     */
    AskNum askNum = new AskNum();
    /**
     * Holds the last text sent, which onDoctorQuestions forwards to the mailbox screen.
     */
    String msg = "";

    /**
     * Overwritten by every search reply, so the go-ask button on any row uses the newest id and
     * link; while either is empty the jump is skipped.
     */
    String originalId = "";
    String link = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        // Needed for onMessageEvent to receive quota changes; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Must come before initEventAndData, because initView uses the bound recyclerView,
        // rootLinearLayout and inputPanel.
        ButterKnife.bind(this);
        viewModel = new ExportKnowledgeViewModel();
        initEventAndData();
    }


    public void initEventAndData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ExportKnowledgeActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initView();
        // Recommendations are requested once per creation, while the quota is fetched again on
        // every onResume.
        viewModel.getExpertRecommend();
        // The first time the status is still -1, this marks it 1 and starts the delayed SDK setup,
        // so later screens skip the setup.
        if (AppStatusManager.getInstance().getAppStatus() == -1 && !getClass().getSimpleName().equals("WelcomeActivity")) {
            AppStatusManager.getInstance().setAppStatus(1);
            DelaySdkInit.INSTANCE.initSdk(App.sApp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a quota used elsewhere shows up in the hint and
        // the row controls.
        viewModel.getAskNum();
    }

    private void initView() {
        rootLinearLayout.addOnKeyboardShownListener(this);
        // The adapter must exist before the observers below are added, since each observer calls
        // adapter.notifyDataSetChanged.
        setData();
        inputPanel.init(rootLinearLayout, this, this, this);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                inputPanel.onKeyboardHidden();
            }
        });
        // An empty recommendation list adds no row, but the list is still refreshed.
        viewModel.recommendData.observe(this, questions -> {
            if (questions.size() > 0) {
                list.add(new QuestionList(1, questions, ""));
            }
            adapter.notifyDataSetChanged();
        });
        // Replaces the whole quota object. With remain 3, for example, the input hint shows a
        // count of 3.
        viewModel.askNum.observe(this, questions -> {
            askNum = questions;
            inputPanel.setRed(questions.read);
            inputPanel.setString("向医生提问（剩余"+questions.quotas.remain+"次）");
        });
        // Each search reply adds one type 3 row at the end, so the list scrolls to the last
        // position to show it.
        viewModel.askingData.observe(this, questions -> {
            list.add(new QuestionList(3, questions.getData(), ""));
            originalId=questions.getOriginal_id();
            link = questions.getLink();
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        });
    }

    private void setData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Wraps the same list object that the observers and handlers append to, so
        // notifyDataSetChanged picks up every added row.
        adapter = new CommonAdapter<QuestionList>(this, R.layout.item_export_knowledge, list) {

            @Override
            public void convert(final ViewHolder holder, final QuestionList questionList, final int position) {
                // Example for a type 2 row: topRL and guessImg are hidden and only questionText
                // shows. For a type 1 row, topRL and guessImg show.
                holder.setVisible(R.id.topRL, questionList.type != 2);
                holder.setVisible(R.id.guessImg, questionList.type == 1);
                holder.setVisible(R.id.questionText, questionList.type == 2);
                holder.setVisible(R.id.linearLayout3, questionList.type == 4);
                // The top image appears only on the first row, whatever that row's type.
                holder.setVisible(R.id.topIV, position == 0);
                // These fields are shared by the whole adapter and point at the holder bound most
                // recently. The click handlers point them back at their own row before setColor.
                bindRowViews(holder);
                // With an unknown quota or none remaining, the go-ask button, the ask area and the
                // article panel are all hidden. A type 4 row shows its panel again further down.
                if (askNum.quotas != null && askNum.quotas.remain > 0) {
                    holder.setVisible(R.id.goAsk, questionList.type == 3);
                }else {
                    holder.setVisible(R.id.goAsk, false);
                    holder.setVisible(R.id.askRL, false);
                    holder.setVisible(R.id.linearLayout3, false);
                }
                // Only type 1 rows get the first label; every other row type gets the second.
                holder.setText(R.id.text1, questionList.type == 1 ? "常见问题" : "搜索结果");
                holder.setText(R.id.questionText, questionList.ask);
                holder.setOnClickListener(R.id.goAsk, v -> {
                    if (!TextUtils.isEmpty(originalId) && !TextUtils.isEmpty(link)) {
                       jumpWXLaunchMiniProgram(originalId, link);
                    }
                });
                RecyclerView recyclerView2 = holder.getView(R.id.recyclerView2);
                View view2 = holder.getView(R.id.view2);
                TextView canAsk = holder.getView(R.id.canAsk);

                if (questionList.type == 3 && askNum.quotas != null) {
                    // Filled in only once the quota reply has set quotas.
                    canAsk.setText(getString(R.string.question_times, askNum.quotas.spend, askNum.quotas.remain));
                }
                // Type 4 rows show the loaded article's title and content, and their vote buttons
                // reflect is_helpful.
                if (questionList.type == 4 && questionList.questionDetail != null) {
                    Log.e("yyy", questionList.questionDetail.title);

                    holder.setVisible(R.id.linearLayout3, true);
                    holder.setText(R.id.tv_tit, questionList.questionDetail.title);
                    holder.setText(R.id.tv_con, questionList.questionDetail.content);

                    // Maps the stored vote to a button style: a value whose text contains "1"
                    // highlights the helpful button, any other value highlights the unhelpful one,
                    // and null leaves both neutral (setColor(3)).
                    if (questionList.questionDetail.is_helpful != null) {
                        setColor(questionList.questionDetail.is_helpful.toString().contains("1") ? 1 : 0);
                    } else {
                        setColor(3);
                    }
                    btn1.setOnClickListener(v -> {
                        // The vote uses this row's questionDetail. A vote is sent only while
                        // is_helpful is still null, so each article gets at most one vote.
                        QuestionDetail rowDetail = questionList.questionDetail;
                        if (rowDetail.is_helpful == null) {
                            // Rebinds the shared fields to this row first. A later bind may have
                            // pointed them at another row, and setColor would then restyle the
                            // wrong buttons.
                            bindRowViews(holder);
                            setColor(1);
                            // Set before the request is sent, so a second tap on either button
                            // finds a non-null value and sends nothing.
                            rowDetail.is_helpful = 1;
                            addHelpful("1", rowDetail.id + "");
                        }
                    });
                    btn2.setOnClickListener(v -> {
                        QuestionDetail rowDetail = questionList.questionDetail;
                        if (rowDetail.is_helpful == null) {
                            bindRowViews(holder);
                            setColor(0);
                            rowDetail.is_helpful = 0;
                            addHelpful("0", rowDetail.id + "");
                        }
                    });
                }
                // Rows carrying questions show a nested list, and a new nested adapter is built
                // each time the row is bound.
                if (questionList.questions != null && questionList.questions.size() > 0) {
                    holder.setVisible(R.id.goAskText,false);
                    recyclerView2.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(ExportKnowledgeActivity.this));
                    recyclerView2.setAdapter(new CommonAdapter<QuestionList.Question>(ExportKnowledgeActivity.this, R.layout.item_question, questionList.questions) {

                        @Override
                        public void convert(ViewHolder holder, final QuestionList.Question question, final int position) {
                            // Works only because onCreateViewHolder below inflates rows through
                            // DataBindingUtil; getBinding returns no binding for a view inflated
                            // the plain way.
                            final ItemQuestionBinding binding = (ItemQuestionBinding) DataBindingUtil.getBinding(holder.itemView);
                            binding.setQuestionBean(question);
                            binding.executePendingBindings();

                            // Sets the last item's divider. With three items, position 2 is last:
                            // type 1 hides it, and type 3 shows it only when is_guoshou is not 1
                            // and can_ask is not 0. Every other item keeps its divider.
                            if (position == mDatas.size() - 1 && questionList.type == 1) {
                                holder.setVisible(R.id.dividingLine, false);
                            } else if (position == mDatas.size() - 1 && questionList.type == 3) {
                                holder.setVisible(R.id.dividingLine, askNum.is_guoshou != 1 && askNum.can_ask != 0);
                            } else {
                                holder.setVisible(R.id.dividingLine, true);
                            }

                            holder.setOnClickListener(R.id.rl_1, v -> {
                                // Tapping a question fetches that article by id and appends it as
                                // a type 4 row at the end of the outer list.
                                ViseHttp.GET("api/health/v1/expert/article_info")
                                        .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                                        .addParam("article_id", question.id + "")
                                        .request(new MyCallBack<BaseModel<QuestionDetail>>() {
                                            @Override
                                            public void onResponse(BaseModel<QuestionDetail> response) {
                                                detail = response.getData();
                                                list.add(new QuestionList(4, null, "", response.getData()));
                                                adapter.notifyDataSetChanged();
                                                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                            }
                                        });
                            });
                        }

                        @Override
                        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            // Replaces the base adapter's plain inflation with a data-binding one,
                            // then repeats the base steps of creating the holder and attaching
                            // listeners.
                            ItemQuestionBinding binding = DataBindingUtil.inflate(mInflater, mLayoutId, parent, false);
                            ViewHolder holder = new ViewHolder(mContext, binding.getRoot());
                            onViewHolderCreated(holder, holder.getConvertView());
                            setListener(parent, holder, viewType);
                            return holder;
                        }
                    });
                } else {
                    // Type 2 rows keep their layout untouched; other rows without questions hide
                    // the nested list and its separator.
                    if (questionList.type != 2) {
                        recyclerView2.setVisibility(View.GONE);
                        view2.setVisibility(View.GONE);
                        if (questionList.type == 3) {
                            // For an empty search result, goAskText stays hidden while the quota
                            // is unknown or both remain and total are above zero. With remain 0
                            // and total 5, for example, it is shown.
                            if (askNum.quotas == null || (askNum.quotas.remain > 0 && askNum.quotas.total > 0)) {
                                holder.setVisible(R.id.goAskText,false);
                            } else {
                                holder.setVisible(R.id.goAskText,true);
                            }
                        } else {
                            holder.setVisible(R.id.goAskText,false);
                        }
                    }
                }
            }

            CommonShapeLinearLayout btn1, btn2;
            TextView zanText, dissText;
            ImageView zanImg, dissImg;
            QuestionDetail detail = null;

            // Looks up the vote buttons and their text and icon inside the given row. setColor
            // reads these fields, so this must run first.
            private void bindRowViews(ViewHolder holder) {
                btn1 = holder.itemView.findViewById(R.id.btn1);
                btn2 = holder.itemView.findViewById(R.id.btn2);
                zanText = holder.itemView.findViewById(R.id.zanText);
                zanImg = holder.itemView.findViewById(R.id.zanImg);
                dissText = holder.itemView.findViewById(R.id.dissText);
                dissImg = holder.itemView.findViewById(R.id.dissImg);
            }
            // Styles the vote buttons: 1 fills the helpful button orange, 0 fills the unhelpful
            // button blue, and any other value leaves both white with grey outlines and icons.
            public void setColor(int helpful) {
                if (helpful == 1) {
                    int orange = getResources().getColor(R.color.color_ff8e00);
                    btn1.setFillColor(orange, orange);
                    btn1.redraw();
                    zanText.setTextColor(Color.WHITE);
                    zanImg.setColorFilter(Color.WHITE);
                    int color = getResources().getColor(R.color.white);
                    int grey = getResources().getColor(R.color.color_cccccc);
                    btn2.setFillColor(color, grey);
                    btn2.redraw();
                    dissText.setTextColor(grey);
                    dissImg.setColorFilter(Color.GRAY);
                } else if (helpful == 0) {
                    int grey = getResources().getColor(R.color.color_cccccc);
                    int color = getResources().getColor(R.color.white);
                    btn1.setFillColor(color, grey);
                    btn1.redraw();
                    zanText.setTextColor(grey);
                    zanImg.setColorFilter(Color.GRAY);
                    btn2.setFillColor(0xFF3682F5, 0xFF3682F5);
                    btn2.redraw();
                    dissText.setTextColor(Color.WHITE);
                    dissImg.setColorFilter(Color.WHITE);
                } else  {
                    int grey = getResources().getColor(R.color.color_cccccc);
                    int color = getResources().getColor(R.color.white);
                    btn1.setFillColor(color, grey);
                    btn1.redraw();
                    zanText.setTextColor(grey);
                    zanImg.setColorFilter(Color.GRAY);
                    btn2.setFillColor(color, grey);
                    btn2.redraw();
                    dissText.setTextColor(grey);
                    dissImg.setColorFilter(Color.GRAY);
                }
            }

            // Sends the vote, passing the article id as question_id. Only a successful reply
            // refreshes the list; the button colours already changed on tap.
            private void addHelpful(String is_helpful, String questionId) {
                //问题是否有帮助，有1，没有0
                String url ="api/health/v1/expert/add_article_helpful";
                ViseHttp.POST(url)
                        .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                        .addParam("question_id",questionId)
                        .addParam("is_helpful",is_helpful)
                        .request(new MyCallBack<BaseModel<Object>>() {
                            @Override
                            public void onResponse(BaseModel<Object> response) {
                                adapter.notifyDataSetChanged();
                                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                            }
                        });
            }
        };

        recyclerView.setAdapter(adapter);
    }

    /**
     * Closes the input panel when the list is touched. Returning false lets the RecyclerView still
     * handle the touch for scrolling.
     */
    @OnTouch(R.id.recyclerView)
    boolean onTouch(View v, MotionEvent motionEvent) {
        inputPanel.closeConversationInputPanel();
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        inputPanel.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onKeyboardShown() {
        // Only scrolls when rows exist, because with an empty list the target position would be
        // -1.
        if (list.size() > 0) {
            inputPanel.onKeyboardShown();
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }


    @Override
    public void onMessage(String s) {
        msg = s;
        // The user's text is appended before the search starts, so it appears above the results
        // row added by the askingData observer.
        list.add(new QuestionList(2, null, s));
        viewModel.getAskingExpert(s);
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onQuestions() {
        Intent intent = new Intent(this, DoctorMaliboxActivity.class);
        // Opens the mailbox screen with a flag asking it to show the user's own questions.
        intent.putExtra("toMyQuestion", true);
        startActivity(intent);
    }

    @Override
    public void onDoctorQuestions() {
        Intent intent = new Intent(this, DoctorMaliboxActivity.class);
        // Carries the last typed question to the mailbox screen.
        intent.putExtra("msg", msg);
        startActivity(intent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Adjusts the quota locally after a question is asked. With has_num 1, it becomes 0,
        // ask_num goes up by one and can_ask becomes 0. The quotas values stay unchanged until the
        // next onResume fetch.
        if ("change_question_times".equals(messageEvent.tag)) {
            askNum.has_num--;
            askNum.ask_num ++;
            askNum.can_ask = askNum.has_num > 0 ? 1 : 0;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 跳转到微信小程序
     *
     * @param originalId 小程序原始 id
     * @param link 拉起小程序页面的可带参路径，不填默认拉起小程序首页
     */
    private void jumpWXLaunchMiniProgram(String originalId, String link) {
        // Uses the third entry of GlobalUrl.WXAPPID as the app id for the WeChat API.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, GlobalUrl.WXAPPID[2]); // 初始化一个 WXAPIFactory，填写第一步申请的 appid
        // Without WeChat installed, no request is sent and a toast is shown instead.
        if (iwxapi.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originalId; // 填写原始 id
            req.path = link;  /// 填写跳转路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;  // 可选打开 开发版，体验版和正式版
            iwxapi.sendReq(req);
        } else {
            ToastUtil.getInstance().showToast("请安装微信");
        }
    }
}
