/*
 * Answers the picture picker's permission questions through PermissionChecker and reports each
 * request's outcome back on the picker's listener, showing a toast built from title when the user
 * refuses.
 */
package picker

import androidx.fragment.app.Fragment
import app.util3.ToastUtils
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.permissions.PermissionResultCallback

/**
 * 选图时的权限申请：title 是申请权限的用途（如“选择封面”），权限被拒绝时提示给用户。
 */
class PickerOptions(val title: String) : OnPermissionsInterceptListener {

    override fun requestPermission(
        fragment: Fragment,
        permissionArray: Array<String>,
        call: OnRequestPermissionListener
    ) {
        // The same permissionArray goes back in both outcomes, so the listener can tell which
        // request finished.
        PermissionChecker.getInstance().requestPermissions(fragment, permissionArray, object : PermissionResultCallback {
            override fun onGranted() {
                call.onCall(permissionArray, true)
            }

            override fun onDenied() {
                // With title "选择封面" the toast reads "选择封面需要相关权限"; it is shown before the listener
                // hears false.
                ToastUtils.showToast("${title}需要相关权限")
                call.onCall(permissionArray, false)
            }
        })
    }

    /**
     * Checked against the fragment's context; requireContext throws if the fragment is not
     * attached.
     */
    override fun hasPermissions(fragment: Fragment, permissionArray: Array<String>): Boolean =
        PermissionChecker.isCheckSelfPermission(fragment.requireContext(), permissionArray)
}
