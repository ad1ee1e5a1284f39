package com.vivo.push;

/**
 * Stand-in for vivo push's action listener (a vendor SDK that no registry serves): state 0 is
 * success.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
