package jp.co.ixdadex.healthcare.communicationlibrary.utility;

/**
 * Records where its owner was made (thread and time), for debug output.
 */
public class DebugObject {
    /**
     * Both fields are fixed at construction, on the constructing thread.
     */
    public final long createdAtMs = System.currentTimeMillis();
    public final String createdOnThread = Thread.currentThread().getName();

    @Override
    public String toString() {
        return "created " + createdAtMs + " on " + createdOnThread;
    }
}
