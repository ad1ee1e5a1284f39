/*
 * Turns a push notification's JSON payload into the screen to open, and starts it. Payloads with
 * "pushroute" are handled only while the stored "is_login" flag is true. Payloads with "type" are
 * handled without that check and refine some types with "mtype". Each branch builds at most one
 * Intent, and a single launch at the end starts it, so a payload that matches no case opens
 * nothing. Route 2 opens no screen and may instead report a finished task through
 * clickCompleteTask, whose replies go through MyACallBack.
 */
package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.PostRequest;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.WelcomeActivity;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.OperateBean;
import com.prinozo.mmcassistant.ui.analysis.activity.HistoryActivity;
import com.prinozo.mmcassistant.activity.measure.ManualWeightMeasureActivity;
import com.prinozo.mmcassistant.ui.doctormailbox.activity.DoctorMaliboxActivity;
import com.prinozo.mmcassistant.activity.measure.CheckMeasureStateActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.ui.home.messege.MessegeListActivity;
import com.prinozo.mmcassistant.ui.personal.AppointmentDetailsActivity;
import com.prinozo.mmcassistant.ui.personal.activity.KinshipActivity;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;

import org.greenrobot.eventbus.EventBus;

public class JPushUtils {
    public static void onNotifyMessageOpened(Context context, String payload) {
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(payload);
        Log.d("ddddd","ddddd"+jsonObject.toString());
        Intent intent = null;
        // "pushroute" wins over "type": a payload carrying both keys is routed only here. If the
        // user is not logged in, intent stays null and nothing is opened.
        if (jsonObject.containsKey("pushroute")) {
            boolean islogin = (boolean) SPUtils.get(context, "is_login", false);
            if (islogin) {
                switch (jsonObject.getInteger("pushroute")) {
                    case 0:
                        //关系查询
                        intent = new Intent(context, KinshipActivity.class);
                        break;
                    // Routes 1 and 3 to 8 all land on the main screen with "goSecondTab" set;
                    // routes 12 and above 15 match no case.
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("goSecondTab", true);
                        break;
                    // Opens no screen: only a "value" of exactly "1" triggers the completion
                    // report, and a missing or other value does nothing.
                    case 2:
                        String value = jsonObject.getString("value");
                        if (value != null) {
                            if (value.equals("1")) {
                                clickCompleteTask();//新任务中心-消息完成上报
                            }
                        }

                        break;
                    case 9:
                        intent = new Intent(context, WebActivity.class);
                        intent.putExtra("title", "用药提醒");
                        intent.putExtra("url", StaticUrls.getMedicReminder(context));
                        break;
                    case 10:
                        intent = new Intent(context, DoctorMaliboxActivity.class);
                        break;
                    case 11:
                        //周报月报
                        int report_id=jsonObject.getIntValue("report_id");
                        intent = new Intent(context, WebActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", StaticUrls.getWeekly(context,report_id));
                        break;
                    case 13://通用跳转
                        intent = new Intent(context, WebActivity.class);
                        intent.putExtra("title", jsonObject.getString("title"));
                        intent.putExtra("url", jsonObject.getString("url"));
                        break;
                    case 14:
                        intent = new Intent(context, WelcomeActivity.class);
                        intent.putExtra("videoId", jsonObject.getInteger("videoId"));

                        break;
                    case 15://医生动态
                        intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", StaticUrls.getCommonPublishActivity(context));
                        intent.putExtra("title", "医生动态");
                        intent.putExtra("isNeedBackListen", true);
                        break;
                }
            }

        } else if (jsonObject.containsKey("type")) {
            // mtype defaults to 0 when the key is absent, so the mtype-based branches below then
            // create no intent for types 2 and 4.
            int type = jsonObject.getInteger("type");
            int mtype = 0;
            if (jsonObject.containsKey("mtype")) {
                mtype = jsonObject.getInteger("mtype");
            }
            // Posted for every "type" payload before the switch, even when no screen ends up being
            // opened.
            EventBus.getDefault().post(new MessageEvent("information_status"));
            switch (type) {
                case 1: {
                    intent = new Intent(context, AppointmentDetailsActivity.class);
                    intent.putExtra("photo", (String) SPUtils.get(context, "avatar", ""));
                    intent.putExtra("id", jsonObject.getString("id"));
                    break;
                }
                case 2: {
                    if (mtype == 1) {
                        intent = new Intent(context, HistoryActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("url", StaticUrls.getSugarReport(context));
                    } else if (mtype == 2) {
                        intent = new Intent(context, HistoryActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("url", StaticUrls.getBpReport(context));
                    } else if (mtype == 3) {
                        intent = new Intent(context, HistoryActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("url", StaticUrls.getBmiReport(context));
                    }
                    break;
                }
                case 3: {
                    // The list id is mtype as text, e.g. mtype 4 gives id "4" and name "患教知识"; any
                    // mtype other than 2, 4 or 5 leaves "name" unset.
                    intent = new Intent(context, MessegeListActivity.class);
                    intent.putExtra("id", "" + mtype);
                    if (mtype == 2) {
                        intent.putExtra("name", "健康消息");
                    } else if (mtype == 4) {
                        intent.putExtra("name", "患教知识");
                    } else if (mtype == 5) {
                        intent.putExtra("name", "系统消息");
                    }
                    break;
                }
                case 5: {
                    intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", jsonObject.getString("title"));
                    intent.putExtra("url", jsonObject.getString("url"));
                    break;
                }
                case 4:
                    if (mtype == 1) {
                        intent = new Intent(context, CheckMeasureStateActivity.class);
                    } else if (mtype == 2) {
                        intent = new Intent(context, ManualBloodPressMeasureActivity.class);
                    } else if (mtype == 3) {
                        intent = new Intent(context, ManualWeightMeasureActivity.class);
                    }
                    break;
            }
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and Android
        // refuses to start an activity from such a context without it.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }


    }

    private static void clickCompleteTask() {
        // The base URL is picked by ENV_TYPE - 1, so ENV_TYPE 1 selects NEW_SERVICE_URLS[0].
        // Failures and error codes are handled by MyACallBack's toasts and re-login logic.
        PostRequest postRequest = ViseHttp.POST("/api/mission/v1/mission/todo-notice-callback").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        postRequest.request(new MyACallBack<OperateBean>() {
            @Override
            public void onResponse(OperateBean data) {
                int status = data.getStatus();
            }

        });
    }
}
