/*
 * Integer codes for the stages of opening, searching and pairing a device, numbered 0 to 4.
 */
package com.ixdadex.HEM7081IT;

public class BondState {
	/**
	 * 未打开
	 */
	public static final int DEVICE_UNOPEN = 0x00;
	/**
	 * 搜寻中
	 */
	public static final int DEVICE_RESEARCHING = 0x01;
	/**
	 * 配对中
	 */
	public static final int DEVICE_BONDING = 0x02;
	/**
	 * 配对成功
	 */
	public static final int DEVICE_BONDED_SUCCESSED = 0x03;
	/**
	 * 配对失败
	 */
	public static final int DEVICE_BONDED_FAILED = 0x04;
}
