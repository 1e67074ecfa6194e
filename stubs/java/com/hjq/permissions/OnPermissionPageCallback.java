// Stand-in for XXPermissions' OnPermissionPageCallback (the library is not served here).
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    void onDenied();
}
