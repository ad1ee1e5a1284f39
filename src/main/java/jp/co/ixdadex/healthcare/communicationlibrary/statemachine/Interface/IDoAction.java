/*
 * Defines an action that carries an integer priority and a callback, which receives a Status, a
 * transition identifier and the API arguments. Status is a stop flag guarded by the object's
 * monitor: setStop sets the flag and wakes waiting threads, and waitStop blocks until the flag is
 * set or the timeout runs out.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Interface;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityDebugLog;

/**
 * 状態遷移アクション定義
 */
public abstract class IDoAction {

    /**
     * Public and mutable, so it can change after construction; stays 0 when the no-argument
     * constructor is used.
     */
    public int priority = 0;

    /**
     * 状態遷移アクション優先順位取得
     * @return 優先順位
     */
    public int getPriority() {
        return this.priority;
    }

    public IDoAction() {
    }

    public IDoAction(int priority) {
        this.priority = priority;
    }

    /**
     * コールバック定義
     * <pre>
     * 状態遷移機械の処理が完了したことを、各状態遷移から通知する。
     * </pre>
     * @param status 状態遷移状態
     * @param transition 状態遷移する遷移Id
     * @param args APIから渡される引数
     */
    public abstract void callback(Status status, Object transition, Object... args);

    /**
     * <pre>
     * 状態遷移状態
     * </pre>
     */
    public static class Status {

        /**
         * Set to true only by setStop, under the object lock; no shown code sets it back to false.
         */
        public boolean stopped = false;

        //状態確認
        public synchronized boolean isStop() {
            return stopped;
        }

        //状態を変更
        public synchronized void setStop() {
            stopped = true;
            // Wakes every thread blocked in waitStop so each one rechecks the flag.
            notifyAll();
        }

        /**
         * 状態が変更されるのを待つ
         * @param timeout_in_ms この時間後、状態変化の有無にかかわらず戻ってくる
         */
        public synchronized void waitStop(final long timeout_in_ms) {
            // An interrupt ends the wait early; it is logged and the method returns normally
            // without throwing.
            try {
                long start;
                long waitTime = timeout_in_ms;
                // The loop handles wakeups that come before the flag is set. A timeout of zero or
                // less returns at once, which also avoids wait(0), since that would wait with no
                // limit.
                while (stopped == false && waitTime > 0) {
                    start = System.nanoTime();
                    wait(waitTime);
                    // Converts elapsed nanoseconds to milliseconds, so a 1000 ms wait woken after
                    // 300 ms waits only about 700 ms more.
                    waitTime -= (System.nanoTime() - start) / 1000000;
                }
            } catch (InterruptedException e) {
                // ログ出力
                UtilityDebugLog.e(
                        "IDoAction",
                        DebugLog.eLogKind.M,
                        e,
                        e.getMessage()
                );
            }
        }
    }
}
