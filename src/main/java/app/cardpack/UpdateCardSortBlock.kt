package app.cardpack

import app.download.toSuspendLoader
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.util3.HttpRequestDsl

/**
 * Sends a card's new sort position within one catalog. With loadingType 0, no loading state is posted.
 */
class UpdateCardSortBlock(
    private val cardId: Long,
    private val catalogId: Long,
    private val sort: Int
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.requestBlock = {
            val request = RequestBuilder
                .bodyUploadBuilder("updateSort")
                .addField("cardId", cardId)
                .addField("catalogId", catalogId)
                .addField("sort", sort)

            request.toSuspendLoader(object : ApiResponseConverter<Any>() {}).load()
        }
        rxHttpRequest.loadingType = 0
    }
}
