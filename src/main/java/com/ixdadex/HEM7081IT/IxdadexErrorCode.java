package com.ixdadex.HEM7081IT;

/**
 * @ClassName: IxdadexErrorCode
 * @Description: 欧姆龙SDK错误码
 */
public class IxdadexErrorCode {

	/**
	 * 错误码 <br>
	 * 无效设备
	 * 
	 * @type int
	 */
	public static final int ERR_INVALID_DEVICE = 0;

	/**
	 * 错误码 <br>
	 * 不支持的操作
	 * 
	 * @type int
	 */
	public static final int ERR_OPERATION_NOT_SUPPORT = 1;

	/**
	 * 错误码 <br>
	 * 设备未连接
	 * 
	 * @type int
	 */
	public static final int ERR_DEVICE_NOT_CONNECTED = 2;

}
