package com.ixdadex.HEM7081IT;

/**
 * @ClassName: IIxdadexBaseResponseCallback
 * @Description: service Callback
 */
public interface IIxdadexBaseResponseCallback {

	/**
	 * Response type is left to the implementer.
	 */
	void onSuccess(Object response);

	void onFailure(int errCode, String errString);
}
