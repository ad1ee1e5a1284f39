package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions' callback (not served by any registry). */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
