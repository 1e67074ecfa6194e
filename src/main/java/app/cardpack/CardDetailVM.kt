/*
 * Loads, copies, deletes and resets cards through server requests, and publishes each result to
 * LiveData for a screen to observe. Every request runs inside an rxHttpRequest block, and the
 * result is assigned before any follow-up step runs. If the load throws, the event posts after it
 * are skipped. Loading a detail chains into showCardContent, which builds an HTML page from the
 * card's content list and stores it in title. contentJob is shared by all renders, so only the
 * latest render can write its result.
 */
package app.cardpack

import app.download.toSuspendLoader
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.base.appContext
import app.error.BusinessException
import app.event2.GlobalEvent
import app.event2.postEvent
import app.event2.viewmodel.EventViewModel
import app.network.ApiResponseConverter
import app.event2.holder.EventHolder
import app.rxhttp.RequestBuilder
import app.util3.logDebug
import app.util3.logRaw
import app.util3.rxHttpRequest
import com.cyvoro.common.util.AssetUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardContent
import com.cyvoro.miaocard.bean.card.CardDetail
import com.cyvoro.miaocard.bean.card.CardDetailInfo
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardDetailVM : BaseViewModel() {

    /**
     * The render coroutine that is running now. showCardContent cancels it before starting a new
     * one, so a slower older render cannot overwrite title after a newer one.
     */
    private var contentJob: Job? = null

    /**
     * Holds the full HTML string built by showCardContent, or "" when the content list is null or
     * empty.
     */
    val title = MutableLiveData<String>()
    val detail = MutableLiveData<CardDetail>()
    val removedId = MutableLiveData<Long>()
    val detailInfo = MutableLiveData<CardDetailInfo>()

    /*分组下所有卡片id*/
    val catalogCardIds = MutableLiveData<MutableList<Long>>()

    /* 匹配 {[hide:...]} 隐藏标记 */
    private val hidePattern = "\\{\\[hide:.*?]\\}".toRegex()

    /**
     * @param cardId 卡片id
     * @param cardPackId 卡包id
     */
    fun loadCardDetail(cardId: Long, cardPackId: Long) {
        // detail is assigned first, and its contentList is then rendered. A card with no content
        // therefore sets title to "".
        rxHttpRequest {
            requestBlock = {
                detail.value = RequestBuilder.requestBuilder("details")
                    .addQuery("cardId", cardId)
                    .addQuery("cardPackId", cardPackId)
                    .toSuspendLoader(object : ApiResponseConverter<CardDetail>() {})
                    .load()
                showCardContent(detail.value?.contentList)
            }
            loadingType = 2
        }
    }

    /**
     * The copied card's info goes into detailInfo. The update and package events are posted only
     * after that load returns.
     */
    fun copyCard(cardId: Long) {
        rxHttpRequest {
            requestBlock = {
                detailInfo.value = RequestBuilder.requestBuilder("copy/card")
                    .addQuery("cardId", cardId)
                    .toSuspendLoader(object : ApiResponseConverter<CardDetailInfo>() {})
                    .load()
                sendCardUpdatedEvent()
                sendCardPackageEvent()
            }
            loadingType = 1
        }
    }

    /**
     * removedId receives the Long the server returns, not the cardId argument itself.
     */
    fun deleteCard(cardId: Long) {
        rxHttpRequest {
            requestBlock = {
                removedId.value = RequestBuilder.requestBuilder("remove")
                    .addQuery("cardId", cardId)
                    .toSuspendLoader(object : ApiResponseConverter<Long>() {})
                    .load()
                sendCardUpdatedEvent()
                sendCardPackageEvent()
            }
            loadingType = 1
        }
    }

    fun loadCatalogCardList(cardPackId: Long, catalogId: Long) {
        rxHttpRequest {
            requestBlock = {
                catalogCardIds.value = RequestBuilder.requestBuilder("cardPackCatalog/child/cardIds")
                    .addQuery("cardPackId", cardPackId)
                    .addQuery("catalogId", catalogId)
                    .toSuspendLoader(object : ApiResponseConverter<MutableList<Long>>() {})
                    .load()
                if (catalogCardIds.value.isNullOrEmpty()) {
                    // The null or empty list is already stored in catalogCardIds before this
                    // throw. The throw sends the empty case down the request's failure path with
                    // this message.
                    throw BusinessException("99999", "暂无卡片")
                }
            }
            loadingType = 2
        }
    }

    /**
     * After the reset, posts the card-list event and the package event. onSuccess only writes a
     * log line.
     */
    fun resetCardState(cardPackId: Long) {
        rxHttpRequest {
            requestBlock = {
                RequestBuilder.requestBuilder("resetCardStates")
                    .addQuery("cardId", cardPackId)
                    .toSuspendLoader(object : ApiResponseConverter<Any>() {})
                    .load()
                sendCardListEvent()
                sendCardPackageEvent()
            }
            onSuccess = { logRaw("重置成功") }
            loadingType = 1
        }
    }

    /**
     * Reads the template asset on the IO dispatcher. It is read again on every render, not cached.
     */
    private suspend fun getTempContent(): String = withContext(Dispatchers.IO) {
        AssetUtils.readAsset(appContext, "card_template.html")
    }

    fun showCardDetail(cardDetail: CardDetail) {
        showCardContent(cardDetail.contentList)
    }

    /**
     * Each content item can add up to three sections: its name, its value and its hr. Each
     * section's flag string decides how it is added. If the flag holds both FRONT_TAG and
     * BACK_TAG, the text is added as it is. With only one tag, the text is wrapped by the matching
     * front or back string resource. With neither tag, the section is skipped.
     */
    private fun showCardContent(contentList: List<CardContent>?) {
        contentJob?.cancel()
        contentJob = viewModelScope.launch {
            // The HTML is built on Dispatchers.Default. Because viewModelScope runs on the main
            // dispatcher, the assignment to title happens back on the main thread.
            title.value = withContext(Dispatchers.Default) {
                if (contentList.isNullOrEmpty()) return@withContext ""
                val content = StringBuilder()
                for (i in contentList) {
                    if (!i.showTitle.isNullOrEmpty()) {
                        // For example, showTitle "front,back" adds filedName unchanged, and
                        // showTitle "front" formats it into card_detail_html_front.
                        if (i.showTitle?.contains(FRONT_TAG) == true && i.showTitle?.contains(
                                BACK_TAG
                            ) == true
                        ) {
                            content.append(i.filedName)
                        } else if (i.showTitle?.contains(FRONT_TAG) == true) {
                            content.append(
                                appContext.resources.getString(
                                    R.string.card_detail_html_front,
                                    i.filedName
                                )
                            )
                        } else if (i.showTitle?.contains(BACK_TAG) == true) {
                            content.append(
                                appContext.resources.getString(
                                    R.string.card_detail_html_back,
                                    i.filedName
                                )
                            )
                        }
                    }
                    if (!i.showContent.isNullOrEmpty()) {
                        var value = i.filedValue
                        // Matches are searched in the original filedValue, while the replacements
                        // build up in value.
                        var hideText = hidePattern.find(i.filedValue)
                        while (hideText != null) {
                            var t = hideText.value
                            if (t.isNotEmpty() && t.length > 8) {
                                // Trims the 7-character "{[hide:" prefix and the 2-character "]}"
                                // suffix. For example, "{[hide:abc]}" has length 12, so
                                // substring(7, 10) gives "abc", which is formatted into the
                                // bottom-line resource.
                                t = t.substring(7, t.length - 2)
                            }
                            val r = appContext.resources.getString(
                                R.string.card_detail_html_bottom_line, t
                            )
                            // replace swaps every copy of this exact marker text. A repeated
                            // marker is therefore handled on its first match, and later matches
                            // find nothing left to replace.
                            value = value.replace("${hideText.value}", r)
                            hideText = hideText.next()
                        }
                        if (i.showContent?.contains(FRONT_TAG) == true && i.showContent?.contains(
                                BACK_TAG
                            ) == true
                        ) {
                            content.append(value)
                        } else if (i.showContent?.contains(FRONT_TAG) == true) {
                            content.append(
                                appContext.resources.getString(
                                    R.string.card_detail_html_front,
                                    value
                                )
                            )
                        } else if (i.showContent?.contains(BACK_TAG) == true) {
                            content.append(
                                appContext.resources.getString(
                                    R.string.card_detail_html_back,
                                    value
                                )
                            )
                        }
                    }
                    // The hr section is added only when both the showhr flag and hr itself are
                    // non-empty.
                    if (!i.showhr.isNullOrEmpty()) {
                        if (!i.hr.isNullOrEmpty()) {
                            if (i.showhr?.contains(FRONT_TAG) == true && i.showhr?.contains(
                                    BACK_TAG
                                ) == true
                            ) {
                                content.append(i.hr)
                            } else if (i.showhr?.contains(FRONT_TAG) == true) {
                                content.append(
                                    appContext.resources.getString(
                                        R.string.card_detail_html_front,
                                        i.hr
                                    )
                                )
                            } else if (i.showhr?.contains(BACK_TAG) == true) {
                                content.append(
                                    appContext.resources.getString(
                                        R.string.card_detail_html_back,
                                        i.hr
                                    )
                                )
                            }
                        }
                    }
                }
                // String.format places the joined sections into the template loaded from assets.
                val html = getTempContent().format(content.toString())
                html.logDebug("janeD")
                html
            }
        }
    }

    /**
     * Posted after a successful copy or delete.
     */
    private fun sendCardUpdatedEvent() {
        GlobalEvent.postEvent(1007)
    }

    /**
     * The key is the fully qualified GlobalEvent class name and the CardPackageInfo class name
     * joined by "_". The event it carries has a null payload.
     */
    private fun sendCardPackageEvent() {
        EventHolder.provider[EventViewModel::class.java]
            .post(
                GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
                GlobalEvent<CardPackageInfo>(1, "", null),
                0L
            )
    }

    /**
     * Posted only after a successful resetCardState.
     */
    private fun sendCardListEvent() {
        GlobalEvent.postEvent(2001)
    }

    companion object {

        /**
         * Flags are matched with contains, so any flag text that includes "front" counts as front.
         * "frontback" counts as both tags.
         */
        const val FRONT_TAG = "front"
        const val BACK_TAG = "back"

    }
}
