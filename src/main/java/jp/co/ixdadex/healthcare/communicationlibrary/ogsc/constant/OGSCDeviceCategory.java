package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

/**
 * Constant indicating the type of measuring equipment.
 */
public class OGSCDeviceCategory {

	/**
	 * All Device Types
	 */
	public static final int ALL                         = -1;

	/**
	 * Blood Pressure Monitor 
	 */
	public static final int BLOOD_PRESSURE_MONITOR      = 0x00;

	/**
	 * Weight Scale
	 */
	public static final int WEIGHT_SCALE_MONITOR        = 0x01;

	/**
	 * Pedometer 
	 */
	public static final int PEDMETER                    = 0x02;

	/**
	 * Activity Meter
	 */
	public static final int ACTIVE_TRACKER              = 0x03;

	/**
	 * Sleep Monitor
	 */
	public static final int SLEEP_MONITOR               = 0x04;

	/**
	 * Basal Temperature Monitor
	 */
	public static final int BASAL_THERMOMETER           = 0x05;

	/**
	 * Pulse Oximeter
	 */
	public static final int PULSE_OXIMETER              = 0x06;

	/**
	 * Glucose Monitor
	 */
	public static final int GLUCOSE_MONITOR             = 0x09;

	/**
	 * Wheezing Monitor
	 */
	public static final int WHEEZING_MONITOR            = 0x0E;

	/**
	 * Nebulizer
	 */
	public static final int NEBULIZER                   = 0x12;

	/**
	 * Thermometer
	 */
	public static final int THERMOMETER                 = 0x13;
}
