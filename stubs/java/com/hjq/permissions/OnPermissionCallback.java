// Stand-in for XXPermissions' OnPermissionCallback (the library is not served here).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or all permissions were granted; all tells which. */
    void onGranted(List<String> permissions, boolean all);

    /** These permissions were denied; never when the system will no longer ask for them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
