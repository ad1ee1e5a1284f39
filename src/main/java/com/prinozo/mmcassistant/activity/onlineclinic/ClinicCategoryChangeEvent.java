package com.prinozo.mmcassistant.activity.onlineclinic;

/**
 * Another department category was chosen for the clinic lists; its index, 0 for all.
 */
public class ClinicCategoryChangeEvent {
    /**
     * Goes as it is into the replay page's category parameter.
     */
    public int selectCategory;
}
