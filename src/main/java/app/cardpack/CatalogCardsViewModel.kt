/*
 * Loads the cards of a card package one page at a time, optionally filtered by catalogue. It
 * publishes each page to cards and the loading progress to state. Each loadCards call cancels the
 * previous job and resets the page unless isRefresh is false. It converts littleContent to HTML on
 * the IO dispatcher and advances pageNum only after a page is stored.
 */
package app.cardpack

import app.download.toSuspendLoader
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.state.LoadStateEvent2
import app.error.BusinessException
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util.ContentConverter
import app.util3.getErrCode
import app.util3.getErrMsg
import app.util3.logRaw
import app.util3.rxHttpRequest
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.card.CardPackageCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class CatalogCardsViewModel : BaseViewModel() {
    val state: MutableLiveData<LoadStateEvent2<Any>> =
        MutableLiveData<LoadStateEvent2<Any>>() // 页面状态
    val cards = MutableLiveData<ApiPagerResponse<CardPackageCard>>()

    private var pageNum = 1
    private var loadJob: Job? = null

    fun loadCards(cardPackageId: Long, catalogId: Long? = null, isRefresh: Boolean? = null) {
        // Cancelling first stops an older request from running alongside the new one and writing
        // the same pageNum, cards and state.
        loadJob?.cancel()
        loadJob = rxHttpRequest {
            // A null or true isRefresh restarts at page 1, and only false continues from pageNum;
            // a failed or empty refresh leaves pageNum unchanged.
            requestBlock = {
                if (isRefresh != false) pageNum = 1
                val builder = RequestBuilder
                    .requestBuilder("cardPack/card/page")
                    .apply {
                        addParam2("cardPackId", cardPackageId)
                        addParam2("pageNum", pageNum)
                        addParam2("pageSize", 20)
                        // Both null and 0 mean no catalogue filter, so the parameter is left out.
                        if (catalogId != null && catalogId != 0L) addParam2("catalogueId", catalogId)
                    }
                val data = builder.toSuspendLoader(ApiPagerResponseType()
                ).load()
                withContext(Dispatchers.IO) {
                    if (data.rows.isNotEmpty()) {
                        data.rows.forEach {
                            if (it.littleContent.isNullOrEmpty().not()) {
                                // Rewritten in place before cards is set, so observers receive the
                                // converted HTML.
                                it.littleContent =
                                    ContentConverter.convert(it.littleContent!!)
                                        .disableDynamicReplacer()
                                        .toHtmlStr()
                            }
                        }
                    }
                }
                cards.value = data
                // "99999" marks an empty first page
                if (isRefresh != false && cards.value?.isEmpty == true) {
                    // Only a refresh with no rows throws; an empty next page is still stored,
                    // counts as success and increments pageNum.
                    throw BusinessException("99999")
                }
                pageNum++
            }
            // Every state event carries isRefresh, the same flag that decided the page reset.
            onStart = {
                val event: LoadStateEvent2<Any> = LoadStateEvent2.loading<Any>()
                event.setRefresh(isRefresh)
                state.value = event
            }
            onSuccess = {
                val event: LoadStateEvent2<Any> = LoadStateEvent2.success<Any>()
                event.setRefresh(isRefresh)
                state.value = event
            }
            onError = {
                if (it.getErrCode().toString() == "99999") {
                    val event: LoadStateEvent2<Any> = LoadStateEvent2.empty<Any>()
                    event.setRefresh(isRefresh)
                    state.value = event
                } else {
                    val event: LoadStateEvent2<Any> = LoadStateEvent2.error<Any>()
                    event.setRefresh(isRefresh)
                    state.value = event
                    (if (it.getErrMsg().isNullOrEmpty()) "加载失败" else it.getErrMsg()).logRaw()
                }
            }
            loadingType = 0
        }
    }

    /**
     * Gives toSuspendLoader the concrete response type, a paged list of CardPackageCard.
     */
    class ApiPagerResponseType() : ApiResponseConverter<ApiPagerResponse<CardPackageCard>>()

}
