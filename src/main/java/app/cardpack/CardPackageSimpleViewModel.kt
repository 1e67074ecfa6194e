/*
 * Fetches the user's card package list from the "cardPack/user/packIds" endpoint. The result goes
 * to cardPackageListLiveData, and loading, success, empty or error events go to stateLiveData.
 * Each call cancels the previous request first, so only the latest one can publish.
 */
package app.cardpack

import app.download.toSuspendLoader
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.state.LoadStateEvent2
import app.util3.getErrCode
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.card.CardPackageSimple
import kotlinx.coroutines.Job

class CardPackageSimpleViewModel : BaseViewModel() {

    val stateLiveData = MutableLiveData<LoadStateEvent2<*>>()
    val cardPackageListLiveData = MutableLiveData<List<CardPackageSimple>>()

    /**
     * Holds the request currently in flight so the next call can cancel it. It is null until the
     * first call.
     */
    private var runningJob: Job? = null

    fun getCardPackageNameAndIds() {
        runningJob?.cancel()
        runningJob = rxHttpRequest {
            requestBlock = {
                val request = RequestBuilder.requestBuilder("cardPack/user/packIds")
                val list = request.toSuspendLoader(object : ApiResponseConverter<List<CardPackageSimple>>() {}
                    )
                    .load()
                cardPackageListLiveData.value = list
            }
            onStart = {
                stateLiveData.value = LoadStateEvent2.loading<Any>()
            }
            onSuccess = {
                stateLiveData.value = LoadStateEvent2.success<Any>()
            }
            onError = {
                if (it.getErrCode().toString() == "99999") {
                    stateLiveData.value = LoadStateEvent2.empty<Any>()
                } else {
                    stateLiveData.value = LoadStateEvent2.error<Any>()
                }
            }
            loadingType = 0
        }
    }
}
