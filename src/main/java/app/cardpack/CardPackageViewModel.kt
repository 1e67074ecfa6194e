package app.cardpack

import af.ObservableState
import androidx.lifecycle.MutableLiveData
import app.error.BusinessException
import app.rxhttp.RequestBuilder.get
import app.rxhttp.RequestBuilder.postJson
import app.rxhttp.toResponse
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

    fun scoreCardPackage(cardPackageId: Long, score: Float) = rxHttpRequest {
        onRequest = {
            scoreStateFlow.value = get("cardPack/score")
                .addQuery("cardPackId", cardPackageId)
                .addQuery("score", score)
                .toResponse<Float>()
                .await()
        }
    }

    fun resetCardState(cardPackId: Long, catalogId: Long?, cardId: Long?) = rxHttpRequest {
        onRequest = {
            val builder = postJson("study/resetCardStatus").add("cardPackId", cardPackId)

            if (catalogId != null) {
                // A null catalogId or cardId leaves that key out of the request body.
                builder.add("catalogId", catalogId)
            }
            if (cardId != null) {
                builder.add("cardId", cardId)
            }
            finishedLiveData.value = builder.toResponse<Boolean>().await()
        }
        retryCount = 1
    }

    /**
     * The node is renamed in place only after the request succeeds, so a failed call leaves the
     * local name unchanged.
     */
    fun renameCardPackDialog(node: CardPackDirNode, cardPackageId: Long, name: String) = rxHttpRequest {
        onRequest = {
            postJson("cardPackCatalog/update/${node.id}")
                .add("cardPackId", cardPackageId)
                .add("parentId", node.parentId)
                .add("name", name)
                .toResponse<Any?>()
                .await()
            selectedNodeLiveData.value = node.apply { this.name = name }
        }
        retryCount = 1
    }

    /**
     * The new node takes its id from the server's response; the other fields are built locally as
     * empty or zero.
     */
    open fun newCardPackCatalog(cardPackId: Long, parentCatalogId: Long, catalogName: String) = rxHttpRequest {
        onRequest = {
            val id = postJson("cardPackCatalog/save")
                .add("cardPackId", cardPackId)
                .add("parentId", parentCatalogId)
                .add("name", catalogName).toResponse<Long>()
                .await()
            catalogUpdateLiveData.value = CardPackDirNode(id, parentCatalogId, catalogName, null, null, null, 0, 0)
        }
        retryCount = 1
    }

    open fun moveCardPackCatalog(sourceCatalog: CardPackDirNode, targetCatalog: CardPackDirNode) = rxHttpRequest {
        onRequest = {
            if (sourceCatalog.id == targetCatalog.id) {
                // Every check here throws before the request is sent, so a rejected move changes
                // nothing locally or remotely.
                throw BusinessException("-1", "不能移动到本目录")
            }
            if (sourceCatalog.parentId == targetCatalog.id) {
                throw BusinessException("-1", "已经在该目录")
            }
            if (targetCatalog.level >= 5) {
                // Targets at level 5 or deeper are rejected; a target at level 4 is still
                // accepted.
                throw BusinessException("-1", "该目录层级过深，不能移动到该目录")
            }
            // a catalog can't be moved below one of its own descendants
            val isChild = withContext(Dispatchers.IO) {
                // The descendant walk runs on the IO dispatcher, after the cheap id checks, and
                // before any request, so a rejected move never reaches the server.
                sourceCatalog.isChildNode(targetCatalog)
            }
            if (isChild) {
                throw BusinessException("-1", "不能移动到子目录")
            }
            postJson("cardPackCatalog/update/${sourceCatalog.id}")
                .add("parentId", targetCatalog.id)
                .toResponse<Any>()
                .await()
            catalogMoveLiveData.value = sourceCatalog to targetCatalog
        }
        retryCount = 1
    }

    fun removeCardPackage(cardPackageId: Long) = rxHttpRequest {
        // The cached package is marked with add = false only after removal succeeds, and only when
        // a package is loaded.
        onRequest = {
            val result = get("cardPack/remove")
                .addQuery("cardPackId", cardPackageId)
                .toResponse<Any?>()
                .await()
            packageLiveData.value?.add = false
            catalogResultLiveData.value = result
        }
        retryCount = 1
    }
}
