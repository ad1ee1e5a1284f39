/*
 * Result of BpSave: the integer ids the server returns for the upload.
 */
package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

public class BpSaveResponse {

    public List<Integer> saas_bp_ids;
}
