/*
 * Keeps a background Bluetooth LE scan running for a set of registered device addresses and starts
 * or stops a periodic WorkManager job to match whether that scan is running. The constructor
 * starts a dedicated handler thread, creates the shared scanner and broadcast PendingIntent, and
 * builds the 15-minute work request; the static addFilter and removeFilter depend on that setup,
 * and without it they find a null scanner and an unset context. Filter changes posted through an
 * instance run one after another on that thread, and each change stops the scan and starts it
 * again with the whole filter list. Scan results delivered to the receiver are read and discarded.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.glucose.OGSCLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugObject;

public class OGSCAutoBooter {
    /**
     * Looper of the dedicated thread; posted filter changes queue here and run one at a time.
     */
    public final Handler handler;

    public OGSCAutoBooter(Context context) {
        HandlerThread thread = new HandlerThread("OGSCAutoBooter");
        thread.start();
        this.handler = new Handler(thread.getLooper());

        ScanPendingIntentReceiver.initialize(context);
        PeriodicWorker.initPeriodicWorker(context);
    }

    /**
     * synchronized covers only the post itself; the filter list changes later, on the handler
     * thread.
     */
    public synchronized void postAddFilter(final String bdAddress) {
        this.handler.post(() -> addFilter(bdAddress));
    }

    public synchronized void postRemoveFilter(final String bdAddress) {
        this.handler.post(() -> removeFilter(bdAddress));
    }

    /**
     * Adds a filter for the address unless one already exists, then restarts the scan even when
     * nothing was added. The periodic worker starts only if the restart succeeds and is stopped in
     * every other case, including before Android O or when no scanner was created.
     */
    public static void addFilter(final String bdAddress) {
        boolean scanStarted = false;
        if (ScanPendingIntentReceiver.scanner != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean match = false;
            // No break: the whole list is walked and match stays true once any filter has the same
            // address.
            for (ScanFilter filter : ScanPendingIntentReceiver.filters) {
                if (filter.getDeviceAddress().equals(bdAddress)) {
                    match = true;
                }
            }
            if (!match) {
                ScanFilter filter = new ScanFilter.Builder()
                        .setDeviceAddress(bdAddress)
                        .build();
                ScanPendingIntentReceiver.filters.add(filter);
            }
            // The list holds at least one filter here, so the result depends on the scanner's
            // startScan.
            scanStarted = ScanPendingIntentReceiver.restartScan();
        }
        if (scanStarted) {
            PeriodicWorker.startWorker();
        } else {
            PeriodicWorker.stopWorker();
        }
    }

    /**
     * Removes the address's filter and restarts the scan. The worker is stopped when there is no
     * scanner, the platform predates O, the list is already empty, or the restart leaves no scan
     * running; an address with no filter changes nothing, so an active scan and its worker are
     * left alone.
     */
    public static void removeFilter(final String bdAddress) {
        boolean stopWorker = true;

        if (ScanPendingIntentReceiver.scanner != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<ScanFilter> filters = ScanPendingIntentReceiver.filters;
            if (filters.size() != 0) {
                ScanFilter matched = null;
                for (ScanFilter filter : filters) {
                    if (filter.getDeviceAddress().equals(bdAddress)) {
                        matched = filter;
                        break;
                    }
                }
                if (matched == null) {
                    // Unknown address: keep the current scan and worker as they are.
                    stopWorker = false;
                } else {
                    ScanPendingIntentReceiver.filters.remove(matched);
                    // Example: with only filter "A", removing "A" empties the list, restartScan
                    // stops the scan and returns false, so the worker is stopped.
                    stopWorker = !ScanPendingIntentReceiver.restartScan();
                }
            }
        }
        if (stopWorker) {
            PeriodicWorker.stopWorker();
        }
    }

    /**
     * Static state shared by every instance and by the static methods: the filter list, the
     * scanner and the single PendingIntent used for each start and stop.
     */
    public static final class ScanPendingIntentReceiver extends BroadcastReceiver {
        public static final List<ScanFilter> filters = new ArrayList<>();
        public static DebugObject debugObject = new DebugObject();
        public static BluetoothScanner scanner;
        public static PendingIntent pendingIntent;

        /**
         * Creates the scanner and a broadcast PendingIntent aimed at this receiver with request
         * code 222; FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent, and from Android
         * 12 a mutability flag is required, with MUTABLE letting the system add the scan results
         * as extras.
         */
        public static void initialize(Context applicationContext) {
            scanner = new BluetoothScanner(applicationContext);
            Intent intent = new Intent(applicationContext, ScanPendingIntentReceiver.class);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            VdsAgent.onPendingIntentGetBroadcastBefore(applicationContext, 222, intent, flags);
            PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, 222, intent, flags);
            VdsAgent.onPendingIntentGetBroadcastAfter(applicationContext, 222, intent, flags, broadcast);
            pendingIntent = broadcast;
        }

        /**
         * Always stops the scan first so the new filter list replaces the old one. With an empty
         * list it leaves scanning off and returns false; otherwise it pauses 100 ms and starts
         * again, returning the scanner's result.
         */
        public static boolean restartScan() {
            // 一旦スキャンを停止
            scanner.stopScan(pendingIntent);
            if (filters.size() == 0) {
                return false;
            }
            try {
                // An interrupt only cuts the pause short; the exception clears the interrupt
                // status and the scan is still restarted.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // nop
            }
            // スキャン開始
            return scanner.startScan(filters, pendingIntent);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // 受信したスキャン結果は使用しない
            intent.getParcelableArrayListExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT");
        }
    }

    /**
     * The job does no work; it is only scheduled while the scan runs and cancelled when it stops.
     */
    public static final class PeriodicWorker extends Worker {
        public static Context appContext;
        public static DebugObject debugObject = new DebugObject();
        public static PeriodicWorkRequest workRequest;

        /**
         * Only builds the request and stores the context; nothing is enqueued until startWorker.
         */
        public static void initPeriodicWorker(Context applicationContext) {
            // 15分周期のリクエストを作成
            workRequest = new PeriodicWorkRequest.Builder(PeriodicWorker.class, 15, TimeUnit.MINUTES)
                    .addTag("PeriodicWorkerOGSC")
                    .build();
            appContext = applicationContext;
        }

        /**
         * Enqueues only when no job tagged PeriodicWorkerOGSC is in a state other than CANCELLED,
         * so repeated calls keep one live job; after stopWorker cancels the tag, the next call
         * enqueues again.
         */
        public static void startWorker() {
            if (appContext != null) {
                try {
                    List<WorkInfo> list = WorkManager.getInstance(appContext)
                            .getWorkInfosByTag("PeriodicWorkerOGSC").get();
                    for (WorkInfo info : list) {
                        if (info.getState() != WorkInfo.State.CANCELLED) {
                            // キャンセルされていないワーカーがあれば何もしない
                            return;
                        }
                    }
                } catch (Exception e) {
                    // If the query fails, the error is logged and the request is still enqueued
                    // below.
                    DebugLog.e("[OGSC]", "PeriodicWorker", DebugLog.eLogKind.M, e.getMessage());
                }
                WorkManager.getInstance(appContext).enqueue(workRequest);
            } else {
                DebugLog.e("[OGSC]", "PeriodicWorker", "startWorker", DebugLog.eLogKind.M, "uninitialized PeriodicWorker");
            }
        }

        /**
         * Cancels every job with the tag, so the next startWorker finds only CANCELLED entries.
         */
        public static void stopWorker() {
            if (appContext != null) {
                WorkManager.getInstance(appContext).cancelAllWorkByTag("PeriodicWorkerOGSC");
            } else {
                DebugLog.e("[OGSC]", "PeriodicWorker", "stopWorker", DebugLog.eLogKind.M, "uninitialized PeriodicWorker");
            }
        }

        public PeriodicWorker(Context appContext, WorkerParameters parameterSet) {
            super(appContext, parameterSet);
        }

        @Override
        public Result doWork() {
            // Returns success at once; as periodic work it is scheduled again each period until
            // cancelled.
            return Result.success();
        }
    }

    /**
     * Before Android O the constructor returns early, leaving both settings and leScanner null, so
     * startScan returns false and stopScan does nothing.
     */
    public static class BluetoothScanner {
        public ScanSettings firstMatchSettings;
        public ScanSettings allMatchSettings;
        public BluetoothLeScanner leScanner;

        public BluetoothScanner(Context context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }

            // Both settings use low-power mode and differ only in callback type: first match
            // reports a device when it first matches, all matches reports every matching
            // advertisement.
            firstMatchSettings = new ScanSettings.Builder()
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                    .build();
            allMatchSettings = new ScanSettings.Builder()
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                    .build();
            // A missing manager or adapter is logged and leaves leScanner null, so startScan later
            // returns false.
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = null;
            if (manager != null) {
                adapter = manager.getAdapter();
                if (adapter != null) {
                    leScanner = adapter.getBluetoothLeScanner();
                } else {
                    OGSCLog.logError("BluetoothScannerForPendingIntent",
                            DebugLog.eLogKind.E,
                            "BluetoothAdapter is null");
                }
            } else {
                OGSCLog.logError("BluetoothScannerForPendingIntent",
                        DebugLog.eLogKind.E,
                        "BluetoothManager is null");
            }
        }

        /**
         * Tries first-match settings and, on SecurityException, retries with all-matches settings.
         * Returns false if that retry fails, another exception occurs, leScanner is null or the
         * platform predates O.
         */
        boolean startScan(List<ScanFilter> filters, PendingIntent pendingIntent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (leScanner != null) {
                    try {
                        leScanner.startScan(filters, firstMatchSettings, pendingIntent);
                    } catch (SecurityException se) {
                        // SecurityException時はcallbackTypeをALL_MATCHESとして再試行する
                        try {
                            leScanner.startScan(filters, allMatchSettings, pendingIntent);
                        } catch (Exception e) {
                            DebugLog.e("[OGSC]", "BluetoothScannerForPendingIntent",
                                    DebugLog.eLogKind.M, e.getMessage());
                            DebugLog.e("[OGSC]", "BluetoothScannerForPendingIntent",
                                    DebugLog.eLogKind.E, "can not call startScan");
                            return false;
                        }
                    } catch (Exception e) {
                        DebugLog.e("[OGSC]", "BluetoothScannerForPendingIntent",
                                DebugLog.eLogKind.E, e.getMessage());
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }

        void stopScan(PendingIntent pendingIntent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (leScanner != null) {
                    leScanner.stopScan(pendingIntent);
                }
            }
        }
    }
}
