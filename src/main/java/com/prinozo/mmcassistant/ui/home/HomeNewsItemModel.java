/*
 * Sends the fragment's two requests and hands the results back to it. getHomeNewsList shows the
 * host activity's progress dialog, fetches one page of ten articles and dismisses the dialog on
 * success or error; on success the page goes to initRecyclerView. getRecomdFollow fetches
 * recommended hospitals for initRecyclerView2 without showing a dialog. Both requests are tagged
 * with the fragment and use the base URL that GlobalUrl.ENV_TYPE selects.
 */
package com.prinozo.mmcassistant.ui.home;

import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.HomeNewsList;
import com.prinozo.mmcassistant.model.RecommondHospitalList;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.HashMap;
import java.util.Map;

public class HomeNewsItemModel extends ViewModel {

    private MainActivity activity;
    private HomeNewsItemFragment homeNewsItemFragment;

    public HomeNewsItemModel(MainActivity activity, HomeNewsItemFragment homeNewsItemFragment) {

        this.activity = activity;
        this.homeNewsItemFragment = homeNewsItemFragment;
    }

    /**
     * Every parameter goes as a string: id 5 on page 2 sends type=5, pageSize=10, page=2,
     * follow=0, recommend=0. The fixed size of 10 matches the fragment's check for a short last
     * page.
     */
    void getHomeNewsList(int id, int page, int follow, int recommend) {
        activity.progressDialog.show();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", id + "");
        paramsMap.put("pageSize", "10");
        paramsMap.put("page", page + "");
        paramsMap.put("follow", follow + "");//是否关注
        paramsMap.put("recommend", recommend + "");//是否推荐
        ViseHttp.GET("api/v3/articles/list")
                .tag(homeNewsItemFragment)
                .addParams(paramsMap)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<HomeNewsList>>() {
                    @Override
                    public void onResponse(BaseModel<HomeNewsList> data) {

                        activity.progressDialog.dismiss();
                        // A null body from getData is passed through; initRecyclerView returns
                        // early on null.
                        homeNewsItemFragment.initRecyclerView(data.getData());

                    }

                    @Override
                    public void onMyError(int code, String desMessage) {

                        // On error only the dialog is dismissed and nothing is passed to the
                        // fragment.
                        activity.progressDialog.dismiss();

                    }
                });
    }

    void getRecomdFollow() {
        ViseHttp.GET("api/v3/articles/recommend/follow")
                .tag(homeNewsItemFragment)
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<RecommondHospitalList>() {
                    @Override
                    public void onResponse(RecommondHospitalList data) {

                        homeNewsItemFragment.initRecyclerView2(data.getData());
                    }
                });
    }
}
