/*
 * Loads a consultation thread from the consult/show endpoint, builds a multi-line description for
 * each entry and publishes the whole response through lists. getMark posts the same id to
 * consult/mark and ignores both result and error. The activity must set context before calling
 * getQuestionList; if context is null when the response arrives, nothing is posted.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.activity;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.MyQuestionDetail;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.List;

class MyQuestionDetailViewModel extends ViewModel {
    /**
     * Written with postValue, so the activity's observer receives it on the main thread whatever
     * thread the callback runs on.
     */
    MutableLiveData<MyQuestionDetail> lists = new MutableLiveData<>();
    Context context;
    public void getQuestionList(String id) {
        ViseHttp.GET("api/mixed/v1/consult/show")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("id", id)
                .request(new MyACallBack<MyQuestionDetail>() {
                    @Override
                    public void onResponse(MyQuestionDetail response) {

                        if(context!=null) {
                            List<MyQuestionDetail.DataBean.ListBean> dataBean = response.getData().getList();
                            for (MyQuestionDetail.DataBean.ListBean b : dataBean) {
                                // Each non-empty field adds one formatted line ending in "\n";
                                // empty fields add nothing.
                                String description = "";
                                if (!b.getExtro_info().illness_years_msg.isEmpty())
                                    description += context.getString(R.string.my_question1, b.getExtro_info().illness_years_msg) + "\n";
                                if (b.getExtro_info().other_diseases_msg.size() > 0) {
                                    // The list's toString gives "[a, b]", the brackets are
                                    // stripped to "a, b", and non-empty extra content is added as
                                    // " (content)".
                                    String 其他病症 = b.getExtro_info().other_diseases_msg.toString().replace("[", "").replace("]", "") + (b.getExtro_info().other_diseases_content.isEmpty() ? "" : " (" + b.getExtro_info().other_diseases_content + ")");
                                    description += context.getString(R.string.my_question2, 其他病症) + "\n";
                                }
                                if (!b.getExtro_info().medication.isEmpty())
                                    description += context.getString(R.string.my_question3, b.getExtro_info().medication) + "\n";
                                // Values that start with "0", such as "0", are taken as having no
                                // reading and are skipped; the same rule holds for recent_gh.
                                if (!b.getExtro_info().recent_bg.startsWith("0"))
                                    description += context.getString(R.string.my_question4, b.getExtro_info().recent_bg) + "\n";
                                if (!b.getExtro_info().bg_measure_at.isEmpty())
                                    description += context.getString(R.string.my_question5, b.getExtro_info().bg_measure_at) + "\n";
                                if (!b.getExtro_info().recent_gh.startsWith("0"))
                                    description += context.getString(R.string.my_question6, b.getExtro_info().recent_gh) + " %\n";
                                if (!b.getExtro_info().gh_measure_at.isEmpty())
                                    description += context.getString(R.string.my_question7, b.getExtro_info().gh_measure_at) + "\n";
                                if (!b.getExtro_info().recent_hypoglycemia_num_msg.isEmpty())
                                    description += context.getString(R.string.my_question8, b.getExtro_info().recent_hypoglycemia_num_msg) + "\n";
                                // When no field is present the description is set to an empty
                                // string and no trimming is needed.
                                if (description.isEmpty()) {
                                    b.description = description;
                                    continue;
                                }
                                // Drops the trailing newline, so "A\nB\n" becomes "A\nB".
                                description = description.substring(0, description.length() - 1);
                                b.description = description;
                            }
                            lists.postValue(response);
                        }
                    }

                });
    }
    /**
     * The callbacks are empty, so success or failure changes nothing on screen.
     */
    public void getMark(String id) {
        ViseHttp.POST("api/mixed/v1/consult/mark")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1])
                .addParam("id", id)
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onMyError(int code, String msg) {

                    }
                    @Override
                    public void onResponse(BaseModel<Object> response) {

                    }
                });
    }


}
