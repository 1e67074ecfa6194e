/*
 * Backs a bookshelf screen. It loads the user's storage info and paged book packs, fetches one
 * book's detail, edits a book (uploading a local cover first) and deletes packs. Each call goes
 * through rxHttpRequest: a request block runs typed FlowBuilders loaders and posts the results to
 * LiveData. loadBookList and updateBookInfo cancel their previous job before starting. pageNum is
 * shared between list loads, and the error code "99999" stands for an empty list.
 */
package app.talvaza

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData
import app.activity.ApiUrlProvider
import app.base.BaseViewModel
import app.error.BusinessException
import app.network.ApiResponseConverter
import app.state.LoadStateEvent2
import app.user.UserSession
import app.util3.getErrCode
import app.util3.rxHttpRequest
import app.rxhttp.RequestBuilder
import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.UserStorageInfo
import com.cyvoro.miaocard.bean.book.BookPack
import app.download.FlowBuilders
import java.io.File

class BookshelfVM : BaseViewModel() {

    /** 全局状态：加载中/成功/失败 */
    val loadState = MutableLiveData<LoadStateEvent2<Any>>()

    /** 用户空间信息 */
    val userStorageInfo = MutableLiveData<UserStorageInfo>()

    /** 分页数据 */
    val bookPackPage = MutableLiveData<ApiPagerResponse<BookPack>>()

    /** 删除结果 */
    val deleteResult = MutableLiveData<Boolean>()

    /** 更新结果 */
    val updateResult = MutableLiveData<Boolean>()
    val bookDetail   = MutableLiveData<BookPack>()

    /**
     * The next page to request. A refresh resets it to 1, and each page that is posted without
     * throwing moves it on. For example, a refresh requests page 1 and leaves 2, then
     * loadBookList(false) requests page 2 and leaves 3.
     */
    private var pageNum = 1
    /**
     * Cancelled at the start of each list load, so an older page request stops running before a
     * new one reads and bumps pageNum.
     */
    private var loadJob: Job? = null
    private var updateJob: Job? = null

    /**
     * Both null and true count as a refresh: fetch storage, reset the page and check for empty.
     * Only false means load more. The same value is passed to setRefresh on every state event.
     */
    fun loadBookList(isRefresh: Boolean? = null) {
        loadJob?.cancel()
        loadJob = rxHttpRequest {
            requestBlock = {
                if (isRefresh != false) {
                    // Storage info is loaded before the list. If it fails, the list is not
                    // requested and onError reports the failure.
                    val space = FlowBuilders.createLoader(RequestBuilder.requestBuilder("userSpace/getUserSpaceVo"), UserStorageInfoType()).load()
                    userStorageInfo.setValue(space)
                    // The reset happens before the list request is built, so that request asks for
                    // page 1.
                    pageNum = 1       // 仅在刷新时重置页码
                }
                val list = FlowBuilders.createLoader(RequestBuilder.jsonRequestBuilder("book/appPageList")
                    .addField("userId", UserSession.AuthTokenStore.getUserId())
                    .addField("pageNum", pageNum)
                    .addField("pageSize", 20), BookPackPageType()).load()
                bookPackPage.setValue(list)
                if (isRefresh != false) {
                    // A refresh whose page is null or empty throws "99999". bookPackPage is
                    // already set by then, and pageNum is not incremented. Load-more pages skip
                    // this check.
                    bookPackPage.value?.takeIf { !it.isEmpty() }?: throw BusinessException("99999")
                }

                pageNum++
            }
            onStart = { loadState.setValue(LoadStateEvent2.loading<Any>().also { it.setRefresh(isRefresh) }) }
            onSuccess = { loadState.setValue(LoadStateEvent2.success<Any>().also { it.setRefresh(isRefresh) }) }
            // The error code is compared as a string. "99999" becomes the empty state and any
            // other code becomes the error state.
            onError = { e ->
                loadState.setValue(
                    when(e.getErrCode().toString()) {
                        "99999" -> LoadStateEvent2.empty<Any>().also { it.setRefresh(isRefresh) }             // 加载完毕/没有数据
                        else -> LoadStateEvent2.error<Any>().also { it.setRefresh(isRefresh) } // 普通错误
                    }
                )
            }
            loadingType = 0
        }
    }

    /** 根据 id 查询单本书的详情 */
    fun requestBookDetail(bookId: Long) {
        // No job is kept here, so repeated detail requests are not cancelled.
        rxHttpRequest {
            requestBlock = {
                val detail = FlowBuilders.createLoader(RequestBuilder.requestBuilder("book/$bookId"), BookPackType()).load()
                bookDetail.setValue(detail)
            }
            loadingType = 2
        }
    }

    /** 仅请求用户空间信息，不刷新列表 */
    fun requestUserStorageInfo() {
        rxHttpRequest {
            requestBlock = {
                val space = FlowBuilders.createLoader(RequestBuilder.requestBuilder("userSpace/getUserSpaceVo"), UserStorageInfoRequestType()).load()
                userStorageInfo.setValue(space)
            }
            // Failures are swallowed, so userStorageInfo keeps its last value.
            onError = { /* ignore */ }
            loadingType = 0
        }
    }

    fun updateBookInfo(
        bookId      : Long,
        name        : String? = null,
        author      : String? = null,
        cover       : String? = null,          // 可能是本地路径
        isClearCover: Boolean = false,
        remark      : String? = null
    ) {
        // Cancelling the earlier edit means only the latest call's result reaches updateResult.
        updateJob?.cancel()
        updateJob = rxHttpRequest {
            requestBlock = {
                /* ---------- 1) 准备要提交的 frontCover ---------- */
                val coverJson: String? = when {
                    // 用户选了新图 → 先上传拿 URL
                    !cover.isNullOrEmpty() -> {
                        val file = File(cover)
                        // A missing file gives an empty coverJson. Then frontCover is sent only if
                        // isClearCover is true. Otherwise it is left out.
                        if (!file.exists()) "" else {
                            val uploaded = FlowBuilders.createLoader(RequestBuilder.formRequestBuilder(
                                ApiUrlProvider.buildUrl("public/file/upload")
                            )
                                .addFile("file", file), UpdateFileInfoType()).load()
                            val url = uploaded.url
                            // The local file is deleted only after the upload loader returns. If
                            // the upload throws, the file stays.
                            withContext(Dispatchers.IO) { file.delete() }
                            url
                        }
                    }
                    else               -> ""
                }

                /* ---------- 2) 组装请求参数 ---------- */
                val body = RequestBuilder.jsonRequestBuilder("book/update/$bookId").apply {
                    // The name is sent only when it is non-empty. Author and remark are always
                    // sent, with null becoming "".
                    name?.takeIf { it.isNotEmpty() }?.let { addField("name", it) }
                    addField("author", author.orEmpty())
                    addField("remark", remark.orEmpty())
                    when {
                        // A new upload URL wins over isClearCover. Leaving out both branches sends
                        // no frontCover field.
                        !coverJson.isNullOrEmpty() -> addField("frontCover", coverJson) // 新图
                        isClearCover               -> addField("frontCover", "")        // 清空
                        // else 不加，表示保持原样
                    }
                }

                val success = FlowBuilders.createLoader(body, BooleanResponseType()).load()
                updateResult.setValue(success)
            }
            loadingType = 1
        }
    }

    fun deleteBookPack(id: Long) {
        rxHttpRequest {
            requestBlock = {
                val result = FlowBuilders.createLoader(RequestBuilder.formRequest("book/$id"), BooleanResultType()).load()
                deleteResult.setValue(result)
            }
            loadingType = 1
        }
    }

    /* ---------------------- 内部类型转换器 ---------------------- */
    private class UserStorageInfoType  : ApiResponseConverter<UserStorageInfo>()
    /**
     * This has the same type argument as UserStorageInfoType. requestUserStorageInfo uses this
     * one, while loadBookList uses the other.
     */
    private class UserStorageInfoRequestType:ApiResponseConverter<UserStorageInfo>()
    private class BookPackPageType     : ApiResponseConverter<ApiPagerResponse<BookPack>>()
    private class BooleanResultType    : ApiResponseConverter<Boolean>()
    private class UpdateFileInfoType   : ApiResponseConverter<UpdateFileInfo>()
    /**
     * Used for the update response. BooleanResultType, with the same Boolean argument, serves
     * deleteBookPack.
     */
    private class BooleanResponseType : ApiResponseConverter<Boolean>()
    private class BookPackType   : ApiResponseConverter<BookPack>()

}
