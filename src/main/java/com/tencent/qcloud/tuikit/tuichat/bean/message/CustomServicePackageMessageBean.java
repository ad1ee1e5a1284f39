/*
 * Parses a service package custom message's JSON into Bean. Its BusinessData carries the package
 * name, ids, price, market price and item list, and one fixed bracketed text serves as both extra
 * and display string.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.List;

public class CustomServicePackageMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String dataStr = new String(data);

        try {
            Gson gson = new Gson();
            // Malformed JSON is ignored, so bean can remain null and readers must check both it
            // and its businessData.
            bean = gson.fromJson(dataStr, Bean.class);
        } catch (JsonSyntaxException exception) {
        }

        setExtra("[服务包]");
    }

    @Override
    public String onGetDisplayString() {
        return "[服务包]";
    }

    public class Bean {
        public BusinessData businessData;
    }

    public class BusinessData {
        public double price;
        public double market_price;
        public List<String> items;
        public String service_package_name;
        public int service_package_id;
        public int service_package_opened_id;
    }
}
