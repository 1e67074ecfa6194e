/*
 * Exercises PermissionHelper inside a Robolectric activity in three ways: label lookup for
 * permission names, the immediate path when everything is granted, and the explanation dialog when
 * something is missing. The dialog text is read from the latest dialog's txt_message view, and the
 * ran flag shows the action has not been called yet.
 */
package app.common

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PermissionHelperTest {

    /**
     * setup() drives the AppCompatActivity through create, start and resume, so the host is active
     * before any request is made.
     */
    private fun activity(): Activity =
        Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()

    @Test
    fun labelsAreGroupedAndDeduplicated() {
        // Fine and coarse location share one label, so three permissions give two labels, in the
        // order first seen.
        assertEquals(
            listOf("相机", "位置"),
            PermissionHelper.getPermissionLabels(
                listOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        )
        // Both storage permissions collapse into one label, and BLUETOOTH_SCAN gets its own.
        assertEquals(
            listOf("存储", "附近设备"),
            PermissionHelper.getPermissionLabels(
                listOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN)
            )
        )
    }

    @Test
    fun grantedPermissionsRunTheActionAtOnce() {
        val host = activity()
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        var ran = false
        PermissionHelper.requestPermissions(host, "扫码", arrayOf(Manifest.permission.CAMERA)) { ran = true }
        assertTrue(ran)
    }

    @Test
    fun missingPermissionsFirstExplainWhy() {
        val host = activity()
        var ran = false
        PermissionHelper.requestPermissions(
            host, "扫码", arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        ) { ran = true }
        // Idling the main looper lets any posted work behind the dialog run before the latest
        // dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(app.config.R.id.txt_message).text.toString()
        // The tips are joined with a newline in the order the permissions were passed. Only
        // CAMERA_TIP takes the purpose text as a format argument.
        assertEquals(
            String.format(PermissionHelper.CAMERA_TIP, "扫码") + "\n" + PermissionHelper.LOCATION_TIP,
            message
        )
        assertEquals(false, ran)
    }
}
