/*
 * Loads one page of a card package's contents for a list screen. A refresh resets the page index
 * to 1 and fetches the catalogue directories, then fetches the card page. Any other call fetches
 * cards only. HTML is stripped from card snippets, and directories and cards are merged into one
 * pager response on pagerLiveData. The onStart, onSuccess and onError callbacks post loading,
 * success, empty or error events to resultLiveData.
 */
package app.cardpack

import app.download.toSuspendLoader
import app.state.LoadStateEvent2
import app.error.BusinessException
import app.item.type.ItemTyped
import app.rxhttp.RequestBuilder
import app.util3.getErrCode
import app.util3.getErrMsg
import app.util3.HttpRequestDsl
import app.util3.logRaw
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.card.CardPackageDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class LoadDirOrCardRequest(
    private val isRefresh: Boolean?,
    private val viewModel: CardPackageDetailVM,
    private val cardPackageId: Long,
    private val catalogueId: Long?,
    private val isTimeSort: Boolean?
    ) : (HttpRequestDsl) -> Unit {
    override operator fun invoke(rxHttpRequest: HttpRequestDsl) {
        // A null isRefresh also counts as a refresh, and only an explicit false means load-more.
        // The index is reset before the block runs, so the first request sends pageNum 1.
        if (isRefresh != false) {
            viewModel.pageIndex = 1
        }
        rxHttpRequest.requestBlock = {
            val dirList: MutableList<CardPackageDir> = arrayListOf()
            if (isRefresh != false) {
                val dirRequest =
                    RequestBuilder.requestBuilder("cardPack/catalogues").apply {
                        addParam("cardPackId", cardPackageId)
                        catalogueId?.let {
                            addParam("catalogueId", it)
                        }
                    }
                // Directories are fetched only on refresh, so they appear once, at the head of the
                // first page.
                dirList.addAll(dirRequest.toSuspendLoader(DirListType()).load())
            }
            val cardRequest =
                RequestBuilder.requestBuilder("cardPack/card/page").apply {
                    addParam("cardPackId", cardPackageId)
                    // pageIndex is read here and advanced only at the end of the block, so a
                    // failed or empty load asks for the same page next time.
                    addParam("pageNum", viewModel.pageIndex)
                    addParam("pageSize", 20)
                    catalogueId?.let {
                        addParam("catalogueId", it)
                    }
                    isTimeSort?.let {
                        // true sends sortingRule 2 and false sends 1, while null sends no
                        // sortingRule at all.
                        addParam("sortingRule", if (it) 2 else 1)
                    }
                }

            val pageList = cardRequest.toSuspendLoader(CardPageType()).load()
            withContext(Dispatchers.Default) {
                pageList.rows.forEach {
                    if (!it.littleContent.isNullOrEmpty()) {
                        it.littleContent =
                            Jsoup.parse(it.littleContent!!).body().text()
                    }
                }
            }
            val mergeList: MutableList<ItemTyped> = arrayListOf()
            if (dirList.isNotEmpty()) {
                mergeList.addAll(dirList)
            }
            if (!pageList.isEmpty()) {
                mergeList.addAll(pageList.rows)
            }
            val tempData =
                ApiPagerResponse(pageList.total, mergeList, pageList.isRefresh, pageList.hasMore)
            viewModel.pagerLiveData.value = tempData
            if (isRefresh != false) {
                // A refresh that yields no directories and no cards throws, after the data has
                // already been published. The page index is then not advanced.
                if (viewModel.pagerLiveData.value?.isEmpty() == true) {
                    throw BusinessException(99999.toString())
                }
            }
            viewModel.pageIndex += 1

        }
        rxHttpRequest.onStart = {
            val event: LoadStateEvent2<Any> = LoadStateEvent2.loading<Any>()
            event.isRefresh = isRefresh
            viewModel.resultLiveData.value = event
        }
        rxHttpRequest.onSuccess = {
            val event: LoadStateEvent2<Any> = LoadStateEvent2.success<Any>()
            event.isRefresh = isRefresh
            viewModel.resultLiveData.value = event
        }
        rxHttpRequest.onError = {
            // Code 99999 is thrown above when a refreshed page comes back empty
            if (it.getErrCode().toString() == "99999") {
                val event: LoadStateEvent2<Any> = LoadStateEvent2.empty<Any>()
                event.isRefresh = isRefresh
                viewModel.resultLiveData.value = event
            } else {
                val event: LoadStateEvent2<Any> = LoadStateEvent2.error<Any>()
                event.isRefresh = isRefresh
                viewModel.resultLiveData.value = event
                val message = it.getErrMsg()
                // If the error carries no message, a fixed fallback text is logged instead.
                logRaw(if (message.isNullOrEmpty()) "加载失败" else message)
            }
        }
        rxHttpRequest.loadingType = 0
    }
}
