/*
 * Builds absolute URLs for web (H5) pages and a few service pages. Each URL joins a host picked by
 * GlobalUrl.ENV_INDEX from GlobalUrl.H5_HOSTS or GlobalUrl.SERVICE_URLS, a fixed path, and query
 * parameters. Most builders append getCommonParams, which reads the stored tokens from SPUtils at
 * call time, so a URL carries the tokens saved when it is built, not ones saved later. Nothing is
 * URL-encoded; every value is inserted as it is.
 */
package com.prinozo.mmcassistant.network.legacy;

import android.content.Context;

import com.prinozo.mmcassistant.util.SPUtils;

public class StaticUrls {

    /**
     * path goes straight between host and '?', so it must not carry its own query; path "/a"
     * yields host + "/a?appId=130001&source_type=2&...".
     */
    public static String getCommonWeb(Context context, String path) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + path + "?" + getCommonParams(context);
    }

    /**
     * 周报
     */
    public static String getWeekly(Context context, int id) {
        // id is added after the common parameters, so the query ends with "&id=" followed by the
        // number.
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/week/report?" + getCommonParams(context) + "&id=" + id;
    }

    /**
     * Same page as the overload above, with no id parameter.
     */
    public static String getWeekly(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/week/report?" + getCommonParams(context);
    }

    /**
     * 用药提醒
     */
    public static String getMedicReminder(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/drug/home?" + getCommonParams(context);
    }

    public static String getSugarReport(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/sugar/seven_day?" + getCommonParams(context);
    }

    public static String getBpReport(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/bp/seven_day?" + getCommonParams(context);
    }

    /**
     * BMI页面日期切换
     */
    public static String getBmiReport(Context context) {
        // Uses SERVICE_URLS rather than H5_HOSTS and places the access_token value in the path,
        // not the query. This path has no leading slash while getMyQuestion's does, so the joined
        // result depends on how each SERVICE_URLS entry ends.
        return GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX] + "MMCUser/HeightWeight/hwHistory/" + SPUtils.get(context, "access_token", "");
    }

    /**
     * 步数页面日期切换
     */
    public static String getWalkReport(Context context) {
        return GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX] + "MMCUser/HeightWeight/mHistory/" + SPUtils.get(context, "access_token", "");
    }

    /**
     * 血压测量结果分析
     */
    public static String getBpResult(Context context, int id) {
        // id and type=2 come first, and the trailing '&' joins them to the common parameters;
        // getBgResult follows the same layout.
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/new/report/measures/bp?id=" + id + "&type=2&" + getCommonParams(context);
    }

    /**
     * 血糖测量结果分析
     */
    public static String getBgResult(Context context, int id) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/new/report/measures/bg?id=" + id + "&type=2&" + getCommonParams(context);
    }

    /**
     * BMI测量结果分析
     */
    public static String getBmiResult(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/new/report/measures/bmi?" + getCommonParams(context);
    }

    /**
     * 历史就诊
     */
    public static String getHistoryVisit(Context context, int reportId) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/new/report/his/vist?reportId=" + reportId + "&" + getCommonParams(context);
    }

    public static String getCommonParams(Context context) {
        // Reads two different keys: access_token fills access-token, and new_access_token fills
        // authorization. Each falls back to the given default when unset. With tokens t1 and t2
        // the result is appId=130001&source_type=2&access-token=t1&authorization=t2.
        return "appId=130001&source_type=2&access-token=" + SPUtils.get(context, "access_token", "") + "&authorization=" + SPUtils.get(context, "new_access_token", "");
    }

    /**
     * 我咨询的问题
     */
    public static String getMyQuestion(Context context) {
        // Passes the token under the query name access_token (underscore), not the access-token
        // name used by getCommonParams.
        return GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX] + "/v2/question?access_token=" + SPUtils.get(context, "access_token", "");
    }

    /**
     * 运动步数
     */
    public static String getStep(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/new/report/measures/step?" + getCommonParams(context);
    }

    /**
     * 到院次数和就诊医院
     */
    public static String getHisSum(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/new/report/his/sum?" + getCommonParams(context);
    }

    /**
     * 风险评估
     */
    public static String getRiskAssess(Context context) {
        // Adds the stored user_id ahead of the common parameters.
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/risk/assess?userId=" + SPUtils.get(context, "user_id", "") + "&" + getCommonParams(context);
    }

    /**
     * 血糖低血糖风险评估
     */
    public static String getBeforeReport(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/before/report?" + getCommonParams(context);
    }

    public static String getBloodReport(Context context, int id) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/blood/report?reportId=" + id + "&" + getCommonParams(context);
    }

    /**
     * 血压图谱
     */
    public static String getBpAtlas(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/bp/atlas?" + getCommonParams(context);
    }

    /**
     * 血糖趋势
     */
    public static String getTrendStat(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/trend/stat?" + getCommonParams(context);
    }

    public static String getSugarWeekReport(Context context, int id) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/sugar/report?reportId=" + id + "&" + getCommonParams(context);
    }

    /**
     * 用药汇总
     */
    public static String getDrugExcel(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/drug/excel?" + getCommonParams(context);
    }

    /**
     * 发现食谱
     */
    public static String getCookbookRecipes(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/cookbook/recipes?" + getCommonParams(context);
    }

    public static String getCommonPublishActivity(Context context) {
        // This and the next four builders add appName and appVersion after the common parameters;
        // both values are literals here, not read at run time.
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/common/publish/activity?" + getCommonParams(context) + "&appName=android_guanjia&appVersion=4.8.8";
    }

    public static String getCommonPublishDoctor(Context context, String doc_id) {
        // doc_id is the last parameter and is appended without encoding.
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/common/publish/doctor?" + getCommonParams(context) + "&appName=android_guanjia&appVersion=4.8.8&doc_id=" + doc_id;
    }

    public static String getUserInfoCollect(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/user/info/collect?" + getCommonParams(context) + "&appName=android_guanjia&appVersion=4.8.8";
    }

    public static String getUserInfoGoal(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/user/info/goal?" + getCommonParams(context) + "&appName=android_guanjia&appVersion=4.8.8";
    }

    public static String getPrizes(Context context) {
        // Points at a static .html file under /static/guanjia/prizes, unlike the route-style paths
        // used elsewhere.
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/static/guanjia/prizes/rank-list.html?" + getCommonParams(context) + "&appName=android_guanjia&appVersion=4.8.8";
    }

    public static String getPrizesHome(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/static/guanjia/prizes/pricezs_home.html?" + getCommonParams(context) + "&appName=android_guanjia&appVersion=4.8.8";
    }

    public static String getHomeGift(Context context) {
        return GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/china_life_sugar/home/gift?" + getCommonParams(context);
    }
}
