/*
 * Shows an expert article fetched by the "articleId" extra and lets the user vote it helpful or
 * not helpful once. getDetail stores the response in questionDetail, binds it and colours the
 * button of any earlier vote. The click handlers share that field: they check it, set the vote
 * locally, recolour and post the vote.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import android.graphics.Color;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityQuestionDetailBinding;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.QuestionDetail;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

public class QuestionDetailActivity extends ModelActivity<ActivityQuestionDetailBinding> {

    private String articleId;
    /**
     * Null until getDetail returns; its is_helpful field is also the one-vote guard for both
     * buttons.
     */
    private QuestionDetail questionDetail;

    @Override
    public void initEventAndData() {
        articleId = getIntent().getStringExtra("articleId");
        getDetail();
        binding.btn1.setOnClickListener(v -> {
            // A vote counts only while is_helpful is null. It is set right away so that repeat
            // taps do nothing, even before the POST returns. Tapping before getDetail returns
            // does nothing, because questionDetail is still null.
            if(questionDetail!=null && questionDetail.is_helpful==null) {
                setColor(true);
                questionDetail.is_helpful=1;
                addHelpful("1");
            }
        });
        binding.btn2.setOnClickListener(v -> {
            // Same rule as the helpful button, recording 0 instead of 1.
            if(questionDetail!=null && questionDetail.is_helpful==null) {
                setColor(false);
                questionDetail.is_helpful=0;
                addHelpful("0");
            }
        });

    }

    /**
     * Only recolours the chosen button and its label and icon; it never resets the other button,
     * and the one-vote guard keeps both from being coloured.
     */
    private void setColor(Boolean like){
        if(like){
            int color = getResources().getColor(R.color.color_ff8e00);
            binding.btn1.setFillColor(color,color);
            binding.btn1.redraw();
            binding.zanText.setTextColor(Color.WHITE);
            binding.zanImg.setColorFilter(Color.WHITE);
        }else {
            // The not-helpful fill is a fixed opaque ARGB value, not a colour resource.
            binding.btn2.setFillColor(0xFF3682F5,0xFF3682F5);
            binding.btn2.redraw();
            binding.dissText.setTextColor(Color.WHITE);
            binding.dissImg.setColorFilter(Color.WHITE);
        }
    }

    private void getDetail() {
        ViseHttp.GET("api/health/v1/expert/article_info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("article_id",articleId)
                .request(new MyCallBack<BaseModel<QuestionDetail>>() {
                    @Override
                    public void onResponse(BaseModel<QuestionDetail> response) {
                        questionDetail=response.getData();
                        binding.setQuestionDetail(questionDetail);
                        if(questionDetail.is_helpful!=null) {
                            // is_helpful is read as a string, so 1 or "1" colours the helpful
                            // button and 0 colours the other.
                            setColor(questionDetail.is_helpful.toString().contains("1"));
                        }
                    }
                });
    }

    /**
     * Sends articleId as question_id; the response is ignored, so a failed POST leaves the local
     * vote and colours in place.
     */
    private void addHelpful(String isHelpful) {
        ViseHttp.POST("api/health/v1/expert/add_article_helpful")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("question_id",articleId)
                .addParam("is_helpful",isHelpful)
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                    }
                });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_question_detail;
    }
}
