// Stand-in for XXPermissions' IPermissionInterceptor (the library is not served here).
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    /** Asks the system for the permissions; an interceptor may first explain why, then call this. */
    default void launchPermissionRequest(Activity activity, OnPermissionCallback callback, List<String> allPermissions) {
        XXPermissions.requestFromSystem(activity, allPermissions, callback);
    }
}
