/*
 * Backs a task list screen. It loads pages of TaskInfo, the count of tasks waiting to be accepted,
 * marks task messages read and accepts a task. Each public method starts an rxHttpRequest whose
 * requestBlock runs loaders and writes LiveData for observers. loadTaskList and acceptTask cancel
 * their previous job first, so only the latest call of each publishes results. pageNum is shared
 * state across loadTaskList calls: a refresh resets it and each completed page advances it.
 */
package task

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.task.TaskInfo
import app.common.CommonVM
import app.download.FlowBuilders
import app.download.loadScoped
import app.error.BusinessException
import app.event2.holder.EventHolder
import app.event2.viewmodel.EventViewModel
import kotlinx.coroutines.Job
import app.network.ApiResponseConverter
import app.event2.GlobalEvent
import app.push.PushManager
import app.rxhttp.RequestBuilder
import app.state.LoadStateEvent2
import app.storage2.MessageReadStore
import app.util3.getErrCode
import app.util3.rxHttpRequest

class MyTaskVM : BaseViewModel() {

    /**
     * Kept so a new loadTaskList call cancels a load that is still running.
     */
    private var loadJob: Job? = null
    private var acceptJob: Job? = null

    val loadState = MutableLiveData<LoadStateEvent2<*>>()
    val taskPage = MutableLiveData<ApiPagerResponse<TaskInfo>>()
    val acceptedTaskCount = MutableLiveData<Int>()
    val acceptResult = MutableLiveData<Boolean>()

    /**
     * Next page to request. It starts at 1 and is reset on refresh.
     */
    private var pageNum = 1

    /**
     * Only false means load-more; null and true both refresh. A status above 0 filters by status,
     * and 0 sends no status field. Status 0 or 1 also marks task messages read.
     */
    fun loadTaskList(status: Int, isRefresh: Boolean? = null) {
        loadJob?.cancel()
        loadJob = rxHttpRequest {

            loadingType = 0

            requestBlock = {
                val toAcceptedTaskCountSync = if (isRefresh != false) {
                    pageNum = 1
                    // loadScoped starts the count request alongside the page request, and it is
                    // awaited only after all three requests are in flight.
                    toAcceptedTaskCountRequest().loadScoped(this)
                } else {
                    null
                }

                val readTaskMsgSync = if (status == 0 || status == 1) {
                    FlowBuilders.createLoader(
                        RequestBuilder.jsonRequestBuilder("userTask/oneKeyRead"),
                        ReadTaskMsgResultType(),
                    ).loadScoped(this)
                } else {
                    null
                }
                val http = RequestBuilder.jsonRequestBuilder("userTask/appPageList")
                    .addField("pageNum", pageNum)
                    .addField("pageSize", 20)

                if (status > 0) {
                    http.addField("status", status)
                }

                val taskSync = FlowBuilders.createLoader(
                    http,
                    TaskPageResultType(),
                ).loadScoped(this)

                toAcceptedTaskCountSync?.await()?.let { acceptedTaskCount.setValue(it) }
                taskPage.setValue(taskSync.await())

                if (null != readTaskMsgSync) {
                    // This runs after the page is published and before the read result is awaited.
                    CommonVM.refreshCache()
                    readTaskMsgSync.await().also {
                        // The unread count and badge are cleared once oneKeyRead completes,
                        // whether it returned true or false.
                        MessageReadStore.updateUnreadCount(1, 0)
                        PushManager.setBadgeNumber(0)
                    }

                }

                // An empty first page is reported to onError with the code "99999"
                if (isRefresh != false) {
                    // Only on refresh does an empty page throw. For example, an empty first page
                    // throws, the increment below is skipped and pageNum stays 1.
                    val list = taskPage.value?.isEmpty()
                    if (true == list) {
                        throw BusinessException("99999")
                    }
                }
                pageNum++
            }

            onSuccess = {
                loadState.setValue(LoadStateEvent2.success<Any>().apply { this.isRefresh = isRefresh })
            }

            onStart = {
                loadState.setValue(LoadStateEvent2.loading<Any>().apply { this.isRefresh = isRefresh })
            }

            // The "99999" thrown above becomes the empty state and any other error becomes the
            // error state. isRefresh is carried through so observers know which kind of load
            // failed.
            onError = {
                val errorCode = it.getErrCode()
                if (errorCode.toString() == "99999") {
                    loadState.setValue(LoadStateEvent2.empty<Any>().apply { this.isRefresh = isRefresh })
                } else {
                    loadState.setValue(LoadStateEvent2.error<Any>().apply { this.isRefresh = isRefresh })
                }
            }
        }
    }

    /**
     * Refreshes only the count. It keeps no job, so nothing cancels it and it does not cancel
     * loadTaskList.
     */
    fun requestToAcceptedTaskCount() {
        rxHttpRequest {

            loadingType = 0

            requestBlock = {
                val loader = toAcceptedTaskCountRequest()
                acceptedTaskCount.setValue(loader.load())
            }
        }
    }

    class AcceptedTaskCountType : ApiResponseConverter<Int>()
    class ReadTaskMsgResultType : ApiResponseConverter<Boolean>()
    class TaskPageResultType : ApiResponseConverter<ApiPagerResponse<TaskInfo>>()

    /**
     * Each call builds a fresh loader, so the two count requests never share one.
     */
    private fun toAcceptedTaskCountRequest() = FlowBuilders.createLoader(
        RequestBuilder.requestBuilder("userTask/getToBeAcceptedNum"),
        AcceptedTaskCountType(),
    )

    class ReadAllTaskMsgResultType : ApiResponseConverter<Boolean>()

    /**
     * Uses the same endpoint as loadTaskList, but it updates the unread count only when the server
     * returns true and leaves the push badge alone.
     */
    fun setAllTaskMsgRead() {
        rxHttpRequest {
            loadingType = 0

            requestBlock = {
                FlowBuilders.createLoader(
                    RequestBuilder.jsonRequestBuilder("userTask/oneKeyRead"),
                    ReadAllTaskMsgResultType(),
                ).load().also {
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
    /**
     * A repeat call cancels the pending accept. The result is always published, and only a true
     * result posts the event below.
     */
    fun acceptTask(taskId: Long) {
        acceptJob?.cancel()
        acceptJob = rxHttpRequest {

            // Type 1 shows the loading dialog while the accept request runs.
            loadingType = 1

            requestBlock = {

                val acceptFlow = FlowBuilders.createLoader(
                    RequestBuilder.formRequestBuilder("userTask/acceptTask")
                        .addParam("id", taskId),
                    AcceptTaskResultType(),
                ).load()

                acceptResult.setValue(acceptFlow)

                if (acceptFlow) {
                    // Listeners subscribe by this key, built from the GlobalEvent and
                    // CardPackageInfo class names, so both names must match on the receiving side.
                    EventHolder.provider[EventViewModel::class.java]
                        .post(
                            "${GlobalEvent::class.java.name}_${CardPackageInfo::class.java.name}",
                            GlobalEvent<Any?>(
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
