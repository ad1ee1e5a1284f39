/*
 * Minimal followed-doctor entry with id, name and photo.
 */
package com.prinozo.mmcassistant.network.workroom;

public class FollowDoctorInfo {
    public int id;
    public String name;
    public String photo;
}
