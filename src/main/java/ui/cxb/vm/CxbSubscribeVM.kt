/*
 * A ViewModel for a vocabulary subscription screen that calls vocabulary endpoints through
 * rxHttpRequest blocks and publishes results in LiveData. getCxbSubscribeInfo fills subscribeInfo.
 * cancelSubscribeCxb and saveOrUpdateCxb change that object's status in place and report the
 * outcome through saveSuccess. loadPreviewCardData posts cards to cardList and drives uiState
 * through loading, success, empty and error. Save and preview each keep their latest Job so that a
 * new call cancels the one still running.
 */
package ui.cxb.vm

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.error.BusinessException
import app.download.FlowBuilders
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.state.LoadStateEvent2
import app.util3.getErrCode
import app.util3.logRaw
import app.util3.rxHttpRequest
import app.util3.AppUtils.toJson
import com.cyvoro.miaocard.bean.CxbSubscribeInfo
import com.cyvoro.miaocard.bean.card.CardInfo
import kotlinx.coroutines.Job

class CxbSubscribeVM : BaseViewModel() {

    val subscribeInfo = MutableLiveData<CxbSubscribeInfo>()
    /**
     * Set to true by a completed save and to false by a completed cancel, so observers can tell
     * which of the two actions finished.
     */
    val saveSuccess = MutableLiveData<Boolean>()
    val cardList = MutableLiveData<List<CardInfo>>()
    val uiState = MutableLiveData<LoadStateEvent2<Any>>()
    
    /**
     * Keeps the running preview request so the next loadPreviewCardData call can cancel it before
     * starting its own.
     */
    var previewJob: Job? = null
    var saveJob: Job? = null


    /**
     * 加载订阅信息
     */
    fun getCxbSubscribeInfo(type: Int) {
        rxHttpRequest {
            requestBlock = {
                val obj = FlowBuilders.createLoader(RequestBuilder.requestBuilder("vocabulary/view")
                    .addQuery("type", type),
                    object : ApiResponseConverter<CxbSubscribeInfo>() {})
                    .load()
                subscribeInfo.setValue(obj)
            }
            loadingType = 2
        }
    }
    /**
     * 取消订阅
     */
    fun cancelSubscribeCxb(type: Int = 0) {
        rxHttpRequest {
            // status is changed on the existing object without setValue, so subscribeInfo
            // observers get no notification; saveSuccess is the only signal here.
            requestBlock = {
                FlowBuilders.createLoader(RequestBuilder.requestBuilder("vocabulary/cancel")
                    .addQuery(
                        "type", type
                    ),
                    object : ApiResponseConverter<Any>() {})
                    .load()
                subscribeInfo.value?.status = "1"

                saveSuccess.setValue(false)
            }
            onSuccess = {
                logRaw("取消订阅成功")
            }
            loadingType = 1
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
        // Cancelling first means that if a user saves twice quickly, only the newer request can
        // reach setValue.
        saveJob?.cancel()
        saveJob = rxHttpRequest {

            requestBlock = {

                val data = HashMap<String, Any>().also {

                    it["subscriptionType"] = subscriptionType

                    it["errorNum"] = errorCount

                    it["taskCycle"] = taskCycle

                    // Null optional arguments leave their keys out of the JSON, so a call with
                    // taskId = null sends no "id" field.
                    taskId?.let { id -> it["id"] = id }

                    startTime?.let { st -> it["startTime"] = st }

                    endTime?.let { et -> it["endTime"] = et }

                    // An empty cardName is dropped like null: "" sends no key, while a name such
                    // as "Deck" sends cardName = "Deck".
                    cardName?.let { cn -> if (cn.isNotEmpty()) it["cardName"] = cn }

                }

                FlowBuilders.createLoader(RequestBuilder.jsonRequestBuilder("vocabulary/saveOrUpdate")
                    .setJson(data.toJson()),
                    object : ApiResponseConverter<Any>() {})
                    .load()

                subscribeInfo.value?.status = "0"
                saveSuccess.setValue(true)
            }
            loadingType = 1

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
        // Cancelling the older preview stops a slow earlier response from overwriting cardList
        // after a newer one.
        previewJob?.cancel()
        previewJob = rxHttpRequest {

            requestBlock = {

                val data = HashMap<String, Any>().also {

                    it["subscriptionType"] = subscriptionType

                    it["errorNum"] = errorCount

                    it["taskCycle"] = taskCycle

                    taskId?.let { id -> it["id"] = id }

                    startTime?.let { st -> it["startTime"] = st }

                    endTime?.let { et -> it["endTime"] = et }

                }

                val cards = FlowBuilders.createLoader(RequestBuilder.jsonRequestBuilder("vocabulary/viewList")
                    .setJson(data.toJson()),
                    object : ApiResponseConverter<List<CardInfo>>() {})
                    .load()

                // 检查是否为空列表，如果为空抛出99999错误
                if (cards.isEmpty()) {
                    // An empty list is turned into a failure with code 99999, so onSuccess is
                    // skipped and onError can show the empty state instead of an error.
                    throw BusinessException("99999")
                }

                cardList.setValue(cards)
            }
            onStart = {
                uiState.setValue(LoadStateEvent2.loading())
            }
            onSuccess = {
                uiState.setValue(LoadStateEvent2.success())
            }
            // The error code is compared as a string, so only "99999" gives the empty state and
            // every other failure gives the error state.
            onError = {
                // 根据异常的错误码进行不同的处理
                when (it.getErrCode().toString()) {
                    "99999" -> {
                        uiState.setValue(LoadStateEvent2.empty())
                    }

                    else -> {
                        uiState.setValue(LoadStateEvent2.error())
                    }
                }

            }
            loadingType = 0
        }
    }

}
