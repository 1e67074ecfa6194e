/*
 * Runs card-pack server actions: scoring, resetting study status, renaming, creating and moving
 * catalogs, and removing a pack. Each action is an rxHttpRequest whose requestBlock waits for the
 * reply through asFlow().load() and then writes the reply, or a node built from it, into one of
 * the LiveData or state fields above. Because each write comes after load() returns, a request
 * that throws leaves the observed fields unchanged.
 */
package app.cardpack

import app.livedata.ObservableState
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.error.BusinessException
import app.rxhttp.RequestBuilder.requestBuilder
import app.rxhttp.RequestBuilder.jsonRequestBuilder
import app.rxhttp.asFlow
import app.util3.rxHttpRequest
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardPackageViewModel : BaseViewModel() {

    val packageLiveData by LiveDataFactory<CardPackageInfo?>()
    val catalogResultLiveData by lazy { MutableLiveData<Any>() }
    val selectedNodeLiveData by LiveDataFactory<CardPackDirNode?>()
    val finishedLiveData by LiveDataFactory<Boolean?>()
    val catalogMoveLiveData by LiveDataFactory<Pair<CardPackDirNode, CardPackDirNode?>?>()
    val catalogUpdateLiveData by LiveDataFactory<CardPackDirNode?>()
    val scoreStateFlow by lazy { ObservableState<Float>() }

    /**
     * The Float stored in scoreStateFlow is the value the server returns, not the score argument
     * sent.
     */
    fun scoreCardPackage(cardPackageId: Long, score: Float) = rxHttpRequest {
        requestBlock = {
            scoreStateFlow.value = requestBuilder("cardPack/score")
                .addQuery("cardPackId", cardPackageId)
                .addQuery("score", score)
                .asFlow<Float>()
                .load()
        }
    }

    /**
     * A null catalogId or cardId is left out of the JSON body, so with both null the body holds
     * only cardPackId.
     */
    fun resetCardState(cardPackId: Long, catalogId: Long?, cardId: Long?) = rxHttpRequest {
        requestBlock = {
            val builder = jsonRequestBuilder("study/resetCardStatus").addField("cardPackId", cardPackId)

            if (catalogId != null) {
                builder.addField("catalogId", catalogId)
            }
            if (cardId != null) {
                builder.addField("cardId", cardId)
            }
            finishedLiveData.value = builder.asFlow<Boolean>().load()
        }
        loadingType = 1
    }

    /**
     * The node is renamed in place and re-posted only after the update call returns; its existing
     * parentId is sent again with the new name.
     */
    fun renameCardPackDialog(node: CardPackDirNode, cardPackageId: Long, name: String) = rxHttpRequest {
        requestBlock = {
            jsonRequestBuilder("cardPackCatalog/update/${node.id}")
                .addField("cardPackId", cardPackageId)
                .addField("parentId", node.parentId)
                .addField("name", name)
                .asFlow<Any>()
                .load()
            selectedNodeLiveData.value = node.apply { this.name = name }
        }
        loadingType = 1
    }

    /**
     * The server's returned Long becomes the new node's id; the remaining constructor arguments
     * are filled with null or 0.
     */
    open fun newCardPackCatalog(cardPackId: Long, parentCatalogId: Long, catalogName: String) = rxHttpRequest {
        requestBlock = {
            val id = jsonRequestBuilder("cardPackCatalog/save")
                .addField("cardPackId", cardPackId)
                .addField("parentId", parentCatalogId)
                .addField("name", catalogName).asFlow<Long>()
                .load()
            catalogUpdateLiveData.value = CardPackDirNode(id, parentCatalogId, catalogName, null, null, null, 0, 0)
        }
        loadingType = 1
    }

    /**
     * The checks run in a fixed order and each throws before any request is sent; for example, a
     * target at level 5 is rejected while one at level 4 passes on to the descendant check.
     */
    open fun moveCardPackCatalog(sourceCatalog: CardPackDirNode, targetCatalog: CardPackDirNode) = rxHttpRequest {
        requestBlock = {
            if (sourceCatalog.id == targetCatalog.id) {
                throw BusinessException("-1", "不能移动到本目录")
            }
            if (sourceCatalog.parentId == targetCatalog.id) {
                throw BusinessException("-1", "已经在该目录")
            }
            if (targetCatalog.level >= 5) {
                throw BusinessException("-1", "该目录层级过深，不能移动到该目录")
            }
            // a catalog can't be moved below one of its own descendants
            val isChild = withContext(Dispatchers.IO) {
                sourceCatalog.isChildNode(targetCatalog)
            }
            if (isChild) {
                throw BusinessException("-1", "不能移动到子目录")
            }
            jsonRequestBuilder("cardPackCatalog/update/${sourceCatalog.id}")
                .addField("parentId", targetCatalog.id)
                .asFlow<Any>()
                .load()
            catalogMoveLiveData.value = sourceCatalog to targetCatalog
        }
        loadingType = 1
    }

    fun removeCardPackage(cardPackageId: Long) = rxHttpRequest {
        requestBlock = {
            val result = requestBuilder("cardPack/remove")
                .addQuery("cardPackId", cardPackageId)
                .asFlow<Any>()
                .load()
            packageLiveData.value?.isAdd = false
            catalogResultLiveData.value = result
        }
        loadingType = 1
    }
}
