/*
 * Handles replies to the study-list query command for one card pack: a send failure or a timeout
 * resets the view model's sync state and logs an error, while progress only logs a debug message.
 */
package app.cardpack

import e9.Command
import exception.BleException
import util.logDebug
import util.logError

class StudyListCallback(
    private val cardPackId: Int,
    private val vm: CardPackVM,
) : Command.Listener {
    override fun onEvent(command: Command?, error: BleException?) {
        vm.resetSyncState()
        logError("查询卡包的学习列表($cardPackId)命令发送失败", "CardPackVM")
    }

    override fun onTimeout(command: Command?) {
        vm.resetSyncState()
        logError("查询卡包的学习列表($cardPackId)命令响应超时", "CardPackVM")
    }

    override fun onProgress(command: Command?, current: Int, total: Int, data: ByteArray?) = logDebug("查询卡包的学习列表($cardPackId)命令发送成功", "CardPackVM")
}
