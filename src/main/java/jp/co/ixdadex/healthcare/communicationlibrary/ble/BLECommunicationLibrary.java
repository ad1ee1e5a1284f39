package jp.co.ixdadex.healthcare.communicationlibrary.ble;

/**
 * BLECommunicationLibraryのインフォメーションクラス
 *
 * @see BLECommunicationLibrary#version
 */
public class BLECommunicationLibrary {

    //************************************************************************
    // メンバー変数
    //************************************************************************

    /**
     * @if jp
     *
     * BLECommunicationLibraryのバージョン<br>
     * 08.02.004
     *
     * @endif
     *
     * @if en
     *
     * BLECommunicationLibrary Version<br>
     * 08.02.004
     *
     * @endif
     *
     */
    public static final String version = "08.02.004";
}
