package com.prinozo.mmcassistant.model;

/**
 * The answer to a booking (V2/Doctor/Bespeak): code 1 is a success, with the booking's id.
 */
public class OrderResult {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String reserve_id;

        public String getReserve_id() {
            return reserve_id;
        }
    }
}
