/*
 * Wraps the MedicineReminder list returned by UserService.checkMedicineReminderList.
 */
package com.prinozo.mmcassistant.network.user;

import java.util.List;

public class MedicineReminderListResponse {
    public List<MedicineReminder> list;
}
