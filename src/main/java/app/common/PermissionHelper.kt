/*
 * Runs permission requests for an Activity through XXPermissions and runs the caller's action only
 * when every requested permission is granted. requestWithRationale runs the action at once if the
 * permissions are already held. Otherwise it builds explanation text from describePermissions,
 * filled in with functionName, and hands it to a RationaleHandler interceptor, which can show a
 * dialog before the system prompt. A permanent denial opens showSettingDialog, which sends the
 * user to the settings page and runs the action if the permissions are granted there.
 * getPermissionLabels turns permissions into group names for that dialog and for the denial log.
 */
package app.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.text.TextUtils
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import app.base.getApplication
import app.util.CommonUtils
import app.util3.AppUtils
import app.util3.logRaw

/**
 * Builds rationale text for permission requests, runs the request through XXPermissions, and sends permanent
 * denials to a settings dialog; the action runs only once everything is granted.
 */
object PermissionHelper {
    /**
     * CAMERA_TIP and STORAGE_TIP hold a %s that requestWithRationale fills with functionName;
     * LOCATION_TIP and BLUETOOTH_TIP have none, so String.format simply ignores the extra
     * argument.
     */
    const val CAMERA_TIP = "获取相机权限：示例应用需要获取相机权限用于实现%s功能。"
    const val STORAGE_TIP = "获取存储权限：示例应用需要获取访问存储权限用于实现%s功能"
    const val LOCATION_TIP = "获取定位权限：示例应用需要获取定位权限用于实现设备发现与配对功能"
    const val BLUETOOTH_TIP = "获取蓝牙（附近设备）权限：示例应用需要获取蓝牙权限用于实现设备发现与配对功能"

    /**
     * 返回权限对应的提示
     */
    private fun describePermissions(permissions: List<String>): List<String> {
        // Tips appear in order of first need, each at most once; e.g. [CAMERA,
        // ACCESS_FINE_LOCATION, CAMERA] gives [CAMERA_TIP, LOCATION_TIP], and a permission
        // matching no branch, such as a contacts permission, adds nothing.
        val describeList = mutableListOf<String>()
        if (permissions.isEmpty()) {
            return describeList
        }
        for (permission in permissions) {
            // 蓝牙权限
            val isBluetoothPermission =
                permission in Permission.Group.BLUETOOTH
            if (isBluetoothPermission) {
                if (!describeList.contains(BLUETOOTH_TIP)) {
                    describeList.add(BLUETOOTH_TIP)
                }
                // On Android 12 and later, a permission in Permission.Group.BLUETOOTH also adds LOCATION_TIP, even
                // when no location permission was requested.
                if (CommonUtils.isAndroid12OrLater()) {
                    // 只有12以上蓝牙扫描及连接才需要定位权限
                    if (!describeList.contains(LOCATION_TIP)) {
                        describeList.add(LOCATION_TIP)
                    }
                }
            }
            val isStoragePermission = permission in Permission.Group.STORAGE
            if (isStoragePermission) {
                if (!describeList.contains(STORAGE_TIP)) {
                    describeList.add(STORAGE_TIP)
                }
            }
            // MANAGE_EXTERNAL_STORAGE shares STORAGE_TIP, so asking for it together with Permission.Group.STORAGE
            // still shows one storage line.
            val isStorageManagementPermission =
                permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE
            if (isStorageManagementPermission) {
                if (!describeList.contains(STORAGE_TIP)) {
                    describeList.add(STORAGE_TIP)
                }
            }

            val isCameraPermission = permission == Manifest.permission.CAMERA
            if (isCameraPermission) {
                if (!describeList.contains(CAMERA_TIP)) {
                    describeList.add(CAMERA_TIP)
                }
            }
            // All three location permissions share LOCATION_TIP, so asking for fine and coarse
            // location together still yields one line.
            val isLocationNeeded =
                permission == Manifest.permission.ACCESS_FINE_LOCATION
                        || permission == Manifest.permission.ACCESS_COARSE_LOCATION
                        || permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION
            if (isLocationNeeded) {
                if (!describeList.contains(LOCATION_TIP)) {
                    describeList.add(LOCATION_TIP)
                }
            }
        }

        return describeList
    }

    /**
     * Reads the LocationManager from the application context, so it needs no Activity; it is true
     * when either the network or the GPS provider is enabled.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager: LocationManager =
            getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 判断网络信号定位是否开启
        val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // 判断GPS模块是否开启
        val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

        return isNetworkEnabled || isGpsEnabled
    }

    /**
     * XXPermissions.isGranted checks the whole set, so this is the test requestWithRationale uses
     * to skip the request entirely.
     */
    fun hasPermissions(host: Activity, vararg permissions: String): Boolean {
        return XXPermissions.isGranted(
            host,
            *permissions
        )
    }

    /**
     * descPermission receives functionName here. The right button opens the settings page through XXPermissions.startPermissionActivity; action
     * runs only on onGranted, and a denial only shows a message.
     */
    private fun showSettingDialog(
        host: Activity,
        descPermission: String,
        permissionList: List<String>,
        action: () -> Unit
    ) {
        // With functionName X and permissionList [CAMERA] the message reads "X需要 相机 权限，是否前往设置？";
        // setDismissOnTouchOutside(false) keeps a tap outside from closing it.
        MessageDialog.Builder(host)
            .setMessage("${descPermission}需要 ${TextUtils.join("、", getPermissionLabels(permissionList))} 权限，是否前往设置？")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("设置")
            .setRightBtnTextColor(AppUtils.getColor(R.color.colorPrimary))
            .setRightBtnClickAction {
                // The settings page gets only the permissions passed in. If they come back
                // granted, the same action the original request carried runs; otherwise only a log
                // line is written.
                XXPermissions.startPermissionActivity(
                    host,
                    permissionList,
                    object : OnPermissionPageCallback {
                        override fun onGranted() {
                            action()
                        }

                        override fun onDenied() {
                            logRaw("获取 ${TextUtils.join("、", getPermissionLabels(permissionList))} 权限失败")
                        }
                    })
            }
            .setDismissOnTouchOutside(false)
            .build()
            .show()
    }

    /**
     * 获取权限所属的权限组
     */
    private fun getPermissionGroupName(permission: String): String? {
        // Branches are tried in order, and anything unmatched returns null, which
        // getPermissionLabels drops. Contacts get a name here even though describePermissions
        // gives them no tip.
        return when (permission) {
            Manifest.permission.CAMERA -> "相机"

            in Permission.Group.BLUETOOTH -> "附近设备"
            // Android 11存储管理权限也要放进来
            in Permission.Group.STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE -> "存储"

            in Permission.Group.CONTACTS -> "联系人"
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
            -> "位置"

            else -> null
        }
    }

    /**
     * 获取权限路转成名称列表
     */
    fun getPermissionLabels(permissions: List<String>): List<String> {
        // Labels follow the order of first appearance without repeats; e.g. [ACCESS_FINE_LOCATION,
        // ACCESS_COARSE_LOCATION, CAMERA] gives ["位置", "相机"].
        val permissionLabels = mutableListOf<String>()
        if (permissions.isEmpty()) {
            return permissionLabels
        }
        for (permission in permissions) {
            // Below Android 11, MANAGE_EXTERNAL_STORAGE is never named; below Android 12, nothing
            // from Permission.Group.BLUETOOTH is named.
            if (!CommonUtils.isAndroid11OrLater()) {
                // Android 11以下跳过文件管理权限
                if (permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
                    continue
                }
            }

            if (!CommonUtils.isAndroid12OrLater()) {
                // Android 12以下跳过蓝牙权限
                if (permission in Permission.Group.BLUETOOTH) {
                    continue
                }
            }
            // A null name is skipped, so a list made only of unknown or skipped permissions yields
            // an empty label list and an empty join in the messages.
            val permissionName = getPermissionGroupName(permission)
            if (!permissionName.isNullOrEmpty() && !permissionLabels.contains(permissionName)) {
                permissionLabels.add(permissionName)
            }
        }
        return permissionLabels
    }

    /**
     * Passes a null description, so the explanation text is always built from describePermissions.
     */
    fun requestPermissions(
        host: Activity,
        functionName: String,
        permissions: Array<String>,
        action: () -> Unit
    ) {
        requestWithRationale(host, functionName, null, permissions, action)
    }

    /**
     * Same behaviour as requestPermissions under another name; success is the action run once
     * everything is granted.
     */
    fun requestPermission(host: Activity, functionName: String, permissions: Array<String>, success: () -> Unit) =
        requestPermissions(host, functionName, permissions, success)

    /**
     * Used as the XXPermissions interceptor for one request; its dialog is built on host, not on
     * the activity argument the library passes in.
     */
    class RationaleHandler(
        val host: Activity,
        val permissionDesc: String? = null
    ) :
        IPermissionInterceptor {
        /**
         * With no text, the request goes straight to the system. Otherwise it is asked only from
         * the 同意 button, and 取消 leaves it uncalled.
         */
        override fun launchPermissionRequest(activity: Activity?, callback: OnPermissionCallback?, list: MutableList<String>?) {
            // 自定义权限申请说明提示框
            val rationale = permissionDesc
            if (rationale.isNullOrEmpty()) {
                // The interface's default implementation performs the real system request, so both
                // branches end up asking the system unless the user cancels.
                super.launchPermissionRequest(activity, callback, list)
            } else {
                MessageDialog.Builder(host)
                    .setTitle("提示")
                    .setMessage(rationale)
                    .setLeftBtnText("取消")
                    .setRightBtnText("同意")
                    .setRightBtnTextColor(AppUtils.getColor(R.color.colorPrimary))
                    .setRightBtnClickAction {
                        // 跳转申请权限
                        super.launchPermissionRequest(activity, callback, list)
                    }
                    .build()
                    .show()
            }
        }
    }

    private fun requestWithRationale(
        host: Activity,
        functionName: String,
        permissionDesc: String?,
        permissions: Array<String>,
        runnable: () -> Unit
    ) {
        // When everything is already granted the runnable runs at once, with no interceptor, no
        // dialog and no callback.
        if (hasPermissions(
                host,
                *permissions
            )
        ) {
            runnable()
        } else {
            var permissionDescLocal = permissionDesc
            // A caller-supplied description is used as given; only a null or empty one is replaced
            // by generated text.
            if (permissionDescLocal.isNullOrEmpty()) {
                val permissionList = permissions.toList()
                val describeList = describePermissions(permissionList)
                // Tips are joined with newlines; e.g. [CAMERA, ACCESS_FINE_LOCATION] with
                // functionName X gives the camera line naming X, then the location line.
                val stringBuffer = StringBuilder()
                for (describe in describeList) {
                    if (stringBuffer.isNotEmpty()) {
                        stringBuffer.append("\n")
                    }
                    stringBuffer.append(
                        String.format(
                            describe,
                            functionName
                        )
                    )
                }

                // If no tip matched, this stays empty, and RationaleHandler then goes straight to
                // the system prompt without a dialog.
                permissionDescLocal = stringBuffer.toString()
            }
            XXPermissions.with(
                host
            )
                .permission(
                    permissions
                )
                .interceptor(
                    RationaleHandler(
                        host,
                        permissionDescLocal
                    )
                )
                .request(
                    object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: List<String>,
                            all: Boolean
                        ) {
                            // With a partial grant, all is false and nothing runs here; the action
                            // needs every permission.
                            if (all) {
                                runnable()
                            }
                        }

                        override fun onDenied(
                            permissions: List<String>,
                            never: Boolean
                        ) {
                            // The settings dialog covers only the denied permissions passed in
                            // here. An ordinary denial only shows a message.
                            if (never) {
                                // 用户拒绝并点击了不再提醒，向用户申请开启权限
                                showSettingDialog(
                                    host,
                                    functionName,
                                    permissions,
                                    runnable
                                )
                            } else {
                                // An ordinary denial does not ask again; the user must trigger the
                                // request again.
                                logRaw("获取 ${TextUtils.join("、", getPermissionLabels(permissions))} 权限失败")
                            }
                        }
                    })
        }
    }
}
