/*
 * Interface whose single method receives the product index string read by getProductIndex, along
 * with its error information.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * Result of OGSCDevice.getProductIndex.
 */
public interface OGSCOnGetProductIndexCallback {
    void onGetProductIndex(String productIndex, ErrorInfo errorInfo);
}
