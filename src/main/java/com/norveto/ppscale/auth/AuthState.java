package com.norveto.ppscale.auth;

/**
 * Whether the authentication of a scale is wanted, and running.
 */
public class AuthState {
    private static final AuthState INSTANCE = new AuthState();

    private boolean authEnabled;
    private boolean authenticating;

    public static AuthState getInstance() {
        return INSTANCE;
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public void setAuthEnabled(boolean authEnabled) {
        this.authEnabled = authEnabled;
    }

    public boolean isAuthenticating() {
        return authenticating;
    }

    public void setAuthenticating(boolean authenticating) {
        this.authenticating = authenticating;
    }

    /** A run starts (or ends): it is wanted and running. */
    public void setAuthing(boolean authing) {
        // Unlike setAuthenticating this also changes authEnabled; AuthHelper's C5 only clears
        // authenticating.
        this.authEnabled = authing;
        this.authenticating = authing;
    }
}
