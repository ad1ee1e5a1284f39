/*
 * Receives JPush callbacks. On the command result that carries a vendor push token, it maps the
 * platform code to a display name for logging and stores the token in ThirdPushTokenMgr. It
 * forwards the token to TIM only when the IM login flag is set.
 */
package com.prinozo.mmcassistant.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.push.impush.ThirdPushTokenMgr;

public class MessageService extends JPushMessageReceiver {
    public MessageService() {
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("JPUSHTOKEN", "[onCommandResult] " + cmdMessage);
        // Only command 10000 with a non-null extra bundle is handled; any other command is just
        // logged.
        if (cmdMessage != null && cmdMessage.cmd == 10000 && cmdMessage.extra != null) {
            String pushToken = cmdMessage.extra.getString("token");
            String platFormName = "";
            // The name is used only in the log line; codes outside 1–6 and 8, including 7, log as
            // unkown.
            switch (cmdMessage.extra.getInt("platform")) {
                case 1:
                    platFormName = "小米";
                    break;
                case 2:
                    platFormName = "华为";
                    break;
                case 3:
                    platFormName = "魅族";
                    break;
                case 4:
                    platFormName = "OPPO";
                    break;
                case 5:
                    platFormName = "VIVO";
                    break;
                case 6:
                    platFormName = "ASUS";
                    break;
                case 8:
                    platFormName = "FCM";
                    break;
                default:
                    platFormName = "unkown";
                    break;
            }
            ThirdPushTokenMgr.getInstance().setThirdPushToken(pushToken);
            // When IM is not logged in, the token is only stored in the manager and not sent to
            // TIM here.
            if(CurrentUserInfo.get().sImLogin) {
                ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
            }
            //获取的推送平台的 token
            Log.e("JPUSHTOKEN", "获取到 " + platFormName + " 的token:" + pushToken);
        }
    }

    /**
     * Opening a notification does nothing here.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

}
