/*
 * Suspend wrappers that turn callback-driven Bluetooth commands into coroutines. Each one sets a
 * listener and/or parser on a command, queues it with BleManager.addCommand, and resumes its
 * continuation at most once, guarded by isActive, on the first success, failure or timeout.
 * Transfers run in two phases: a request command asks the device to get ready, and only when its
 * parser reports readiness does a write or receive stream start, whose SyncCallback or
 * FileTransferCallback then resumes the coroutine. Study progress data received from the device is
 * joined in pack order and decoded as 9-byte records.
 */
package ob

import c9.BleManager
import com.cyvoro.miaocard.bean.card.CardStudyStateInfo
import com.cyvoro.miaocard.ble.manager.BleCommands
import app.device.command.CardPackFileRequest
import app.device.command.StudyProgressRequest
import app.device.command.StudyProgressSendRequest
import e9.Command
import e9.ResponseCommand
import exception.BleTimeoutException
import exception.CommandFailure
import exception.ProtocolException
import callback.FileTransferCallback
import callback.ResultCallback
import callback.SyncCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.util.ByteUtils
import app.device.command.ContinuationCallback
import com.clj.fastble.exception.BleException
import okhttp3.internal.and
import app.error.BusinessException
import java.util.TreeMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 发送命令扩展函数. 并且无返回值的 , 通过发送成功或异常终止协程.
 */
suspend fun Command.send() = suspendCancellableCoroutine<Unit> { cont ->
    listener = object : Command.Listener {
        // A send failure resumes with CommandFailure wrapping the BleException; if c is null, the
        // message starts with the text "null" because a nullable String is concatenated.
        override fun onEvent(c: Command?, error: BleException?) {
            // The isActive guard matters because resuming a continuation that is already resumed
            // throws IllegalStateException, and several callbacks may fire for one command.
            if (cont.isActive) {
                cont.resumeWithException(CommandFailure(c?.cmdDetail + "命令发送失败", error))
            }
        }

        override fun onTimeout(c: Command?) {
            if (cont.isActive) {
                cont.resumeWithException(BleTimeoutException(c?.cmdDetail + "命令响应超时"))
            }
        }

        // Only for commands with needsReply false is the first progress event treated as success;
        // commands that need a reply are resumed here only through onEvent or onTimeout.
        override fun onProgress(c: Command?, progress: Int, size: Int, resp: ByteArray?) {
            if (!this@send.needsReply && cont.isActive) {
                cont.resume(Unit)
            }
        }
    }
    // The listener is assigned before queuing so the command already carries it when BleManager
    // processes it.
    BleManager.getInstance().addCommand(this)
}


/**
 * 发送命令扩展函数. 并且有返回值的 , 获取返回值/通知事件/异常终止协程.
 */
suspend fun <T : Any> ResponseCommand<T>.result() = suspendCancellableCoroutine<T> { cont ->
    listener = ContinuationCallback(cont)
    // The typed result arrives through the parser, while send errors and timeouts arrive through
    // the ContinuationCallback listener.
    parser = object : ResultCallback<T> {
        override fun onResult(result: T) {
            if (cont.isCancelled) {
                return
            }
            if (cont.isActive) {
                cont.resume(result)
            }
        }
    }
    BleManager.getInstance().addCommand(this)
}

/**
 * 同步卡包文件扩展函数. 需要自行通过抛出的异常处理错误.
 */
suspend fun BleManager.sendCardPackFile(cardPackId: Long, packCount: Int, filePath: String, onProgressListener: (current: Int, size: Int) -> Unit) = suspendCancellableCoroutine<Unit> { cont ->
    cont.invokeOnCancellation { cancelFileSend() } // 取消卡包发送
    // In phase one, CardPackFileRequest announces the pack id and pack count, and the parser
    // receives the device's status code.
    val request = CardPackFileRequest(cardPackId, packCount)
    request.listener = ContinuationCallback(cont)
    request.parser = object : ResultCallback<Int?> {
        override fun onResult(result: Int?) {
            // A code of 0 starts the file stream, and syncCardPackFile then owns the resumption. A
            // code of 1 means the device is out of storage. A null code or any other code becomes
            // a generic error, and both errors use code "80001".
            when (result) {
                0 -> {//通知成功,开始发送文件
                    syncCardPackFile(this@sendCardPackFile, filePath, cont, onProgressListener)
                }
                1 -> {//设备存储空间不足
                    cont.resumeWithException(BusinessException("80001", "设备存储空间不足"))
                }
                else -> {//其他异常等等
                    cont.resumeWithException(BusinessException("80001", "准备发送文件命令通知异常"))
                }
            }
        }
    }
    addCommand(request)
}

/**
 * 发送文件扩展函数. 需要自行通过抛出的异常处理错误.
 */
suspend fun BleManager.sendFileExt(filePath: String, onProgressListener: (current: Int, size: Int) -> Unit) = suspendCancellableCoroutine<Unit> { cont ->
    cont.invokeOnCancellation { cancelFileSend() }
    // Skips the preparation request and streams the file directly, using the same completion rules
    // as the second phase of sendCardPackFile.
    syncCardPackFile(this, filePath, cont, onProgressListener)
}

/**
 * 请求学习进度扩展函数. 需要自行通过抛出的异常处理错误.
 */
suspend fun BleManager.requestStudyProgress(cardPackId: Long, state: Int, onProgressListener: (current: Int, size: Int) -> Unit) = suspendCancellableCoroutine<List<CardStudyStateInfo>> { cont ->
    cont.invokeOnCancellation {
        BleCommands.closeBleDevice()
    }
    // The receive handler is registered through sendFile before StudyProgressRequest is queued, so
    // the requested data has a callback when it comes back.
    sendFile(null, state, object : FileTransferCallback {
        override fun onProgress(currentPack: Int, packCount: Int, packMap: TreeMap<Int, ByteArray>?) {
            // With a single pack, progress and max are both that pack's size, so the report always
            // shows completion.
            if (packCount == 1) {//只有一包的时候，直接回调长度
                if (packMap != null && packMap.isNotEmpty()) {
                    val progress: Int = packMap.lastEntry()?.value?.size ?: 0
                    val max: Int = packMap.lastEntry()?.value?.size ?: 0
                    onProgressListener.invoke(progress, max)
                }
            } else {
                // Each full pack is counted as mtu - 9 bytes. For example, with mtu 185 and
                // packCount 4, max is 704 and pack 2 reports 352. At the last pack, if its stored
                // entry holds 100 bytes, progress is 3*176+100 = 628, so the final value can stay
                // below max.
                val progress = if (currentPack < packCount) {
                    currentPack * (this@requestStudyProgress.mtu - 9)
                } else {//当最后一包的时候
                    (currentPack - 1) * (this@requestStudyProgress.mtu - 9) + (packMap?.lastEntry()?.value?.size
                            ?: 0)
                }
                val max = packCount * (this@requestStudyProgress.mtu - 9)
                onProgressListener.invoke(progress, max)
            }
        }

        override fun onData(sortPackMap: TreeMap<Int, ByteArray>?) {
            // Decoding is launched in a new scope built on the continuation's context, so the
            // callback thread is not blocked. isActive is checked before decoding starts.
            CoroutineScope(cont.context).launch {
                if (cont.isActive) {
                    val stateList = withContext(Dispatchers.Default) { convertStateList(sortPackMap) }
                    cont.resume(stateList)
                }
            }
        }

        // The throwable is discarded, and every receive error maps to the same BusinessException.
        override fun onError(throwable: Throwable?) {
            if (cont.isActive) {
                cont.resumeWithException(BusinessException("80001", "学习进度获取失败"))
            }
        }

        override fun onComplete() {
        }
    })
    val request = StudyProgressRequest(cardPackId, state)
    request.timeout = 10000
    request.listener = ContinuationCallback(cont)
    // A false result fails the request. A true result does nothing here, because the records
    // arrive later through onData.
    request.parser = object : ResultCallback<Boolean> {
        override fun onResult(result: Boolean) {
            if (!result && cont.isActive) {
                cont.resumeWithException(BusinessException("80001", "请求同步学习进度失败"))
            }
        }
    }
    addCommand(request)
}

/**
 * 发送学习进度扩展函数. 需要自行通过抛出的异常处理错误.
 */
suspend fun BleManager.sendStudyProgress(cardPackId: Long, state: Int, studyData: ByteArray, studyListCount: Int, onProgressListener: (current: Int, size: Int) -> Unit) = suspendCancellableCoroutine<Unit> { cont ->
    cont.invokeOnCancellation { BleCommands.closeGatt() } // 取消 发送学习状态到设备
    // StudyProgressSendRequest announces the record count first. Only a true parser result starts
    // writing studyData, and a false result fails with "80001".
    val request = StudyProgressSendRequest(cardPackId, state, studyListCount)
    request.timeout = 10000
    request.listener = ContinuationCallback(cont)
    request.parser = object : ResultCallback<Boolean> {
        override fun onResult(result: Boolean) {
            if (result) {
                // 准备成功，开始传输数据
                this@sendStudyProgress.write(studyData, null, state, object : SyncCallback {
                    // Raw pack numbers are forwarded here, unlike the byte estimates used by
                    // requestStudyProgress.
                    override fun onProgress(currentPack: Int, packCount: Int) {
                        onProgressListener.invoke(currentPack, packCount)
                    }

                    override fun onSuccess() {
                        if (cont.isActive) {
                            // 学习进度同步成功
                            cont.resume(Unit)
                        }
                    }

                    override fun onFailure(t: Throwable?) {
                        if (cont.isActive) {
                            // 学习进度同步失败
                            cont.resumeWithException(BusinessException("80001", "学习进度同步失败"))
                        }
                    }

                    override fun onCancel() {
                    }
                })
            } else {
                if (cont.isActive) {
                    cont.resumeWithException(BusinessException("80001", "同步学习状态到设备失败"))
                }
            }
        }
    }
    addCommand(request)
}

/**
 * 将设备返回的分包数据解析为学习状态列表, 每 9 个字节为一条记录.
 */
private suspend fun convertStateList(map: TreeMap<Int, ByteArray>?): List<CardStudyStateInfo> = withContext(Dispatchers.Default) {
    val result: MutableList<CardStudyStateInfo> = ArrayList()
    if (!map.isNullOrEmpty()) {
        // A single 9-byte packet whose first two bytes (the card id) are both zero stands for "no
        // records" and yields an empty list.
        if (map.size == 1) {
            val value = map[map.firstKey()]
            if (value != null && value.size == 9 && value[0].toInt() == 0 && value[1].toInt() == 0) {
                return@withContext emptyList<CardStudyStateInfo>()
            }
        }
        // Packs are concatenated in TreeMap key order, so out-of-order arrival is reassembled by
        // pack index.
        var dataSize = 0
        for (value in map.values) {
            dataSize += value.size
        }
        val packData = ByteArray(dataSize)
        var offset = 0
        for (value in map.values) {
            value.apply {
                System.arraycopy(this, 0, packData, offset, size)
                offset += size
            }
        }
        // The total length must be a whole number of 9-byte records; otherwise ProtocolException
        // is thrown.
        if (offset % 9 != 0) {
            throw ProtocolException()
        }
        val listSize: Int = offset / 9
        for (i in 0 until listSize) {
            // Record layout: bytes 0-1 hold the card id, bytes 2-3 hold the big-endian year, then
            // month, day, hour and minute take one byte each, and byte 8 holds the study state.
            val j = i * 9
            val cardId = ByteUtils.toShort(byteArrayOf(packData[j], packData[j + 1]))
            val yearBytes = byteArrayOf(packData[j + 2], packData[j + 3])
            // Masking with 255 prevents sign extension. For example, bytes 0x01 and 0x80 give
            // 256+128 = 384, whereas without the mask 0x80 would read as -128.
            val year: Int = ((yearBytes[0] and 255) shl 8) or (yearBytes[1] and 255)
            // These single bytes are read as signed values, which is enough for values below 128.
            val month: Int = packData[j + 4].toInt()
            val day: Int = packData[j + 5].toInt()
            val hour: Int = packData[j + 6].toInt()
            val minute: Int = packData[j + 7].toInt()
            val studyState: Int = packData[j + 8].toInt()
            // The fields are zero-padded into a 12-character string. For example, year 384, month
            // 1, day 2, hour 3 and minute 4 give "038401020304".
            val date = String.format("%04d%02d%02d%02d%02d", year, month, day, hour, minute)
            val info = CardStudyStateInfo(cardId, studyState, date)
            result.add(info)
        }
    }
    result
}

/**
 * 通过蓝牙同步文件, 完成或失败时恢复协程.
 */
private fun syncCardPackFile(bleManager: BleManager, source: String, cont: CancellableContinuation<Unit>, onProgressListener: (current: Int, size: Int) -> Unit) {
    // Streams the file at the given path, forwards pack progress as it comes, and maps any failure
    // to "80001" without keeping the throwable.
    bleManager.write(source, null, object : SyncCallback {
        override fun onProgress(currentPack: Int, packCount: Int) {
            onProgressListener.invoke(currentPack, packCount)
        }

        override fun onSuccess() {
            if (cont.isActive) {
                // 同步文件成功
                cont.resume(Unit)
            }
        }

        override fun onFailure(throwable: Throwable?) {
            if (cont.isActive) {
                // 同步文件失败
                cont.resumeWithException(BusinessException("80001", "同步卡包文件失败"))
            }
        }

        override fun onCancel() {
        }
    })
}

/**
 * 发送有返回值的命令并等待解析结果, 由调用方转换为命令的结果类型.
 */
suspend fun <T : Any> awaitCallbackResult(command: ResponseCommand<T>): Any = command.result()
