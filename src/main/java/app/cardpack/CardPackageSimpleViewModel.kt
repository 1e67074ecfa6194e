package app.cardpack

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.download.FlowBuilders
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.state.LoadStateEvent2
import app.util3.errorCode
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.card.CardPackageSimple
import kotlinx.coroutines.Job

class CardPackageSimpleViewModel : BaseViewModel() {

    val stateLiveData = MutableLiveData<LoadStateEvent2<*>>()
    val cardPackageListLiveData = MutableLiveData<List<CardPackageSimple>>()

    private var runningJob: Job? = null

    fun getCardPackageNameAndIds() {
        // Cancelling the previous job means only the latest request writes the list and the state.
        runningJob?.cancel()
        runningJob = rxHttpRequest {
            requestBlock = {
                val request = RequestBuilder.queryBuilder("cardPack/user/packIds")
                val list = FlowBuilders
                    .createLoader(
                        request,
                        object : ApiResponseConverter<List<CardPackageSimple>>() {}
                    )
                    .load()
                cardPackageListLiveData.value = list
            }
            onFinish = {
                stateLiveData.value = LoadStateEvent2.loading()
            }
            onStart = {
                stateLiveData.value = LoadStateEvent2.success()
            }
            onError = {
                if (it.errorCode().toString() == "99999") {
                    stateLiveData.value = LoadStateEvent2.empty()
                } else {
                    stateLiveData.value = LoadStateEvent2.error()
                }
            }
            retryCount = 0
        }
    }
}
