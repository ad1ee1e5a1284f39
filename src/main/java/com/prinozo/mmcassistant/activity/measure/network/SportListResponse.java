/*
 * Body of SportList, wrapping its SportResult records in a data list.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class SportListResponse {
    public List<SportResult> data;
}
