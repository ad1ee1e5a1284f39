package com.prinozo.mmcassistant.network.legacy;

/**
 * The wrapper of the legacy API's answers. status 0 is success; status -100 means that code
 * decides (1 success, -13000 logged out); status 400 or 403 means the login has expired.
 */
public class BaseModel<T> {
    public int status;
    public int code;
    public String msg;
    public T data;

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

    @Override
    public String toString() {
        return "BaseModel{status=" + status + ", code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
