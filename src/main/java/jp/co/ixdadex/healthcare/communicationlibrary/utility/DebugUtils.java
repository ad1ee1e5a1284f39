package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.os.Bundle;

import java.util.Set;

/**
 * DebugUtils class.
 *
 */
public class DebugUtils {

    /**
     * Listener
     */
    public static BLEITDebugLogListener bleListener;
    /**
     * Listener
     */
    public static OHQITDebugLogListener ohqListener;

    /**
     * Show Bundle.
     *
     * @param bundle bundle.
     * @return debugString.
     */
    public static synchronized String bundle2string(Bundle bundle) {
        // Throws NullPointerException on a null bundle; nested bundles are printed recursively
        // without the trailing ";".
        StringBuilder string = new StringBuilder();

        Set<String> keys = bundle.keySet();
        string.append("Bundle {");
        for (String key : keys) {
            if (bundle.get(key) instanceof Bundle) {
                string.append(" ").append(key).append(" => ").append(bundle2string(bundle.getBundle(key)));
            } else {
                string.append(" ").append(key).append(" => ").append(bundle.get(key)).append(";");
            }
        }
        string.append(" }").append("  ");

        return string.toString();
    }

    /**
     * @param bleListener bleListener
     * @param ohqListener ohqListener
     */
    public static synchronized void setDebugLogListener(BLEITDebugLogListener bleListener,
                                                        OHQITDebugLogListener ohqListener) {

        // Both listeners are replaced together; passing null for one clears it.
        DebugUtils.bleListener = bleListener;
        DebugUtils.ohqListener = ohqListener;
    }

    // Listener Callback -↓

    /**
     * Clear listener.
     */
    public static synchronized void clearListener() {

        DebugUtils.bleListener = null;
        DebugUtils.ohqListener = null;
    }

    /**
     * Interface for Bluetooth Log listeners.
     *
     */
    public interface BLEITDebugLogListener {
        /**
         * Bluetooth Log listener .
         *
         * @param message Log message
         */
        void onBLEITDebugLog(String message);

        /**
         * Bluetooth Status listener .
         *
         * @param state Bluetooth device status
         */
        void onBLEITStateLog(int state);
    }

    /**
     * Interface for OHQ Log listeners.
     *
     */
    public interface OHQITDebugLogListener {
        /**
         * OHQ Log listener .
         *
         * @param message Log message
         */
        void onOHQITDebugLog(String message);

        /**
         * OHQ Status listener .
         *
         * @param state Status type
         */
        void onOHQITStateLog(int state);
    }

    /**
     * Bluetooth Notify DebugLog Message.
     *
     * @param tag     tag.
     * @param message message.
     */
    public static synchronized void notifyBleDebugLogMessage(String tag, String message) {
        if( DebugUtils.bleListener != null ){
            // Listeners are called inside the class lock, so a listener calling back into these
            // methods on another thread would block.
            DebugUtils.bleListener.onBLEITDebugLog(tag + "," + message);
        }
    }

    /**
     * Bluetooth Notify DebugState Message.
     *
     * @param message message.
     */
    public static synchronized void notifyBleDebugState(int message) {
        if( DebugUtils.bleListener != null ){
            DebugUtils.bleListener.onBLEITStateLog(message);
        }
    }

    /**
     * OHQ Notify DebugLog Message.
     *
     * @param tag     tag.
     * @param message message.
     */
    public static synchronized void notifyOhqDebugLogMessage(String tag, String message) {
        if( DebugUtils.ohqListener != null ){
            DebugUtils.ohqListener.onOHQITDebugLog(tag + "," + message);
        }
    }

    /**
     * OHQ Notify DebugState Message.
     *
     * @param message message.
     */
    public static synchronized void notifyOhqDebugState(int message) {
        if( DebugUtils.ohqListener != null ){
            DebugUtils.ohqListener.onOHQITStateLog(message);
        }
    }

    /**
     * Notify DebugLog Message.
     *
     * @param tag     tag.
     * @param message message.
     */
    public static synchronized void notifyDebugLog(String tag, String message) {
        final int stackTraceNumber = 4;
        // Index 4 assumes a fixed call depth between the logging method and this one; calling it
        // from a different depth checks the wrong class.
        final StackTraceElement callerMethodStack = Thread.currentThread().getStackTrace()[stackTraceNumber];
        final String sCallerMethodClassName = callerMethodStack.getClassName();

        boolean isOhqLog = false;
        boolean isBleLog = false;
        // OHQ LOG
        if( sCallerMethodClassName.contains("ohq") && !sCallerMethodClassName.contains("ble")){
            isOhqLog = true;
        }
        // BLE LOG
        else if( sCallerMethodClassName.contains("ohq") && sCallerMethodClassName.contains("ble")){
            isBleLog = true;
        }

        if( isOhqLog ) {
            DebugUtils.notifyOhqDebugLogMessage(tag, message);

        }
        if( isBleLog ) {
            DebugUtils.notifyBleDebugLogMessage(tag, message);
        }

    }
    // Listener Callback -↑
}
