/*
 * Turns clicks and requests from the chat screens into screen changes for one host activity. Most
 * callbacks build an H5 address from a base host plus query parameters and open it in
 * WebViewActivity; a few start a native activity or a dialog instead. Context for the current
 * conversation (doctor id and account, group id, department id, patient id) is stored through
 * setters and read back later when addresses are built. Those setters must run before the matching
 * callbacks, or the addresses carry 0 or the text null. Several addresses append the current
 * user's access token, and in the report and survey paths isOwnH5Host limits this to the app's own
 * hosts.
 */
package com.prinozo.mmcassistant.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegate;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataHelper;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomHealthRecordsMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomHealthRiskAssessmentMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMealCheckinFinishBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomServicePackageArticlesMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomServicePackageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTeachingArticlesMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomVideoMessageBean;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.activity.legacyplayer.PortraitVideoActivity;
import com.prinozo.mmcassistant.activity.measure.main.CeliangFragment;
import com.prinozo.mmcassistant.activity.photoview.PhotoViewActivity;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.util.ActivityContext;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.List;

/**
 * Each instance is bound to one FragmentActivity and one conversation; every field keeps its
 * default of 0 or null until a setter or the constructor fills it.
 */
public class IMDataDelegateImpl implements IMDataDelegate {
    /**
     * Launch context for every jump and startActivity here. gotoFeedback is the exception: it uses
     * the current foreground activity instead.
     */
    private FragmentActivity mActivity;
    private int mDoctorId;
    private String mDoctorIm;
    /**
     * Read only by openSurvey, which passes it along with the survey address.
     */
    private String mGroupId;
    private int mDeptId;
    private int mPatientId;

    public IMDataDelegateImpl(FragmentActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public int getUserId() {
        // Reads the signed-in user on every call instead of caching it, so it follows account
        // changes.
        return CurrentUserInfo.get().userId;
    }

    @Override
    public void setDoctorId(int docId, String docIm) {
        mDoctorId = docId;
        // mDoctorIm is later placed in the toAccount parameter of sendHealthReport's address.
        mDoctorIm = docIm;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public void setDeptId(int deptId) {
        this.mDeptId = deptId;
    }

    @Override
    public int getDeptId() {
        return mDeptId;
    }

    public void setPatientId(int patientId) {
        this.mPatientId = patientId;
    }

    @Override
    public int getPatientId() {
        return mPatientId;
    }

    @Override
    public void onMessageClick(TUIMessageBean msg) {
        // The dispatch uses an instanceof chain, so the first matching branch handles a subclass
        // of a listed type. Message types not listed here are ignored.
        if (msg instanceof CustomServicePackageMessageBean) {
            Log.d("IMLOG", "MessageAdapter: "
                    + "onMessageClick:CustomServicePackage");
            CustomServicePackageMessageBean custom = (CustomServicePackageMessageBean) msg;
            // Goes through checkServicePackage, so the click both opens the detail page and
            // records the analytics event.
            checkServicePackage(custom.bean.businessData.service_package_id,
                    custom.bean.businessData.service_package_opened_id);
        } else if (msg instanceof CustomMealCheckinFinishBean) {
            CustomMealCheckinFinishBean custom = (CustomMealCheckinFinishBean) msg;
            openWeb(custom.bean.businessData.link, "居家管理");
        } else if (msg instanceof CustomTeachingArticlesMessageBean) {
            CustomTeachingArticlesMessageBean custom = (CustomTeachingArticlesMessageBean) msg;
            openWeb(custom.bean.articleLink, "推荐文章");
        } else if (msg instanceof CustomHealthRecordsMessageBean) {
            CustomHealthRecordsMessageBean custom = (CustomHealthRecordsMessageBean) msg;
            // Goes through checkHealthRecord, which builds its own host and adds the access token.
            checkHealthRecord(custom.bean.businessData.packageId);
        } else if (msg instanceof CustomHealthRiskAssessmentMessageBean) {
            CustomHealthRiskAssessmentMessageBean custom = (CustomHealthRiskAssessmentMessageBean) msg;
            // Risk assessments are the only message type here opened with the full-screen flag set
            // to true.
            openFullScreenWeb(custom.bean.businessData.url, "健康风险评估");
        } else if (msg instanceof CustomServicePackageArticlesMessageBean) {
            CustomServicePackageArticlesMessageBean custom = (CustomServicePackageArticlesMessageBean) msg;
            openWeb(custom.bean.businessData.article_link, "居家管理");
        } else if (msg instanceof CustomVideoMessageBean) {
            CustomVideoMessageBean custom = (CustomVideoMessageBean) msg;
            String videoUrl = custom.bean.businessData.playUrl;
            openVideo(videoUrl);
        }
    }

    @Override
    public void refundGotoDoctor() {
        WebViewActivity.jump(mActivity, ServerUrl.getH5Url("/zz/doctors"), "安和慢病专家", false);
    }

    @Override
    public void sendHealthReport() {
        WebViewActivity.jump(mActivity,
                ServerUrl.getH5Url("/inspect_report/index?scene=im&docId=" + mDoctorId + "&toAccount=" + mDoctorIm),
                "我的报告", false);
    }

    @Override
    public void sendConsultationRecord() {
        // IMDataHelper.sCurrentStatus is static state shared with the chat module. The method
        // returns without opening anything when that state is null or has no consulting
        // performance id.
        if (IMDataHelper.sCurrentStatus == null) {
            return;
        }
        if (IMDataHelper.sCurrentStatus.consulting_performance_id == 0) {
            return;
        }
        WebViewActivity.jump(mActivity,
                ServerUrl.getH5Url("/my/consultation?scene=im&performanceId=" + IMDataHelper.sCurrentStatus.consulting_performance_id + "&docId=" + mDoctorId),
                "我的问诊", false);
    }

    @Override
    public void checkConsultationRecord(int performanceId) {
        WebViewActivity.jump(mActivity,
                ServerUrl.getH5Url("/my/consultationDetail?scene=im&id=" + performanceId),
                "问诊详情", false);
    }

    @Override
    public void checkDiagnosis(int performanceId) {
        WebViewActivity.jump(mActivity,
                ServerUrl.getH5Url("/consultation/result?performanceId=" + performanceId),
                "诊断小结", false);
    }

    @Override
    public void checkHealthRecord(int packageId) {
        // The host is taken from GlobalUrl.H5_HOSTS at ENV_INDEX rather than from
        // ServerUrl.getH5Url. For example, packageId 7 gives host +
        // "/ihecMiniwechat/healthInfo?token=…&source=zzApp-servicePackage&packageId=7".
        String url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/ihecMiniwechat/healthInfo?"
                + "token=" + CurrentUserInfo.get().newAccessToken
                + "&source=zzApp-servicePackage&packageId=" + packageId;
        WebViewActivity.jump(mActivity, url, "健康档案", false);
    }

    @Override
    public void checkServicePackage(int goodsId, int servicePackageOpenId) {
        WebViewActivity.jump(mActivity, ServerUrl.getH5Url("/shop/detail?id=" + goodsId + "&scene=IM&openPackageId=" + servicePackageOpenId),
                "服务包详情页", false);
        // The event is logged after the page is launched and uses mDoctorId, which is 0 if
        // setDoctorId was never called.
        LogTracker.logCheckPack("im", mDoctorId, goodsId, servicePackageOpenId);
    }

    @Override
    public void openWeb(String url, String title) {
        WebViewActivity.jump(mActivity, url, title, false);
    }

    @Override
    public void openFullScreenWeb(String url, String title) {
        WebViewActivity.jump(mActivity, url, title, true);
    }

    @Override
    public void openVideo(String url) {
        Intent intent = new Intent(mActivity, PortraitVideoActivity.class);
        // The address is passed to the player under the extra key "url".
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
    }

    @Override
    public void startWenzhen() {
        LogTracker.logGoConsul("im");
        WebViewActivity.jump(mActivity,
                ServerUrl.getH5Url("/consultation/order?docId=" + mDoctorId + "&scene=im"),
                "在线问诊", false);
    }

    @Override
    public void openDoctorDetail(String doctorId) {
        // The argument is an IM account, not a numeric id. The server maps it to a relation_key
        // and relation_value pair.
        JsonObject object = new JsonObject();
        object.addProperty("account", doctorId);
        RetrofitServiceManager.getInstance()
                .create(IMService.class)
                .getDoctorId(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    Log.d("IMLOG", "getDoctorId result");
                    // Accounts whose relation_key is ai_health_manager are not opened as doctor
                    // pages.
                    if (!TextUtils.isEmpty(result.relation_key)
                            && result.relation_key.equals("ai_health_manager")) {
                        return;
                    }

                    try {
                        // relation_value must parse as an int. A non-numeric value throws, the
                        // exception is caught, and no page opens.
                        int did_int = Integer.parseInt(result.relation_value);
                        DoctorMainActivity.jump(mActivity, did_int);
                    } catch (Exception e) {

                    }
                }, throwable -> {

                });
    }

    @Override
    public void gotoFeedback() {
        // The dialog needs a support FragmentManager, so nothing is shown when the top activity is
        // not a FragmentActivity.
        Activity activity = ActivityContext.getInstance().getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            ImFeedbackDialog feedbackDialog = new ImFeedbackDialog();
            feedbackDialog.showDialog(fragmentActivity.getSupportFragmentManager());
        }
    }

    @Override
    public void gotoGroupMemberPage(String groupId) {
        String url = ServerUrl.getH5Url("/im/groupMembers?groupId=" + groupId);
        WebViewActivity.jump(mActivity, url, "聊天信息", false);
    }

    @Override
    public void openImageView(List<String> imageList) {
        if (imageList == null) {
            return;
        }

        // The viewer always opens at the first image. A null or empty list opens nothing.
        if (imageList.size() > 0) {
            PhotoViewActivity.jump(mActivity, 0, imageList);
        }
    }

    @Override
    public void onClickUrlInTextMessage(String url) {
        // Links tapped inside text messages open with an empty title.
        WebViewActivity.jump(mActivity, url, "", false);
    }

    @Override
    public void gotoCeliangshuju(String patientId) {
        // A null or empty patientId opens nothing, and the same guard appears in the goto methods
        // below.
        if (TextUtils.isEmpty(patientId)) {
            return;
        }

        WebViewActivity.jump(mActivity,
                ServerUrl.getOldH5Url("/docWorkRoom/measurementRecord?source=patientApp&patient_id=" + patientId
                        + "&authorization=" + CurrentUserInfo.get().newAccessToken),
                "测量数据", false);
    }

    @Override
    public void gotoWodebaogao(String patientId) {
        if (TextUtils.isEmpty(patientId)) {
            return;
        }

        WebViewActivity.jump(mActivity,
                ServerUrl.getH5Url("/inspect_report/index?scene=my&user_id=" + patientId),
                "我的报告", false);
    }

    @Override
    public void gotoJujiaguanlijilu(String patientId, int deptId) {
        if (TextUtils.isEmpty(patientId)) {
            return;
        }

        WebViewActivity.jump(mActivity,
                ServerUrl.getH5Url("/cookbook/homeRecordNew?dept_id=" + deptId
                    + "&user_id=" + patientId + "&is_patient_platform=1"),
                "居家管理记录", false);
    }

    @Override
    public void gotoRizhouyuebao(int deptId) {
        // deptId is sent as given, so 0 is passed through if the caller has none.
        WebViewActivity.jump(mActivity,
                ServerUrl.getH5Url("/report/list?dept_id=" + deptId),
                "日/周/月报",false);
    }

    @Override
    public void gotoGroupNotice(String patientId) {
        if (TextUtils.isEmpty(patientId)) {
            return;
        }

        // The argument value is placed in the groupId query parameter.
        WebViewActivity.jump(mActivity,
                ServerUrl.getH5Url("/groups/notice?isPatient=1&groupId=" + patientId),
                "群公告", false);
    }

    @Override
    public void gotoMeasureData(String model, int userId, int deptId) {
        if (TextUtils.isEmpty(model)) {
            return;
        }

        String target_type = model;
        // These three models share one list page, which takes deptId as indicator_group_id; the
        // model itself is not sent.
        if (model.equals("sleep")
                || model.equals("posture")
                || model.equals("urine_ketone")) {
            String url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/docWorkRoom/otherDetailList?"
                    + "user_id=" + userId + "&indicator_group_id=" + deptId
                    + "&is_patient_platform=1";
            WebViewActivity.jump(mActivity, url, "测量详情", false);
            return;
        }

        // Renames some models to the tab key expected by the record page, for example "weight"
        // becomes active=body_tz. Any other model, such as "blood_sugar", is passed through
        // unchanged.
        if (model.equals("exercise")) {
            target_type = "step";
        } else if (model.equals("weight")) {
            target_type = "body_tz";
        } else if (model.equals("body_sign")) {
            target_type = "whr";
        } else if (model.equals("blood_fat")) {
            target_type = "bloodfat";
        }

        String url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/docWorkRoom/measurementRecord?source=patientApp"
                       + "&active=" + target_type + "&patient_id=" + userId
                       + "&authorization=" + CurrentUserInfo.get().newAccessToken;
        WebViewActivity.jump(mActivity, url, "测量数据记录", false);
    }

    @Override
    public void openAIReport(String url) {
        if (url == null) {
            return;
        }

        // Picks the joiner for the extra parameter. For example, "…/r?d=1" gets "&authorization=…"
        // appended, while "…/r" gets "?authorization=…".
        String separator = "?";
        if (url.contains("?")) {
            separator = "&";
        }

        // The token is added only when isOwnH5Host matches. Other hosts receive the address
        // unchanged.
        String realUrl = isOwnH5Host(url) ? url + separator + "authorization=" + CurrentUserInfo.get().newAccessToken : url;
        WebViewActivity.jump(mActivity, realUrl, "今日小结", false);
    }

    @Override
    public void openCustomMonthReport(String url, String customMessageTitle) {
        if (url == null) {
            return;
        }

        String separator = "?";
        if (url.contains("?")) {
            separator = "&";
        }

        // Same construction as openAIReport, but the page title comes from the message.
        String realUrl = isOwnH5Host(url) ? url + separator + "authorization=" + CurrentUserInfo.get().newAccessToken : url;
        WebViewActivity.jump(mActivity, realUrl, customMessageTitle, false);
    }

    @Override
    public void openSurvey(String url) {
        if (url == null) {
            return;
        }

        // Always appends is_look=false and channel=patient. The token parameter is added between
        // them only for the app's own hosts.
        String realUrl = url + "&is_look=false"
                + (isOwnH5Host(url) ? "&token=" + CurrentUserInfo.get().newAccessToken : "")
                + "&channel=patient";
        // Uses the IM-group variant of the web jump so the survey page receives mGroupId.
        WebViewActivity.jumpWithImGroupId(mActivity, realUrl, "问卷", mGroupId);
    }

    /**
     * Compares hosts case-insensitively against the three H5 bases: the env-indexed host,
     * ServerUrl.getH5Url and getOldH5Url. An address with no host, such as a bare path, returns
     * false.
     */
    private boolean isOwnH5Host(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX]).getHost())
                || host.equalsIgnoreCase(Uri.parse(ServerUrl.getH5Url("")).getHost())
                || host.equalsIgnoreCase(Uri.parse(ServerUrl.getOldH5Url("")).getHost());
    }

    @Override
    public void jumpToMeasure(String typeId, int deptId, String date) {
        if (TextUtils.isEmpty(typeId)) {
            return;
        }

        // Water, weight or bodyfat, and whr open a native measuring grid with a fixed index plus
        // the date. Food and exercise open full-screen web pages. Any other typeId does nothing.
        if (typeId.equals("water")) {
            CeliangFragment.onClickGrid(mActivity, 12, date);
        } else if (typeId.equals("weight") || typeId.equals("bodyfat")) {
            CeliangFragment.onClickGrid(mActivity, 4, date);
        } else if (typeId.equals("food")) {
            // When date is empty, the date parameter is left out entirely rather than sent blank.
            if (!TextUtils.isEmpty(date)) {
                WebViewActivity.jump(mActivity,
                        ServerUrl.getH5Url("/cookbook/addNew?userId="
                                + CurrentUserInfo.get().userId + "&deptId=" + deptId + "&date=" + date),
                        "饮食打卡", true);
            } else {
                WebViewActivity.jump(mActivity,
                        ServerUrl.getH5Url("/cookbook/addNew?userId="
                                + CurrentUserInfo.get().userId + "&deptId=" + deptId),
                        "饮食打卡", true);
            }
        } else if (typeId.equals("exercise")) {
            // Unlike food, exercise always keeps the date= key and leaves it blank when there is
            // no date; weight comes from the stored user profile.
            if (TextUtils.isEmpty(date)) {
                WebViewActivity.jump(mActivity,
                        ServerUrl.getH5Url("/sports/index?type=&date=&bizId=&videoDuration=&scanDuration=&weight=" + CurrentUserInfo.get().userInfo.weight),
                        "", true);
            } else {
                WebViewActivity.jump(mActivity,
                        ServerUrl.getH5Url("/sports/index?type=&date=" + date + "&bizId=&videoDuration=&scanDuration=&weight=" + CurrentUserInfo.get().userInfo.weight),
                        "", true);
            }
        } else if (typeId.equals("whr")) {
            CeliangFragment.onClickGrid(mActivity, 9, date);
        }

    }
}
