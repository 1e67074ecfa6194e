/*
 * Checks whether the device's location setting is on, and builds a geo view intent for a scanned
 * coordinate.
 */
package qrcode

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import androidx.core.location.LocationManagerCompat
import com.huawei.hms.ml.scan.HmsScan

/** 定位是否开启，以及到扫到坐标的导航 */
object LocationIntents {
    fun isLocationEnabled(context: Context): Boolean {
        // If no LocationManager is available, location counts as off.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    /**
     * A missing coordinate becomes 0.0, so a null location opens "geo:0.0,0.0".
     */
    fun navigationIntent(location: HmsScan.LocationCoordinate?): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("geo:${location?.latitude ?: 0.0},${location?.longitude ?: 0.0}"))
}
