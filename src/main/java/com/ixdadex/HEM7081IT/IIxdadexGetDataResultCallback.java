package com.ixdadex.HEM7081IT;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: IIxdadexGetDataResultCallback
 * @Description: 连接设备并回调
*/
public interface IIxdadexGetDataResultCallback {
	/**
	 * @param data
	 *            以HashMap的形式封装的测量数据<br>
	 */
	void onSuccess(HashMap<Integer, ArrayList<Object>> data);

	/**
	 * @param errCode
	 *            错误码  0表示 无效设备 1表示 不支持的设备 2 表示 设备未连接<br>
	 */
	void onFailure(int errCode, String errMessage);

	/**
	 * Nothing in the shown code calls onProcess.
	 */
	void onProcess(int precent);
}
