/*
 * Backs the home screen with observable state. Each public method starts one rxHttpRequest whose
 * requestBlock reads from or writes to the server, then publishes the result into a LiveData or
 * ObservableState field that the screen observes. The device list and today's statistics load
 * together. The plan card pack list is loaded and then given each pack's last sync date from the
 * local record database for the current device. Creating a pack and importing an Anki file post
 * back the new pack or the import flag. The shared loadPlanJob and syncJob let a new plan load
 * cancel both pending jobs and let a new sync-time update cancel the previous one.
 */
package app.home

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.activity.ApiUrlProvider
import app.base.BaseViewModel
import c9.BleManager
import app.common.CommonVM
import app.common.MacFormatter
import app.error.BusinessException
import app.item.type.ItemTyped
import app.livedata.ObservableState
import app.network.ApiResponseConverter
import app.util3.rxHttpRequest
import com.cyvoro.common.entity.UpdateFileInfo
import com.cyvoro.miaocard.bean.card.CardPackSimpleInfo
import com.cyvoro.miaocard.bean.card.CardPlanInfo
import com.cyvoro.miaocard.bean.card.PlanCardList
import com.cyvoro.miaocard.bean.card.TodayStudyStatistics
import com.cyvoro.miaocard.bean.device.BindingDeviceInfo
import com.cyvoro.miaocard.data.McDB
import com.cyvoro.miaocard.manager.UserDeviceManager
import device.vm.DeviceVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.download.FlowBuilders
import app.download.loadScoped
import app.policy.RequestFailureMode
import app.rxhttp.RequestBuilder
import java.io.File

class HomeViewModel : BaseViewModel() {

    /**
     * Obtained from the host activity's ViewModelProvider by initRepository, so it is the same
     * DeviceVM that activity hands out; while it is still null, loadLearnPlanStatistics skips
     * saving device names.
     */
    private var repository: DeviceVM? = null

    private val _todayStatistics = ObservableState<TodayStudyStatistics>()
    val statistics: ObservableState<TodayStudyStatistics>
        get() = _todayStatistics

    private val _planCardList = MutableLiveData<PlanCardList>()
    val planCardList: MutableLiveData<PlanCardList>
        get() = _planCardList

    private val _cardPackInfo = MutableLiveData<CardPackSimpleInfo>()
    val cardPackInfo: MutableLiveData<CardPackSimpleInfo>
        get() = _cardPackInfo

    private val _uploadResult = MutableLiveData<Boolean>()
    /**
     * Set to true when updateLastSyncTime finishes, including when no device qualifies and no
     * dates were read.
     */
    val syncDone: MutableLiveData<Boolean>
        get() = _uploadResult

    private val _anki3 = MutableLiveData<Boolean>()
    /**
     * Holds the Boolean the import endpoint returns; it is only set when the request completes, so
     * a failed request leaves it unchanged.
     */
    val importResult: MutableLiveData<Boolean>
        get() = _anki3

    /**
     * Handles of the running plan load and sync-time update, kept so a later call can cancel them
     * before starting its own.
     */
    private var loadPlanJob: Job? = null
    private var syncJob: Job? = null

    /**
     * Must be called with the hosting activity before loadLearnPlanStatistics so the loaded device
     * list can be saved through DeviceVM.
     */
    fun initRepository(host: FragmentActivity) {
        repository = ViewModelProvider(host).get(DeviceVM::class.java)
    }

    /**
     * 加载绑定的设备列表，以及今日学习统计
     * isRefresh 为 true 时只从网络加载，否则网络失败时读取缓存
     */
    fun loadLearnPlanStatistics(
        isRefresh: Boolean? = null, onErrorAction: ((Throwable) -> Unit)? = null
    ) {
        // Both loaders are started before either is awaited, so the two requests can run together;
        // the device list is stored first, then the statistics are published.
        rxHttpRequest {
            // With isRefresh true both requests go only to the network; with false or null a
            // network failure falls back to the cached response, kept with a max age of
            // 24*60*60*1000 = 86,400,000.
            requestBlock = {
                val deviceList =
                    RequestBuilder.requestBuilder("device/list").setMaxAge(24 * 60 * 60 * 1000L)
                        .setCacheMode(
                            if (isRefresh == true) RequestFailureMode.ONLY_NETWORK
                            else RequestFailureMode.REQUEST_NETWORK_FAILED_READ_CACHE
                        )
                val deviceListDeferred =
                    FlowBuilders.createLoader(deviceList, DeviceListResultType()).loadScoped(this)

                val resultStatisticsType =
                    RequestBuilder.requestBuilder("statistical/getIndexStatisticalData")
                        .setMaxAge(24 * 60 * 60 * 1000L).setCacheMode(
                            if (isRefresh == true) RequestFailureMode.ONLY_NETWORK
                            else RequestFailureMode.REQUEST_NETWORK_FAILED_READ_CACHE
                        )
                val todayStatisticsDeferred =
                    FlowBuilders.createLoader(resultStatisticsType, TodayStatisticsResultType()).loadScoped(this)

                val bindingDevices = deviceListDeferred.await()
                repository?.saveDeviceName(bindingDevices)
                UserDeviceManager.getInstance().bindDevices = bindingDevices

                val todayStatistics = todayStatisticsDeferred.await()
                _todayStatistics.value = todayStatistics
            }
            // Either true or false gives loadingType 0, while null gives 2.
            loadingType = if (isRefresh != null) 0 else 2

            // Only a refresh routes errors to onErrorAction; for false or null it is not invoked
            // even when passed.
            if (isRefresh == true) {
                onError = {
                    onErrorAction?.invoke(it)
                }
            }
        }
    }

    /**
     * 加载服务器的卡包绑定列表
     * isOfficialType = 0 表示用自己的卡包，1表示使用官方的卡包
     */
    fun loadPlanCardPackList(isOfficialType: Int) {
        // Cancelling syncJob stops an older sync-time update from still working on items while a
        // new list replaces them, and cancelling the previous load stops a slower earlier response
        // from overwriting this one.
        syncJob?.cancel()
        loadPlanJob?.cancel()

        // For isOfficialType 0 a non-null list from CommonVM's cache is used with no request;
        // otherwise the list is loaded from index/user/plan/cardPackList with network-then-cache
        // fallback.
        loadPlanJob = rxHttpRequest {
            requestBlock = {
                val planCardList = if (isOfficialType == 0) CommonVM.getCachedPlanCardList() else null
                val cardList = planCardList ?: FlowBuilders.createLoader(RequestBuilder
                    .formRequestBuilder("index/user/plan/cardPackList")
                    .setMaxAge(24 * 60 * 60 * 1000L)
                    .setCacheMode(RequestFailureMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                    .addField("isOfficialType", isOfficialType),
                    PlanCardListResultType())
                    .load()
                if (isOfficialType == 1 && cardList.studying.isNullOrEmpty() && cardList.stopStudy.isNullOrEmpty()) {
                    // For official packs with both studying and stopStudy null or empty, observers
                    // first receive an empty list so the old one is cleared, then the
                    // BusinessException with code 99999 ends the block through the error path.
                    _planCardList.value = PlanCardList(null, null)
                    throw BusinessException("99999", "暂无卡包")
                }
                if (BleManager.getInstance().isReadyStatus() || UserDeviceManager.getInstance()
                        .isSelectedSecondGeneration()
                ) {
                    // Sync dates come from local records, so they are attached only when a BLE
                    // device is ready or a second-generation device is selected; otherwise the
                    // list is published with the lastSyncDate values it already has.
                    withContext(Dispatchers.IO) {
                        if (!cardList.studying.isNullOrEmpty()) {
                            val ids = cardList.studying!!.map { it.cardPackId }.toLongArray()
                            // The connected device's MAC is used when BLE is ready; otherwise the
                            // selected device MAC is normalized, with an empty string when none is
                            // selected.
                            val mac = if (BleManager.getInstance()
                                    .isReadyStatus()
                            ) BleManager.getInstance().connectedDevice.mac else MacFormatter.normalizeMac(
                                UserDeviceManager.getInstance().selectedDeviceMac ?: ""
                            )
                            // Each sync record is copied into the first pack with the same
                            // cardPackId, and packs with no record keep their current
                            // lastSyncDate. For example, studying ids 3 and 7 with a record only
                            // for 7 update pack 7 alone.
                            McDB.getDatabase().getRecordDao().getDeviceSyncInfoList(
                                mac,
                                cardPackIds = *ids
                            )?.forEach { syncInfo ->
                                for (info in cardList.studying!!) {
                                    if (info.cardPackId == syncInfo.cardPackId) {
                                        info.lastSyncDate = syncInfo.syncDate.time
                                        break
                                    }
                                }

                            }
                        }
                        // Same lookup for stopped packs, run as a separate query with the same MAC
                        // rule.
                        if (!cardList.stopStudy.isNullOrEmpty()) {
                            val ids = cardList.stopStudy!!.map { it.cardPackId }
                                .toLongArray()
                            val mac = if (BleManager.getInstance()
                                    .isReadyStatus()
                            ) BleManager.getInstance().connectedDevice.mac else MacFormatter.normalizeMac(
                                UserDeviceManager.getInstance().selectedDeviceMac ?: ""
                            )
                            McDB.getDatabase().getRecordDao().getDeviceSyncInfoList(
                                mac,
                                cardPackIds = *ids
                            )?.forEach { syncInfo ->
                                for (info in cardList.stopStudy!!) {
                                    if (info.cardPackId == syncInfo.cardPackId) {
                                        info.lastSyncDate = syncInfo.syncDate.time
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                _planCardList.value = cardList
            }
            loadingType = 2
        }
    }

    /**
     * 从本地获取卡包【上次同步时间】
     */
    fun updateLastSyncTime(data: List<ItemTyped>) {
        syncJob?.cancel()
        // Any earlier update is cancelled before this one starts, so only the latest call goes on
        // to set syncDone.
        syncJob = rxHttpRequest {
            // Items in data are changed in place and nothing else is published. When no device
            // qualifies, no date is cleared or read, and syncDone is still set to true.
            requestBlock = {
                if (BleManager.getInstance().isReadyStatus() || UserDeviceManager.getInstance()
                        .isSelectedSecondGeneration()
                ) {
                    withContext(Dispatchers.Default) {
                        val cardPackIds = mutableListOf<Long>()
                        data.forEach {
                            if (it is CardPlanInfo) {
                                // Dates are cleared first, so a pack without a local record ends
                                // with null rather than an older value; items that are not
                                // CardPlanInfo are skipped.
                                it.lastSyncDate = null
                                cardPackIds.add(it.cardPackId)
                            }
                        }
                        val mac = if (BleManager.getInstance()
                                .isReadyStatus()
                        ) BleManager.getInstance().connectedDevice.mac else MacFormatter.normalizeMac(
                            UserDeviceManager.getInstance().selectedDeviceMac ?: ""
                        )
                        val syncList = McDB.getDatabase().getRecordDao().getDeviceSyncInfoList(
                            mac,
                            cardPackIds = *cardPackIds.toLongArray()
                        )

                        // For each record only the first CardPlanInfo with a matching id is
                        // updated, so a duplicated pack id later in data keeps null.
                        syncList?.forEach { syncInfo ->
                            for (item in data) {
                                if (item is CardPlanInfo) {
                                    if (item.cardPackId == syncInfo.cardPackId) {
                                        item.lastSyncDate = syncInfo.syncDate.time
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                _uploadResult.value = true
            }
            loadingType = 2
        }
    }

    /**
     * 创建新卡包
     * coverType 封面图下标，-1表示使用自定义封面，正整数表示默认的封面图下标
     */
    fun createCardPack(type: Int, cardPackName: String, coverType: Int, coverPath: String?) {
        rxHttpRequest {
            requestBlock = {
                var cardPackId: Long
                //使用自定义图片作为卡片封面
                val frontCover = if (coverPath.isNullOrEmpty()) {
                    // With no cover path, frontCover stays null or empty and is not sent, and
                    // defaultImageIndex carries coverType instead.
                    coverPath
                } else {
                    // A path to an existing file is uploaded first, and the returned URL becomes
                    // frontCover.
                    val coverFile = File(coverPath)
                    if (coverFile.exists()) {
                        val fileInfo =
                            FlowBuilders.createLoader(RequestBuilder.formRequestBuilder(ApiUrlProvider.buildUrl("public/file/upload"))
                                .addFile("file", coverFile), UpdateFileInfoType()).load()
                        fileInfo.url
                    } else {
                        // A path with no file behind it is sent unchanged as frontCover.
                        coverPath
                    }
                }
                val request =
                    RequestBuilder.jsonRequestBuilder("add/user/cardPackage").addField("type", type)
                        .addField("name", cardPackName)
                if (!coverPath.isNullOrEmpty()) {
                    // frontCover is added for any non-empty path. defaultImageIndex is coverType
                    // without a custom cover and -1 with one: coverType 3 and no path sends 3,
                    // while a path sends -1 plus frontCover.
                    request.addField("frontCover", frontCover)
                }
                val defaultImageId = if (coverPath.isNullOrEmpty()) coverType else -1
                cardPackId = FlowBuilders.createLoader(request.addField("defaultImageIndex", defaultImageId),
                    LongResultType()).load()
                if (!coverPath.isNullOrEmpty()) {
                    // The delete runs on IO after the pack id has been returned, so a failed
                    // create request keeps the file.
                    withContext(Dispatchers.IO) {
                        // The local file is deleted only once the pack is created. A failed
                        // request keeps it for the user's next try.
                        File(coverPath).delete()
                    }
                }
                _cardPackInfo.value = CardPackSimpleInfo(cardPackId, type, cardPackName)
            }
            loadingType = 1
        }
    }

    /**
     * 上传 Anki 文件进行导入，结果通过 importResult 通知
     */
    fun importAnkiFile(filePath: String) {
        // The file is sent as the form part named file, with setDepth given 10*60*1000 = 600,000
        // and connect and read timeouts of 60000 each.
        rxHttpRequest {
            requestBlock = {
                val request = RequestBuilder.formRequestBuilder("importAnkiData")
                    .addFile("file", File(filePath))
                    .setDepth(10 * 60 * 1000)
                    .setConnectTimeout(60000).setReadTimeout(60000)
                val importResult = FlowBuilders.createLoader(request, BooleanResultType()).load()
                _anki3.value = importResult
            }
            loadingType = 1
        }
    }

    /**
     * Each subclass fixes ApiResponseConverter to one response type and is passed to
     * FlowBuilders.createLoader, which then yields a value of that type from load or await.
     */
    private class DeviceListResultType : ApiResponseConverter<MutableList<BindingDeviceInfo>>()

    private class TodayStatisticsResultType : ApiResponseConverter<TodayStudyStatistics>()

    private class PlanCardListResultType : ApiResponseConverter<PlanCardList>()

    private class BooleanResultType : ApiResponseConverter<Boolean>()

    private class LongResultType : ApiResponseConverter<Long>()

    private class UpdateFileInfoType : ApiResponseConverter<UpdateFileInfo>()

}
