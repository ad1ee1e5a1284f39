/*
 * Loads home-screen data over HTTP with ViseHttp and publishes each result into its own
 * MutableLiveData for observers. Every request is asynchronous, and the callbacks use postValue,
 * which may be called off the main thread and delivers on it. Most requests take the base url from
 * GlobalUrl.NEW_SERVICE_URLS at index ENV_TYPE - 1, so ENV_TYPE 1 selects the first entry; the
 * user-info request indexes by ENV_INDEX instead. Only some failures reach errorResult.
 */
package com.prinozo.mmcassistant.ui.home;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.growingio.android.sdk.collection.GrowingIO;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.activity.LegacyBaseActivity;
import com.prinozo.mmcassistant.model.Adinfo;
import com.prinozo.mmcassistant.model.AuthUserInfo;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.HomeAdAndLocation;
import com.prinozo.mmcassistant.model.HomeMsgList;
import com.prinozo.mmcassistant.model.HomeNewsTab;
import com.prinozo.mmcassistant.model.HomeTabBall;
import com.prinozo.mmcassistant.model.Reminder;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.HashMap;
import java.util.List;

public class HomeViewModel extends ViewModel {

    MutableLiveData<HomeAdAndLocation> homeAdAndLocationMutableLiveData = new MutableLiveData<>();
    MutableLiveData<HomeNewsTab> homeNewsTabMutableLiveData = new MutableLiveData<>();
    /**
     * Receives the failure message from getHomeAdAndLocation and getHomeNewsTab only; the other
     * requests never post here.
     */
    MutableLiveData<String> errorResult = new MutableLiveData<>();
    /**
     * homeTips is filled by getHomeTips and homeTips2 by getNoLoginHomeTips, kept apart so one
     * list doesn't overwrite the other.
     */
    MutableLiveData<List<HomeMsgList.DataBean>> homeTips = new MutableLiveData<>();
    MutableLiveData<List<HomeMsgList.DataBean>> homeTips2 = new MutableLiveData<>();
    MutableLiveData<AuthUserInfo> myuseinfo = new MutableLiveData<>();
    MutableLiveData<Adinfo> adinfoMutableLiveData = new MutableLiveData<>();
    MutableLiveData<Reminder> reminderMutableLiveData = new MutableLiveData<>();
    MutableLiveData<HomeTabBall> homeTabBallMutableLiveData = new MutableLiveData<>();

    /**
     * Requests the home index and passes the stored province, city and district as query
     * parameters when they are present.
     */
    void getHomeAdAndLocation() {
        // The last MainActivity in activityList serves only as the Context for reading the stored
        // location values.
        MainActivity mainActivity = null;
        for (int i = 0; i < LegacyBaseActivity.activityList.size(); i++) {
            LegacyBaseActivity baseActivity = LegacyBaseActivity.activityList.get(i);
            if (baseActivity instanceof MainActivity) {
                mainActivity = (MainActivity) baseActivity;
            }
        }
        String province = (String) SPUtils.get(mainActivity, "province", "");
        String city = (String) SPUtils.get(mainActivity, "city", "");
        String district = (String) SPUtils.get(mainActivity, "district", "");

        // Only non-empty parts are added, e.g. province P, an empty city and district D give
        // {province=P, district=D}.
        HashMap map = new HashMap();
        if (!TextUtils.isEmpty(province)) {
            map.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        if (!TextUtils.isEmpty(district)) {
            map.put("district", district);
        }

        // With no stored location, the same endpoint is called without parameters; both branches
        // post to the same LiveData.
        if (map.size() > 0) {
            GetRequest home = ViseHttp.GET("api/v3/index").addParams(map).baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
            home.request(new MyCallBack<BaseModel<HomeAdAndLocation>>() {
                @Override
                public void onResponse(BaseModel<HomeAdAndLocation> response) {
                    // Only the data part of the BaseModel wrapper reaches observers.
                    homeAdAndLocationMutableLiveData.postValue(response.getData());

                }

                @Override
                public void onMyError(int code, String s) {
                    errorResult.postValue(s);
                }
            });
        } else {
            GetRequest home = ViseHttp.GET("api/v3/index").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
            home.request(new MyCallBack<BaseModel<HomeAdAndLocation>>() {
                @Override
                public void onResponse(BaseModel<HomeAdAndLocation> response) {
                    homeAdAndLocationMutableLiveData.postValue(response.getData());

                }

                @Override
                public void onMyError(int code, String s) {
                    errorResult.postValue(s);
                }
            });
        }

    }

    void getHomeNewsTab() {

        // Fetches the article tab list and posts the parsed response; the full response is also
        // written to the error log under the tag pan.
        GetRequest home = ViseHttp.GET("api/v3/articles/tabs").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        home.request(new MyACallBack<HomeNewsTab>() {

            @Override
            public void onResponse(HomeNewsTab response) {
                homeNewsTabMutableLiveData.postValue(response);
                Log.e("pan", response.toString());

            }

            @Override
            public void onMyError(int code, String s) {
                errorResult.postValue(s);
            }
        });
    }

    void getHomeTips() {

        GetRequest home = ViseHttp.GET("api/v3/notice/msglist").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        home.request(new MyACallBack<HomeMsgList>() {

            @Override
            public void onResponse(HomeMsgList response) {
                // A result is posted only when status is 0 and data is non-null; there is no
                // onMyError override here, so errorResult isn't touched.
                if (response.getStatus() == 0) {
                    if (response.getData() != null) {
                        List<HomeMsgList.DataBean> data = response.getData();

                        homeTips.postValue(data);
                    }

                }

            }
        });
    }

    void getNoLoginHomeTips() {

        // Uses a separate notice endpoint with the same status and null checks as getHomeTips,
        // posting to homeTips2.
        GetRequest home = ViseHttp.GET("/api/v3/notice/list").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        home.request(new MyACallBack<HomeMsgList>() {

            @Override
            public void onResponse(HomeMsgList response) {
                if (response.getStatus() == 0) {
                    if (response.getData() != null) {
                        homeTips2.postValue(response.getData());
                    }

                }

            }
        });
    }

    /**
     * Fetches the auth user info and also reports the user id and birthday to GrowingIO.
     */
    public void Get_User_Info() {

        GetRequest home = ViseHttp.GET("api/auth/user/info").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        home.request(new MyCallBack<BaseModel<AuthUserInfo>>() {

            @Override
            public void onResponse(BaseModel<AuthUserInfo> response) {
                // Posted before the GrowingIO calls, which read info.id and info.bday from the
                // same data.
                myuseinfo.postValue(response.getData());
                GrowingIO.getInstance().setUserId(String.valueOf(response.getData().info.id));
                GrowingIO.getInstance().setPeopleVariable("birthday", response.getData().info.bday);


            }
        });
    }

    void Get_Ad() {

        // Asks for the latest advert with a fixed p_type of 1 and position of 2.
        GetRequest home = ViseHttp.GET("api/v4/advert/last-one/advert")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("p_type", "1")
                .addParam("position", "2");
        home.request(new MyACallBack<Adinfo>() {
            @Override
            public void onResponse(Adinfo response) {
                adinfoMutableLiveData.postValue(response);
            }

            // Errors go only to the MyACallBack handler, not to errorResult; Get_remind and
            // getTabBallConfig do the same.
            @Override
            public void onMyError(int code, String s) {
                super.onMyError(code, s);

            }
        });
    }

    void Get_remind() {

        GetRequest home = ViseHttp.GET("api/mission/v1/mission/remind").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        home.request(new MyACallBack<Reminder>() {
            @Override
            public void onResponse(Reminder response) {
                reminderMutableLiveData.postValue(response);


            }

            @Override
            public void onMyError(int code, String s) {
                super.onMyError(code, s);

            }
        });
    }

    void getTabBallConfig() {


        // Loads the function config and posts it to homeTabBallMutableLiveData.
        GetRequest home = ViseHttp.GET("api/v1/func/config")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        home.request(new MyACallBack<HomeTabBall>() {
            @Override
            public void onResponse(HomeTabBall response) {
                homeTabBallMutableLiveData.postValue(response);
            }

            @Override
            public void onMyError(int code, String s) {
                super.onMyError(code, s);

            }
        });

    }
}
