package com.cyvara.nova.bleproxy;

import android.app.Application;
import android.content.Context;

import com.clj.fastble.BleManager;
import com.cyvara.nova.bleproxy.listener.OnBleListener;

/**
 * The glucose/ketone meter proxy over FastBle: one instance, one listener at a time (the screen
 * in front sets itself), released by destroy.
 */
public class BleProxy {

    private static final BleProxy INSTANCE = new BleProxy();

    private Context context = null;
    private OnBleListener listener = null;

    public static BleProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call takes effect. Later calls keep the first context.
     */
    public synchronized void init(Context context) {
        if (this.context == null) {
            // Either way this must be an Application, or the cast below throws ClassCastException.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            BleManager.getInstance().init((Application) this.context);
        }
    }

    public synchronized void setBleListener(OnBleListener listener) {
        this.listener = listener;
    }

    public synchronized OnBleListener getBleListener() {
        return listener;
    }

    /** Stops scanning, drops every connection and the listener. */
    public synchronized void destroy() {
        // BleManager is destroyed only after init has set the context. The context stays set
        // afterwards, so a later init skips BleManager.init.
        if (context != null) {
            BleManager.getInstance().destroy();
        }
        if (listener != null) {
            // The current listener hears the close before it is dropped.
            listener.onBleDeviceClose();
        }
        listener = null;
    }
}
