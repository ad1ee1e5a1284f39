package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Aliyun's one-tap number auth (see com.mobile.auth.gatewayauth.PhoneNumberAuthHelper):
 * a token result, passed to the listener as JSON.
 */
public class TokenRet {

    /** A login token: the code the app checks. */
    public static final String CODE_SUCCESS = "600000";
    /** The stand-in's own failure code: no phone number is set. */
    public static final String CODE_NO_NUMBER = "600099";

    private String code;
    private String msg;
    private String token;

    public TokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public static TokenRet fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new TokenRet(o.optString("code", null), o.optString("msg", null), o.optString("token", null));
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("msg", msg);
            o.put("token", token);
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        return o.toString();
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
