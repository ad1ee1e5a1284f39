/*
 * Wraps a status, a message and a list of Report entries. Each Report can open WebActivity on a
 * report page built from its own date and hosp_id.
 */
package com.prinozo.mmcassistant.model;

import android.content.Intent;
import android.view.View;

import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.List;

public class MedicalReport {

    public int status;
    public String msg;
    public List<Report> data;

    public static class Report {

        public int id;
        public int hosp_id;
        public String date;
        public String format_date;
        public String hosp_name;

        public void goActivity(View view) {
            Intent intent = new Intent(view.getContext(), WebActivity.class);
            intent.putExtra("isNeedBackListen", true);
            intent.putExtra("title", "我的管理报告");
            // Builds the URL from the host at GlobalUrl.ENV_INDEX, the report path and three query
            // values joined unescaped. For example, date D, hosp_id 12 and token T give
            // host/guanjia/health/report?visit_date=D&hosp_id=12&access-token=T.
            intent.putExtra("url",
                    GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/health/report" + "?"
                            + "visit_date=" + date + "&hosp_id=" + hosp_id + "&access-token=" + SPUtils.get(view.getContext(), "access_token", ""));
            view.getContext().startActivity(intent);
        }
    }
}
