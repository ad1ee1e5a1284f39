package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's offline push manager: hands the logged-in account's push
 * channel to the service (IMCloud), which keeps it.
 */
public class V2TIMOfflinePushManager {
    static final V2TIMOfflinePushManager sInstance = new V2TIMOfflinePushManager();

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        IMCloud.setPushConfig(user, config);
        V2TIMManager.post(callback::onSuccess);
    }
}
