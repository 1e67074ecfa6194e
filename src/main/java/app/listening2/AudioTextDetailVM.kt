/*
 * Loads an audio's details into audioLiveData, and deletes an audio text with the parsed reply
 * going to resultLiveData; both calls use the "hearing" API inside rxHttpRequest.
 */
package app.listening2

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.download.FlowBuilders
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.listening.ListeningAudioInfo
import java.util.Locale

internal class AudioTextDetailVM : BaseViewModel() {

  val audioLiveData = MutableLiveData<ListeningAudioInfo>()
  val resultLiveData = MutableLiveData<Any>()
  fun requestAudioDetail(audioId: Long) {
    rxHttpRequest {
      // MutableLiveData.setValue must be called on the main thread, so this block has to run there
      // after load() returns.
      requestBlock = {
        // String.format uses Locale.ROOT, e.g. audioId 42 gives "hearing/42".
        audioLiveData.setValue(
          FlowBuilders.createLoader(RequestBuilder.requestBuilder(
            String.format(Locale.ROOT, "hearing/%d", audioId)
          ), object : ApiResponseConverter<ListeningAudioInfo>() {}).load()
        )
      }
      // The fetch passes loadingType 2, while the deletion passes 1.
      loadingType = 2
    }
  }

  fun deleteAudioText(audioTextId: Long) {
    rxHttpRequest {
      requestBlock = {
        // The parsed result goes to resultLiveData.postValue, e.g. audioTextId 7 targets
        // "hearing/deleteText/7".
        resultLiveData.setValue(
          FlowBuilders.createLoader(RequestBuilder.formRequest(
            String.format(Locale.ROOT, "hearing/deleteText/%d", audioTextId)
          ), object : ApiResponseConverter<Any>() {}).load()
        )
      }
      loadingType = 1
    }
  }
}
