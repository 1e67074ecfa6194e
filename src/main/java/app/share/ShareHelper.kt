/*
 * Builds and verifies signed share links that are drawn as QR codes, and sends scanned links to
 * card-pack, log-upload or device-group actions. Callers chain putParam on a fresh ShareHelper;
 * buildUrl writes the params in insertion order, adds a minute timestamp for non-card-pack types,
 * and appends a five-character signature as the last parameter. openLink reverses this: checkSign
 * strips the check parameter and re-signs the rest, checkTimeout enforces a one-day window, and
 * the codeType value picks the handler. Signing and checking both depend on parameter order, so
 * check must stay last.
 */
package app.share

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityTracker
import app.base.getApplication
import app.event2.GlobalEvent
import app.event2.postEvent
import app.common.CommonVM
import app.init.CacheStateTask
import app.qrcode.QrCodeHelper
import app.util3.dismissLoading
import app.util3.showLoading
import app.util3.ToastUtils.showToast
import com.cyvoro.common.util.CacheNameUtil
import com.cyvoro.common.util.IntentUtils
import com.cyvoro.miaocard.ui.card.activity.AppToolsActivity
import com.cyvoro.miaocard.ui.card.activity.CardPackDetailOfStoreActivity
import com.cyvoro.miaocard.ui.device.activity.BatchOtaDeviceActivity
import java.net.URL
import kotlin.math.max
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShareHelper {

    companion object {

        /**
         * Passed with the text to CacheNameUtil.cloneCode, so a link signed with a different value
         * fails checkSign.
         */
        const val SOURCE = "mc_share"

        const val KEY_CODE_TYPE = "codeType"

        const val KEY_CHECK = "check"

        const val KEY_ST = "st"

        /**
         * codeType values; 1 is the only type whose links carry no st timestamp and skip
         * checkTimeout.
         */
        const val TYPE_CARD_PACK = 1

        const val TYPE_UPLOAD_LOG = 2

        const val TYPE_FLAG = 3

        // 校验链接参数的签名
        private fun checkSign(url: String, check: String): Boolean {
            try {
                // A malformed URL throws into the catch below and the method returns false.
                val query: CharSequence? = URL(url).query
                if (query.isNullOrEmpty()) return false
                val list = query.split("&")
                val params = ArrayList<String>()
                params.addAll(list)
                // Removes only the exact check=<value> segment and keeps the rest in order, e.g.
                // codeType=1&cardPackId=5&check=abcde re-signs codeType=1&cardPackId=5, the same
                // text buildUrl signed.
                params.remove("$KEY_CHECK=$check")
                val result = TextUtils.join("&", params)
                return signOf(result) == check
            } catch (e: Exception) {
            }
            return false
        }

        private fun checkTimeout(type: String?, time: String): Boolean {
            // 类型为1是卡包，不验证时间
            if (type == "1") return true

            if (time.isNotEmpty() && TextUtils.isDigitsOnly(time)) {
                // st is in minutes, so it is scaled to milliseconds; a link stamped 10 minutes ago
                // gives diff 600000, inside the window, while a future stamp makes diff negative
                // and is rejected.
                val diff = System.currentTimeMillis() - time.toLong() * 60000
                // 有效期为一天
                if (diff <= 0L || diff >= 86400000L) {
                    showToast("二维码已失效")
                    return false
                }
                return true
            }
            // A missing or non-numeric st lands here.
            showToast("失效二维码")
            return false
        }

        // 取签名结果的后5位
        private fun signOf(str: String): String {
            val result = CacheNameUtil.cloneCode(str, SOURCE)
            // max guards short results: a 3-character result is returned whole instead of making
            // substring throw.
            return result.substring(max(0, result.length - 5))
        }

        /**创建默认二维码*/
        fun createDefaultFlagBitmap(): Bitmap {
            val url = ShareHelper().putParam(KEY_CODE_TYPE, TYPE_FLAG).putParam("flag", 1).buildUrl()
            return QrCodeHelper.createQrCode(url)
        }

        /**创建卡包二维码*/
        fun createQrCode(cardPackId: Long, width: Int = 700, height: Int = 700, isContainLogo: Boolean = true): Bitmap {
            val url = ShareHelper().putParam(KEY_CODE_TYPE, TYPE_CARD_PACK).putParam("cardPackId", cardPackId).buildUrl()
            return QrCodeHelper.createQrCode(url, width, height, isContainLogo)
        }

        /**创建设备分组二维码*/
        fun createFlagBitmap(flag: Int): Bitmap {
            val url = ShareHelper().putParam(KEY_CODE_TYPE, TYPE_FLAG).putParam("flag", flag).buildUrl()
            return QrCodeHelper.createQrCode(url)
        }

        /**创建上传日志二维码*/
        fun createUploadLogBitmap(): Bitmap {
            val url = ShareHelper().putParam(KEY_CODE_TYPE, TYPE_UPLOAD_LOG).buildUrl()
            return QrCodeHelper.createQrCode(url)
        }

        private fun openCardPackDetail(cardPackIdStr: String?): Boolean {
            // A non-numeric id returns false before toLong instead of opening the page.
            if (!cardPackIdStr.isNullOrEmpty() && TextUtils.isDigitsOnly(cardPackIdStr)) {
                CardPackDetailOfStoreActivity.start(cardPackId = cardPackIdStr.toLong())
                return true
            }
            return false
        }

        fun openLink(url: String, params: HashMap<String, String>): Boolean {
            val check = params[KEY_CHECK]
            val type = params[KEY_CODE_TYPE]
            // Links without a check parameter are never handled and return false.
            if (!check.isNullOrEmpty()) {
                // The signature is checked before the time window, and st is part of the signed
                // text, so an altered st fails here.
                if (!checkSign(url, check)) return false
                if (!checkTimeout(type, params[KEY_ST] ?: "")) return false
                if (!type.isNullOrEmpty() && TextUtils.isDigitsOnly(type)) {
                    return when (type.toInt()) {
                        TYPE_CARD_PACK -> openCardPackDetail(params["cardPackId"])
                        TYPE_UPLOAD_LOG -> handleUploadLog()
                        TYPE_FLAG -> openFlag(params["flag"])
                        else -> false
                    }
                }
            }
            return false
        }

        private fun openFlag(flagStr: String?): Boolean {
            if (!flagStr.isNullOrEmpty() && TextUtils.isDigitsOnly(flagStr)) {
                val flag = flagStr.toInt()
                // Flag 1 is set for every accepted group link along with the scanned flag, and
                // event 11000 is posted before navigating.
                CacheStateTask.setFlag(1, true)
                CacheStateTask.setFlag(flag, true)
                GlobalEvent.postEvent(11000)
                // Flag 4 opens the batch OTA screen; any other value opens the tools screen from
                // the current top activity.
                if (flag == 4) {
                    val activity = ActivityTracker.getInstance().topActivity
                    BatchOtaDeviceActivity.launch(activity!!)
                } else {
                    val activity = ActivityTracker.getInstance().topActivity
                    AppToolsActivity.start(activity!!)
                }
                return true
            }
            return false
        }

        private fun handleUploadLog(): Boolean {
            // Runs on GlobalScope after a one-second delay, so it is not tied to any screen's
            // lifecycle; each callback looks up the top activity when it fires and skips the
            // loading UI unless that is an AppCompatActivity.
            GlobalScope.launch {
                delay(1000L)
                // The second callback shows the loading indicator; the first dismisses it and
                // shows the success toast, the third only dismisses it.
                CommonVM.uploadLog({
                    val activity = ActivityTracker.getInstance().topActivity
                    if (activity is AppCompatActivity) {
                        activity.dismissLoading()
                    }
                    showToast("日志上传成功")
                }, {
                    val activity = ActivityTracker.getInstance().topActivity
                    if (activity is AppCompatActivity) {
                        activity.showLoading()
                    }
                }, {
                    val activity = ActivityTracker.getInstance().topActivity
                    if (activity is AppCompatActivity) {
                        activity.dismissLoading()
                    }
                })
            }
            // Returns before the upload runs, so openLink reports false for log links even when
            // the upload starts.
            return false
        }

        /**生成卡包二维码文件并打开*/
        fun share(cardPackId: Long): Boolean {
            // Unlike createQrCode, this saves the QR image to a file and opens it; false means
            // saving produced no URI.
            return ShareHelper().putParam(KEY_CODE_TYPE, TYPE_CARD_PACK).putParam("cardPackId", cardPackId).openFile()
        }

        /**生成设备分组二维码文件并打开*/
        fun verifyFlag(flag: Int): Boolean {
            return ShareHelper().putParam(KEY_CODE_TYPE, TYPE_FLAG).putParam("flag", flag).openFile()
        }

        /**生成上传日志二维码文件并打开*/
        fun verifyUploadLog(): Boolean {
            return ShareHelper().putParam(KEY_CODE_TYPE, TYPE_UPLOAD_LOG).openFile()
        }
    }

    @JvmField
    val params = mutableMapOf<String, Any>()

    private fun buildUrl(): String {
        val urlTail = "download.html"
        val root = "https://portal.example/"
        val baseUrl = "$root$urlTail"

        // Without params the bare page URL is returned with no signature.
        if (params.isEmpty()) return baseUrl

        val paramsArr = mutableListOf<String>()
        params.forEach {
            paramsArr.add("${it.key}=${it.value}")
        }

        var tail: String
        // 类型为1是卡包，不验证时间
        if (params[KEY_CODE_TYPE] != 1) {
            // st is added before signing so the check value covers the timestamp.
            paramsArr.add("$KEY_ST=${System.currentTimeMillis() / (60 * 1000)}") // 当前分钟数
            tail = paramsArr.joinToString("&")
            // check is appended after the tail is computed, so it is left out of the text it
            // signs.
            paramsArr.add("$KEY_CHECK=${signOf(tail)}")
        } else {
            tail = paramsArr.joinToString("&")
            paramsArr.add("$KEY_CHECK=${signOf(tail)}")
        }

        return "$baseUrl?" + paramsArr.joinToString("&")
    }

    private fun openFile(): Boolean {
        val fileUri = QrCodeHelper.saveQrCodeToFile(buildUrl()) ?: return false
        // Started from the application context, not from an activity.
        getApplication().startActivity(IntentUtils.getFileIntent(fileUri))
        return true
    }

    fun putParam(key: String, value: Any): ShareHelper {
        // A repeated key overwrites the earlier value but keeps its original position in the URL.
        this.params[key] = value

        return this
    }

}
