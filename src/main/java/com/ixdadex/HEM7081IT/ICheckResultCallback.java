package com.ixdadex.HEM7081IT;

/**
 * @ClassName: ICheckResultCallback
 * @Description: 检查连接并回调
 */
public interface ICheckResultCallback {
	/**
	 * 检查结果
	 * 
	 * @param result
	 *            true检查设备已连接，false未连接
	 */
	public void check(boolean result);
}
