/*
 * Builds and reads the byte packets of wireless commands. Each request packet starts with its
 * total length, then a command code, address or data fields, a reserved zero byte, and a final XOR
 * checksum over all earlier bytes. An instance holds one request and its response under
 * `synchronized(this)`. `setReqCommandPacketData` must run before `setResCommandPacketData`,
 * because a response is kept only if `isResponseMatch` pairs it with the stored request. The
 * getters then pull the payload, result code, address or size out of those stored arrays. The
 * static builders and helpers lock on the class instead.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Wlコマンドを表すクラスです。<br>
 */
public class OHQWlCommand implements Cloneable{
	// 無線コマンドタスクコード
	public static final char RUN_SINGLE_TASK_COMMAND_CODE = 0x30;
	// 無線コマンドタスクコード(応答)
	public static final char RUN_SINGLE_TASK_RES_COMMAND_CODE = 0xB0;
	// アクセス開始時のコマンドコード
	public static final char ACCESS_START_COMMAND_CODE = 0x00;
	// アクセス開始時のコマンドコード(応答)
	public static final char ACCESS_START_RES_COMMAND_CODE = 0x80;
	// シングルアクセスのコマンドコード
	public static final char SINGLE_ACCESS_COMMAND_CODE = 0x01;
	// シングルアクセスのコマンドコード(応答)
	public static final char SINGLE_ACCESS_RES_COMMAND_CODE = 0x81;
	// 拡張シングルアクセスのコマンドコード
	public static final char SINGLE_ACCESS_EX_COMMAND_CODE = 0x03;
	// 拡張シングルアクセスのコマンドコード(応答)
	public static final char SINGLE_ACCESS_EX_RES_COMMAND_CODE = 0x83;
	// アクセス終了時のコマンドコード
	public static final char ACCESS_END_COMMAND_CODE = 0x0F;
	// アクセス終了時のコマンドコード(応答)
	public static final char ACCESS_END_RES_COMMAND_CODE = 0x8F;
	
	/** OHQアクセス開始要求のデフォルトタイムアウト */
	public static final int ACCESS_START_TIMEOUT_DEFAULT = 5;
		
	/** OHQアクセス終了要求(成功)のデフォルトタイムアウト */
	public static final int ACCESS_END_OK_TIMEOUT_DEFAULT = 10;

	/** OHQアクセス終了要求(失敗)のデフォルトタイムアウト */
	public static final int ACCESS_END_NG_TIMEOUT_DEFAULT = 10;

	/** シングルアクセス(読込)デフォルトタイムアウト */
	public static final int SINGLE_READ_TIMEOUT_DEFAULT = 5;

	/** シングルアクセス(書込)デフォルトタイムアウト */
	public static final int SINGLE_WRITE_TIMEOUT_DEFAULT = 5;

	/** タスクコマンドデフォルトタイムアウト */
	public static final int TASK_COMMAND_TIMEOUT_DEFAULT = 5;

	/** シングルアクセス ヘッダー */
	public static final byte[] SINGLE_ACCESS_HEADER = {0x08, 0x01,
		(byte)0x00, 0x00,
		(byte)0x00, 0x00};

	/** シングルアクセス(応答) ヘッダー */
	public static final byte[] SINGLE_ACCESS_RESPONSE_HEADER = {0x08, (byte)0x81,
		(byte)0x00, 0x00,
		(byte)0x00, 0x00};
	
	/** OHQWlコマンド要求タイムアウト */
	public final int wlCommandSendingTimeout;
	/** OHQWlコマンドの再送回数 */
	public final int wlCommandRetryNum;
	
	/** TAG */
	public static final String TAG = "OHQWlCommand";


	/** 送信状態 */
	public int sendingState = 0;
	/** 要求OHQWlコマンドパケット */
	public byte[] reqCommandPacketData = null;
	/** 応答OHQWlコマンドパケット */
	public byte[] resCommandPacketData = null;
	public ErrorInfo errorInfo;
	
	/** Wlコマンド送信デフォルトタイムアウト */
	public static final int WL_COMMAND_SEND_TIMEOUT_DEFAULT = 10;

	/** Wlコマンドデフォルト再送回数 */
	public static final int WL_COMMAND_RETRY_NUM_DEFAULT = 3;
	
	/**********************************************************************
	 * コンストラクタ
	 **********************************************************************/
	public OHQWlCommand(int sysCommandSendingTimeout, int sysCommandRetryNum) {
		// The parameters carry sys names but fill the Wl timeout and retry count. `clone` passes
		// these same two values back through this constructor.
		this.wlCommandSendingTimeout = sysCommandSendingTimeout;
		this.wlCommandRetryNum = sysCommandRetryNum;
	}


	/**********************************************************************
	 *  XOR演算処理
	 **********************************************************************/
	public static byte calcChecksum(byte[] data, int length) {
		// XORs the first `length` bytes. The builders pass the packet length minus one, so the
		// checksum never covers its own slot.
		byte result = 0;
		for (int i = 0; i < length; i++) {
			result ^= data[i];
		}
		String str = Integer.toHexString(result);
		return result;
	}
	

	/**********************************************************************
	 *  アクセス準備要求処理
	 **********************************************************************/
	/**
	 * アクセス準備要求コマンドパケットを生成します。<br>
	 * @param sequentialNumber true:0x10、false:0x11 を設定
	 * @return アクセス準備要求コマンドパケット
	 */
	public static synchronized byte[] createAccessStart(boolean sequentialNumber) {
		// An access start packet is always 8 bytes: length, code, two reserved bytes, a data byte,
		// the sequence value, a reserved byte, and the checksum.
		int length = 8;
		byte[] reqCommandData = new byte[length];
		
		reqCommandData[0] = (byte)length;
		reqCommandData[1] = ACCESS_START_COMMAND_CODE;
		reqCommandData[2] = 0x00;							// RFU
		reqCommandData[3] = 0x00;							// RFU
		reqCommandData[4] = 0x00;							// data
		// With true the sequence byte is 0x10, so the checksum is 0x08 ^ 0x10 = 0x18. With false
		// it is 0x11, and the checksum is 0x19.
		int sequentialNumberVal = (sequentialNumber == true ? 0x10 : 0x11);
		String str = Integer.toHexString(sequentialNumberVal);
		reqCommandData[5] = (byte)sequentialNumberVal;
		reqCommandData[6] = 0x00;							// RFU
		reqCommandData[7] = calcChecksum(reqCommandData, length - 1);
		
		return reqCommandData;
	}
	
	
	/**********************************************************************
	 *  アクセス終了要求処理
	 **********************************************************************/
	/**
	 * アクセス終了要求コマンドパケットを生成します。<br>
	 * @param deleteAccessedElevation true:0x00、false:0x01 を設定
	 * @return アクセス終了要求コマンドパケット
	 */
	public static synchronized byte[] createAccessEnd(boolean deleteAccessedElevation) {
		// An access end packet has the same 8-byte layout as access start, with the end command
		// code in byte 1.
		int length = 8;
		byte[] reqCommandData = new byte[length];
		
		reqCommandData[0] = (byte)length;
		reqCommandData[1] = ACCESS_END_COMMAND_CODE;
		reqCommandData[2] = 0x00;							// RFU
		reqCommandData[3] = 0x00;							// RFU
		reqCommandData[4] = 0x00;							// data
		// With true, byte 5 is 0x00 and the checksum is 0x08 ^ 0x0F = 0x07. With false, byte 5 is
		// 0x01 and the checksum is 0x06.
		int error = (deleteAccessedElevation) ? 0x00 : 0x01;
		String str = Integer.toHexString(error);
		reqCommandData[5] = (byte)error;					// data
		reqCommandData[6] = 0x00;							// RFU
		reqCommandData[7] = calcChecksum(reqCommandData, length - 1);
		
		return reqCommandData;
	}
	
	/**
	 * アクセス終了要求コマンドパケット(強制終了)を生成します。<br>
	 * @param deleteAccessedElevation true:0x00、false:0x01 を設定
	 * @return アクセス終了要求コマンドパケット
	 */
	public static synchronized byte[] createAccessEndError(boolean deleteAccessedElevation) {
		int length = 8;
		byte[] reqCommandData = new byte[length];
		
		reqCommandData[0] = (byte)length;
		reqCommandData[1] = ACCESS_END_COMMAND_CODE;
		// This differs from `createAccessEnd` only in bytes 2 to 4, which are set to 0xFF. With
		// true the checksum becomes 0x07 ^ 0xFF ^ 0xFF ^ 0xFF = 0xF8.
		reqCommandData[2] = (byte)0xFF;							// RSC:FAIL
		reqCommandData[3] = (byte)0xFF;							// FC :FAIL
		reqCommandData[4] = (byte)0xFF;							// EC :FAIL
		int error = (deleteAccessedElevation) ? 0x00 : 0x01;
		String str = Integer.toHexString(error);
		reqCommandData[5] = (byte)error;					// data
		reqCommandData[6] = 0x00;							// RFU
		reqCommandData[7] = calcChecksum(reqCommandData, length - 1);
		
		return reqCommandData;
	}
	
	
	/**********************************************************************
	 *  シングルアクセス要求作成処理
	 **********************************************************************/
	/**
	 * シングルアクセス要求コマンドパケットを生成します。<br>
	 * @param start READ:開始アドレス<br>
	 *              WRITE:設定する開始アドレス<br>
	 * @param data READ:null設定不要<br>
	 *             WRITE:設定データ<br>
	 * @param length READ:Readするデータ数<br>
	 *             WRITE:Writeするデータ数<br>
	 * @param isRead true:READ<br>
	 *               false:WRITE<br>
	 * @return シングルアクセス要求コマンドパケット
	 */
	public static synchronized byte[] createSingleAccess(byte[] start,
			byte[] data,
			byte length,
			boolean isRead) {
		// The start address must be exactly 3 bytes; otherwise the method logs and returns null.
		if (start == null
				|| start.length != 3) {
			// 開始アドレスが設定されていない、又は異常
			DebugLog.e(
					"[OHQ]",
					TAG,
					DebugLog.eLogKind.M,
					"bad address size");
			return null;
		}
		// The top two bits of the first address byte must be clear, because the write flag 0xC0 is
		// ORed into them below. An address with those bits set could not be told apart from a
		// write.
		if((start[0] & 0xC0) != 0) {
			// メモリアドレス指定範囲を超えている
			DebugLog.e(
					"[OHQ]",
					TAG,
					DebugLog.eLogKind.M,
					"illegal address");
			return null;
		}
		// For a write, the data length must equal `length` read as unsigned. For example,
		// `(byte)0x80` requires 128 data bytes.
		if (!isRead) {
			// Write
			if ((data == null)
					|| (data.length != (length & 0xFF))) {
				// 設定データが異常
				DebugLog.e(
						"[OHQ]",
						TAG,
						DebugLog.eLogKind.M,
						"illegal argument");
				return null;
			}
		}
		
		// A read packet is 8 bytes: length, code, 3 address bytes, size, reserved, checksum. A
		// write inserts the data bytes after the size.
		int len = (isRead ? 8 : (8 + data.length));
		byte[] reqCommandData = new byte[len];
		reqCommandData[0] = (byte)len;
		reqCommandData[1] = SINGLE_ACCESS_COMMAND_CODE;
		// アドレス設定
		byte[] addrTmp = new byte[3];
		// Writes OR 0xC0 into the high address byte. For example, start {0x01, 0x23, 0x45} as a
		// write becomes 0xC1, 0x23, 0x45, and as a read stays 0x01, 0x23, 0x45.
		addrTmp[0] = (byte)(isRead ? 0x00 : 0xC0);
		addrTmp[1] = 0x00;
		addrTmp[2] = 0x00;
		addrTmp[0] = (byte)((addrTmp[0] | start[0]));
		addrTmp[1] = (byte)((addrTmp[1] | start[1]));
		addrTmp[2] = (byte)((addrTmp[2] | start[2]));
		reqCommandData[2] = addrTmp[0];
		reqCommandData[3] = addrTmp[1];
		reqCommandData[4] = addrTmp[2];
		// サイズ設定
		reqCommandData[5] = length;
		// data
		int index = 6;
		// Data bytes go from index 6 onward, so after the loop `index` equals `len - 2`.
		if (!isRead) {
			for (byte indexData : data) {
				reqCommandData[index] = indexData;
				index++;
			}
		}
		// The reserved zero goes at `len - 2` and the checksum at `len - 1`.
		reqCommandData[index++] = 0x00;
		reqCommandData[index] = calcChecksum(reqCommandData, len - 1);

		return reqCommandData;
	}
	
	/**
	 * 拡張シングルアクセス要求コマンドパケットを生成します。<br>
	 * @param start 開始アドレス(4byte)
	 * @param data  サイズ(4byte)
	 * @return シングルアクセス(ex)要求コマンドパケット
	 */
	public static synchronized byte[] createSingleAccessEx(byte[] start,
			byte[] data) {
		// The extended form takes a 4-byte address and a 4-byte size. Any other length returns
		// null.
		if (start == null
				|| start.length != 4) {
			// 開始アドレスが設定されていない、又は異常
			DebugLog.e("[OHQ]",
					TAG,
					DebugLog.eLogKind.M,
					"bad address length");
			return null;
		}
		if (data == null
				|| data.length != 4) {
			// サイズが異常
			DebugLog.e("[OHQ]",
					TAG,
					DebugLog.eLogKind.M,
					"bad size length");
			return null;
		}
		
		// The extended packet is always 12 bytes: length, code, 4 address bytes, 4 size bytes,
		// reserved, checksum.
		int length = 12;
		byte[] reqCommandData = new byte[length];
		reqCommandData[0] = (byte)length;
		reqCommandData[1] = SINGLE_ACCESS_EX_COMMAND_CODE;
		// アドレス設定
		reqCommandData[2] = (byte)(start[0] & 0xFF);
		reqCommandData[3] = (byte)(start[1] & 0xFF);
		reqCommandData[4] = (byte)(start[2] & 0xFF);
		reqCommandData[5] = (byte)(start[3] & 0xFF);
		// サイズ設定
		int index = 6;
		for (byte indexData : data) {
			reqCommandData[index] = indexData;
			index++;
		}
		reqCommandData[index++] = 0x00;
		reqCommandData[index] = calcChecksum(reqCommandData, length - 1);
		
		return reqCommandData;
	}
	
	
	/**********************************************************************
	 * 
	 *  Getter(通信中)
	 * 
	 **********************************************************************/
	/**
	 * 送信状態を取得します。<br>
	 * @return 現在の送信状態
	 */
	public int getSendingState() {
		return sendingState;
	}
	
	/**
	 * コマンド要求タイムアウト値を取得します。<br>
	 * @return Time out : コマンド要求タイムアウト値
	 */
	public int getWlCommandSendingTimeout() {
		return wlCommandSendingTimeout;
	}
	
	/**
	 * コマンドの最大再送回数を取得します。<br>
	 * @return 最大再送回数
	 */
	public int getWlCommandRetryNum() {
		return wlCommandRetryNum;
	}
	
	/**
	 * OHQコマンド要求パケットデータを取得します。<br>
	 * @return OHQコマンド要求パケットデータ(byte[])
	 */
	public byte[] getReqCommandPacketData() {
		synchronized(this) {
			return reqCommandPacketData;
		}
	}
	
	/**
	 * OHQコマンド応答パケットデータを取得します。<br>
	 * @return OHQ応答コマンドパケットデータ(byte[])
	 */
	public byte[] getResCommandPacketData() {
		synchronized(this) {
			return resCommandPacketData;
		}
	}
	
	/**
	 * OHQコマンドコードを取得します。（無線コマンド要求）<br>
	 * @return command : OHQコマンドコード
	 */
	public int getCommandCode() {
		int commandCode = 0x00;
		synchronized(this) {
			// This reads the request's byte 1 as unsigned, so the request packet must be set
			// before calling.
			commandCode = toUnsigned(reqCommandPacketData[1]);
		}
		
		return commandCode;
	}
	
	/**
	 * 受信したOHQ応答コマンドパケットのデータ部を取得します。<br>
	 * @return read : 取得データ<br>
	 *               取得できない場合:null
	 */
	public byte[] getDataFromResCommandPacketData() {
		byte[] read = null;
		synchronized(this) {
			// Both packets are needed, because the request decides how the response is parsed.
			if (reqCommandPacketData == null || resCommandPacketData == null) {
				return read;
			}
			int mReqCommandCode = toUnsigned(reqCommandPacketData[1]);
			// The branch is chosen by the request's command code, not the response's.
			if (mReqCommandCode == SINGLE_ACCESS_EX_COMMAND_CODE) {
				// 拡張シングルアクセス
				// 先頭4byteが長さ、応答コマンドコードは4byte目
				int responseCommandCode = toUnsigned(resCommandPacketData[4]);
				// An extended response starts with a 4-byte big-endian length whose top bit is
				// masked off. The response code is in byte 4 and the payload starts at byte 13.
				int lengthHigh = (((resCommandPacketData[0] << 24) & 0x7F000000)
					+ ((resCommandPacketData[1] << 16) & 0xFF0000)
					+ ((resCommandPacketData[2] << 8) & 0xFF00)
					+ ((resCommandPacketData[3] ) & 0xFF));
				if (SINGLE_ACCESS_EX_RES_COMMAND_CODE == responseCommandCode) {
					// Subtracting 15 gives the payload size. For example, a length of 20 copies 5
					// bytes from offset 13, provided the array holds at least 18 bytes.
					lengthHigh -= 15;
					// A negative size or one that runs past the array leaves `read` null instead
					// of copying.
					if ((lengthHigh >= 0) && (lengthHigh <= resCommandPacketData.length - 13)) {
						read = new byte[lengthHigh];
						System.arraycopy(resCommandPacketData, 13, read, 0, lengthHigh);
					}
				}
				return read;
			}
			
			int responseCommandCode = toUnsigned(resCommandPacketData[1]);
			// A standard response's length is byte 0 read unsigned. Its payload starts at byte 6
			// and is 8 bytes shorter than the packet. For example, 0x0C with code 0x81 yields
			// bytes 6 to 9.
			int length = toUnsigned(resCommandPacketData[0]);
			// Only the access start, single access and task response codes give data. Any other
			// code, such as access end 0x8F, returns null.
			if (ACCESS_START_RES_COMMAND_CODE == responseCommandCode) {
				length -= 8;
				read = copyResData(6, length);
			} else if (SINGLE_ACCESS_RES_COMMAND_CODE == responseCommandCode) {
				// Read
				length -= 8;
				read = copyResData(6, length);
			} else if (RUN_SINGLE_TASK_RES_COMMAND_CODE == responseCommandCode) {
				length -= 8;
				read = copyResData(6, length);
			}
		}
		
		return read;
	}
	
	private byte[] copyResData(int offset, int length) {
		// Callers hold the lock. A negative length or one that passes the array end returns null
		// rather than throwing.
		if ((length < 0) || (length > resCommandPacketData.length - offset)) {
			return null;
		}
		byte[] read = new byte[length];
		System.arraycopy(resCommandPacketData, offset, read, 0, length);
		return read;
	}
	
	/**
	 * 応答パケットの設定反映結果を取得します。<br>
	 * @return onOff : 設定反映結果(2byte)
	 */
	public byte[] getSettingReflectResult() {
		// Returns response bytes 3 and 4. If no response is stored, it returns {0, 0}.
		byte[] onOff = new byte[]{(byte)0x00, (byte)0x00};
		synchronized(this) {
			if (resCommandPacketData != null) {
				onOff = new byte[2];
				onOff[0] = resCommandPacketData[3];
				onOff[1] = resCommandPacketData[4];
			}
		}
		return onOff;
	}


	/**********************************************************************
	 * 
	 *  Setter(通信中)
	 * 
	 **********************************************************************/
	/**
	 * 要求OHQコマンドパケットデータを設定します。<br>
	 * @param reqData 要求OHQコマンドパケットデータ
	 */
	public void setReqCommandPacketData(byte[] reqData) {
		synchronized(this) {
			reqCommandPacketData = reqData;
		}
	}
	
	/**
	 * 応答OHQコマンドパケットデータを設定します。<br>
	 * 
	 * @param resData 応答OHQコマンドパケットデータ
	 * @return true:応答が想定通り<br>
	 *         false:応答が想定外<br>
	 */
	public boolean setResCommandPacketData(byte[] resData) {
		boolean isCommandFormatCheckResult = true;
		
		synchronized(this) {
			// A null response or a missing request clears any stored response and returns false. A
			// stale response therefore never survives a failed set.
			if (resData == null) {
				resCommandPacketData = null;
				return false;
			} else if (reqCommandPacketData == null) {
				resCommandPacketData = null;
				return false;
			}
			// コマンドフォーマットチェック
			if ((reqCommandPacketData.length >= 6) && (resData.length >= 6)) {
				if (!OHQWlCommand.isResponseMatch(reqCommandPacketData, resData)) {
					isCommandFormatCheckResult = false;
				}
			} else {
				isCommandFormatCheckResult = false;
			}
			
			// Only a matching response is stored; a mismatch nulls the field, so later getters see
			// no response.
			if (isCommandFormatCheckResult) {
				resCommandPacketData = resData;
			} else {
				resCommandPacketData = null;
			}
		}
		
		return isCommandFormatCheckResult;
	}
	
	/**
	 * 受信パケットデータからResultCodeを取得します。<br>
	 * @return byte : Result Code
	 */
	public byte getResultCodeFromResCommandPacketData() {
		synchronized(this) {
			if (resCommandPacketData != null) {
				// The result code sits just before the trailing checksum byte. 0xFF is returned
				// when no response is stored.
				return resCommandPacketData[resCommandPacketData.length - 2];	// CheckSum(1byte)の直前
			} else {
				return (byte)0xFF;	// 応答パケットが空。ResultCodeは参照できず
			}
		}
	}
	
	
	/**********************************************************************
	 * 
	 *  Others
	 * 
	 **********************************************************************/
	/**
	 * 要求・応答アドレス情報を取得します。
	 */
	public static synchronized byte[] getAddressFromCommand(byte[] data) {
		// `data` must have at least 2 bytes, since byte 1 is read before any length check. Only
		// single access request (0x01) or response (0x81) packets give an address.
		int dataLength = data.length;
		int dType = toUnsigned(data[1]);
		if ((dType != SINGLE_ACCESS_COMMAND_CODE)
				&& (dType != SINGLE_ACCESS_RES_COMMAND_CODE)) {
			// シングルアクセス以外
			return null;
		}
		// Byte 0 is read unsigned, so packets of up to 255 bytes can match their length.
		int length = toUnsigned(data[0]);
		// Byte 0 must equal the array length, and at least 5 bytes are needed to reach the three
		// address bytes.
		if ((length != dataLength) || (dataLength < 5)) {
			// データ異常
			return null;
		}

		byte[] start = new byte[3];
		// Masking with 0x0F drops the upper nibble, including the write flag. For example, 0xC1
		// becomes 0x01.
		start[0] = (byte)(data[2] & 0x0F);
		start[1] = data[3];
		start[2] = data[4];
		return start;
	}

	/**
	 * 要求・応答データサイズ情報を取得します。
	 */
	public static synchronized int getDataSizeFromCommand(byte[] data) {
		int dataLength = data.length;
		// Only single access packets give a size. Anything else, or a length byte that differs
		// from the array length, returns 0.
		int dType = toUnsigned(data[1]);
		if ((dType != SINGLE_ACCESS_COMMAND_CODE)
				&& (dType != SINGLE_ACCESS_RES_COMMAND_CODE)) {
			// シングルアクセス以外
			return 0;
		}
		int length = toUnsigned(data[0]);
		// At least 6 bytes are needed so the size byte at index 5 exists.
		if ((length != dataLength) || (dataLength < 6)) {
			// データ異常
			return 0;
		}
		// The size byte is returned unsigned, so values above 127 stay positive.
		int dataSize = toUnsigned(data[5]);
		return dataSize;
	}
	
	/**
	 * Java言語ではbyteがsigned型な為、unsigned対応を実現します。<br>
	 * @param targetData 変換データ
	 * @return 変換後の数値
	 */
	public static int toUnsigned(byte targetData) {
		// Adds 256 to negative values. For example, (byte)0xFF gives 255 and 0x7F stays 127.
		int res = targetData;
		if (res < 0) {
			res = res + 256;
		}
		return res;
	}
	
	/**
	 * Returns response byte 2 read unsigned, or 0 when no response is stored.
	 */
	public int getAccessEndDataFormatType() {
		int format = 0;
		synchronized(this) {
			if (resCommandPacketData != null) {
				format = toUnsigned(resCommandPacketData[2]);
			}
		}

		return format;
	}

	/**
	 * データサイズ0のシングルアクセス応答ヘッダーかどうかを判定します。<br>
	 * (アドレス上位4bitは判定対象外)<br>
	 * @param data 判定対象のコマンドパケット
	 * @return true:一致<br>
	 *         false:不一致<br>
	 */
	public static synchronized boolean isSingleAccessResponseHeader(byte[] data) {
		if ((data == null) || (data.length < SINGLE_ACCESS_RESPONSE_HEADER.length)) {
			return false;
		}
		// Bytes 0, 1 and 5 must be 0x08, 0x81 and 0x00. The low nibble of byte 2 and all of bytes
		// 3 and 4 are ignored, and the high nibble of byte 2 must be zero. For example, {0x08,
		// 0x81, 0x05, 0x12, 0x34, 0x00} matches, but a byte 2 of 0xC5 does not.
		byte[] header = new byte[]{data[0], data[1], (byte)(data[2] & 0xF0), 0x00, 0x00, data[5]};
		return Arrays.equals(header, SINGLE_ACCESS_RESPONSE_HEADER);
	}
	
	
	/**********************************************************************
	 * 
	 *  コマンド判定処理
	 * 
	 **********************************************************************/
	/**
	 * 応答コマンドが要求コマンドに対する応答かどうかを判別します。<br>
	 * @param sendCommandData : 要求時のコマンドパケット
	 * @param resCommandData : 応答時のコマンドパケット
	 * @return 判断結果
	 */
	public static synchronized boolean isResponseMatch(byte[] sendCommandData,
															byte[] resCommandData) {
		byte[] request = null;
		byte[] response = null;
		int signToUnsignedValue = 0x80;
		int commandReqLength = 6;

		// Check argument
		if ((sendCommandData == null) || (resCommandData == null)) {
			DebugLog.e("[OHQ]",
						TAG,
						DebugLog.eLogKind.E,
						"Invalid argument");
			return false;
		}
		// Both packets need 6 bytes, because indices 1 to 5 are compared.
		if ((sendCommandData.length < commandReqLength)
					|| (resCommandData.length < commandReqLength)) {
			DebugLog.e("[OHQ]",
						TAG,
						DebugLog.eLogKind.E,
						"Invalid argument");
			return false;
		}

		// コマンドコード変換を行う(応答コマンドコード = 要求コマンドコード | 0x80)
		request = new byte[commandReqLength - 1];
		// ORing 0x80 turns a request code into its response code: 0x01 becomes 0x81, 0x03 becomes
		// 0x83, 0x0F becomes 0x8F and 0x30 becomes 0xB0.
		request[0] = (byte)(sendCommandData[1] | (byte)signToUnsignedValue);	// コマンドコード
		request[1] = sendCommandData[2];									// アドレス
		request[2] = sendCommandData[3];									// アドレス
		request[3] = sendCommandData[4];									// アドレス
		request[4] = sendCommandData[5];									// サイズ
		response = new byte[commandReqLength - 1];
		// Response bytes 1 to 5 line up with the request's code, three address bytes and size.
		System.arraycopy(resCommandData, 0x01, response, 0, commandReqLength - 1);

		byte sendRequestCommandCode = sendCommandData[1];
		// Single access must echo the code, address and size exactly. A write's address, with 0xC0
		// set, must come back with those bits set too.
		if (sendRequestCommandCode == SINGLE_ACCESS_COMMAND_CODE) {
			// シングルアクセス
			return Arrays.equals(request, response);
		} else if (sendRequestCommandCode == SINGLE_ACCESS_EX_COMMAND_CODE) {
			// 拡張シングルアクセス
			if ((sendCommandData.length < 10)
					|| (resCommandData.length < 13)) {
				return false;
			}

			commandReqLength = 9;
			int index = 0;
			// コマンドコード変換を行う
			request = new byte[commandReqLength];
			request[index++] = (byte)(sendCommandData[1] | (byte)signToUnsignedValue);	// コマンドコード
			request[index++] = sendCommandData[2];	// アドレス
			request[index++] = sendCommandData[3];	// アドレス
			request[index++] = sendCommandData[4];	// アドレス
			request[index++] = sendCommandData[5];	// アドレス
			request[index++] = sendCommandData[6];	// サイズ
			request[index++] = sendCommandData[7];	// サイズ
			request[index++] = sendCommandData[8];	// サイズ
			request[index++] = sendCommandData[9];	// サイズ
			response = new byte[commandReqLength];
			// 応答は先頭4byteが長さのため、4byte目から比較
			System.arraycopy(resCommandData, 0x04, response, 0, commandReqLength);
			return Arrays.equals(request, response);
		}
		
		// その他はコマンドコードのみ比較
		return request[0] == response[0];
	}
	
	
	/**********************************************************************
	 * 
	 *  Checksum 処理
	 * 
	 **********************************************************************/
	/**
	 * 最後尾の通信パケットチェックサムを処理します。<br>
	 * @param data コマンドパケットデータ
	 * @return true:正常<br>
	 *         false:異常<br>
	 */
	public static synchronized boolean isChecksumValid(byte[] data) {
		if (data == null) {
			DebugLog.e("[OHQ]",
					TAG,
					DebugLog.eLogKind.M,
					"data size error");
			return false;
		}
		
		// At least two bytes are needed: one or more data bytes plus the checksum.
		if (data.length < 2) {
			DebugLog.e("[OHQ]",
					TAG,
					DebugLog.eLogKind.M,
					"data size error");
			return false;
		}
		
		byte calcChecksum = 0;
		for (int index = 0; index < (data.length - 1); index++) {
			calcChecksum = (byte)((calcChecksum ^ data[index]) & 0xFF);
		}
		
		String checKCheckSum = Integer.toHexString(calcChecksum);
		String lastByteHex = Integer.toHexString(data[data.length - 1]);
		
		// The last byte must equal the XOR of all earlier bytes. For example, the true access
		// start packet ends in 0x18 and passes.
		if (calcChecksum != data[data.length - 1]) {
			return false;
		}
		
		return true;
	}
	

	/**
	 * 本インスタンスの複製を作成します。<br>
	 *
	 * @return 本インスタンスの複製
	 */
	@Override
	public OHQWlCommand clone() {
		// The copy keeps the timeout and retry count and refers to the same request and response
		// arrays. The request is set first, so a response that matched before matches again.
		// `sendingState` and `errorInfo` are not carried over, so the copy starts with 0 and null.
		synchronized(this) {
			OHQWlCommand command = new OHQWlCommand(
					wlCommandSendingTimeout,
					wlCommandRetryNum);
			command.setReqCommandPacketData(reqCommandPacketData);
			command.setResCommandPacketData(resCommandPacketData);
			return command;
		}
	}

}
