/*
 * Backs the device screens: it resolves device names, asks the server for device state, info and
 * firmware versions, and runs firmware and resource upgrades over Bluetooth. Name lookups go from
 * the in-memory nameCache, to the local database, to the server, and each later layer fills the
 * earlier ones. An upgrade downloads the files into the external cache directory. It then sends a
 * start command through BleManager and, once the device accepts, streams the file through
 * ResourceSender or OtaController. Every flow reports into the shared progressState, and every
 * failure ends in handleOtaError, which also deletes the cached files.
 */
package device.vm

import app.livedata.ObservableState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import app.state.ScanProgressState
import c9.BleManager
import com.clj.fastble.data.BleDevice
import com.cyvoro.miaocard.bean.DeviceInfo
import com.cyvoro.miaocard.bean.DeviceState
import com.cyvoro.miaocard.bean.DeviceVersion
import app.device.command.FileSendCommand
import app.device.command.ResourceFlashCommand
import e9.Command
import callback.ResultCallback
import callback.SyncCallback
import app.common.MacFormatter
import app.event.OtaController
import app.event.ResourceSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.base.BaseViewModel
import app.base.appContext
import model.DeviceItem
import app.device.DeviceConnectionInfo
import app.event2.GlobalEvent
import app.event2.postEvent
import app.device.command.ContinuationCallback
import com.clj.fastble.exception.BleException
import com.jieli.jl_bt_ota.interfaces.OtaCallback
import com.jieli.jl_bt_ota.model.OtaResult
import app.device2.DeviceNameRecord
import app.device2.DeviceRecord
import app.download.FlowBuilders
import app.download.toDownload
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import com.cyvoro.miaocard.data.McDB
import app.util3.logDebug
import app.util3.logInfo
import app.util3.rxHttpRequest
import timber.log.Timber
import app.error.BusinessException
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * The view model is not thread-confined by itself; LiveData and ObservableState values are set
 * from coroutines that switch back to Dispatchers.Main before writing, or from SDK callbacks.
 */
class DeviceViewModel : BaseViewModel() {

    /**
     * Filled only by loadConnectedHistory, with one DeviceItem per stored device record, or an
     * empty list when the DAO returns null.
     */
    var historyLiveData: MutableLiveData<List<DeviceItem>> = MutableLiveData()

    var stateLiveData: MutableLiveData<DeviceState> = MutableLiveData()

    var resultLiveData: MutableLiveData<Any> = MutableLiveData()

    var textLiveData: MutableLiveData<String> = MutableLiveData()

    var versionLiveData: MutableLiveData<DeviceVersion> = MutableLiveData()


    /**
     * One progress value is shared by every download, resource flash and OTA step. Several steps
     * read the current progress as the starting point for their own share of the bar, so the order
     * in which flows write to it matters.
     */
    val progressState = ObservableState<ScanProgressState>()

    val successFlag = ObservableState<Boolean>()

    /**
     * Keyed by the MAC exactly as the caller passed it, colons included. Writers mutate the held
     * map in place instead of calling setValue, so observers of nameCache are not notified of new
     * entries.
     */
    internal val nameCache: MutableLiveData<HashMap<String, String>> = MutableLiveData(
        HashMap()
    )

    val connectedDeviceLiveData: MutableLiveData<DeviceItem> = MutableLiveData()


    /**
     * Kept so that loadConnectedHistory can cancel a running load before starting another one.
     */
    private var historyJob: Job? = null

    /**
     * Kept so that startOtaTaskFlow cancels a running upgrade job before starting a new one.
     */
    private var otaJob: Job? = null

    val errorLiveData = MutableLiveData<String>()
    val nameLiveData = MutableLiveData<String>()
    val deviceInfoState = ObservableState<DeviceInfo>()



    companion object {
        const val TAG = "MC_DEVICE_OTA"

        // Share of the remaining progress bar given to a resource transfer. REUSE_WEIGHT replaces
        // it for the image resource when progress has already advanced, and VERIFY_WEIGHT scales
        // the OTA verify step (step 0) in upgradeWithFileProgress.
        const val BASE_WEIGHT = 0.4
        const val REUSE_WEIGHT = 0.2
        const val VERIFY_WEIGHT = 0.3
    }



    private fun sendMessage(deviceMac: String, deviceId: String) {
        // Colons are removed from the MAC, and the boolean records only whether deviceId is
        // non-empty.
        val message = DeviceConnectionInfo(MacFormatter.stripColons(deviceMac), deviceId.isNotEmpty())
        GlobalEvent.postEvent(3000, "", message)
    }


    fun cacheDeviceName(mac: String, name: String) {
        // Does nothing when the cache map is null. Writing in place keeps the same HashMap
        // instance that the lookup methods read from.
        nameCache.value?.set(mac, name)
    }

    fun requestDeviceInfo(mac: String, isRefresh: Boolean = false) {
        rxHttpRequest(RequestDeviceInfoConfig(isRefresh, mac, this))
    }

    fun queryDeviceName(mac: String) {
        rxLifeScope.launch { DeviceNameQuery(this@DeviceViewModel, mac)() }
    }

    fun requestDeviceName(mac: String) {
        rxLifeScope.launch { RemoteDeviceNameQuery(this@DeviceViewModel, mac)() }
    }

    fun updateDeviceName(mac: String, newName: String) {
        rxHttpRequest(UpdateDeviceNameRequestBlock(this, mac, newName))
    }

    fun unbindDevice(mac: String) {
        rxHttpRequest {
            requestBlock = { UnbindDeviceTask(this@DeviceViewModel, mac).run() }
            onError = UnbindDeviceErrorHandler(this@DeviceViewModel)
        }
    }

    fun fetchDeviceVersion(isSilent: Boolean, isV2Device: Boolean) {
        rxHttpRequest(FetchDeviceVersionRequestBlock(isSilent, isV2Device, this))
    }

    /**
     * Reads on the IO dispatcher and writes the cache on Main. The record is returned even when
     * its name is empty, but only a non-empty name is cached.
     */
    internal suspend fun queryDeviceNameFromLocalAsync(mac: String): DeviceNameRecord? {
        val deviceName = withContext(Dispatchers.IO) { McDB.getDatabase().getDeviceDao().getDeviceName(mac) }
        if (!deviceName?.deviceName.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                nameCache.value?.set(mac, deviceName?.deviceName.orEmpty())
            }
        }
        return deviceName
    }

    /**
     * Resolves a name from the cache first, then the database, then the server. A cached empty
     * string counts as a hit: fetchDeviceNameFromServer caches "" when the server has no name, so
     * later calls return "" without querying again. A server exception gives "", while a
     * successful reply with a null name gives null.
     */
    private suspend fun queryDeviceNameFallback(mac: String): String? {
        val cache = nameCache.value?.get(mac)
        if (cache != null) return cache
        val local = queryDeviceNameFromLocalAsync(mac)
        if (!local?.deviceName.isNullOrEmpty()) return local?.deviceName
        return runCatching { fetchDeviceNameFromServer(mac) }.getOrDefault("")
    }

    fun requestDeviceState(mac: String) {
        // The deviceId parameter is the MAC with colons removed. The parsed DeviceState goes
        // straight into stateLiveData on success.
        rxHttpRequest {
            requestBlock = {
                stateLiveData.value = FlowBuilders.createLoader(RequestBuilder.requestBuilder("device/state")
                    .addParam2("deviceId", mac.replace(":", "")), object : ApiResponseConverter<DeviceState>() {}).load()
            }
            loadingType = 0
        }
    }


    /**
     * Despite the name, this only loads device info into deviceInfoState. needsEncryption only
     * switches loadingType to 1; otherwise the default of rxHttpRequest is kept.
     */
    fun connectDeviceByName(mac: String, needsEncryption: Boolean = false) {
        rxHttpRequest {
            requestBlock = {
                deviceInfoState.value = FlowBuilders.createLoader(RequestBuilder.requestBuilder("device/info")
                    .addParam2("deviceId", mac.replace(":", "")), object : ApiResponseConverter<DeviceInfo>() {}).load()
            }
            if (needsEncryption) {
                loadingType = 1
            }
        }
    }


    /**
     * The server result is cached even when the name is null, stored as "", which stops
     * queryDeviceNameFallback from asking again. Only a non-empty name is persisted to the
     * database, on the IO dispatcher. Exceptions from the loader propagate to the caller.
     */
    internal suspend fun fetchDeviceNameFromServer(mac: String): String? {
        val deviceInfo = FlowBuilders.createLoader(RequestBuilder.requestBuilder("device/info")
            .addParam2("deviceId", mac.replace(":", "")), object : ApiResponseConverter<DeviceInfo>() {}).load()
        nameCache.value?.set(mac, deviceInfo.deviceName ?: "")
        if (!deviceInfo.deviceName.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                McDB.getDatabase().getDeviceDao().insertDeviceName(
                    DeviceNameRecord(mac, deviceInfo.deviceName ?: "")
                )
            }
        }
        return deviceInfo.deviceName
    }

    fun addDevice(device: DeviceRecord) {
        // Fire-and-forget insert on IO, tied to the view model's lifecycle scope.
        rxLifeScope.launch {
            withContext(Dispatchers.IO) { McDB.getDatabase().getCardDao().insertDevice(device) }
        }
    }

    fun scanQueryDeviceName(device: BleDevice) {
        // The second lambda is the error handler. If any lookup throws, the item is still
        // published with an empty name, so the scan list always gets an entry for the device.
        rxLifeScope.launch({
            val fallback = queryDeviceNameFallback(device.mac)
            connectedDeviceLiveData.value = DeviceItem(mac = device.mac, name = fallback ?: "", rssi = device.rssi, deviceBlueName = device.name)
        }, {
            connectedDeviceLiveData.value = DeviceItem(mac = device.mac, name = "", rssi = device.rssi, deviceBlueName = device.name)
        })
    }


    /**
     * Suspends until the device finishes the whole firmware OTA, not just until the command is
     * sent. Result 0 hands the same continuation to upgradeWithFileProgress, and
     * OtaContinuationCallback resumes it on finish or failure. Results 1 and 2 resume it at once
     * with a BusinessException. Command-level events go to ContinuationCallback with the same
     * continuation.
     */
    private suspend fun downloadFirmwareFile(file: File) =
        suspendCancellableCoroutine<Unit> { continuation ->
            val command = FileSendCommand().also {
                it.setListener(ContinuationCallback(continuation))
                it.setParser(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        when (result) {
                            0 -> {
                                upgradeWithFileProgress(file, continuation)
                            }

                            1 -> {
                                Timber.tag(TAG)
                                    .e(BusinessException("90001", "固件升级失败"))
                                continuation.resumeWithException(
                                    BusinessException(
                                        code = "90001",
                                        msg = "固件升级失败"
                                    )
                                )
                            }

                            2 -> {
                                Timber.tag(TAG)
                                    .e(BusinessException("90001", "设备电量低，请充电后再进行升级"))
                                continuation.resumeWithException(
                                    BusinessException(
                                        code = "90001",
                                        msg = "设备电量低，请充电后再进行升级"
                                    )
                                )
                            }
                        }

                    }

                })
            }
            BleManager.getInstance().addCommand(command)
        }

    /**
     * Type 1 is the font resource and any other type is treated as the image resource, which only
     * changes the names in the messages. Result 0 starts the BLE file write, and
     * FontFileSendListener receives the continuation to resume. Results 2 and 3 and every other
     * value fail the continuation with a BusinessException.
     */
    private suspend fun downloadResourceFile(type: Int, file: File) =
        suspendCancellableCoroutine<Unit> { continuation ->
            val resourceName = if (1 == type) {
                "字体资源"
            } else {
                "图片资源"
            }
            val command = ResourceFlashCommand(type).also {
                it.setListener(ContinuationCallback(continuation))
                it.setParser(object : ResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        when (result) {
                            0 -> {
                                // Example: after the font flash has left progress at 40, the image
                                // call (type 2) picks REUSE_WEIGHT 0.2. With progress still 0 it
                                // picks BASE_WEIGHT 0.4. Type 1 always uses 0.4. The base and
                                // weight are only handed to FontFileSendListener.
                                val completedBase = progressState.value?.progress ?: 0
                                var weight = BASE_WEIGHT
                                if (2 == type) {
                                    weight = if (completedBase != 0) {
                                        REUSE_WEIGHT
                                    } else {
                                        BASE_WEIGHT
                                    }
                                }
                                BleManager.getInstance().write(
                                    file.absolutePath,
                                    "0000ff01-0000-1000-8000-00805f9b34fb",
                                    FontFileSendListener(this@DeviceViewModel, resourceName, completedBase, weight, continuation)
                                )
                            }

                            2 -> {
                                Timber.tag(TAG)
                                    .e(BusinessException("90001", "${resourceName} 存储空间不足"))
                                continuation.resumeWithException(
                                    BusinessException("90001", "存储空间不足")
                                )
                            }

                            3 -> {
                                Timber.tag(TAG)
                                    .e(
                                        BusinessException(
                                            "90001",
                                            "${resourceName} 设备电量低，请充电后再进行升级"
                                        )
                                    )
                                continuation.resumeWithException(
                                    BusinessException("90001", "设备电量低，请充电后再进行升级")
                                )
                            }

                            else -> {
                                Timber.tag(TAG)
                                    .e(BusinessException("90001", "${resourceName} 升级失败"))
                                continuation.resumeWithException(
                                    BusinessException("90001", "升级失败")
                                )
                            }
                        }
                    }

                })
            }
            BleManager.getInstance().addCommand(command)
        }

    /**
     * Runs after the device accepted the font ResourceFlashCommand. It replaces ResourceSender's
     * listener, so only the most recently started flash receives events.
     */
    private fun startFontFlash(path: String) {
        progressState.value?.progress = 0
        ResourceSender.getInstance().setListener(object : ResourceSender.SendListener {
            override fun onFailure() {
                handleOtaError()
            }

            override fun onStart() {

            }

            // The first event (no state yet, or progress still 0 while the status is not 2)
            // creates a fresh state with status 2. Every later event takes
            // ScanProgressState.obtain() with status 3. current and total are copied unscaled.
            override fun onProgress(current: Int, total: Int) {
                val currentProgress = progressState.value
                val is2 = currentProgress?.status == 2
                if (!is2 && (currentProgress == null || currentProgress.progress == 0)) {
                    progressState.value = ScanProgressState().apply {
                        status = 2
                        message = "字体资源同步中..."
                        progress = current
                        max = total
                        stage = null
                    }
                    return
                }
                progressState.value = ScanProgressState.obtain().apply {
                    status = 3
                    message = "字体资源同步中..."
                    progress = current
                    max = total
                    stage = null
                }
            }

            // onAbort is what continues the chain here: it launches sendFontAfterSuccessCoroutine
            // with the same path.
            override fun onAbort() {
                rxLifeScope.launch {
                    sendFontAfterSuccessCoroutine(path)
                }
            }
        })
        ResourceSender.getInstance().sendFile(path)
    }

    /**
     * Same progress handling as startFontFlash, with the image message, and onAbort continues with
     * sendImageAfterSuccessCoroutine.
     */
    private fun startImageFlash(path: String) {
        progressState.value?.progress = 0
        ResourceSender.getInstance().setListener(object : ResourceSender.SendListener {
            override fun onFailure() {
                handleOtaError()
            }

            override fun onStart() {
            }

            override fun onProgress(current: Int, total: Int) {
                val currentProgress = progressState.value
                val is2 = currentProgress?.status == 2
                if (!is2 && (currentProgress == null || currentProgress.progress == 0)) {
                    progressState.value = ScanProgressState().apply {
                        status = 2
                        message = "图片资源同步中..."
                        progress = current
                        max = total
                        stage = null
                    }
                    return
                }
                progressState.value = ScanProgressState.obtain().apply {
                    status = 3
                    message = "图片资源同步中..."
                    progress = current
                    max = total
                    stage = null
                }
            }

            override fun onAbort() {
                rxLifeScope.launch {
                    sendImageAfterSuccessCoroutine(path)
                }
            }
        })
        ResourceSender.getInstance().sendFile(path)
    }

    /**
     * Firmware-only path with no version comparison. It downloads the file, waits for the full OTA
     * through sendFileAndWaitResult, then deletes the cached files. After that it shows 100 of 100
     * for 260 ms before publishing the complete state. toInt throws NumberFormatException if
     * versionNumber is not numeric.
     */
    private suspend fun autoUpdateFirmwareFlow(deviceVersion: DeviceVersion) {
        downloadVersionFile(deviceVersion.downloadUrl, deviceVersion.versionNumber.toInt())
        val versionFile = getVersionFileForVersion(deviceVersion.versionNumber.toInt())
        if (!versionFile.exists()) {
            throw BusinessException(code = "90001", msg = "固件文件不存在")
        }
        progressState.value?.progress = 0

        sendFileAndWaitResult(versionFile)

        refreshVersionInfo()


        progressState.value = ScanProgressState()
            .apply {
                status = 3
                progress = 100
                max = 100
            }


        delay(260L)
        progressState.value = ScanProgressState.complete()
    }


    /**
     * Resumes from files that are already downloaded, without network access. Priority is font,
     * then image, then firmware, and exactly one of them is started per call. Example: if both
     * resource versions are set but only the image file exists, the image flash starts and the
     * firmware is left for a later call. No version data does nothing, and no firmware file
     * reports an OTA error.
     */
    fun applyCachedFirmware() {
        val current = versionLiveData.value ?: return
        val hasFont = !current.resourceFontVersionNumber.isNullOrEmpty() && !current.resourceFontUrl.isNullOrEmpty()
        if (hasFont) {
            val fontFile = getFontFileForVersion(current.resourceFontVersionNumber.toInt())
            if (fontFile.exists()) {
                startResourceUpgrade(fontFile.absolutePath, 1)
                return
            }
        }

        val hasImage = !current.resourceImgVersionNumber.isNullOrEmpty() && !current.resourceImgUrl.isNullOrEmpty()
        if (hasImage) {
            val imageFile = getImageFileForVersion(current.resourceImgVersionNumber.toInt())
            if (imageFile.exists()) {
                startResourceUpgrade(imageFile.absolutePath, 2)
                return
            }
        }

        val versionFile = getVersionFileForVersion(current.versionNumber.toInt())
        if (versionFile.exists()) {
            sendOtaFileData(versionFile)
        } else {
            handleOtaError()
        }
    }


    /**
     * Delegates the whole request, including its error handling, to BindDeviceRequestBlock.
     */
    fun bindDevice(mac: String) {
        rxHttpRequest(BindDeviceRequestBlock(mac, this))
    }


    /** WifiInfo.getSSID() 带引号时去掉两侧引号，如 "\"Home\"" 得到 Home */
    fun normalizeSsid(ssid: String): String? = ssid.removeSurrounding("\"")

    fun disconnectDevice(mac: String) {
        rxHttpRequest(CheckBindingRequestBlock(mac, this))
    }

    /**
     * fetchDeviceVersionCoroutine must fill versionLiveData first; if it stays null the flow stops
     * silently. With needsDeviceCheck, the firmware is only flashed when the server version is
     * newer. That path starts a separate rxHttpRequest, so cancelling otaJob later does not reach
     * it.
     */
    fun startOtaTaskFlow(needsDeviceCheck: Boolean = false, isSilent: Boolean = false) {
        otaJob?.cancel()
        otaJob = rxHttpRequest {
            requestBlock = launchRequest@{
                fetchDeviceVersionCoroutine(needsDeviceCheck)
                val result = versionLiveData.value ?: return@launchRequest
                if (needsDeviceCheck) {
                    upgradeFirmwareWithCheckFlow(result.versionNumber.toInt(), isSilent)
                } else {
                    autoUpdateFirmwareFlow(result)
                }
            }
        }
    }

    /**
     * Callback-based variant used by applyCachedFirmware: failures go to handleOtaError instead of
     * a continuation. On result 0 the transfer switches to ResourceSender through startFontFlash
     * or startImageFlash.
     */
    private fun startResourceUpgrade(path: String, type: Int) {
        val command = ResourceFlashCommand(type).also {
            it.setListener(object : Command.Listener {
                // Any command event, with or without a BleException, is treated as a failure here;
                // the successful path arrives only through the parser.
                override fun onEvent(command: Command?, error: BleException?) {
                    handleOtaError()
                }

                override fun onTimeout(command: Command?) {
                    handleOtaError()
                }

                override fun onProgress(command: Command?, current: Int, total: Int, data: ByteArray?) {

                }
            })
            it.parser = ResultCallback { result ->
                when (result) {
                    0 -> {
                        if (1 == type) {
                            startFontFlash(path)
                        } else {
                            startImageFlash(path)
                        }
                    }
                    2 -> handleOtaError("存储空间不足")
                    3 -> handleOtaError("设备电量低，请充电后再进行升级")
                    else -> handleOtaError()
                }
            }
        }
        BleManager.getInstance().addCommand(command)
    }


    /**
     * Nothing happens when versionLiveData is null. The version info is captured before the
     * request starts, so later changes to versionLiveData do not affect this run. isSilent only
     * suppresses the error state; the exception is still consumed by onError.
     */
    fun startFirmwareUpgrade(currentVersion: Int, isSilent: Boolean = false) {
        val versionInfo = versionLiveData.value ?: return
        rxHttpRequest {
            requestBlock = {
                updateDeviceFirmwareFlow(currentVersion, versionInfo)
            }
            onError = {
                if (!isSilent) {
                    handleOtaError(it.message.orEmpty())
                }
            }
        }
    }

    /**
     * Callback-based variant of downloadFirmwareFile. After result 0 the device is flashed through
     * uploadFirmwareFile, and results 1 and 2 publish an error state. No other result value has a
     * branch.
     */
    internal fun sendOtaFileData(file: File) {
        val command = FileSendCommand().also {
            it.setListener(object : Command.Listener {
                override fun onEvent(command: Command?, error: BleException?) {
                    super.onEvent(command, error)
                    handleOtaError()
                    "准备开始ota命令发送失败".logDebug("linMM")
                }

                override fun onTimeout(command: Command?) {
                    super.onTimeout(command)
                    "准备开始ota命令响应超时".logDebug("linMM")
                    handleOtaError()
                }

                override fun onProgress(command: Command?, current: Int, total: Int, data: ByteArray?) {
                    "准备开始ota命令发送成功".logDebug("linMM")
                }
            })
            it.parser = ResultCallback { result ->
                when (result) {
                    0 -> {
                        uploadFirmwareFile(file)
                    }

                    1 -> {
                        handleOtaError("固件升级失败")
                    }

                    2 -> {
                        handleOtaError("设备电量低，请充电后再进行升级")
                    }
                }
            }
        }
        BleManager.getInstance().addCommand(command)
    }

    /**
     * Progress here uses raw OTA percentages rather than weighted ones. When the step changes, a
     * fresh state with the step's title is created. Within a step, obtain() is updated with status
     * 3 and the percent only. On finish the uploaded file is deleted.
     */
    private fun uploadFirmwareFile(file: File) {
        OtaController.getInstance().startOta(
            file.absolutePath,
            object : OtaCallback {
                override fun onResult(error: OtaResult?) {
                    Timber.tag("ota").e(BusinessException("90001", error?.toString() ?: ""))
                    handleOtaError()
                }

                override fun onProgress(step: Int, percent: Float) {
                    val currentProgress = progressState.value
                    val sameStage = currentProgress?.stage == step
                    if (!sameStage) {
                        val title = if (step == 0) "校验文件中" else "正在升级"
                        progressState.value = ScanProgressState().apply {
                            status = 2
                            message = title
                            progress = percent.toInt()
                            max = 100
                            stage = step
                        }
                        return
                    }
                    progressState.value = ScanProgressState.obtain().apply {
                        status = 3
                        progress = percent.toInt()
                        stage = step
                    }
                }

                override fun onPrepare() {
                }

                override fun onFinish() {
                    progressState.value = ScanProgressState.complete()
                    postStatusMessage(file.absolutePath)
                }

                override fun onTimeout() {
                    handleOtaError()
                }

                override fun onFileStatus(fileName: String?, isTracking: Boolean) {
                }
            })
    }

    /**
     * Despite the name, this deletes the cached font, image and firmware files whose versions
     * appear in versionLiveData, asynchronously on IO. A failed delete is ignored. A resource
     * version that is empty is skipped, but the firmware file is always targeted.
     */
    fun refreshVersionInfo() {
        val versionInfo = versionLiveData.value ?: return
        rxLifeScope.launch {
            withContext(Dispatchers.IO) {
                if (!versionInfo.resourceFontVersionNumber.isNullOrEmpty()) {
                    getFontFileForVersion(versionInfo.resourceFontVersionNumber.toInt()).delete()
                }
                if (!versionInfo.resourceImgVersionNumber.isNullOrEmpty()) {
                    getImageFileForVersion(versionInfo.resourceImgVersionNumber.toInt()).delete()
                }
                getVersionFileForVersion(versionInfo.versionNumber.toInt()).delete()
            }
        }
    }

    /**
     * Maps OTA progress into the part of the bar that is still unused. Step 0 (verify) may fill
     * only VERIFY_WEIGHT of the remainder, and later steps fill all of it.
     */
    private fun upgradeWithFileProgress(file: File, continuation: Continuation<Unit>) {
        var initialBatch = 0
        val currentState = progressState.value
        initialBatch = currentState?.progress ?: 0
        uploadFileWithProgress(file, continuation) { step, percent ->
            val phaseLabel: String
            val weight: Double
            if (step == 0) {
                weight = VERIFY_WEIGHT
                phaseLabel = "校验文件中"
            } else {
                weight = 1.0
                phaseLabel = "正在升级"
            }
            // On a step change the base is re-read, so each new step starts from where the
            // previous one stopped instead of from the value at the start of the upload.
            val sameStep = progressState.value?.stage == step
            if (!sameStep) {
                val cur = progressState.value
                initialBatch = cur?.progress ?: initialBatch
            }

            progressState.value = ScanProgressState().apply {
                status = if (progress == 0) 2 else 3
                message = phaseLabel
                // Example: starting at 40, step 0 at 50 percent gives 0.5 × (60 × 0.3) + 40 = 49,
                // and at 100 percent it gives 58. Step 1 then rebases to 58, so 50 percent gives
                // 0.5 × 42 + 58 = 79 and 100 percent gives 100.
                progress = (percent / 100 * ((100 - initialBatch) * weight) + initialBatch).toInt()
                max = 100
                stage = step
            }
        }
    }

    /**
     * Despite the name, it only deletes the file at payload on the IO dispatcher after a finished
     * OTA.
     */
    private fun postStatusMessage(payload: String) {
        rxLifeScope.launch {
            withContext(Dispatchers.IO) { File(payload).delete() }
        }
    }

    fun uploadFileWithProgress(
        file: File,
        continuation: Continuation<Unit>,
        update: (Int, Float) -> Unit
    ) {
        // Every OTA step is forwarded to update. The continuation is resumed only on finish, a
        // result callback or a timeout.
        OtaController.getInstance().startOta(
            file.absolutePath,
            OtaContinuationCallback(update, continuation)
        )
    }

    /**
     * Suspends the caller until the OTA behind upgradeWithFileProgress resumes the continuation.
     */
    private suspend fun sendFileAndWaitResult(file: File) =
        suspendCancellableCoroutine<Unit> { continuation ->
            upgradeWithFileProgress(file, continuation)
        }


    /**
     * Unlike connectDeviceByName, a failure here puts the exception message (or "") into
     * errorLiveData, and loadingType is always 1.
     */
    fun requestDeviceDetail(mac: String) {
        rxHttpRequest {
            requestBlock = {
                deviceInfoState.value = FlowBuilders.createLoader(RequestBuilder.requestBuilder("device/info")
                    .addParam2("deviceId", mac.replace(":", "")), object : ApiResponseConverter<DeviceInfo>() {}).load()
            }
            onError = {
                errorLiveData.value = it.message.orEmpty()
            }
            loadingType = 1
        }
    }

    /**
     * Flashes only when the server version is strictly greater than currentVersion. An equal or
     * older version finishes without any progress update.
     */
    fun upgradeFirmwareWithCheckFlow(
        currentVersion: Int,
        isSilent: Boolean = false
    ) {
        val versionInfo = versionLiveData.value ?: return
        rxHttpRequest {
            requestBlock = {
                if (versionInfo.versionNumber.toInt() > currentVersion) {
                    autoUpdateFirmwareFlow(versionInfo)
                }
            }
            onError = {
                if (!isSilent) {
                    handleOtaError(it.message.orEmpty())
                }
            }
        }
    }

    /**
     * All downloads finish before any transfer starts. Each transfer then suspends until the
     * device finishes, in the order font, image, firmware. The resource versions are also compared
     * with currentVersion, which is the firmware version passed in. The checks are repeated so
     * that the second pass sends exactly the files the first pass downloaded.
     */
    private suspend fun updateDeviceFirmwareFlow(currentVersion: Int, payload: DeviceVersion) {
        if (!payload.resourceFontVersionNumber.isNullOrEmpty() && !payload.resourceFontUrl.isNullOrEmpty()) {
            val fontVer = payload.resourceFontVersionNumber.toInt()
            if (fontVer > currentVersion) {
                downloadFontResource(payload.resourceFontUrl, fontVer)
            }
        }
        if (!payload.resourceImgVersionNumber.isNullOrEmpty() && !payload.resourceImgUrl.isNullOrEmpty()) {
            val imgVer = payload.resourceImgVersionNumber.toInt()
            if (imgVer > currentVersion) {
                downloadImageResource(payload.resourceImgUrl, imgVer)
            }
        }
        downloadVersionFile(payload.downloadUrl, payload.versionNumber.toInt())
        // Downloads leave the bar at their own percentages, so it is reset to 0 before the
        // weighted transfer steps start counting from it.
        progressState.value?.progress = 0

        if (!payload.resourceFontVersionNumber.isNullOrEmpty() && !payload.resourceFontUrl.isNullOrEmpty()) {
            val fontVer = payload.resourceFontVersionNumber.toInt()
            if (fontVer > currentVersion) {
                val fontReleaseFile = getFontFileForVersion(fontVer)
                // A missing file throws before anything is sent for that resource, and onError in
                // startFirmwareUpgrade turns it into an error state.
                if (!fontReleaseFile.exists()) {
                    throw BusinessException(code = "90001", msg = "字体资源文件不存在")
                }
                "start send font resource file".logInfo(TAG)
                downloadResourceFile(1, fontReleaseFile)
            }
        }
        if (!payload.resourceImgVersionNumber.isNullOrEmpty() && !payload.resourceImgUrl.isNullOrEmpty()) {
            val imgVer = payload.resourceImgVersionNumber.toInt()
            if (imgVer > currentVersion) {
                val imgReleaseFile = getImageFileForVersion(imgVer)
                if (!imgReleaseFile.exists()) {
                    throw BusinessException(code = "90001", msg = "图片资源文件不存在")
                }
                "start send image resource file".logInfo(TAG)
                downloadResourceFile(2, imgReleaseFile)
            }
        }

        val versionFile = getVersionFileForVersion(payload.versionNumber.toInt())
        if (!versionFile.exists()) {
            throw BusinessException(code = "90001", msg = "固件文件不存在")
        }
        "ota device firmware start".logInfo(TAG)
        downloadFirmwareFile(versionFile)

        // The cached files are deleted only after the firmware OTA has succeeded; a failure
        // deletes them through handleOtaError instead.
        refreshVersionInfo()


        progressState.value = ScanProgressState()
            .apply {
                status = 3
                progress = 100
                max = 100
            }


        // Keeps the 100 percent state visible briefly before it is replaced by the complete state.
        delay(260L)
        "ota device firmware success".logInfo(TAG)
        progressState.value = ScanProgressState.complete()
    }

    /**
     * The local database is updated only after the server call succeeds. The new name is then
     * published through errorLiveData. The nameCache entry is not touched.
     */
    fun renameDevice(mac: String, newName: String) {
        rxHttpRequest {
            requestBlock = {
                FlowBuilders.createLoader(RequestBuilder.requestBuilder("device/update")
                    .addParam2("deviceId", mac.replace(":", ""))
                    .addParam2("deviceName", newName), object : ApiResponseConverter<String>() {}).load()
                withContext(Dispatchers.IO) {
                    McDB.getDatabase().getDeviceDao().insertDeviceName(
                        DeviceNameRecord(mac, newName)
                    )
                }
                errorLiveData.value = newName
            }
        }
    }

    fun downloadFileWithOptions(
        fileUrl: String,
        version: Int,
        isAutoUpdate: Boolean = false
    ) {
        // The task and the failure handler are separate classes; loadingType 0 is set for this
        // request.
        rxHttpRequest {
            requestBlock = {
                DownloadVersionFileTask(this@DeviceViewModel, version, fileUrl, isAutoUpdate).run()
            }
            onError = DownloadVersionFailureHandler(this@DeviceViewModel)
            loadingType = 0
        }
    }

    /**
     * Any previous file for this version is deleted first, so the download starts from an empty
     * file. Progress callbacks are moved to Main because DownloadFontProgressUpdater writes
     * view-model state.
     */
    private suspend fun downloadFontResource(fileUrl: String, version: Int) {
        val localFile = getFontFileForVersion(version)
        if (localFile.exists()) {
            localFile.delete()
        }
        progressState.value?.progress = 0
        RequestBuilder.requestBuilder(fileUrl)
            .toDownload(localFile.absolutePath, progress = {
                withContext(Dispatchers.Main) {
                    DownloadFontProgressUpdater(this@DeviceViewModel, it).run()
                }
            })
            .await()
    }

    /**
     * Same delete, download and progress pattern as downloadFontResource, with the image path and
     * updater.
     */
    private suspend fun downloadImageResource(
        fileUrl: String,
        version: Int,
    ) {
        val localFile = getImageFileForVersion(version)
        if (localFile.exists()) {
            localFile.delete()
        }
        progressState.value?.progress = 0
        RequestBuilder.requestBuilder(fileUrl)
            .toDownload(localFile.absolutePath, progress = {
                withContext(Dispatchers.Main) {
                    DownloadImageProgressUpdater(this@DeviceViewModel, it).run()
                }
            })
            .await()
    }

    /**
     * Progress is published directly with status 2 and the downloader's percentage, out of 100.
     */
    private suspend fun downloadVersionFile(fileUrl: String, version: Int) {
        val localFile = getVersionFileForVersion(version)
        if (localFile.exists()) {
            localFile.delete()
        }
        progressState.value?.progress = 0
        RequestBuilder.requestBuilder(fileUrl)
            .toDownload(localFile.absolutePath, progress = {
                withContext(Dispatchers.Main) {
                    progressState.value = ScanProgressState().apply {
                        status = 2
                        message = "固件下载中..."
                        progress = it.progress
                        max = 100
                    }
                }
            })
            .await()
    }

    /**
     * Every cached file is named by its version number, so the download and send steps find the
     * same file only if they use the same number.
     */
    private fun getFontFileForVersion(version: Int): File {
        return File(
            appContext.externalCacheDir,
            "file/device_font_resource_${version}.bin"
        )
    }

    private fun getImageFileForVersion(version: Int): File {
        return File(
            appContext.externalCacheDir,
            "file/device_image_resource_${version}.bin"
        )
    }

    /**
     * Firmware files use the .ufw extension, while resource files use .bin.
     */
    internal fun getVersionFileForVersion(version: Int): File {
        return File(appContext.externalCacheDir, "file/device_version_${version}.ufw")
    }

    /** 固件升级（JieLi OTA）的回调：进度交给 [progress]，完成或失败时恢复等待的协程 */
    private class OtaContinuationCallback(
        private val progress: (Int, Float) -> Unit,
        private val continuation: Continuation<Unit>
    ) : OtaCallback {
        /**
         * Preparation and file status events are ignored; only progress, finish, result and
         * timeout reach the continuation.
         */
        override fun onPrepare() {}

        override fun onFinish() {
            continuation.resumeWith(Result.success(Unit))
        }

        /**
         * Every onResult call is treated as a failure and resumes the continuation with an
         * exception.
         */
        override fun onResult(result: OtaResult?) {
            Timber.tag(TAG).e(BusinessException("90001", result?.toString() ?: ""))
            continuation.resumeWithException(BusinessException("90001", "固件升级失败"))
        }

        override fun onTimeout() {
            Timber.tag(TAG).e(BusinessException("90001", "device ota cancel"))
            continuation.resumeWithException(BusinessException("90001", "固件升级取消"))
        }

        override fun onProgress(type: Int, progress: Float) {
            this.progress.invoke(type, progress)
        }

        override fun onFileStatus(filePath: String?, isOld: Boolean) {}
    }

    /**
     * The BLE manager is a singleton that outlives this view model, so its scan listeners are
     * cleared here.
     */
    override fun onCleared() {
        super.onCleared()
        BleManager.getInstance().clearScanListeners()
    }

    /**
     * Names are resolved one record at a time through queryDeviceNameFallback, so each uncached
     * name may cost a database read and a server call before the list is published. The default
     * name is used only when the fallback returns null; a cached "" stays "". RSSI is 0 because
     * these entries come from storage, not from a scan.
     */
    fun loadConnectedHistory() {
        historyJob?.cancel()
        historyJob = rxLifeScope.launch {
            val rawList = withContext(Dispatchers.IO) {
                McDB.getDatabase().getCardDao().getDevices()
            }
            val mapped = ArrayList<DeviceItem>()
            if (rawList == null) {
                historyLiveData.value = mapped
                return@launch
            }
            for (record in rawList) {
                val item = DeviceItem(
                    mac = record.mac,
                    name = queryDeviceNameFallback(record.mac) ?: "妙记卡",
                    rssi = 0,
                    version = record.version,
                    connectedTime = record.connectedDate
                )
                mapped.add(item)
            }
            historyLiveData.value = mapped
        }
    }


    /**
     * Looks only in the in-memory cache; it neither reads the database nor calls the server.
     */
    internal fun getLocalDeviceName(mac: String): String? {
        return nameCache.value?.get(mac)
    }

    /**
     * An empty msg still publishes the error state. The cached files are deleted after every
     * error, so a retry has to download them again.
     */
    internal fun handleOtaError(msg: String = "") {
        "ota happen exception,msg$msg:".logInfo(TAG)
        progressState.value = ScanProgressState.error(msg)
        refreshVersionInfo()
    }
}
