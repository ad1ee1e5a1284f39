/*
 * Body of GetSportType: the data list of SportInfo exercise types.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class SportTypeResponse {
    public List<SportInfo> data;
}
