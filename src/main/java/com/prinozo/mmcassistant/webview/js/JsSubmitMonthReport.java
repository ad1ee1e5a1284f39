package com.prinozo.mmcassistant.webview.js;

/**
 * The monthly report that the page shows (setMonthlyReportInfo); when the screen closes, the time
 * spent on it is reported with these ids.
 */
public class JsSubmitMonthReport {
    /**
     * Tells whether the ids below belong to a report shown at all.
     */
    public boolean hasData;
    public int reportId;
    public int reportUserId;
    public String reportMonth;
    public int userRole;
    public int userId;
}
