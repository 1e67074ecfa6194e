package app.cardpack

import app.rxhttp.RequestBuilder.requestBuilder
import app.rxhttp.asFlow
import app.util3.HttpRequestDsl

/**
 * Takes a card pack out of the user's packs. The loaded pack is marked as not added only after
 * the removal succeeds, and the screen is told to finish.
 */
class RemovePackageBlock(
    private val cardPackId: Long,
    private val viewModel: CardPackageDetailVM
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.requestBlock = {
            val result = requestBuilder("cardPack/remove")
                .addQuery("cardPackId", cardPackId)
                .asFlow<Any>()
                .load()
            viewModel.packageLiveData.value?.isAdd = false
            viewModel.catalogResultLiveData.value = result
        }
        rxHttpRequest.loadingType = 1
    }
}
