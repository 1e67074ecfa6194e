package task

import androidx.lifecycle.c0_2
import app.base.BaseViewModel
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.task.TaskInfo
import app.common.CommonVM
import app.download.FlowBuilders
import download.loadScoped
import app.error.BusinessException
import event.EventHolder
import eventbus.EventViewModel
import kotlinx.coroutines.Job
import app.network.ApiResponseConverter
import app.event2.GlobalEvent
import app.push.PushManager
import app.rxhttp.RequestBuilder
import state.LoadStateEvent2
import app.storage2.MessageReadStore
import util.ErrorCodes
import util.rxHttpRequest

class MyTaskVM : BaseViewModel() {

    private var loadJob: Job? = null
    private var acceptJob: Job? = null

    val loadState = c0_2<LoadStateEvent2<*>>()
    val taskPage = c0_2<ApiPagerResponse<TaskInfo>>()
    val acceptedTaskCount = c0_2<Int>()
    val acceptResult = c0_2<Boolean>()

    private var pageNum = 1

    fun loadTaskList(status: Int, isRefresh: Boolean? = null) {
        // Cancelling the previous load keeps a slower, older request from overwriting the page or
        // advancing pageNum after a newer one starts.
        loadJob?.cancel()
        loadJob = rxHttpRequest {

            retryCount = 0

            requestBlock = {
                val toAcceptedTaskCountSync = if (isRefresh != false) {
                    // Both null and true count as a refresh. Only an explicit false continues from
                    // the current pageNum.
                    pageNum = 1
                    // Started here but awaited later, so the count, read and list requests run at
                    // the same time.
                    toAcceptedTaskCountRequest().loadScoped(this)
                } else {
                    null
                }

                val readTaskMsgSync = if (status == 0 || status == 1) {
                    // Only statuses 0 and 1 also mark all task messages read during the load.
                    FlowBuilders.toLoader(
                        RequestBuilder.postJson("userTask/oneKeyRead"),
                        ReadTaskMsgResultType(),
                    ).loadScoped(this)
                } else {
                    null
                }
                val http = RequestBuilder.postJson("userTask/appPageList")
                    .addField("pageNum", pageNum)
                    .addField("pageSize", 20)

                if (status > 0) {
                    // Status 0 sends no status field, so the list is not filtered.
                    http.addField("status", status)
                }

                val taskSync = FlowBuilders.toLoader(
                    http,
                    TaskPageResultType(),
                ).loadScoped(this)

                acceptedTaskCount.q(toAcceptedTaskCountSync?.await())
                taskPage.q(taskSync.await())

                if (null != readTaskMsgSync) {
                    // The unread count and badge are cleared once the read request completes,
                    // whatever value it returns.
                    CommonVM.refreshCache()
                    readTaskMsgSync.await().also {
                        MessageReadStore.updateUnreadCount(1, 0)
                        PushManager.setBadgeNumber(0)
                    }

                }

                // An empty first page is reported to onError with the code "99999"
                if (isRefresh != false) {
                    // Reads back the page posted just above. A null page does not count as empty.
                    val list = taskPage.f()?.isEmpty()
                    if (true == list) {
                        throw BusinessException("99999")
                    }
                }
                pageNum++
            }

            onStart = {
                loadState.q(LoadStateEvent2.success<Any>().apply { this.isRefresh = isRefresh })
            }

            onFinish = {
                loadState.q(LoadStateEvent2.loading<Any>().apply { this.isRefresh = isRefresh })
            }

            onError = {
                val errorCode = ErrorCodes.code(it)
                if (errorCode.toString() == "99999") {
                    // Only the "99999" code thrown for an empty first page shows the empty state.
                    // Every other failure shows the error state.
                    loadState.q(LoadStateEvent2.empty<Any>().apply { this.isRefresh = isRefresh })
                } else {
                    loadState.q(LoadStateEvent2.error<Any>().apply { this.isRefresh = isRefresh })
                }
            }
        }
    }

    fun requestToAcceptedTaskCount() {
        rxHttpRequest {

            retryCount = 0

            requestBlock = {
                val loader = toAcceptedTaskCountRequest()
                loader.load()
            }
        }
    }

    class AcceptedTaskCountType : ApiResponseConverter<Int>()
    class ReadTaskMsgResultType : ApiResponseConverter<Boolean>()
    class TaskPageResultType : ApiResponseConverter<ApiPagerResponse<TaskInfo>>()

    private fun toAcceptedTaskCountRequest() = FlowBuilders.toLoader(
        RequestBuilder.get("userTask/getToBeAcceptedNum"),
        AcceptedTaskCountType(),
    )

    class ReadAllTaskMsgResultType : ApiResponseConverter<Boolean>()

    fun setAllTaskMsgRead() {
        rxHttpRequest {
            retryCount = 0

            requestBlock = {
                FlowBuilders.toLoader(
                    RequestBuilder.postJson("userTask/oneKeyRead"),
                    ReadAllTaskMsgResultType(),
                ).load().also {
                    // Unlike the load path, the unread count is cleared only when the server
                    // returns true.
                    if (it) {
                        MessageReadStore.updateUnreadCount(
                            1,
                            0,
                        )
                    }
                }
            }
        }
    }

    class AcceptTaskResultType : ApiResponseConverter<Boolean>()
    fun acceptTask(taskId: Long) {
        /**
         * A repeated accept cancels the one still running.
         */
        acceptJob?.cancel()
        acceptJob = rxHttpRequest {

            // The accept request is retried once.
            retryCount = 1

            requestBlock = {

                val acceptFlow = FlowBuilders.toLoader(
                    RequestBuilder.postForm("userTask/acceptTask")
                        .addQuery("id", taskId),
                    AcceptTaskResultType(),
                ).load()

                acceptResult.q(acceptFlow)

                if (acceptFlow) {
                    // The event key joins two class names. Subscribers must build the same string
                    // to receive it.
                    EventHolder.holder.get(EventViewModel::class.java)
                        .postEvent(
                            "${GlobalEvent::class.java.name}_${CardPackageInfo::class.java.name}",
                            GlobalEvent(
                                1,
                                "",
                                null,
                            ),
                            0L,
                        )
                }
            }
        }
    }
}
