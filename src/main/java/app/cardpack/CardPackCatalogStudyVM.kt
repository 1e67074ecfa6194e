/*
 * Fetches study statistics for a card pack or one of its catalogs, checks for or resets timed-out
 * cards, and builds a new card pack from a catalog. Results go into LiveData and ObservableState
 * fields that the UI observes. Every public method wraps its requests in rxHttpRequest, whose
 * requestBlock runs the calls one after another. The check and reset methods can chain a second
 * request for the review count, and they write reviewNum before their own result field.
 */
package app.cardpack

import app.download.toSuspendLoader
import app.livedata.ObservableState
import androidx.lifecycle.MutableLiveData
import app.activity.ApiUrlProvider
import app.base.BaseViewModel
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.rxHttpRequest
import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.miaocard.bean.card.CardPackStudyStatistical
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardPackCatalogStudyVM : BaseViewModel() {

    val statistical = MutableLiveData<CardPackStudyStatistical>()

    /**
     * Written only by checkTimeoutCard or resetTimeoutCard, and only when the server returns true
     * and the caller passed isReQuestReviewNum.
     */
    val reviewNum = MutableLiveData<Int>()

    val generateResult = ObservableState<Boolean>()

    val checkTimeoutResult = ObservableState<Boolean>()

    val resetTimeoutResult = ObservableState<Boolean>()

    fun requestCatalogStatisticalData(cardPackId: Long, catalogId: Long?) {
        rxHttpRequest {
            requestBlock = {
                val rp = RequestBuilder.requestBuilder("statistical/getCardPackStatisticalData").addParam2("cardPackId", cardPackId)

                // catalogId is sent only when it is neither null nor zero
                if (catalogId != null && catalogId != 0L) {
                    rp.addParam2("catalogId", catalogId)
                }

                statistical.value = rp.toSuspendLoader(object : ApiResponseConverter<CardPackStudyStatistical>() {}).load()
            }
            loadingType = 2
        }
    }

    /**
     * catalogId is left out only when null, so a zero value is still sent here. The statistics
     * request differs because it also drops zero.
     */
    fun resetTimeoutCard(cardPackId: Long, catalogId:Long? = null, isReQuestReviewNum:Boolean = false) {
        rxHttpRequest {
            requestBlock = {
                val rp =
                    RequestBuilder.formUploadBuilder("study/resetTimeoutCard").addField("cardPackId", cardPackId)
                if(catalogId != null){
                    rp.addField("catalogId", catalogId)
                }
                val isReset = rp.toSuspendLoader(object : ApiResponseConverter<Boolean>() {}).load()

                if (isReset) {
                    // The review count is fetched before resetTimeoutResult is set, so an observer
                    // of that result already finds the updated reviewNum.
                    if (isReQuestReviewNum) {
                        val rp2 =
                            RequestBuilder.requestBuilder("study/getCardPackReviewNum/$cardPackId")
                        reviewNum.value = rp2.toSuspendLoader(object : ApiResponseConverter<Int>() {}).load()
                    }
                }
                resetTimeoutResult.value = isReset
            }
            loadingType = 1
        }
    }

    /**
     * Works like resetTimeoutCard, but sends query parameters instead of form fields. Here isReset
     * holds the server's answer to the check, and it is stored in checkTimeoutResult.
     */
    fun checkTimeoutCard(cardPackId: Long, catalogId:Long? = null, isReQuestReviewNum:Boolean = false) {
        rxHttpRequest {
            requestBlock = {
                val rp =
                    RequestBuilder.requestBuilder("study/checkIsTimeoutCard").addParam2("cardPackId", cardPackId)
                if(catalogId != null){
                    rp.addParam2("catalogId", catalogId)
                }
                val isReset = rp.toSuspendLoader(object : ApiResponseConverter<Boolean>() {}).load()
                if (isReset) {
                    if (isReQuestReviewNum) {
                        val rp2 =
                            RequestBuilder.requestBuilder("study/getCardPackReviewNum/$cardPackId")
                        reviewNum.value = rp2.toSuspendLoader(object : ApiResponseConverter<Int>() {}).load()
                    }
                }
                checkTimeoutResult.value = isReset
            }
            loadingType = 1
        }
    }

    fun generateCatalogCardPack(
        cardPackId: Long,
        catalogId: Long,
        cardPackName: String,
        coverType: Int,
        frontCover: String?
    ) {
        rxHttpRequest {
            requestBlock = {
                val newCover = if (frontCover.isNullOrEmpty()) {
                    ""
                } else {
                    // frontCover is treated as a local file path. If no file exists there,
                    // newCover stays empty and the given coverType is sent unchanged.
                    val cf = File(frontCover)
                    if (cf.exists()) {
                        // Upload the local cover, then delete the local file
                        val upload = RequestBuilder.formUploadBuilder(ApiUrlProvider.buildUrl("public/file/upload"))
                            .addFile("file", cf)
                        val coverUrl = upload.toSuspendLoader(object : ApiResponseConverter<UpdateFileInfo>() {}).load().url
                        // The local file is deleted only after the upload has returned a URL, so
                        // if the upload throws, the file stays. Deletion runs on the IO dispatcher
                        // because file operations block.
                        withContext(Dispatchers.IO) {
                            cf.delete()
                        }
                        coverUrl
                    } else {
                        ""
                    }
                }

                var systemSrc = coverType
                val bo = RequestBuilder.bodyUploadBuilder("catalogGenerateCardPack")
                    .addField("cardPackId", cardPackId)
                    .addField("catalogId", catalogId)
                    .addField("cardPackName", cardPackName)

                if (!newCover.isNullOrEmpty()) {
                    // An uploaded cover overrides coverType. For example, coverType 3 with an
                    // uploaded cover sends defaultImageIndex -1 plus frontCover, and without one
                    // it sends 3 and no frontCover.
                    systemSrc = -1
                    bo.addField("frontCover", newCover)
                }
                bo.addField("defaultImageIndex", systemSrc)

                generateResult.value = bo.toSuspendLoader(object : ApiResponseConverter<Boolean>() {}).load()
            }
            loadingType = 1
        }
    }
}
