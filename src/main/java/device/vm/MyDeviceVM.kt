/*
 * Groups a device view model's firmware update steps into small job and request objects that call
 * shared helpers for version files, downloads, progress state and error display. Each of the two
 * request classes sets up an HttpRequestDsl with a suspending request block, a finish action, an
 * error handler and a retry count of zero. One downloads firmware and resource files, and the
 * other starts the over-the-air update. Both finish actions post the same ScanProgressState with
 * state 1. The delete jobs remove cached version files on the IO dispatcher, and OtaCallback turns
 * callback methods into the result of a suspended Continuation.
 */
package device.vm

import app.error.BusinessException
import app.util3.HttpRequestDsl
import app.util3.logWtf
import com.cyvoro.miaocard.bean.DeviceVersion
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.f_2

class MyDeviceVM : BaseViewModel(){

    /**
     * Each non-empty version string is parsed with toInt and mapped to its cache file, which is
     * removed only if it exists. For example, font "3", image "" and version "12" remove only the
     * font file for 3 and the version file for 12.
     */
    inner class DeleteAllFilesJob(private val version: DeviceVersion) {
        suspend fun run() {
            // The checks and deletions run on the IO dispatcher, so run suspends its caller until
            // all three finish. The Boolean that delete returns is ignored.
            withContext(Dispatchers.IO) {
                version.resourceFontVersionNumber?.takeIf { it.isNotEmpty() }?.let { fontVersion ->
                    val cacheFontVersion = getFontFile(fontVersion.toInt())
                    if (cacheFontVersion.exists()) cacheFontVersion.delete()
                }
                version.resourceImgVersionNumber?.takeIf { it.isNotEmpty() }?.let { imgVersion ->
                    val cacheImgVersion = getImageFile(imgVersion.toInt())
                    if (cacheImgVersion.exists()) cacheImgVersion.delete()
                }
                // versionNumber is non-null, so only emptiness is checked. A non-numeric value
                // makes toInt throw NumberFormatException.
                if (version.versionNumber.isNotEmpty()) {
                    val cacheVersionFile = getVersionFile(version.versionNumber.toInt())
                    if (cacheVersionFile.exists()) cacheVersionFile.delete()
                }
            }
        }
    }

    /**
     * It needs only a path, so it is a plain nested class. A missing file is left alone, and a
     * failed delete is not reported.
     */
    class DeleteFileJob(private val filePath: String) {
        suspend fun run() {
            withContext(Dispatchers.IO) {
                val file = File(filePath)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    inner class StartOtaRequest(
        private val isAutoUpdate: Boolean,
        private val deviceVersion: DeviceVersion,
        private val currentVersion: Int
    ) : Function1<HttpRequestDsl, Unit> {
        override fun invoke(rxHttpRequest: HttpRequestDsl) {
            rxHttpRequest.setRequestBlock {
                startOtaUpdate()
            }
            rxHttpRequest.setOnFinish(OtaResetAction())
            rxHttpRequest.setOnError(OtaErrorHandler())
            rxHttpRequest.setRetryCount(0)
        }

        /**
         * isAutoUpdate picks the path. The automatic call gets only the target DeviceVersion, and
         * the manual call also gets currentVersion.
         */
        private suspend fun startOtaUpdate() {
            if (isAutoUpdate) {
                "---start auto ota update---".logWtf("MC_DEVICE_OTA")
                autoUpdateDeviceFirmware(deviceVersion)
            } else {
                "---start ota update---".logWtf("MC_DEVICE_OTA")
                updateDeviceFirmware(currentVersion, deviceVersion)
            }
        }

        inner class OtaResetAction : Function0<Unit> {
            override fun invoke() {
                progressState.postValue(ScanProgressState().apply { state = 1 })
            }
        }

        inner class OtaErrorHandler : Function1<Throwable, Unit> {
            override fun invoke(throwable: Throwable) {
                throwable.toString().logWtf("MC_DEVICE_OTA")
                // The throwable text goes to logWtf with the MC_DEVICE_OTA tag first. A
                // BusinessException then reaches reportOtaError, with an empty string when msg is
                // null, and any other Throwable gets showDefaultError.
                if (throwable is BusinessException) {
                    reportOtaError(throwable.msg ?: "")
                } else {
                    showDefaultError()
                }
            }
        }
    }

    inner class DownloadDeviceFileRequest(
        private val isAutoUpdate: Boolean,
        private val deviceVersion: DeviceVersion,
        private val currentVersion: Int
    ) : Function1<HttpRequestDsl, Unit> {

        override fun invoke(rxHttpRequest: HttpRequestDsl) {
            rxHttpRequest.setRequestBlock {
                downloadDeviceFile()
            }
            rxHttpRequest.setOnFinish(DownloadStartAction())
            rxHttpRequest.setOnError(DownloadErrorHandler())
            rxHttpRequest.setRetryCount(0)
        }

        private suspend fun downloadDeviceFile() {
            // The automatic path downloads only the firmware file and then checks the cache. If
            // the file is still absent, it shows the default error instead of calling upgradeFile,
            // without throwing.
            if (isAutoUpdate) {
                downloadVersionFile(deviceVersion.downloadUrl, deviceVersion.versionNumber.toInt())
                val versionFile = getVersionFile(deviceVersion.versionNumber.toInt())
                if (versionFile.exists()) {
                    upgradeFile(versionFile)
                } else {
                    showDefaultError()
                }
            } else {
                // A resource is fetched only when its version and URL are both non-empty and the
                // version is above currentVersion. With currentVersion 4, font "5" downloads and
                // font "4" is skipped. Font and image are compared against the same
                // currentVersion.
                deviceVersion.resourceFontVersionNumber?.takeIf { it.isNotEmpty() }
                    ?.let { fontVersionNumber ->
                        deviceVersion.resourceFontUrl?.takeIf { it.isNotEmpty() }
                            ?.let { fontUrl ->
                                val fontVersion = fontVersionNumber.toInt()
                                if (fontVersion > currentVersion) {
                                    downloadFontResourceFile(fontUrl, fontVersion)
                                }
                            }
                    }
                deviceVersion.resourceImgVersionNumber?.takeIf { it.isNotEmpty() }
                    ?.let { imgVersionNumber ->
                        deviceVersion.resourceImgUrl?.takeIf { it.isNotEmpty() }
                            ?.let { imgUrl ->
                                val imgVersion = imgVersionNumber.toInt()
                                if (imgVersion > currentVersion) {
                                    downloadImageResourceFile(imgUrl, imgVersion)
                                }
                            }
                    }
                // On the manual path the firmware file is downloaded after any resources, and
                // applyCachedFirmware runs only after every download above has returned.
                downloadVersionFile(
                    deviceVersion.downloadUrl,
                    deviceVersion.versionNumber.toInt()
                )
                applyCachedFirmware()
            }
        }

        /**
         * Posts the same state 1 value as OtaResetAction.
         */
        inner class DownloadStartAction : Function0<Unit> {
            override fun invoke() {
                progressState.postValue(ScanProgressState().apply { state = 1 })
            }
        }

        /**
         * Unlike OtaErrorHandler, every failure here, BusinessException included, gets only the
         * default error.
         */
        inner class DownloadErrorHandler : Function1<Throwable, Unit> {
            override fun invoke(throwable: Throwable) {
                showDefaultError()
            }
        }
    }

    // Resumes the suspended OTA call from the SDK callbacks and forwards progress.
    private class OtaCallback(
        private val progress: (Int, Float) -> Unit,
        private val continuation: Continuation<Unit>
    ) : f_2 {
        /**
         * Does nothing and leaves the continuation suspended.
         */
        override fun l() {}

        /**
         * A Continuation may be resumed only once, so only one of m, a and o should fire per
         * instance. With the standard suspend builders, a second resume throws
         * IllegalStateException.
         */
        override fun m() {
            continuation.resume(Unit)
        }

        /**
         * The error text goes to the rm.b_2.a chain wrapped under code 90001. The caller gets a
         * separate BusinessException with a fixed message, so the thrown exception does not carry
         * the error detail.
         */
        override fun a(error: pe.b_2?) {
            rm.b_2.a.H("MC_DEVICE_OTA").e(BusinessException("90001", "${error?.toString() ?: ""}"))
            continuation.resumeWithException(
                BusinessException(
                    "90001",
                    "固件升级失败"
                )
            )
        }

        /**
         * Cancellation also resumes with an exception, so the caller sees it as a failure with
         * code 90001.
         */
        override fun o() {
            rm.b_2.a.H("MC_DEVICE_OTA").e(BusinessException("90001", "device ota cancel"))
            continuation.resumeWithException(BusinessException("90001", "固件升级取消"))
        }

        /**
         * May be called many times. It never resumes the continuation and only passes both values
         * on unchanged.
         */
        override fun g(progress: Int, speed: Float) {
            this.progress.invoke(progress, speed)
        }

        /**
         * Ignores both arguments and does not resume.
         */
        override fun v(message: String?, flag: Boolean) {

        }
    }
}
