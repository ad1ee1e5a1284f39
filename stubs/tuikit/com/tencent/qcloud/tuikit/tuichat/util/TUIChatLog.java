package com.tencent.qcloud.tuikit.tuichat.util;

import android.util.Log;

/**
 * Stand-in for TUIChat's log (no registry serves TUIKit), handing on to Android's log.
 */
public class TUIChatLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
