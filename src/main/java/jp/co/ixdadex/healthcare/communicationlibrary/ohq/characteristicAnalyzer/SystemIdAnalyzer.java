package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities.OHQStpByteOrder;

/**
 * System ID characteristic analyzer: manufacturer identifier (40 bits) and organizationally unique
 * identifier (24 bits), little endian.
 */
public class SystemIdAnalyzer {
	public long mManufacturerIdentifier;
	public long mOrganizationallyUniqueIdentifier;
	/** The raw eight bytes */
	public byte[] mSystemId;

	public SystemIdAnalyzer() {
		// The value -1 marks an identifier that has not been analyzed, and analyze overwrites
		// both.
		mManufacturerIdentifier = -1;
		mOrganizationallyUniqueIdentifier = -1;
		mSystemId = null;
	}

	/**
	 * @param data System ID characteristic value
	 * @return the analyzed ID, or null if the value is not eight bytes
	 */
	public static SystemIdAnalyzer analyze(byte[] data) {
		if (data == null || data.length != 8) {
			return null;
		}
		SystemIdAnalyzer results = new SystemIdAnalyzer();
		results.mSystemId = data.clone();
		// Only bytes 0 to 4 are copied into this buffer and read.
		byte[] manufacturer = new byte[8];
		System.arraycopy(data, 0, manufacturer, 0, 5);
		results.mManufacturerIdentifier = OHQStpUtilities.byteToUint32(Arrays.copyOfRange(manufacturer, 0, 4), OHQStpByteOrder.LITTLE_ENDIAN)
				| ((long) OHQStpUtilities.byteToUint8(manufacturer[4]) << 32);
		// Bytes 5 to 7 are padded to four bytes, so the result fits in 24 bits.
		byte[] oui = new byte[4];
		System.arraycopy(data, 5, oui, 0, 3);
		results.mOrganizationallyUniqueIdentifier = OHQStpUtilities.byteToUint32(oui, OHQStpByteOrder.LITTLE_ENDIAN);
		return results;
	}
}
