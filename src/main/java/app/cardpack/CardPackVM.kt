/*
 * Runs a multi-step sync of one card pack between the server and a BLE device. Each step sends a
 * device command or an HTTP request, and the next step starts from that step's result callback.
 * startCardPackSync asks whether the pack exists on the device, and the chain then goes one of
 * three ways: it reads the device's study states page by page and uploads them, it deletes the
 * pack, or it downloads the pack file, hands it to the device and pushes per-card study states
 * back. Chunked transfers report back through SyncDataHelper into onStudyProgressSuccess,
 * onDataSyncProgress and onTransferProgress, and SyncDataHelper.mode decides which way a finished
 * chunk continues. All steps share the mutable fields for the pending pack, the study maps and the
 * counters; resetState and syncCardPackSuccess both clear them, and progressState shows observers
 * the current step, the failure or the success.
 */
package app.cardpack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import app.base.BaseViewModel
import app.base.getApplication
import app.ble.BleManager
import app.ble.exception.CommandError
import app.data.CardPackRepository
import app.device.command.CardPackExistCommand
import app.device.command.CardPackFileRequest
import e9.Command
import app.device.command.DeleteCardPackCall
import app.device.command.QueryCardPackInfoRequest
import app.device.command.StudyProgressRequest
import app.device.command.StudyProgressSendRequest
import app.device.command.SyncBookTitleCommand
import app.livedata.ObservableState
import app.progress.ProgressState
import app.util.ByteUtils
import app.util3.FileTransferCallback2
import app.util3.TransferStatusCallback
import app.util3.logDebug
import app.util3.logError
import app.util3.rxHttpRequest
import com.cyvoro.common.util.DateUtils
import com.cyvoro.miaocard.bean.card.CardPackStudyPlanProgress
import com.cyvoro.miaocard.bean.card.CardStudyStateForDevice
import com.cyvoro.miaocard.bean.card.CardStudyStateInfo
import com.cyvoro.miaocard.bean.card.DeviceCardPackInfo
import com.cyvoro.miaocard.ble.manager.BleConnectManager
import com.cyvoro.miaocard.ble.manager.SyncDataHelper
import java.io.File
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.logDebug
import download.async
import download.flowOf
import app.rxhttp.RequestBuilder
import model.ProgressInfo
import parser.ResultParser
import protocol.ProtocolException
import app.ble.BleException
import app.device.command.StudyTaskCommand
import app.download.toResult
import app.network.ApiResponseConverter
import app.progress.ProgressInfo
import app.util3.HttpRequestDsl
import bh.J0

/**
 * 卡包同步 ViewModel（旧版，已废弃）。
 *
 * 负责卡包文件下载、设备存储准备、卡包信息查询与学习状态下发等多步 BLE 同步流程。
 * 已由 [SyncCardPackDataVM] 取代。
 *
 * @see SyncCardPackDataVM
 */
@Deprecated(
    message = "the class is deprecated",
    replaceWith = ReplaceWith("SyncCardPackDataVM")
)
/**
 * The instance registers itself as BleManager's commandCallback and as SyncDataHelper's listener,
 * so the overrides below receive packet progress, chunk completion and transfer failure and feed
 * them into the shared sync fields.
 */
class CardPackVM : BaseViewModel(), FileTransferCallback2, TransferStatusCallback {

    /** 正在同步的卡包 ID。 */
    private var pendingCardPackId: Long? = null
    /** 是否先删除设备上已有的卡包。 */
    private var deleteFirst = false

    /** 设备上当前存在的卡包信息。 */
    private var deviceCardPackInfo: DeviceCardPackInfo? = null
    /** 学习计划进度。 */
    private val studyPlanProgress = MutableLiveData<CardPackStudyPlanProgress>()
    /** 同步进度状态。 */
    val progressState = ObservableState<ProgressState>()
    /** 已同步进度的累计值。 */
    private var syncedCount = 0
    /** 待发送到设备的学习状态数据：序号 → 字节数据。 */
    private val cardStateMap = HashMap<Int, ByteArray>()
    /** 设备回传的卡包学习状态。 */
    private var deviceStudyState: CardStudyStateForDevice? = null
    /** 发送学习状态命令时携带的学习索引。 */
    private var studyIndex = 0

    /**
     * 开始卡包同步流程。
     *
     * 设置命令监听器 → 校验设备卡包是否存在 → 查询卡包信息或同步卡包名称。
     *
     * @param cardPackId 目标卡包 ID。
     * @param cardPackName 目标卡包名称。
     * @param isDeleteFirst 是否先删除设备上已有的卡包。
     */
    fun startCardPackSync(cardPackId: Long, cardPackName: String, isDeleteFirst: Boolean = false) {
        // The id is stored before any command is sent because later steps, such as
        // uploadDeviceStudyState and onStudyProgressSuccess, read it back from this field rather
        // than from parameters.
        pendingCardPackId = cardPackId
        deleteFirst = isDeleteFirst
        // The view model is registered on the BleManager singleton here; onCleared is the only
        // place that sets it back to null, and resetState leaves it set.
        BleManager.getInstance().commandCallback = this
        // Type 1 marks the preparing step; later steps use 2 for study progress, 3 for data or
        // file transfer and 4 for success, and ProgressState.error marks a failure.
        progressState.value = ProgressState().apply {
            type = 1
            message = "数据同步中..."
        }

        val existCommand = CardPackExistCommand(cardPackId, cardPackName)
        existCommand.setListener(object : Command.Listener {
            override fun onEvent(command: Command?, event: CommandError?) {
                // A send failure or a timeout ends the whole sync through resetState instead of
                // resending this command.
                resetState()
                logError("卡包是否存在命令发送失败", TAG)
            }

            override fun onTimeout(command: Command?) {
                resetState()
                logError("卡包是否存在命令响应超时", TAG)
            }

            override fun onProgress(
                command: Command?,
                offset: Int,
                tag: Int,
                data: ByteArray?
            ) {
                logDebug("卡包是否存在命令发送成功", TAG)
            }
        })
        // An existing pack goes on to queryCardPackInfo. A missing pack with isDeleteFirst set
        // counts as success, because there is nothing to delete. Otherwise the pack name is
        // written to the device, which starts the download path.
        existCommand.setResultCallback { isExist ->
            if (isExist) {
                queryCardPackInfo(cardPackId, cardPackName)
            } else if (isDeleteFirst) {
                syncCardPackSuccess()
            } else {
                retrySyncCardPackName(cardPackId, cardPackName)
            }
        }
        BleManager.getInstance().sendCommand(existCommand)
    }

    /**
     * 重试同步卡包名称。
     *
     * @param cardPackId 目标卡包 ID。
     * @param cardPackName 目标卡包名称。
     */
    private fun retrySyncCardPackName(cardPackId: Long, cardPackName: String) {
        // Only delegates, so the name command is sent once per call.
        sendCardPackNameCommand(cardPackId, cardPackName)
    }

    /**
     * 发送同步卡包名称命令。
     *
     * @param cardPackId 目标卡包 ID。
     * @param cardPackName 目标卡包名称。
     */
    private fun sendCardPackNameCommand(cardPackId: Long, cardPackName: String) {
        val syncTitleCmd = SyncBookTitleCommand(cardPackId, cardPackName)
        syncTitleCmd.setListener(object : Command.Listener {
            override fun onEvent(command: Command?, event: CommandError?) {
                resetState()
                logError("同步卡包名称命令发送失败", TAG)
            }

            override fun onTimeout(command: Command?) {
                resetState()
                logError("同步卡包名称命令响应超时", TAG)
            }

            override fun onProgress(command: Command?, offset: Int, tag: Int, data: ByteArray?) {
                logDebug("同步卡包名称命令发送成功", TAG)
            }
        })
        syncTitleCmd.setResultCallback { isSuccess ->
            if (isSuccess) {
                // The flow continues with the command's bookId rather than the cardPackId
                // argument. syncCardPackStatus runs with useBook true, which leads on to fetching
                // and downloading the pack file.
                syncCardPackStatus(syncTitleCmd.bookId)
            } else {
                logDebug("卡包名称同步失败", TAG)
                resetState()
            }
        }
        BleManager.getInstance().sendCommand(syncTitleCmd)
    }

    /**
     * 查询设备上的卡包信息。
     *
     * 卡包内没有卡片时删除或重新下发卡包，否则先读取设备上的学习进度。
     *
     * @param cardPackId 目标卡包 ID。
     * @param cardPackName 目标卡包名称。
     */
    private fun queryCardPackInfo(cardPackId: Long, cardPackName: String) {
        val queryCommand = QueryCardPackInfoRequest(cardPackId)
        queryCommand.setListener(object : Command.Listener {
            override fun onEvent(command: Command?, event: CommandError?) {
                logError("查询卡包信息命令发送成功", TAG)
                resetState()
            }

            override fun onTimeout(command: Command?) {
                logError("查询卡包信息命令回复超时", TAG)
                resetState()
            }

            override fun onProgress(command: Command?, offset: Int, tag: Int, data: ByteArray?) {
                logDebug("查询卡包信息命令发送成功", TAG)
            }
        })
        queryCommand.setResultCallback { info ->
            if (info.isSuccess) {
                // Kept so that onStudyProgressSuccess can find the pack id and version when device
                // study-state pages arrive in mode 2.
                deviceCardPackInfo = DeviceCardPackInfo(
                    cardPackId,
                    cardPackName,
                    info.version,
                    info.cardCount
                )
                // An empty pack on the device has no study states to read. With deleteFirst it is
                // removed; otherwise the pack file is downloaded at the version the device
                // reports.
                if (info.cardCount == 0) {
                    if (deleteFirst) {
                        sendDeleteCardPack(cardPackId)
                    } else {
                        downloadCardPack(cardPackId, cardPackName, info.version)
                    }
                } else {
                    // 设备有卡片，先读取设备上的学习状态
                    val totalPackets = info.cardCount * 9 // 每张卡片9字节
                    val packetSize = BleConnectManager.getInstance().bleConfig.mtu - 9
                    // Each packet carries mtu - 9 payload bytes, so requiredSyncCount is the
                    // ceiling of the byte total over that size. For example, 100 cards give 900
                    // bytes and an MTU of 247 gives 238 per packet, so 900 / 238 = 3 remainder
                    // 186, which rounds up to 4.
                    val requiredSyncCount = if (totalPackets % packetSize == 0) {
                        totalPackets / packetSize
                    } else {
                        (totalPackets / packetSize + 1).toDouble().roundToInt()
                    }
                    progressState.value = ProgressState().apply {
                        type = 2
                        message = "设备卡包学习进度同步中..."
                        progress = 0
                        // The bar maximum is at least 3, even when fewer packets are expected.
                        max = maxOf(requiredSyncCount, 3)
                    }
                    syncedCount = 0
                    // SyncDataHelper reports each finished page to onStudyProgressSuccess,
                    // deviceStudyState collects the pages, and requesting page 0 starts the read.
                    SyncDataHelper.getInstance().setListener(this@CardPackVM)
                    deviceStudyState = CardStudyStateForDevice(cardPackId, info.version)
                    sendStudyStateCommand(cardPackId, info.version, 0)
                }
            } else {
                logDebug("查询卡包信息命令查询失败", TAG)
                resetState()
            }
        }
        BleManager.getInstance().sendCommand(queryCommand)
    }

    /**
     * 删除设备上的卡包。
     *
     * @param cardPackId 目标卡包 ID。
     */
    private fun sendDeleteCardPack(cardPackId: Long) {
        val deleteCommand = DeleteCardPackCall(cardPackId)
        deleteCommand.setListener(object : Command.Listener {
            override fun onEvent(command: Command?, event: CommandError?) {
                logDebug("删除卡包命令发送失败", TAG)
                resetState()
            }

            override fun onTimeout(command: Command?) {
                logDebug("删除卡包命令响应超时", TAG)
                resetState()
            }

            override fun onProgress(command: Command?, offset: Int, tag: Int, data: ByteArray?) {
                logDebug("删除卡包命令发送成功", TAG)
            }
        })
        deleteCommand.setResultCallback { isSuccess ->
            if (isSuccess) {
                // A successful delete ends the whole sync as success; nothing is downloaded
                // afterwards.
                syncCardPackSuccess()
            } else {
                logDebug("删除卡包失败", TAG)
                resetState()
            }
        }
        BleManager.getInstance().sendCommand(deleteCommand)
    }

    /**
     * 准备设备存储以接收新卡包，成功后发送卡包文件。
     *
     * @param cardPackId 目标卡包 ID。
     * @param filePath 本地卡包文件路径。
     * @param cardPackVersion 目标卡包版本号。
     */
    private fun sendPrepareCardPack(cardPackId: Long, filePath: String, cardPackVersion: Int) {
        val fileRequest = CardPackFileRequest(cardPackId, cardPackVersion)
        fileRequest.setListener(object : Command.Listener {
            override fun onEvent(command: Command?, event: CommandError?) {
                resetState()
                logError("准备发送卡包命令发送失败", TAG)
            }

            override fun onTimeout(command: Command?) {
                resetState()
                logError("准备发送卡包命令响应超时", TAG)
            }

            override fun onProgress(command: Command?, offset: Int, tag: Int, data: ByteArray?) {
                logDebug("准备发送卡包命令发送成功", TAG)
            }
        })
        // Result 0 means the device accepted the request, and the local file path is handed to
        // BleManager.writeAsciiLog. Result 2 ends the sync with the storage-full message, and any
        // other value ends it with the default failure message.
        fileRequest.setResultCallback { result ->
            if (result == 0) {
                val bleManager = BleManager.getInstance()
                bleManager.writeAsciiLog(filePath)
            } else if (result == 2) {
                resetState("设备存储空间不足")
            } else {
                resetState()
            }
        }
        BleManager.getInstance().sendCommand(fileRequest)
    }

    /**
     * 将学习状态列表转换为设备协议数据，每张卡片占 9 字节：
     * 卡片序号(2) + 下次复习的年(2)、月、日、时、分 + 重复次数(1)。
     *
     * @return 列表为空时返回 null。
     */
    private fun buildStudyStateBytes(list: List<CardStudyStateInfo>?): ByteArray? {
        // A null or empty list yields null, and fetchStudyPlan then skips that index, so no empty
        // entry reaches cardStateMap.
        if (list.isNullOrEmpty()) {
            return null
        }
        // Records are stored back to back, with record i starting at byte i * 9.
        val bytes = ByteArray(list.size * 9)
        for (index in list.indices) {
            val info = list[index]
            val item = ByteArray(9)
            // cardIndex is narrowed with toShort before it is written into bytes 0 and 1.
            System.arraycopy(ByteUtils.shortToBytes(info.cardIndex.toShort()), 0, item, 0, 2)
            val nextReviewTime = info.nextReviewTime
            // A missing review time falls back to now. An unparsable one also leaves the Calendar
            // at the current time, because date stays null and calendar.time is never set.
            val date: Date? = if (nextReviewTime.isNullOrEmpty()) {
                Date()
            } else {
                DateUtils.parse(nextReviewTime, "yyyyMMddHHmm")
            }
            val calendar = Calendar.getInstance()
            if (date != null) {
                calendar.time = date
            }
            val year = calendar.get(Calendar.YEAR)
            // Calendar months start at 0, so 1 is added to send values from 1 to 12.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            // The year is split big-endian over bytes 2 and 3, the same order convertStateList
            // reads back; a year value of 2048 (0x0800) is written as 0x08, 0x00.
            item[2] = (year shr 8 and 0xff).toByte()
            item[3] = (year and 0xff).toByte()
            item[4] = month.toByte()
            item[5] = day.toByte()
            item[6] = hour.toByte()
            item[7] = minute.toByte()
            // Only the low 8 bits of repetitionNum are kept.
            item[8] = info.repetitionNum.toByte()
            System.arraycopy(item, 0, bytes, index * 9, 9)
        }
        return bytes
    }

    /**
     * 读取设备回传的学习状态列表。
     *
     * @return 卡片学习状态列表。
     */
    private suspend fun loadStudyStates(): List<CardStudyStateInfo> = withContext(Dispatchers.Default) {
        // Runs on Dispatchers.Default so parsing stays off the main thread;
        // handleDeviceStudyStates treats an empty result as the last page.
        SyncDataHelper.getInstance().parseStudyStates()
    }

    /**
     * 下载卡包文件，完成后准备设备存储。
     *
     * @param cardPackId 要下载的卡包 ID。
     * @param cardPackName 卡包名称。
     * @param cardPackVersion 目标版本号。
     */
    private fun downloadCardPack(cardPackId: Long, cardPackName: String, cardPackVersion: Int) {
        rxHttpRequest {
            onRequest {
                // The download goes into the cache path from getCardPackFile, and the device is
                // asked to prepare storage only after the download call has returned.
                val file = getCardPackFile(cardPackId, cardPackVersion)
                CardPackRepository.downloadCardPackFile(cardPackId, cardPackVersion, file)
                sendPrepareCardPack(cardPackId, file.absolutePath, cardPackVersion)
            }
            onError { resetState() }
        }
    }

    /**
     * 从服务器获取卡包信息并下载卡包文件。
     *
     * @param cardPackId 卡包 ID。
     * @param cardPackVersion 版本号。
     */
    private fun fetchCardPackFile(cardPackId: Long, cardPackVersion: Int = 0) {
        rxHttpRequest {
            onRequest {
                // Looks up the pack's name and version on the server (version 0 unless one is
                // given), so the version that gets downloaded is the one the server returns rather
                // than the argument.
                val cardPack = CardPackRepository.getCardPackDetail(cardPackId, cardPackVersion)
                downloadCardPack(cardPackId, cardPack.name, cardPack.version)
            }
            onError { resetState() }
            loadingType = 0
        }
    }

    /**
     * 获取本地卡包文件。
     *
     * @param cardPackId 卡包 ID。
     * @param cardPackVersion 版本号。
     * @return 卡包文件 [File] 对象。
     */
    private fun getCardPackFile(cardPackId: Long, cardPackVersion: Int) =
        File(getApplication().externalCacheDir, "file/card_pack_${cardPackId}_${cardPackVersion}.bin")

    /**
     * 请求设备上指定序号的学习进度列表。
     */
    private fun sendStudyStateCommand(cardPackId: Long, version: Int, index: Int) {
        // The page number is stored on SyncDataHelper because onStudyProgressSuccess reads it back
        // from there to request the next page.
        SyncDataHelper.getInstance().studyIndex = index
        val studyCommand = StudyProgressRequest(cardPackId, index)
        studyCommand.timeout = 1000 * 10
        studyCommand.setListener(object : Command.Listener {
            override fun onEvent(command: Command?, event: CommandError?) {
                resetState()
            }

            override fun onTimeout(command: Command?) {
                resetState()
            }

            override fun onProgress(command: Command?, offset: Int, tag: Int, data: ByteArray?) {
            }
        })
        // A successful result only means the request was accepted; the page data arrives later
        // through SyncDataHelper and onStudyProgressSuccess.
        studyCommand.setResultCallback { isSuccess ->
            if (!isSuccess) {
                resetState()
                logDebug("查询卡包的学习列表($index)失败", TAG)
            }
        }
        BleManager.getInstance().sendCommand(studyCommand)
    }

    /**
     * 处理设备回传的学习进度，读完后上传到服务器。
     */
    private fun handleDeviceStudyStates(cardPackId: Long, cardPackVersion: Int, index: Int) {
        // Pages are read until one comes back empty. Each non-empty page is appended to
        // deviceStudyState and page index + 1 is requested. For example, if page 2 of pages 0, 1
        // and 2 is empty, the sync uploads pages 0 and 1.
        rxLifeScope.launch({
            val studyStates = loadStudyStates()
            if (studyStates.isEmpty()) {
                uploadDeviceStudyState()
            } else {
                deviceStudyState?.studyStates?.addAll(studyStates)
                sendStudyStateCommand(cardPackId, cardPackVersion, index + 1)
            }
        }, {
            // Any exception while loading or parsing a page ends the sync with the default failure
            // message.
            it.printStackTrace()
            logError("设备回传进度数据异常", TAG)
            resetState()
        })
    }

    /**
     * 上传设备回传的学习状态。
     */
    private fun uploadDeviceStudyState() {
        // Returns without a request or a progress change when no state has been collected, for
        // example after resetState has cleared it.
        if (deviceStudyState == null) {
            return
        }
        rxHttpRequest {
            onRequest {
                deviceStudyState?.let { CardPackRepository.uploadDeviceStudyState(it) }
            }
            onSuccess {
                // The uploaded state is dropped. If resetState has cleared pendingCardPackId in
                // the meantime, the chain stops here.
                deviceStudyState = null
                val cardPackId = pendingCardPackId ?: return@onSuccess
                // With deleteFirst the device copy is removed once its progress is saved.
                // Otherwise study plan progress is pulled with useBook false, so the device gets
                // the server's study states instead of a new file.
                if (deleteFirst) {
                    sendDeleteCardPack(cardPackId)
                } else {
                    syncCardPackStatus(cardPackId, false)
                }
            }
            onError { resetState() }
            loadingType = 0
        }
    }

    /**
     * 删除本地缓存的卡包文件。
     */
    private fun deleteFile(cardPackId: Long, cardPackVersion: Int) {
        // Deletion runs on Dispatchers.IO inside rxLifeScope, and a missing file is left alone.
        rxLifeScope.launch {
            withContext(Dispatchers.IO) {
                val file = getCardPackFile(cardPackId, cardPackVersion)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    private fun syncCardPackSuccess() {
        // The device pack list is refreshed from the repository only when BleManager.reconnect()
        // returns true.
        if (BleManager.getInstance().reconnect()) {
            rxLifeScope.launch {
                withContext(Dispatchers.IO) {
                    CardPackRepository.refreshDeviceCardPacks()
                }
            }
        }
        // Clears the same fields as resetState but reports success with type 4, so the next
        // startCardPackSync begins from empty state.
        progressState.value = ProgressState().apply {
            type = 4
            message = "数据同步成功"
        }
        pendingCardPackId = null
        deleteFirst = false
        deviceCardPackInfo = null
        deviceStudyState = null
        syncedCount = 0
        studyPlanProgress.value = null
        cardStateMap.clear()
        studyIndex = 0
        SyncDataHelper.getInstance().stop()
    }

    /**
     * 从服务器获取学习状态并逐条下发到设备。
     */
    private fun fetchStudyPlan(cardPackId: Long, versionId: Int) {
        rxHttpRequest {
            onRequest {
                // getCardStudyStates returns one list per index, and each non-empty list becomes
                // an entry keyed by its position; lists [a, empty, b] give keys 0 and 2.
                // studyIndex comes from the loaded study plan progress, or 0 if none is loaded.
                val studyStates = CardPackRepository.getCardStudyStates(cardPackId, versionId)
                studyStates.forEachIndexed { index, states ->
                    buildStudyStateBytes(states)?.let { cardStateMap[index] = it }
                }
                studyIndex = studyPlanProgress.value?.studyingIndex ?: 0
                sendStudyState(cardPackId)
            }
            onError { resetState() }
        }
    }

    /**
     * 发送一条待同步的学习状态到设备，全部发完后结束同步。
     */
    private fun sendStudyState(cardPackId: Long) {
        // An empty map ends the send loop. Without loaded study plan progress, the progress is
        // fetched first; otherwise the sync succeeds.
        if (cardStateMap.isEmpty()) {
            if (studyPlanProgress.value == null) {
                syncCardPackStatus(cardPackId, false)
            } else {
                syncCardPackSuccess()
            }
            return
        }
        // Takes the first key in the HashMap's iteration order. onStudyProgressSuccess removes
        // that key once SyncDataHelper has finished sending it, then calls back here for the next
        // one.
        val cardIndex = cardStateMap.keys.first()
        val studyCommand = StudyProgressSendRequest(cardPackId, cardIndex, studyIndex)
        studyCommand.timeout = 1000 * 10
        studyCommand.setListener(object : Command.Listener {
            override fun onEvent(command: Command?, event: CommandError?) {
                resetState()
            }

            override fun onTimeout(command: Command?) {
                resetState()
            }

            override fun onProgress(command: Command?, offset: Int, tag: Int, data: ByteArray?) {
            }
        })
        studyCommand.setResultCallback { isSuccess ->
            if (isSuccess) {
                // The command only announces the entry; the bytes themselves go out through
                // SyncDataHelper.sendPacket.
                SyncDataHelper.getInstance().sendPacket(cardStateMap[cardIndex], cardIndex)
            } else {
                logDebug("学习进度($cardIndex)更新失败", TAG)
                resetState()
            }
        }
        BleManager.getInstance().sendCommand(studyCommand)
    }

    /**
     * 获取卡包的学习计划进度。
     *
     * @param cardPackId 卡包 ID。
     * @param useBook 为 true 时继续获取并下载卡包文件。
     */
    private fun syncCardPackStatus(cardPackId: Long, useBook: Boolean = true) {
        rxHttpRequest {
            onRequest {
                // With useBook true the pack file is fetched next, whatever the progress says.
                // Otherwise a studyingIndex of 0 means there is no study state to push and the
                // sync succeeds, and any other value fetches the study states for the progress's
                // own pack id and version.
                val progress = CardPackRepository.getStudyPlanProgress(cardPackId)
                studyPlanProgress.value = progress
                if (useBook) {
                    fetchCardPackFile(cardPackId)
                } else if (progress.studyingIndex == 0) {
                    syncCardPackSuccess()
                } else {
                    fetchStudyPlan(progress.cardPackId, progress.version)
                }
            }
            onError { resetState() }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the reference that the BleManager singleton holds to this view model.
        BleManager.getInstance().commandCallback = null
    }

    override fun onProgressTick(writeType: Int) {
        // Every progress tick ends the sync with the default failure message.
        resetState()
    }

    override fun onStudyProgressSuccess(index: Int) {
        val progress = progressState.value
        if (progress != null) {
            // syncedCount adds up the progress shown when each chunk finishes, so the next chunk's
            // onDataSyncProgress counts on top of it.
            syncedCount += progress.progress
        }
        // SyncDataHelper.mode sets the direction: mode 1 keeps sending entries from cardStateMap,
        // and mode 2 requests the next device page using the index that sendStudyStateCommand
        // stored.
        if (SyncDataHelper.getInstance().mode == 1) {
            cardStateMap.remove(index)
            pendingCardPackId?.let { sendStudyState(it) }
        } else if (SyncDataHelper.getInstance().mode == 2) {
            deviceCardPackInfo?.let {
                handleDeviceStudyStates(it.cardPackId, it.version, SyncDataHelper.getInstance().studyIndex)
            }
        }
        logDebug(">>>>>>同步学习进度成功（$index）", TAG)
    }

    override fun onDataSyncProgress(code: Int, syncCount: Int, totalCount: Int) {
        progressState.value = ProgressState().apply {
            type = 3
            message = "卡包数据同步中..."
            // The shown progress is syncedCount plus this chunk's count; with 4 already counted
            // and a syncCount of 2 it reads 6. No max is set on this state.
            progress = syncedCount + syncCount
        }
    }

    override fun onStart() {

    }

    override fun onCancel(index: Int) {

    }

    override fun onTransferProgress(current: Int, total: Int) {
        // The type stays 3 once a type 2 or type 3 step is showing and is 2 otherwise, so a
        // transfer that starts from the preparing state shows as type 2.
        val isFileTransfer =
            (progressState.value?.type == 2 || progressState.value?.type == 3)
        progressState.value = ProgressState().apply {
            type = if (isFileTransfer) 3 else 2
            message = "卡包文件数据同步中..."
            progress = current
            max = total
        }
    }

    override fun onFileTransferFailed() {
        resetState()
    }

    private fun resetState(msg: String = "同步数据失败") {
        // Every failure path ends here: the progress becomes an error with msg, all per-sync
        // fields are cleared and SyncDataHelper is stopped. The BleManager commandCallback stays
        // set.
        progressState.value = ProgressState.error(msg)
        pendingCardPackId = null
        deleteFirst = false
        deviceCardPackInfo = null
        deviceStudyState = null
        syncedCount = 0
        studyPlanProgress.value = null
        cardStateMap.clear()
        studyIndex = 0
        SyncDataHelper.getInstance().stop()
    }

    override fun onRetry() {
        // Continues only from loaded study plan progress, so a retry does nothing when none is
        // loaded. The cached pack file for that version is deleted in both branches, and the
        // deletion is launched after the next step has started.
        val progress = studyPlanProgress.value
        if (progress != null) {
            if (progress.studyingIndex == 0) {
                syncCardPackSuccess()
            } else {
                fetchStudyPlan(progress.cardPackId, progress.version)
            }
            deleteFile(progress.cardPackId, progress.version)
        }
    }


    /**
     * Rebuilds the packets SyncDataHelper received into 9-byte study-state records and decodes
     * each record into a CardStudyStateInfo with a yyyyMMddHHmm-style time string.
     */
    private suspend fun convertStateList(): List<CardStudyStateInfo> = withContext(Dispatchers.IO) {
        val studyStateList = arrayListOf<CardStudyStateInfo>()
        val receivedPacketIndexData = SyncDataHelper.getInstance().receivedPackets
        // A null or empty packet map yields an empty list.
        if (receivedPacketIndexData?.isEmpty() == false) {
            // A lone 9-byte packet whose first two bytes are 0 counts as empty.
            // SyncStudyProgressRequest sends the same shape, 9 zero bytes, for an empty list.
            if (receivedPacketIndexData.size == 1) {
                val firstKey = receivedPacketIndexData.firstKey()
                receivedPacketIndexData[firstKey]?.let {
                    if (it.size == 9 && it[0].toInt() == 0 && it[1].toInt() == 0) {
                        return@withContext emptyList()
                    }
                }
            }
            var totalLength = 0
            // Packets are joined in the map's value order into one buffer.
            receivedPacketIndexData.values.forEach {
                totalLength += it.size
            }
            val completeData = ByteArray(totalLength)
            var offset = 0
            receivedPacketIndexData.values.forEach { dataPackets ->
                System.arraycopy(dataPackets, 0, completeData, offset, dataPackets.size)
                offset += dataPackets.size
            }
            // 解析数据
            if (totalLength % 9 != 0) {
                throw ProtocolException()
            }
            for (index in 0..<(totalLength / 9)) {
                val offset = index * 9
                val studyWordIndex = ByteUtils.bytesToShort(
                    byteArrayOf(
                        completeData[offset],
                        completeData[offset + 1]
                    )
                )
                val result = byteArrayOf(completeData[offset + 2], completeData[offset + 3])
                // 两个字节按大端拼成年份
                val studyYear: Int = ((result[0].toInt() and 255) shl 8) or (result[1].toInt() and 255)
                val studyMonth = completeData[offset + 4]
                val studyDay = completeData[offset + 5]
                val studyHour = completeData[offset + 6]
                val studyMinute = completeData[offset + 7]
                val studyState = completeData[offset + 8]
                // Month, day, hour and minute are formatted with %02d, so 1 becomes 01, which
                // matches the yyyyMMddHHmm pattern that buildStudyStateBytes parses.
                val studyTime = String.format(
                    "%04d%02d%02d%02d%02d",
                    studyYear,
                    studyMonth,
                    studyDay,
                    studyHour,
                    studyMinute
                )
                studyStateList.add(
                    CardStudyStateInfo(
                        studyTime = studyTime,
                        studyWordIndex = studyWordIndex,
                        studyState = studyState
                    )
                )
            }
        }
        studyStateList
    }

    private suspend fun doSyncStudyStateListSuccess(state: Int, cardPackId: Long, cardPackVersion: Int) {
        // Handles the list kind just received. Kind 0 stores the forget list and asks for kind 1,
        // kind 1 stores the remember list and asks for kind 2, and kind 2 stores the conversant
        // list and moves on to callQueryDeviceStudyState, so the three lists are read in that
        // fixed order. Any other value does nothing.
        when (state) {
            0 -> {
                getDeviceStudyState()?.forgetList = convertStateList()
                callSendStudyStateCommand(cardPackId, cardPackVersion, 1)
            }

            1 -> {
                getDeviceStudyState()?.rememberList = convertStateList()
                callSendStudyStateCommand(cardPackId, cardPackVersion, 2)
            }

            2 -> {
                getDeviceStudyState()?.conversantList = convertStateList()
                callQueryDeviceStudyState()
            }
        }
    }



    private suspend fun downCardPack(cardPackId: Long, cardPackVersion: Int) {
        rxHttpRequest {
            setRequestBlock {
                val file = callGetCardPackFile(cardPackId, cardPackVersion)
                // Any earlier copy is deleted, so the download starts from no file.
                if (file.exists()) {
                    file.delete()
                }
                // 下载文件
                val result = RequestBuilder.requestBuilder("cardPack/downloadFile")
                    .addParam2("cardPackId", cardPackId)
                    .addParam2("version", cardPackVersion)
                    .flowOf(file.absolutePath) { collector ->
                        withContext(Dispatchers.Main) {
                            // Each update switches to Dispatchers.Main before it touches
                            // progressState. The status becomes 3 if a status 2 or status 3 step
                            // is already showing and 2 otherwise, and the current and total sizes
                            // are narrowed to Int.
                            progressState.value = ProgressInfo().apply {
                                status = if (progressState.value?.status == 2 || progressState.value?.status == 3) {
                                    3
                                } else {
                                    2
                                }
                                message = "下载卡包数据中..."
                                progress = collector.currentSize.toInt()
                                max = collector.totalSize.toInt()
                            }
                        }
                    }
                    .load()
                // load() returns the path of the saved file, and only an existing file goes on to
                // the prepare step.
                val cardPackFile = File(result)
                if (cardPackFile.exists()) {
                    progressState.value = ProgressInfo().apply {
                        status = 1
                        message = "准备开始同步卡包资源"
                    }
                    val cardPackPath = cardPackFile.absolutePath
                    val connectionState = BleManager.getInstance().connectionState
                    // Without a connection state there is no MTU to size packets with, so the
                    // download is handled as a failure.
                    if (connectionState == null) {
                        handleDownloadFailure()
                        return@setRequestBlock
                    }
                    val MTU = connectionState.mtu
                    // Each packet carries the MTU, at least 20, minus 9 bytes, so an MTU below 20
                    // gives 11. A 1000-byte file with an MTU of 185 gives 176 per packet: 1000 /
                    // 176 = 5 remainder 120, so 6 packets.
                    val perByteSize = Math.max(MTU, 20) - 9
                    val length = cardPackFile.length()
                    var packetsNumber: Long = length / perByteSize
                    if (length % perByteSize != 0L) {
                        packetsNumber++
                    }
                    // 发送准备发送卡包命令
                    callSendPrepareCardPack(cardPackId, cardPackPath, packetsNumber.toInt())
                } else {
                    logDebug("卡包文件未找到", "CardPackVM")
                    handleDownloadFailure()
                }
            }
            setOnError {
                // Any error in the request block, including the download, goes to
                // handleDownloadFailure.
                handleDownloadFailure()
            }
        }
    }


    /**
     * @param cardPackId 卡包ID
     * @param version 卡包版本
     * @param cardPackName 卡包名称
     */
    private suspend fun checkCardPackIsNeedUpdate(
        cardPackId: Long,
        version: Int,
        cardPackName: String
    ) {
        rxHttpRequest {
            setRequestBlock {
                RequestBuilder.requestBuilder("cardPack/latestVersion")
                    .addParam2("cardPackId", cardPackId)
                    .async(object : ResultParser<Int>() {})
                    .load().run {
                        // A device version below the server's latest, for example 3 against 5,
                        // goes to callSyncCardPackName. An equal or higher version goes to
                        // setCardPackUpToDate.
                        if (version < this) {
                            callSyncCardPackName(cardPackId, cardPackName)
                        } else {
                            setCardPackUpToDate(cardPackId, version)
                        }
                    }
            }
            setOnError {
                handleDownloadFailure()
            }
            setRetryCount(0)
        }
    }


    /**
     * A command listener that keeps the study-state index only for its log messages. A failure or
     * a timeout ends the sync through the view model's resetState, and onProgress only logs.
     */
    private class SendProgressCallback(
        private val index: Int,
        private val viewModel: CardPackVM
    ) : Command.Listener {

        /*
         * 发送失败
         */
        override fun onEvent(
            command: Command?,
            e: CommandError?
        ) {
            viewModel.resetState()
            logError("准备发送学习进度($index)发送失败", "CardPackVM")
        }

        override fun onTimeout(command: Command?) { // 响应超时了
            viewModel.resetState()
            logError("准备发送学习进度($index)响应超时", "CardPackVM")
        }

        /*
         * 发包期
         */
        override fun onProgress(
            command: Command?,
            currentProgress: Int,
            totalProgress: Int,
            bytes: ByteArray?
        ) { // 表示数据已经发送出去
            logDebug("准备发送学习进度($index)发送成功", "CardPackVM")
        }
    }


    /**
     * Sets up an HttpRequestDsl for the study-plan step. The request block loads study plan
     * progress from cardPack/study/progress, stores it, and sends a StudyTaskCommand built from
     * its version, card counts and studying index. A false result, a failed send or a timeout
     * stops the sync. On success the pack file is fetched next when isNeedDownCardPackFile is set;
     * otherwise the sync is finished.
     */
    private class SendLearnPlanRequest(
        private val cardPackId: Long,
        private val vm: CardPackVM,
        private val isNeedDownCardPackFile: Boolean

    ) : Function1<HttpRequestDsl, Unit> {

        override fun invoke(request: HttpRequestDsl) {
            request.requestBlock = {
                //1.获取学习计划
                val state = RequestBuilder.requestBuilder("cardPack/study/progress")
                    .addParam2("cardPackId", cardPackId)
                    .toResult(StudyPlanProgressType())
                    .load()
                vm.studyPlanProgress.update(state)
                //2.下发学习计划
                StudyTaskCommand(cardPackId, state.version, state.cardNum, state.dayCardNum, state.studyingIndex)
                    .apply {
                        listener = object : Command.Listener {
                            /*
                             * 发送失败
                             */
                            override fun onEvent(
                                command: Command?,
                                e: BleException?
                            ) {
                                vm.stopSync()
                                logError("同步学习计划命令发送失败", "CardPackVM")
                            }

                            override fun onTimeout(command: Command?) {
                                vm.stopSync()
                                logError("同步学习计划命令响应超时", "CardPackVM")
                            }

                            /*
                             * 发包期
                             */
                            override fun onProgress(
                                command: Command?,
                                currentProgress: Int,
                                totalProgress: Int,
                                bytes: ByteArray?
                            ) {
                                logDebug("同步学习计划命令发送成功", "CardPackVM")
                            }
                        }
                        // The command result is what chooses the next step; the request's
                        // onSuccess below only changes the message.
                        setOnResultListener { result ->
                            if (!result) {
                                vm.stopSync()
                                logDebug("设置学习任务失败", "CardPackVM")
                            } else if (isNeedDownCardPackFile) {
                                vm.callFetchCardPackFile(taskId, count)
                            } else {
                                vm.callFinishSync()
                            }
                        }
                    }.let { command ->
                        BleManager.getInstance().sendCommand(command)
                    }
            }
            request.onSuccess = {
                vm.progressState.update(ProgressInfo().apply {
                    type = 1
                    message = "同步学习计划..."
                })
            }
            request.onError = {
                vm.stopSync()
            }
            request.loadingType = 0
        }
    }


    /**
     * A converter subclass that fixes the type argument to CardPackStudyPlanProgress for toResult
     * in SendLearnPlanRequest.
     */
    private class StudyPlanProgressType : ApiResponseConverter<CardPackStudyPlanProgress>()

    /**
     * 卡的学习状态集合类型
     */
    private class CardStudyStateType : ApiResponseConverter<CardStudyStateForDevice>()

    /**
     * Sets up an HttpRequestDsl that loads the latest study-status lists for a pack and version.
     * It encodes the forget, remember and conversant lists on Dispatchers.IO and stores them in
     * cardStateMap under keys 0, 1 and 2. It then adds up the packets each entry needs, resets the
     * counters, registers the view model with SyncDataHelper and starts the send loop with
     * callSendStudyState.
     */
    private class SyncStudyProgressRequest(
        private val cardPackId: Long,
        private val version: Int,
        private val vm : CardPackVM
    ) : Function1<HttpRequestDsl, Unit> {

        override fun invoke(request: HttpRequestDsl) {
            request.requestBlock = {
                //1.获取卡包学习进度信息
                val studyStateForDevice = RequestBuilder.requestBuilder("cardPack/latest/studyStatus/list")
                    .addParam2("cardPackId", cardPackId)
                    .addParam2("version", version)
                    .toResult(CardStudyStateType()).load()

                //2.组装学习进度命令参数
                var forgetEncodeData = withContext(Dispatchers.IO) {
                    vm.callEncodeStudyStates(studyStateForDevice.forgetList)
                }
                var rememberEncodeData = withContext(Dispatchers.IO) {
                    vm.callEncodeStudyStates(studyStateForDevice.rememberList)
                }
                var conversantEncodeData = withContext(Dispatchers.IO) {
                    vm.callEncodeStudyStates(studyStateForDevice.conversantList)
                }

                //3.计算总的包个数
                val mtu = BleConnectManager.getInstance().dataCallback.mtu - 9
                var sumCount = 0
                if (forgetEncodeData.isNullOrEmpty()) {
                    // An empty encoding is replaced by one zero-filled 9-byte record, so every key
                    // from 0 to 2 holds data. With any packet size above 9 that record counts as 9
                    // / size + 1 = 0 + 1 before J0.
                    forgetEncodeData = ByteArray(9)
                }
                sumCount += forgetEncodeData.size.let { size ->
                    if (size % mtu == 0) {
                        // Each entry needs size / mtu packets when that divides evenly, and
                        // otherwise size / mtu + 1 passed through J0; 500 bytes with an mtu of 238
                        // give 500 / 238 + 1 = 3 before J0.
                        size / mtu
                    } else {
                        (size / mtu + 1).J0()
                    }
                }
                vm.cardStateMap[0] = forgetEncodeData

                if (rememberEncodeData.isNullOrEmpty()) {
                    rememberEncodeData = ByteArray(9)
                }
                sumCount += rememberEncodeData.size.let { size ->
                    if (size % mtu == 0) {
                        size / mtu
                    } else {
                        (size / mtu + 1).J0()
                    }
                }
                vm.cardStateMap[1] = rememberEncodeData

                if (conversantEncodeData.isNullOrEmpty()) {
                    conversantEncodeData = ByteArray(9)
                }
                sumCount += conversantEncodeData.size.let { size ->
                    if (size % mtu == 0) {
                        size / mtu
                    } else {
                        (size / mtu + 1).J0()
                    }
                }
                vm.cardStateMap[2] = conversantEncodeData
                vm.studyIndex = vm.cardStateMap.size

                vm.progressState.update(ProgressInfo().apply {
                    type = 2
                    message = "应用卡包学习进度同步中..."
                    current = 0
                    total = sumCount
                })
                vm.syncedCount = 0
                //4.设置切片，同步学习进度给设备
                SyncDataHelper.getInstance().setListener(vm)
                vm.callSendStudyState(cardPackId)
            }
            request.onSuccess = {
                vm.progressState.update(ProgressInfo().apply {
                    type = 1
                    message = "卡包学习进度加载中..."
                })
            }
            request.onError = {
                vm.stopSync()
            }
            request.loadingType = 0
        }
    }

    companion object {
        /**
         * The log tag passed to logDebug and logError in the view model's own methods.
         */
        const val TAG = "CardPackVM"
    }
}
