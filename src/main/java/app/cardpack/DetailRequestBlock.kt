/*
 * Sets up an HttpRequestDsl to load a card package's detail screen. The block starts a details
 * request, a statistics request and, for packages not opened from the store, a study-states
 * request. It awaits their results and writes them into the view model's LiveData fields. Package
 * info is set last in both branches.
 */
package app.cardpack

import app.download.toSuspendLoader
import app.download.async
import app.rxhttp.RequestBuilder
import app.util3.HttpRequestDsl
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import kotlinx.coroutines.Deferred

class DetailRequestBlock(
  private val cardPackageId: Long,
  private val isFromStore: Boolean,
  private val viewModel: CardPackageDetailVM
) : (HttpRequestDsl) -> Unit {
  override operator fun invoke(rxHttpRequest: HttpRequestDsl) {
    // Each loader is started with async(this) before any await, so the two or three requests
    // overlap instead of running one after another.
    rxHttpRequest.requestBlock = {
      val detailRequest = RequestBuilder.requestBuilder("cardPack/details").apply {
        addParam("cardPackId", cardPackageId)
        // isFirstUsed=false is sent only when the package was not opened from the store.
        if (!isFromStore) addParam("isFirstUsed", false)
      }
      var packageAsync: Deferred<CardPackageInfo> =detailRequest.toSuspendLoader(CardPackageDetailVM.DetailInfoType()).async(this)
      var statisticalRequest=RequestBuilder.requestBuilder("statistical/getCardPackStatisticalData")
          .addParam("cardPackId",cardPackageId)
      var statisticalAsync =statisticalRequest.toSuspendLoader(CardPackageDetailVM.StudyStatisticsType()).async(this)
      // Study states are only requested when the package was not opened from the store
      val stateAsync = if (!isFromStore){
        var statesRequest=
            RequestBuilder.bodyUploadBuilder("studyStates/statistics").apply {
              addField("isSearchUserSelf",false)
              addField("isNeedAll",true)
              addField("cardPackId",cardPackageId)
            }
        statesRequest.toSuspendLoader(CardPackageDetailVM.StudyStatesType()).async(this)
      } else null

      val cardPackageInfo = packageAsync?.await()
      val cardPackStatistical = statisticalAsync?.await()
      if (stateAsync==null){
        // Without study states, only statistics and package info are published, and
        // studyStatesLiveData keeps its previous value.
        viewModel.studyStatisticsLiveData.value =cardPackStatistical
        viewModel.packageLiveData.value =cardPackageInfo
      }
      else {
        var studyStates=stateAsync?.await()
        // Study states are published before statistics and package info.
        viewModel.studyStatesLiveData.value =studyStates
        viewModel.studyStatisticsLiveData.value = cardPackStatistical
        viewModel.packageLiveData.value = cardPackageInfo
      }
    }
    rxHttpRequest.loadingType = 2
  }
}
