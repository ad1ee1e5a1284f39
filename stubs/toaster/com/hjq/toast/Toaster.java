package com.hjq.toast;

import android.app.Application;

/**
 * Stand-in for Toaster (not served by any registry). The app only initialises it; its toasts go
 * through its own ToastUtil, so there is nothing to set up.
 */
public final class Toaster {
    /**
     * Does nothing here. The real Toaster.init must run before it can show toasts.
     */
    public static void init(Application application) {
    }
}
