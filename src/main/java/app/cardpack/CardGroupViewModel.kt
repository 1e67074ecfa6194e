/*
 * Backs a card-pack browsing screen. It fetches card tags one level at a time and runs a paged
 * card-pack search filtered by the chosen tags and an optional keyword, publishing every result
 * and load state through LiveData fields the screen observes. Each public method hands
 * rxHttpRequest a suspend request block, and some also pass start, success and error callbacks.
 * Tag filters are always sent as a list of {tagGroupId, tagIds} maps, one per selected level. An
 * empty tag list, or an empty first search page, is turned into BusinessException("99999"), which
 * the error callbacks map to an empty state rather than an error.
 */
package app.cardpack

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.download.toSuspendLoader
import app.error.BusinessException
import app.network.ApiResponseConverter
import app.rxhttp.RequestBuilder
import app.state.LoadStateEvent2
import app.user.UserSession
import app.util3.getErrCode
import app.util3.rxHttpRequest
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.CardPackageTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * 卡包分组页面 ViewModel
 *
 * 管理卡片标签的多级查询，以及卡包列表的搜索与分页加载。
 *
 * 职责：
 *   - requestCardTypes：加载卡片顶层分类，并链式拉取默认分类下的二级标签
 *   - loadTagGroup：加载二级标签
 *   - loadTagsForTwo：加载三级标签（前两级已选标签的子标签）
 *   - loadTagsForThree：加载四级标签（前三级已选标签的子标签）
 *   - searchCardPackages：按条件搜索卡包列表，支持分页及浏览模式
 *   - addCardPackage：将卡包加入计划
 */
class CardGroupViewModel : BaseViewModel() {

    /**
     * Next page to request. It is reset to 1 on a refresh and advanced only after a page loads
     * without throwing, so a failed load-more asks for the same page again.
     */
    private var pageNum = 1

    val cardTypesLiveData = MutableLiveData<List<CardPackageTag>>()

    /**
     * Second-level tags, written by both loadTagGroup and requestCardTypes, so whichever finishes
     * last sets the value.
     */
    val tagsLiveData = MutableLiveData<List<CardPackageTag>>()

    /**
     * Filled by loadTagsForTwo, with its load state in tagState3LiveData.
     */
    val tags3LiveData = MutableLiveData<List<CardPackageTag>>()

    /**
     * Filled by loadTagsForThree, with its load state in tagState4LiveData.
     */
    val tags4LiveData = MutableLiveData<List<CardPackageTag>>()

    var packageListLiveData =
        MutableLiveData<ApiPagerResponse<CardPackageInfo>>()

    /**
     * Load state for searchCardPackages only. Each event carries the isRefresh flag so the screen
     * can tell a refresh from a load-more.
     */
    val loadStateLiveData = MutableLiveData<LoadStateEvent2<*>>()

    val tagState3LiveData = MutableLiveData<LoadStateEvent2<*>>()

    val tagState4LiveData = MutableLiveData<LoadStateEvent2<*>>()

    /**
     * loadJob holds the running search. tagJob is shared by loadTagsForTwo and loadTagsForThree,
     * so starting either one cancels a pending call of the other.
     */
    private var loadJob: Job? = null
    private var tagJob: Job? = null

    /**
     * Posted with the pack id once the addPlan request returns without throwing.
     */
    val addedPackageIdLiveData = MutableLiveData<Long>()

    /**
     * 按条件搜索卡包列表，支持分页及浏览模式。
     *
     * 请求 cardPack/newSearch 端点，携带多级标签搜索条件及分页参数。
     *
     * @param tag1 第一级标签
     * @param tag2 第二级标签
     * @param tag3 第三级标签
     * @param tag4 第四级标签
     * @param keyWord 关键词搜索
     * @param isRefresh 是否重置分页并刷新
     * @param isShowLoading 是否显示加载状态
     * @param isBrowseMode 是否为浏览模式（设置 deviceId=1）
     */
    fun searchCardPackages(
        tag1: CardPackageTag?,
        tag2: CardPackageTag?,
        tag3: CardPackageTag?,
        tag4: CardPackageTag?,
        keyWord: String? = null,
        isRefresh: Boolean? = null,
        isShowLoading: Boolean = true,
        isBrowseMode: Boolean = false
    ) {
        // Cancelling the previous search first keeps two searches from advancing pageNum or
        // overwriting packageListLiveData out of order.
        loadJob?.cancel()
        loadJob = rxHttpRequest {
            // A null isRefresh counts as a refresh. Only an explicit false continues from the
            // current pageNum.
            if (isRefresh != false) {
                pageNum = 1
            }
            requestBlock = {
                var request = RequestBuilder.bodyUploadBuilder("index/cardPack/newSearch")
                    .addField("isSearchUserSelf", false)
                if (isBrowseMode) {
                    // Only browse mode adds the deviceId header; other searches send none.
                    request = request.addHeader("deviceId", "1")
                }
                val tagMapList = arrayListOf<Map<String, Any?>>()
                if (tag1 != null && tag1.tagId != null) {
                    // Each selected level with a non-null tagId becomes one filter entry, and a
                    // missing tagGroupId just drops that key. Example: tag1 with group 10 and id
                    // 3, tag2 null, and tag3 with id 8 and no group give [{tagGroupId=10,
                    // tagIds=[3]}, {tagIds=[8]}].
                    val itemMap = hashMapOf<String, Any?>()
                    tag1.tagGroupId?.let { itemMap["tagGroupId"] = it }
                    val idList = arrayListOf<Long?>(tag1.tagId)
                    itemMap["tagIds"] = idList
                    tagMapList.add(itemMap)
                }
                if (tag2 != null && tag2.tagId != null) {
                    val itemMap2 = hashMapOf<String, Any?>()
                    tag2.tagGroupId?.let { itemMap2["tagGroupId"] = it }
                    val idList2 = arrayListOf<Long?>(tag2.tagId)
                    itemMap2["tagIds"] = idList2
                    tagMapList.add(itemMap2)
                }
                if (tag3 != null && tag3.tagId != null) {
                    val itemMap3 = hashMapOf<String, Any?>()
                    tag3.tagGroupId?.let { itemMap3["tagGroupId"] = it }
                    val idList3 = arrayListOf<Long?>(tag3.tagId)
                    itemMap3["tagIds"] = idList3
                    tagMapList.add(itemMap3)
                }
                if (tag4 != null && tag4.tagId != null) {
                    val itemMap4 = hashMapOf<String, Any?>()
                    tag4.tagGroupId?.let { itemMap4["tagGroupId"] = it }
                    val idList4 = arrayListOf<Long?>(tag4.tagId)
                    itemMap4["tagIds"] = idList4
                    tagMapList.add(itemMap4)
                }
                request = request.addField("tagSearches", tagMapList)
                if (keyWord != null && keyWord.isNotEmpty()) {
                    // A null or empty keyword sends no keyWord field at all.
                    request = request.addField("keyWord", keyWord)
                }
                val pageMap = hashMapOf<String, Any?>()
                pageMap["pageNum"] = pageNum
                pageMap["pageSize"] = 20
                request = request.addField("page", pageMap)
                packageListLiveData.value = request.toSuspendLoader(PackageListTypeToken()).load()
                if (isRefresh != false) {
                    // Only a refresh treats an empty response as empty. It throws 99999 so onError
                    // reports the empty state, and pageNum is not advanced. On a later page, an
                    // empty response is stored and pageNum still moves on.
                    packageListLiveData.value?.let {
                        if (it.isEmpty()) {
                            throw BusinessException("99999")
                        }
                    }
                }
                pageNum++
            }
            // Loading is reported only when isShowLoading is true, while success and error are
            // always reported.
            onStart = {
                if (isShowLoading) {
                    loadStateLiveData.value = LoadStateEvent2.loading<Any>().apply { setRefresh(isRefresh) }
                }
            }
            onSuccess = {
                loadStateLiveData.value = LoadStateEvent2.success<Any>().apply { setRefresh(isRefresh) }
            }
            // The 99999 code thrown for an empty first page becomes an empty state, and any other
            // failure becomes an error state.
            onError = {
                if (it.getErrCode().toString() == "99999") {
                    loadStateLiveData.value = LoadStateEvent2.empty<Any>().apply { setRefresh(isRefresh) }
                } else {
                    loadStateLiveData.value = LoadStateEvent2.error<Any>().apply { setRefresh(isRefresh) }
                }
            }
            loadingType = 0
        }
    }

    /**
     * 加载二级标签（每个一级分类下的标签列表）。
     *
     * 请求 getTags 端点（type=2），传入一级标签作为搜索条件。
     *
     * @param tag1 一级标签（用于筛选其下的二级标签）
     */
    fun loadTagGroup(tag1: CardPackageTag?) {
        // This call is not kept in a job and sets no callbacks of its own. Overlapping calls are
        // therefore not cancelled.
        rxHttpRequest {
            // With a null tag1 or a null tagId, the filter list holds one empty map rather than no
            // entry.
            requestBlock = {
                val tagsMap = hashMapOf<String, Any?>()
                if (tag1 != null && tag1.tagId != null) {
                    tag1.tagGroupId?.let { tagsMap["tagGroupId"] = it }
                    val tagIdsList = arrayListOf<Long?>(tag1.tagId)
                    tagsMap["tagIds"] = tagIdsList
                }
                val request = RequestBuilder.bodyUploadBuilder("getTags")
                    .addHeader("deviceId", "1")
                    .addField("type", 2)
                    .addField("tagSearches", arrayListOf(tagsMap))
                val tagList =
                    request.toSuspendLoader(TagGroupTypeToken()).load()
                if (tagList.isEmpty()) {
                    // Throwing before the write leaves the previous second-level tags posted.
                    throw BusinessException("99999")
                }
                tagsLiveData.value = tagList
            }
            loadingType = 2
        }
    }

    /**
     * 加载三级标签（每个二级分类下的标签列表）。
     *
     * 请求 getTags 端点（type=3），传入第一、二级标签作为搜索条件。
     *
     * @param tag1 一级标签
     * @param tag2 二级标签（用于筛选其下的三级标签）
     */
    fun loadTagsForTwo(tag1: CardPackageTag?, tag2: CardPackageTag?) {
        tagJob?.cancel()
        tagJob = rxHttpRequest {
            requestBlock = {
                //第一层
                val tags = arrayListOf<Map<String, Any?>>()
                if (tag1 != null && tag1.tagId != null) {
                    // Only levels with a non-null tagId are sent, in order. With tag1 null and
                    // tag2 set, only the tag2 entry is sent.
                    val tagsMap1 = hashMapOf<String, Any?>()
                    tag1.tagGroupId?.let { tagsMap1["tagGroupId"] = it }
                    tagsMap1["tagIds"] = arrayListOf(tag1.tagId)
                    tags.add(tagsMap1)
                }
                //第二层
                if (tag2 != null && tag2.tagId != null) {
                    val tagsMap2 = hashMapOf<String, Any?>()
                    tag2.tagGroupId?.let { tagsMap2["tagGroupId"] = it }
                    tagsMap2["tagIds"] = arrayListOf(tag2.tagId)
                    tags.add(tagsMap2)
                }
                val request = RequestBuilder.bodyUploadBuilder("getTags")
                    .addHeader("deviceId", "1")
                    .addField("type", 3)
                    .addField("tagSearches", tags)
                val tagList =
                    request.toSuspendLoader(TwoTagsTypeToken()).load()
                if (tagList.isEmpty()) {
                    throw BusinessException("99999")
                }
                tags3LiveData.value = tagList
            }
            onStart = {
                tagState3LiveData.value = LoadStateEvent2.loading<Any>()
            }
            onSuccess = {
                tagState3LiveData.value = LoadStateEvent2.success<Any>()
            }
            // As in the search, 99999 from an empty list maps to an empty state for the third
            // level, and other failures map to an error.
            onError = {
                if (it.getErrCode().toString() == "99999") {
                    tagState3LiveData.value = LoadStateEvent2.empty<Any>()
                } else {
                    tagState3LiveData.value = LoadStateEvent2.error<Any>()
                }
            }
            loadingType = 0
        }
    }

    /**
     * 加载四级标签（每个三级分类下的标签列表）。
     *
     * 请求 getTags 端点（type=4），传入第一、二、三级标签作为搜索条件。
     *
     * @param tag1 一级标签
     * @param tag2 二级标签
     * @param tag3 三级标签（用于筛选其下的四级标签）
     */
    fun loadTagsForThree(tag1: CardPackageTag?, tag2: CardPackageTag?, tag3: CardPackageTag?) {
        tagJob?.cancel()
        tagJob = rxHttpRequest {
            requestBlock = {
                //第一层
                val tags = arrayListOf<Map<String, Any?>>()
                if (tag1 != null) {
                    val tagsMap1 = hashMapOf<String, Any?>()
                    tag1.tagGroupId?.let { tagsMap1["tagGroupId"] = it }
                    tagsMap1["tagIds"] = arrayListOf<Long>(tag1.tagId ?: 0)
                    tags.add(tagsMap1)
                }
                //第二层
                if (tag2 != null && tag2.tagId != null) {
                    val tagsMap2 = hashMapOf<String, Any?>()
                    tag2.tagGroupId?.let { tagsMap2["tagGroupId"] = it }
                    tagsMap2["tagIds"] = arrayListOf(tag2.tagId)
                    tags.add(tagsMap2)
                }
                //第三层
                if (tag3 != null && tag3.tagId != null) {
                    val tagsMap3 = hashMapOf<String, Any?>()
                    tag3.tagGroupId?.let { tagsMap3["tagGroupId"] = it }
                    tagsMap3["tagIds"] = arrayListOf(tag3.tagId)
                    tags.add(tagsMap3)
                }
                val request = RequestBuilder.bodyUploadBuilder("getTags")
                    .addHeader("deviceId", "1")
                    .addField("type", 4)
                    .addField("tagSearches", tags)
                val tagList =
                    request.toSuspendLoader(ThreeTagsTypeToken()).load()
                if (tagList.isEmpty()) {
                    // Throwing before the write leaves tags4LiveData holding the previous
                    // fourth-level list.
                    throw BusinessException("99999")
                }
                tags4LiveData.value = tagList
            }
            onStart = {
                tagState4LiveData.value = LoadStateEvent2.loading<Any>()
            }
            onSuccess = {
                tagState4LiveData.value = LoadStateEvent2.success<Any>()
            }
            onError = {
                if (it.getErrCode().toString() == "99999") {
                    tagState4LiveData.value = LoadStateEvent2.empty<Any>()
                } else {
                    tagState4LiveData.value = LoadStateEvent2.error<Any>()
                }
            }
            loadingType = 0
        }
    }

    /**
     * 加载卡片顶层分类，并自动链式拉取默认分类下的二级标签。
     *
     * 请求 getTags 端点（type=1）获取顶层分类，
     * 然后选择用户上次选择的分类（或默认首个），再请求该分类下的二级标签（type=2）。
     */
    fun requestCardTypes() {
        rxHttpRequest {
            requestBlock = {
                val request = RequestBuilder.bodyUploadBuilder("getTags")
                    .addHeader("deviceId", "1")
                    .addField("type", 1)
                val cardTypes =
                    request.toSuspendLoader(CardTypesTypeToken()).load()
                if (cardTypes.isEmpty()) {
                    throw BusinessException("99999")
                }
                val defaultType = withContext(Dispatchers.Default) {
                    val lastSelectedId = UserSession.getSavedTagId()
                    if (lastSelectedId != null && lastSelectedId != 0L) {
                        // A saved id that matches a returned tag is kept. A saved id that no
                        // longer matches, or no saved id (null or 0), falls back to the first tag
                        // and saves its id. Example: saved id 7 with returned ids [3, 5] picks 3
                        // and saves 3.
                        var found = cardTypes.firstOrNull { it.tagId == lastSelectedId }
                        if (found == null) {
                            found = cardTypes[0]
                            // A first tag with a null tagId is saved as 0, which the next call
                            // treats as nothing saved.
                            UserSession.setSavedTagId(found.tagId ?: 0)
                        }
                        found
                    } else {
                        val first = cardTypes[0]
                        UserSession.setSavedTagId(first.tagId ?: 0)
                        first
                    }
                }
                //第一层
                val tagsMap1 = hashMapOf<String, Any?>()
                if (defaultType.tagId != null) {
                    // If the chosen tag has no tagId, the second request carries a single empty
                    // filter map.
                    defaultType.tagGroupId?.let { tagsMap1["tagGroupId"] = it }
                    tagsMap1["tagIds"] = arrayListOf(defaultType.tagId)
                }
                val request2 = RequestBuilder.bodyUploadBuilder("getTags")
                    .addHeader("deviceId", "1")
                    .addField("type", 2)
                    .addField("tagSearches", arrayListOf(tagsMap1))
                //返回的是二级标签
                val secondTags =
                    request2.toSuspendLoader(CardTypeTagsTypeToken()).load()
                cardTypesLiveData.value = cardTypes
                if (secondTags == null || secondTags.isEmpty()) {
                    // cardTypesLiveData is already written above, so an empty second level still
                    // shows the top-level types while tagsLiveData keeps its old value.
                    throw BusinessException("99999")
                }
                tagsLiveData.value = secondTags
            }
            loadingType = 2
        }
    }

    /**
     * 将卡包加入计划。
     *
     * 请求 cardPack/addPlan 端点，传入卡包 ID。
     *
     * @param cardPackageId 卡包 ID
     */
    fun addCardPackage(cardPackageId: Long) {
        // Sends cardPackId through requestBuilder with addParam2 rather than as a body field. The
        // loaded value is discarded; only the absence of an exception triggers
        // addedPackageIdLiveData.
        rxHttpRequest {
            requestBlock = {
                val req = RequestBuilder.requestBuilder("cardPack/addPlan")
                    .addParam2("cardPackId", cardPackageId)
                req.toSuspendLoader(ObjectTypeToken()).load()
                addedPackageIdLiveData.value = cardPackageId
            }
            loadingType = 1
        }
    }

    /** 泛型类型适配器：卡包列表。 */
    internal class PackageListTypeToken :
        ApiResponseConverter<ApiPagerResponse<CardPackageInfo>>()

    /** 泛型类型适配器：二级标签。 */
    internal class TagGroupTypeToken :
        ApiResponseConverter<List<CardPackageTag>>()

    /** 泛型类型适配器：三级标签。 */
    internal class TwoTagsTypeToken :
        ApiResponseConverter<List<CardPackageTag>>()

    /** 泛型类型适配器：四级标签。 */
    internal class ThreeTagsTypeToken :
        ApiResponseConverter<List<CardPackageTag>>()

    /** 泛型类型适配器：卡片顶层分类。 */
    internal class CardTypesTypeToken :
        ApiResponseConverter<List<CardPackageTag>>()

    /** 泛型类型适配器：二级标签（卡片类型二级标签）。 */
    internal class CardTypeTagsTypeToken :
        ApiResponseConverter<List<CardPackageTag>>()

    /** 泛型类型适配器：通用对象。 */
    internal class ObjectTypeToken : ApiResponseConverter<Any>()
}
