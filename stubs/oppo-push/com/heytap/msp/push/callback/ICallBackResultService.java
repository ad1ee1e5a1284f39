package com.heytap.msp.push.callback;

/**
 * Stand-in for OPPO (HeyTap) push's result callback (a vendor SDK that no registry serves): the
 * registration's result code (0 success) and registration id.
 */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
