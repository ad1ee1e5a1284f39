package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

/**
 *  通信ライブラリの定数を保持するクラス.
 *
 */
public class OGSCCommunicationLibrary {

	// バージョン
	public static final String version = "08.02.004_006_006";
}
