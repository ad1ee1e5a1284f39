/*
 * Pulls the message, performance id, patient and diagnosis out of the custom element's JSON into
 * public fields by walking a raw map. The fixed label is set as extra and shown as the display
 * string in every case.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.HashMap;
import java.util.Map;

public class CustomDiagnosisCardMessageBean extends TUIMessageBean {

    public String mMessage = "";
    public String mVisitPatient;
    public String mZhenduan;
    public int mPerformanceId;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            // A raw HashMap makes Gson turn nested objects into maps and every number into a
            // Double, which is why the id is cast to Double below.
            HashMap<String, Object> map = g.fromJson(data, HashMap.class);
            if (map != null){
                // Assigned before any businessData lookup, so the message text survives even when
                // a later step throws.
                mMessage = (String) map.get("message");
                // Without a businessData object that holds a numeric service_performance_id, the
                // catch below leaves the id, patient and diagnosis unset.
                Map<String,Object> bs = (Map<String,Object>) map.get("businessData");
                // intValue truncates, so 12345 arrives as 12345.0 and becomes 12345, and 7.9 would
                // become 7.
                mPerformanceId = ((Double)bs.get("service_performance_id")).intValue();
                mVisitPatient = (String)bs.get("visit_patient");
                mZhenduan = (String)bs.get("quasi_diagnosis");
            }
        }catch (JsonSyntaxException | NullPointerException | ClassCastException e){

        }
        // Runs after the catch, so the label is set even when every field stayed unset.
        setExtra("[诊断卡]");
    }

    @Override
    public String onGetDisplayString() {
        return "[诊断卡]";
    }

}
