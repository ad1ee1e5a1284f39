package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.TextMessageHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for TUIChat's service (no registry serves TUIKit): the application's context, and the
 * kinds of custom message that the app registers: a custom message's JSON names its kind in
 * "businessID", which gives the bean that reads it and the holder that shows it. Text and
 * unregistered kinds are shown as text.
 */
public class TUIChatService {
    private static final Map<String, Class<? extends TUIMessageBean>> sBeans = new HashMap<>();
    private static final Map<Class<? extends TUIMessageBean>, Class<? extends RecyclerView.ViewHolder>> sHolders = new HashMap<>();

    public static Context getAppContext() {
        return TUILogin.getAppContext();
    }

    public static synchronized void addCustomMessageType(String businessID, Class<? extends TUIMessageBean> beanClass,
                                                         Class<? extends RecyclerView.ViewHolder> holderClass) {
        sBeans.put(businessID, beanClass);
        sHolders.put(beanClass, holderClass);
    }

    /** The bean of the message, its payload read. */
    public static TUIMessageBean getMessageBean(V2TIMMessage message) {
        TUIMessageBean bean = null;
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            Class<? extends TUIMessageBean> type;
            try {
                JSONObject json = new JSONObject(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8));
                synchronized (TUIChatService.class) {
                    type = sBeans.get(json.optString("businessID"));
                }
            } catch (JSONException e) {
                type = null;
            }
            if (type != null) {
                try {
                    bean = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + type, e);
                }
            }
        }
        if (bean == null) {
            bean = new TextMessageBean();
        }
        bean.setV2TIMMessage(message);
        return bean;
    }

    public static synchronized Class<? extends RecyclerView.ViewHolder> getHolderClass(TUIMessageBean bean) {
        Class<? extends RecyclerView.ViewHolder> holder = sHolders.get(bean.getClass());
        return holder != null ? holder : TextMessageHolder.class;
    }
}
