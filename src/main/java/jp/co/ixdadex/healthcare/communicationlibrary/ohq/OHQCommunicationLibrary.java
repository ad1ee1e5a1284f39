/*
 * Exposes the library's version string as one public constant.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

public class OHQCommunicationLibrary {

    /** Communication Library version */
    public final static String version = "08.02.004_006";

}
