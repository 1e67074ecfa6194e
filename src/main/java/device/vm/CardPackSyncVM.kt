/*
 * Drives a card-pack sync to a device over BLE, one queued command after another, and reports each
 * stage through the observable status. syncCardPack first asks whether the pack already exists. If
 * it does not, the chain sends the title and then the study task, with each step started only from
 * the previous step's parser. File-transfer progress, failure and the final result come back
 * through the FileTransferCallback2 methods. Those methods rewrite the same status, which carries
 * state 1 while querying, 2 or 3 during transfer and 4 at the end. sendCardPackSync is a separate
 * path that requests study progress and hands the receive step to SyncDataHelper.
 */
package device.vm

import app.base.BaseViewModel
import c9.BleManager
import app.ble.BleSender
import app.device.command.StudyProgressRequest
import app.device.command.StudyTaskCommand
import app.device.command.SyncBookTitleCommand
import app.device.command.QueryCardPackExistCommand
import e9.Command
import com.clj.fastble.exception.BleException
import log.BleLogger
import app.livedata.ObservableState
import callback.FileTransferCallback2
import com.cyvoro.miaocard.ble.manager.SyncDataHelper

class CardPackSyncVM : BaseViewModel(), FileTransferCallback2 {
    /**
     * Listener that only logs, appending a failure, timeout or success suffix to the request's
     * cmdDetail, so errors on the progress request never reach the status.
     */
    class LogCallback(private val request: StudyProgressRequest) : Command.Listener{
        override fun onEvent(command: Command?, error: BleException?) {
            BleLogger.log("devTag",request.cmdDetail + "发送失败")
        }

        override fun onTimeout(command: Command?) {
            BleLogger.log("devTag",request.cmdDetail + "响应超时")
        }

        override fun onResponse(command: Command?, data: ByteArray?) {
            super.onResponse(command, data)
        }

        override fun onProgress(command: Command?, progress: Int, total: Int, sendData: ByteArray?) {
            BleLogger.log("devTag",request.cmdDetail + "发送成功")
        }
    }

    /**
     * Single UI-facing state. Each update replaces the whole BleSender value rather than mutating
     * it, so observers see every stage.
     */
    val status = ObservableState<BleSender>();

    /**
     * Starts receiving synced data only when the device's parsed reply is a success. The same
     * hasUploadWriteCnt goes both into the request and to SyncDataHelper.startReceiveData.
     */
    fun sendCardPackSync(cardPackId: Long, hasUploadWriteCnt: Int){
        var request = StudyProgressRequest(cardPackId, hasUploadWriteCnt);
        request.setListener(LogCallback(request));
        request.setParser{ success ->
            if (success) {
                SyncDataHelper.getInstance().startReceiveData(hasUploadWriteCnt)
            }
        }
        BleManager.getInstance().addCommand(request)
    }

    fun sendCardPackData(cardPackId: Long){
        // Second step of the chain, reached only after the title command succeeds. A failure at
        // send, timeout or parse time turns into the default failure message.
        val request = StudyTaskCommand(cardPackId, 2, 160, 20, 0);
        request.setListener(object : Command.Listener{
            override fun onEvent(command: Command?, error: BleException?) {
                showMessage();
            }

            override fun onTimeout(command: Command?) {
                super.onTimeout(command)
                showMessage();
            }

            override fun onResponse(command: Command?, data: ByteArray?) {
                super.onResponse(command, data)
            }

            override fun onProgress(command: Command?, progress: Int, total: Int, sendData: ByteArray?) {
            }
        })
        request.setParser{ success ->
            if (!success) {
                showMessage();
            } else {
                onBookProgress(cardPackId);
            }
        }
        BleManager.getInstance().addCommand(request)
    }

    fun sendCardPackByName(cardPackId: Long, cardPackName: String){
        var request = SyncBookTitleCommand(cardPackId, cardPackName);
        request.setListener(object : Command.Listener{
            override fun onEvent(command: Command?, error: BleException?) {
                showMessage();
            }

            override fun onTimeout(command: Command?) {
                super.onTimeout(command)
                showMessage();
            }

            override fun onResponse(command: Command?, data: ByteArray?) {
                super.onResponse(command, data)
            }

            override fun onProgress(command: Command?, progress: Int, total: Int, sendData: ByteArray?) {
            }
        })
        // The next step uses request.bookId, not the cardPackId argument, so whatever the command
        // stores as bookId decides which pack's data is sent.
        request.setParser{ success ->
            if (success) {
                sendCardPackData(request.bookId)
            } else {
                showMessage()
            }
        }
        BleManager.getInstance().addCommand(request)
    }

    /**
     * End of the chain after the study task succeeds; it has no body, so nothing updates status
     * here.
     */
    fun onBookProgress(cardPackId: Long) {

    }

    fun syncCardPack(cardPackId: Long, cardPackName: String){
        // Registers this object for file-transfer callbacks before any command is queued.
        // onCleared later unregisters it.
        BleManager.getInstance().setFileTransferCallback(this)
        status.value = BleSender().apply {
            state = 1
            message = "数据同步中..."
        }
        var request = QueryCardPackExistCommand(cardPackId, cardPackName);
        request.setListener(object : Command.Listener{
            override fun onEvent(command: Command?, error: BleException?) {
                showMessage();
            }

            override fun onTimeout(command: Command?) {
                showMessage();
            }

            override fun onResponse(command: Command?, data: ByteArray?) {
                super.onResponse(command, data)
            }

            override fun onProgress(command: Command?, progress: Int, total: Int, sendData: ByteArray?) {
            }
        })
        // The parser's boolean means the pack is already present. That case stops the chain with a
        // message, and anything else moves on to sending the title.
        request.setParser{ isExist ->
            if (isExist) {
                showMessage("卡包已存在");
            } else {
                sendCardPackByName(cardPackId, cardPackName);
            }
        }
        BleManager.getInstance().addCommand(request)
    }

    override fun onFailed() {
        showMessage()
    }

    // 首次进度使用状态 2，之后的进度使用状态 3
    override fun onProgress(current: Int, total: Int) {
        // For example, while status holds state 1 from syncCardPack, onProgress(10, 100) sets
        // state 2. The next call, onProgress(20, 100), sees 2 and sets state 3, and every later
        // call stays at 3.
        if (status.value?.state != 2 &&  status.value?.state != 3) {
            status.value = BleSender().apply {
                state = 2
                message = "卡包数据同步中..."
                this.current = current
                this.total = total
            }
        } else {
            status.value = BleSender().apply {
                state = 3
                message = "卡包数据同步中..."
                this.current = current
                this.total = total
            }
        }
    }

    /**
     * Default text is the generic sync-failure message. Every failure path above calls this with
     * no argument.
     */
    public fun showMessage(message: String = "同步数据失败") {
        status.value = BleSender.of(message)
    }

    /**
     * Sets the terminal state 4 with the sync-success message.
     */
    override fun onAborted() {
        status.value = BleSender().apply {
            state = 4
            message = "数据同步成功"
        }
    }

    /**
     * Detaches the callback and stops SyncDataHelper, so neither keeps updating this ViewModel
     * after it is gone.
     */
    override fun onCleared() {
        super.onCleared()
        BleManager.getInstance().setFileTransferCallback(null)
        SyncDataHelper.getInstance().stop()
    }

    override fun onStarted() {

    }
}
