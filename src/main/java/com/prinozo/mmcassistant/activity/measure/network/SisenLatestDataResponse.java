package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

/**
 * Latest continuous glucose summary from the Sisensing platform.
 */
public class SisenLatestDataResponse {

    /**
     *  "update_time": "03-30 10:10",   更新时间
     *  "device_id": "S022022000326",   设备ID
     *  "max_bg": "25.8 mmol/L"， 最大血糖，显示最大值上传服务器需要去除“mmol/L”
     *  "min_bg": "0.7 mmol/L"， 最小血糖，显示最小值上传服务器需要去除“mmol/L”
     *  "tir_data": {
     *      "value": "55",
     *      "unit": "%"
     *  },
     *  "normal_range": { 血糖正常范围
     *      "min": 3.9,
     *      "max": 10
     *  },
     *  "abnormal_info": [  血糖异常描述
     *      {
                    "abnormal_code": "blood_sugar",   异常code
                    "status_display_group": "偏高",  偏高偏低
                    "patient_status_remind": "请及时就医诊治,注意休息；"，
                    "code": "blood_sugar",
                    "abnormal_status": 1,0正常，异常
                    "status_display": "偏高",  偏高偏低
                    "deflection": 1，,// 偏差  1（偏高）  2(偏低)  0（正常）
                    "is_text_type": false
            }
         ]
     */
    public String update_time;
    public String device_id;
    /**
     * Includes the unit text, which must be stripped before sending the value back.
     */
    public String max_bg;
    public String min_bg;
    public TirData tir_data;
    public NormalRange normal_range;
    public List<AbnormalInfo> abnormal_info;

    /**
     * Inner (non-static) class; Gson can still fill it without an outer instance.
     */
    public class TirData{
        public String value;
        public String unit;
        public String updated_at;  //更新时间
    }

    /**
     * Normal range as plain numbers in mmol/L, per the sample above.
     */
    public class NormalRange{
        public float min;
        public float max;
    }

}
