package jp.co.ixdadex.healthcare.communicationlibrary.ohq.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer.CurrentTimeAnalyzer;

/**
 * Current time notifications: onEnable once the subscription is set, then onGet per notification.
 */
public interface OHQCurrentTimeNotifyListener {
    void onEnable(boolean isSuccess);

    /**
     * This may be called many times, once per notification.
     */
    void onGet(CurrentTimeAnalyzer analyzer, boolean isSuccess);
}
