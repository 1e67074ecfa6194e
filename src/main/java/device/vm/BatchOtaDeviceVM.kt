/*
 * Drives a batch over-the-air update of a connected device from a server version record. It
 * downloads up to three files (font resource, image resource and firmware) into the external
 * cache, then pushes them to the device in that order and reports each step through progressState.
 * startOta needs requestDeviceVersion to have filled versionLiveData first. Each device step wraps
 * a callback-based command in suspendCancellableCoroutine, so the whole update runs as one
 * suspending block inside rxHttpRequest; any exception reaches onError, which posts an error state
 * and deletes the cached files. Stages share one progress value: each one reads the progress
 * reached so far and scales its own share of the remaining range onto it.
 */
package device.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.base.appContext
import c9.BleManager
import app.state.ScanProgressState
import app.device.command.ContinuationCallback
import app.device.command.FileSendCommand
import app.device.command.ResourceFlashCommand
import callback.ResultCallback
import callback.SyncCallback
import app.error.BusinessException
import com.jieli.jl_bt_ota.interfaces.OtaCallback
import app.event.OtaController
import com.jieli.jl_bt_ota.model.OtaResult
import app.download.FlowBuilders
import app.livedata.ObservableState
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.DeviceVersion
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.download.toDownload
import app.rxhttp.RequestBuilder
import timber.log.Timber

class BatchOtaDeviceVM : BaseViewModel() {

    /**
     * Changed in place by addMac and read by containsMac; the list object itself is never
     * replaced.
     */
    val macList = MutableLiveData<MutableList<String>>(mutableListOf())
    val progressState = ObservableState<ScanProgressState>()
    var versionLiveData = MutableLiveData<DeviceVersion>()

    fun addMac(mac: String) {
        macList.value?.add(mac)
    }

    /**
     * Fills versionLiveData, which startOta and deleteAllFiles both read; until it has a value,
     * neither of them does anything.
     */
    fun requestDeviceVersion() {
        rxHttpRequest {
            requestBlock = {
                versionLiveData.value =
                    FlowBuilders.createLoader(RequestBuilder.requestBuilder("firmware/version"), DeviceVersionTypeToken()).load()
            }
            loadingType = 2
        }
    }

    /**
     * Returns without any state change when no version record has been loaded yet. With
     * isAutoUpdate the firmware-only path runs and currentVersion is ignored.
     */
    fun startOta(currentVersion: Int, isAutoUpdate: Boolean = false) {
        val deviceVersion = versionLiveData.value ?: return
        rxHttpRequest {
            requestBlock = {
                if (isAutoUpdate) {
                    autoUpdateDeviceFirmware(deviceVersion)
                } else {
                    updateDeviceFirmware(currentVersion, deviceVersion)
                }

            }
            onStart = {
                progressState.value = ScanProgressState().apply { state = 1 }
            }
            // A BusinessException carries its own message to the error state; any other failure,
            // including a NumberFormatException from a non-numeric version string, posts the
            // default empty message. Both cases go through postErrorState, which also deletes the
            // cached files.
            onError = { ex ->
                if (ex is BusinessException) {
                    postErrorState(ex.msg ?: "")
                } else {
                    postErrorState()
                }
            }
            loadingType = 0
        }
    }

    /**
     * Downloads everything first and only then writes to the device, so a failed download stops
     * the update before the device is touched. Each resource version is compared with
     * currentVersion on its own; the firmware file is always downloaded and flashed.
     */
    private suspend fun updateDeviceFirmware(currentVersion: Int, deviceVersion: DeviceVersion) {
        // Null and empty fields both collapse to "", so a single isNotEmpty test below decides
        // whether each resource takes part.
        val fontResourceVersion =
            if (deviceVersion.resourceFontVersionNumber.isNullOrEmpty()) "" else deviceVersion.resourceFontVersionNumber ?: ""
        val fontResourceUrl =
            if (deviceVersion.resourceFontUrl.isNullOrEmpty()) "" else deviceVersion.resourceFontUrl ?: ""
        val imageResourceVersion =
            if (deviceVersion.resourceImgVersionNumber.isNullOrEmpty()) "" else deviceVersion.resourceImgVersionNumber ?: ""
        val imageResourceUrl =
            if (deviceVersion.resourceImgUrl.isNullOrEmpty()) "" else deviceVersion.resourceImgUrl ?: ""
        val fileUrl = deviceVersion.downloadUrl

        // download
        if (fontResourceVersion.isNotEmpty() && fontResourceUrl.isNotEmpty()) {
            // Example: font version "12" with currentVersion 10 gives 12 > 10, so the file is
            // downloaded; with currentVersion 12 the font is skipped both here and in the flash
            // stage.
            val versionCodeValue = Integer.parseInt(fontResourceVersion)
            if (versionCodeValue > currentVersion) {
                downloadFontResourceFile(fontResourceUrl, versionCodeValue)
            }
        }
        if (imageResourceVersion.isNotEmpty() && imageResourceUrl.isNotEmpty()) {
            val versionCodeValue = Integer.parseInt(imageResourceVersion)
            if (versionCodeValue > currentVersion) {
                downloadImageResourceFile(imageResourceUrl, versionCodeValue)
            }
        }
        downloadVersionFile(fileUrl, Integer.parseInt(deviceVersion.versionNumber))

        // flash
        // fontFlash
        progressState.value?.progress = 0

        // Repeats the download conditions, so only the resources fetched above are flashed. The
        // progress reset just before makes the first flash stage start from a base of 0.
        if (fontResourceVersion.isNotEmpty() && fontResourceUrl.isNotEmpty()) {
            val versionCodeValue = Integer.parseInt(fontResourceVersion)
            if (versionCodeValue > currentVersion) {
                val fontResourceFile = getFontResourceFile(versionCodeValue)
                // Guards against a download that finished without leaving the expected file at the
                // versioned path.
                if (!fontResourceFile.exists()) {
                    throw BusinessException("90001", "字体资源文件不存在")
                }
                // Type 1 selects the font command and label in flashResourceFile; type 2 is used
                // for the image resource.
                flashResourceFile(1, fontResourceFile)
            }
        }

        // imageFlash

        if (imageResourceVersion.isNotEmpty() && imageResourceUrl.isNotEmpty()) {
            val versionCodeValue = Integer.parseInt(imageResourceVersion)
            if (versionCodeValue > currentVersion) {
                val imageResourceFile = getImageResourceFile(versionCodeValue)
                if (!imageResourceFile.exists()) {
                    throw BusinessException("90001", "图片资源文件不存在")
                }
                flashResourceFile(2, imageResourceFile)
            }
        }

        // deviceFlash
        val versionFile = getVersionFile(Integer.parseInt(deviceVersion.versionNumber))
        if (!versionFile.exists()) {
            throw BusinessException("90001", "固件文件不存在")
        }
        // Suspends until the device has accepted the file and the OTA callback reports finish or
        // failure.
        flashFirmware(versionFile)

        // finish
        progressState.value = ScanProgressState().apply {
            state = 3
            progress = 100
            total = 100
        }
        // Keeps the finished state (state 3, 100 of 100) in place briefly before it is replaced by
        // the default state.
        delay(260L)
        progressState.value = ScanProgressState.default()
    }

    /**
     * Flashes firmware only, with no version comparison and no resource files. A firmware file
     * already cached for this version number is reused.
     */
    private suspend fun autoUpdateDeviceFirmware(deviceVersion: DeviceVersion) {
        val fileUrl = deviceVersion.downloadUrl
        val versionCode = Integer.parseInt(deviceVersion.versionNumber)
        val file = getVersionFile(versionCode)
        if (!file.exists()) {
            downloadVersionFile(fileUrl, versionCode)
        }
        // Checked again after downloading, because the download returns without error even when it
        // skipped or produced nothing.
        if (!file.exists()) {
            throw BusinessException("90001", "固件文件不存在")
        }
        progressState.value?.progress = 0
        // Goes straight to the OTA transfer, without the FileSendCommand exchange that
        // flashFirmware performs first.
        installFirmware(file)

        progressState.value = ScanProgressState().apply {
            state = 3
            progress = 100
            total = 100
        }
        delay(260L)
        progressState.value = ScanProgressState.default()
    }

    /**
     * Skips the download when a file for this version is already cached, because the file name
     * depends only on the version.
     */
    private suspend fun downloadFontResourceFile(fileUrl: String, version: Int) {
        val file = getFontResourceFile(version)
        if (file.exists()) {
            return
        }
        // update progress
        progressState.value?.progress = 0
        RequestBuilder.requestBuilder(fileUrl)
            .toDownload(file.absolutePath) {
                withContext(Dispatchers.Main) {
                    // a download that follows earlier progress continues in state 3
                    var code = 2
                    // Chooses state 3 when the current state is already 2 or has nonzero progress,
                    // otherwise state 2. Example: after onStart sets state 1 and the progress
                    // reset above, the first callback gives 2, and every later callback sees state
                    // 2 and gives 3.
                    if (progressState.value?.state == 2 ||
                        (progressState.value != null && progressState.value?.progress != 0)
                    ) {
                        code = 3
                    }
                    progressState.value = (if (code == 3) ScanProgressState.create() else ScanProgressState()).apply {
                        state = code
                        message = "下载字体资源中..."
                        // The download callback's progress is copied as is, with total fixed at
                        // 100, so it is treated as a percentage.
                        this.progress = it.progress
                        total = 100
                        tag = null
                    }
                }
            }.await()
    }

    /**
     * Same steps as the font download, with the image cache path and its own progress message.
     */
    private suspend fun downloadImageResourceFile(fileUrl: String, version: Int) {
        val file = getImageResourceFile(version)
        if (file.exists()) {
            return
        }
        // update progress
        progressState.value?.progress = 0
        RequestBuilder.requestBuilder(fileUrl)
            .toDownload(file.absolutePath) {
                withContext(Dispatchers.Main) {
                    // a download that follows earlier progress continues in state 3
                    var code = 2
                    if (progressState.value?.state == 2 ||
                        (progressState.value != null && progressState.value?.progress != 0)
                    ) {
                        code = 3
                    }
                    progressState.value = (if (code == 3) ScanProgressState.create() else ScanProgressState()).apply {
                        state = code
                        message = "下载图片资源中..."
                        this.progress = it.progress
                        total = 100
                        tag = null
                    }
                }
            }.await()
    }

    /**
     * Same steps as the resource downloads, for the firmware file named by the record's version
     * number.
     */
    private suspend fun downloadVersionFile(fileUrl: String, version: Int) {
        val file = getVersionFile(version)
        if (file.exists()) {
            return
        }

        // update progress
        progressState.value?.progress = 0
        RequestBuilder.requestBuilder(fileUrl)
            .toDownload(file.absolutePath) {
                withContext(Dispatchers.Main) {
                    // a download that follows earlier progress continues in state 3
                    var code = 2
                    if (progressState.value?.state == 2 ||
                        (progressState.value != null && progressState.value?.progress != 0)
                    ) {
                        code = 3
                    }
                    progressState.value = (if (code == 3) ScanProgressState.create() else ScanProgressState()).apply {
                        state = code
                        message = "下载固件版本中..."
                        this.progress = it.progress
                        total = 100
                        tag = null
                    }
                }
            }.await()
    }

    /**
     * Each file path depends only on the version number, inside a "file" folder of the external
     * cache. The downloads, the flash stages and deleteAllFiles all rebuild the same path from the
     * same number.
     */
    private fun getFontResourceFile(v: Int): File {
        val dir = File(appContext.externalCacheDir, "file")
        return File(dir, "device_font_resource_$v.bin")
    }

    private fun getImageResourceFile(v: Int): File {
        val dir = File(appContext.externalCacheDir, "file")
        return File(dir, "device_image_resource_$v.bin")
    }

    private fun getVersionFile(v: Int): File {
        val dir = File(appContext.externalCacheDir, "file")
        return File(dir, "device_version_$v.ufw")
    }

    /**
     * Bridges the OTA callbacks into a suspend call; performOta resumes the continuation on finish
     * or failure.
     */
    private suspend fun installFirmware(fw: File) = suspendCancellableCoroutine<Unit> { continuation ->
        flashWithProgress(fw, continuation)
    }

    /**
     * Sends FileSendCommand first. Parser result 0 starts the OTA with the same continuation, so
     * the call resumes only when the OTA ends. Results 1 and 2 fail with a generic or low-battery
     * message.
     */
    private suspend fun flashFirmware(file: File) = suspendCancellableCoroutine<Unit> { continuation ->
        val cmd = FileSendCommand()
        cmd.listener = ContinuationCallback(continuation)
        cmd.parser = object : ResultCallback<Int?> {
            override fun onResult(result: Int?) {
                when (result) {
                    0 -> flashWithProgress(file, continuation)
                    1 -> {
                        Timber.tag("MC_DEVICE_OTA").e(BusinessException("90001", "固件升级失败"))
                        continuation.resumeWithException(BusinessException("90001", "固件升级失败"))
                    }
                    2 -> {
                        Timber.tag("MC_DEVICE_OTA").e(
                            BusinessException(
                                "90001",
                                "设备电量低，请充电后再进行升级"
                            )
                        )
                        continuation.resumeWithException(
                            BusinessException(
                                "90001",
                                "设备电量低，请充电后再进行升级"
                            )
                        )
                    }
                }
            }
        }
        BleManager.getInstance().addCommand(cmd)
    }

    /**
     * baseProgress starts at the progress reached before the OTA. The lambda updates it whenever
     * the stage value changes, so each stage fills part of what remains.
     */
    private fun flashWithProgress(file: File, continuation: Continuation<Unit>) {
        var baseProgress = progressState.value?.progress ?: 0
        performOta(file, continuation) { value, progress ->
            val factor: Double
            val msg: String
            when (value) {
                0 -> {
                    // Stage 0 fills 30% of the remaining range and every other stage fills all of
                    // what is left.
                    factor = 0.3
                    msg = "校验文件中"
                }
                else -> {
                    factor = 1.0
                    msg = "正在升级"
                }
            }

            // a new stage starts from the progress reached so far
            if (progressState.value?.tag != value) {
                // Only states set here carry the stage value as tag; downloads and resource
                // flashes set tag to null, so the first OTA callback always rebases.
                baseProgress = progressState.value?.progress ?: baseProgress
            }

            // Example: base 40, stage 0, progress 50 gives 0.5 × (60 × 0.3) + 40 = 49, and
            // progress 100 gives 58. Stage 1 then rebases to 58, so its progress 50 gives 0.5 × 42
            // + 58 = 79.
            val resultProgress = (progress / 100 * ((100 - baseProgress) * factor) + baseProgress).toInt()

            // Reports state 2 only while the current progress is still 0, and state 3 after that.
            val code = if (progressState.value?.progress == 0) 2 else 3
            progressState.value = ScanProgressState().apply {
                state = code
                message = msg
                this.progress = resultProgress
                total = 100
                this.tag = value
            }
        }
    }

    /**
     * Adapts OtaCallback to the continuation: onFinish resumes normally, while onResult and
     * onTimeout resume with an exception. onPrepare and onFileStatus are ignored, and progress
     * callbacks go to onOtaProgress.
     */
    private fun performOta(file: File, continuation: Continuation<Unit>, onOtaProgress: (Int, Float) -> Unit) {
        val callback = object : OtaCallback {
            override fun onPrepare() {
            }

            override fun onFileStatus(event: String?, param: Boolean) {
            }

            override fun onProgress(value: Int, progress: Float) {
                onOtaProgress.invoke(value, progress)
            }

            override fun onFinish() {
                continuation.resume(Unit)
            }

            override fun onResult(error: OtaResult?) {
                // The OtaResult detail is only logged; the caller receives the generic failure
                // message.
                Timber.tag("MC_DEVICE_OTA").e(BusinessException("90001", error?.toString() ?: ""))
                continuation.resumeWithException(BusinessException("90001", "固件升级失败"))
            }

            override fun onTimeout() {
                Timber.tag("MC_DEVICE_OTA").e(BusinessException("90001", "device ota cancel"))
                continuation.resumeWithException(BusinessException("90001", "固件升级取消"))
            }
        }
        // OtaController receives the file by absolute path; the callback above decides how this
        // suspension ends.
        OtaController.getInstance().startOta(file.absolutePath, callback)
    }

    /**
     * Asks the device with ResourceFlashCommand(type) to accept a resource. Reply 0 starts a BLE
     * file write; 2 reports low storage, 3 low battery, and any other reply a generic failure.
     */
    private suspend fun flashResourceFile(type: Int, file: File) =
        suspendCancellableCoroutine<Unit> { continuation ->
            val name = if (1 == type) "字体资源" else "图片资源"
            val resourceCommand = ResourceFlashCommand(type)
            resourceCommand.listener = ContinuationCallback(continuation)
            resourceCommand.parser = object : ResultCallback<Int?> {
                override fun onResult(result: Int?) {
                    when (result) {
                        0 -> {
                            // The base is captured once when the device accepts. Example: a font
                            // sent from base 0 ends at 0.4 × 100 = 40, and an image after it ends
                            // at 40 + 60 × 0.4 = 64. An image sent alone from 0 uses factor 0.2
                            // and ends at 20.
                            val baseProgress = progressState.value?.progress ?: 0
                            var factor = 0.4
                            if (2 == type) {
                                factor = if (baseProgress == 0) 0.2 else 0.4
                            }

                            // Writes the whole file to the characteristic named by the fixed UUID
                            // string; the SyncCallback below ends the suspension.
                            BleManager.getInstance().write(file.absolutePath,
                                "0000ff01-0000-1000-8000-00805f9b34fb",
                                object : SyncCallback {
                                    override fun onFailure(throwable: Throwable?) {
                                        continuation.resumeWithException(BusinessException("90001", "${name}传输失败"))
                                    }

                                    override fun onStart() {
                                    }

                                    override fun onProgress(receiver: Int, total: Int) {
                                        // The received byte count divided by the total gives a
                                        // fraction from 0 to 1, which is then scaled onto the
                                        // captured base.
                                        val percent = receiver * 1.0 / total
                                        val code = if (progressState.value?.progress == 0) 2 else 3
                                        progressState.value = ScanProgressState().apply {
                                            state = code
                                            message = "${name}同步中..."
                                            progress = (percent * ((100 - baseProgress) * factor) + baseProgress).toInt()
                                            this.total = 100
                                            tag = null
                                        }
                                    }

                                    override fun onSuccess() {
                                        // Uses the two-argument resume of CancellableContinuation,
                                        // passing no cancellation handler.
                                        continuation.resume(Unit, null)
                                    }
                                })
                        }
                        2 -> {
                            Timber.tag("MC_DEVICE_OTA").e(BusinessException("90001", "$name 存储空间不足"))
                            continuation.resumeWithException(BusinessException("90001", "存储空间不足"))
                        }
                        3 -> {
                            Timber.tag("MC_DEVICE_OTA").e(
                                BusinessException(
                                    "90001",
                                    "$name 设备电量低，请充电后再进行升级"
                                )
                            )
                            continuation.resumeWithException(
                                BusinessException(
                                    "90001",
                                    "设备电量低，请充电后再进行升级"
                                )
                            )
                        }
                        else -> {
                            Timber.tag("MC_DEVICE_OTA").e(BusinessException("90001", "$name 升级失败"))
                            continuation.resumeWithException(BusinessException("90001", "升级失败"))
                        }
                    }
                }
            }
            BleManager.getInstance().addCommand(resourceCommand)
        }


    /**
     * Shows the message and removes the cached files, so a later attempt downloads them again.
     */
    private fun postErrorState(msg: String = "") {
        progressState.value = ScanProgressState.withMessage(msg)
        deleteAllFiles()
    }

    /**
     * Returns false while the list value is null.
     */
    fun containsMac(mac: String): Boolean {
        return macList.value?.contains(mac) ?: false
    }

    /**
     * Cached update files are also removed when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        deleteAllFiles()
    }

    /**
     * Does nothing without a loaded version record. It rebuilds each path from the record's
     * version numbers and deletes whichever files exist. The work runs in a new IO scope that is
     * not tied to viewModelScope, so it can still finish after onCleared.
     */
    private fun deleteAllFiles() {
        val deviceVersion = versionLiveData.value ?: return
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                val fontVersion = deviceVersion.resourceFontVersionNumber
                if (fontVersion.isNullOrEmpty() == false) {
                    val file = getFontResourceFile(Integer.parseInt(fontVersion))
                    if (file.exists()) {
                        file.delete()
                    }
                }
                val imageVersion = deviceVersion.resourceImgVersionNumber
                if (imageVersion.isNullOrEmpty() == false) {
                    val file = getImageResourceFile(Integer.parseInt(imageVersion))
                    if (file.exists()) {
                        file.delete()
                    }
                }
                if (deviceVersion.versionNumber.isNotEmpty()) {
                    val file = getVersionFile(Integer.parseInt(deviceVersion.versionNumber))
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }
    }
}
