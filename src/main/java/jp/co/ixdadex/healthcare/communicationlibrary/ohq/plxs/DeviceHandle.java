/*
 * Empty marker type; procedures cast it to CharacteristicOperator before use.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

public interface DeviceHandle {
}
