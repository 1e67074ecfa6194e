package app.cardpack

import app.rxhttp.RequestBuilder.jsonRequestBuilder
import app.rxhttp.asFlow
import app.util3.HttpRequestDsl
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode

/**
 * Creates a catalog under parentId. The new node takes its id from the server's answer and is
 * published as the catalog update.
 */
class SaveCatalogBlock(
    private val cardPackId: Long,
    private val parentId: Long,
    private val catalogName: String,
    private val viewModel: CardPackageDetailVM
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.requestBlock = {
            val id = jsonRequestBuilder("cardPackCatalog/save")
                .addField("cardPackId", cardPackId)
                .addField("parentId", parentId)
                .addField("name", catalogName)
                .asFlow<Long>()
                .load()
            viewModel.catalogUpdateLiveData.value =
                CardPackDirNode(id, parentId, catalogName, null, null, null, 0, 0)
        }
        rxHttpRequest.loadingType = 1
    }
}
