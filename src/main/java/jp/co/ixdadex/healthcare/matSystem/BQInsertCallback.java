/*
 * Callback that reports how an insert ended: success, or an error code.
 */
package jp.co.ixdadex.healthcare.matSystem;

public interface BQInsertCallback
{
	public void onSuccess();
	public void onError(int errorCode);
}
