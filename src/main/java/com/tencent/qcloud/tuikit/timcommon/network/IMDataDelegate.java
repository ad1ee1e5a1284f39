/*
 * Lists the callbacks the chat component hands to the host app for navigation, record lookups,
 * sending reports and identity queries. IMDataHelper reaches the host through
 * IMDataDelegateHolder.sDelegate. It uses getUserId as user_id in status checks, calls setDoctorId
 * once a doctor id resolves, and calls refundGotoDoctor after a refund of type "2".
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.List;

public interface IMDataDelegate {
    void startWenzhen();
    void refundGotoDoctor();
    void checkServicePackage(int packageId, int userId);
    void checkHealthRecord(int userId);
    void checkDiagnosis(int userId);
    void checkConsultationRecord(int userId);
    void sendConsultationRecord();
    void sendHealthReport();
    void gotoMeasureData(String type, int userId, int appId);
    void gotoFeedback();
    void gotoWodebaogao(String url);
    void gotoCeliangshuju(String url);
    void gotoRizhouyuebao(int userId);
    void gotoJujiaguanlijilu(String type, int userId);
    void gotoGroupNotice(String groupId);
    void gotoGroupMemberPage(String groupId);
    void openVideo(String url);
    void openImageView(List<String> imageList);
    void openDoctorDetail(String docId);
    void onMessageClick(TUIMessageBean messageBean);
    void jumpToMeasure(String typeId,int deptId, String date);
    void openWeb(String url, String rightTitle);
    void openFullScreenWeb(String url, String rightTitle);
    void openAIReport(String reportId);
    void onClickUrlInTextMessage(String url);
    void openSurvey(String url);
    /**
     * Read on every status check, so it must return the current user before a chat starts.
     */
    int getUserId();
    int getPatientId();
    int getDeptId();
    void openCustomMonthReport(String accept, String notAccept);

    /**
     * Called with both the parsed integer id and the account string it was resolved from.
     */
    void setDoctorId(int doctorId, String docId);
}
