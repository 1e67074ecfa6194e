/*
 * Holds the state of a card pack detail screen and runs its server calls: each action builds a
 * request with RequestBuilder, loads it through toSuspendLoader inside rxHttpRequest, and
 * publishes the outcome on one of the LiveData or ObservableState fields the screen observes.
 * Several actions also change objects already held in those fields, such as the pack in
 * packageLiveData or nodes in dirTreeLiveData, so those edits only show once a pack or tree has
 * been loaded. loadCards and submitScore keep their Job and cancel the previous one before
 * starting, while the other calls can run side by side.
 */
package app.cardpack

import app.download.toSuspendLoader
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.error.BusinessException
import app.item.type.ItemTyped
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.state.LoadStateEvent2
import app.livedata.ObservableState
import app.util3.rxHttpRequest
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.card.CardPackStudyStatistical
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.CardStudyStateStatistics
import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class CardPackageDetailVM:BaseViewModel(){
    /**
     * Job of the latest loadCards request, kept so that the next call can cancel it before
     * starting a new one.
     */
    private var loadJob: Job? = null

    /**
     * 加载列表数据
     */
    val pagerLiveData = MutableLiveData<ApiPagerResponse<ItemTyped>>()

    /**
     * 卡包详情
     */
    val packageLiveData = MutableLiveData<CardPackageInfo>()

    /**
     * 卡包对应的学习状态列表
     */
    val studyStatesLiveData = MutableLiveData<List<CardStudyStateStatistics>>()

    /**
     * 卡包目录列表
     */
    val dirTreeLiveData = MutableLiveData<List<CardPackDirNode>>()

    val resultLiveData = MutableLiveData<LoadStateEvent2<Any>>()

    val detailLiveData = MutableLiveData<CardPackageInfo>()

    /**
     * 目录更新
     */
    val catalogUpdateLiveData = MutableLiveData<CardPackDirNode>()

    /**
     * 被删除的目录
     */
    val deletedNodeLiveData = MutableLiveData<CardPackDirNode>()

    /**
     * 被选中的目录
     */
    val selectedNodeLiveData = MutableLiveData<CardPackDirNode>()

    val catalogMoveLiveData = ObservableState<Pair<CardPackDirNode,CardPackDirNode>>()

    /**
     * 完成当前页面
     */
    val finishedLiveData = MutableLiveData<Boolean>()

    /**
     * 历史学习状态
     */
    val studyStatisticsLiveData = MutableLiveData<CardPackStudyStatistical>()

    /**
     * These fields are lazy, so each is created on first access, either by an action that posts to
     * it or by an observer.
     */
    val scoreStateFlow by lazy{ ObservableState<Float>() }

    val addResultLiveData by lazy{ MutableLiveData<Any>()}

    val catalogResultLiveData by lazy{ MutableLiveData<Any>()}

    val studyStateLiveData by lazy{ MutableLiveData<Int>()}

    /**
     * Job of the latest submitScore request; a new score cancels the one still running, so
     * repeated ratings do not pile up requests.
     */
    private var scoreJob: Job? = null

    var pageIndex = 1

    /**
     * 以层级的方式来遍历目录树结构
     * 设置每个节点的层级
     */
    private fun assignLevels(list: List<CardPackDirNode>, level: Int) {
        // Nodes are changed in place, so the caller's list comes back with its levels set; an
        // empty list is left as it is.
        if (list.isEmpty()) return
        // Levels count from the value passed in: called with 1, top nodes get 1, their children 2
        // and grandchildren 3.
        list.forEach{
            it.level = level
            // A null children list is replaced with an empty one, so code reading the tree later
            // can treat children as non-null.
            if(it.children == null){
                it.children = arrayListOf()
            }else if(!it.children.isNullOrEmpty()){
                assignLevels(it.children!!, level + 1)
            }
        }
    }

    /**
     * 根据节点查找目录树中的节点
     */
    fun containsNode(childList: List<CardPackDirNode>?, node: CardPackDirNode): Boolean {
        // Nodes match by id through equals, not by identity, so a copy of a node is found too; a
        // null or empty list gives false.
        if (childList.isNullOrEmpty()) {
            return false
        }
        for (item in childList) {
            if (item.id.equals(node.id)) {
                return true
            } else {
                val list = item.children
                // Depth first: a node's whole subtree is searched before its next sibling, and the
                // first match ends every level of recursion.
                val result = containsNode(list, node)
                if (result) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 删除目录
     */
    fun deleteCatalog(node: CardPackDirNode) {
        // deletedNodeLiveData is set only after load() returns, so observers hear of the deletion
        // only once the request has finished without throwing.
        rxHttpRequest {
            requestBlock = {
                RequestBuilder.requestBuilder("cardPackCatalog/delete/${node.id}").toSuspendLoader(object : ApiResponseConverter<Any>() {})
                    .load()
                deletedNodeLiveData.value = node
            }
            loadingType = 1
        }
    }

    /**
     * 添加卡包到知识计划
     */
    fun addCardPackage(cardPackageId: Long) {
        rxHttpRequest {
            requestBlock = coroutine@{
                val result = RequestBuilder.requestBuilder("cardPack/addPlan")
                    .addParam2("cardPackId", cardPackageId)
                    .toSuspendLoader(object : ApiResponseConverter<Any>() {})
                    .load()
                // The cached pack is changed in place without reassigning packageLiveData, so its
                // observers get no callback; only addResultLiveData notifies.
                packageLiveData.value?.isAdd = true
                addResultLiveData.value = result
            }
            loadingType = 1
        }
    }

    /**
     * 修改卡包的状态
     */
    fun updateCardPackStatus(cardPackId:Long,cardId:Long,studyState:Int){
        rxHttpRequest{
            requestBlock = coroutine@{
                // The response is discarded and no field here is updated, so the caller has to
                // change its own display.
                RequestBuilder.requestBuilder("cardInfo/upplanStage").addParam2("cardId", cardId)
                    .addParam2("planStage", studyState)
                    .addParam2("cardpackId", cardPackId)
                    .toSuspendLoader(object : ApiResponseConverter<Any>() {} )
                    .load()
            }
        }
    }

    /**
     * 编辑卡包信息
     */
    fun editCardPack(
        cardPackId: Long,
        cardPackName: String,
        studyState: Int,
        remark: String?,
    ) {
        rxHttpRequest {
            requestBlock = coroutine@{
                RequestBuilder.requestBuilder("cardpack/updateInfo")
                    .addParam2("cardPackId", cardPackId)
                    .addParam2("cardPackStatus", studyState)
                    .addParam("cardPackName", cardPackName)
                    .addParam("remark", remark)
                    .toSuspendLoader(object : ApiResponseConverter<Any>() {})
                    .load()
                // The cached pack is patched, then set again, because setting the value is what
                // notifies observers; with no cached pack, null is posted again.
                val detail = packageLiveData.value
                detail?.let {
                    it.name = cardPackName
                    it.planStudyState = studyState
                    it.remark = remark
                }
                packageLiveData.value = detail
            }
            loadingType = 1
        }
    }

    /**
     * 修改卡包学习状态
     */
    fun updateStudyState(cardPackageId: Long, studyState: Int?) {
        // The pack's plan is toggled from its current state; the state the server returns is
        // published on studyStateLiveData.
        rxHttpRequest(StartOrStopStudyBlock(studyState, cardPackageId, this))
    }

    /**
     * 重置卡片的状态
     */
    fun removeCard(cardPackId: Long, catalogId: Long? = null, cardId: Long? = null) {
        rxHttpRequest {
            requestBlock = coroutine@{
                // A catalogId of -1 is sent as null, the same as passing no catalog.
                RequestBuilder.requestBuilder("cardInfo/updateCardCore")
                    .addParam2("cardPackId", cardPackId)
                    .addParam("ctgId",if(catalogId != -1L) catalogId else null)
                    .addParam("cardId", cardId)
                    .toSuspendLoader(object : ApiResponseConverter<Any>() {})
                    .load()

                //更新列表中存在的记录 如果当前删除的全选中 那么直接去除列表中标记删除的 然后更新列表
                catalogResultLiveData.value = Pair(catalogId ?: CommonData.UNSELECT_CATALOG_TOTAL_FLAG,cardId)
                //更新目录，当前页面删除的是全部或部分卡片时，更新目录数据，否则更新当前目录中卡片数据
                //更新目录中的已学习数量
                val catalogList = dirTreeLiveData.value
                // With no cached tree there is nothing to patch locally; catalogResultLiveData has
                // already been posted above.
                if(catalogList.isNullOrEmpty()){
                    return@coroutine
                }
                catalogList.let{
                    val cardState = CardState.TO_BE_STUDY
                    var findNode:CardPackDirNode? = null
                    // The callback either records the node whose id equals catalogId and clears
                    // the pending stack s, or adds the node's children to s so they are visited.
                    val dfs = StackUtil.dfs<CardPackDirNode>(true){ s, n ->
                        if(n.id.equals(catalogId)) {
                            findNode = n
                            s.clear()
                        }else{
                            s.addAll(
                                n.children ?: arrayListOf()
                            )
                        }
                    }
                    dfs.start(it)
                    // Local counts are patched only when a single cardId was given.
                    cardId?.let { id->
                        if(findNode == null){
                            //如果不是选中的目录下 查找全部目录中已学会的卡片数量
                            run breaking@{
                                // This fallback looks for catalogId only among the top-level nodes
                                // of the tree.
                                it.forEach{
                                    if(it.id.equals(catalogId)){
                                        findNode = it
                                        return@breaking
                                    }
                                }
                            }
                        }
                        // The card is looked up by id in the found node's cardList; if no node or
                        // card is found, nothing is changed.
                        val findCard = findNode?.cardList?.find {
                            it.id.equals(cardId)
                        }
                        findCard?.let{
                            // A card that was LEARNED is set back to TO_BE_STUDY and its node's
                            // learnCount drops by one, for example from 5 to 4. Nodes are changed
                            // in place and dirTreeLiveData is not reassigned.
                            val oldState = it.planStage
                            it.planStage = cardState
                            findNode?.let{ node ->
                                node.cardNum = node.cardNum.plus(1)
                                if(oldState == CardState.LEARNED){
                                    node.learnCount = node.learnCount.minus(1)
                                }
                            }
                        }
                    }
                }
            }
            loadingType = 1
        }
    }

    /**
     * 给学习历史打分
     */
    fun submitScore(cardPackageId: Long, score: Float) {
        scoreJob?.cancel()
        scoreJob = rxHttpRequest {
            requestBlock = ScoreCardPackageCoroutine(this@CardPackageDetailVM,cardPackageId,score)
            loadingType = 1
        }
    }

    /**
     * 修改目录名称
     */
    fun renameCatalog(cardPackId: Long, node: CardPackDirNode, name: String) {
        // The block is given this view model, so it can reach the fields above.
        rxHttpRequest(RenameCatalogBlock(node,cardPackId,name,this))
    }

    /**
     * 删除卡包
     */
    fun deleteCardPack(cardPackId: Long) {
        rxHttpRequest(RemovePackageBlock(cardPackId,this))
    }

    /**
     * 创建目录
     */
    fun createCatalog(cardPackId: Long, parentId: Long, catalogName: String){
        rxHttpRequest(SaveCatalogBlock(cardPackId,parentId,catalogName,this))
    }

    /**
     * 移动目录
     */
    fun moveCatalog(sourceCatalog: CardPackDirNode, targetCatalog: CardPackDirNode) {
        rxHttpRequest(MoveCatalogBlock(sourceCatalog,targetCatalog,this))
    }

    /**
     * 重置卡包（或其中一个目录）的学习进度
     */
    fun resetStudyProgress(cardPackId: Long, catalogId: Long? = null) {
        // finishedLiveData gets the Boolean the server returns, so false is posted too and
        // observers must check the value, not only react to the event.
        rxHttpRequest {
            requestBlock = {
                val request = RequestBuilder.bodyUploadBuilder("study/resetCardStatus")
                    .addField("cardPackId", cardPackId)
                // A null catalogId resets the whole pack.
                catalogId?.let { request.addField("catalogId", it) }
                finishedLiveData.value =
                    request.toSuspendLoader(object : ApiResponseConverter<Boolean>() {}).load()
            }
            loadingType = 1
        }
    }

    /**
     * 修改卡片在目录中的排序
     */
    fun updateCardSort(cardId: Long, catalogId: Long, sort: Int) {
        // UpdateCardSortBlock is not passed this view model.
        rxHttpRequest(UpdateCardSortBlock(cardId, catalogId, sort))
    }

    /**
     * 修改卡包名称和封面
     */
    fun updateCardPackInfo(cardPackId: Long, cardPackName: String, coverType: Int, coverPath: String?) {
        rxHttpRequest(UpdateCardPackInfoBlock(coverPath, coverType, cardPackId, cardPackName, this))
    }

    /**
     * 加载卡包目录列表数据
     * isTimeSort 是否时间排序
     */
    fun loadCards(cardPackageId: Long, catalogueId: Long? = null, isTimeSort:Boolean? = null,isRefresh: Boolean? = null) {
        // Cancelling first means that a quick change of catalog or sort order starts a new
        // request, not a second one running beside the first.
        loadJob?.cancel()
        loadJob = rxHttpRequest(LoadDirOrCardRequest(isRefresh,this,cardPackageId,catalogueId,isTimeSort))
    }

    /**
     * 加载卡包详情
     */
    fun loadDetail(cardPackageId:Long,isRefresh: Boolean = false){
        // No Job is kept here, so overlapping detail loads each run to the end.
        rxHttpRequest(DetailRequestBlock(cardPackageId,isRefresh,this))
    }

    /**
     * 加载卡包目录树成结构
     */
    fun loadDirTree(cardPackId:Long){
        rxHttpRequest{
            requestBlock = coroutine@{
                val request = RequestBuilder.requestBuilder("cardPackCatalog/getCardPackCatalogTree/$cardPackId")
                    .toSuspendLoader(object : ApiResponseConverter<List<CardPackDirNode>>() {}
                    ).load()
                // An empty tree is thrown as a BusinessException, so nothing is posted to
                // dirTreeLiveData.
                if(request.isEmpty()){
                    throw BusinessException("99999")
                }
                // Levels are assigned on the IO dispatcher; the assignment to dirTreeLiveData runs
                // after withContext returns, back in the block's own context, where the other
                // setValue calls in this class also run.
                val result = withContext(Dispatchers.IO){
                    assignLevels(request,1)
                    request
                }
                dirTreeLiveData.value = result
            }
            loadingType = 2
        }
    }

    /**
     * Named subclasses that carry a response type, like the anonymous ApiResponseConverter objects
     * used in the methods above.
     */
    class DetailInfoType: ApiResponseConverter<CardPackageInfo>()

    class StudyStatesType:ApiResponseConverter<List<CardStudyStateStatistics>>()

    class StudyStatisticsType:ApiResponseConverter<CardPackStudyStatistical>()

}
