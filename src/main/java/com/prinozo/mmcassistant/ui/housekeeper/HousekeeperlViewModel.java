/*
 * Home-screen data source that fires REST calls through ViseHttp and publishes each result into
 * its own MutableLiveData for the fragment to observe. Every request method builds a GET or POST
 * on a relative path and picks a base URL from GlobalUrl.NEW_SERVICE_URLS, indexed either by
 * ENV_INDEX or by ENV_TYPE - 1. It then hands the request a callback that calls postValue, so the
 * request can finish off the main thread and the value still reaches observers on it. MyCallBack
 * responses arrive wrapped in BaseModel and are unwrapped with getData(); MyACallBack responses
 * arrive as the payload itself. The methods are independent and can be called in any order.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.model.AskNum;
import com.prinozo.mmcassistant.model.AuthUserInfo;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.InfoReport;
import com.prinozo.mmcassistant.model.IntModel;
import com.prinozo.mmcassistant.model.M90AdvertInfo;
import com.prinozo.mmcassistant.model.MapInfo;
import com.prinozo.mmcassistant.model.MenuBean;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.NoviceIndexModel;
import com.prinozo.mmcassistant.model.NoviceStatusModel;
import com.prinozo.mmcassistant.model.ProperServiceBean;
import com.prinozo.mmcassistant.model.RwInfo;
import com.prinozo.mmcassistant.model.TargetInfo;
import com.prinozo.mmcassistant.model.VideoIntroduction;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import org.greenrobot.eventbus.EventBus;

public class HousekeeperlViewModel extends ViewModel {
    /**
     * Stored but not used by any request below. Those requests rely on GlobalUrl and, for the
     * login redirect, on App.sApp.
     */
    Context context;
    MutableLiveData<RwInfo> rwInfo = new MutableLiveData<>();
    MutableLiveData<TargetInfo> targetInfoMutableLiveData = new MutableLiveData<>();
    /**
     * Holds only the flag field of the basic-check response, not the whole IntModel as isGuoShou
     * does.
     */
    MutableLiveData<Integer> basicCheck = new MutableLiveData<>();
    MutableLiveData<MapInfo> mapInfoMutableLiveData = new MutableLiveData<>();
    MutableLiveData<InfoReport> infoReportMutableLiveData = new MutableLiveData<>();
    MutableLiveData<M90AdvertInfo> adMutableLiveData = new MutableLiveData<>();
    MutableLiveData<IntModel> isGuoShou = new MutableLiveData<>();
    MutableLiveData<AuthUserInfo> authUserInfoMutableLiveData = new MutableLiveData<>();
    MutableLiveData<MenuBean> menuMutableLiveData = new MutableLiveData<>();
    MutableLiveData<ProperServiceBean> properServiceMutableLiveData = new MutableLiveData<>();
    MutableLiveData<NoviceStatusModel> noviceStatusMutableLiveData = new MutableLiveData<>();
    MutableLiveData<NoviceIndexModel> noviceIndexMutableLiveData = new MutableLiveData<>();
    MutableLiveData<String> noviceSaveMutableLiveData = new MutableLiveData<>();
    MutableLiveData<AskNum> askNum = new MutableLiveData<>();
    MutableLiveData<VideoIntroduction> videoIntroductionMutableLiveData = new MutableLiveData<>();

    /**
     * Because the constructor takes a Context, the default no-argument ViewModel factory cannot
     * create this class; a factory must supply the context.
     */
    public HousekeeperlViewModel(Context context) {
        this.context = context;
        // mText is declared below with no initializer, so its position after the constructor does
        // not reset the value set here.
        mText = new MutableLiveData<>();
        mText.setValue("This is notifications fragment");
    }

    private MutableLiveData<String> mText;

    public LiveData<String> getText() {
        return mText;
    }

    // 获取用户信息
    public void Get_User_Info() {
        // This base URL is indexed by ENV_INDEX, while most other requests here use ENV_TYPE - 1.
        // Keep the same choice per endpoint when adding requests.
        GetRequest getRequest = (GetRequest) ViseHttp.GET("api/auth/user/info").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);

        getRequest.request(new MyCallBack<BaseModel<AuthUserInfo>>() {
            @Override
            public void onResponse(BaseModel<AuthUserInfo> authUserInfoBaseModel) {
                // Posts whatever getData() returns, so observers may receive null if the envelope
                // carries no data.
                authUserInfoMutableLiveData.postValue(authUserInfoBaseModel.getData());
            }
        });
    }

    public void getCustomer() {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("/api/v4/customer").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        getRequest.request(new MyACallBack<ProperServiceBean>() {
            @Override
            public void onResponse(ProperServiceBean properServiceBean) {
                properServiceMutableLiveData.postValue(properServiceBean);
            }
        });
    }

    void getProgress() {
        // ENV_TYPE is treated as one-based here: ENV_TYPE 1 selects element 0 of NEW_SERVICE_URLS.
        GetRequest getRequest = (GetRequest) ViseHttp.GET("api/mission/v1/mission/progress").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        getRequest.request(new MyACallBack<RwInfo>() {
            @Override
            public void onResponse(RwInfo rwInfo1) {
                rwInfo.postValue(rwInfo1);
            }

            @Override
            public void onMyError(int errorCode, String errorMsg) {
                // Overrides that only call super keep the inherited error handling, and the
                // LiveData keeps its previous value on failure.
                super.onMyError(errorCode, errorMsg);
            }
        });
    }

    void getTarget(int typet) {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("/api/mission/v1/user/index/target").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        // The int is sent as a string query parameter, so typet 2 becomes privilege_status=2.
        getRequest.addParam("privilege_status", typet + "");
        getRequest.request(new MyACallBack<TargetInfo>() {
            @Override
            public void onResponse(TargetInfo rwInfo1) {
                targetInfoMutableLiveData.postValue(rwInfo1);
            }

            @Override
            public void onMyError(int errorCode, String errorMsg) {
                super.onMyError(errorCode, errorMsg);
            }
        });
    }

    void getBasicCheck() {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("api/mission/v1/user/basic/check/v2").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        getRequest.request(new MyCallBack<BaseModel<IntModel>>() {
            @Override
            public void onResponse(BaseModel<IntModel> intModelBaseModel) {
                // The response must carry data, because flag is read from it directly before
                // posting.
                basicCheck.postValue(intModelBaseModel.getData().flag);
            }

            @Override
            public void onMyError(int errorCode, String errorMsg) {
                // Every error from this check, whatever its code, logs the user out. Stored
                // preferences are cleared, a "login_nvalid" event is broadcast, and the login
                // screen is opened.
                SPUtils.clear(App.sApp);
                EventBus.getDefault().post(new MessageEvent("login_nvalid"));
                Intent intent = new Intent(App.sApp, LoginActivity.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isBackHome", false);
                App.sApp.startActivity(intent);
            }
        });
    }

    public void getAdvert() {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("api/v4/advert/last-one/advert").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        // The advert to fetch is selected only by these two fixed query values.
        getRequest.addParam("p_type", "1");
        getRequest.addParam("position", "5");
        getRequest.request(new MyACallBack<M90AdvertInfo>() {
            @Override
            public void onResponse(M90AdvertInfo m90AdvertInfo) {
                adMutableLiveData.postValue(m90AdvertInfo);
            }

            @Override
            public void onMyError(int errorCode, String errorMsg) {
                super.onMyError(errorCode, errorMsg);
            }
        });
    }

    public void getMenu() {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("/api/v4/menu").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        getRequest.request(new MyACallBack<MenuBean>() {
            @Override
            public void onResponse(MenuBean menuBean) {
                menuMutableLiveData.postValue(menuBean);
            }

            @Override
            public void onMyError(int errorCode, String errorMsg) {
                super.onMyError(errorCode, errorMsg);
            }
        });
    }


    public void getUserProgress() {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("api/mission/v1/user/progress").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        getRequest.request(new MyACallBack<MapInfo>() {
            @Override
            public void onResponse(MapInfo mapInfo) {
                // Logs the full toString() of the progress at error level on every success.
                Log.e("ppp", mapInfo.toString());
                mapInfoMutableLiveData.postValue(mapInfo);
                // The same MapInfo also goes out as a "start_moving" event. postValue delivers to
                // LiveData observers later on the main thread, so an EventBus subscriber cannot
                // assume mapInfoMutableLiveData already holds this value.
                EventBus.getDefault().post(new MessageEvent("start_moving", mapInfo));
            }

            @Override
            public void onMyError(int errorCode, String errorMsg) {
                super.onMyError(errorCode, errorMsg);
            }
        });
    }


    public void postMission(String mission_id) {
        PostRequest postRequest = (PostRequest) ViseHttp.POST("/api/mission/v1/user/mission/operate/check").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        postRequest.addParam("mission_id", mission_id);
        // Fire-and-forget: a successful reply is ignored, and only the inherited error handling
        // reacts to failure.
        postRequest.request(new MyACallBack<String>() {
            @Override
            public void onMyError(int errorCode, String errorMsg) {
                super.onMyError(errorCode, errorMsg);
            }

            @Override
            public void onResponse(String authUserInfoBaseModel) {
            }
        });
    }

    public void postEventSync() {
        // Unix time in whole seconds, made by integer division of milliseconds; for example 12345
        // ms gives "12".
        String timestamp = System.currentTimeMillis() / 1000L + "";
        PostRequest postRequest = (PostRequest) ViseHttp.POST("api/auth/event/sync").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        postRequest.addParam("event", "informed");
        postRequest.addParam("time", timestamp);
        // Reports the "informed" event with its timestamp; nothing is done with the reply.
        postRequest.request(new MyCallBack<BaseModel<Object>>() {
            @Override
            public void onResponse(BaseModel<Object> authUserInfoBaseModel) {

            }
        });
    }

    public void getReport() {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("api/mission/v1/user/index/report").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);

        getRequest.request(new MyACallBack<InfoReport>() {
            @Override
            public void onResponse(InfoReport infoReport) {
                Log.e("ppp", infoReport.toString());
                infoReportMutableLiveData.postValue(infoReport);
            }

            @Override
            public void onMyError(int errorCode, String errorMsg) {
                super.onMyError(errorCode, errorMsg);
            }
        });
    }

    public void checkService() {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("api/mission/v1/user/check/service").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);

        getRequest.request(new MyCallBack<BaseModel<IntModel>>() {
            @Override
            public void onResponse(BaseModel<IntModel> intModelBaseModel) {
                // Unlike getBasicCheck, this posts the whole IntModel, so observers read flag
                // themselves.
                isGuoShou.postValue(intModelBaseModel.getData());
            }
        });
    }

    public void getNoviceStatus() {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("/api/activity/v1/novice/activity/status").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);

        getRequest.request(new MyCallBack<BaseModel<NoviceStatusModel>>() {
            @Override
            public void onResponse(BaseModel<NoviceStatusModel> statusModelBaseModel) {
                // No error override: failures fall to MyCallBack's default, and
                // noviceStatusMutableLiveData is left unchanged.
                noviceStatusMutableLiveData.postValue(statusModelBaseModel.getData());
            }
        });
    }


    public void getNoviceIndex() {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("/api/activity/v1/novice/activity/index").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);

        getRequest.request(new MyCallBack<BaseModel<NoviceIndexModel>>() {
            @Override
            public void onResponse(BaseModel<NoviceIndexModel> noviceIndexModelBaseModel) {
                noviceIndexMutableLiveData.postValue(noviceIndexModelBaseModel.getData());
            }
        });
    }

    public void saveNoviceActivity() {
        // POST with no parameters; the server's string reply is forwarded to
        // noviceSaveMutableLiveData.
        PostRequest postRequest = (PostRequest) ViseHttp.POST("/api/activity/v1/novice/activity/save").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);

        postRequest.request(new MyCallBack<BaseModel<String>>() {
            @Override
            public void onResponse(BaseModel<String> stringBaseModel) {
                noviceSaveMutableLiveData.postValue(stringBaseModel.getData());
            }
        });
    }

    /***
     * 提问余额
     */
    void getAskNum() {
        GetRequest getRequest = (GetRequest) ViseHttp.GET("api/mixed/v1/consult/remain").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        getRequest.request(new MyCallBack<BaseModel<AskNum>>() {
            @Override
            public void onResponse(BaseModel<AskNum> stringBaseModel) {
                askNum.postValue(stringBaseModel.getData());
            }

            // Overriding without calling super also bypasses the inherited error handling, so a
            // failed query leaves askNum at its last value.
            @Override
            public void onMyError(int errorCode, String errorMsg) {
                // errors are ignored here
            }
        });
    }

    void getVideoData() {
        // Only success is handled here; errors go to MyACallBack's default handling.
        GetRequest getRequest = (GetRequest) ViseHttp.GET("api/v4/video").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        getRequest.request(new MyACallBack<VideoIntroduction>() {
            @Override
            public void onResponse(VideoIntroduction authUserInfoBaseModel) {
                videoIntroductionMutableLiveData.postValue(authUserInfoBaseModel);
            }
        });
    }
}
