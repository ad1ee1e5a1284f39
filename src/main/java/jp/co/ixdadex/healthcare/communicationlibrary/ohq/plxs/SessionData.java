/*
 * Holds per-session bookkeeping: two bundles, counts of sent and received items, and timing
 * values, with interval starting at 20. All fields are public, and the class has no logic.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

import android.os.Bundle;

public class SessionData {

    public static final String logTag = "t";

    public Bundle savedBundle = null;
    public Bundle pendingBundle = null;

    public static class Counters {
        public int sent = 0;
        public int received = 0;
    }

    public static class Timers {
        public long startTime = 0L;
        public long endTime = 0L;
        public long lastTime = 0L;
        public long maxTime = 0L;
        public long minTime = 0L;
        public long interval = 20L;
    }

    /**
     * Both holders are created with the object, so they are non-null until a caller replaces them.
     */
    public SessionData.Counters counters = new SessionData.Counters();
    public SessionData.Timers timers = new SessionData.Timers();
    public long elapsed = 0L;
}
