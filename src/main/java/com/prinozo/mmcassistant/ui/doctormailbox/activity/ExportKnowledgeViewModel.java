/*
 * Fetches expert article recommendations, search results for a question and the user's ask quota,
 * and publishes each reply through its own LiveData for the activity to observe. A failed
 * recommendation or search request posts nothing, so the screen stays as it was. A failed quota
 * request falls back to fetching recommendations again.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.model.AskNum;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.QuestionList;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.List;

class ExportKnowledgeViewModel extends ViewModel {

    MutableLiveData<List<QuestionList.Question>> recommendData = new MutableLiveData<>();
    /**
     * Keeps the whole reply rather than only its list, because the activity also reads original_id
     * and link from it.
     */
    MutableLiveData<BaseModel<List<QuestionList.Question>>> askingData = new MutableLiveData<>();
    MutableLiveData<AskNum> askNum = new MutableLiveData<>();

    void getExpertRecommend() {
        ViseHttp.GET("api/health/v1/expert/expert_article_recommend_list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("illness_type", "1")
                .request(new MyCallBack<BaseModel<List<QuestionList.Question>>>() {
                    @Override
                    public void onMyError(int code, String msg) {

                    }

                    @Override
                    public void onResponse(BaseModel<List<QuestionList.Question>> response) {
                        // Uses postValue because the callback may run off the main thread;
                        // observers still receive the value on the main thread.
                        recommendData.postValue(response.getData());
                    }
                });

    }

    void getAskingExpert(String msg) {

        ViseHttp.GET("api/health/v1/expert/asking_expert_article_list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("illness_type", "0")
                .addParam("name", msg)
                .request(new MyCallBack<BaseModel<List<QuestionList.Question>>>() {
                    @Override
                    public void onMyError(int code, String msg) {

                    }

                    @Override
                    public void onResponse(BaseModel<List<QuestionList.Question>> response) {
                        // Each posted reply makes the activity add one more results row.
                        askingData.postValue(response);

                    }
                });
    }

    void getAskNum() {
        ViseHttp.GET("api/mixed/v1/consult/remain")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<AskNum>>() {
                    @Override
                    public void onMyError(int code, String msg) {
                        // Each failed quota fetch requests recommendations again, and each
                        // successful reply adds another type 1 row in the activity.
                        getExpertRecommend();
                    }

                    @Override
                    public void onResponse(BaseModel<AskNum> response) {
                        askNum.postValue(response.getData());
                    }
                });
    }
}
