/*
 * Sets up a request that toggles a card package's planned study state on the server. It then
 * writes the state the server returns into the view model's package info and study-state LiveData.
 */
package app.cardpack

import app.download.toSuspendLoader
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.HttpRequestDsl
import com.cyvoro.miaocard.bean.card.CardPackageInfo

/**
 * 开始/暂停计划学习。
 */
class StartOrStopStudyBlock(
    private val studyState: Int?,
    private val cardPackageId: Long,
    private val viewModel: CardPackageDetailVM
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        // Null or any value other than 1 requests a start (1), while 1 requests a stop (0). For
        // example, studyState 2 gives isStart 1.
        val isStart = if (studyState == null || studyState != 1) 1 else 0
        rxHttpRequest.requestBlock = {
            val request = RequestBuilder
                .requestBuilder("cardPack/stopOrStartStudy")
                .addParam("cardPackId", cardPackageId)
                .addParam("isStart", isStart)

            val newState = request.toSuspendLoader(object : ApiResponseConverter<Int>() {})
                .load()

            (viewModel.packageLiveData.value as? CardPackageInfo)?.apply {
                // The value stored is the one the server returns, not the isStart that was sent.
                planStudyState = newState
            }
            viewModel.studyStateLiveData.value = newState
        }
        rxHttpRequest.loadingType = 1
    }
}
