package com.prinozo.mmcassistant.network.legacy;

/**
 * The wrapper of the legacy API's answers. status 0 is success; status -100 means that code
 * decides (1 success, -13000 logged out); status 400 or 403 means the login has expired.
 */
public class BaseModel<T> {
    /**
     * Read status first, because code matters only when status is -100: status -100 with code 1 is
     * success, and with code -13000 the user is logged out.
     */
    public int status;
    public int code;
    public String msg;
    public T data;
    /** The mini program that the expert article search names (its id and page), with its list. */
    public String original_id;
    public String link;

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "BaseModel{status=" + status + ", code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
