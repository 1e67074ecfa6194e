/*
 * Loads, edits and saves cards through rxHttpRequest blocks and publishes each outcome to LiveData
 * for the screen to observe. Loading a card fetches its detail and rewrites every field's HTML
 * before it is posted. Poetry and English-word searches each cancel the previous search, reduce
 * the input to plain text with Jsoup, and skip the network when that text equals the name of the
 * card held in cardDetailLive. Creating and updating build the request JSON from a CardTemplate
 * off the main thread, send it, and broadcast global events before posting results.
 */
package app.cardpack

import app.download.toSuspendLoader
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.appContext
import app.event2.holder.EventHolder
import app.event2.viewmodel.EventViewModel
import app.event2.GlobalEvent
import app.event2.postEvent
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardDetail
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.CardTemplate
import com.cyvoro.miaocard.bean.card.PoemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * 创建/编辑卡片的ViewModel
 */
class CardCreatedVM: BaseViewModel() {
    /**
     * Each search assigns the Job returned by rxHttpRequest here, so the next keystroke can cancel
     * a search still in flight and an older response cannot overwrite a newer one.
     */
    var poetrySearchJob: Job? = null
    var englishSearchJob: Job? = null

    /**
     * 卡片ID
     */
    val cardIdLive = MutableLiveData<Long>()
    /**
     * 卡片更新结果
     */
    val updateResultLive = MutableLiveData<Any>()
    /**
     * 卡片详情
     */
    val cardDetailLive = MutableLiveData<CardDetail>()

    /**
     * 诗词搜索列表
     */
    val poemListLive = MutableLiveData<List<PoemInfo>>()

    /**
     * 英文单词详情
     */
    val englishDetailLive = MutableLiveData<CardDetail>()

    /**
     * 英文单词/诗词 匹配
     */
    val matchedLive = MutableLiveData<Boolean>()

    /**
     * 保存完成
     */
    val finishLive = MutableLiveData<Boolean>()

    /**
     * 隐藏挖空标签 {[hide:...]} 的正则
     */
    private val hiddenBlankRegex = Regex("""\{\[hide:.*?]\}""")

    /**
     * 把一段内容中的 {[hide:...]} 替换成挖空模板文字
     */
    private fun replaceHiddenBlanks(value: String): String {
        // Empty input and input without any tag come back unchanged.
        if (value.isEmpty()) return value
        var match = hiddenBlankRegex.find(value)
        if (match != null) {
            var result = value
            while (match != null) {
                val tag = match.value                                     // 完整标签
                // 去掉 "{[hide:" 和 "]}"，得到挖空的答案
                val answer = if (tag.isNotEmpty() && tag.length > 8) {
                    // Strips the 7-character prefix and 2-character suffix, e.g. "{[hide:sun]}"
                    // has length 12 and substring(7, 10) gives "sun".
                    tag.substring(7, tag.length - 2)
                } else {
                    tag
                }
                // String.replace swaps every copy of this exact tag at once, so a repeated tag is
                // already gone when its later match is reached; match.next() keeps scanning the
                // original value, not result.
                result = result.replace(tag, appContext.resources.getString(R.string.card_edit_html_dig_blank, answer))
                match = match.next()
            }
            return result
        }
        return value
    }

    /**
     * 读取卡片详情
     */
    fun loadCardDetail(cardId: Long, cardPackId: Long) {
        // Fetches the card and cleans its field HTML before any observer sees it.
        rxHttpRequest {
            requestBlock = {
                val cardDetail
                        = RequestBuilder.requestBuilder("details")
                    .addParam("cardId", cardId)
                    .addParam("cardPackId", cardPackId)
                    .toSuspendLoader(object : ApiResponseConverter<CardDetail>() {})
                    .load()

                withContext(Dispatchers.Default) {
                    // The parsing runs on Dispatchers.Default because Jsoup work is CPU-bound;
                    // fields are changed in place on the loaded objects, and cardDetailLive is
                    // posted only after this block returns, so observers never see raw HTML. Names
                    // get paragraph stripping and font conversion only; values also have hide tags
                    // replaced before font conversion runs last.
                    cardDetail.contentList.run {
                        if (isNotEmpty()) {
                            forEach {
                                it.filedName = stripOuterParagraph(it.filedName)
                                it.filedName = normalizeFontSizes(it.filedName)

                                it.filedValue = stripOuterParagraph(it.filedValue)
                                it.filedValue = replaceHiddenBlanks(it.filedValue)
                                it.filedValue = normalizeFontSizes(it.filedValue)
                            }
                        }
                    }
                }
                cardDetailLive.postValue(cardDetail)
            }
            loadingType = 2
        }
    }

    /**
     * 读取诗词详情
     */
    fun loadPoemDetailById(id: Long) {
        // Replaces whatever card cardDetailLive held with the poem's content and marks it matched,
        // so a later searchPoetry with the same title returns early without a request.
        rxHttpRequest {
            requestBlock = {
                val result =
                    RequestBuilder.bodyUploadBuilder("poetry/content")
                        .addParam("poetryId", id)
                        .toSuspendLoader(object : ApiResponseConverter<CardDetail>() {})
                        .load()
                cardDetailLive.postValue(result)
                matchedLive.postValue(true)
            }
            loadingType = 1
        }
    }

    /**
     * 查询英文单词详情
     */
    fun matchEnglishWord(englishWord: String) {
        // Cancels the earlier lookup before starting a new one.
        englishSearchJob?.cancel()
        englishSearchJob = rxHttpRequest {
            requestBlock = requestBlock@{
                // Empty input clears the match flag and the detail, with no request.
                if (englishWord.isEmpty()){
                    matchedLive.postValue(false)
                    englishDetailLive.postValue(null)
                } else {
                    // Jsoup text() drops tags and trims whitespace, e.g. "<b> apple </b>" becomes
                    // "apple"; markup with no text becomes empty and takes the branch below.
                    val finalEnglishWord = Jsoup.parse(englishWord).body().text()
                    if (finalEnglishWord.isEmpty()) {
                        matchedLive.postValue(false)
                        englishDetailLive.postValue(null)
                    } else {
                        // When the word equals the loaded card's name it is marked matched and the
                        // request is skipped; when no card is loaded yet the search always runs.
                        cardDetailLive.value?.let { cardDetail ->
                            if (finalEnglishWord == cardDetail.name) {
                                matchedLive.postValue(true)
                                return@requestBlock
                            } else {
                                matchedLive.postValue(false)
                            }
                        }
                        val result =
                            RequestBuilder.bodyUploadBuilder("search/word/content")
                                .addParam("wordContent", finalEnglishWord)
                                .toSuspendLoader(object : ApiResponseConverter<CardDetail>() {})
                                .load()
                        // The result goes to englishDetailLive, leaving cardDetailLive and the
                        // matched flag as they were.
                        englishDetailLive.postValue(result)
                    }
                }
            }
            loadingType = 0
        }
    }

    /**
     * 发送更新目录事件
     */
    private fun postCatalogChanged() {
        GlobalEvent.postEvent(2003)
    }

    /**
     * 发送更新卡片包列表事件
     */
    private fun postCardPackageChanged() {
        // Posts on the EventViewModel under a key joined from the GlobalEvent and CardPackageInfo
        // class names, so it reaches observers registered under that same key.
        EventHolder.provider[EventViewModel::class.java].post(
            GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
            GlobalEvent<Any?>(1, "", null),
            0L
        )
    }

    /**
     * 发送卡片更新事件
     */
    private fun postCardUpdated() {
        GlobalEvent.postEvent(2002)
    }

    /**
     * 发送卡片创建事件
     */
    private fun postCardCreated() {
        GlobalEvent.postEvent(2001)
    }

    /**
     * 去掉包裹内容的外层 <p> 标签
     */
    private fun stripOuterParagraph(html: String?): String {
        // Null or empty input yields "". Input with no element children, such as plain text, is
        // returned as given, without being parsed. Example: "<p></p><p>x</p>" loses the empty
        // paragraph, leaving one unstyled <p>, which is unwrapped to "x". Several non-empty
        // children, or a single <p> with a style, are serialised unchanged.
        if (html.isNullOrEmpty()) return ""
        val doc = Jsoup.parse(html)
        val body = doc.body()
        // 1) 去掉内容为空的子元素
        if (body.childrenSize() > 0) {
            val els = body.children()
            els.forEach {
                // Non-void children whose inner HTML is empty, such as "<p></p>", are dropped first. This
                // lets a single real paragraph be found below.
                if (it.html().isNullOrEmpty() && !it.tag().isEmpty()) {
                    it.remove()
                }
            }
        } else {
            return html
        }
        if (body.childrenSize() == 1) {
            val first = body.child(0)
            // 2) 仅当它是 <p> 且 没有 style 时，去掉这层 <p>
            if (first.`is`("p") && first.attr("style").isNullOrEmpty()) {
                // 只取 p 里面的内容，忽略 p 自身
                first.parent()?.html(first.html())
            }
        }
        // 3) 序列化
        return body.html()
    }

    /**
     * 把 <font size="..."> 转成带 px 的 style
     * @param value 原始字符串（可能是 HTML 片段）
     * @return 已转换好的 HTML 片段
     */
    private fun normalizeFontSizes(value: String?): String {
        // Null or empty input yields "". Each <font> becomes a <span> whose style holds the pixel
        // size; sizes 2 and 3, a missing size or any unlisted value all map to 16px. Example:
        // <font size="4" color="red">x</font> becomes <span color="red"
        // style="font-size:20px">x</span>. Attributes other than size stay, and any existing style
        // attribute is overwritten.
        if (value.isNullOrEmpty()) return ""
        val doc = Jsoup.parse(value)
        doc.select("font").forEach { font ->
            val size = font.attr("size").trim()
            val pxSize = when (size) {
                "1" -> 12
                "2" -> 16
                "3" -> 16
                "4" -> 20
                "5" -> 24
                else -> 16
            }
            // 移除 size 属性，统一写 style
            font.removeAttr("size")
            font.tagName("span") // 把 <font> 换成 <span>
            font.attr("style", "font-size:${pxSize}px")
        }
        return doc.body().html()   // 去掉外围 <html><body> 壳
    }

    /**
     * 搜索诗词
     */
    fun searchPoetry(poetryName: String) {
        // Works like matchEnglishWord, but clears with an empty list instead of null and posts the
        // found poems to poemListLive.
        poetrySearchJob?.cancel()
        poetrySearchJob = rxHttpRequest {
            requestBlock = requestBlock@{
                if (poetryName.isEmpty()){
                    matchedLive.postValue(false)
                    poemListLive.postValue(ArrayList())
                } else {
                    val finalPoetryName = Jsoup.parse(poetryName).body().text()
                    if (finalPoetryName.isEmpty()) {
                        matchedLive.postValue(false)
                        poemListLive.postValue(ArrayList())
                    } else {
                        // A title equal to the loaded card's name counts as matched and skips the
                        // search.
                        cardDetailLive.value?.let { cardDetail ->
                            if (finalPoetryName == cardDetail.name) {
                                matchedLive.postValue(true)
                                return@requestBlock
                            } else {
                                matchedLive.postValue(false)
                            }
                        }
                        val result =
                            RequestBuilder.bodyUploadBuilder("search/poetry/list")
                                .addParam("title", finalPoetryName)
                                .toSuspendLoader(object : ApiResponseConverter<List<PoemInfo>>() {})
                                .load()
                        poemListLive.postValue(result)
                    }
                }
            }
            loadingType = 0
        }
    }

    /**
     * 更新卡片
     */
    fun updateCard(template: CardTemplate, isChangeCatalog: Boolean = false, isNeedFinish: Boolean = false) {
        // The template JSON is generated on Dispatchers.Default, and events and results are posted
        // only after load returns. isChangeCatalog picks exactly one event, catalog change or card
        // update, never both.
        rxHttpRequest {
            requestBlock = {
                val paramsJson = withContext(Dispatchers.Default) {
                    template.generate()
                }
                val result =
                    RequestBuilder.bodyUploadBuilder("update/${template.cardId}")
                        .setJson(paramsJson)
                        .toSuspendLoader(object : ApiResponseConverter<Any>() {})
                        .load()

                if (isChangeCatalog) {
                    postCatalogChanged()
                } else {
                    postCardUpdated()
                }
                updateResultLive.postValue(result)
                if (isNeedFinish) {
                    // Posted after updateResultLive, so a screen that closes on this signal has
                    // already been handed the update result.
                    finishLive.postValue(true)
                }
            }
            loadingType = 1
        }
    }

    /**
     * 保存卡片
     */
    fun createCard(template: CardTemplate, isNeedFinish: Boolean = false) {
        // The server's reply is read as the new card's Long id. Both the card-created and
        // card-package events are sent before the id reaches cardIdLive, and finishLive is set
        // only when isNeedFinish is true.
        rxHttpRequest {
            requestBlock = {
                val paramsJson = withContext(Dispatchers.Default) {
                    template.generate()
                }
                val result =
                    RequestBuilder.bodyUploadBuilder("save")
                        .setJson(paramsJson)
                        .toSuspendLoader(object : ApiResponseConverter<Long>() {})
                        .load()

                postCardCreated()
                postCardPackageChanged()

                cardIdLive.postValue(result)
                if (isNeedFinish) {
                    finishLive.postValue(true)
                }
            }
            loadingType = 1
        }
    }



}
