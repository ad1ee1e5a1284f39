package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.nfc.FormatException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;

public class OHQStpUtilities {

	/**
	 * byte列を１６進数表記文字列に変換します。
	 *
	 * @param bytes １バイトごとのbyte列
	 *
	 * @return １６進数表記文字列
	 */
	public static String byteToHexString(byte[] bytes) {

		if (bytes == null) {
			return null;
		}

		StringBuilder stringBuilder = new StringBuilder();
		for (byte b : bytes) {
			stringBuilder.append(byteToHexString(b));
		}
		return stringBuilder.toString();
	}

	/**
	 * byteを１６進数表記文字列に変換します。
	 * １桁の時は先頭に0を追加します。
	 *
	 * @param b 変換するbyte
	 *
	 * @return １６進数表記文字列
	 */
	public static String byteToHexString(byte b) {
		StringBuilder stringBuilder = new StringBuilder();

		// Masking with 0xff keeps negative bytes to two digits, e.g. -1 gives "ff".
		String s = Integer.toHexString(b & 0xff);

		if (s.length() == 1) {
			stringBuilder.append("0");
		}

		stringBuilder.append(s);
		return stringBuilder.toString();
	}
	public static String byteToString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (byte b : bytes) {
			String s = Integer.toHexString(b & 0xff);
			if (s.length() == 1) {
				stringBuilder.append("0");
			}
			stringBuilder.append(s);
		}
		return stringBuilder.toString();
	}

	/** １６進数表記された文字列 */
	public static byte[] hexStringToByte(String hexstring) {
		if (hexstring == null) {
			return new byte[0];
		}
		// An odd trailing character is ignored; a non-hex pair throws NumberFormatException.
		byte[] b = new byte[hexstring.length() / 2];
		for (int index = 0; index < b.length; index++) {
			String s = hexstring.substring(index * 2, (index + 1) * 2);
			b[index] = (byte) Integer.parseInt(s, 16);
		}
		return b;
	}

	/**
	 * 数値を指定サイズ(1～8)のbyte配列に変換
	 * <p>
	 * OHQStpByteOrder.LITTLE_ENDIANの場合は逆順に並び替える。
	 *
	 * @param value, order, size
	 *
	 * @return byte array（サイズが範囲外の場合はnull）
	 */
	public static byte[] convertNumToArray(long value, OHQStpByteOrder order, int size) {

		// byte配列の作成
		byte[] arrays;
		// Sizes outside 1 to 8 return null.
		if (1 <= size && 8 >= size) {
			arrays = new byte[size];
		} else {
			return null;
		}
		// 配列へ数値をセット
		for (int i = size; 0 < i; i--) {
			// Fills big-endian first; e.g. 0x1234 with size 2 gives {0x12, 0x34}, and higher bytes
			// beyond the size are dropped.
			arrays[i - 1] = (byte) ((value >>> ((size - i) * 8)) & 0xFF);
		}
		// リトルエンディアンの場合は並び替えを行う
		if (order == OHQStpByteOrder.LITTLE_ENDIAN) {
			arrays = reverseByteArray(arrays);
		}

		return arrays;
	}

	/**
	 * byte配列を逆順に並び替える
	 *
	 * @param array
	 *
	 * @return reverceArray
	 */
	public static byte[] reverseByteArray(byte[] array) {

		if (array == null) {
			return null;
		}
		byte[] reverceArray = new byte[array.length];

		// 配列のコピー
		System.arraycopy(array, 0, reverceArray, 0, array.length);

		for (int i = 0; i < array.length; i++) {
			reverceArray[i] = array[array.length - 1 - i];
		}

		return reverceArray;
	}

	/**
	 * UINT8 convert to UINT8
	 *
	 * @param | (byte)data byte
	 *
	 * @return | int UINT8
	 */
	public static int byteToUint8(byte data) {
		return bytesToUnsignedInt(new byte[] { data }, 1, OHQStpByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * UINT16 convert to UINT16
	 *
	 * @param | (byte[])data byte[]
	 * @param | OHQStpByteOrder
	 *
	 * @return | int UINT16
	 */
	public static int byteToUint16(byte[] data, OHQStpByteOrder order) {
		return bytesToUnsignedInt(data, 2, order);
	}

	/**
	 * UINT32 convert to UINT32
	 *
	 * @param | (byte[])data byte[]
	 * @param | OHQStpByteOrder
	 *
	 * @return | long UINT32
	 */
	public static long byteToUint32(byte[] data, OHQStpByteOrder order) {

		long result = 0;

		if (order == OHQStpByteOrder.LITTLE_ENDIAN) {
			// Reads exactly four bytes and throws if fewer are given; the result is in long so
			// values above 0x7FFFFFFF stay positive.
			for (int i = 3; i >= 0; i--) {
				result = (result << 8) + (int) (data[i] & 0xFF);
			}
		} else {
			for (int i = 0; i < 4; i++) {
				result = (result << 8) + (int) (data[i] & 0xFF);
			}
		}

		return result;
	}

	/**
	 * UINT16 convert to Byte
	 *
	 * @param | uint16 int
	 * @param | OHQStpByteOrder
	 *
	 * @return | byteData byte[]
	 */
	public static byte[] uint16ToByte(int uint16, OHQStpByteOrder order) {

		byte[] byteData = new byte[2];

		if (order == OHQStpByteOrder.LITTLE_ENDIAN) {
			// Bits above 16 are discarded.
			byteData[1] = (byte) ((uint16 & 0xFF00) >> 8);
			byteData[0] = (byte) (uint16 & 0x00FF);
		} else {
			byteData[0] = (byte) ((uint16 & 0xFF00) >> 8);
			byteData[1] = (byte) (uint16 & 0x00FF);
		}

		return byteData;
	}

	/**
	 * SINT8 convert to int
	 *
	 * @param | (byte)data byte
	 *
	 * @return | int SINT8
	 */
	public static int byteToInt8(byte data) {
		return bytesToInt(new byte[] { data }, 1, OHQStpByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * SINT16 convert to SINT16
	 *
	 * @param | (byte[])data byte[]
	 * @param | OHQStpByteOrder
	 *
	 * @return | int SINT16
	 */
	public static int byteToInt16(byte[] data, OHQStpByteOrder order) {
		return bytesToInt(data, 2, order);
	}

    /**
     * SFLOAT convert to OHQStpSFloat
     *
     * @param | (byte[])data byte[]
     * @param | OHQStpByteOrder
     *
     * @return | Class OHQStpSFloat
     */
    public static OHQStpSFloat byteToSFloat16(byte[] data, OHQStpByteOrder order) {
        int value = byteToInt16( data, order );
        // SFLOAT packs a 4-bit signed exponent above a 12-bit signed mantissa; e.g. 0xF00A gives
        // mantissa 10, exponent -1, i.e. 1.0.
        int valueMantissa = ( value & 0x0FFF );
        int valueExponent = ( (value >> 12) & 0x0F );

        // Two's complement sign extension of the 4-bit exponent, e.g. 0xF becomes -1.
        if( (valueExponent & 0x08) != 0 ){
            valueExponent = - ( 0x10 - valueExponent);
        }
        if( (valueMantissa & 0x0800) != 0 ){
            valueMantissa = - (0x1000 - valueMantissa);
        }

        OHQStpSFloat result = new OHQStpSFloat(valueMantissa, valueExponent);

        return result;
    }

	/**
	 * SINT8, SINT16 data byte[] convert to int
	 *
	 * @param | (byte[])data type8 or 16 data
	 * @param | OHQStpByteOrder
	 *
	 * @return | int integer
	 */
	public static int bytesToInt(byte[] data, int length, OHQStpByteOrder order) {
		if (data.length < length) {
			throw new IllegalArgumentException("byte length is illegal");
		}

		// Starting at all ones makes a negative top byte sign-extend; e.g. {0xFF, 0xFE} big-endian
		// gives -2.
		int result = -1; // 全ビット1（負の数の符号拡張）

		if (order == OHQStpByteOrder.LITTLE_ENDIAN) {
			for (int i = length - 1; i >= 0; i--) {
				if (i == length - 1 && data[i] >= 0) {
					result = 0; // 上位ビットが正の場合、全ビットが0
				}
				result = (result << 8) + (int) (data[i] & 0xFF);
			}
		} else {
			if (data[0] >= 0) {
				result = 0; // 上位ビットが正の場合、全ビットが0
			}
			for (int i = 0; i < length; i++) {
				result = (result << 8) + (int) (data[i] & 0xFF);
			}
		}

		return result;
	}

	/**
	 * UINT only. unsigned number
	 *
	 * @param | (byte[])data type8 or 16 data
	 * @param | OHQStpByteOrder
	 *
	 * @return | int integer
	 */
	public static int bytesToUnsignedInt(byte[] data, int length, OHQStpByteOrder order) {
		if (data.length < length) {
			throw new IllegalArgumentException("byte length is illegal");
		}

		int result = 0;

		if (order == OHQStpByteOrder.LITTLE_ENDIAN) {
			for (int i = length - 1; i >= 0; i--) {
				result = (result << 8) + (int) (data[i] & 0xFF);
			}
		} else {
			for (int i = 0; i < length; i++) {
				result = (result << 8) + (int) (data[i] & 0xFF);
			}
		}

		return result;
	}

	/**
	 * Round off (Utility)
	 *
	 * @param | double Target value
	 * @param | long Minimum unit
	 *
	 * @return | long Rounding result
	 */
	public static long round(double value, long unit) {
		// Rounds half up to a multiple of unit; e.g. 17.0 with unit 5 gives 15, 17.5 gives 20.
		// Casting truncates toward zero, so negative values round differently.
		long rounding = (long) ((value + unit / 2.0) / unit) * unit;
		return rounding;
	}

	/** byte[]を終端(0)までの文字列に変換する */
	public static String convertByteToString(byte[] sizeBytes) {

		if ((sizeBytes == null) || (sizeBytes.length == 0)) {
			return "";
		}

		// 文字列の終端を探す
		for (int i = 0; i < sizeBytes.length; i++) {
			// Stops at the first zero byte, as in a C string.
			if (sizeBytes[i] == 0) {
				sizeBytes = Arrays.copyOfRange(sizeBytes, 0, i);
				break;
			}
		}

		String returnString;
		try {
			returnString = new String(sizeBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8が使用できない場合はデフォルト文字コードを使用する
			returnString = new String(sizeBytes, Charset.defaultCharset());
		}
		return returnString;
	}

	/** 10進表記文字列をsfloat型変換する */
	public static OHQStpSFloat stringToSFloat16(String stringValue) throws FormatException, NullPointerException {
		// NPE
		Objects.requireNonNull(stringValue, "stringValue is null");

		// Format error
		if (stringValue.length() == 0 || stringValue.charAt(stringValue.length() - 1) == '.') {
			throw new FormatException("String can not convert sfloat, because of format error.");
		}

		// 「.」で分割
		String[] splitString = stringValue.split("\\.");

		// 「.」が存在しないか１つの場合のみ、分割された配列の要素数が１または２となる
		if(splitString.length != 1 && splitString.length != 2) {
			throw new FormatException("String can not convert sfloat, because of format error.");
		}

		// 文字数のチェック
		long targetMantissa = 0;
		int targetExponent = 0;
		for (String targetString : splitString) {

			if (targetString.length() == 0) {
				throw new FormatException("String can not convert sfloat, because of format error.");
			}

			try {
				// Each part is checked alone; a sign inside the fraction part, as in "1.-5", still
				// passes.
				Long.parseLong(targetString);

			} catch (NumberFormatException nfe) {
				// 文字列をlongに変換できない場合はFormatExceptionをスロー
				throw new FormatException("String can not convert sfloat, because of format error.");
			}
		}

		String addTargettString  = splitString[0];
		
		if(splitString.length == 2) {
			addTargettString  += splitString[1];
			
			// The exponent is minus the fraction's digit count; e.g. "12.34" gives mantissa 1234,
			// exponent -2. No range check is made against SFLOAT limits.
			targetExponent = splitString[1].length() * -1;
		}

		// 文字列を結合し、longに変換
		targetMantissa = Long.parseLong(addTargettString);

		OHQStpSFloat sFloatResult = new OHQStpSFloat(targetMantissa, targetExponent);

		return sFloatResult;
	}

	public enum OHQStpByteOrder {
		LITTLE_ENDIAN, BIG_ENDIAN
	};

	public static class OHQStpSFloat {
		public long mantissa;
		public int exponent;

		public OHQStpSFloat(long mantissa, int exponent) {
			this.mantissa = mantissa;
			this.exponent = exponent;
		}
	}
}
