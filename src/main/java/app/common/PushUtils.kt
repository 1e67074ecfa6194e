/*
 * Reads push payloads that arrive through an Intent: getPushExtras finds a JSON string in the
 * Intent's data URI or, failing that, in the "JMessageExtra" extra, and returns its "n_extras"
 * field. parseStatus then reads an integer "status" from that extras JSON. Parse failures give ""
 * and 0 rather than errors.
 */
package app.common

import android.content.Intent
import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

object PushUtils {
    @JvmStatic
    fun getPushExtras(intent: Intent?): String? {
        // The result is never null: a null intent, no JSON or a parse failure all return "".
        var extrasStr = ""
        intent?.let {
            // The data URI takes precedence, so if it is present but not valid JSON the exception
            // leads to "" without trying the extra.
            var mixJson = if (it.data != null) it.data.toString() else null
            if(TextUtils.isEmpty(mixJson) && it.extras != null){
                mixJson = it.extras!!.getString("JMessageExtra")
            }
            if (!TextUtils.isEmpty(mixJson)){
                try {
                    val json = JSONObject(mixJson!!)
                    extrasStr = json.optString("n_extras")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return extrasStr
    }

    @JvmStatic
    fun parseStatus(extras: String?): Int {
        extras?.let {
            if (extras.isNotEmpty()){
                try {
                    val json = JSONObject(extras!!)
                    val statusStr = json.optString("status")
                    // An empty or missing status gives 0, "3" gives 3, and "abc" throws
                    // NumberFormatException, which is caught, so it also returns 0.
                    return if (statusStr.isEmpty()) {
                        0
                    } else statusStr.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        return 0
    }
}
