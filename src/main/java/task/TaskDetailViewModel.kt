/*
 * Loads one task's detail: load runs a request built from USER_TASK_DETAIL and the task id inside
 * rxHttpRequest, converts the response with TaskDetailType and posts the result to detailLiveData
 * for the page to observe.
 */
package task

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.constants.ApiPaths
import app.download.FlowBuilders
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.task.TaskDetail

/**
 * 任务详情：load 按任务 id 拉取详情（含卡包列表），结果放进 detailLiveData；加载中、出错和重试走页面的状态层。
 */
class TaskDetailViewModel : BaseViewModel() {

    val detailLiveData = MutableLiveData<TaskDetail>()

    class TaskDetailType : ApiResponseConverter<TaskDetail>()

    fun load(taskId: Long) {
        rxHttpRequest {
            // The value is assigned only after load returns, so a failed request leaves
            // detailLiveData at its previous value.
            requestBlock = {
                detailLiveData.value = FlowBuilders.createLoader(
                    RequestBuilder.requestBuilder(ApiPaths.USER_TASK_DETAIL, taskId),
                    TaskDetailType(),
                ).load()
            }
            loadingType = 2
        }
    }
}
