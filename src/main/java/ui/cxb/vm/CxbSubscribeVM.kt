package ui.cxb.vm

import androidx.lifecycle.c0_2
import app.base.BaseViewModel
import app.error.BusinessException
import app.download.toAwait
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.state.LoadStateEvent2
import app.util3.errorCode
import app.util3.logRaw
import app.util3.rxHttpRequest
import app.util3.toJsonStr
import com.cyvoro.miaocard.bean.CxbSubscribeInfo
import com.cyvoro.miaocard.bean.card.CardInfo
import kotlinx.coroutines.Job

class CxbSubscribeVM : BaseViewModel() {

    val subscribeInfo = c0_2<CxbSubscribeInfo>()
    val saveSuccess = c0_2<Boolean>()
    val cardList = c0_2<List<CardInfo>>()
    val uiState = c0_2<LoadStateEvent2<Any>>()
    
    var previewJob: Job? = null
    var saveJob: Job? = null


    /**
     * 加载订阅信息
     */
    fun getCxbSubscribeInfo(type: Int) {
        rxHttpRequest(this) {
            setRequestBlock {
                val obj = RequestBuilder.get("vocabulary/view")
                    .addQuery("type", type)
                    .toAwait(object : ApiResponseConverter<CxbSubscribeInfo>() {})
                    .load()
                subscribeInfo.q(obj)
            }
            setRetryCount(2)
        }
    }
    /**
     * 取消订阅
     */
    fun cancelSubscribeCxb(type: Int = 0) {
        rxHttpRequest(this) {
            setRequestBlock {
                RequestBuilder.get("vocabulary/cancel")
                    .addQuery(
                        "type", type
                    )
                    .toAwait(object : ApiResponseConverter<Any>() {})
                    .load()
                // The status is changed on the existing info object only after the request
                // succeeds. Nothing changes if no info is held.
                subscribeInfo.f()?.status = "1"

                // False marks a completed cancel. The save path sends true.
                saveSuccess.q(false)
            }
            setOnStart {
                logRaw("取消订阅成功")
            }
            setRetryCount(1)
        }

    }

    /**
     * 保存或更新词库订阅
     */
    fun saveOrUpdateCxb(
        subscriptionType: Int,
        errorCount: Int,
        taskCycle: Int,
        taskId: Long? = null,
        startTime: String? = null,
        endTime: String? = null,
        cardName: String? = null
    ) {
        // Cancelling the earlier save job leaves only the latest save in flight.
        saveJob?.cancel()
        saveJob = rxHttpRequest(this) {

            setRequestBlock {

                val data = HashMap<String, Any>().also {

                    it["subscriptionType"] = subscriptionType

                    it["errorNum"] = errorCount

                    it["taskCycle"] = taskCycle

                    // Null optional fields are omitted from the JSON rather than sent as null.
                    taskId?.let { id -> it["id"] = id }

                    startTime?.let { st -> it["startTime"] = st }

                    endTime?.let { et -> it["endTime"] = et }

                    // A null or empty card name is left out of the body. Other optional fields are
                    // skipped only when null.
                    cardName?.let { cn -> if (cn.isNotEmpty()) it["cardName"] = cn }

                }

                RequestBuilder.postJson("vocabulary/saveOrUpdate")
                    .addAll(data.toJsonStr())
                    .toAwait(object : ApiResponseConverter<Any>() {})
                    .load()

                subscribeInfo.f()?.status = "0"
                saveSuccess.q(true)
            }
            setRetryCount(1)

        }

    }

    /**
     * 加载预览卡片数据
     */
    fun loadPreviewCardData(
        subscriptionType: Int,
        errorCount: Int,
        taskCycle: Int,
        taskId: Long? = null,
        startTime: String? = null,
        endTime: String? = null
    ) {
        // Cancelling the previous preview job means only the latest parameters can post cards or
        // UI state when calls come in quickly.
        previewJob?.cancel()
        previewJob = rxHttpRequest(this) {

            setRequestBlock {

                val data = HashMap<String, Any>().also {

                    it["subscriptionType"] = subscriptionType

                    it["errorNum"] = errorCount

                    it["taskCycle"] = taskCycle

                    taskId?.let { id -> it["id"] = id }

                    startTime?.let { st -> it["startTime"] = st }

                    endTime?.let { et -> it["endTime"] = et }

                }

                val cards = RequestBuilder.postJson("vocabulary/viewList")
                    .addAll(data.toJsonStr())
                    .toAwait(object : ApiResponseConverter<List<CardInfo>>() {})
                    .load()

                // 检查是否为空列表，如果为空抛出99999错误
                if (cards.isEmpty()) {
                    // An empty list is thrown as code 99999 instead of being posted, so the error
                    // handler below shows the empty state rather than an empty card list.
                    throw BusinessException("99999")
                }

                cardList.q(cards)
            }
            setOnStart {
                uiState.q(LoadStateEvent2.started())
            }
            setOnFinish {
                uiState.q(LoadStateEvent2.finished())
            }
            setOnError {
                // 根据异常的错误码进行不同的处理
                when (it.errorCode.toString()) {
                    "99999" -> {
                        uiState.q(LoadStateEvent2.empty())
                    }

                    else -> {
                        uiState.q(LoadStateEvent2.error())
                    }
                }

            }
            setRetryCount(0)
        }
    }

}
