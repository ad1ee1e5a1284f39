/*
 * Asks the user to turn Bluetooth on by launching the system enable-Bluetooth request on the main
 * thread, whichever thread calls this.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * [UIユーティリティ] UI共通メソッド提供クラス
 */
public class UiUtils {

    /**
     * [Bluetooth有効化要求]
     * メインスレッドからBluetooth有効化要求のIntentを送信する。
     * @param context Context
     */
    public static void sendRequestBluetoothOn(final Context context) {
        String LOG_TAG = "UiUtils";
        UtilityDebugLog.v(LOG_TAG, DebugLog.eLogKind.S);

        // [メインスレッドでIntentを送るためのタスク]
        class EnableBluetoothTask implements Runnable {
            /**
             * Assigned after construction and before the task is posted; run uses it to start the
             * activity.
             */
            Context context;

            EnableBluetoothTask() {
                context = null;
            }

            @Override
            public void run() {
                UtilityDebugLog.v(LOG_TAG, DebugLog.eLogKind.S);
                // [Bluetooth有効化要求Intentの生成と起動]
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // NEW_TASK lets startActivity succeed when the context is not an Activity, such as
                // an application or service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                UtilityDebugLog.v(LOG_TAG, DebugLog.eLogKind.E);
            }
        }

        // The handler is bound to the main looper, so run executes on the main thread and this
        // method returns before the request is launched.
        Handler handler = new Handler(Looper.getMainLooper());
        EnableBluetoothTask task = new EnableBluetoothTask();

        UtilityDebugLog.v(LOG_TAG, DebugLog.eLogKind.S, context);
        task.context = context;
        UtilityDebugLog.v(LOG_TAG, DebugLog.eLogKind.E);
        handler.post(task);
        UtilityDebugLog.v(LOG_TAG, DebugLog.eLogKind.E);
    }
}
