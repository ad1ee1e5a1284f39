package com.prinozo.mmcassistant.activity.onlineclinic.network;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;

/**
 * Asks for the banners and the followed doctors of the online clinic page side by side and reports
 * once both have ended; a request that fails leaves its field null. The source names no paths for
 * these two requests; OnlineClinicService gives them paths after its own naming.
 */
public class OnlineClinicNetworkHelper {

    public ClinicBannerListResponse mClinicBannerListResponse;
    public ClinicFollowedDoctorResponse mClinicFollowedDoctorResponse;

    private int mPending;

    public void loadData(DataCallback callback) {
        // Cleared first, so a result from an earlier call cannot pass for this one's.
        mClinicBannerListResponse = null;
        mClinicFollowedDoctorResponse = null;
        // One count per request. Each request ends in finish, on success or error, so onResult
        // runs once both are done.
        mPending = 2;
        JsonObject jsonObject = new JsonObject();
        // Both requests get the same body, only the user id.
        jsonObject.addProperty("userId", CurrentUserInfo.get().userId);
        OnlineClinicService service = RetrofitServiceManager.getInstance().create(OnlineClinicService.class);
        service.getClinicBannerList(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mClinicBannerListResponse = response;
                    finish(callback);
                }, error -> finish(callback));
        service.getFollowedDoctor(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mClinicFollowedDoctorResponse = response;
                    finish(callback);
                }, error -> finish(callback));
    }

    private void finish(DataCallback callback) {
        // Only the second request to end reports, whichever one it is.
        if (--mPending == 0) {
            callback.onResult();
        }
    }

    public interface DataCallback {
        void onResult();
    }
}
