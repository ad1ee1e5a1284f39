package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * A doctor's page, filled field by field from the answer of V2/Doctor/Info: whether the user has a
 * booking and follows the doctor, the doctor's details and the bookable times of each day.
 */
public class DoctorDetail {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int has_reservation;
        private String patient_type;
        private String is_follow;
        private boolean is_virtual;
        private InfoBean info;
        private List<List<ScheduleBean>> schedule;

        public void setHas_reservation(int has_reservation) {
            this.has_reservation = has_reservation;
        }

        public void setPatient_type(String patient_type) {
            this.patient_type = patient_type;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public void setIs_virtual(boolean is_virtual) {
            this.is_virtual = is_virtual;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public void setSchedule(List<List<ScheduleBean>> schedule) {
            this.schedule = schedule;
        }

        public static class InfoBean {
            private String abouts;
            private String photo;
            private String id;
            private String job_rank;
            private String hosp_id;
            private String hosp_name;
            private String dept_name;
            private String job_rank_name;
            private String name;
            private String dept_id;

            public void setAbouts(String abouts) {
                this.abouts = abouts;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setJob_rank(String job_rank) {
                this.job_rank = job_rank;
            }

            public void setHosp_id(String hosp_id) {
                this.hosp_id = hosp_id;
            }

            public void setHosp_name(String hosp_name) {
                this.hosp_name = hosp_name;
            }

            public void setDept_name(String dept_name) {
                this.dept_name = dept_name;
            }

            public void setJob_rank_name(String job_rank_name) {
                this.job_rank_name = job_rank_name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDept_id(String dept_id) {
                this.dept_id = dept_id;
            }
        }

        /** One bookable time of a day; fastjson fills it from the schedule's JSON. */
        public static class ScheduleBean {
        }
    }
}
