package com.norveto.ppscale.vo;

/**
 * Whether a command was written to the scale.
 */
public enum PPScaleSendState {
    PP_SEND_SUCCESS,
    PP_SEND_FAIL
}
