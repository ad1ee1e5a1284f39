/*
 * Validates a block check: the XOR of four header values and the inverted second-to-last body
 * value must match the last body value in its low byte.
 */
package jp.co.elvodor.util;

public class Utility {
	
	//XORによるブロックチェックの検証
	public static boolean checkSBCC(short[] a_BTSpeciData, short[] dataBody, int length)
	{
		short bc1 = (short) (a_BTSpeciData[7] ^ a_BTSpeciData[8] ^ a_BTSpeciData[9] ^ a_BTSpeciData[10]);
		short bc2 = (short) ~dataBody[length - 2];
		short BC = (short) ((bc1 ^ bc2) & 0xff);
		short an_bc = (short) (dataBody[length - 1] & 0xff);
		
		if(BC == an_bc)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
