/*
 * Sets a request block that validates the move, sends the new parent id and then publishes the
 * source and target pair, with loading type 1. Each refused move throws a business error with code
 * -1 and its own message, which stops the block before the update request.
 */
package app.cardpack

import app.error.BusinessException
import app.rxhttp.RequestBuilder.jsonRequestBuilder
import app.rxhttp.asFlow
import app.util3.HttpRequestDsl
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Moves a catalog under another one. A move onto itself, onto its own parent, below level 4 or
 * into one of its own descendants is refused before any request is sent.
 */
class MoveCatalogBlock(
    private val sourceCatalog: CardPackDirNode,
    private val targetCatalog: CardPackDirNode,
    private val viewModel: CardPackageDetailVM
) : (HttpRequestDsl) -> Unit {

    override fun invoke(rxHttpRequest: HttpRequestDsl) {
        // The block runs only when the request DSL invokes it, and the live data is set only after
        // load returns without throwing.
        rxHttpRequest.requestBlock = {
            if (sourceCatalog.id == targetCatalog.id) {
                throw BusinessException("-1", "不能移动到本目录")
            }
            if (sourceCatalog.parentId == targetCatalog.id) {
                throw BusinessException("-1", "已经在该目录")
            }
            if (targetCatalog.level >= 5) {
                throw BusinessException("-1", "该目录层级过深，不能移动到该目录")
            }
            val isChild = withContext(Dispatchers.IO) {
                // The descendant check runs on the IO dispatcher, off the caller's thread; a true
                // result refuses the move.
                IsChildNodeCoroutine(viewModel, sourceCatalog, targetCatalog)()
            }
            if (isChild) {
                throw BusinessException("-1", "不能移动到子目录")
            }
            jsonRequestBuilder("cardPackCatalog/update/${sourceCatalog.id}")
                .addField("parentId", targetCatalog.id)
                .asFlow<Any>()
                .load()
            viewModel.catalogMoveLiveData.value = sourceCatalog to targetCatalog
        }
        rxHttpRequest.loadingType = 1
    }
}
