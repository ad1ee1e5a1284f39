/*
 * Event pairing a doctor id with that doctor's new follow state.
 */
package com.prinozo.mmcassistant.model.event;

/**
 * 医生关注状态变化
 */
public class DoctorFollowChangeEvent {
    public int docId;
    public boolean isFollow;
}
