package app.listening2

import androidx.lifecycle.c0_2
import app.base.BaseViewModel
import app.download.withParser
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.listening.ListeningAudioInfo

internal class AudioTextDetailVM : BaseViewModel() {

  val audioLiveData = c0_2<ListeningAudioInfo>()
  val resultLiveData = c0_2<Any>()
  fun requestAudioDetail(audioId: Long) {
    rxHttpRequest {
      setRequestBlock {
        // String.format uses the default locale, e.g. audioId 42 gives "hearing/42".
        audioLiveData.q(
          RequestBuilder.get(
            String.format("hearing/%d", audioId)
          ).withParser(object : ApiResponseConverter<ListeningAudioInfo>() {}).load()
        )
      }
      // This read is retried twice, while the delete below is retried once.
      setRetryCount(2)
    }
  }

  fun deleteAudioText(audioTextId: Long) {
    rxHttpRequest {
      setRequestBlock {
        // The parsed result goes to resultLiveData.q, e.g. audioTextId 7 targets
        // "hearing/deleteText/7".
        resultLiveData.q(
          RequestBuilder.deleteForm(
            String.format("hearing/deleteText/%d", audioTextId)
          ).withParser(object : ApiResponseConverter<Any>() {}).load()
        )
      }
      setRetryCount(1)
    }
  }
}
