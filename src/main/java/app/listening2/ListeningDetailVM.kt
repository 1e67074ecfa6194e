/*
 * Loads the audio list of a listening package page by page, renames it or changes its cover,
 * deletes its audios, and copies or moves audios to another package. Each operation runs a
 * requestBlock inside rxHttpRequest. The block builds a request with RequestBuilder, loads it
 * through FlowBuilders with a typed converter, and posts the result to a LiveData for the UI. Only
 * list loading uses the shared pageNum and job. It reports an empty first page by throwing code
 * "99999", which its onError turns into the empty state.
 */
package app.listening2

import androidx.lifecycle.MutableLiveData
import app.activity.ApiUrlProvider
import app.base.BaseViewModel
import app.download.FlowBuilders
import app.error.BusinessException
import app.event2.GlobalEvent
import app.event2.postEvent
import app.rxhttp.RequestBuilder
import app.network.ApiResponseConverter
import app.state.LoadStateEvent2
import app.util3.getErrCode
import app.util3.rxHttpRequest
import app.util3.AppUtils.toJson
import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.listening.ListeningPackAudio
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class ListeningDetailVM : BaseViewModel() {
    /**
     * The URL is "" when no cover file was uploaded, so observers can tell that only the name
     * changed.
     */
    val coverUpdateResult = MutableLiveData<Pair<Boolean, Pair<String?, String?>>>()  // success, name,url
    val loadState = MutableLiveData<LoadStateEvent2<Any>>()
    val audioPage = MutableLiveData<ApiPagerResponse<ListeningPackAudio>>()
    val deleteResult = MutableLiveData<Boolean>()
    /**
     * The type is 1 for a copy and 2 for a move, as passed by copyAudios and moveAudios.
     */
    val operationResult = MutableLiveData<Pair<Int, Boolean>>() // type, success

    /**
     * The next page to request. It goes back to 1 on refresh and only advances after a page loads
     * without the empty-first-page error.
     */
    private var pageNum = 1
    /**
     * Keeps the running list load so that a new call cancels it before starting, and two loads
     * never advance pageNum at once.
     */
    private var job: Job? = null
    /**
     * Both null and true count as a refresh; only false loads the next page. Calls with null,
     * false, false request pages 1, 2 and 3.
     */
    fun loadListeningAudioData(listeningId: Long, isRefresh: Boolean? = null) {
        job?.cancel()
        job = rxHttpRequest {
            requestBlock = {
                if (isRefresh != false) {
                    pageNum = 1
                }
                val builder = RequestBuilder.jsonRequestBuilder("hearing/appPageList")
                    .addField("hearingPackageId", listeningId)
                    .addField("pageNum", pageNum)
                    .addField("pageSize", 20)

                val resp: ApiPagerResponse<ListeningPackAudio>? =
                    FlowBuilders.createLoader(builder, ListeningPageResultType()).load()
                audioPage.value = resp
                // "99999" marks an empty first page, reported as the empty state in onError
                if (isRefresh != false && (resp == null || resp.isEmpty())) {
                    // An empty page during load-more does not throw: it is posted and pageNum
                    // still advances.
                    throw BusinessException("99999")
                }
                pageNum += 1
            }
            onStart = {
                loadState.value = LoadStateEvent2.loading<Any>().apply {
                    this.isRefresh = isRefresh
                }
            }
            onSuccess = {
                loadState.value = LoadStateEvent2.success<Any>().apply {
                    this.isRefresh = isRefresh
                }
            }
            // The error code is compared as a string. "99999" gives the empty state; any other
            // failure gives the error state, both tagged with the same isRefresh.
            onError = { it ->
                if (it.getErrCode().toString() == "99999") {
                    loadState.value = LoadStateEvent2.empty<Any>().apply {
                        this.isRefresh = isRefresh
                    }
                } else {
                    loadState.value = LoadStateEvent2.error<Any>().apply {
                        this.isRefresh = isRefresh
                    }
                }
            }
            loadingType = 0
        }
    }

    fun updateListeningPack(id: Long, name: String? = null, frontCover: String? = null) {
        rxHttpRequest {
            requestBlock = {
                var coverUrl: String? = ""
                if (!frontCover.isNullOrEmpty()) {
                    val coverFile = File(frontCover)
                    if (coverFile.exists()) {
                        val builder = RequestBuilder.formRequestBuilder(ApiUrlProvider.buildUrl("public/file/upload"))
                            .addFile("file", coverFile)
                        val resp: UpdateFileInfo =
                            FlowBuilders.createLoader(builder, UploadFileResultType()).load()
                        coverUrl = resp.url

                        // The local file is deleted only after the upload returns. If the upload
                        // throws, this step is never reached. The delete runs on the IO dispatcher
                        // because file access blocks.
                        withContext(Dispatchers.IO) {
                            coverFile.delete()
                        }
                    }
                }

                val httpParam = RequestBuilder.jsonRequestBuilder("hearingPackage/update/$id")

                if (!name.isNullOrEmpty()) {
                    httpParam.addField("name", name)
                }
                if (!coverUrl.isNullOrEmpty()) {
                    httpParam.addField("frontCover", coverUrl)
                }
                val success = FlowBuilders.createLoader(httpParam, UpdatePackResultType()).load()
                coverUpdateResult.value = Pair(success, Pair(name, coverUrl))
            }
            loadingType = 1
        }
    }

    fun deleteAudioOfListening(listeningId: Long, ids: List<Long>) {
        rxHttpRequest {
            requestBlock = {
                val builder = RequestBuilder.jsonRequest("hearing/batchDelete")
                    .setJson(ids.toJson())
                val success = FlowBuilders.createLoader(builder, DeleteResultType()).load()
                deleteResult.value = success
                GlobalEvent.postEvent(5000)
            }
            loadingType = 1
        }
    }

    fun copyAudios(listeningId: Long, audioIds: List<Long>) {
        doCopyOrMoveAudio(1, listeningId, audioIds)
    }

    /**
     * type picks the operation (1 copy, 2 move), and targetListeningId is the package that
     * receives the audios.
     */
    private fun doCopyOrMoveAudio(type: Int, targetListeningId: Long, audioIds: List<Long>) {
        rxHttpRequest {
            requestBlock = {
                val builder = RequestBuilder.jsonRequestBuilder("hearing/batchOperation")
                    .addField("type", type)
                    .addField("targetHearingPackageId", targetListeningId)
                    .addField("ids", audioIds)
                val success = FlowBuilders.createLoader(builder, BatchOperationResultType()).load()
                operationResult.value = Pair(type, success)
            }
            loadingType = 1
        }
    }

    fun moveAudios(listeningId: Long, audioIds: List<Long>) {
        doCopyOrMoveAudio(2, listeningId, audioIds)
    }

    /**
     * These empty subclasses only fix the result type that each loader parses the response into.
     */
    class UpdatePackResultType : ApiResponseConverter<Boolean>()
    class ListeningPageResultType : ApiResponseConverter<ApiPagerResponse<ListeningPackAudio>>()
    class UploadFileResultType : ApiResponseConverter<UpdateFileInfo>()
    class DeleteResultType : ApiResponseConverter<Boolean>()
    class BatchOperationResultType : ApiResponseConverter<Boolean>()
}
