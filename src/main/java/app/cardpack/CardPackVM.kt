package app.cardpack

import app.ble.BleManager
import com.cyvoro.miaocard.ble.manager.SyncDataHelper
import com.cyvoro.miaocard.bean.card.CardStudyStateInfo
import common.logDebug
import download.async
import download.flowOf
import app.rxhttp.RequestBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ProgressInfo
import parser.ResultParser
import protocol.ProtocolException
import app.util.ByteUtils

class CardPackVM {

    private suspend fun convertStateList(): List<CardStudyStateInfo> = withContext(Dispatchers.IO) {
        val studyStateList = arrayListOf<CardStudyStateInfo>()
        val receivedPacketIndexData = SyncDataHelper.getInstance().receivedPackets
        // Null or empty packet data yields an empty list.
        if (receivedPacketIndexData?.isEmpty() == false) {
            if (receivedPacketIndexData.size == 1) {
                val firstKey = receivedPacketIndexData.firstKey()
                receivedPacketIndexData[firstKey]?.let {
                    // A single 9-byte packet whose first two bytes are zero is read as "no
                    // records", so an empty list is returned instead of one record with index 0.
                    if (it.size == 9 && it[0].toInt() == 0 && it[1].toInt() == 0) {
                        return@withContext emptyList()
                    }
                }
            }
            var totalLength = 0
            receivedPacketIndexData.values.forEach {
                totalLength += it.size
            }
            val completeData = ByteArray(totalLength)
            var offset = 0
            // Packets are joined in the map's iteration order, so a record may span two packets
            // and still decode correctly.
            receivedPacketIndexData.values.forEach { dataPackets ->
                System.arraycopy(dataPackets, 0, completeData, offset, dataPackets.size)
                offset += dataPackets.size
            }
            // 解析数据
            if (totalLength % 9 != 0) {
                // Each record is 9 bytes: a 2-byte word index, a 2-byte year, then month, day,
                // hour, minute and state, one byte each.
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
                // For example, 2024, 3, 5, 9 and 7 give "202403050907".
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
        // The lists are fetched in a fixed chain: forget (0) asks for 1, remember (1) asks for 2,
        // and conversant (2) ends with a device query. Any other state does nothing.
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


    private fun deleteFile(cardPackId: Long, cardPackVersion: Int) {
        val zipFile = callGetCardPackFile(cardPackId, cardPackVersion)
        if (zipFile.exists()) {
            zipFile.delete()
        }
    }

    private suspend fun downCardPack(cardPackId: Long, cardPackVersion: Int) {
        rxHttpRequest {
            setRequestBlock {
                // Any earlier file is removed so the download starts from an empty target.
                val file = callGetCardPackFile(cardPackId, cardPackVersion)
                if (file.exists()) {
                    file.delete()
                }
                // 下载文件
                val result = RequestBuilder.queryBuilder("cardPack/downloadFile")
                    .addParam2("cardPackId", cardPackId)
                    .addParam2("version", cardPackVersion)
                    .flowOf(file.absolutePath) { collector ->
                        withContext(Dispatchers.Main) {
                            progressState.value = ProgressInfo().apply {
                                // The first progress update reports status 2, and every update
                                // after that, while status is 2 or 3, reports 3.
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
                val cardPackFile = File(result)
                if (cardPackFile.exists()) {
                    progressState.value = ProgressInfo().apply {
                        status = 1
                        message = "准备开始同步卡包资源"
                    }
                    val cardPackPath = cardPackFile.absolutePath
                    val connectionState = BleManager.getInstance().connectionState
                    // Without a BLE connection the packet size can't be known, so this counts as a
                    // download failure.
                    if (connectionState == null) {
                        handleDownloadFailure()
                        return@setRequestBlock
                    }
                    val MTU = connectionState.mtu
                    // The payload per packet is the MTU minus 9, with the MTU taken as at least
                    // 20. For example, MTU 185 gives 176 bytes, so a 1000-byte file needs 6
                    // packets, the last one holding 120 bytes.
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
                RequestBuilder.queryBuilder("cardPack/latestVersion")
                    .addParam2("cardPackId", cardPackId)
                    .async(object : ResultParser<Int>() {})
                    .load().run {
                        // Only a local version older than the server's triggers a sync. An equal
                        // or newer version is marked up to date.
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
            // No retries are made, so any error goes straight to the failure handler.
            setRetryCount(0)
        }
    }
}
