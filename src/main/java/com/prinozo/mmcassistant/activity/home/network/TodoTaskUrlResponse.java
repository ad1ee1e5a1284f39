/*
 * Response of getTaskUrl: a survey url, its title and an error message.
 */
package com.prinozo.mmcassistant.activity.home.network;

public class TodoTaskUrlResponse {
    public String surveyUrl;
    public String title;
    public String errorMsg;
}
