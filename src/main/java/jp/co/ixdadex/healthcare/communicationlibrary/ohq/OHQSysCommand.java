package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant.OHQErrorCode;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugObject;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * OHQSysコマンドを表すクラスです。<br>
 */
public class OHQSysCommand {
	
	/** アクセス準備要求BLE Value の DataType */
	public static final char ACCESS_START_BLE_VALUE_REQ_DATA_TYPE = 0x30;
	/** アクセス準備応答BLE Value の DataType */
	public static final char ACCESS_START_BLE_VALUE_RES_DATA_TYPE = 0xB0;
	/** アクセス準備要求 デフォルトタイムアウト */
	public static final int ACCESS_START_BLE_VALUE_TIMEOUT_DEFAULT = 10;

	/** アクセス終了要求BLE Value の DataType */
	public static final char ACCESS_END_BLE_VALUE_REQ_DATA_TYPE = 0x31;
	/** アクセス終了応答BLE Value の DataType */
	public static final char ACCESS_END_BLE_VALUE_RES_DATA_TYPE = 0xB1;
	/** アクセス終了要求 デフォルトタイムアウト */
	public static final int ACCESS_END_BLE_VALUE_TIMEOUT_DEFAULT = 10;

	/** Get BLE Value要求 の DataType */
	public static final char GET_BLE_VALUE_REQ_DATA_TYPE = 0x33;
	/** Get BLE Value応答 の BLE Value の DataType */
	public static final char GET_BLE_VALUE_RES_DATA_TYPE = 0xB3;
	/** Get BLE Value要求 デフォルトタイムアウト */
	public static final int GET_BLE_VALUE_TIMEOUT_DEFAULT = 10;

	/** 設定要求BLE Value の DataType */
	public static final char SET_BLE_VALUE_REQ_DATA_TYPE = 0x34;
	/** 設定応答BLE Value の DataType */
	public static final char SET_BLE_VALUE_RES_DATA_TYPE = 0xB4;
	/** Set BLE Value要求 デフォルトタイムアウト */
	public static final int SET_BLE_VALUE_TIMEOUT_DEFAULT = 10;
	/** 設定要求BLE Value の Write Data 最大サイズ */
	public static final char SET_BLE_VALUE_WRITE_DATA_MAX_SIZE = 16;
	
	/** 結果コード 正常 */
	public static final char RESULT_CODE_SUCCESS = 0x00;
	/** 結果コード パラメータID 異常 */
	public static final char RESULT_CODE_ILLEGAL_PARAMETER_ID = 0x03;
	/** 結果コード データ範囲外 */
	public static final char RESULT_CODE_OUT_OF_RANGE_DATA = 0x04;
	/** 結果コード 機器故障 */
	public static final char RESULT_CODE_EQUIPMENT_FAULT = 0x05;
	/** 結果コード パラメータID CRC異常 */
	public static final char RESULT_CODE_ILLEGAL_CRC_PARAMETER_ID = 0x0D;
	/** 結果コード STP Mode */
	public static final char RESULT_CODE_STP_MODE = 0x18;
	/** 結果コード BLE Access Start未受信 */
	public static final char RESULT_CODE_BLE_ACCESS_START_NO_RECEIVED = 0x19;

	
	/** OHQSysコマンド要求タイムアウト */
	public final int sysCommandSendingTimeout;
	/** OHQSysコマンドの再送回数 */
	public final int sysCommandRetryNum;
	/** 要求/通知OHQSysコマンドパケット */
	public byte[] reqCommandPacketData = null;
	/** 応答/通知OHQSysコマンドパケット */
	public byte[] resCommandPacketData = null;
	/** デバッグ用オブジェクト */
	public DebugObject debugObject = new DebugObject();

	
	/**
	 * コンストラクタです。<br>
	 * @param sysCommandSendingTimeout  コマンド要求タイムアウト時間
	 * @param sysCommandRetryNum        コマンドの再送回数
	 */
	public OHQSysCommand(int sysCommandSendingTimeout, int sysCommandRetryNum) {
		this.sysCommandSendingTimeout = sysCommandSendingTimeout;
		this.sysCommandRetryNum = sysCommandRetryNum;
	}

	
	/**
	 * アクセス準備要求のBLE Valueを生成します。<br>
	 * @return State : アクセス準備要求のBLE Value
	 */
	public static synchronized byte[] createAccessStartBleValue() {
		// Every BLE Value request built here is a fixed 20-byte frame: byte 0 holds the DataType
		// and the remaining bytes stay zero.
		final int bleValueSize = 20;
		byte[] bleValue = new byte[bleValueSize];

		bleValue[0] = ACCESS_START_BLE_VALUE_REQ_DATA_TYPE;
		
		return bleValue;
	}
	
	/**
	 * アクセス終了要求のBLE Valueを生成します。<br>
	 * @return State : アクセス終了要求のBLE Value
	 */
	public static synchronized byte[] createAccessEndBleValue() {
		final int bleValueSize = 20;
		byte[] bleValue = new byte[bleValueSize];

		bleValue[0] = ACCESS_END_BLE_VALUE_REQ_DATA_TYPE;
		
		return bleValue;
	}
	/**
	 * Variant carrying command ID 0x01; verifyCRC only compares a CRC for requests whose byte 0 is
	 * the access-end DataType and whose byte 1 is 0x01.
	 */
	public static synchronized byte[] createAccessEndBleValue(byte retryCount, byte retryIntervalSec) {
		final int bleValueSize = 20;
		byte[] bleValue = new byte[bleValueSize];

		bleValue[0] = ACCESS_END_BLE_VALUE_REQ_DATA_TYPE;
		/** コマンドID */
		bleValue[1] = 0x01;
		/** リトライ回数 */
		bleValue[2] = retryCount;
		/** リトライ時間 */
		bleValue[3] = retryIntervalSec;
		
		return bleValue;
	}
	
	/**
	 * Get BLE Value要求のBLE Valueを生成します。<br>
	 * @param getBleValueIndex : 取得する BLE Value の Index
	 * @return State : Get BLE Value要求のBLE Value
	 */
	public static synchronized byte[] createGetBleValue(byte getBleValueIndex) {
		final int bleValueSize = 20;
		byte[] bleValue = new byte[bleValueSize];

		bleValue[0] = GET_BLE_VALUE_REQ_DATA_TYPE;
		bleValue[1] = getBleValueIndex;
		
		return bleValue;
	}
	
	/**
	 * 設定要求のBLE Valueを生成します。<br>
	 * @param writeBleValueIndex : 書き込む BLE Value の Index
	 * @param writeBleValueWriteDataArray : 書き込み Value データ領域
	 * @return State : 設定要求のBLE Value
	 */
	public static synchronized byte[] createSetBleValue(byte writeBleValueIndex,
			byte[] writeBleValueWriteDataArray) {
		// A null array or one longer than 16 bytes yields null instead of a frame, so callers must
		// check the result.
		if ((writeBleValueWriteDataArray == null)
			|| (writeBleValueWriteDataArray.length > SET_BLE_VALUE_WRITE_DATA_MAX_SIZE)
		) {
			DebugLog.e("[OHQ]",
					"OHQSysCommand",
					DebugLog.eLogKind.M,
					"illegal argument");
			return null;
		}
		
		byte writeBleValueWriteDataSize = (byte)(writeBleValueWriteDataArray.length & 0xFF);
		// Unlike the other builders this frame is sized to its payload: DataType, index and length
		// bytes plus the data, e.g. 5 data bytes give an 8-byte frame.
		int bleValueSize = 1 + 1 + 1 + writeBleValueWriteDataSize;
		byte[] bleValue = new byte[bleValueSize];

		bleValue[0] = SET_BLE_VALUE_REQ_DATA_TYPE;
		bleValue[1] = writeBleValueIndex;
		bleValue[2] = writeBleValueWriteDataSize;
		
		System.arraycopy(writeBleValueWriteDataArray, 0, bleValue, 3, writeBleValueWriteDataArray.length);
		
		return bleValue;
	}
	
	/**
	 * 要求OHQSysコマンドパケットデータを取得します。<br>
	 * @return 要求OHQSysコマンドパケットデータ(byte[])
	 */
	public byte[] getReqCommandPacketData() {
		synchronized(this) {
			return reqCommandPacketData;
		}
	}
	
	/**
	 * 要求配下位サービスData Typeを取得します。<br>
	 * @return 要求配下位サービスData Type([0-255])
	 */
	public int getReqDataType() {
		int resultReqDataType = 0;
		
		synchronized(this) {
			if (reqCommandPacketData != null) {
				// Byte 0 is widened to an unsigned value, so a DataType of 0xB0 reads as 176, not
				// -80.
				resultReqDataType = (reqCommandPacketData[0] >= 0) ? reqCommandPacketData[0] : reqCommandPacketData[0] + 256;
			}
		}
		
		return resultReqDataType;
	}
	
	/**
	 * 要求するデータを取得します。<br>
	 * @return 要求するデータ
	 */
	public byte[] getReqWriteData() {
		byte[] resultReqWriteData = null;
		
		synchronized(this) {
			// Assumes a request packet of at least 3 bytes is set; a null packet throws, and one
			// shorter than 3 bytes gives a negative array size.
			int resultReqWriteDataLen = reqCommandPacketData.length - 3;
			resultReqWriteData = new byte[resultReqWriteDataLen];
			
			System.arraycopy(reqCommandPacketData, 3, resultReqWriteData, 0, resultReqWriteDataLen);
		}
		
		return resultReqWriteData;
	}
	
	/**
	 * 応答OHQSysコマンドパケットデータを取得します。<br>
	 * @return 応答OHQSysコマンドパケットデータ(byte[])
	 */
	public byte[] getResCommandPacketData() {
		synchronized(this) {
			return resCommandPacketData;
		}
	}
	
	/**
	 * 応答配下位サービスData Typeを取得します。<br>
	 * @return 応答配下位サービスData Type([0-255])
	 */
	public int getResDataType() {
		int resultResDataType = 0;
		
		synchronized(this) {
			if (resCommandPacketData != null) {
				resultResDataType = (resCommandPacketData[0] >= 0) ? resCommandPacketData[0] : resCommandPacketData[0] + 256;
			}
		}
		
		return resultResDataType;
	}
	
	/**
	 * 要求したアクセスの結果を取得します。<br>
	 * @return 結果
	 */
	public ErrorInfo getResErrorInfo() {
		// Error 17 is returned both when no response is stored and when the result code in byte 1
		// is not listed below.
		ErrorInfo resultErrorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SYS_COM_UNKNOWN_ERROR);
		
		synchronized(this) {
			if (resCommandPacketData != null) {
				// The result code is read from byte 1 of the response; byte 0 is its DataType.
				switch (resCommandPacketData[1]) {
				case RESULT_CODE_SUCCESS:
					resultErrorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);
					break;
				case RESULT_CODE_ILLEGAL_PARAMETER_ID:
					resultErrorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SYS_COM_ILLEGAL_PARAMETER_ID);
					break;
				case RESULT_CODE_OUT_OF_RANGE_DATA:
					resultErrorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SYS_COM_OUT_OF_RANGE_DATA);
					break;
				case RESULT_CODE_EQUIPMENT_FAULT:
					resultErrorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SYS_COM_EQUIPMENT_FAULT);
					break;
				case RESULT_CODE_ILLEGAL_CRC_PARAMETER_ID:
					resultErrorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SYS_COM_ILLEGAL_CRC_PARAMETER_ID);
					break;
				case RESULT_CODE_BLE_ACCESS_START_NO_RECEIVED:
					resultErrorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SYS_COM_BLE_ACCESS_START_NO_RECEIVED);
					break;
				case RESULT_CODE_STP_MODE:
					resultErrorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SYS_COM_STP_MODE);
					break;
				default:
					resultErrorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SYS_COM_UNKNOWN_ERROR);
					break;
				}
			}
		}
		
		return resultErrorInfo;
	}
	
	/**
	 * コマンド要求タイムアウト値を取得します。<br>
	 * @return Time out : コマンド要求タイムアウト値
	 */
	public int getSysCommandSendingTimeout() {
		return sysCommandSendingTimeout;
	}
	
	/**
	 * コマンドの最大再送回数を取得します。<br>
	 * @return 最大再送回数
	 */
	public int getSysCommandRetryNum() {
		return sysCommandRetryNum;
	}
	
	/**
	 * 要求OHQSysコマンドパケットデータを設定します。<br>
	 * @param reqData 要求OHQSysコマンドパケットデータ
	 */
	public void setReqCommandPacketData(byte[] reqData) {
		synchronized(this) {
			reqCommandPacketData = reqData;
		}
	}
	
	/**
	 * 応答OHQSysコマンドパケットデータを設定します。<br>
	 * @param resData 応答OHQSysコマンドパケットデータ
	 */
	public void setResCommandPacketData(byte[] resData) {
		synchronized(this) {
			resCommandPacketData = resData;
		}
	}
	
	/**
	 * CRC値検証処理<br>
	 * <pre>
	 * コマンドID付きのアクセス終了要求の場合、
	 * 応答に含まれるCRC値と指定されたCRC値を比較します。
	 * </pre>
	 * @param crc 比較するCRC値
	 * @return ErrorInfo : 検証結果
	 */
	public ErrorInfo verifyCRC(int crc) {

		// 処理結果
		ErrorInfo errorInfo = OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SUCCESS);
	
		synchronized (this) {
			// 引数チェック
			if (reqCommandPacketData == null) {
				DebugLog.e("[OHQ]",
						  "OHQSysCommand",
						  DebugLog.eLogKind.M,
						  "commandData is null");
				// Both packets are needed because the request decides whether a CRC check applies
				// at all.
				return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
			}
			
			if (resCommandPacketData == null) {
				DebugLog.e("[OHQ]",
						  "OHQSysCommand",
						  DebugLog.eLogKind.M,
						  "commandData is null");
				return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_INTERNAL);
			}
			
			// 要求データ構造
			// [data type] (1byte)
			// [command id] (1byte)
			byte[] makeReqDataType = new byte[1];
			System.arraycopy(reqCommandPacketData, 0, makeReqDataType, 0,  1);
			byte[] makeReqCommandId = new byte[1];
			System.arraycopy(reqCommandPacketData, 1, makeReqCommandId, 0,  1);
			
			// コマンドID付きアクセス終了要求時
			if ((makeReqDataType[0] == ACCESS_END_BLE_VALUE_REQ_DATA_TYPE)
					&& (makeReqCommandId[0] == 0x01)) {
				// 応答データ構造
				// [CRC Value] (2byte) 2-3 (Little Endian)
				byte[] resCrcValue = new byte[2];
				// Response bytes 2 and 3 hold the CRC low byte first, e.g. 0x34 0x12 decodes to
				// 0x1234.
				System.arraycopy(resCommandPacketData, 2, resCrcValue, 0, 2);
				
				if (crc != DataConvert.byteToUint16(resCrcValue, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN)) {
					DebugLog.e("[OHQ]",
							  "OHQSysCommand",
							  DebugLog.eLogKind.M,
							  "CRC Error");
					return OHQErrorCode.makeError(OHQErrorCode.OHQLIB_ERROR_SYS_COM_INVALID_CRC);
				}
			}
			
			// Requests other than the command-ID access-end one skip the comparison and report
			// success.
			return errorInfo;
		}
	}
	
}
