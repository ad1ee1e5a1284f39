/*
 * Wraps three calls to the consult service, each sent through ViseHttp to the base URL picked by
 * GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]. Marking a video answer read and posting an
 * evaluation leave every field untouched when their replies arrive. Fetching a page of questions
 * is the one path that yields data. Its callback builds a multi-line description for each item
 * from that item's extro_info, stores it on the item, and posts the whole page to lists.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.fragment;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.MyQuestion;
import com.prinozo.mmcassistant.model.MyQuestions;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

public class MyQuestionsViewModel extends ViewModel {
    /**
     * Nothing here assigns context, so the owner has to set it before a list reply arrives.
     * getQuestionList's callback needs it to format each line from string resources and drops the
     * page when it is null.
     */
    Context context;
    MutableLiveData<MyQuestion> list = new MutableLiveData<>();
    /**
     * Receives each processed page through postValue, which hands the value to the main thread, so
     * the network callback need not run there.
     */
    MutableLiveData<MyQuestions> lists =new MutableLiveData<>();
    /**
     * 我的提问-标记已读：POST /api/health/v1/question/video/read
     */
    public void setVideoRead(int qu_id, int id) {
        ((PostRequest) ViseHttp.POST("api/health/v1/question/video/read")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("id", "" + qu_id)
                .addParam("question_id", "" + id))
                .request(new MyCallBack<BaseModel<Object>>() {
                    // The reply is ignored, so a failed mark-read leaves no trace here. The
                    // arguments map crosswise: qu_id is sent as "id" and id as "question_id".
                    @Override
                    public void onResponse(BaseModel<Object> o) {

                    }
                });
    }

    /** 我的提问-问题列表：GET /api/mixed/v1/consult/list */
    public void getQuestionList(int page) {
        ((GetRequest) ViseHttp.GET("api/mixed/v1/consult/list")
                .addParam("page",""+page)
                .addParam("per_page", "10")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]))
                .request(new MyACallBack<MyQuestions>() {
                    @Override
                    public void onResponse(MyQuestions data) {
                        // Without a Context the lines cannot be formatted, so the page is
                        // discarded and lists keeps its old value.
                        if (context != null) {
                            // getData(), getItems() and every extro_info field below are used
                            // without null checks, so a reply missing any of them throws inside
                            // the callback.
                            for (MyQuestions.DataBean.ItemsBean item : data.getData().getItems()) {
                                String content = "";
                                if (!item.getExtro_info().illness_years_msg.isEmpty()) {
                                    content += context.getString(R.string.my_question1, item.getExtro_info().illness_years_msg) + "\n";
                                }
                                if (item.getExtro_info().other_diseases_msg.size() > 0) {
                                    // List.toString gives "[a, b]", and removing every bracket
                                    // leaves "a, b". With other_diseases_content "c" the text
                                    // becomes "a, b (c)".
                                    String others = item.getExtro_info().other_diseases_msg.toString().replace("[", "").replace("]","");
                                    if (!item.getExtro_info().other_diseases_content.isEmpty()) {
                                        others += " (" + item.getExtro_info().other_diseases_content + ")";
                                    }
                                    content += context.getString(R.string.my_question2, others) + "\n";
                                }
                                if (!item.getExtro_info().medication.isEmpty()) {
                                    content += context.getString(R.string.my_question3, item.getExtro_info().medication) + "\n";
                                }
                                // A reading that starts with "0" counts as absent. So "0" and
                                // "0.0" are skipped, and so is "0.9", while "6.5" adds a line.
                                if (!item.getExtro_info().recent_bg.startsWith("0")) {
                                    content += context.getString(R.string.my_question4, item.getExtro_info().recent_bg) + "\n";
                                }
                                if (!item.getExtro_info().bg_measure_at.isEmpty()) {
                                    content += context.getString(R.string.my_question5, item.getExtro_info().bg_measure_at) + "\n";

                                }
                                if (!item.getExtro_info().recent_gh.startsWith("0")) {
                                    // Uses the same zero rule as recent_bg. This line also gets "
                                    // %" added before its newline.
                                    content += context.getString(R.string.my_question6, item.getExtro_info().recent_gh) + " %\n";

                                }
                                if (!item.getExtro_info().gh_measure_at.isEmpty()) {
                                    content += context.getString(R.string.my_question7, item.getExtro_info().gh_measure_at) + "\n";

                                }
                                if (!item.getExtro_info().recent_hypoglycemia_num_msg.isEmpty()) {
                                    content += context.getString(R.string.my_question8, item.getExtro_info().recent_hypoglycemia_num_msg) + "\n";

                                }
                                // Only a non-empty text has a trailing newline to drop, so
                                // "A\nB\n" becomes "A\nB". An item with no filled fields keeps an
                                // empty description.
                                if (content.isEmpty()) {
                                    item.description = content;
                                } else {
                                    item.description = content.substring(0, content.length() - 1);
                                }
                            }
                            lists.postValue(data);
                        }
                    }
                });
    }

    /** 我的提问-评价问题：POST /api/mixed/v1/consult/evaluate */
    public void setEvaluate(int id, float levels) {
        ((PostRequest) ViseHttp.POST("api/mixed/v1/consult/evaluate")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("id", "" + id)
                .addParam("evaluate_score", "" + levels))
                .request(new MyCallBack<BaseModel<Object>>() {
                    // The reply is ignored. levels goes out through float-to-string, so 4.5f is
                    // sent as "4.5" and 4f as "4.0".
                    @Override
                    public void onResponse(BaseModel<Object> o) {
                    }
                });
    }
}
