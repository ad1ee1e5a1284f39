/*
 * Event carrying the id of the doctor whose posts are empty.
 */
package com.prinozo.mmcassistant.model.event;

/**
 * 医生说为空
 */
public class DoctorSayEmptyEvent {
    public int docId;
}
