/*
 * Drives a card-study screen: it fetches the ids of cards to study, today's studied ids and
 * progress counts for a card pack, builds each card's HTML from its content fields and an asset
 * template, and queues study-state saves for upload. Saves go into an in-memory queue that
 * uploadStudyState drains one task at a time. Catalog loading and today's-plan loading both first
 * wait for that drain, or start it, so the server sees saved state before new data is read.
 * Results reach the UI through LiveData and ObservableState fields: studyStatusLiveData signals 1
 * when nothing is left to study and 2 when the progress counts meet. Requests run through
 * rxHttpRequest, and catalogJob, todayJob and saveJob keep the latest job of each kind.
 */
package app.study.model

import app.download.toSuspendLoader
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.appContext
import app.error.BusinessException
import app.event2.GlobalEvent
import app.event2.postEvent
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.study.util.StudyReportRecord
import app.livedata.ObservableState
import app.util3.getErrMsg
import app.util3.logDebug
import app.util3.logError
import app.util3.logRaw
import app.util3.rxHttpRequest
import app.util3.AppUtils.toJson
import com.cyvoro.common.util.AssetUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardContent
import com.cyvoro.miaocard.bean.card.CardDetail
import com.cyvoro.miaocard.bean.card.CardPackStudyCompleteData
import com.cyvoro.miaocard.bean.card.CardPackStudyStatistical
import com.cyvoro.miaocard.bean.card.CardStudyStateIncreasedTime
import com.cyvoro.miaocard.bean.card.SaveCardStateTask
import com.cyvoro.miaocard.bean.card.TodayStudyInfo
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.state.LoadStateEvent2

class CardStudyViewModel : BaseViewModel() {

    private var catalogJob: Job? = null //目录卡片请求job
    private var saveJob: Job? = null //保存学习状态
    private var todayJob: Job? = null //今日学习
    /**
     * Set on the first markCardStudied call that finds progress loaded, so trackStudyEvent fires
     * at most once per ViewModel instance.
     */
    private var hasReportedStudy = false
    /**
     * True from the start of uploadStudyState until it returns or throws. The loaders and
     * saveCardStudyState check it as well as saveJob, because uploadStudyState can also run inside
     * a loader's own job.
     */
    private var isUploadingState = false //队列正在上传

    /**
     * Matches the shortest "{[hide:...]}" span, so two tags in one value are found separately
     * rather than as one long span.
     */
    private val hideTagPattern = Regex("\\{\\[hide:.*?]\\}")

    val cardIdsLiveData = MutableLiveData<List<Long>>() //study card ids

    val progressLiveData = MutableLiveData<Array<Long>>() //[0]: studied count ; [1]: total count

    /**
     * Filled once from the server by loadCatalogCards and extended by markCardStudied; it keeps
     * one card from being counted twice.
     */
    private val studiedCardIds = MutableLiveData<MutableList<Long>>() //today study record

    val studyStatusLiveData = ObservableState<Int>()

    /**
     * FIFO of pending saves; a task leaves the head only after its upload has succeeded.
     */
    private val cardStateTaskQueue by lazy { LinkedList<SaveCardStateTask>() }

    val todayStudyLiveData = ObservableState<LoadStateEvent2<TodayStudyInfo>>()

    val studyCompleteLiveData = ObservableState<LoadStateEvent2<CardPackStudyCompleteData>>()

    val scoreLiveData = ObservableState<Float>()

    /**
     * Does nothing until progressLiveData has been loaded. A card id already in studiedCardIds is
     * not counted again, so the studied count rises by one per distinct card. The count is changed
     * inside the existing array, and the LiveData value itself is not reassigned.
     */
    fun markCardStudied(cardId: Long) {
        progressLiveData.value?.let { array ->
            if (studiedCardIds.value == null) {
                studiedCardIds.value = mutableListOf()
            }
            if (studiedCardIds.value?.contains(cardId) != true) {
                studiedCardIds.value?.add(cardId)
                array[0]++
            }
            if (!hasReportedStudy) {
                hasReportedStudy = true
                trackStudyEvent()
            }
        }
    }

    fun cancelTodayJob() {
        todayJob?.cancel()
    }

    /**
     * Returns "" for null or empty content without reading the template. Otherwise it concatenates
     * the fragments of every entry and formats them into the asset template as its single
     * argument.
     */
    private suspend fun getCardContent(content: List<CardContent>?): String {
        return withContext(Dispatchers.Default) {
            if (content.isNullOrEmpty()) {
                return@withContext ""
            }
            val contentStr = StringBuilder()
            content.forEach { cardContent ->
                val showTitle = cardContent.showTitle
                if (!showTitle.isNullOrEmpty()) {
                    // The same rule holds for title, content and hr. When the show flag names both
                    // front and back, the text is appended as is; only front or only back wraps it
                    // in the matching string resource; neither appends nothing.
                    if (showTitle.contains("front") && showTitle.contains("back")) {
                        contentStr.append(cardContent.filedName)
                    } else {
                        if (showTitle.contains("front")) {
                            contentStr.append(appContext.resources.getString(R.string.card_detail_html_front, cardContent.filedName))
                        } else if (showTitle.contains("back")) {
                            contentStr.append(appContext.resources.getString(R.string.card_detail_html_back, cardContent.filedName))
                        }
                    }
                }

                val showContent = cardContent.showContent
                if (!showContent.isNullOrEmpty()) {
                    var filedValue = cardContent.filedValue
                    // Matches are searched in the untouched field value while replacements go into
                    // the copy, so stepping with next() is not affected by earlier replacements.
                    var matcherHide = hideTagPattern.find(cardContent.filedValue)
                    while (matcherHide != null) {
                        matcherHide.value.let { value ->
                            val hideValue = if(value.length>8) value.substring(7, value.length - 2) else value
                            // replace swaps every occurrence of the tag, so a repeated tag is
                            // fully replaced on its first match.
                            filedValue = filedValue.replace(
                                value,
                                appContext.resources.getString(
                                    R.string.card_detail_html_bottom_line,
                                    hideValue
                                )
                            )
                        }
                        matcherHide = matcherHide.next()
                    }

                    if (showContent.contains("front") && showContent.contains("back")) {
                        contentStr.append(filedValue)
                    } else {
                        if (showContent.contains("front")) {
                            contentStr.append(appContext.resources.getString(R.string.card_detail_html_front, filedValue))
                        } else if (showContent.contains("back")) {
                            contentStr.append(appContext.resources.getString(R.string.card_detail_html_back, filedValue))
                        }
                    }
                }

                val showhr = cardContent.showhr
                // A divider is added only when both its show flag and its hr text are present.
                if (!showhr.isNullOrEmpty() && !cardContent.hr.isNullOrEmpty()) {
                    if (showhr.contains("front") && showhr.contains("back")) {
                        contentStr.append(cardContent.hr)
                    } else {
                        if (showhr.contains("front")) {
                            contentStr.append(appContext.resources.getString(R.string.card_detail_html_front, cardContent.hr))
                        } else if (showhr.contains("back")) {
                            contentStr.append(appContext.resources.getString(R.string.card_detail_html_back, cardContent.hr))
                        }
                    }
                }
            }
            // The template is read from assets on every call, and its placeholder receives the
            // whole built string.
            return@withContext String.format(getTempContent(), contentStr.toString()).also {
                it.logDebug("tangYY")
            }
        }
    }

    private fun trackStudyEvent() {
        GlobalEvent.postEvent(1012)
    }

    private suspend fun getCardPackScoreHttp(cardPackId: Long) {
        val request = RequestBuilder.requestBuilder("getCardPackScore/${cardPackId}")
        // The score is read as Any and parsed from its string form: 4.5 becomes 4.5f, while a
        // value that does not parse, such as null printing as "null", becomes 0f.
        val score =  request.toSuspendLoader(ScoreTypeToken()).load()
        scoreLiveData.value = (score.toString()).toFloatOrNull()?:0f
    }

    fun requestCardPackScore(cardPackId: Long) {
        rxHttpRequest {
            requestBlock = {
                getCardPackScoreHttp(cardPackId)
            }
            loadingType = 0
        }
    }

    private suspend fun getTempContent(): String {
        return withContext(Dispatchers.IO) {
            AssetUtils.readAsset(appContext, "card_template.html")
        }
    }

    /**
     * Runs two requests in sequence, the card detail and then its added time, and passes both
     * results to onSuccessAction. A failure in either request, or in building the HTML, calls
     * onFailAction instead.
     */
    fun loadCardDetail(cardId: Long,  cardPackId: Long, onSuccessAction: (data: Pair<CardStudyStateIncreasedTime, String?>) -> Unit, onFailAction: () -> Unit){
        rxHttpRequest {
            requestBlock = {
                val request = RequestBuilder.requestBuilder("details")
                    .addParam2("cardId", cardId)
                    .addParam2(
                        "cardPackId",
                        cardPackId
                    )

                val cardDetail = request.toSuspendLoader(CardDetailTypeToken()).load()
                val cardConetntHtml = getCardContent(cardDetail.contentList)

                val request2 = RequestBuilder.requestBuilder("study/getCardAddTime/$cardId")
                val studyTime =  request2.toSuspendLoader(StudyTimeTypeToken()).load()
                onSuccessAction(studyTime to cardConetntHtml)

            }
            onError = {
                it.getErrMsg().logError("card_study")
                onFailAction()
            }
            loadingType = 0
        }
    }


    /**
     * CardPack data => cardPackId
     */
    fun loadCatalogCardList(cardPackId: Long, catalogId: Long) {
        // Cancelling the previous job means only the most recent catalog selection updates the
        // LiveData fields.
        catalogJob?.cancel()
        catalogJob = rxHttpRequest {
            requestBlock = {
                loadCatalogCards(cardPackId, catalogId)
            }
            loadingType = 2
        }
    }

    private suspend fun loadCatalogCards(cardPackId: Long, catalogId: Long) {
        // Waits for a running upload to finish, using growing delays of 500 ms, 1000 ms and so on,
        // for up to 30 rounds (232.5 seconds in total), then throws BusinessException 3001. When
        // nothing is uploading but tasks are queued, it uploads them here first.
        if (saveJob?.isActive == true || isUploadingState) { //有上次保存记录先保存
            var count = 0
            while ((saveJob?.isActive == true || isUploadingState) && count < 30) {
                delay(500L * (count + 1))
                count++
            }
            if (count >= 30) {
                throw BusinessException("3001", "上传学习进度超时")
            }
        }else if(cardStateTaskQueue.size !=0){ //第一次去保存上传
            uploadStudyState()
        }

        // Today's studied ids and progress are fetched only once per ViewModel; later catalog
        // loads reuse the cached values.
        if (studiedCardIds.value == null) {
            val studiedCardIdsRequest = RequestBuilder.requestBuilder("study/getCardPackTodayStudyCardId/$cardPackId")
            studiedCardIds.value =  studiedCardIdsRequest.toSuspendLoader(CardIdsTypeToken()).load()
        }

        if (progressLiveData.value == null) {
            val progressRequest = RequestBuilder.requestBuilder("study/getCardPackStudyProgress/$cardPackId")
            progressLiveData.value =  progressRequest.toSuspendLoader(StudyProgressTypeToken()).load()
        }
        val requestBuilder =  RequestBuilder.requestBuilder("study/getStudyCardIds").addParam2("cardPackId", cardPackId)
        // A catalogId of 0 means the whole pack, so no catalogId parameter is sent.
        if (catalogId!=0L) {
            requestBuilder.addParam2("catalogId",catalogId)
        }
        cardIdsLiveData.value =  requestBuilder.toSuspendLoader(CardIdListTypeToken()).load()

        val cardIds = cardIdsLiveData.value
        if (cardIds.isNullOrEmpty()) { //根据情况判断啥也没有啥都学完了
            val statisticalRequest = RequestBuilder.requestBuilder("statistical/getCardPackStatisticalData")
                .addParam2("cardPackId",cardPackId)
            if (catalogId != 0L) {
                statisticalRequest.addParam2("catalogId", catalogId)
            }
             val statistical =  statisticalRequest.toSuspendLoader(StatisticalTypeToken()).load()
            // An empty list counts as finished only when the pack or catalog has cards and none is
            // ready; status 1 then returns before the progress check. An empty list with totalNum
            // 0 falls through to that check.
            if (statistical.totalNum != 0 && statistical.readyStudyNum == 0) {
                studyStatusLiveData.value = 1 //所有课程学习完毕
                return
            }
        }
        progressLiveData.value?.let {
            // Progress such as [5, 5] means every card is studied. Status 2 is posted only the
            // first time for this pack, as recorded by StudyReportRecord.
            if (it[0] == it[1]) {
                if (!StudyReportRecord.hasReported(cardPackId)) {
                    StudyReportRecord.markReported(cardPackId)
                    studyStatusLiveData.value = 2 //学习进度完成
                }
            }
        }
    }

    fun isCatalogLoading(): Boolean {
        return catalogJob?.isActive == true
    }

    fun requestCardPackCompleteData(cardPackId: Long) {
        rxHttpRequest {
            // The score request runs first, so if it fails the complete data is not requested and
            // error state 2 is posted.
            requestBlock = {
                getCardPackScoreHttp(cardPackId)
				
                val request = RequestBuilder.requestBuilder("study/getCardPackCompleteStudyData/$cardPackId")
                val data = request.toSuspendLoader(CompleteDataTypeToken()).load()
                studyCompleteLiveData.value = LoadStateEvent2(1, data = data)
            }
            onError = {
                it.getErrMsg().logError("card_study")
                studyCompleteLiveData.value = LoadStateEvent2(2)
            }
            onStart = {
                studyCompleteLiveData.value = LoadStateEvent2(0)
            }
            loadingType = 0
        }
    }

    fun requestTodayCardPackStudyData(cardPackId: Long) {
        // A new request cancels the previous one, so an older response cannot overwrite
        // todayStudyLiveData.
        todayJob?.cancel()
        todayJob = rxHttpRequest {
            requestBlock = {
                loadTodayCardPackStudyData(cardPackId)
            }
            onStart = {
                todayStudyLiveData.value = LoadStateEvent2(0)
            }
            onError = {
                val errorMessage = it.getErrMsg()
                logRaw(if (errorMessage.isEmpty()) "加载数据失败" else errorMessage)
                todayStudyLiveData.value = LoadStateEvent2(2)
            }
            loadingType = 0
        }
    }

    private suspend fun loadTodayCardPackStudyData(cardPackId: Long) {
        // Same wait-or-upload step as in loadCatalogCards, so the plan data is read after queued
        // saves have reached the server.
        if (saveJob?.isActive == true || isUploadingState) { //有上次保存记录先保存
            var count = 0
            while ((saveJob?.isActive == true || isUploadingState) && count < 30) {
                delay(500L * (count + 1))
                count++
            }
            if (count >= 30) {
                throw BusinessException("3001", "上传学习进度超时")
            }
        }else if(cardStateTaskQueue.size !=0){ //第一次去保存上传
            uploadStudyState()
        }
        val requestBuilder = RequestBuilder.requestBuilder("statistical/getTodayStudyPlanData").addParam2("cardPackId", cardPackId)
        val todayStudyInfo = requestBuilder.toSuspendLoader(TodayStudyInfoTypeToken()).load()
        todayStudyLiveData.value = LoadStateEvent2(1, data = todayStudyInfo)
    }
/////////////////////////////save///////////////////////////////////////////////////////////////////////////////////
    fun saveCardStudyState(saveCardStateTask: SaveCardStateTask) {
        cardStateTaskQueue.add(saveCardStateTask)
        // A running upload loop re-checks the queue size, so it also uploads the task just added.
        if (saveJob?.isActive == true || isUploadingState) {return} // if save is active, another save delay process will loop save.
        // saveJob is kept so that the loaders can detect this upload and wait for it.
        saveJob = rxHttpRequest {
            requestBlock = {
                uploadStudyState()
            }
            loadingType = 0
        }
    }

    /**
     * Loops until the queue is empty, uploading the head task and removing it only after its
     * request returns. If a request throws, that task stays at the head for the next attempt, and
     * the finally block clears isUploadingState.
     */
    private suspend fun uploadStudyState(){
        isUploadingState = true
        try {
            while (cardStateTaskQueue.size!=0) {
                val cardStateSave = cardStateTaskQueue[0]
                val requestBuilder = RequestBuilder.jsonRequestBuilder("study/saveStudyCard")
                    .setJson(cardStateSave.toJson())

                requestBuilder.toSuspendLoader(SaveCardStateTypeToken()).load()
                cardStateTaskQueue.remove(cardStateSave)
            }
        } finally {
            isUploadingState = false
        }
    }
 /////////////////////TypeToken//////////////////////////////////////////////////////////////////////////////////////////////////
    class ScoreTypeToken:ApiResponseConverter<Any>()
    /**
     * Each of these subclasses fixes the response type given to toSuspendLoader for one endpoint;
     * the score and save responses are left as Any.
     */
    class CardDetailTypeToken: ApiResponseConverter<CardDetail>()
    class StudyTimeTypeToken:ApiResponseConverter<CardStudyStateIncreasedTime>()
    class CardIdsTypeToken:ApiResponseConverter<MutableList<Long>>()
    class StudyProgressTypeToken:ApiResponseConverter<Array<Long>>()
    class CardIdListTypeToken:ApiResponseConverter<List<Long>>()
    class StatisticalTypeToken:ApiResponseConverter<CardPackStudyStatistical>()
    class CompleteDataTypeToken: ApiResponseConverter<CardPackStudyCompleteData>()
    class TodayStudyInfoTypeToken: ApiResponseConverter<TodayStudyInfo>()
    class SaveCardStateTypeToken: ApiResponseConverter<Any>()
}
