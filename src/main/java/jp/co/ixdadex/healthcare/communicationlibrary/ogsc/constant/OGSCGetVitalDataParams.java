package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

/**
 * AcquisitionOrderConstant  indicating the order of acquiring measurement data.
 *
 */
public class OGSCGetVitalDataParams {
	/**
	 * Order acquired by type
	 */
	public final static int OGSC_VITALDATA_PRIORITY_NONE                 = 0x0000;
	
	/**
	 * Order preferentially from the newly measured
	 */
	public final static int OGSC_VITALDATA_PRIORITY_LATEST               = 0x0010;
	
	/**
	 * Priority order
	 * <ul>
	 * <li>OGSC_VITALDATA_PRIORITY_NONE</li>
	 * <br>  Order acquired by type
	 * <li>OGSC_VITALDATA_PRIORITY_LATEST</li>
	 * <br>  Order preferentially from the newly measured
	 * </ul>
	 */
	public final static int OGSC_VITALDATA_PRIORITY_MASK                 = 0x0010;
	
	/**
	 * Order old to new measured date
	 */
	public final static int OGSC_VITALDATA_ORDER_FROM_OLD                = 0x0000;
	
	/**
	 * Order new to old measured date
	 */
	public final static int OGSC_VITALDATA_ORDER_FROM_NEW                = 0x0001;
	
	/**
	 * Order setting
	 * <ul>
	 * <li>OGSC_VITALDATA_ORDER_FROM_OLD</li>
	 * <br>  Order old to new measured date
	 * <li>OGSC_VITALDATA_ORDER_FROM_NEW</li>
	 * <br>  Order new to old measured date
	 * </ul>
	 */
	public final static int OGSC_VITALDATA_ORDER_FROM_MASK               = 0x0001;
	
	/**
	 * Unsent
	 */
	public final static int OGSC_VITALDATA_TARGET_UNSENT                 = 0x0000;
	
	/**
	 * Acquire from the latest only
	 */
	public final static int OGSC_VITALDATA_TARGET_ONLY_LATEST            = 0x0100;
	
	/**
	 * Restrict the acquisition
	 */
	public final static int OGSC_VITALDATA_TARGET_NONE = 0x0200;
	
	/**
	 * The, everything
	 */
	public final static int OGSC_VITALDATA_TARGET_ALL  = 0x0300;
	
	/**
	 * The Targets
	 * <ul>
	 * <li>OGSC_VITALDATA_TARGET_UNSENT</li>
	 * <br>  Unsent
	 * <li>OGSC_VITALDATA_TARGET_ONLY_LATEST</li>
	 * <br>  Acquire from the latest only
	 * <li>OGSC_VITALDATA_TARGET_NONE</li>
	 * <br>  Restrict the acquisition
	 * <li>OGSC_VITALDATA_TARGET_ALL</li>
	 * <br>  The, everything
	 * </ul>
	 */
	public final static int OGSC_VITALDATA_TARGET_MASK                   = 0x0300;
	
	/**
	 * Not limited to the matching transfer timing.
	 */
	public final static int OGSC_VITALDATA_EQUAL_TRANSFER_OPPORTUNITY_NONE  = 0x0000;
	
	/**
	 * The matching transfer timing.
	 */
	public final static int OGSC_VITALDATA_EQUAL_TRANSFER_OPPORTUNITY       = 0x1000;
	
	
	/**
	 * Transmission timing matches the ON / OFF mask.
	 * <ul>
	<li>OGSC_VITALDATA_EQUAL_TRANSFER_OPPORTUNITY_NONE</li>
	 * <br>  Not limited to the matching transfer timing.
	 * <li>OGSC_VITALDATA_EQUAL_TRANSFER_OPPORTUNITY</li>
	 * <br>  The matching transfer timing.
	 * </ul>
	 */
	public final static int OGSC_VITALDATA_EQUAL_TRANSFER_OPPORTUNITY_MASK  = 0x1000;
}
