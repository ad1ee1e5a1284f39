/*
 * Survey link result: a URL and title on success, or an error message.
 */
package com.prinozo.mmcassistant.activity.wenzhen.network;

public class TodoTaskUrlResponse {
    public String surveyUrl;
    public String title;
    public String errorMsg;
}
