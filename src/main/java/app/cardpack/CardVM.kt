/*
 * Holds the card screens' remote data and pushes results into LiveData fields, each request
 * running through an rxHttpRequest block with requestBlock, onStart, onSuccess and onError
 * handlers. The card search is paged: pageNum is shared between calls, reset on refresh and
 * advanced only after a page loads. The search and statistics calls each keep their Job and cancel
 * the earlier one before starting, so only the latest filter's result is posted. An empty result
 * is turned into a BusinessException with code "99999", which onError maps to an empty state
 * instead of an error state.
 */
package app.cardpack

import app.download.toSuspendLoader
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.download.SuspendLoader
import app.error.BusinessException
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.state.LoadStateEvent2
import app.util3.getErrCode
import app.util3.rxHttpRequest
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.card.CardInfo
import com.cyvoro.miaocard.bean.card.CardPackageSimple
import com.cyvoro.miaocard.bean.card.CardStudyStateStatistics
import com.cyvoro.miaocard.bean.card.CardType
import kotlinx.coroutines.Job

class CardVM : BaseViewModel() {
    /**
     * Kept so the next call can cancel a request still in flight.
     */
    private var statisticsJob: Job? = null
    private var cardListJob: Job? = null

    private val cardTypesLiveData = MutableLiveData<List<CardType>>()

    val studyStatisticsLiveData = MutableLiveData<List<CardStudyStateStatistics>>()
    val studyStatisticsStateLiveData = MutableLiveData<LoadStateEvent2<Any>>()

    val cardListStateLiveData = MutableLiveData<LoadStateEvent2<Any>>()
    var cardListLiveData = MutableLiveData<ApiPagerResponse<CardInfo>>()
    /**
     * Page to ask for next; starts at 1 and moves up by one after each page that loads.
     */
    private var pageNum = 1

    val cardPackagesLiveData = MutableLiveData<MutableList<CardPackageSimple>>()

    /**
     * Builds the search request from the filters and returns a loader; nothing is sent until
     * load() is called.
     */
    private fun requestCardList(
        cardPackId: Long? = null,
        catalogId: Long? = null,
        cardPackageType: String?,
        cardStudyState: String?,
        keyWord: String? = null,
        isSearchUserSelf: Boolean = false,
        pageNum: Int,
    ): SuspendLoader<ApiPagerResponse<CardInfo>> {
        val httpParam =
            RequestBuilder.bodyUploadBuilder("index/card/search")
                .addField("isSearchUserSelf", isSearchUserSelf)
                .addField("queryStop", true)

        if (cardPackId != null) {
            httpParam.addField("cardPackId", cardPackId)
        }
        if (catalogId != null) {
            // The single catalog id is sent as a one-element list under "catalogues".
            httpParam.addField("catalogues", listOf(catalogId))
        }
        // Null and empty strings are treated alike, and the field is left out of the body.
        if (!cardPackageType.isNullOrEmpty()) {
            httpParam.addField("cardPackType", cardPackageType)
        }
        if (!cardStudyState.isNullOrEmpty()) {
            httpParam.addField("studyStatus", cardStudyState)
        }
        if (!keyWord.isNullOrEmpty()) {
            httpParam.addField("keyWord", keyWord)
        }

        // The page is sent as a nested object, e.g. pageNum 3 gives {"pageNum":3,"pageSize":20}.
        val map = HashMap<String, Any>()
        map["pageNum"] = pageNum
        map["pageSize"] = 20
        httpParam.addField("page", map)
        return httpParam.toSuspendLoader(object :
            ApiResponseConverter<ApiPagerResponse<CardInfo>>() {}
        )
    }

    fun loadCardList(
        cardPackId: Long? = null,
        catalogId: Long? = null,
        cardPackageType: String? = null,
        cardStudyState: String? = null,
        keyWord: String? = null,
        isSearchUserSelf: Boolean = false,
        isRefresh: Boolean? = null,
        isShowLoading: Boolean = true
    ) {
        // Cancelling first keeps a slower, older search from overwriting the result of a newer
        // one.
        cardListJob?.cancel()
        cardListJob = rxHttpRequest {
            // Only an explicit false continues paging; null and true both restart at page 1.
            // Example: a call with null loads page 1 and leaves pageNum at 2, and a following call
            // with false loads page 2 and leaves it at 3.
            if (isRefresh != false) {
                pageNum = 1
            }

            requestBlock = {
                cardListLiveData.value =
                    requestCardList(
                        cardPackId,
                        catalogId,
                        cardPackageType,
                        cardStudyState,
                        keyWord,
                        isSearchUserSelf,
                        pageNum
                    ).load()
                if (isRefresh != false && cardListLiveData.value?.isEmpty() == true) {
                    // The empty page has already been posted to cardListLiveData; throwing here
                    // skips pageNum++ and sends control to onError. On a load-more call (false) an
                    // empty page is not treated this way.
                    throw BusinessException("99999")
                }
                pageNum++
            }

            onStart = {
                if (isShowLoading) {
                    val loadEvent = LoadStateEvent2.loading<Any>()
                    // isRefresh, which may be null, travels with the event.
                    loadEvent.setRefresh(isRefresh)
                    cardListStateLiveData.value = loadEvent
                }
            }

            onSuccess = {
                val loadEvent = LoadStateEvent2.success<Any>()
                loadEvent.setRefresh(isRefresh)
                cardListStateLiveData.value = loadEvent
            }

            onError = {
                if (it.getErrCode().toString() == "99999") {
                    val loadEvent = LoadStateEvent2.empty<Any>()
                    loadEvent.setRefresh(isRefresh)
                    cardListStateLiveData.value = loadEvent
                } else {
                    val loadEvent = LoadStateEvent2.error<Any>()
                    loadEvent.setRefresh(isRefresh)
                    cardListStateLiveData.value = loadEvent
                }
            }

            // Set on each call and passed to rxHttpRequest along with the handlers.
            loadingType = 0
        }
    }

    fun requestCardStudyStateStatistics(
        cardType: String? = null,
        cardPackId: Long? = null,
        catalogId: Long? = null,
        keyWord: String? = null,
        isSearchUserSelf: Boolean = false
    ) {
        // Same cancel-then-replace pattern as the card list, using its own job.
        statisticsJob?.cancel()
        statisticsJob = rxHttpRequest {
            // The body is built inside the request block, so each call sends the filters it was
            // given; there is no paging here.
            requestBlock = {
                val httpParam =
                    RequestBuilder.bodyUploadBuilder("studyStates/statistics")
                        .addField("isSearchUserSelf", isSearchUserSelf)

                if (cardPackId != null) {
                    httpParam.addField("cardPackId", cardPackId)
                }
                if (catalogId != null) {
                    httpParam.addField("catalogues", listOf(catalogId))
                }
                if (!cardType.isNullOrEmpty()) {
                    httpParam.addField("cardPackType", cardType)
                }
                if (!keyWord.isNullOrEmpty()) {
                    httpParam.addField("keyWord", keyWord)
                }
                studyStatisticsLiveData.value =
                    httpParam.toSuspendLoader(object :
                        ApiResponseConverter<List<CardStudyStateStatistics>>() {}
                    ).load()

            }

            onStart = {
                studyStatisticsStateLiveData.value = LoadStateEvent2.loading<Any>()
            }

            onSuccess = {
                studyStatisticsStateLiveData.value = LoadStateEvent2.success<Any>()
            }

            onError = {
                if (it.getErrCode().toString() == "99999") {
                    // Error code "99999" becomes the empty state; any other failure becomes the
                    // error state.
                    studyStatisticsStateLiveData.value = LoadStateEvent2.empty<Any>()
                } else {
                    studyStatisticsStateLiveData.value = LoadStateEvent2.error<Any>()
                }
            }
            loadingType = 0
        }
    }

    fun requestCardTypes() {
        // The returned job is not kept, so repeated calls are not cancelled against each other.
        rxHttpRequest {
            requestBlock = {
                val httpParam =
                    RequestBuilder.requestBuilder("cardTypes")
                cardTypesLiveData.value =
                    httpParam.toSuspendLoader(object :
                        ApiResponseConverter<List<CardType>>() {}
                    ).load()
            }
            loadingType = 2
        }
    }

    /**
     * Loads the user's card packs; there is no onError here, so when the list is empty the thrown
     * exception leaves cardPackagesLiveData unchanged.
     */
    fun getAllCardPackInfo() {
        rxHttpRequest {
            requestBlock = {
                val httpParam =
                    RequestBuilder.requestBuilder("cardPack/user/packIds")
                val cardPackList =
                    httpParam.toSuspendLoader(object :
                        ApiResponseConverter<MutableList<CardPackageSimple>>() {}
                    ).load()

                if (cardPackList.isEmpty()) {
                    throw BusinessException("99999")
                } else {
                    cardPackagesLiveData.value = cardPackList
                }
            }
            loadingType = 2
        }
    }
}
