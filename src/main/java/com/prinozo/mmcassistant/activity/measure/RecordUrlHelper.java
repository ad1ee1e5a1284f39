/*
 * Builds the measurement-record web page URL from the current environment's host. The active
 * value, the current user's id and the new access token are appended as query parameters.
 */
package com.prinozo.mmcassistant.activity.measure;

import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;

public class RecordUrlHelper {

    public static String get(String active) {
        String url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/docWorkRoom/measurementRecord?source=patientApp&active=" + active + "&patient_id=" + CurrentUserInfo.get().userId + "&authorization=" + CurrentUserInfo.get().newAccessToken;
        return url;
    }
}
