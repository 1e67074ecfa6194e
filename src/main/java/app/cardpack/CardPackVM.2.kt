package app.cardpack

import app.ble.BleException
import app.ble.BleManager
import e9.Command
import app.device.command.StudyTaskCommand
import app.download.toResult
import app.network.ApiResponseConverter
import app.progress.ProgressInfo
import app.rxhttp.RequestBuilder
import app.util3.HttpRequestDsl
import app.util3.logDebug
import app.util3.logError
import bh.J0
import com.cyvoro.miaocard.bean.card.CardPackStudyPlanProgress
import com.cyvoro.miaocard.bean.card.CardStudyStateForDevice
import com.cyvoro.miaocard.ble.manager.BleConnectManager
import com.cyvoro.miaocard.ble.manager.SyncDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardPackVM {

    /**
     * Listener for the study-progress packet at this index. A failed send or a timeout stops the
     * whole sync, while progress is only logged.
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
            e: BleException?
        ) {
            viewModel.stopSync()
            logError("准备发送学习进度($index)发送失败", "CardPackVM")
        }

        override fun onTimeout(command: Command?) { // 响应超时了
            viewModel.stopSync()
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


    private class SendLearnPlanRequest(
        private val cardPackId: Long,
        private val vm: CardPackVM,
        private val isNeedDownCardPackFile: Boolean

    ) : Function1<HttpRequestDsl, Unit> {

        override fun invoke(request: HttpRequestDsl) {
            request.requestBlock = {
                //1.获取学习计划
                val state = RequestBuilder.queryBuilder("cardPack/study/progress")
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
                        // A false result ends the sync. Otherwise the next step is either fetching
                        // the card pack file with this command's taskId and count, or finishing.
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
            request.onStart = {
                vm.progressState.update(ProgressInfo().apply {
                    // Type 1 carries only a message, with no counts.
                    type = 1
                    message = "同步学习计划..."
                })
            }
            request.onError = {
                vm.stopSync()
            }
            // A failed request is never repeated; onError stops the sync instead.
            request.retryCount = 0
        }
    }


    private class StudyPlanProgressType : ApiResponseConverter<CardPackStudyPlanProgress>()

    /**
     * 卡的学习状态集合类型
     */
    private class CardStudyStateType : ApiResponseConverter<CardStudyStateForDevice>()

    private class SyncStudyProgressRequest(
        private val cardPackId: Long,
        private val version: Int,
        private val vm : CardPackVM
    ) : Function1<HttpRequestDsl, Unit> {

        override fun invoke(request: HttpRequestDsl) {
            request.requestBlock = {
                //1.获取卡包学习进度信息
                val studyStateForDevice = RequestBuilder.queryBuilder("cardPack/latest/studyStatus/list")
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
                    // A null or empty list is replaced by 9 zero bytes, so each of the three lists
                    // always counts at least one packet and always has its entry in cardStateMap.
                    forgetEncodeData = ByteArray(9)
                }
                sumCount += forgetEncodeData.size.let { size ->
                    if (size % mtu == 0) {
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
                    // Type 2 also carries current and total, here counted in packets.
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
            request.onStart = {
                vm.progressState.update(ProgressInfo().apply {
                    type = 1
                    message = "卡包学习进度加载中..."
                })
            }
            request.onError = {
                vm.stopSync()
            }
            // A failed request is never repeated; onError stops the sync instead.
            request.retryCount = 0
        }
    }

}
