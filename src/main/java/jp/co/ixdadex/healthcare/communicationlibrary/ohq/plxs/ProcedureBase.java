/*
 * Base for procedures; keeps the device handle they send their requests through.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.plxs;

public class ProcedureBase {
    public final DeviceHandle handle;

    public ProcedureBase(DeviceHandle handle) {
        this.handle = handle;
    }
}
