package app.talvaza

import ak.Dispatchers
import ak.Job
import ak.withContext
import androidx.lifecycle.MutableLiveData
import app.activity.ApiUrlProvider
import app.base.BaseViewModel
import app.error.BusinessException
import app.network.ApiResponseConverter
import app.state.LoadStateEvent2
import app.user.UserSession
import app.util3.ErrorCodeUtils
import app.util3.rxHttpRequest
import app.rxhttp.b_2
import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.UserStorageInfo
import com.cyvoro.miaocard.bean.book.BookPack
import app.download.f0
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

    private var pageNum = 1
    private var loadJob: Job? = null
    private var updateJob: Job? = null

    fun loadBookList(isRefresh: Boolean? = null) {
        // The previous load is cancelled so that two loads cannot both advance or reset pageNum.
        loadJob?.cancel()
        loadJob = rxHttpRequest {
            onRequest {
                // Both null and true count as a refresh. Only false means load-more, which skips
                // the storage request and keeps the current page number.
                if (isRefresh != false) {
                    val space = b_2.D("userSpace/getUserSpaceVo")
                        .f0(UserStorageInfoType())
                        .d()
                    userStorageInfo.q(space)
                    pageNum = 1       // 仅在刷新时重置页码
                }
                val list = b_2.X("book/appPageList")
                    .L0("userId", UserSession.AuthTokenStore.getUserId())
                    .L0("pageNum", pageNum)
                    .L0("pageSize", 20)
                    .f0(BookPackPageType())
                    .d()
                bookPackPage.q(list)
                if (isRefresh != false) {
                    // On a refresh, an empty first page is raised as code "99999" so onError
                    // reports the empty state instead of an error. A load-more that returns
                    // nothing does not throw.
                    bookPackPage.f()?.takeIf { !it.isEmpty() }?: throw BusinessException("99999")
                }

                // The page number advances only after a page has loaded. A request that throws
                // leaves it unchanged, so the next load-more asks for the same page again.
                pageNum++
            }
            onStart  { loadState.q(LoadStateEvent2.start().also { it.setRefresh(isRefresh) }) }
            onFinish { loadState.q(LoadStateEvent2.finish().also { it.setRefresh(isRefresh) }) }
            onError  { e ->
                loadState.q(
                    when(ErrorCodeUtils.errorCode(e).toString()) {
                        "99999" -> LoadStateEvent2.empty().also { it.setRefresh(isRefresh) }             // 加载完毕/没有数据
                        else -> LoadStateEvent2.error().also { it.setRefresh(isRefresh) } // 普通错误
                    }
                )
            }
            retry(0)
        }
    }

    /** 根据 id 查询单本书的详情 */
    fun requestBookDetail(bookId: Long) {
        rxHttpRequest {
            onRequest {
                val detail = b_2.D(String.format("book/%d", bookId))
                    .f0(BookPackType())
                    .d()
                bookDetail.q(detail)
            }
            retry(2)
        }
    }

    /** 仅请求用户空间信息，不刷新列表 */
    fun requestUserStorageInfo() {
        rxHttpRequest {
            onRequest {
                val space = b_2.D("userSpace/getUserSpaceVo")
                    .f0(UserStorageInfoRequestType())
                    .d()
                userStorageInfo.q(space)
            }
            // Failures are dropped, and userStorageInfo keeps its last value.
            onError { /* ignore */ }
            retry(0)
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
        // A pending update is cancelled so that only the latest edit is submitted.
        updateJob?.cancel()
        updateJob = rxHttpRequest {
            onRequest {
                /* ---------- 1) 准备要提交的 frontCover ---------- */
                val coverJson: String? = when {
                    // 用户选了新图 → 先上传拿 URL
                    !cover.isNullOrEmpty() -> {
                        val file = File(cover)
                        // A path that no longer exists gives "", so no new cover is sent. If
                        // isClearCover is set, the cover is cleared instead.
                        if (!file.exists()) "" else {
                            val uploaded = b_2.W(
                                ApiUrlProvider.buildUrl("public/file/upload")
                            )
                                .R0("file", file)
                                .f0(UpdateFileInfoType())
                                .d()
                            val url = uploaded.url
                            // The local file is deleted only after the upload returns. A failed
                            // upload leaves it in place.
                            withContext(Dispatchers.c()) { file.delete() }
                            url
                        }
                    }
                    else               -> ""
                }

                /* ---------- 2) 组装请求参数 ---------- */
                val body = b_2.X(String.format("book/update/%d", bookId)).apply {
                    name?.takeIf { it.isNotEmpty() }?.let { L0("name", it) }
                    // Author and remark are always sent, with null becoming "". Name is sent only
                    // when it is non-empty.
                    L0("author", author.orEmpty())
                    L0("remark", remark.orEmpty())
                    // A new cover takes precedence over isClearCover. When neither applies,
                    // frontCover is omitted, which keeps the stored cover.
                    when {
                        !coverJson.isNullOrEmpty() -> L0("frontCover", coverJson) // 新图
                        isClearCover               -> L0("frontCover", "")        // 清空
                        // else 不加，表示保持原样
                    }
                }

                val success = body.f0(BooleanResponseType()).d()
                updateResult.q(success)
            }
            retry(1)
        }
    }

    fun deleteBookPack(id: Long) {
        rxHttpRequest {
            onRequest {
                val result = b_2.t(String.format("book/%d", id))
                    .f0(BooleanResultType())
                    .d()
                deleteResult.q(result)
            }
            retry(1)
        }
    }

    /* ---------------------- 内部类型转换器 ---------------------- */
    private class UserStorageInfoType  : ApiResponseConverter<UserStorageInfo>()
    private class UserStorageInfoRequestType:ApiResponseConverter<UserStorageInfo>()
    private class BookPackPageType     : ApiResponseConverter<ApiPagerResponse<BookPack>>()
    private class BooleanResultType    : ApiResponseConverter<Boolean>()
    private class UpdateFileInfoType   : ApiResponseConverter<UpdateFileInfo>()
    private class BooleanResponseType : ApiResponseConverter<Boolean>()
    private class BookPackType   : ApiResponseConverter<BookPack>()

}
