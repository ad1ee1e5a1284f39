package com.ixdadex.HEM7081IT;

import android.os.Build;

public class SDKUtil {
	/**
	 * present sdk is up sdk
	 * 
	 * @return is up
	 * */
	public static boolean isUpVerison(int api) {
		boolean iSup = false;
		// Strictly greater, so isUpVerison(17) is false on API 17 itself.
		if (Build.VERSION.SDK_INT > api) {
			iSup = true;
		}
		return iSup;
	}
}
