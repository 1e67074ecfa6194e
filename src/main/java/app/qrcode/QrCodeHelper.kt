/*
 * Renders QR code bitmaps with HMS ScanKit and routes scanned codes to app actions.
 * saveQrCodeToFile renders a code through createQrCode, writes it as a JPEG into the QR cache
 * directory and broadcasts a media scan for the file. parseScanResult vibrates on any non-null
 * scan, then handles URL-form codes in order: a type-specific extraction requested by the caller,
 * then share links, device MAC links and unpublished card packs on allowed URLs. Each of those
 * routes may start navigation or a device connection. Codes that nothing handles open
 * QRCodeDisplayActivity with the raw scan, and only the type-specific extraction returns a
 * ScanResult with state true.
 */
package app.qrcode

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.activity.ActivityTracker
import app.base.getApplication
import c9.BleManager
import app.common.CachePaths
import app.common.UrlUtils
import app.share.ShareHelper
import app.sync.CardPackSyncViewModel
import app.user.UserSession
import com.cyvoro.common.util.AppUtils
import com.cyvoro.common.util.CacheNameUtil
import com.cyvoro.common.util.FileUtils
import com.cyvoro.common.util.UriUtils
import com.cyvoro.common.util.VibrateUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.card.activity.PreviewCardPackActivity
import com.cyvoro.miaocard.ui.other.activity.QRCodeDisplayActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import java.io.File
import java.io.FileOutputStream

/**
 * 二维码生成与解析助手，封装 HMS 能力并整合业务路由。
 */
object QrCodeHelper {

    /** MAC 地址二维码。 */
    const val TYPE_MAC = 1
    /** 卡包分享二维码，携带卡包 ID。 */
    const val TYPE_CARD_PACK = 2
    /**
     * Matches no branch in parseScanResult's type switch, so such scans go straight to allowed-URL
     * routing.
     */
    const val TYPE_UNKNOWN = 3

    /**
     * 构建二维码位图，可选是否绘制应用图标。
     * @param content 二维码内容字符串
     * @param isContainLogo 是否叠加应用图标
     */
    fun createQrCode(content: String, width:Int = 700, height:Int = 700, isContainLogo: Boolean = true): Bitmap {
        // Dark modules on a white background with a margin of one, passed to ScanKit when the
        // bitmap is built.
        val optionsCreator = HmsBuildBitmapOption.Creator()
            .setBitmapColor(Color.parseColor("#333333"))
            .setBitmapBackgroundColor(Color.WHITE)
            .setBitmapMargin(1)
        if (isContainLogo) {
            // If the launcher drawable can't be loaded, a null logo bitmap is passed on.
            val bitmapDrawable = ContextCompat.getDrawable(AppUtils.getApp(), R.mipmap.ic_launcher)
                    optionsCreator.setQRLogoBitmap(bitmapDrawable?.let { it.toBitmap() })
        }
        // Width and height are pixel sizes, 700 by 700 unless the caller overrides them.
        return ScanUtil.buildBitmap(content, HmsScanBase.QRCODE_SCAN_TYPE, width, height, optionsCreator.create())
    }

    /** 保存二维码图片并通知相册刷新，失败时返回 null。 */
    fun saveQrCodeToFile(content: String, width:Int = 700, height:Int = 700): File? {
        // Any exception during rendering, writing or broadcasting makes the method return null.
        try {
            val bitmap = createQrCode(content, width, height)
            val fileName = CacheNameUtil.createName("mj_qr_tmp") + ".jpg"
            val fileDir = File(CachePaths.getQrImagePath())
            if (!fileDir.exists()) {
                // mkdir creates only the last directory level; if that fails, opening the output
                // stream throws and the method returns null.
                fileDir.mkdir()
            }
            val file = File(fileDir, fileName)
            // Clears any file that already has the generated name before writing.
            if (FileUtils.isFileExists(file)) {
                FileUtils.delete(file)
            }
            val outputStream = FileOutputStream(file)
            // JPEG at quality 70; a false result still leaves the file written and broadcast, but
            // the method returns null.
            val result = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
            outputStream.flush()
            outputStream.close()
            val uri = UriUtils.fileToUri(file)
            //发送本地相册通知，在图片管理里可见
            getApplication().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return if (result) {
                file
            } else null
        } catch (e: Exception) {
            return null
        }
    }

    /** 按照二维码类型解析扫描结果，并触发相应跳转或提示。 */
    fun parseScanResult(type: Int, obj: HmsScan?): ScanResult {
        // A null scan returns state false with the default empty value and triggers no vibration.
        if (obj == null) {
            return ScanResult(false)
        }
        // Vibrates for 300 ms on every non-null scan, including codes that end up unrecognised.
        VibrateUtils.vibrate(300)
        //解析二维码地址，转换成我们需要的Key
        val value = obj.originalValue
        // Codes not in URL form skip all routing and go straight to the display screen.
        if (obj.getScanTypeForm() == HmsScan.URL_FORM) {
            when(type) {
                TYPE_MAC -> {
                    //mac地址
                    val mac = UrlUtils.getQueryParam(value ?: "", "mac")
                    // An empty mac parameter falls through to the allowed-URL routing below
                    // instead of returning.
                    if (mac.isNotEmpty()) {
                        return ScanResult(true, mac)
                    }
                }
                TYPE_CARD_PACK -> {
                    val cardPackId = UrlUtils.getQueryParam(value ?: "", "cardPackId")
                    // For example cardPackId=123 returns (true, "123"), while "12a" falls through
                    // to the routing below.
                    if (cardPackId.isNotEmpty() && TextUtils.isDigitsOnly(cardPackId)) {
                        return ScanResult(true, cardPackId)
                    }
                }
            }

            //检测是否是支持的分卡包地址
            if (UrlUtils.isAllowedUrl(value)) {
                val params = UrlUtils.parseQueryParams(value ?: "")
                // A share link needs both parameters; the finish flag returned to the caller is
                // whatever ShareHelper.openLink returns.
                if (params.containsKey("codeType") && params.containsKey("check")) {
                    //分享
                    val res = ShareHelper.openLink(value!!, params)
                    return ScanResult(false, isNeedFinish = res)
                }
                params["mac"]?.let {
                    if (it.isNotEmpty()) {
                        ActivityTracker.getInstance().topActivity?.let { topActivity ->
                            val macAddress = if (BleManager.getInstance().reconnect()) null else it
                            CardPackSyncViewModel.connectDevice(topActivity, macAddress)
                        }
                        // Returns the MAC with state false even when no top activity was available
                        // to connect from.
                        return ScanResult(false, it)
                    }
                }
                params["cardPackId"]?.let {
                    if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) {
                        // The guest token is saved before isPublish is checked, so it is stored
                        // even when no preview opens.
                        UserSession.AuthTokenStore.save(isGuest = true)
                        val isPublish = UrlUtils.getQueryParam(value ?: "", "isPublish")
                        // Only isPublish equal to 0 opens the preview; a missing or non-zero value
                        // falls through to the display screen.
                        if (isPublish.isNotEmpty() && TextUtils.isDigitsOnly(isPublish)
                            && isPublish.toInt() == 0) {
                            ActivityTracker.getInstance().topActivity?.let { topActivity ->
                                PreviewCardPackActivity.start(topActivity, it.toLong())
                                // The return sits inside the let, so with no top activity the scan
                                // falls through to the display screen.
                                return ScanResult(false)
                            }
                        }
                    }
                }
            }
        }
        QRCodeDisplayActivity.start(obj)
        return ScanResult(false)
    }

}
