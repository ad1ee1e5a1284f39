/*
 * Plain bean for one doctor entry: private fields, each with a matching getter and setter that
 * store and return the value as given.
 */
package com.prinozo.mmcassistant.model;

public class HospitalDoctors {

    /**
     * Every field is a String, ids included, so compare them with equals rather than ==.
     */
    private String id;
    private String name;
    private String dept_id;
    private String hosp_id;
    private String dept_name;
    private String job_rank;
    private String job_rank_name;
    private String photo;
    /**
     * reservable is text, not a boolean, so callers must compare its string value.
     */
    private String reservable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getHosp_id() {
        return hosp_id;
    }

    public void setHosp_id(String hosp_id) {
        this.hosp_id = hosp_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getJob_rank() {
        return job_rank;
    }

    public void setJob_rank(String job_rank) {
        this.job_rank = job_rank;
    }

    public String getJob_rank_name() {
        return job_rank_name;
    }

    public void setJob_rank_name(String job_rank_name) {
        this.job_rank_name = job_rank_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getReservable() {
        return reservable;
    }

    public void setReservable(String reservable) {
        this.reservable = reservable;
    }
}
