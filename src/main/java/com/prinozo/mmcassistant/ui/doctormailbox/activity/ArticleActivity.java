/*
 * Shows an article page on top of WebActivity and adds an optional quiz button and a
 * share-for-points flow. onCreate reads the intent extras, asks the server for share info and,
 * when a question is supplied, wires the bottom button to an AnswerDialog. A correct answer posts
 * an EventBus event, stores the answer on the server, locks the button and queries share info
 * again. A share-info response with status 0 can store dataBean, which the title bar's right click
 * shares, and may open a reward dialog. Sharing renders a card to a bitmap, sends it through Umeng
 * to WeChat and then posts the award request.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.databinding.ActivityWebBinding;
import com.prinozo.mmcassistant.dialog.AnswerDialog;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.CanShareInfoBean;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.OperateBean;
import com.prinozo.mmcassistant.model.ParentAndChildPosition;
import com.prinozo.mmcassistant.model.StudyResponseData;
import com.prinozo.mmcassistant.util.CompleteTaskDialogUtils;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.ImageUtil;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.ShareDialogUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.TitlebarView;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ArticleActivity extends WebActivity {
    /**
     * Taken from the "isAnswer" extra; only when true is the bottom button shown and the question
     * read.
     */
    public boolean isAnswer = false;
    public AnswerDialog answerDialog;
    /**
     * Both default to -1 when the extras are absent and are sent back unchanged in the EventBus
     * event from setAnswer.
     */
    int position, parentPosition;
    StudyResponseData.DataBeanX.ItemsBean.DataBean.QuestionsBean question;
    private TextView tvRight;
    /**
     * Stays null until a share-info response reports can_share; the right title-bar click passes
     * whatever value it holds at that moment.
     */
    private CanShareInfoBean.DataBean dataBean;
    /**
     * Built while the activity is constructed on the main thread, so the delayed dismiss posted in
     * answerSuccess runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAnswer = getIntent().getBooleanExtra("isAnswer", false);
        position = getIntent().getIntExtra("position", -1);
        parentPosition = getIntent().getIntExtra("parentPosition", -1);
        // True means the question was already answered, so the button starts locked with the
        // completed text before any dialog exists.
        boolean answerStatus = getIntent().getBooleanExtra("answerStatus", false);

        getShareState("61", getIntent().getStringExtra("mission_id"));

        if (answerStatus) {
            binding.btn.setGradientColor(0xFFFFCE93, 0xFFFFCE93);
            binding.btn.setActiveEnable(false);
            binding.btn.redraw();
            binding.btn.setText("答题完成");
        }

        if (isAnswer) {
            binding.btn.setVisibility(View.VISIBLE);
            // When the serializable extra is missing, the button is hidden so no click can reach a
            // null answerDialog.
            question = (StudyResponseData.DataBeanX.ItemsBean.DataBean.QuestionsBean) getIntent().getSerializableExtra("question");
            if (question != null) {
                answerDialog = new AnswerDialog(this, question, answerStatus) {
                    @Override
                    public void answerSuccess() {
                        setAnswer();
                        binding.btn.setGradientColor(0xFFFFCE93, 0xFFFFCE93);
                        binding.btn.setActiveEnable(false);
                        binding.btn.redraw();
                        binding.btn.setText("答题完成");
                        // Closing is delayed by 3000 ms so the result stays visible; onDestroy
                        // drops it if the activity is destroyed by then.
                        handler.postDelayed(() -> answerDialog.dismiss(), 3000);
                        // This runs right after setAnswer has sent its POST, not after that POST
                        // completes, because setAnswer's callback does nothing with the response.
                        getShareState("61", getIntent().getStringExtra("mission_id"));
                    }
                };
                // Every click shows the same dialog instance, built once with the answerStatus
                // read at start.
                binding.btn.setOnClickListener(v -> answerDialog.show());
            } else {
                binding.btn.setVisibility(View.GONE);
            }
        }

        binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Passes the field as is, so it is null if no response with can_share has arrived
                // yet.
                showShareDialog(dataBean);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message on this handler, not just the
        // dismiss.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //设置此题已经回答
    private void setAnswer() {
        // The event is posted before the store request and carries parentPosition and position in
        // that order.
        EventBus.getDefault().post(new MessageEvent("change_article_answer", new ParentAndChildPosition(parentPosition, position)));
        // Builds a one-element JSON array by string concatenation, with unquoted ids and only the
        // first answer, quoted; group 3, question 7 and answer A give
        // [{"question_group_id":3,"question_id":7,"answer":"A"}].
        String s = "[{\"question_group_id\":" + question.getQuestion_group_id() + "," +
                "\"question_id\":" + question.getQuestion_id() + "," +
                "\"answer\":\"" + question.getAnswer().get(0) + "\"}]";
        // The base URL index is ENV_TYPE - 1, so ENV_TYPE counts from 1; an ENV_TYPE of 1 picks
        // the first URL.
        ViseHttp.POST("api/mission/v1/user/mission/question/store")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addForm("data", s)
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {

                    }
                });
    }


    /**
     * key and id are sent as the mission_type and mission_id query parameters; both calls in this
     * class pass "61" and the intent's mission_id.
     */
    private void getShareState(String key, String id) {
        Map map = new HashMap<>();
        map.put("mission_type", key);
        map.put("mission_id", id);
        ViseHttp.GET("/api/mission/v1/user/mission/share/info")
                .addParams(map)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<CanShareInfoBean>() {

                    @Override
                    public void onResponse(CanShareInfoBean bean) {
                        // Only status 0 counts; any other status, or a screen already closing,
                        // leaves the title bar and dialogs unchanged.
                        if (bean.getStatus() == 0 && !isFinishing()) {
                            // can_share alone is enough to store the data and show the right
                            // title-bar text, even when no points are offered.
                            if (bean.getData().isCan_share()) {
                                dataBean = bean.getData();
                                binding.tbv.setRightText("分享");
                            }
                            // The reward dialog needs points as well; share_points 0 skips it, and
                            // share_points 5 with mission_points 10 shows "+5" and "+10".
                            if (bean.getData().isCan_share() && bean.getData().getShare_points() > 0) {
                                // tvRight is captured before the dialog can be shown, so it is set
                                // whenever showControlWindow can be reached from this dialog.
                                tvRight = binding.tbv.findViewById(R.id.tv_right);
                                CompleteTaskDialogUtils dialog = new CompleteTaskDialogUtils(ArticleActivity.this, R.layout.dialog_complete_task, new int[]{R.id.ll_tip, R.id.iv_close}, bean.getData().getTitle(),"+"+bean.getData().getShare_points(),"+"+bean.getData().getMission_points());
                                dialog.setOnCenterItemClickListener((position, view) -> {
                                    // Tapping ll_tip opens the share dialog; the only other listed
                                    // id, iv_close, opens the points popup instead.
                                    if (view.getId() == R.id.ll_tip) {
                                        showShareDialog(bean.getData());
                                    } else {
                                        showControlWindow(bean.getData().getShare_points());
                                    }
                                });
                                dialog.show();
                            }
                        }

                    }
                });
    }

    //分享弹框
    private void showShareDialog(CanShareInfoBean.DataBean dataBean) {
        ShareDialogUtils dialog = new ShareDialogUtils(ArticleActivity.this, R.layout.dialog_share, new int[]{R.id.iv_close, R.id.tv_weixin, R.id.tv_friend}, dataBean);
        dialog.setOnCenterItemClickListener((positions, view) -> {
            // iv_close has no case here, so a tap on it does nothing in this listener.
            switch (view.getId()) {
                case R.id.tv_weixin:
                    shareWx(dataBean, true);
                    break;
                case R.id.tv_friend:
                    shareWx(dataBean, false);
                    break;
            }

        });
        dialog.show();
    }

    //微信分享
    private void shareWx(CanShareInfoBean.DataBean dataBean, boolean isFriend) {
        // A fresh copy of the share layout is inflated and filled, then only its cl_center part is
        // turned into the shared bitmap; the dialog on screen is not used.
        View view = View.inflate(this, R.layout.dialog_share, null);
        View rootView = view.findViewById(R.id.cl_center);
        ImageView ivHead = view.findViewById(R.id.iv_head);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvTip = view.findViewById(R.id.tv_tip2);
        TextView tvValue = view.findViewById(R.id.tv_value);
        TextView tvDate = view.findViewById(R.id.tv_date);

        // The avatar is cropped to a circle and shows the mine_header placeholder until the image
        // loads.
        Glide.with(ArticleActivity.this).load(dataBean.getHead_image_url()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.mine_header).into(ivHead);
        tvName.setText(dataBean.getNickname());
        tvTitle.setText(dataBean.getTitle());
        tvTip.setText(dataBean.getSub_title());
        tvValue.setText("+" + dataBean.getMission_points());
        // The date text is the current date and the weekday joined by "/".
        tvDate.setText(DateUtils.getCurrentDate() + "/" + DateUtils.getWeek());
        // true, which the tv_weixin button passes, shares to SHARE_MEDIA.WEIXIN; false, from
        // tv_friend, shares to WEIXIN_CIRCLE.
        if (isFriend) {
            UMImage image = new UMImage(ArticleActivity.this, ImageUtil.view2Bitmap(rootView));
            image.compressStyle = UMImage.CompressStyle.SCALE;
            new ShareAction(ArticleActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
                    .share();
        } else {
            UMImage image = new UMImage(ArticleActivity.this, ImageUtil.view2Bitmap(rootView));
            image.compressStyle = UMImage.CompressStyle.SCALE;
            new ShareAction(ArticleActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image)
                    .share();
        }
        // The award request goes out as soon as the share has been started, whatever its outcome.
        getAward();
    }

    //显示提示框
    private void showControlWindow(int points) {
        // A tip popup is built to show the share points next to the share text.
        View contentView = LayoutInflater.from(ArticleActivity.this).inflate(R.layout.layout_share_tip, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvValue = contentView.findViewById(R.id.tv_value);
        tvValue.setText("+" + points);
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setContentView(contentView);
        // Anchored under the title-bar text captured in getShareState.
        popupWindow.showAsDropDown(tvRight, 0, 0);
    }

    //领取奖励
    private void getAward() {
        // Uses the same mission_type "61" and mission_id as the share-info query.
        ViseHttp.POST("/api/mission/v1/user/mission/share/store")
                .addParam("mission_type","61")
                .addParam("mission_id",getIntent().getStringExtra("mission_id"))
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<OperateBean>() {
                    @Override
                    public void onResponse(OperateBean bean) {
                        bean.getStatus();
                    }
                });
    }
}
