/*
 * Syncs one card pack between the server and a connected BLE device, and reports progress to the
 * UI as SyncMessage posts on syncMessages. startCardPackSync chooses between two paths. The forced
 * path reads the device's study states, uploads them to the server, deletes the pack on the device
 * and then asks the device to sync progress. The normal path checks whether the pack exists on the
 * device and which version it holds, then sends the title, study plan, optional image resources,
 * pack file and study states, or only the study plan and states when the device is current.
 * Failures are thrown as BusinessException with code 80001 and reach the error callback in
 * startCardPackSync; both success and error reset the device scan and file-send state.
 */
package app.cardpack

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import c9.BleManager
import app.common.CachePaths
import com.cyvoro.common.util.DateUtils
import com.cyvoro.miaocard.bean.card.CardPackResourceInfo
import com.cyvoro.miaocard.bean.card.CardPackStudyPlanProgress
import com.cyvoro.miaocard.bean.card.CardPackVersionInfo
import com.cyvoro.miaocard.bean.card.CardStudyStateForDevice
import com.cyvoro.miaocard.bean.card.CardStudyStateInfo
import com.google.gson.reflect.TypeToken
import androidx.lifecycle.RxLifeScope
import app.device.command.DeleteCardPackCall
import app.device.command.CmdQueryCardPackInfo
import app.device.command.QueryCardPackExistCommand
import app.device.command.QueryCardPackResourceStateCommand
import app.device.command.StudyTaskCommand
import app.device.command.SyncBookTitleCommand
import app.device.command.SyncCardPackImageCommand
import app.device.command.SyncCardPackIndexCommand
import ob.requestStudyProgress
import ob.result
import ob.sendCardPackFile
import ob.sendFileExt
import ob.sendStudyProgress
import app.error.BusinessException
import app.util3.AppUtils
import app.util3.toJsonStr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.download.toDownload
import app.rxhttp.asFlow
import app.rxhttp.RequestBuilder
import app.livedata.ObservableState
import sync.SyncMessage
import app.util.ByteUtils
import java.io.File
import java.util.Calendar
import java.util.Date

class CardPackSyncViewModel : BaseViewModel() {
    /**
     * Channel the UI observes for sync status. The methods below post start messages here, totals
     * via setProgress, running positions via setState, and the final success or error messages.
     */
    val syncMessages = ObservableState<SyncMessage>()
    /**
     * Counts the packets needed to send fileSize bytes when each packet carries mtu minus 9 bytes
     * of content, rounding up; an mtu below 20 is raised to 20 first. Example: mtu 23 gives 14
     * bytes per packet, so a 100-byte file needs 7 full packets plus 1 for the 2 bytes left over,
     * 8 in all. A zero-length file gives 0.
     */
    fun calculatePacketCount(mtu: Int, fileSize: Long): Int {
        val actualMtu = Math.max(mtu, 20)
        val contentPerPacket = (actualMtu - 9).toLong()
        var count = (fileSize / contentPerPacket).toInt()
        if (fileSize % contentPerPacket != 0L) count++
        return count
    }

    /**
     * Counts packets for a list of 9-byte study records, rounding up at mtu minus 9 bytes per
     * packet. A null or empty list counts as one packet, which matches the single 9-byte record
     * that encodeStudyStates produces for it. Example: 5 records are 45 bytes; with mtu 23 that is
     * 3 packets of 14 plus 1 for the last 3 bytes, 4 in all.
     */
    fun calculateListPacketCount(list: List<CardStudyStateInfo>?, mtu: Int): Int {
        if (list == null || list.isEmpty()) return 1
        val totalBytes = list.size * 9
        var count = totalBytes / (mtu - 9)
        if (totalBytes % (mtu - 9) != 0) count++
        return count
    }

    /**
     * Packs each study record into 9 bytes, placed back to back in list order. Bytes 0-1 hold the
     * card index from ByteUtils.shortToBytes, bytes 2-3 the year with the high byte first, then
     * month 1-12, day of month, hour 0-23, minute and repetitionNum, one byte each. A null or
     * empty list yields one record of 9 zero bytes.
     */
    private fun encodeStudyStates(list: List<CardStudyStateInfo>?): ByteArray {
        if (list == null || list.isEmpty()) return ByteArray(9)
        val totalBytes = ByteArray(list.size * 9)
        for (i in list.indices) {
            val info = list[i]
            val packetBytes = ByteArray(9)
            val indexBytes = ByteUtils.shortToBytes(info.cardIndex.toShort())
            System.arraycopy(indexBytes, 0, packetBytes, 0, 2)
            // The current time is used when nextReviewTime is missing. If parsing with the
            // yyyyMMddHHmm pattern returns null, the calendar below also stays at the current
            // time.
            var reviewDate: Date? = Date()
            if (!info.nextReviewTime.isNullOrEmpty()) {
                reviewDate = DateUtils.parseDate(
                    info.nextReviewTime ?: "",
                    "yyyyMMddHHmm"
                )
            }
            val calendar = Calendar.getInstance()
            if (reviewDate != null) {
                calendar.setTime(reviewDate)
            }
            val year = calendar[Calendar.YEAR]
            // Calendar months count from 0, so adding 1 stores January as 1.
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            // The year does not fit in one byte, so it is split: the high byte goes in position 2
            // and the low byte in position 3.
            packetBytes[2] = (year shr 8 and 0xff).toByte()
            packetBytes[3] = (year and 0xff).toByte()
            packetBytes[4] = month.toByte()
            packetBytes[5] = day.toByte()
            packetBytes[6] = hour.toByte()
            packetBytes[7] = minute.toByte()
            // toByte keeps only the low 8 bits of repetitionNum.
            packetBytes[8] = info.repetitionNum.toByte()
            System.arraycopy(packetBytes, 0, totalBytes, i * 9, 9)
        }
        return totalBytes
    }


    /**
     * Returns false only when content parses as a JSON object into a map; null, empty or non-JSON
     * text returns true. syncCardPackData treats a false result for a file under 50 bytes as a
     * failed download.
     */
    private fun isInvalidContent(content: String?): Boolean {
        if (content == null || content.isEmpty()) return true
        try {
            AppUtils.gson.fromJson<Map<String, Any>>(content, object : TypeToken<Map<String, Any>>() {}.type)
            return false
        } catch (throwable: Throwable) {
            return true
        }
    }

    /**
     * Entry point for a sync. It runs either the forced path or the normal path inside an
     * RxLifeScope built on viewModelScope. isContainImgResource is used only on the normal path.
     */
    fun startCardPackSync(
        cardPackId: Long,
        cardPackName: String,
        isForceSync: Boolean = false,
        isContainImgResource: Boolean
    ) {
        RxLifeScope(viewModelScope).launch({
            if (isForceSync) {
                forceSyncCardPack(cardPackId, cardPackName)
            } else {
                syncCardPackIfNeeded(cardPackId, cardPackName, isContainImgResource)
            }
        }, {
            // Exceptions thrown by either path arrive here and are posted as an error, with a
            // fallback text when the message is null.
            postSyncError(it.message ?: "同步失败")
        }, {
            // This third callback resets scanning and file sending; notifySyncSuccess and
            // postSyncError also do this, so a reset can happen more than once per sync.
            resetDeviceStates()
        })
    }

    /**
     * On the forced path, a pack missing from the device counts as success with nothing to do.
     * Otherwise the device's study states are read and uploaded before the delete command runs. If
     * the delete reports false, an error is posted and the method returns without
     * syncIfDeviceConnected or a success message.
     */
    private suspend fun forceSyncCardPack(cardPackId: Long, cardPackName: String) {
        val exist = QueryCardPackExistCommand(
            cardPackId,
            cardPackName
        ).result()
        if (!exist) {
            notifySyncSuccess()
            return
        }
        val deviceCardPackInfo = queryCardPackInfo(cardPackId)
        //查询进度失败，则取消同步
        if (!deviceCardPackInfo.isValid) {
            // Throwing here stops the sync before the study states are read or the pack is
            // deleted.
            throw BusinessException("80001","查询卡包进度失败")
        }
        if (deviceCardPackInfo.count() != 0) { //如果卡片数量大于0，则需要同步学习进度
            syncDeviceStudyProgress(cardPackId, deviceCardPackInfo)
        }
        //删除卡包数据
        val res = deleteCardPack(cardPackId)
        // A false result posts the default error text; nothing is thrown, so the error callback in
        // startCardPackSync is not involved.
        if (!res){
            postSyncError()
            return
        }
        syncIfDeviceConnected(cardPackId)
        //通知同步结果
        notifySyncSuccess()
    }


    /**
     * On the normal path, a pack absent from the device gets a full send that starts from version
     * 0, and a pack that is present goes through the version check. In both cases the device is
     * then asked to sync study progress if reconnect succeeds, and success is posted.
     */
    private suspend fun syncCardPackIfNeeded(
        cardPackId: Long,
        cardPackName: String,
        isContainImgResource: Boolean
    ) {
        val isExist =
            QueryCardPackExistCommand(cardPackId, cardPackName).result()
        if (!isExist) {
            syncCardPackData(cardPackId, cardPackName, 0, isContainImgResource)
        } else {
            syncCardPackVersion(cardPackId, cardPackName, isContainImgResource)
        }
        syncIfDeviceConnected(cardPackId)
        //2. 通知同步结果
        notifySyncSuccess()
    }



    /**
     * 是否需要同步
     * @param cardPackId 卡包ID
     */
    private suspend fun syncCardPackVersion(
        cardPackId: Long,
        cardPackName: String,
        isContainImgResource: Boolean
    ) {
        //2.1 查询设备中卡包学习进度
        val queryCardPackInfo = queryCardPackInfo(cardPackId)
        //查询进度失败，则取消同步
        if (!queryCardPackInfo.isValid) {
            // A failed query stops the sync before the device's states are uploaded or any version
            // is compared.
            throw BusinessException("80001","查询卡包进度失败")
        }
        if (queryCardPackInfo.count() != 0) { //如果卡片数量大于0，则需要同步学习进度
            syncDeviceStudyProgress(cardPackId, queryCardPackInfo)
        }
        //2.2 查询最新版本
        val versionState = fetchDeviceVersionInfo(cardPackId, queryCardPackInfo.version())
        //同步资源与文件啊。直接覆盖
        if (queryCardPackInfo.version() < versionState.currentVersion) { //直接升级到现在的版本
            // The device holds an older version than the server's currentVersion, so the whole
            // pack is resent. The device version is passed on to the resource request. Images are
            // sent only when the caller allows them and the server reports hasImgFileUpdate.
            syncCardPackData(
                cardPackId,
                cardPackName,
                queryCardPackInfo.version(),
                isContainImgResource && versionState.hasImgFileUpdate
            )
        } else {
            //同步学习状态
            val connectState = BleManager.getInstance().getConnectInfo()
            // The device is up to date, so only the study plan and study states are resent, and
            // the current MTU is needed for that.
            if (connectState == null) {
                throw BusinessException("80001","设备连接状态异常")
            }
            // fetchStudyPlanProgress also sends the plan to the device; its version selects which
            // study state list is fetched next.
            val isProgress = fetchStudyPlanProgress(cardPackId)
            uploadStudyStates(cardPackId, isProgress.version, connectState.mtu)
        }
    }


    /**
     * Full send in a fixed order: pack title, study plan (fetched and sent to the device),
     * optional image resources, the pack file, then study states. A device command that reports
     * false, or a failed check, throws, and no later step runs.
     */
    private suspend fun syncCardPackData(
        cardPackId: Long,
        cardPackName: String,
        deviceCardPackVersion: Int,
        isNeedSyncResource: Boolean
    ) {
        //修改卡包名称
        val res = SyncBookTitleCommand(
            cardPackId,
            cardPackName
        ).result()
        if (!res) {
            throw BusinessException("80001","同步卡包名称失败")
        }
        //1.学习进度同步 只拉取进度，后面传学习状态列表 所以数据传入页面
        val cardProgress = fetchStudyPlanProgress(cardPackId)
        // The MTU is read once here and used for both the pack file and the study states.
        val connectionState = BleManager.getInstance().getConnectInfo()
        if (connectionState == null) {
            throw BusinessException("80001","设备连接状态异常")
        }
        //2.同步图片资源
        if (isNeedSyncResource) {
            syncCardPackResources(cardPackId, deviceCardPackVersion)
        }
        //下载卡包文件
        val cardPackPath =
            downloadCardPack(cardPackId, cardProgress.version)
        val cardPackFile = File(cardPackPath)
        if (!cardPackFile.exists()) {
            throw BusinessException("80001","卡包文件不存在")
        }
        if (cardPackFile.length() < 50) {
            //文件过小时检查其内容，内容为JSON时视为下载失败
            val rt = withContext(Dispatchers.IO) {
                isInvalidContent(cardPackFile.readText())
            }
            // rt is false only when the small file's text is a JSON object. Larger files and small
            // non-JSON files go on to upload.
            if (!rt) {
                throw BusinessException("80001","卡包文件下载失败")
            }
        }

        //3.同步数据
        uploadCardPackFile(cardPackId, connectionState.mtu, cardPackFile.length(), cardPackPath)
        //删除临时文件
        deleteFileAsync(cardPackFile)

        //4. 同步学习状态
        if (cardProgress.studyingIndex == 0) {
            return
        }
        // The plan version from the same fetch is used, so the states match the plan just sent to
        // the device.
        uploadStudyStates(cardPackId, cardProgress.version, connectionState.mtu)

    }

    /**
     * The delete runs on Dispatchers.IO, and its boolean result is ignored.
     */
    private suspend fun deleteFileAsync(file: File){
        withContext(Dispatchers.IO){
            file.delete()
        }
    }
    /**
     * 设备同步学习状态与进度
     * @param cardPackId 卡包ID
     */
    private suspend fun syncIfDeviceConnected(cardPackId: Long) {
        // If reconnect returns false, this step is skipped without an error, and the caller still
        // posts success.
        val rt = BleManager.getInstance().reconnect()
        if (!rt) {
            return
        }
        withContext(Dispatchers.IO) {
            BleManager.getInstance().syncStudyProgress(cardPackId)
        }
    }

    /**
     * 重置设备状态
     */
    private fun resetDeviceStates() {
        // Cancels any file send in progress and restarts scanning by stopping and then starting
        // it. It is called after success, after errors, from the last callback of
        // startCardPackSync and in onCleared.
        BleManager.getInstance().cancelFileSend()
        BleManager.getInstance().stopScan()
        BleManager.getInstance().startScan()
    }

    private suspend fun fetchLatestVersion(cardPackId: Long): Int =
        RequestBuilder.requestBuilder("cardPack/latestVersion")
            .addQuery("cardPackId", cardPackId)
            .asFlow<Int>().load()

    /**
     * Sends the device's current pack version to the server and returns version info.
     * syncCardPackVersion uses its currentVersion and hasImgFileUpdate to choose what to send.
     */
    private suspend fun fetchDeviceVersionInfo(
        cardPackId: Long,
        cardPackVersion: Int
    ): CardPackVersionInfo = RequestBuilder.jsonUploadBuilder("cardPack/deviceVersion/info")
        .addField("cardPackId", cardPackId)
        .addField("deviceVersion", cardPackVersion)
        .asFlow<CardPackVersionInfo>().load()


    /**
     * Returns the server's study plan only after StudyTaskCommand has sent its version, card
     * counts and studyingIndex to the device. A false result throws, so callers never get a plan
     * the device rejected.
     */
    private suspend fun fetchStudyPlanProgress(cardPackId: Long): CardPackStudyPlanProgress =
        RequestBuilder.requestBuilder("cardPack/study/progress")
            .addQuery("cardPackId", cardPackId)
            .asFlow<CardPackStudyPlanProgress>().load()
            .also {
                val rt = StudyTaskCommand(
                    cardPackId,
                    it.version,
                    it.cardNum,
                    it.dayCardNum,
                    it.studyingIndex
                ).result()
                if (!rt) {
                    throw BusinessException("80001","同步学习计划失败")
                }
            }

    /**
     * Study state lists for one plan version. Any of the three lists may be null; the encoder
     * turns a null list into one empty record.
     */
    private suspend fun fetchStudyStatusList(cardPackId: Long, version: Int): CardStudyStateForDevice =
        RequestBuilder.requestBuilder("cardPack/latest/studyStatus/list")
            .addQuery("cardPackId", cardPackId)
            .addQuery("version", version)
            .asFlow<CardStudyStateForDevice>().load()

    /**
     * Returns the device command's boolean result; forceSyncCardPack treats false as a failure.
     */
    private suspend fun deleteCardPack(cardPackId: Long): Boolean =
        DeleteCardPackCall(cardPackId).result()


    /**
     * Sends the three lists to the device as list types 0, 1 and 2, in that order, after posting
     * the total packet count multiplied by 10. Progress posts add up across lists: each callback
     * index is offset by the packet counts of the lists already sent. Example: with counts 2, 3
     * and 1 the total is 60, and index 1 in the second list posts (2 + 1) * 10 = 30.
     */
    private suspend fun uploadStudyStates(cardPackId: Long, version: Int, mtu: Int) {
        // 1. 从服务器获取最新的学习数据
        val response = fetchStudyStatusList(cardPackId, version)

        // 2. 计算各列表的数据包数量
        val forgetCount = calculateListPacketCount(response.forgetList, mtu)
        val rememberCount = calculateListPacketCount(response.rememberList, mtu)
        val conversantCount = calculateListPacketCount(response.conversantList, mtu)
        val totalCount = forgetCount + rememberCount + conversantCount

        // 3. 发布同步进度消息
        val anchorIndex = 10 //每个数据包占用的进度单位
        var message = SyncMessage()
        message.setType(2)
        message.setMessage("应用卡包学习进度同步中...")
        message.setState(0)
        message.setProgress(totalCount * anchorIndex)
        syncMessages.post(message)

        // 4. 发送类型0的数据包（遗忘列表）
        val forgetBytes = withContext(Dispatchers.Default) { encodeStudyStates(response.forgetList) }
        // The bytes are encoded on Dispatchers.Default before this send.
        BleManager.getInstance().sendStudyProgress(
            cardPackId,
            0,
            forgetBytes,
            3
        ) { index, _ ->
            val progressMessage = SyncMessage()
            progressMessage.setType(3)
            progressMessage.setState(index * anchorIndex)
            syncMessages.post(progressMessage)
        }

        // 5. 发送类型1的数据包（记住列表）
        val rememberBytes = withContext(Dispatchers.Default) { encodeStudyStates(response.rememberList) }
        BleManager.getInstance().sendStudyProgress(
            cardPackId,
            1,
            rememberBytes,
            3
        ) { index, _ ->
            val progressMessage = SyncMessage()
            progressMessage.setType(3)
            // The offset by forgetCount makes progress continue from where the first list ended.
            progressMessage.setState((forgetCount + index) * anchorIndex)
            syncMessages.post(progressMessage)
        }

        // 6. 发送类型2的数据包（熟悉列表）
        val conversantBytes = withContext(Dispatchers.Default) { encodeStudyStates(response.conversantList) }
        BleManager.getInstance().sendStudyProgress(
            cardPackId,
            2,
            conversantBytes,
            3
        ) { index, _ ->
            val progressMessage = SyncMessage()
            progressMessage.setType(3)
            // The offset by both earlier counts means the last callback can reach the posted
            // total.
            progressMessage.setState((forgetCount + rememberCount + index) * anchorIndex)
            syncMessages.post(progressMessage)
        }

        // 7. 重新开始扫描设备
        BleManager.getInstance().startScan()
    }

    /**
     * Posts a status message, then uploads the study states read from the device to the server as
     * JSON. The response is loaded as Any and not used.
     */
    private suspend fun acceptStudyStatus(cardStudyProgressState: CardStudyStateForDevice){
        var message = SyncMessage()
        message.setType(1)
        message.setMessage("数据同步中...")
        syncMessages.post(message)
        RequestBuilder.jsonUploadBuilder("cardPack/accept/studyStatus")
            .setJson(cardStudyProgressState.toJsonStr())
            .asFlow<Any>().load()
    }

    private suspend fun queryCardPackInfo(cardPackId: Long): CmdQueryCardPackInfo.Result =
        CmdQueryCardPackInfo(cardPackId).result()

    /**
     * 通知同步成功
     */
    private fun notifySyncSuccess() {
        // Posts the success message, then resets scanning and file sending in the same way the
        // error path does.
        var message = SyncMessage()
        message.setType(4)
        message.setMessage("数据同步成功")
        syncMessages.post(message)
        resetDeviceStates()
    }

    /**
     * Resets scanning and cancels any pending file send when the ViewModel is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        resetDeviceStates()
    }

    /**
     * Called by the error callback with the exception text, and by forceSyncCardPack with the
     * default text.
     */
    private fun postSyncError(message: String = "同步失败") {
        syncMessages.post(SyncMessage.error(message))
        resetDeviceStates()
    }


    /**
     * Sends the pack file in MTU-sized packets. sendCardPackFile receives the packet count and the
     * file path, and each progress callback is posted as a running position.
     */
    private suspend fun uploadCardPackFile(
        cardPackId: Long,
        mtu: Int,
        fileSize: Long,
        filePath: String
    ) {
        var msg = SyncMessage()
        msg.setType(1)
        msg.setMessage("准备开始同步卡包资源")
        syncMessages.post(msg)

        // 计算数据包数量
        var packetCount = calculatePacketCount(mtu, fileSize)
        val bleManager = BleManager.getInstance()
        bleManager.sendCardPackFile(
            cardPackId,
            packetCount,
            filePath
        ) { progress, _ ->
            val progressMessage = SyncMessage()
            progressMessage.setType(3)
            progressMessage.setState(progress)
            syncMessages.post(progressMessage)
        }
    }

    /**
     * Downloads the pack for a version to its cache path. Any earlier file there is deleted first,
     * so an old copy cannot pass the existence check in syncCardPackData. Returns the path from
     * the download, and posts progress as it arrives.
     */
    private suspend fun downloadCardPack(cardPackId: Long, cardPackVersion: Int = 0): String {
        val cardPackFile = CachePaths.getCardPackFile(cardPackId, cardPackVersion)
        if (cardPackFile.exists()) {
            cardPackFile.delete()
        }
        return RequestBuilder.requestBuilder("cardPack/downloadFile")
            .addQuery("cardPackId", cardPackId)
            .addQuery("version", cardPackVersion)
            .toDownload(cardPackFile.absolutePath) { progress ->
                val progressMessage = SyncMessage()
                progressMessage.setType(3)
                progressMessage.setState(progress.progress)
                syncMessages.post(progressMessage)
            }
            .await()
    }

    /**
     * Works like downloadCardPack, but from a full URL given by the server. type selects the cache
     * file: syncCardPackResources passes 1 for the index file and 2 for the image file.
     */
    private suspend fun downloadCardPackFileUrl(
        cardPackId: Long,
        cardPackVersion: Int,
        fileUrl: String,
        type: Int
    ): String {
        val cardPackFile = CachePaths.getCardPackResourceFile(cardPackId, cardPackVersion, type)
        if (cardPackFile.exists()) {
            cardPackFile.delete()
        }
        return RequestBuilder.requestBuilder(fileUrl)
            .toDownload(cardPackFile.absolutePath) { progress ->
                val progressMessage = SyncMessage()
                progressMessage.setType(3)
                progressMessage.setState(progress.progress)
                syncMessages.post(progressMessage)
            }
            .await()
    }


    /**
     * Asks the server for the index and image file URLs, passing the lastIndex read from the
     * device.
     */
    private suspend fun fetchCardPackResourceInfo(
        cardPackId: Long,
        cardPackVersion: Int,
        lastIndex: Int
    ): CardPackResourceInfo {
        return RequestBuilder.jsonUploadBuilder("cardPack/imgData/file")
            .addField("cardPackId", cardPackId)
            .addField("version", cardPackVersion)
            .addField("lastIndex", lastIndex)
            .asFlow<CardPackResourceInfo>().load()
    }


    /**
     * Reads the three study state lists from the device as types 0, 1 and 2, then uploads them to
     * the server with the device's pack version through acceptStudyStatus. The posted total is
     * count() * 9 bytes, and each read's progress is offset by the bytes of the lists read before
     * it. Example: if list 0 returned 4 records, list 1 progress starts at 36.
     */
    private suspend fun syncDeviceStudyProgress(
        cardPackId: Long,
        cardPackInfoInDevice: CmdQueryCardPackInfo.Result
    ) {
        val deviceProgressSize: Int = cardPackInfoInDevice.count() * 9 * 1
        var msg = SyncMessage()
        msg.setType(2)
        msg.setMessage("设备卡包学习进度同步中...")
        msg.setProgress(deviceProgressSize)
        syncMessages.post(msg)

        val bleManager: BleManager = BleManager.getInstance()
        //从设备中读取学习状态
        val res =
            bleManager.requestStudyProgress(cardPackId, 0) { received, _ ->
                val progressMessage = SyncMessage()
                progressMessage.setType(3)
                progressMessage.setState(received)
                syncMessages.post(progressMessage)
            }
        val res2 = bleManager.requestStudyProgress(
            cardPackId,
            1
        ) { received, _ ->
            val progressMessage = SyncMessage()
            progressMessage.setType(3)
            progressMessage.setState(res.size * 9 + received)
            syncMessages.post(progressMessage)
        }
        val res3 = bleManager.requestStudyProgress(
            cardPackId,
            2
        ) { received, _ ->
            val progressMessage = SyncMessage()
            progressMessage.setType(3)
            progressMessage.setState((res.size + res2.size) * 9 + received)
            syncMessages.post(progressMessage)
        }
        // Scanning is restarted once all three reads are done, before the server upload.
        BleManager.getInstance().startScan()
        //上传学习状态
        val cardStudyProgressStateForDevice = CardStudyStateForDevice(
            cardPackId,
            cardPackInfoInDevice.version(),
            res,
            res2,
            res3
        )
        acceptStudyStatus(cardStudyProgressStateForDevice)
    }

    /**
     * Sends the resource index file and then the image file to the device, each through the same
     * steps. Each file is downloaded from the server URL, checked for existence, announced to the
     * device with its packet count, sent, and then deleted locally. A command result of 0 or 2
     * deletes the file and throws, with a storage message for 2; null or any other value
     * continues.
     */
    private suspend fun syncCardPackResources(cardPackId: Long, cardPackVersion: Int) {
        //查询当前设备的资源状态
        val resourceInfo =
            QueryCardPackResourceStateCommand(cardPackId).result()
        // A device that reports no index starts from 0.
        val lastIndex: Int = if (resourceInfo.hasIndex()) resourceInfo.lastIndex() else 0

        val cardPackResourceFileInfo = fetchCardPackResourceInfo(
            cardPackId, cardPackVersion,
            lastIndex
        )
        // Both URLs must be present before anything is downloaded, so an incomplete reply fails
        // before any device command.
        if (cardPackResourceFileInfo.indexDataUrl.isNullOrEmpty()
            || cardPackResourceFileInfo.imgDataUrl.isNullOrEmpty()
        ) {
            throw BusinessException("80001","卡包图片资源异常")
        }

        //1. 同步资源索引
        var msg = SyncMessage()
        msg.setType(1)
        msg.setMessage("开始下载资源索引文件")
        syncMessages.post(msg)
        val cardResourceIndexFile = downloadCardPackFileUrl(
            cardPackId,
            cardPackVersion, cardPackResourceFileInfo.indexDataUrl, 1
        )
        val indexFile = File(cardResourceIndexFile)
        if (!indexFile.exists()) {
            throw BusinessException("80001","卡包资源下标文件不存在")
        }
        val rt2 = calculatePacketCount(
            BleManager.getInstance().getConnectInfo()
                .mtu, indexFile.length()
        )
        val res: Int? =
            SyncCardPackIndexCommand(cardPackId, rt2).result()
        // Only 0 and 2 count as failures. The file is deleted before throwing because the send
        // below will not run.
        if (res == 0 || res == 2) {
            deleteFileAsync(indexFile)
            throw BusinessException("80001",
                if (res == 0) "同步卡包索引资源失败" else "存储空间不足"
            )
        }
        msg = SyncMessage()
        msg.setType(1)
        msg.setMessage("开始同步资源索引文件")
        syncMessages.post(msg)

        BleManager.getInstance().sendFileExt(cardResourceIndexFile) { progress, _ ->
            val progressMessage = SyncMessage()
            progressMessage.setType(3)
            progressMessage.setState(progress)
            syncMessages.post(progressMessage)
        }
        deleteFileAsync(indexFile)

        //2. 同步图片资源
        msg = SyncMessage()
        msg.setType(1)
        msg.setMessage("开始下载资源文件")
        syncMessages.post(msg)
        val cardResource = downloadCardPackFileUrl(
            cardPackId,
            cardPackVersion, cardPackResourceFileInfo.imgDataUrl, 2
        )
        val imgFile = File(cardResource)
        if (!imgFile.exists()) {
            throw BusinessException("80001","卡包资源图片文件不存在")
        }
        // The MTU is read again here rather than reused from the index step.
        val rt3 = calculatePacketCount(
            BleManager.getInstance().getConnectInfo()
                .mtu, imgFile.length()
        )

        val res2: Int? =
            SyncCardPackImageCommand(cardPackId, rt3).result()
        if (res2 == 0 || res2 == 2) {
            deleteFileAsync(imgFile)
            throw BusinessException("80001",
                if (res2 == 0) "同步卡包资源失败" else "存储空间不足"
            )
        }
        msg = SyncMessage()
        msg.setType(1)
        msg.setMessage("开始同步资源文件")
        syncMessages.post(msg)

        BleManager.getInstance().sendFileExt(cardResource) { progress, _ ->
            val progressMessage = SyncMessage()
            progressMessage.setType(3)
            progressMessage.setState(progress)
            syncMessages.post(progressMessage)
        }

        // The image file is removed only after a send that did not throw.
        deleteFileAsync(imgFile)
    }


}
