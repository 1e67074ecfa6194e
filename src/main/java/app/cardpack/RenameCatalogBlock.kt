package app.cardpack

import app.rxhttp.RequestBuilder.jsonRequestBuilder
import app.rxhttp.asFlow
import app.util3.HttpRequestDsl
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode

/**
 * Renames a catalog. The node takes the new name only after the request succeeds, and is then
 * published as the selected node.
 */
class RenameCatalogBlock(
    private val node: CardPackDirNode,
    private val cardPackId: Long,
    private val name: String,
    private val viewModel: CardPackageDetailVM
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        rxHttpRequest.requestBlock = {
            jsonRequestBuilder("cardPackCatalog/update/${node.id}")
                .addField("cardPackId", cardPackId)
                .addField("parentId", node.parentId)
                .addField("name", name)
                .asFlow<Any>()
                .load()
            viewModel.selectedNodeLiveData.value = node.apply { this.name = this@RenameCatalogBlock.name }
        }
        rxHttpRequest.loadingType = 1
    }
}
