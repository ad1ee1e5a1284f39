/*
 * Converts between byte arrays and integers, hex strings, text and IEEE-11073 16-bit SFLOAT
 * mantissa/exponent pairs, with DataConvertByteOrder choosing little- or big-endian layout. The
 * integer readers shift in one byte at a time, walking the array backward for little-endian and
 * forward for big-endian; the 8- and 16-bit helpers delegate to byteToInt or byteToUint, and
 * byteToSFloat16 builds on byteToInt16. convertNumToArray builds a big-endian array and passes it
 * through reverseByteArray for little-endian. It also flattens a Bundle into BQRecord entries. All
 * members are static and share no state.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.nfc.FormatException;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

import jp.co.ixdadex.healthcare.matSystem.BQRecord;

/**
 * <p>
 * データフォーマットの変換を行うクラス。
 * </p>
 */
public class DataConvert {

    /*
     * バイトオーダーを表す列挙型。
     */
    public enum DataConvertByteOrder {
        /** リトルエンディアン。 */
        LITTLE_ENDIAN,
        /** ビッグエンディアン。 */
        BIG_ENDIAN
    }

    // SFloat(IEEE-11073 16bit SFLOAT)の仮数部と指数部を保持するクラスです。
    public static class SFloat {

        /**
         * Held as a long, so stringToSFloat16 can store digit strings wider than SFLOAT's 12-bit
         * mantissa.
         */
        public long mantissa; // 仮数部

        public int exponent; // 指数部

        public SFloat(long mantissa, int exponent) {
            this.mantissa = mantissa;
            this.exponent = exponent;
        }
    }

    /**
     * バイト配列を符号付きの数値に変換する。
     * @param data 入力バイト配列
     * @param length 変換するバイト数
     * @param order バイトオーダー
     * @return 変換された数値
     */
    public static int byteToInt(byte[] data, int length, DataConvertByteOrder order) {
        // Only the first length bytes are read; any further bytes in data are ignored.
        if (data.length < length) {
            throw new IllegalArgumentException("byte length is illegal");
        }
        // 最上位バイトが負の場合は符号拡張のため-1から開始する
        int value = -1;
        if (order == DataConvertByteOrder.LITTLE_ENDIAN) {
            // In little-endian the most significant byte is the last one read. Example {0x00,
            // 0xFF}: the start is -1, then (-1<<8)+0xFF = -1, then (-1<<8)+0x00 = -256, the signed
            // value of 0xFF00.
            if (data[length - 1] >= 0) {
                value = 0;
            }
            for (int i = length - 1; i >= 0; i--) {
                value = (value << 8) + (data[i] & 0xFF);
            }
        } else {
            // In big-endian the most significant byte is data[0], so the sign is taken from there.
            if (data[0] >= 0) {
                value = 0;
            }
            for (int i = 0; i < length; i++) {
                value = (value << 8) + (data[i] & 0xFF);
            }
        }
        return value;
    }

    /**
     * バイト配列を符号なしの数値に変換する。
     * @param data 入力バイト配列
     * @param length 変換するバイト数
     * @param order バイトオーダー
     * @return 変換された数値
     */
    public static int byteToUint(byte[] data, int length, DataConvertByteOrder order) {
        if (data.length < length) {
            throw new IllegalArgumentException("byte length is illegal");
        }
        // Nothing here limits the result to the int range: with length 4 and a top byte of 0x80 or
        // more the value wraps into the sign bit, so {0xFF,0xFF,0xFF,0xFF} gives -1. byteToUint32
        // returns a long for this case.
        int value = 0;
        if (order == DataConvertByteOrder.LITTLE_ENDIAN) {
            for (int i = length - 1; i >= 0; i--) {
                value = (value << 8) + (data[i] & 0xFF);
            }
        } else {
            for (int i = 0; i < length; i++) {
                value = (value << 8) + (data[i] & 0xFF);
            }
        }
        return value;
    }

    /**
     * 2バイトのバイト配列を符号付き16bitの数値に変換する。
     * @param data 入力バイト配列
     * @param order バイトオーダー
     * @return 変換された数値
     */
    public static int byteToInt16(byte[] data, DataConvertByteOrder order) {
        return byteToInt(data, 2, order);
    }

    /**
     * バイトを符号付き8bitの数値に変換する。
     * @param value 入力バイト
     * @return 変換された数値
     */
    public static int byteToInt8(byte value) {
        // A single byte has no byte order, so either order gives the same result; 0x80 becomes
        // -128.
        return byteToInt(new byte[]{value}, 1, DataConvertByteOrder.LITTLE_ENDIAN);
    }

    /**
     * 2バイトのバイト配列を符号なし16bitの数値に変換する。
     * @param data 入力バイト配列
     * @param order バイトオーダー
     * @return 変換された数値
     */
    public static int byteToUint16(byte[] data, DataConvertByteOrder order) {
        return byteToUint(data, 2, order);
    }

    /**
     * バイトを符号なし8bitの数値に変換する。
     * @param value 入力バイト
     * @return 変換された数値
     */
    public static int byteToUint8(byte value) {
        // 0x80 becomes 128, since no sign extension happens.
        return byteToUint(new byte[]{value}, 1, DataConvertByteOrder.LITTLE_ENDIAN);
    }

    /**
     * 4バイトのバイト配列を符号なし32bitの数値に変換する。
     * @param data 入力バイト配列
     * @param order バイトオーダー
     * @return 変換された数値
     */
    public static long byteToUint32(byte[] data, DataConvertByteOrder order) {
        // The long accumulator keeps values above 0x7FFFFFFF positive. There is no length check,
        // so an array shorter than 4 bytes throws ArrayIndexOutOfBoundsException.
        long value = 0L;
        if (order == DataConvertByteOrder.LITTLE_ENDIAN) {
            for (int i = 3; i >= 0; i--) {
                value = (value << 8) + (data[i] & 0xFF);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                value = (value << 8) + (data[i] & 0xFF);
            }
        }
        return value;
    }

    /**
     * IEEE-11073 SFLOATの2バイトのバイト配列をSFloatに変換する。
     * @param data 入力バイト配列
     * @param order バイトオーダー
     * @return 変換されたSFloat
     */
    public static SFloat byteToSFloat16(byte[] data, DataConvertByteOrder order) {
        // The signed read does not change the result, because only the low 16 bits are used below.
        int value = byteToInt16(data, order);
        int mantissa = value & 0x0FFF;
        // A negative int16 carries sign bits into the shift, so the 0x000F mask is needed to keep
        // only the 4 exponent bits.
        int exponent = (value >> 12) & 0x000F;
        // 4bitの指数部を符号付きに変換
        if ((exponent & 0x0008) != 0) {
            // Four-bit two's complement, for example 0xF becomes -(16-15) = -1.
            exponent = -(0x10 - exponent);
        }
        // 12bitの仮数部を符号付きに変換
        if ((mantissa & 0x0800) != 0) {
            // Example: big-endian {0xF0, 0x72} reads as 0xF072, which gives exponent -1 and
            // mantissa 0x072 = 114; a mantissa of 0xFFE would become -2.
            mantissa = -(0x1000 - mantissa);
        }
        return new SFloat(mantissa, exponent);
    }

    /**
     * 数値をバイト配列に変換する。リトルエンディアンの場合,reverseByteArrayで反転する。
     * @param value 数値
     * @param order バイトオーダー
     * @param len 変換先の長さ
     * @return 変換されたバイト配列
     */
    public static byte[] convertNumToArray(final long value, final DataConvertByteOrder order, final int len) {
        // 最大8バイト(64bit)
        if ((1 <= len) && (8 >= len)) {
            byte[] target = new byte[len];
            for (int i = len; i > 0; i--) {
                // Element i-1 gets byte (len-i) counted from the least significant end, so the
                // last element holds the low byte. For example, 0x1234 with len 2 gives
                // {0x12,0x34}, or {0x34,0x12} for little-endian. Bits above len*8 are dropped.
                target[i - 1] = (byte) ((value >>> ((len - i) * 8)) & 0xFF);
            }
            return order == DataConvertByteOrder.LITTLE_ENDIAN ? reverseByteArray(target) : target;
        }
        // A length outside 1..8 gives null, not an exception.
        return null;
    }

    /**
     * <pre>
     * 与えられたバイト配列順序を逆転します。
     * </pre>
     *
     * @param data
     *            入力バイト配列
     * @return 出力バイト配列
     */
    static public byte[] reverseByteArray(byte[] data) {
        if (data == null) {
            UtilityDebugLog.w("DataConvert", DebugLog.eLogKind.M, "data is null");
            return null;
        }

        byte[] retData = new byte[data.length];
        System.arraycopy(data, 0, retData, 0, data.length);

        // Every element is written from its mirrored index into a new array, so the input array is
        // not modified.
        for (int i = 0; i < data.length; i++) {
            retData[i] = data[data.length-1-i];
        }

        return retData;
    }

    /**
     * <pre>
     * 各バイトを2文字の16進数文字列に変換します。
     * </pre>
     *
     * @param array
     *            入力配列
     * @return 出力文字列
     */
    public static String byteToString(byte[] array) {
        if (array == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (byte temp : array) {
            // The 0xFF mask stops a negative byte from turning into "ffffff.."; toHexString gives
            // lowercase with no padding, which the check below adds.
            String hex = Integer.toHexString(0xFF & temp);
            if (hex.length() == 1) {
                sb.append("0");
            }

            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * バイトの数を文字列に変換する
     * たとえば、0x20は "20"に変換される
     * @param value 変換するバイト値
     * @return 変換された文字列
     */
    static public String byteToHexString(byte value) {

        StringBuilder sb = new StringBuilder();

        // For example, 0x0A gives "a", which is padded to "0a".
        String hex = Integer.toHexString(0xFF & value);
        if (hex.length() == 1) {
            sb.append("0");
        }

        sb.append(hex);

        return sb.toString();
    }

    /**
     * Byte配列を数字の文字列に変換する
     * たとえば、0x20 0x38 は "2038"に変換される
     * @return 変換された文字列
     */
    static public String byteToHexString(byte[] value) {

        if (value == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (byte temp : value) {
            // Delegates byte by byte, so the output matches byteToString, for example {0x20, 0x38}
            // gives "2038".
            sb.append(byteToHexString(temp));
        }

        return sb.toString();
    }

    /**
     * <pre>
     * 16進数文字列をバイト配列に変換します。
     * </pre>
     *
     * @param array
     *            入力文字列
     * @return 出力バイト配列
     */
    static public byte[] hexStringToByte(final String array) {
        if (array == null) {
            // A null input gives an empty array here, while the converters above give null for
            // null.
            return (new byte[0]);
        }
        // Integer division drops a trailing odd character, so "abc" converts only "ab".
        byte[] value = new byte[array.length() / 2];
        for (int i = 0; i < value.length; i++) {
            // Each pair is parsed as 0..255 and then cast, so "ff" becomes byte -1; a pair that is
            // not hex throws NumberFormatException.
            value[i] = (byte) Integer.parseInt(array.substring(i * 2, (i + 1) * 2), 16);
        }
        return value;
    }

    /**
     * <pre>
     *  数値の下位16bitを２バイトのバイト配列に変換します。
     * </pre>
     *
     * @param val
     *            変換する数値
     * @param enumByteOrder
     *            バイトオーダー
     * @return ２バイトのバイト配列
     */
    static public byte[] uint16ToByte(final int val, DataConvertByteOrder enumByteOrder) {
        byte[] value = new byte[2];

        if (enumByteOrder == DataConvertByteOrder.LITTLE_ENDIAN) {
            // Bits above 16 are ignored; 0x1234 in little-endian gives {0x34, 0x12}.
            value[1] = (byte) ((val & 0xFF00) >> 8);
            value[0] = (byte) ((val & 0x00FF));
        } else {
            value[0] = (byte) ((val & 0xFF00) >> 8);
            value[1] = (byte) ((val & 0x00FF));

        }

        return value;
    }

    /**
     * <pre>
     * Bundleから結果格納BQRecordListを生成します。
     * </pre>
     *
     * @param bundle Bundleオブジェクト(nullの場合は空のリスト)
     * @param keyField Bundleオブジェクトのキー(フィールド名)(nullの場合は空のリスト)
     * @param valueField Bundleオブジェクトの値(フィールド名)(nullの場合は空のリスト)
     * @return 入力されたBundleのキー(keyField),値(valueField)の要素を持つBQRecordListが返ります。
     */
    static public ArrayList<BQRecord> convertBundleToBQRecordList(Bundle bundle, String keyField, String valueField) {

        // 戻り値
        ArrayList<BQRecord> retBQRecordList = new ArrayList<BQRecord>();

        // 入力が無い場合
        if ((bundle == null) || (keyField == null) || (valueField == null)) {
            // Any null argument gives an empty list, not null.
            return retBQRecordList;
        }

        // Bundleをkeyで舐める
        Set<String> items = bundle.keySet();
        for (String key : items) {
            if (key != null) {
                if (bundle.containsKey(key)) {
                    // 値
                    String value = bundle.get(key) != null ? bundle.get(key).toString() : null;
                    if (value != null) {// 値が取れた場合のみ処理

                        // 結果(BQRecordList)を生成
                        BQRecord bqRecord = new BQRecord();
                        // 各レコードに詰め込む
                        bqRecord.putField(value, valueField);// value
                        // Each key/value pair becomes one BQRecord with two fields, and the list
                        // follows keySet iteration order.
                        bqRecord.putField(key, keyField);// key

                        // List(これがAPIの結果)に詰め込む
                        retBQRecordList.add(bqRecord);
                    }
                }
            }
        }
        return retBQRecordList;
    }

    /**
     * <pre>
     * バイト配列をString型に変換します。
     * </pre>
     *
     * @param array
     *            バイト型の値
     * @return String型の変換された結果
     */
    static public String convertByteToString(final byte[] array) {
        // 入力チェック
        if ((array == null) || (array.length == 0)) {
            // Null and empty input both give "" rather than null.
            return "";// 空白文字
        }

        // 初期化
        byte[] tmpData = array;// 作業用配列

        // "\0"を取り除く処理
        for (int i = 0; i < tmpData.length; i++) {
            if (tmpData[i] == '\0') {// \0発見
                // Cuts at the first NUL, so padding after a terminator is dropped. copyOfRange
                // makes a new array and only the local reference changes, so the caller's array is
                // untouched.
                tmpData = Arrays.copyOfRange(tmpData, 0, i);// "\0"より前の部分配列
                break;
            }
        }

        String retStr;// 戻り値
        try {
            retStr = new String(tmpData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // ログ：
            UtilityDebugLog.e("DataConvert", DebugLog.eLogKind.M, e.getMessage());
            // If UTF-8 decoding is unavailable, the bytes are decoded with the platform default
            // charset instead.
            retStr = new String(tmpData, Charset.defaultCharset());// UTF-8の変換に失敗した場合
        }
        return retStr;
    }

    /**
     * 指定した単位で四捨五入します。
     *
     * @param x
     *            四捨五入対象の値
     * @param radix
     *            丸める単位
     * @return 四捨五入後の値
     */
    public static long round(final double x, final long radix) {
        // 単位の半分を足して単位で割り、切捨ててから単位を掛ける
        return (long) ((x + radix / 2.0) / radix) * radix;
    }

    /**
     * ストリングからIEEE-11073 SFLOAT型の変換を行います。
     *
     * @param in
     *            入力String
     * @return 変換されたSFloat
     *
     * @exception NullPointerException
     *                inがnullの場合
     * @exception FormatException
     *                変換できない書式の場合
     */
    public static SFloat stringToSFloat16(String in) throws FormatException, NullPointerException {

        // 文字列未記載の場合
        Objects.requireNonNull(in, "stringValue is null");

        // This early check is needed because split drops trailing empty strings, so "12." would
        // otherwise split into ["12"] and be accepted.
        if ((in.length() == 0) || (in.charAt(in.length() - 1) == '.')) {
            throw new FormatException("String can not convert sfloat, because of format error."); // 例外処理を促す
        }

        String[] e;
        // split takes a regular expression, so the dot must be escaped to match a literal '.'.
        e = in.split("\\.");

        // Only one part (no dot) or two parts are allowed; "1.2.3" gives three parts and is
        // rejected, and ".5" gives an empty first part that the check below rejects.
        if ((e.length == 1) || (e.length == 2)) {
            for (String retString1 : e) {
                if (retString1.length() == 0) {
                    throw new FormatException("String can not convert sfloat, because of format error."); // 例外処理を促す
                }

                // 数値に変換できない場合は例外を投げる
                try {
                    // Parsed only to check the part; the result is discarded. parseLong accepts a
                    // leading sign, so "-12.5" passes with the parts "-12" and "5".
                    Long.parseLong(retString1);
                } catch (NumberFormatException ex) {
                    throw new FormatException(
                            "String can not convert sfloat, because of format error.");
                }
            }
        } else {
            // 小数点が2つ以上ある場合なので、例外処理を促す
            throw new FormatException("String can not convert sfloat, because of format error.");
        }

        // 変換後の文字列を格納
        String strout = e[0];

        // 変換後の指数部の格納
        int tempInt = 0; // 初期値

        // .を削除した文字列を仮数部とし、小数点以下の桁数を負の指数部とする
        // 例："2075.15"は、"207515"の文字列として処理
        long tempLong; // 変換後の値

        if (e.length == 2) {
            // Example: "-12.5" joins to "-125" with exponent -1, while "42" keeps exponent 0.
            strout = strout + e[1];
            tempInt = (tempInt + e[1].length()) * -1;
        }

        // The joined digits become the mantissa unchanged, with no reduction to 12 bits, so
        // "2075.15" gives SFloat(207515, -2).
        tempLong = Long.parseLong(strout);

        return new SFloat(tempLong, tempInt);
    }
}
