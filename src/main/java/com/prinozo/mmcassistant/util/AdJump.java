/*
 * Routes an ad to an app screen from its type code. The method reads adinfo.getData().getType(),
 * builds an Intent for the matching activity with the extras that screen reads, and starts it.
 * Types 0 and 1 first check the stored "is_login" flag and open LoginActivity when it is false.
 * Types 2 to 4 share HistoryActivity, 5 to 7 share MessegeListActivity, and 8 to 10 open screens
 * with no extras. Any other type leaves the Intent null, so nothing starts.
 */
package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.content.Intent;

import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.model.Adinfo;
import com.prinozo.mmcassistant.ui.analysis.activity.HistoryActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.StepRecordActivity;
import com.prinozo.mmcassistant.activity.measure.CheckMeasureStateActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.ui.home.messege.MessegeListActivity;
import com.prinozo.mmcassistant.activity.yuyuedengji.YuyuedengjiActivity;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.web.WebActivity;

public class AdJump {
    /**
     * adinfo and its getData() result are used without null checks, so both must be non-null.
     */
    public static void setAdJump(Context context, Adinfo adinfo) {
        // Stays null for any type outside 0 to 10; the check before startActivity depends on that.
        Intent intent = null;
        switch (adinfo.getData().getType()) {
            case 0:
                // SPUtils.get returns an Object that is cast to Boolean; the false default means a
                // missing flag counts as logged out.
                if ((Boolean) SPUtils.get(context,"is_login",false)) {
                    String adname = adinfo.getData().getLink();
                    intent = new Intent(context, WebActivity.class);
                    // The ad's link becomes the "url" extra, so WebActivity opens whatever page
                    // the ad carries.
                    intent.putExtra("url", adname);
                    intent.putExtra("isNeedBackListen", false);
                }else {
                    intent=new Intent(context,LoginActivity.class);
                }
                break;
            case 1:
                if ((Boolean) SPUtils.get(context, "is_login", false)) {
                    //预约挂号
                    intent = new Intent(context,YuyuedengjiActivity.class);
                    // Avatar and user id are read as Strings and default to "" when nothing is
                    // stored.
                    intent.putExtra("photo", (String)SPUtils.get(context,"avatar",""));
                    intent.putExtra("id", (String)SPUtils.get(context,"user_id",""));

                } else {
                    //去登陆
                    intent = new Intent(context, LoginActivity.class);
                }
                break;
            case 2://血糖
                    intent = new Intent(context, HistoryActivity.class);
                    // One screen serves three reports, so each int type must stay paired with its
                    // URL: 1 with the sugar report, 2 with the blood pressure report and 3 with
                    // the BMI report.
                    intent.putExtra("type",1);
                intent.putExtra("url",StaticUrls.getSugarReport(context));
                break;
            case 3://血压
                intent = new Intent(context, HistoryActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("url",StaticUrls.getBpReport(context));
                break;
            case 4://体脂
                intent = new Intent(context, HistoryActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("url",StaticUrls.getBmiReport(context));
                break;
            case 5://健康消息
                intent=new Intent(context, MessegeListActivity.class);
                // The category id is passed as a String, not an int, and the title travels with it
                // as "name".
                intent.putExtra("id","2");
                intent.putExtra("name","健康消息");
                break;
            case 6://患教知识
                intent=new Intent(context, MessegeListActivity.class);
                intent.putExtra("id","4");
                intent.putExtra("name","患教知识");
                break;
            case 7://系统消息
                intent=new Intent(context, MessegeListActivity.class);
                intent.putExtra("id","5");
                intent.putExtra("name","系统消息");
                break;
            case 8://检查测量状态
                intent=new Intent(context, CheckMeasureStateActivity.class);
                break;
            case 9://血压测量
                intent=new Intent(context, ManualBloodPressMeasureActivity.class);
                break;
            case 10://运动步数
                intent=new Intent(context, StepRecordActivity.class);
                break;
        }
       // Skips unknown types instead of passing a null Intent to startActivity.
       if(intent!=null){
           context.startActivity(intent);
       }
    }
}
