/*
 * Receives an operation's data, which is null for writes and notification setup, together with its
 * success flag.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

public interface ResultCallback {
    void onResult(byte[] data, boolean success);
}
