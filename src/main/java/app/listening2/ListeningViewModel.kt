/*
 * Loads, creates and deletes listening packs for a screen and publishes the results through
 * LiveData. loadListeningList handles paging. A refresh fetches storage info, resets the page
 * counter and reports an empty first page as the empty state, while a load-more appends the next
 * page. Each list load posts loading, success, empty or error events to resultLiveData, each
 * tagged with isRefresh, and posts page data to packPageLiveData. loadJob and storageJob hold the
 * running requests so that a new call cancels the previous one.
 */
package app.listening2

import androidx.lifecycle.MutableLiveData
import app.activity.ApiUrlProvider
import app.base.BaseViewModel
import app.download.FlowBuilders
import app.error.BusinessException
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.state.LoadStateEvent2
import app.util3.getErrCode
import app.util3.rxHttpRequest
import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.UserStorageInfo
import com.cyvoro.miaocard.bean.listening.ListeningPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.io.File

class ListeningViewModel : BaseViewModel() {

    /**
     * Next page to request. A refresh resets it to 1, and it advances only after a page loads, so
     * a failed load-more asks for the same page again.
     */
    private var pageNum = 1

    var loadJob: Job? = null

    var storageJob: Job? = null

    val resultLiveData = MutableLiveData<LoadStateEvent2<Any>>()

    val storageInfoLiveData = MutableLiveData<UserStorageInfo>()

    val packPageLiveData = MutableLiveData<ApiPagerResponse<ListeningPack>>()

    val savedPackLiveData = MutableLiveData<ListeningPack>()

    val deleteResultLiveData = MutableLiveData<Boolean>()

    fun loadListeningList(isRefresh: Boolean? = null) {
        // Only an explicit false means load-more. The default null counts as a refresh, so
        // loadListeningList() reloads from page 1 and also cancels any separate storage request,
        // since the refresh reloads storage info itself.
        if (isRefresh != false) {
            storageJob?.cancel()
        }
        // Cancels any list load still in flight before starting a new one, so overlapping calls do
        // not share pageNum.
        loadJob?.cancel()
        loadJob = rxHttpRequest {
            requestBlock = {
                if (isRefresh != false) {
                    storageInfoLiveData.value = FlowBuilders.createLoader(
                        RequestBuilder.requestBuilder("userSpace/getUserSpaceVo"),
                        object : ApiResponseConverter<UserStorageInfo>() {}
                    ).load()
                    // The reset comes after the storage request, so if that request throws, the
                    // page counter stays as it was.
                    pageNum = 1
                }
                val uploadBuilder = RequestBuilder.bodyUploadBuilder("hearingPackage/appPageList")
                    .addField("pageNum", pageNum)
                    .addField("pageSize", 20)
                val apiPagerResponse = FlowBuilders.createLoader(
                    uploadBuilder,
                    object : ApiResponseConverter<ApiPagerResponse<ListeningPack>>() {}
                ).load()
                packPageLiveData.value = apiPagerResponse
                if (isRefresh != false) {
                    // On a refresh, a null or empty first page raises the sentinel. Throwing here
                    // also skips the pageNum increment below.
                    val value = packPageLiveData.value
                    // An empty first page is reported as error "99999" and shown as the empty state
                    if (value == null || value.isEmpty()) {
                        throw BusinessException("99999")
                    }
                }
                pageNum += 1
            }
            onSuccess = {
                val successState: LoadStateEvent2<Any> = LoadStateEvent2.success()
                successState.isRefresh = isRefresh
                resultLiveData.value = successState
            }
            onStart = {
                val loadingState: LoadStateEvent2<Any> = LoadStateEvent2.loading()
                loadingState.isRefresh = isRefresh
                resultLiveData.value = loadingState
            }
            onError = handler@{
                val errorCode = it.getErrCode()
                // The sentinel thrown above comes back through getErrCode, so an empty first page
                // becomes an empty event instead of an error. Any other failure is posted as an
                // error with the same isRefresh flag.
                if (errorCode.toString() == "99999") {
                    val value: LoadStateEvent2<Any> = LoadStateEvent2.empty()
                    value.isRefresh = isRefresh
                    resultLiveData.value = value
                    return@handler
                }
                val errorState: LoadStateEvent2<Any> = LoadStateEvent2.error()
                errorState.isRefresh = isRefresh
                resultLiveData.value = errorState
            }
            loadingType = 0
        }
    }

    fun createListeningPack(name: String, frontCover: String? = null) {
        rxHttpRequest {
            requestBlock = {
                var uploadedFrontCover: String? = ""
                if (!frontCover.isNullOrEmpty()) {
                    // A cover path that no longer exists on disk is ignored, and the pack is saved
                    // with its name alone.
                    val coverFile = File(frontCover)
                    if (coverFile.exists()) {
                        val uploadInfo = FlowBuilders.createLoader(
                            RequestBuilder.formUploadBuilder(
                                ApiUrlProvider.buildUrl("public/file/upload")
                            ).addFile("file", coverFile),
                            object : ApiResponseConverter<UpdateFileInfo>() {}
                        ).load()
                        // The upload must finish before the save, because the save request carries
                        // the returned URL as frontCover.
                        uploadedFrontCover = uploadInfo.url
                        // The local cover file is removed on the IO dispatcher after uploading. If
                        // the upload throws, this step is not reached and no save request is sent.
                        withContext(Dispatchers.IO) {
                            coverFile.delete()
                        }
                    }
                }
                val saveBuilder = RequestBuilder.bodyUploadBuilder("hearingPackage/save")
                    .addField("name", name)
                if (!uploadedFrontCover.isNullOrEmpty()) {
                    // Added only when a non-empty URL was obtained, so the field is left out
                    // rather than sent blank when there is no cover.
                    saveBuilder.addField("frontCover", uploadedFrontCover)
                }
                savedPackLiveData.value = FlowBuilders.createLoader(
                    saveBuilder,
                    object : ApiResponseConverter<ListeningPack>() {}
                ).load()
            }
            loadingType = 1
        }
    }

    fun deleteListeningPack(id: Long) {
        rxHttpRequest {
            // The pack id goes into the URL path, and the Boolean reply is posted unchanged to
            // deleteResultLiveData.
            requestBlock = {
                val relativeUrl = "hearingPackage/$id"
                deleteResultLiveData.value = FlowBuilders.createLoader(
                    RequestBuilder.formRequest(relativeUrl),
                    object : ApiResponseConverter<Boolean>() {}
                ).load()
            }
            loadingType = 1
        }
    }

    fun requestUserStorageInfo() {
        // Cancels any earlier storage request before starting this one.
        storageJob?.cancel()
        storageJob = rxHttpRequest {
            requestBlock = {
                storageInfoLiveData.value = FlowBuilders.createLoader(
                    RequestBuilder.requestBuilder("userSpace/getUserSpaceVo"),
                    object : ApiResponseConverter<UserStorageInfo>() {}
                ).load()
            }
            // With this empty handler, a failed storage fetch leaves storageInfoLiveData at its
            // last value.
            onError = {}
            loadingType = 0
        }
    }
}
