/*
 * Computes two 16-bit CRCs over a whole byte array, each returning a value in 0..0xFFFF. The first
 * starts from 0xFFFF and folds each byte in with a fixed sequence of swaps, shifts and XORs. The
 * second starts from 0 and shifts each byte through bit by bit, high bit first, with polynomial
 * 0x1021. An empty array returns the initial value unchanged. Both methods are static
 * synchronized, so calls to them are serialized on the class.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

/**
 * CRC計算を行うクラスです。
 *
 */
public class CRC {
    /**
     * CCITTアルゴリズムでCRC計算を行う
     */
    synchronized public static int calcCRC16_CITT(byte[] b) {
        int i, j;
        int value = 0xFFFF;

        i = 0;
        j = b.length;

        while (j-- != 0) {
            int data = b[i] & 0xFF;

            // Swaps the high and low bytes of the 16-bit running value.
            value = ((value << 8) & 0xFF00) | ((value >> 8) & 0x00FF);
            value ^= data;                  //# XOR 下位と
            value ^= ((value & 0xFF) >> 4); //# XOR shift４ビット
            value ^= ((value << 8) << 4);   //# XOR shift12ビット
            value ^= (((value & 0xFF) << 4) << 1); // # XOR shift5ビット
            // The shifts above push bits past bit 15 of the int, so the value is cut back to 16
            // bits after each byte.
            value &= 0xFFFF;
            i += 1;
        }
        return value;
    }

    /**
     * CCITTアルゴリズム(左シフト)でCRC計算を行う
     */
    synchronized public static int calcCRC16_CITT_Left(byte[] b) {
        int i, j;
        int value = 0x0000;
        int CRC_POLY = (0x1021 & 0xFFFF);
        int TOP_BIT = (0x8000 & 0xFFFF);

        int c;
        int tmp;

        i = 0;
        j = b.length;

        while (j-- != 0) {
            tmp = value;

            // Puts the input byte in the top 8 bits of the 16-bit register, so the 8 shifts below
            // push it out from the top.
            tmp = tmp ^ ((b[i] & 0xFF) << 8);
            c = 8;
            while (c-- != 0) {
                // The top bit is checked before the shift; when it was set, the polynomial is
                // XORed in after shifting.
                boolean sts = (tmp & (TOP_BIT)) != 0;
                tmp <<= 1;
                if (sts) {
                    tmp ^= CRC_POLY;
                }
            }
            // Eight left shifts can grow tmp beyond 16 bits, so only the low 16 are kept.
            value = tmp & 0xFFFF;
            i += 1;
        }
        return value;
    }
}
