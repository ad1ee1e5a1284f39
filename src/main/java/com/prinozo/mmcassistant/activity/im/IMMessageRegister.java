/*
 * Maps each businessID string to a bean class and a classic-UI holder class through
 * TUIChatService.addCustomMessageType. There is one call per custom type, twenty-five in all. init
 * keeps no state of its own; the mapping is held by TUIChatService. When adding a type, the bean,
 * the holder and the exact ID string all go into one call.
 */
package com.prinozo.mmcassistant.activity.im;

import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.AIReportMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomAgreementTextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomAiPlanReviewReminderBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomConsultationFinishMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomConsultationRecordMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomDiagnosisCardMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomFinishConsultationBoxMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomHealthRecordsMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomHealthReportMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomHealthRiskAssessmentMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomManagementMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMealCheckinFinishBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMeasureSummaryMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMeasurementNotificationMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMeasurementReminderMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMonthReportMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPrivateLetterMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRefundBoxMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomServicePackageArticlesMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomServicePackageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSurveyMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTeachingArticlesMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomUrlLinkMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomVideoMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.AIReportMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomAgreementTextMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomAiPlanReviewReminderHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomConsultationFinishMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomConsultationRecordMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomDiagnosisCardMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomFinishConsultationBoxMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomHealthRecordsMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomHealthReportMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomHealthRiskAssessmentMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomMealCheckinFinishHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomMeasureSummaryHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomMeasurementReminderHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomMonthReportMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomPrivateLetterMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomRefundBoxMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomServicePackageArticlesMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomServicePackageMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomSurveyHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomTeachingArticleMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomTextMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomUrlLinkMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomVideoMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure.CustomManagementHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure.CustomMeasurementNotificationHolder;

/**
 * Registers the app's custom IM messages with the chat: the "businessID" that a message's JSON
 * names gives the bean that reads it and the holder that shows it. The daily and monthly reports
 * keep the IDs their beans name; the others are named after their beans.
 */
public class IMMessageRegister {

    /**
     * Each first argument is a literal and must equal, character for character, the businessID
     * written into the message JSON. Renaming a bean or holder class does not change the ID it is
     * registered under.
     */
    public static void init() {
        // The ID and the class names differ here, so a search by ID does not find
        // AIReportMessageBean or its holder.
        TUIChatService.addCustomMessageType("CustomHealthTaskDailyReport", AIReportMessageBean.class, AIReportMessageHolder.class);
        // Also registered under an ID that is not its bean's class name.
        TUIChatService.addCustomMessageType("CustomHealthMonthlyReport", CustomMonthReportMessageBean.class, CustomMonthReportMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomAgreementText", CustomAgreementTextMessageBean.class, CustomAgreementTextMessageHolder.class);
        // This bean's name ends in Bean rather than MessageBean, as does the meal check-in bean
        // below; searches by suffix miss both.
        TUIChatService.addCustomMessageType("CustomAiPlanReviewReminder", CustomAiPlanReviewReminderBean.class, CustomAiPlanReviewReminderHolder.class);
        TUIChatService.addCustomMessageType("CustomConsultationFinish", CustomConsultationFinishMessageBean.class, CustomConsultationFinishMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomConsultationRecord", CustomConsultationRecordMessageBean.class, CustomConsultationRecordMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomDiagnosisCard", CustomDiagnosisCardMessageBean.class, CustomDiagnosisCardMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomFinishConsultationBox", CustomFinishConsultationBoxMessageBean.class, CustomFinishConsultationBoxMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomHealthRecords", CustomHealthRecordsMessageBean.class, CustomHealthRecordsMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomHealthReport", CustomHealthReportMessageBean.class, CustomHealthReportMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomHealthRiskAssessment", CustomHealthRiskAssessmentMessageBean.class, CustomHealthRiskAssessmentMessageHolder.class);
        // This holder and CustomMeasurementNotificationHolder come from the measure holder
        // package, not the package of the other holders.
        TUIChatService.addCustomMessageType("CustomManagement", CustomManagementMessageBean.class, CustomManagementHolder.class);
        // The bean ends in Bean and the holder in Holder, without the Message part the other names
        // carry.
        TUIChatService.addCustomMessageType("CustomMealCheckinFinish", CustomMealCheckinFinishBean.class, CustomMealCheckinFinishHolder.class);
        TUIChatService.addCustomMessageType("CustomMeasureSummary", CustomMeasureSummaryMessageBean.class, CustomMeasureSummaryHolder.class);
        TUIChatService.addCustomMessageType("CustomMeasurementNotification", CustomMeasurementNotificationMessageBean.class, CustomMeasurementNotificationHolder.class);
        TUIChatService.addCustomMessageType("CustomMeasurementReminder", CustomMeasurementReminderMessageBean.class, CustomMeasurementReminderHolder.class);
        TUIChatService.addCustomMessageType("CustomPrivateLetter", CustomPrivateLetterMessageBean.class, CustomPrivateLetterMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomRefundBox", CustomRefundBoxMessageBean.class, CustomRefundBoxMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomServicePackageArticles", CustomServicePackageArticlesMessageBean.class, CustomServicePackageArticlesMessageHolder.class);
        // Registered under an ID separate from CustomServicePackageArticles. Each ID has its own
        // bean and holder.
        TUIChatService.addCustomMessageType("CustomServicePackage", CustomServicePackageMessageBean.class, CustomServicePackageMessageHolder.class);
        // The holder is named CustomSurveyHolder; a search for a CustomSurveyMessageHolder finds
        // nothing.
        TUIChatService.addCustomMessageType("CustomSurvey", CustomSurveyMessageBean.class, CustomSurveyHolder.class);
        // The ID and bean use the plural "Articles", while the holder class is
        // CustomTeachingArticleMessageHolder.
        TUIChatService.addCustomMessageType("CustomTeachingArticles", CustomTeachingArticlesMessageBean.class, CustomTeachingArticleMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomText", CustomTextMessageBean.class, CustomTextMessageHolder.class);
        TUIChatService.addCustomMessageType("CustomUrlLink", CustomUrlLinkMessageBean.class, CustomUrlLinkMessageHolder.class);
        // Last of the twenty-five registrations. A new type goes in as one more call of this form.
        TUIChatService.addCustomMessageType("CustomVideo", CustomVideoMessageBean.class, CustomVideoMessageHolder.class);
    }
}
